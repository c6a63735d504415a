/*
 * Wires the activity's injected fields for the Dagger runtime. The linker first calls attach,
 * which looks up one binding per dependency by its fully qualified type name. getDependencies then
 * reports those bindings, so the graph can check and link them before use. get builds a new
 * activity and hands it to injectMembers, which copies each binding's current value into the
 * matching field.
 */
package com.obnetec.app.activity;

import android.app.NotificationManager;

import com.obnetec.app.domain.DomainAsync;
import com.obnetec.app.domain.DomainService;
import com.obnetec.app.eventbus.Bus;
import com.obnetec.app.module.UserAnalytics;
import com.obnetec.app.services.StatisticsService;
import com.obnetec.app.services.mob.MobStateService;
import com.obnetec.domain.model.User;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Acts as the binding itself, as the members injector and as a provider, so a single object serves
 * both full construction and injection into an activity the framework already created.
 */
public final class MobFarmExplorer$$InjectAdapter extends Binding<MobFarmExplorer> implements MembersInjector<MobFarmExplorer>, Provider<MobFarmExplorer> {
  private Binding<FarmAssetRenderer> farmAssetRenderer;

  private Binding<MobMapModelRenderer> mobMapModelRenderer;

  private Binding<DomainAsync> domainAsync;

  private Binding<DomainService> domainService;

  private Binding<MobStateService> mobStateService;

  private Binding<StatisticsService> statisticsService;

  private Binding<NotificationManager> notificationManager;

  private Binding<User> user;

  private Binding<Bus> eventBus;

  private Binding<UserAnalytics> userAnalytics;

  /**
   * Passes the provide key, the members-injection key, false for no singleton scoping, and the
   * class these bindings are required by.
   */
  public MobFarmExplorer$$InjectAdapter() {
    super("com.obnetec.app.activity.MobFarmExplorer", "members/com.obnetec.app.activity.MobFarmExplorer", false, MobFarmExplorer.class);
  }

  @Override
  public void attach(Linker linker) {
    // Each key is a plain fully qualified type name; the cast is unchecked, so the key string and
    // the field type must name the same type or injection fails at runtime.
    farmAssetRenderer = (Binding<FarmAssetRenderer>) linker.requestBinding("com.obnetec.app.activity.FarmAssetRenderer", MobFarmExplorer.class, getClass().getClassLoader());
    mobMapModelRenderer = (Binding<MobMapModelRenderer>) linker.requestBinding("com.obnetec.app.activity.MobMapModelRenderer", MobFarmExplorer.class, getClass().getClassLoader());
    domainAsync = (Binding<DomainAsync>) linker.requestBinding("com.obnetec.app.domain.DomainAsync", MobFarmExplorer.class, getClass().getClassLoader());
    domainService = (Binding<DomainService>) linker.requestBinding("com.obnetec.app.domain.DomainService", MobFarmExplorer.class, getClass().getClassLoader());
    mobStateService = (Binding<MobStateService>) linker.requestBinding("com.obnetec.app.services.mob.MobStateService", MobFarmExplorer.class, getClass().getClassLoader());
    statisticsService = (Binding<StatisticsService>) linker.requestBinding("com.obnetec.app.services.StatisticsService", MobFarmExplorer.class, getClass().getClassLoader());
    notificationManager = (Binding<NotificationManager>) linker.requestBinding("android.app.NotificationManager", MobFarmExplorer.class, getClass().getClassLoader());
    user = (Binding<User>) linker.requestBinding("com.obnetec.domain.model.User", MobFarmExplorer.class, getClass().getClassLoader());
    eventBus = (Binding<Bus>) linker.requestBinding("com.obnetec.app.eventbus.Bus", MobFarmExplorer.class, getClass().getClassLoader());
    userAnalytics = (Binding<UserAnalytics>) linker.requestBinding("com.obnetec.app.module.UserAnalytics", MobFarmExplorer.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every dependency goes into the members-injection set and none into the get set, because they
    // are all assigned to fields rather than passed to a constructor.
    injectMembersBindings.add(farmAssetRenderer);
    injectMembersBindings.add(mobMapModelRenderer);
    injectMembersBindings.add(domainAsync);
    injectMembersBindings.add(domainService);
    injectMembersBindings.add(mobStateService);
    injectMembersBindings.add(statisticsService);
    injectMembersBindings.add(notificationManager);
    injectMembersBindings.add(user);
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(userAnalytics);
  }

  @Override
  public MobFarmExplorer get() {
    // Uses the no-argument constructor, then fills the fields.
    MobFarmExplorer result = new MobFarmExplorer();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(MobFarmExplorer object) {
    // Writes straight into the activity's fields; this only compiles because those fields are
    // non-private and the adapter lives in the same package.
    object.farmAssetRenderer = farmAssetRenderer.get();
    object.mobMapModelRenderer = mobMapModelRenderer.get();
    object.domainAsync = domainAsync.get();
    object.domainService = domainService.get();
    object.mobStateService = mobStateService.get();
    object.statisticsService = statisticsService.get();
    object.notificationManager = notificationManager.get();
    object.user = user.get();
    object.eventBus = eventBus.get();
    object.userAnalytics = userAnalytics.get();
  }
}
