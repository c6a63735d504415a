/*
 * Supplies the six @Inject fields of a MarkingHistorySegment, including its event bus, through
 * Dagger's runtime binding API. attach must run first, because it resolves each dependency by key
 * string through the Linker. getDependencies then reports the resolved bindings for linking and
 * checking. injectMembers copies each binding's current value into the target's fields. The
 * segment triggers this itself through ObnetecApplication.inject.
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

/**
 * The adapter fills fields on an existing segment and never creates one.
 */
public final class MarkingHistorySegment$$InjectAdapter extends Binding<MarkingHistorySegment> implements MembersInjector<MarkingHistorySegment> {
  private Binding<DomainAsync> domainAsync;
  private Binding<User> user;
  private Binding<ViewFactory> viewFactory;
  private Binding<Bus> eventBus;
  private Binding<UserAnalytics> userAnalytics;
  private Binding<MobLifeCycleService> mobLifeCycleService;

  public MarkingHistorySegment$$InjectAdapter() {
    // The null provide key with a "members/" key marks field injection only; false means not a
    // singleton, and the segment class is recorded as the requester.
    super(null, "members/com.obnetec.app.ui.fragment.segments.MarkingHistorySegment", false, MarkingHistorySegment.class);
  }

  @Override
  public void attach(Linker linker) {
    // Keys are plain fully qualified type names, so each dependency resolves to the single
    // unqualified binding for its type. The requester class is passed so a failed lookup can be
    // reported against this segment.
    domainAsync = (Binding<DomainAsync>) linker.requestBinding("com.obnetec.app.domain.DomainAsync", MarkingHistorySegment.class, getClass().getClassLoader());
    user = (Binding<User>) linker.requestBinding("com.obnetec.domain.model.User", MarkingHistorySegment.class, getClass().getClassLoader());
    viewFactory = (Binding<ViewFactory>) linker.requestBinding("com.obnetec.app.ui.factory.ViewFactory", MarkingHistorySegment.class, getClass().getClassLoader());
    eventBus = (Binding<Bus>) linker.requestBinding("com.obnetec.app.eventbus.Bus", MarkingHistorySegment.class, getClass().getClassLoader());
    userAnalytics = (Binding<UserAnalytics>) linker.requestBinding("com.obnetec.app.module.UserAnalytics", MarkingHistorySegment.class, getClass().getClassLoader());
    mobLifeCycleService = (Binding<MobLifeCycleService>) linker.requestBinding("com.obnetec.app.services.mob.MobLifeCycleService", MarkingHistorySegment.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every dependency is a field injection, so all six are added to injectMembersBindings and
    // getBindings stays empty.
    injectMembersBindings.add(domainAsync);
    injectMembersBindings.add(user);
    injectMembersBindings.add(viewFactory);
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(userAnalytics);
    injectMembersBindings.add(mobLifeCycleService);
  }

  @Override
  public void injectMembers(MarkingHistorySegment object) {
    // These assignments reach the segment's fields from another class, so those fields must stay
    // non-private.
    object.domainAsync = domainAsync.get();
    object.user = user.get();
    object.viewFactory = viewFactory.get();
    object.eventBus = eventBus.get();
    object.userAnalytics = userAnalytics.get();
    object.mobLifeCycleService = mobLifeCycleService.get();
  }
}
