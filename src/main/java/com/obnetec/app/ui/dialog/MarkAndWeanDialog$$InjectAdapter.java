/*
 * Dagger binding that builds MarkAndWeanDialog instances and fills its five injected fields. The
 * linker first resolves each dependency by key in attach, getDependencies then reports them all as
 * members-injection dependencies, and get or injectMembers copies a value from each resolved
 * binding into the dialog's fields, so attach must run before either of them.
 */
package com.obnetec.app.ui.dialog;

import com.obnetec.app.eventbus.Bus;
import com.obnetec.app.services.mob.MobStateService;
import com.obnetec.app.ui.factory.ViewFactory;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.record.RecordFactory;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class MarkAndWeanDialog$$InjectAdapter extends Binding<MarkAndWeanDialog> implements MembersInjector<MarkAndWeanDialog>, Provider<MarkAndWeanDialog> {
  private Binding<User> user;
  private Binding<Bus> eventBus;
  private Binding<RecordFactory> recordFactory;
  private Binding<MobStateService> mobStateService;
  private Binding<ViewFactory> viewFactory;

  public MarkAndWeanDialog$$InjectAdapter() {
    // The false flag marks this binding as not a singleton, and the second key is the
    // members-injection key for the same class.
    super("com.obnetec.app.ui.dialog.MarkAndWeanDialog", "members/com.obnetec.app.ui.dialog.MarkAndWeanDialog", false, MarkAndWeanDialog.class);
  }

  @Override
  public void attach(Linker linker) {
    // Each key is the fully qualified type name; MarkAndWeanDialog.class is given as the
    // requester, and this adapter's class loader is used to find the binding.
    user = (Binding<User>) linker.requestBinding("com.obnetec.domain.model.User", MarkAndWeanDialog.class, getClass().getClassLoader());
    eventBus = (Binding<Bus>) linker.requestBinding("com.obnetec.app.eventbus.Bus", MarkAndWeanDialog.class, getClass().getClassLoader());
    recordFactory = (Binding<RecordFactory>) linker.requestBinding("com.obnetec.domain.model.record.RecordFactory", MarkAndWeanDialog.class, getClass().getClassLoader());
    mobStateService = (Binding<MobStateService>) linker.requestBinding("com.obnetec.app.services.mob.MobStateService", MarkAndWeanDialog.class, getClass().getClassLoader());
    viewFactory = (Binding<ViewFactory>) linker.requestBinding("com.obnetec.app.ui.factory.ViewFactory", MarkAndWeanDialog.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All five go into the members set and none into the get set, since the dialog is built with
    // its no-argument constructor and receives nothing through it.
    injectMembersBindings.add(user);
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(recordFactory);
    injectMembersBindings.add(mobStateService);
    injectMembersBindings.add(viewFactory);
  }

  @Override
  public MarkAndWeanDialog get() {
    MarkAndWeanDialog result = new MarkAndWeanDialog();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(MarkAndWeanDialog object) {
    // Each dependency binding decides whether get returns a new value or a shared one.
    object.user = user.get();
    object.eventBus = eventBus.get();
    object.recordFactory = recordFactory.get();
    object.mobStateService = mobStateService.get();
    object.viewFactory = viewFactory.get();
  }

}
