/*
 * Dagger member-injection binding for FeedHistorySegment. attach looks up the User, ViewFactory
 * and DomainAsync bindings through the linker by their type keys, getDependencies reports them as
 * member-injection dependencies, and injectMembers copies each binding's value into the segment's
 * package-private fields. attach must run before injectMembers, because the binding fields stay
 * null until then.
 */
package com.obnetec.app.ui.fragment.segments;

import com.obnetec.app.domain.DomainAsync;
import com.obnetec.app.ui.factory.ViewFactory;
import com.obnetec.domain.model.User;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class FeedHistorySegment$$InjectAdapter extends Binding<FeedHistorySegment> implements MembersInjector<FeedHistorySegment> {
  private Binding<User> user;
  private Binding<ViewFactory> viewFactory;
  private Binding<DomainAsync> domainAsync;

  public FeedHistorySegment$$InjectAdapter() {
    // The null provide key registers this binding only under its "members/" key, so it fills
    // fields of an existing segment and is not offered as a provider; false marks it as not a
    // singleton.
    super(null, "members/com.obnetec.app.ui.fragment.segments.FeedHistorySegment", false, FeedHistorySegment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    user = (Binding<User>) linker.requestBinding("com.obnetec.domain.model.User", FeedHistorySegment.class, getClass().getClassLoader());
    viewFactory = (Binding<ViewFactory>) linker.requestBinding("com.obnetec.app.ui.factory.ViewFactory", FeedHistorySegment.class, getClass().getClassLoader());
    domainAsync = (Binding<DomainAsync>) linker.requestBinding("com.obnetec.app.domain.DomainAsync", FeedHistorySegment.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(user);
    injectMembersBindings.add(viewFactory);
    injectMembersBindings.add(domainAsync);
  }

  @Override
  public void injectMembers(FeedHistorySegment object) {
    object.user = user.get();
    object.viewFactory = viewFactory.get();
    object.domainAsync = domainAsync.get();
  }
}
