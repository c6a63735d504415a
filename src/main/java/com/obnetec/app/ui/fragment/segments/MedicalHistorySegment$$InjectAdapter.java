/*
 * Dagger members-injection binding for MedicalHistorySegment that fills its nine @Inject fields.
 * The framework first calls attach to look up one binding per dependency by its fully qualified
 * type name. It then calls getDependencies to learn that all nine are needed for member injection.
 * Finally injectMembers copies each binding's current value into the matching field of a segment,
 * so attach must have run before it.
 */
package com.obnetec.app.ui.fragment.segments;

import com.obnetec.app.domain.DomainAsync;
import com.obnetec.app.domain.DomainService;
import com.obnetec.app.eventbus.Bus;
import com.obnetec.app.module.UserAnalytics;
import com.obnetec.app.services.inventory.InventoryLifeCycleService;
import com.obnetec.app.services.mob.MobLifeCycleService;
import com.obnetec.app.services.mob.MobStateService;
import com.obnetec.app.ui.factory.ViewFactory;
import com.obnetec.domain.model.User;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding representing field injections.
 *
 */
public final class MedicalHistorySegment$$InjectAdapter
    extends Binding<MedicalHistorySegment>
    implements MembersInjector<MedicalHistorySegment> {

  /**
   * Each field holds the resolved binding for one injected field of the segment; they stay null
   * until attach runs.
   */
  private Binding<Bus> eventBus;
  private Binding<ViewFactory> viewFactory;
  private Binding<DomainAsync> domainAsync;
  private Binding<DomainService> domainService;
  private Binding<MobStateService> mobStateService;
  private Binding<MobLifeCycleService> mobLifeCycleService;
  private Binding<User> user;
  private Binding<InventoryLifeCycleService> inventoryLifeCycleService;
  private Binding<UserAnalytics> userAnalytics;

  /**
   * The null provide key and the "members/" key mark this as a members-only binding: it injects
   * fields into an instance it is handed and constructs nothing itself; false means no singleton.
   */
  public MedicalHistorySegment$$InjectAdapter() {
    super(null, "members/com.obnetec.app.ui.fragment.segments.MedicalHistorySegment", false, MedicalHistorySegment.class);
  }

  /**
   * Used internally by the framework to initialize library and client-code bindings.
   *
   */
  @Override public void attach(Linker linker) {
    // Keys are the dependencies' fully qualified class names, and MedicalHistorySegment is passed
    // as the requester, so a missing binding can be traced to this class.
    eventBus = (Binding<Bus>) linker.requestBinding("com.obnetec.app.eventbus.Bus", MedicalHistorySegment.class, getClass().getClassLoader());
    viewFactory = (Binding<ViewFactory>) linker.requestBinding("com.obnetec.app.ui.factory.ViewFactory", MedicalHistorySegment.class, getClass().getClassLoader());
    domainAsync = (Binding<DomainAsync>) linker.requestBinding("com.obnetec.app.domain.DomainAsync", MedicalHistorySegment.class, getClass().getClassLoader());
    domainService = (Binding<DomainService>) linker.requestBinding("com.obnetec.app.domain.DomainService", MedicalHistorySegment.class, getClass().getClassLoader());
    mobStateService = (Binding<MobStateService>) linker.requestBinding("com.obnetec.app.services.mob.MobStateService", MedicalHistorySegment.class, getClass().getClassLoader());
    mobLifeCycleService = (Binding<MobLifeCycleService>) linker.requestBinding("com.obnetec.app.services.mob.MobLifeCycleService", MedicalHistorySegment.class, getClass().getClassLoader());
    user = (Binding<User>) linker.requestBinding("com.obnetec.domain.model.User", MedicalHistorySegment.class, getClass().getClassLoader());
    inventoryLifeCycleService = (Binding<InventoryLifeCycleService>) linker.requestBinding("com.obnetec.app.services.inventory.InventoryLifeCycleService", MedicalHistorySegment.class, getClass().getClassLoader());
    userAnalytics = (Binding<UserAnalytics>) linker.requestBinding("com.obnetec.app.module.UserAnalytics", MedicalHistorySegment.class, getClass().getClassLoader());
  }

  /**
   * Used internally by the framework to inject dependencies for this type.
   *
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All nine bindings are reported as member-injection dependencies and none as constructor
    // dependencies, because the segment receives everything through fields.
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(viewFactory);
    injectMembersBindings.add(domainAsync);
    injectMembersBindings.add(domainService);
    injectMembersBindings.add(mobStateService);
    injectMembersBindings.add(mobLifeCycleService);
    injectMembersBindings.add(user);
    injectMembersBindings.add(inventoryLifeCycleService);
    injectMembersBindings.add(userAnalytics);
  }

  /**
   * Used internally by the framework for limited reflection during injection.
   *
   */
  @Override public void injectMembers(MedicalHistorySegment object) {
    // The field assignments reach package-private fields directly, so this class has to share the
    // segment's package; calling this before attach would throw a NullPointerException on the
    // first binding.
    object.eventBus = eventBus.get();
    object.viewFactory = viewFactory.get();
    object.domainAsync = domainAsync.get();
    object.domainService = domainService.get();
    object.mobStateService = mobStateService.get();
    object.mobLifeCycleService = mobLifeCycleService.get();
    object.user = user.get();
    object.inventoryLifeCycleService = inventoryLifeCycleService.get();
    object.userAnalytics = userAnalytics.get();
  }

}
