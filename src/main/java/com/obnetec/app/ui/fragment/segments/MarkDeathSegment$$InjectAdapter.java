/*
 * Supplies the six @Inject fields of a MarkDeathSegment through Dagger's runtime binding API. The
 * Linker first calls attach, which looks up a binding for each dependency by its key string.
 * getDependencies then reports those bindings so the graph can link and check them. injectMembers
 * finally copies each binding's value into the target. Both later steps read fields that only
 * attach sets, so attach must run first.
 */
package com.obnetec.app.ui.fragment.segments;

import com.obnetec.app.domain.DomainAsync;
import com.obnetec.app.domain.DomainService;
import com.obnetec.app.module.UserAnalytics;
import com.obnetec.app.services.mob.MobLifeCycleService;
import com.obnetec.app.ui.factory.ViewFactory;
import com.obnetec.domain.model.User;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * This is a members-only binding: it never constructs a MarkDeathSegment, and only fills the
 * fields of an instance built elsewhere, as the segment's constructor does through
 * ObnetecApplication.inject.
 */
public final class MarkDeathSegment$$InjectAdapter extends Binding<MarkDeathSegment> implements MembersInjector<MarkDeathSegment> {
  private Binding<DomainAsync> domainAsync;
  private Binding<DomainService> domainService;
  private Binding<User> user;
  private Binding<ViewFactory> viewFactory;
  private Binding<MobLifeCycleService> mobLifeCycleService;
  private Binding<UserAnalytics> userAnalytics;

  public MarkDeathSegment$$InjectAdapter() {
    // The arguments are, in order, a null provide key, a "members/" key for field injection, false
    // for not a singleton, and the class that requires the binding.
    super(null, "members/com.obnetec.app.ui.fragment.segments.MarkDeathSegment", false, MarkDeathSegment.class);
  }

  @Override
  public void attach(Linker linker) {
    // Each key is a fully qualified type name with no qualifier, so one unqualified binding per
    // type is expected. The segment class is passed as the requester, and the class loader lets
    // the linker find that type's adapter.
    domainAsync = (Binding<DomainAsync>) linker.requestBinding("com.obnetec.app.domain.DomainAsync", MarkDeathSegment.class, getClass().getClassLoader());
    domainService = (Binding<DomainService>) linker.requestBinding("com.obnetec.app.domain.DomainService", MarkDeathSegment.class, getClass().getClassLoader());
    user = (Binding<User>) linker.requestBinding("com.obnetec.domain.model.User", MarkDeathSegment.class, getClass().getClassLoader());
    viewFactory = (Binding<ViewFactory>) linker.requestBinding("com.obnetec.app.ui.factory.ViewFactory", MarkDeathSegment.class, getClass().getClassLoader());
    mobLifeCycleService = (Binding<MobLifeCycleService>) linker.requestBinding("com.obnetec.app.services.mob.MobLifeCycleService", MarkDeathSegment.class, getClass().getClassLoader());
    userAnalytics = (Binding<UserAnalytics>) linker.requestBinding("com.obnetec.app.module.UserAnalytics", MarkDeathSegment.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All six go into injectMembersBindings and none into getBindings, because they are field
    // injections rather than constructor parameters.
    injectMembersBindings.add(domainAsync);
    injectMembersBindings.add(domainService);
    injectMembersBindings.add(user);
    injectMembersBindings.add(viewFactory);
    injectMembersBindings.add(mobLifeCycleService);
    injectMembersBindings.add(userAnalytics);
  }

  @Override
  public void injectMembers(MarkDeathSegment object) {
    // Each field is assigned from outside the segment class, so the segment's @Inject fields must
    // stay non-private.
    object.domainAsync = domainAsync.get();
    object.domainService = domainService.get();
    object.user = user.get();
    object.viewFactory = viewFactory.get();
    object.mobLifeCycleService = mobLifeCycleService.get();
    object.userAnalytics = userAnalytics.get();
  }
}
