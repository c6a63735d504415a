/*
 * Dagger binding that builds a RainfallRecordDialog and fills its four injected fields. The linker
 * calls attach first, which looks up a binding for each dependency by its key. getDependencies
 * then reports those four bindings so the linker can resolve them. injectMembers copies each
 * binding's current value into the dialog's package-private fields, and get builds a dialog with
 * the no-argument constructor and then injects it. Calling get or injectMembers before attach
 * would use null bindings.
 */
package com.obnetec.app.ui.dialog;

import com.obnetec.app.domain.DomainService;
import com.obnetec.app.eventbus.Bus;
import com.obnetec.domain.model.User;
import com.obnetec.domain.persistence.TransactionFactory;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class RainfallRecordDialog$$InjectAdapter extends Binding<RainfallRecordDialog>
        implements MembersInjector<RainfallRecordDialog>, Provider<RainfallRecordDialog> {
  private Binding<User> user;
  private Binding<Bus> eventbus;
  private Binding<DomainService> domainService;
  private Binding<TransactionFactory> transactionFactory;

  public RainfallRecordDialog$$InjectAdapter() {
    // The first key is used to provide the dialog and the second to inject its members; false
    // marks the binding as not a singleton, so every get returns a new dialog.
    super("com.obnetec.app.ui.dialog.RainfallRecordDialog", "members/com.obnetec.app.ui.dialog.RainfallRecordDialog", false, RainfallRecordDialog.class);
  }

  @Override public void attach(Linker linker) {
    user = (Binding<User>) linker.requestBinding("com.obnetec.domain.model.User", RainfallRecordDialog.class, getClass().getClassLoader());
    eventbus = (Binding<Bus>) linker.requestBinding("com.obnetec.app.eventbus.Bus", RainfallRecordDialog.class, getClass().getClassLoader());
    domainService = (Binding<DomainService>) linker.requestBinding("com.obnetec.app.domain.DomainService", RainfallRecordDialog.class, getClass().getClassLoader());
    transactionFactory = (Binding<TransactionFactory>) linker.requestBinding("com.obnetec.domain.persistence.TransactionFactory", RainfallRecordDialog.class, getClass().getClassLoader());
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings,
      Set<Binding<?>> injectMembersBindings) {
    // All four dependencies are members-injection bindings, because the dialog is built with its
    // no-argument constructor and gets nothing through it.
    injectMembersBindings.add(user);
    injectMembersBindings.add(eventbus);
    injectMembersBindings.add(domainService);
    injectMembersBindings.add(transactionFactory);
  }

  @Override public RainfallRecordDialog get() {
    RainfallRecordDialog result = new RainfallRecordDialog();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(RainfallRecordDialog object) {
    object.user = user.get();
    object.eventbus = eventbus.get();
    object.domainService = domainService.get();
    object.transactionFactory = transactionFactory.get();
  }
}
