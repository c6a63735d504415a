/*
 * Lets Dagger fill the four injected fields of a PaddockSowingHistorySegment, which the segment's
 * own code constructs. attach must run first, to resolve each dependency's binding by its type
 * key. getDependencies then reports those bindings for graph checks. injectMembers reads each
 * binding and assigns the value to the matching field.
 */
package com.obnetec.app.ui.fragment.segments;

import com.obnetec.app.domain.DomainAsync;
import com.obnetec.app.domain.DomainService;
import com.obnetec.app.ui.factory.ViewFactory;
import com.obnetec.domain.model.User;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A class to link Dagger with non-injectable PaddockSowingHistorySegment instances that exist outside the dependency-injection
 * object graph.
 */
public final  class PaddockSowingHistorySegment$$InjectAdapter extends Binding<PaddockSowingHistorySegment> implements MembersInjector<PaddockSowingHistorySegment> {
  private Binding<DomainService> domainService;
  private Binding<DomainAsync> domainAsync;
  private Binding<ViewFactory> viewFactory;
  private Binding<com.obnetec.domain.model.User> user;

  public PaddockSowingHistorySegment$$InjectAdapter() {
    // A null provide key plus a members key means this binding can only inject fields into an
    // existing instance and never creates one; false marks it as not a singleton.
    super(null, "members/com.obnetec.app.ui.fragment.segments.PaddockSowingHistorySegment", false, PaddockSowingHistorySegment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    // Each lookup names the segment as the requester and uses this adapter's class loader to
    // locate the dependency's binding.
    domainService = (Binding<DomainService>) linker.requestBinding("com.obnetec.app.domain.DomainService", PaddockSowingHistorySegment.class, getClass().getClassLoader());
    domainAsync = (Binding<DomainAsync>) linker.requestBinding("com.obnetec.app.domain.DomainAsync", PaddockSowingHistorySegment.class, getClass().getClassLoader());
    viewFactory = (Binding<ViewFactory>) linker.requestBinding("com.obnetec.app.ui.factory.ViewFactory", PaddockSowingHistorySegment.class, getClass().getClassLoader());
    user = (Binding<com.obnetec.domain.model.User>) linker.requestBinding("com.obnetec.domain.model.User", PaddockSowingHistorySegment.class, getClass().getClassLoader());
  }

  /**
   * Used internally to obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All four go into the members-injection set because they are field injections; getBindings
    // gets nothing, since this binding never constructs the segment.
    injectMembersBindings.add(domainService);
    injectMembersBindings.add(domainAsync);
    injectMembersBindings.add(viewFactory);
    injectMembersBindings.add(user);
  }

  @Override
  public void injectMembers(PaddockSowingHistorySegment object) {
    // The binding fields stay null until attach has run, so calling this earlier fails with a
    // NullPointerException.
    object.domainService = domainService.get();
    object.domainAsync = domainAsync.get();
    object.viewFactory = viewFactory.get();
    object.user = user.get();
  }

}
