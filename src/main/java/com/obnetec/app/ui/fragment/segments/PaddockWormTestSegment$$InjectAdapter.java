/*
 * Lets Dagger fill the four injected fields of a PaddockWormTestSegment, an object that builds
 * itself and then asks the application to inject it. attach resolves each dependency's binding by
 * its type key. getDependencies reports those bindings for graph checks. injectMembers copies each
 * binding's value into the matching package-visible field.
 */
package com.obnetec.app.ui.fragment.segments;

import com.obnetec.app.domain.DomainService;
import com.obnetec.app.module.UserAnalytics;
import com.obnetec.app.ui.factory.ViewFactory;
import com.obnetec.domain.model.User;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A class to link Dagger with non-injectable PaddockWormTestSegment instances that exist outside the dependency-injection
 * object graph.
 */
public final  class PaddockWormTestSegment$$InjectAdapter extends Binding<PaddockWormTestSegment> implements MembersInjector<PaddockWormTestSegment> {
  private Binding<DomainService> domainService;
  private Binding<User> user;
  private Binding<ViewFactory> viewFactory;
  private Binding<UserAnalytics> userAnalytics;

  public PaddockWormTestSegment$$InjectAdapter() {
    // With no provide key this adapter cannot construct a segment and can only inject fields of
    // one passed in; false marks it as not a singleton.
    super(null, "members/com.obnetec.app.ui.fragment.segments.PaddockWormTestSegment", false, PaddockWormTestSegment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    // Each request names the segment as the class needing the binding and uses this adapter's
    // class loader.
    domainService = (Binding<DomainService>) linker.requestBinding("com.obnetec.app.domain.DomainService", PaddockWormTestSegment.class, getClass().getClassLoader());
    user = (Binding<com.obnetec.domain.model.User>) linker.requestBinding("com.obnetec.domain.model.User", PaddockWormTestSegment.class, getClass().getClassLoader());
    viewFactory = (Binding<ViewFactory>) linker.requestBinding("com.obnetec.app.ui.factory.ViewFactory", PaddockWormTestSegment.class, getClass().getClassLoader());
    userAnalytics = (Binding<UserAnalytics>) linker.requestBinding("com.obnetec.app.module.UserAnalytics", PaddockWormTestSegment.class, getClass().getClassLoader());
  }

  /**
   * Used internally to obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Listed as members-injection dependencies because they are set on fields, not passed to a
    // constructor.
    injectMembersBindings.add(domainService);
    injectMembersBindings.add(user);
    injectMembersBindings.add(viewFactory);
    injectMembersBindings.add(userAnalytics);
  }

  @Override
  public void injectMembers(PaddockWormTestSegment object) {
    // Requires attach to have run first; before that each binding field is null.
    object.domainService = domainService.get();
    object.user = user.get();
    object.viewFactory = viewFactory.get();
    object.userAnalytics = userAnalytics.get();
  }

}
