package com.obnetec.app.ui.dialog;

import com.obnetec.app.domain.DomainService;
import com.obnetec.app.eventbus.Bus;
import com.obnetec.app.services.mob.MobStateService;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.record.RecordFactory;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link WeighDialog}'s field injections.
 * This class should not be referenced by your application code.
 */
public final class WeighDialog$$InjectAdapter extends Binding<WeighDialog> implements MembersInjector<WeighDialog>, Provider<WeighDialog> {
  /**
   * Bindings resolved in attach() and read each time injectMembers runs.
   */
  private Binding<User> user;
  private Binding<Bus> eventBus;
  private Binding<RecordFactory> recordFactory;
  private Binding<DomainService> domainService;
  private Binding<MobStateService> mobStateService;

  public WeighDialog$$InjectAdapter() {
    // The false argument marks the binding as not a singleton, so each get() builds a new
    // instance.
    super("com.obnetec.app.ui.dialog.WeighDialog", "members/com.obnetec.app.ui.dialog.WeighDialog", false, WeighDialog.class);
  }

  /**
   * Used internally to link bindings/providers together at runtime
   * according to their dependencies.
   *
   * <p>This method is invoked by the Dagger framework.
   */
  @Override
  public void attach(Linker linker) {
    // The keys are the fully qualified type names of WeighDialog's @Inject fields and must match
    // them.
    user = (Binding<User>) linker.requestBinding("com.obnetec.domain.model.User", WeighDialog.class, getClass().getClassLoader());
    eventBus = (Binding<Bus>) linker.requestBinding("com.obnetec.app.eventbus.Bus", WeighDialog.class, getClass().getClassLoader());
    recordFactory = (Binding<RecordFactory>) linker.requestBinding("com.obnetec.domain.model.record.RecordFactory", WeighDialog.class, getClass().getClassLoader());
    domainService = (Binding<DomainService>) linker.requestBinding("com.obnetec.app.domain.DomainService", WeighDialog.class, getClass().getClassLoader());
    mobStateService = (Binding<MobStateService>) linker.requestBinding("com.obnetec.app.services.mob.MobStateService", WeighDialog.class, getClass().getClassLoader());
  }

  /**
   * Collects the bindings needed for member injection.
   *
   * <p>This method is invoked by the Dagger framework.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All are member-injection bindings because WeighDialog receives them through fields, not its
    // constructor.
    injectMembersBindings.add(user);
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(recordFactory);
    injectMembersBindings.add(domainService);
    injectMembersBindings.add(mobStateService);
  }

  /**
   * Provides an instance suitable for use as the entry point to the
   * object graph: an Android activity.
   *
   * <p>This method is invoked by the Dagger framework.
   */
  @Override
  public WeighDialog get() {
    WeighDialog result = new WeighDialog();
    injectMembers(result);
    return result;
  }

  /**
   * Injects dependencies into the fields of {@code object}.
   *
   * <p>This method is invoked by the Dagger framework.
   */
  @Override
  public void injectMembers(WeighDialog object) {
    // Field assignment only works because the target fields are package-private, not private.
    object.user = user.get();
    object.eventBus = eventBus.get();
    object.recordFactory = recordFactory.get();
    object.domainService = domainService.get();
    object.mobStateService = mobStateService.get();
  }
}
