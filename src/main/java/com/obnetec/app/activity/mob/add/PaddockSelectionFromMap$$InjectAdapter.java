/*
 * Dagger binding that builds and fills PaddockSelectionFromMap: attach resolves bindings for User,
 * DomainService and the DialogTab members, getDependencies reports all three as member-injection
 * dependencies, and injectMembers sets the two fields before delegating to the supertype's
 * injector. attach must run before get or injectMembers, since the binding fields stay null until
 * then.
 */
package com.obnetec.app.activity.mob.add;

import com.obnetec.app.domain.DomainService;
import com.obnetec.domain.model.User;
import com.obnetec.ui.widget.tabbedactivity.DialogTab;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class PaddockSelectionFromMap$$InjectAdapter extends Binding<PaddockSelectionFromMap> implements MembersInjector<PaddockSelectionFromMap>, Provider<PaddockSelectionFromMap> {
  private Binding<User> user;
  private Binding<DomainService> domainService;
  private Binding<DialogTab> supertype;

  public PaddockSelectionFromMap$$InjectAdapter() {
    super("com.obnetec.app.activity.mob.add.PaddockSelectionFromMap", "members/com.obnetec.app.activity.mob.add.PaddockSelectionFromMap", false, PaddockSelectionFromMap.class);
  }

  @Override
  public void attach(Linker linker) {
    user = (Binding<User>) linker.requestBinding("com.obnetec.domain.model.User", PaddockSelectionFromMap.class, getClass().getClassLoader());
    domainService = (Binding<DomainService>) linker.requestBinding("com.obnetec.app.domain.DomainService", PaddockSelectionFromMap.class, getClass().getClassLoader());
    // Requested under the members/ key, which binds DialogTab's field injection rather than a
    // provider of DialogTab instances.
    supertype = (Binding<DialogTab>) linker.requestBinding("members/com.obnetec.ui.widget.tabbedactivity.DialogTab", PaddockSelectionFromMap.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(user);
    injectMembersBindings.add(domainService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public PaddockSelectionFromMap get() {
    // Uses the no-argument constructor, then fills the injected fields before returning it.
    PaddockSelectionFromMap result = new PaddockSelectionFromMap();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PaddockSelectionFromMap object) {
    object.user = user.get();
    object.domainService = domainService.get();
    // Superclass fields are injected after this class's own.
    supertype.injectMembers(object);
  }

}
