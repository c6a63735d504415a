/*
 * Builds Sowing objects for the Dagger 1 runtime and fills their injected fields. attach asks the
 * Linker for bindings to RecordFactory, to DomainService and to the members of
 * AbstractTabbedDialog. getDependencies then reports those three as member-injection dependencies.
 * get creates a Sowing with its no-argument constructor and passes it to injectMembers.
 * injectMembers sets the two fields from their bindings and lets the supertype binding fill the
 * inherited ones. attach has to run before get or injectMembers, because until then all three
 * binding fields are null.
 */
package com.obnetec.app.activity.sowing;

import com.obnetec.app.domain.DomainService;
import com.obnetec.domain.model.record.RecordFactory;
import com.obnetec.ui.widget.tabbedactivity.AbstractTabbedDialog;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Binding class for Sowing dialog.
 */
public final class Sowing$$InjectAdapter extends Binding<Sowing> implements MembersInjector<Sowing>, Provider<Sowing> {
  private Binding<RecordFactory> recordFactory;
  private Binding<DomainService> domainService;
  private Binding<AbstractTabbedDialog> supertype;

  public Sowing$$InjectAdapter() {
    // Passes the provide key, the members key, false for the singleton flag, and the class that
    // requires these bindings.
    super("com.obnetec.app.activity.sowing.Sowing", "members/com.obnetec.app.activity.sowing.Sowing", false, Sowing.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    recordFactory = (Binding<RecordFactory>)linker.requestBinding("com.obnetec.domain.model.record.RecordFactory", Sowing.class, getClass().getClassLoader());
    domainService = (Binding<DomainService>)linker.requestBinding("com.obnetec.app.domain.DomainService", Sowing.class, getClass().getClassLoader());
    // Requests a members-only binding keyed by the supertype's members key, so fields declared in
    // AbstractTabbedDialog are injected as well.
    supertype = (Binding<AbstractTabbedDialog>)linker.requestBinding("members/com.obnetec.ui.widget.tabbedactivity.AbstractTabbedDialog", Sowing.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(recordFactory);
    injectMembersBindings.add(domainService);
    injectMembersBindings.add(supertype);
  }

  @Override public Sowing get() {
    Sowing result = new Sowing();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(Sowing object) {
    object.recordFactory = recordFactory.get();
    object.domainService = domainService.get();
    // Runs after the subclass fields are set and injects the inherited fields on the same object.
    supertype.injectMembers(object);
  }
}
