/*
 * Wires a Dagger members-injection binding for FertilityHistorySegment, which fills its five
 * @Inject fields from the object graph. The Linker first calls attach to resolve one binding per
 * field by its type key. getDependencies then reports those bindings so the graph can check and
 * link them. Finally injectMembers copies each binding's value into the segment's fields, so
 * attach must have run before any injection. The segment reaches this through
 * ObnetecApplication.inject in its constructor.
 */
package com.obnetec.app.ui.fragment.segments;

import com.obnetec.app.domain.DomainAsync;
import com.obnetec.app.module.UserAnalytics;
import com.obnetec.app.services.mob.MobLifeCycleService;
import com.obnetec.app.ui.factory.ViewFactory;
import com.obnetec.domain.model.User;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code Binding<FertilityHistorySegment>} which delegates to field and method bindings.
 */
public final class FertilityHistorySegment$$InjectAdapter extends Binding<FertilityHistorySegment>
        implements MembersInjector<FertilityHistorySegment> {
  private Binding<DomainAsync> domainAsync;
  private Binding<User> user;
  private Binding<ViewFactory> viewFactory;
  private Binding<MobLifeCycleService> mobLifeCycleService;
  private Binding<UserAnalytics> userAnalytics;

  public FertilityHistorySegment$$InjectAdapter() {
    // The provide key is null and only a members key is set, so this binding injects fields of an
    // existing instance and never constructs one; false marks it as not a singleton.
    super(null, "members/com.obnetec.app.ui.fragment.segments.FertilityHistorySegment", false, FertilityHistorySegment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    // Every request names the segment class as the requiring type, so resolution errors point at
    // it, and uses this adapter's class loader to load the keyed type.
    domainAsync = (Binding<DomainAsync>) linker.requestBinding("com.obnetec.app.domain.DomainAsync", FertilityHistorySegment.class, getClass().getClassLoader());
    user = (Binding<User>) linker.requestBinding("com.obnetec.domain.model.User", FertilityHistorySegment.class, getClass().getClassLoader());
    viewFactory = (Binding<ViewFactory>) linker.requestBinding("com.obnetec.app.ui.factory.ViewFactory", FertilityHistorySegment.class, getClass().getClassLoader());
    mobLifeCycleService = (Binding<MobLifeCycleService>) linker.requestBinding("com.obnetec.app.services.mob.MobLifeCycleService", FertilityHistorySegment.class, getClass().getClassLoader());
    userAnalytics = (Binding<UserAnalytics>) linker.requestBinding("com.obnetec.app.module.UserAnalytics", FertilityHistorySegment.class, getClass().getClassLoader());
  }

  /**
   * Used internally to collect dependencies at run time.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The bindings go into the members-injection set, not the get set, because they are used only
    // to fill fields.
    injectMembersBindings.add(domainAsync);
    injectMembersBindings.add(user);
    injectMembersBindings.add(viewFactory);
    injectMembersBindings.add(mobLifeCycleService);
    injectMembersBindings.add(userAnalytics);
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * dependencies via the supplied {@code Linker}.
   */
  @Override
  public void injectMembers(FertilityHistorySegment object) {
    // The assignments write the segment's package-private fields directly, which is why those
    // fields are not private.
    object.domainAsync = domainAsync.get();
    object.user = user.get();
    object.viewFactory = viewFactory.get();
    object.mobLifeCycleService = mobLifeCycleService.get();
    object.userAnalytics = userAnalytics.get();
  }
}
