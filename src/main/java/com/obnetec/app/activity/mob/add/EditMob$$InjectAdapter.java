/*
 * Builds EditMob instances for Dagger and fills their injected fields. attach asks the linker for
 * one binding per injected field, plus the members binding of AbstractTabbedDialog.
 * getDependencies reports all of these as members-injection dependencies. get constructs an
 * EditMob with its no-argument constructor and hands it to injectMembers, which assigns each
 * binding's value to the matching field and then lets the superclass binding fill the inherited
 * fields. attach has to run before get or injectMembers, because every binding field stays null
 * until then.
 */
package com.obnetec.app.activity.mob.add;

import com.obnetec.app.domain.DomainService;
import com.obnetec.app.module.UserAnalytics;
import com.obnetec.app.services.mob.JoiningService;
import com.obnetec.app.services.mob.MobLifeCycleService;
import com.obnetec.app.services.mob.MobStateService;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.record.RecordFactory;
import com.obnetec.ui.widget.tabbedactivity.AbstractTabbedDialog;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class EditMob$$InjectAdapter extends Binding<EditMob> implements MembersInjector<EditMob>, Provider<EditMob> {
  private Binding<User> user;
  private Binding<MobLifeCycleService> mobLifecycleService;
  private Binding<DomainService> domainService;
  private Binding<MobStateService> mobStateService;
  private Binding<RecordFactory> recordFactory;
  private Binding<JoiningService> joiningService;
  private Binding<UserAnalytics> userAnalytics;
  private Binding<AbstractTabbedDialog> supertype;

  public EditMob$$InjectAdapter() {
    // The first key serves requests for an EditMob instance and the second serves members-only
    // injection. Passing false as the singleton flag means each get call builds a new EditMob.
    super("com.obnetec.app.activity.mob.add.EditMob", "members/com.obnetec.app.activity.mob.add.EditMob", false, EditMob.class);
  }

  @Override
  public void attach(Linker linker) {
    user = (Binding<User>) linker.requestBinding("com.obnetec.domain.model.User", EditMob.class, getClass().getClassLoader());
    mobLifecycleService = (Binding<MobLifeCycleService>) linker.requestBinding("com.obnetec.app.services.mob.MobLifeCycleService", EditMob.class, getClass().getClassLoader());
    domainService = (Binding<DomainService>) linker.requestBinding("com.obnetec.app.domain.DomainService", EditMob.class, getClass().getClassLoader());
    mobStateService = (Binding<MobStateService>) linker.requestBinding("com.obnetec.app.services.mob.MobStateService", EditMob.class, getClass().getClassLoader());
    recordFactory = (Binding<RecordFactory>) linker.requestBinding("com.obnetec.domain.model.record.RecordFactory", EditMob.class, getClass().getClassLoader());
    joiningService = (Binding<JoiningService>) linker.requestBinding("com.obnetec.app.services.mob.JoiningService", EditMob.class, getClass().getClassLoader());
    userAnalytics = (Binding<UserAnalytics>) linker.requestBinding("com.obnetec.app.module.UserAnalytics", EditMob.class, getClass().getClassLoader());
    // The members/ prefix asks for the injector of the superclass's own fields rather than a
    // provider of AbstractTabbedDialog instances. That is why its result is used through
    // injectMembers and not get.
    supertype = (Binding<AbstractTabbedDialog>) linker.requestBinding("members/com.obnetec.ui.widget.tabbedactivity.AbstractTabbedDialog", EditMob.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All eight bindings go into the members set and none into getBindings, because construction
    // itself needs nothing beyond the no-argument constructor.
    injectMembersBindings.add(user);
    injectMembersBindings.add(mobLifecycleService);
    injectMembersBindings.add(domainService);
    injectMembersBindings.add(mobStateService);
    injectMembersBindings.add(recordFactory);
    injectMembersBindings.add(joiningService);
    injectMembersBindings.add(userAnalytics);
    injectMembersBindings.add(supertype);
  }

  @Override
  public EditMob get() {
    EditMob result = new EditMob();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(EditMob object) {
    object.user = user.get();
    object.mobLifecycleService = mobLifecycleService.get();
    object.domainService = domainService.get();
    object.mobStateService = mobStateService.get();
    object.recordFactory = recordFactory.get();
    object.joiningService = joiningService.get();
    object.userAnalytics = userAnalytics.get();
    // Runs after the fields declared in EditMob are set, so the inherited fields are filled last.
    supertype.injectMembers(object);
  }

}
