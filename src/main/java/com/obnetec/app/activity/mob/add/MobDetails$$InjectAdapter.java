/*
 * Wires field injection for MobDetails through Dagger 1's runtime binding API. attach asks the
 * Linker for one binding per injected field, plus the members binding of DialogTab.
 * getDependencies reports all of them as members-injection dependencies. get and injectMembers
 * copy each binding's value into the matching package-visible field of MobDetails, then let the
 * DialogTab binding fill the inherited fields. attach has to run first, because every binding
 * field stays null until then.
 */
package com.obnetec.app.activity.mob.add;

import com.obnetec.app.domain.DomainService;
import com.obnetec.app.services.DseService;
import com.obnetec.app.services.mob.MobMovementService;
import com.obnetec.app.ui.factory.ViewFactory;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.record.RecordFactory;
import com.obnetec.ui.widget.tabbedactivity.DialogTab;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class MobDetails$$InjectAdapter extends Binding<MobDetails> implements MembersInjector<MobDetails>, Provider<MobDetails> {
  private Binding<User> user;
  private Binding<DseService> dseService;
  private Binding<MobMovementService> mobMovementService;
  private Binding<DomainService> domainService;
  private Binding<RecordFactory> recordFactory;
  private Binding<ViewFactory> viewFactory;
  private Binding<DialogTab> supertype;

  public MobDetails$$InjectAdapter() {
    // The first key is the provide key and the second is the members-injection key. false marks
    // the binding as not singleton, and MobDetails.class is the object reported as requiring it.
    super("com.obnetec.app.activity.mob.add.MobDetails", "members/com.obnetec.app.activity.mob.add.MobDetails", false, MobDetails.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    user = (Binding<User>) linker.requestBinding("com.obnetec.domain.model.User", MobDetails.class, getClass().getClassLoader());
    dseService = (Binding<DseService>) linker.requestBinding("com.obnetec.app.services.DseService", MobDetails.class, getClass().getClassLoader());
    mobMovementService = (Binding<MobMovementService>) linker.requestBinding("com.obnetec.app.services.mob.MobMovementService", MobDetails.class, getClass().getClassLoader());
    domainService = (Binding<DomainService>) linker.requestBinding("com.obnetec.app.domain.DomainService", MobDetails.class, getClass().getClassLoader());
    recordFactory = (Binding<RecordFactory>) linker.requestBinding("com.obnetec.domain.model.record.RecordFactory", MobDetails.class, getClass().getClassLoader());
    viewFactory = (Binding<ViewFactory>) linker.requestBinding("com.obnetec.app.ui.factory.ViewFactory", MobDetails.class, getClass().getClassLoader());
    // Uses the members key of DialogTab, so the superclass's injectable fields are linked too. The
    // extra false and true arguments relax linking for that supertype binding.
    supertype = (Binding<DialogTab>) linker.requestBinding("members/com.obnetec.ui.widget.tabbedactivity.DialogTab", MobDetails.class, getClass().getClassLoader(), false, true);

  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every dependency goes into the members set and none into the get set, because MobDetails is
    // built with its no-argument constructor and receives everything through field assignment.
    injectMembersBindings.add(user);
    injectMembersBindings.add(dseService);
    injectMembersBindings.add(mobMovementService);
    injectMembersBindings.add(domainService);
    injectMembersBindings.add(recordFactory);
    injectMembersBindings.add(viewFactory);

    injectMembersBindings.add(supertype);
  }

  @Override
  public MobDetails get() {
    // Builds the instance with the plain constructor and then fills it exactly as an explicit
    // members injection would.
    MobDetails result = new MobDetails();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(MobDetails object) {
    object.user = user.get();
    object.dseService = dseService.get();
    object.mobMovementService = mobMovementService.get();
    object.domainService = domainService.get();
    object.recordFactory = recordFactory.get();
    object.viewFactory = viewFactory.get();

    // Runs after this class's own fields are set, so fields declared in DialogTab are filled by
    // their own binding.
    supertype.injectMembers(object);
  }

}
