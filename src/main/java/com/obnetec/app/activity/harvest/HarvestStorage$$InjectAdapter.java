/*
 * Provides and field-injects HarvestStorage objects for the Dagger object graph. attach must run
 * first: it resolves the bindings for DomainService, User and the DialogTab members, which
 * getDependencies then reports and injectMembers reads. get builds a new instance with the
 * no-argument constructor and fills it through injectMembers, so each call returns a fresh object.
 */
package com.obnetec.app.activity.harvest;

import com.obnetec.app.domain.DomainService;
import com.obnetec.domain.model.User;
import com.obnetec.ui.widget.tabbedactivity.DialogTab;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class HarvestStorage$$InjectAdapter extends Binding<HarvestStorage> implements MembersInjector<HarvestStorage>, Provider<HarvestStorage> {
  private Binding<DomainService> domainService;
  private Binding<User> user;
  private Binding<DialogTab> supertype;

  public HarvestStorage$$InjectAdapter() {
    // Registers under both the provide key and the members key; the false flag marks the binding
    // as not a singleton.
    super("com.obnetec.app.activity.harvest.HarvestStorage", "members/com.obnetec.app.activity.harvest.HarvestStorage", false, HarvestStorage.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    domainService = (Binding<DomainService>) linker.requestBinding("com.obnetec.app.domain.DomainService", HarvestStorage.class, getClass().getClassLoader());
    user = (Binding<User>) linker.requestBinding("com.obnetec.domain.model.User", HarvestStorage.class, getClass().getClassLoader());
    // The supertype binding injects fields declared on DialogTab; it is requested as a library
    // binding that need not have injections of its own.
    supertype = (Binding<DialogTab>) linker.requestBinding("members/com.obnetec.ui.widget.tabbedactivity.DialogTab", HarvestStorage.class, getClass().getClassLoader(), /* mustHaveInjections = */ false, /* library = */ true);
  }

  /**
   * Used internally get dependencies to ensure that the entire object graph is linked correctly.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three go into the members set and none into the get set, because HarvestStorage is built
    // without constructor arguments.
    injectMembersBindings.add(domainService);
    injectMembersBindings.add(user);
    injectMembersBindings.add(supertype);
  }

  @Override
  public HarvestStorage get() {
    HarvestStorage result = new HarvestStorage();
    injectMembers(result);
    return result;
  }

  /**
   * Used internally to inject field dependencies.
   */
  @Override
  public void injectMembers(HarvestStorage object) {
    object.domainService = domainService.get();
    object.user = user.get();
    // Superclass fields are injected after this class's own fields.
    supertype.injectMembers(object);
  }

}
