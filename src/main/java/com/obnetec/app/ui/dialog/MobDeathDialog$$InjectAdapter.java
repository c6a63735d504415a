/*
 * Supplies MobDeathDialog instances with their injected fields. attach resolves bindings for the
 * user, the three mob services, the record factory and the members binding of
 * AbstractRecordDialog, and it must run before get or injectMembers, which read those bindings.
 * get builds a dialog with its no-argument constructor and injects it. injectMembers sets this
 * class's five fields and then lets the AbstractRecordDialog binding fill the inherited ones.
 */
package com.obnetec.app.ui.dialog;

import com.obnetec.app.services.mob.MobLifeCycleService;
import com.obnetec.app.services.mob.MobMovementService;
import com.obnetec.app.services.mob.MobStateService;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.record.RecordFactory;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class MobDeathDialog$$InjectAdapter extends Binding<MobDeathDialog> implements Provider<MobDeathDialog>, MembersInjector<MobDeathDialog> {
  private Binding<User> user;
  private Binding<MobLifeCycleService> mobLifeCycleService;
  private Binding<MobStateService> mobStateService;
  private Binding<MobMovementService> mobMovementService;
  private Binding<RecordFactory> recordFactory;
  private Binding<AbstractRecordDialog> supertype;

  public MobDeathDialog$$InjectAdapter() {
    // The first key lets the graph provide new instances through get, the second names the
    // members-only binding, and false marks it as not a singleton.
    super("com.obnetec.app.ui.dialog.MobDeathDialog", "members/com.obnetec.app.ui.dialog.MobDeathDialog", false, MobDeathDialog.class);
  }

  @Override public void attach(Linker linker) {
    user = (Binding<User>) linker.requestBinding("com.obnetec.domain.model.User", MobDeathDialog.class, getClass().getClassLoader());
    mobLifeCycleService = (Binding<MobLifeCycleService>) linker.requestBinding("com.obnetec.app.services.mob.MobLifeCycleService", MobDeathDialog.class, getClass().getClassLoader());
    mobStateService = (Binding<MobStateService>) linker.requestBinding("com.obnetec.app.services.mob.MobStateService", MobDeathDialog.class, getClass().getClassLoader());
    mobMovementService = (Binding<MobMovementService>) linker.requestBinding("com.obnetec.app.services.mob.MobMovementService", MobDeathDialog.class, getClass().getClassLoader());
    recordFactory = (Binding<RecordFactory>) linker.requestBinding("com.obnetec.domain.model.record.RecordFactory", MobDeathDialog.class, getClass().getClassLoader());
    // Asks for the superclass's members binding so that its own injected fields receive values
    // too.
    supertype = (Binding<AbstractRecordDialog>) linker.requestBinding("members/com.obnetec.app.ui.dialog.AbstractRecordDialog", MobDeathDialog.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Every dependency goes into the members set; getBindings stays empty because the constructor
   * takes no arguments.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(user);
    injectMembersBindings.add(mobLifeCycleService);
    injectMembersBindings.add(mobStateService);
    injectMembersBindings.add(mobMovementService);
    injectMembersBindings.add(recordFactory);
    injectMembersBindings.add(supertype);
  }

  @Override public MobDeathDialog get() {
    MobDeathDialog result = new MobDeathDialog();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(MobDeathDialog object) {
    object.user = user.get();
    object.mobLifeCycleService = mobLifeCycleService.get();
    object.mobStateService = mobStateService.get();
    object.mobMovementService = mobMovementService.get();
    object.recordFactory = recordFactory.get();
    // Superclass members are injected only after this class's own fields have been set.
    supertype.injectMembers(object);
  }
}
