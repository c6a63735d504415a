package com.obnetec.app.ui.fragment;

import com.obnetec.app.domain.DomainService;
import com.obnetec.app.eventbus.Bus;
import com.obnetec.app.module.UserAnalytics;
import com.obnetec.app.services.mob.MobLifeCycleService;
import com.obnetec.app.services.mob.MobStateService;
import com.obnetec.domain.model.User;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code dagger.internal.Binding} of {@code AbstractSaleRecordsRecordFragment}.
 */
public final class AbstractSaleRecordsRecordFragment$$InjectAdapter extends Binding<AbstractSaleRecordsRecordFragment>
    implements MembersInjector<AbstractSaleRecordsRecordFragment> {
  private Binding<User> user;
  private Binding<Bus> eventBus;
  private Binding<DomainService> domainService;
  private Binding<MobStateService> mobStateService;
  private Binding<MobLifeCycleService> mobLifeCycleService;
  private Binding<UserAnalytics> userAnalytics;

  public AbstractSaleRecordsRecordFragment$$InjectAdapter() {
    // The key is the members-only form, and the false flag marks this binding as not a singleton;
    // it only injects fields and never constructs the abstract fragment.
    super(null, "members/com.obnetec.app.ui.fragment.AbstractSaleRecordsRecordFragment", false, AbstractSaleRecordsRecordFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    // Bindings are looked up by fully qualified type name; renaming a class without updating this
    // key breaks linking.
    user = (Binding<User>) linker.requestBinding("com.obnetec.domain.model.User", AbstractSaleRecordsRecordFragment.class, getClass().getClassLoader());
    eventBus = (Binding<Bus>) linker.requestBinding("com.obnetec.app.eventbus.Bus", AbstractSaleRecordsRecordFragment.class, getClass().getClassLoader());
    domainService = (Binding<DomainService>) linker.requestBinding("com.obnetec.app.domain.DomainService", AbstractSaleRecordsRecordFragment.class, getClass().getClassLoader());
    mobStateService = (Binding<MobStateService>) linker.requestBinding("com.obnetec.app.services.mob.MobStateService", AbstractSaleRecordsRecordFragment.class, getClass().getClassLoader());
    mobLifeCycleService = (Binding<MobLifeCycleService>) linker.requestBinding("com.obnetec.app.services.mob.MobLifeCycleService", AbstractSaleRecordsRecordFragment.class, getClass().getClassLoader());
    userAnalytics = (Binding<UserAnalytics>) linker.requestBinding("com.obnetec.app.module.UserAnalytics", AbstractSaleRecordsRecordFragment.class, getClass().getClassLoader());
  }

  /**
   * Returns the binding's dependencies via the {@code getBindings} and {@code injectMembersBindings} parameters.
   *
   * @param getBindings the set to add regular dependencies to, if any.
   * @param injectMembersBindings the set to add injected members dependencies to, if any.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings,
      Set<Binding<?>> injectMembersBindings) {
    // All six are members dependencies, so the graph must resolve them before injectMembers runs.
    injectMembersBindings.add(user);
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(domainService);
    injectMembersBindings.add(mobStateService);
    injectMembersBindings.add(mobLifeCycleService);
    injectMembersBindings.add(userAnalytics);
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance.
   */
  @Override
  public void injectMembers(AbstractSaleRecordsRecordFragment object) {
    // Fields are set directly, so they must stay non-private and in this package.
    object.user = user.get();
    object.eventBus = eventBus.get();
    object.domainService = domainService.get();
    object.mobStateService = mobStateService.get();
    object.mobLifeCycleService = mobLifeCycleService.get();
    object.userAnalytics = userAnalytics.get();
  }
}
