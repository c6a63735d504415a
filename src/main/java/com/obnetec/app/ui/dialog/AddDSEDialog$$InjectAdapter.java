/*
 * Wires AddDSEDialog's six injected fields through the linker. attach requests one binding per
 * field by its fully qualified type key. getDependencies lists all six as members-injection
 * dependencies, and injectMembers reads each binding's value into the matching field. Unlike the
 * comment dialog's adapter, this one also has a provision key and implements Provider, so get can
 * build a new dialog and inject it in one step. attach must run before get or injectMembers,
 * because the binding fields start null.
 */
package com.obnetec.app.ui.dialog;

import com.obnetec.app.domain.DomainService;
import com.obnetec.app.eventbus.Bus;
import com.obnetec.app.services.mob.MobStateService;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.record.RecordFactory;
import com.obnetec.domain.persistence.TransactionFactory;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Injector for {@link AddDSEDialog}
 */
public final class AddDSEDialog$$InjectAdapter extends Binding<AddDSEDialog> implements Provider<AddDSEDialog>, MembersInjector<AddDSEDialog> {
  private Binding<User> user;
  private Binding<Bus> eventbus;
  private Binding<DomainService> domainService;
  private Binding<MobStateService> mobStateService;
  private Binding<RecordFactory> recordFactory;
  private Binding<TransactionFactory> transactionFactory;

  public AddDSEDialog$$InjectAdapter() {
    // The first key is used when the dialog itself is requested, and the second when members are
    // injected into an existing instance; false marks the binding as not a singleton.
    super("com.obnetec.app.ui.dialog.AddDSEDialog", "members/com.obnetec.app.ui.dialog.AddDSEDialog", false, AddDSEDialog.class);
  }

  @Override
  public void attach(Linker linker) {
    user = (Binding<User>) linker.requestBinding("com.obnetec.domain.model.User", AddDSEDialog.class, getClass().getClassLoader());
    eventbus = (Binding<Bus>) linker.requestBinding("com.obnetec.app.eventbus.Bus", AddDSEDialog.class, getClass().getClassLoader());
    domainService = (Binding<DomainService>) linker.requestBinding("com.obnetec.app.domain.DomainService", AddDSEDialog.class, getClass().getClassLoader());
    mobStateService = (Binding<MobStateService>) linker.requestBinding("com.obnetec.app.services.mob.MobStateService", AddDSEDialog.class, getClass().getClassLoader());
    recordFactory = (Binding<RecordFactory>) linker.requestBinding("com.obnetec.domain.model.record.RecordFactory", AddDSEDialog.class, getClass().getClassLoader());
    transactionFactory = (Binding<TransactionFactory>) linker.requestBinding("com.obnetec.domain.persistence.TransactionFactory", AddDSEDialog.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // getBindings stays empty because the dialog is built with its no-argument constructor, so all
    // six needs are field injections.
    injectMembersBindings.add(user);
    injectMembersBindings.add(eventbus);
    injectMembersBindings.add(domainService);
    injectMembersBindings.add(mobStateService);
    injectMembersBindings.add(recordFactory);
    injectMembersBindings.add(transactionFactory);
  }

  @Override
  public AddDSEDialog get() {
    AddDSEDialog result = new AddDSEDialog();
    // Each call to get returns a new dialog with its fields already filled.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(AddDSEDialog object) {
    object.user = user.get();
    object.eventbus = eventbus.get();
    object.domainService = domainService.get();
    object.mobStateService = mobStateService.get();
    object.recordFactory = recordFactory.get();
    object.transactionFactory = transactionFactory.get();
  }
}
