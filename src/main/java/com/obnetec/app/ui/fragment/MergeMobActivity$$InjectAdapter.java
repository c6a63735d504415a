package com.obnetec.app.ui.fragment;

import com.obnetec.app.domain.DomainService;
import com.obnetec.app.eventbus.Bus;
import com.obnetec.app.module.UserAnalytics;
import com.obnetec.app.services.CopyService;
import com.obnetec.app.services.mob.MobMovementService;
import com.obnetec.app.services.mob.MobStateService;
import com.obnetec.app.services.paddock.PastureGrowthService;
import com.obnetec.domain.model.User;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A per-class injector to replace reflection.
 *
 * DO NOT EDIT.
 * This is generated code.
 */
public final class MergeMobActivity$$InjectAdapter extends Binding<MergeMobActivity> implements MembersInjector<MergeMobActivity>, Provider<MergeMobActivity> {
  private Binding<User> user;
  private Binding<Bus> eventBus;
  private Binding<MobMovementService> mobMovementService;
  private Binding<PastureGrowthService> pastureGrowthService;
  private Binding<CopyService> copyService;
  private Binding<UserAnalytics> userAnalytics;
  private Binding<DomainService> domainService;
  private Binding<MobStateService> mobStateService;

  public MergeMobActivity$$InjectAdapter() {
    super("com.obnetec.app.ui.fragment.MergeMobActivity", "members/com.obnetec.app.ui.fragment.MergeMobActivity", false, MergeMobActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    user = (Binding<User>) linker.requestBinding("com.obnetec.domain.model.User", MergeMobActivity.class, getClass().getClassLoader());
    eventBus = (Binding<Bus>) linker.requestBinding("com.obnetec.app.eventbus.Bus", MergeMobActivity.class, getClass().getClassLoader());
    mobMovementService = (Binding<MobMovementService>) linker.requestBinding("com.obnetec.app.services.mob.MobMovementService", MergeMobActivity.class, getClass().getClassLoader());
    pastureGrowthService = (Binding<PastureGrowthService>) linker.requestBinding("com.obnetec.app.services.paddock.PastureGrowthService", MergeMobActivity.class, getClass().getClassLoader());
    copyService = (Binding<CopyService>) linker.requestBinding("com.obnetec.app.services.CopyService", MergeMobActivity.class, getClass().getClassLoader());
    userAnalytics = (Binding<UserAnalytics>) linker.requestBinding("com.obnetec.app.module.UserAnalytics", MergeMobActivity.class, getClass().getClassLoader());
    domainService = (Binding<DomainService>) linker.requestBinding("com.obnetec.app.domain.DomainService", MergeMobActivity.class, getClass().getClassLoader());
    mobStateService = (Binding<MobStateService>) linker.requestBinding("com.obnetec.app.services.mob.MobStateService", MergeMobActivity.class, getClass().getClassLoader());
  }

  /**
   * Used internally to collect dependencies of injected bindings
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(user);
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(mobMovementService);
    injectMembersBindings.add(pastureGrowthService);
    injectMembersBindings.add(copyService);
    injectMembersBindings.add(userAnalytics);
    injectMembersBindings.add(domainService);
    injectMembersBindings.add(mobStateService);
  }

  @Override
  public MergeMobActivity get() {
    MergeMobActivity result = new MergeMobActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(MergeMobActivity object) {
    object.user = user.get();
    object.eventBus = eventBus.get();
    object.mobMovementService = mobMovementService.get();
    object.pastureGrowthService = pastureGrowthService.get();
    object.copyService = copyService.get();
    object.userAnalytics = userAnalytics.get();
    object.domainService = domainService.get();
    object.mobStateService = mobStateService.get();
  }

}
