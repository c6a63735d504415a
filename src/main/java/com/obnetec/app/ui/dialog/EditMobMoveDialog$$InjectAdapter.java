/*
 * Lets the Dagger 1 object graph build and fill an EditMobMoveDialog. The linker first calls
 * attach, which resolves the seven dependency keys into Binding fields. getDependencies then
 * reports those bindings as members-injection needs. injectMembers copies each binding's current
 * value into the matching field of the dialog, and get builds a new dialog and injects it. attach
 * must run before get or injectMembers, because until then every Binding field is null.
 */
package com.obnetec.app.ui.dialog;

import com.obnetec.app.domain.DomainService;
import com.obnetec.app.module.UserAnalytics;
import com.obnetec.app.services.mob.JoiningService;
import com.obnetec.app.services.mob.MobMovementService;
import com.obnetec.app.services.mob.MobStateService;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.record.RecordFactory;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<EditMobMoveDialog>} implementation which injects
 * dependencies into the annotated fields of instances of {@code EditMobMoveDialog}.
 */
public final class EditMobMoveDialog$$InjectAdapter extends Binding<EditMobMoveDialog> implements MembersInjector<EditMobMoveDialog>, Provider<EditMobMoveDialog> {
  private Binding<User> user;
  private Binding<RecordFactory> recordFactory;
  private Binding<DomainService> domainService;
  private Binding<MobStateService> mobStateService;
  private Binding<MobMovementService> mobMovementService;
  private Binding<JoiningService> joiningService;
  private Binding<UserAnalytics> userAnalytics;

  /**
   * Passes the provide key (the class name) and the members key (the "members/" prefix plus the
   * class name), marks the binding as not a singleton, and names EditMobMoveDialog as the class
   * that requires it.
   */
  public EditMobMoveDialog$$InjectAdapter() {
    super("com.obnetec.app.ui.dialog.EditMobMoveDialog", "members/com.obnetec.app.ui.dialog.EditMobMoveDialog", false, EditMobMoveDialog.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    // Each key is the fully qualified name of the field's type, and each lookup uses this
    // adapter's class loader. The linker may return a binding that it links later, so nothing here
    // reads a value yet.
    user = (Binding<User>) linker.requestBinding("com.obnetec.domain.model.User", EditMobMoveDialog.class, getClass().getClassLoader());
    recordFactory = (Binding<RecordFactory>) linker.requestBinding("com.obnetec.domain.model.record.RecordFactory", EditMobMoveDialog.class, getClass().getClassLoader());
    domainService = (Binding<DomainService>) linker.requestBinding("com.obnetec.app.domain.DomainService", EditMobMoveDialog.class, getClass().getClassLoader());
    mobStateService = (Binding<MobStateService>) linker.requestBinding("com.obnetec.app.services.mob.MobStateService", EditMobMoveDialog.class, getClass().getClassLoader());
    mobMovementService = (Binding<MobMovementService>) linker.requestBinding("com.obnetec.app.services.mob.MobMovementService", EditMobMoveDialog.class, getClass().getClassLoader());
    joiningService = (Binding<JoiningService>) linker.requestBinding("com.obnetec.app.services.mob.JoiningService", EditMobMoveDialog.class, getClass().getClassLoader());
    userAnalytics = (Binding<UserAnalytics>) linker.requestBinding("com.obnetec.app.module.UserAnalytics", EditMobMoveDialog.class, getClass().getClassLoader());
  }

  /**
   * Used internally obtain dependencies for gets and injects.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All seven bindings go into the members-injection set and getBindings stays empty, because
    // get uses the no-argument constructor and needs nothing for construction itself.
    injectMembersBindings.add(user);
    injectMembersBindings.add(recordFactory);
    injectMembersBindings.add(domainService);
    injectMembersBindings.add(mobStateService);
    injectMembersBindings.add(mobMovementService);
    injectMembersBindings.add(joiningService);
    injectMembersBindings.add(userAnalytics);
  }

  /**
   * Returns a fully injected instance of {@link EditMobMoveDialog}.
   *
   * @return The fully injected instance.
   */
  @Override
  public EditMobMoveDialog get() {
    // Construction and injection are separate steps, so a caller that already has an instance can
    // use injectMembers alone.
    EditMobMoveDialog result = new EditMobMoveDialog();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance.
   */
  @Override
  public void injectMembers(EditMobMoveDialog object) {
    // The order matches attach, and each get() asks the linked binding for an instance each time
    // this method is called.
    object.user = user.get();
    object.recordFactory = recordFactory.get();
    object.domainService = domainService.get();
    object.mobStateService = mobStateService.get();
    object.mobMovementService = mobMovementService.get();
    object.joiningService = joiningService.get();
    object.userAnalytics = userAnalytics.get();
  }

}
