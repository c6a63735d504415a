/*
 * Dagger members-injection binding for CrutchingHistorySegment. attach looks up six bindings
 * through the Linker by fully qualified type name: DomainAsync, User, ViewFactory, Bus,
 * MobLifeCycleService and UserAnalytics. getDependencies reports the same six so the graph links
 * them before use. injectMembers then assigns each binding's get() result to the matching
 * package-visible field of the segment. attach must therefore run before injectMembers, since
 * every binding field is null until then.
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

public final class CrutchingHistorySegment$$InjectAdapter extends Binding<CrutchingHistorySegment> implements MembersInjector<CrutchingHistorySegment> {
  private Binding<DomainAsync> domainAsync;
  private Binding<User> user;
  private Binding<ViewFactory> viewFactory;
  private Binding<Bus> eventBus;
  private Binding<MobLifeCycleService> mobLifeCycleService;
  private Binding<UserAnalytics> userAnalytics;

  public CrutchingHistorySegment$$InjectAdapter() {
    // The null provide key means this binding only injects members of an existing instance and
    // never constructs one. The members key is "members/" plus the class name, and false marks it
    // as not a singleton.
    super(null, "members/com.obnetec.app.ui.fragment.segments.CrutchingHistorySegment", false, CrutchingHistorySegment.class);
  }

  @Override
  public void attach(Linker linker) {
    // Each request names the segment class as the party that needs the dependency and passes this
    // adapter's class loader for resolving the key.
    domainAsync = (Binding<DomainAsync>) linker.requestBinding("com.obnetec.app.domain.DomainAsync", CrutchingHistorySegment.class, getClass().getClassLoader());
    user = (Binding<User>) linker.requestBinding("com.obnetec.domain.model.User", CrutchingHistorySegment.class, getClass().getClassLoader());
    viewFactory = (Binding<ViewFactory>) linker.requestBinding("com.obnetec.app.ui.factory.ViewFactory", CrutchingHistorySegment.class, getClass().getClassLoader());
    eventBus = (Binding<Bus>) linker.requestBinding("com.obnetec.app.eventbus.Bus", CrutchingHistorySegment.class, getClass().getClassLoader());
    mobLifeCycleService = (Binding<MobLifeCycleService>) linker.requestBinding("com.obnetec.app.services.mob.MobLifeCycleService", CrutchingHistorySegment.class, getClass().getClassLoader());
    userAnalytics = (Binding<UserAnalytics>) linker.requestBinding("com.obnetec.app.module.UserAnalytics", CrutchingHistorySegment.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(domainAsync);
    injectMembersBindings.add(user);
    injectMembersBindings.add(viewFactory);
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(mobLifeCycleService);
    injectMembersBindings.add(userAnalytics);
  }

  @Override
  public void injectMembers(CrutchingHistorySegment object) {
    object.domainAsync = domainAsync.get();
    object.user = user.get();
    object.viewFactory = viewFactory.get();
    object.eventBus = eventBus.get();
    object.mobLifeCycleService = mobLifeCycleService.get();
    object.userAnalytics = userAnalytics.get();
  }

}
