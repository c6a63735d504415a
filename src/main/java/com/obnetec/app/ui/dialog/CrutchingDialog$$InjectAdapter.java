/*
 * Supplies CrutchingDialog instances to the Dagger 1 object graph and fills their injected fields.
 * The linker calls attach first to resolve the six dependency bindings by their type keys.
 * getDependencies then reports all six as member-injection dependencies. get and injectMembers may
 * run only after that, since both read the resolved bindings. get builds the dialog with its
 * no-argument constructor and passes it to injectMembers, which writes each field directly.
 */
package com.obnetec.app.ui.dialog;

import com.obnetec.app.domain.DomainService;
import com.obnetec.app.eventbus.Bus;
import com.obnetec.app.services.mob.MobLifeCycleService;
import com.obnetec.app.services.mob.MobStateService;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.record.RecordFactory;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@link dagger.internal.Binding} implementation for
 * {@link com.obnetec.app.ui.dialog.CrutchingDialog}.
 */
public final class CrutchingDialog$$InjectAdapter extends Binding<CrutchingDialog>
    implements MembersInjector<CrutchingDialog>, Provider<CrutchingDialog> {
  /**
   * Each binding is null until attach runs, and injectMembers dereferences all six, so calling it
   * before linking throws a NullPointerException.
   */
  private Binding<User> user;
  private Binding<Bus> eventBus;
  private Binding<RecordFactory> recordFactory;
  private Binding<DomainService> domainService;
  private Binding<MobStateService> mobStateService;
  private Binding<MobLifeCycleService> mobLifeCycleService;

  public CrutchingDialog$$InjectAdapter() {
    // The first key is the one under which the dialog is provided and the second is the
    // members-injection key. false means no singleton scoping, so every get yields a new dialog.
    // The class is recorded as what requires the binding.
    super("com.obnetec.app.ui.dialog.CrutchingDialog", "members/com.obnetec.app.ui.dialog.CrutchingDialog", false,
        com.obnetec.app.ui.dialog.CrutchingDialog.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Each key is the fully qualified type name. The dialog class is named as the requester, and
    // the adapter's own class loader is used to find the bound class.
    user = (Binding<User>) linker.requestBinding("com.obnetec.domain.model.User", com.obnetec.app.ui.dialog.CrutchingDialog.class, getClass().getClassLoader());
    eventBus = (Binding<Bus>) linker.requestBinding("com.obnetec.app.eventbus.Bus", com.obnetec.app.ui.dialog.CrutchingDialog.class, getClass().getClassLoader());
    recordFactory = (Binding<RecordFactory>) linker.requestBinding("com.obnetec.domain.model.record.RecordFactory", com.obnetec.app.ui.dialog.CrutchingDialog.class, getClass().getClassLoader());
    domainService = (Binding<DomainService>) linker.requestBinding("com.obnetec.app.domain.DomainService", com.obnetec.app.ui.dialog.CrutchingDialog.class, getClass().getClassLoader());
    mobStateService = (Binding<MobStateService>) linker.requestBinding("com.obnetec.app.services.mob.MobStateService", com.obnetec.app.ui.dialog.CrutchingDialog.class, getClass().getClassLoader());
    mobLifeCycleService = (Binding<MobLifeCycleService>) linker.requestBinding("com.obnetec.app.services.mob.MobLifeCycleService", com.obnetec.app.ui.dialog.CrutchingDialog.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every dependency goes into the members set and none into the get set, because the dialog's
    // constructor takes no injected arguments.
    injectMembersBindings.add(user);
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(recordFactory);
    injectMembersBindings.add(domainService);
    injectMembersBindings.add(mobStateService);
    injectMembersBindings.add(mobLifeCycleService);
  }

  @Override
  public CrutchingDialog get() {
    CrutchingDialog result = new CrutchingDialog();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(CrutchingDialog object) {
    // Fields are assigned directly, so they must stay non-private in CrutchingDialog; each get
    // asks the linked binding for its instance.
    object.user = user.get();
    object.eventBus = eventBus.get();
    object.recordFactory = recordFactory.get();
    object.domainService = domainService.get();
    object.mobStateService = mobStateService.get();
    object.mobLifeCycleService = mobLifeCycleService.get();
  }
}
