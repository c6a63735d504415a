/*
 * Fills the six injected fields of MicronSegment from Dagger's runtime binding graph. The
 * constructor registers this adapter under the members key for MicronSegment only, with no provide
 * key, so it can inject an existing instance but cannot construct one. attach looks up each
 * dependency by its fully qualified type name through the Linker. getDependencies reports those
 * bindings so the graph can link them. injectMembers then copies one instance from each binding
 * into the matching package-private field. attach must run before injectMembers, because the
 * binding fields stay null until then.
 */
package com.obnetec.app.ui.fragment.segments;

import com.obnetec.app.domain.DomainAsync;
import com.obnetec.app.eventbus.Bus;
import com.obnetec.app.module.UserAnalytics;
import com.obnetec.app.services.mob.MobLifeCycleService;
import com.obnetec.app.ui.factory.ViewFactory;
import com.obnetec.domain.model.User;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class MicronSegment$$InjectAdapter extends Binding<MicronSegment> implements MembersInjector<MicronSegment> {
  private Binding<User> user;
  private Binding<DomainAsync> domainAsync;
  private Binding<Bus> eventBus;
  private Binding<ViewFactory> viewFactory;
  private Binding<MobLifeCycleService> mobLifeCycleService;
  private Binding<UserAnalytics> userAnalytics;

  public MicronSegment$$InjectAdapter() {
    // A null provide key means this binding only injects members, and false marks it as not a
    // singleton; MicronSegment.class is the type recorded as requiring it.
    super(null, "members/com.obnetec.app.ui.fragment.segments.MicronSegment", false, MicronSegment.class);
  }

  @Override
  public void attach(Linker linker) {
    // Each key is the plain class name with no qualifier, and MicronSegment.class is passed as the
    // requester, so a missing binding is reported against this segment.
    user = (Binding<User>) linker.requestBinding("com.obnetec.domain.model.User", MicronSegment.class, getClass().getClassLoader());
    domainAsync = (Binding<DomainAsync>) linker.requestBinding("com.obnetec.app.domain.DomainAsync", MicronSegment.class, getClass().getClassLoader());
    eventBus = (Binding<Bus>) linker.requestBinding("com.obnetec.app.eventbus.Bus", MicronSegment.class, getClass().getClassLoader());
    viewFactory = (Binding<ViewFactory>) linker.requestBinding("com.obnetec.app.ui.factory.ViewFactory", MicronSegment.class, getClass().getClassLoader());
    mobLifeCycleService = (Binding<MobLifeCycleService>) linker.requestBinding("com.obnetec.app.services.mob.MobLifeCycleService", MicronSegment.class, getClass().getClassLoader());
    userAnalytics = (Binding<UserAnalytics>) linker.requestBinding("com.obnetec.app.module.UserAnalytics", MicronSegment.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All six go into the members-injection set because they are field dependencies; getBindings
    // stays empty since no constructor arguments are needed.
    injectMembersBindings.add(user);
    injectMembersBindings.add(domainAsync);
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(viewFactory);
    injectMembersBindings.add(mobLifeCycleService);
    injectMembersBindings.add(userAnalytics);
  }

  @Override
  public void injectMembers(MicronSegment object) {
    // Each get() is called at injection time, so whether two segments share an instance depends on
    // how each binding is provided, not on this adapter.
    object.user = user.get();
    object.domainAsync = domainAsync.get();
    object.eventBus = eventBus.get();
    object.viewFactory = viewFactory.get();
    object.mobLifeCycleService = mobLifeCycleService.get();
    object.userAnalytics = userAnalytics.get();
  }
}
