/*
 * Dagger binding that builds HarvestDetails and fills its injected field. attach must run first,
 * resolving the DomainService binding and the members binding for the DialogTab superclass.
 * injectMembers assigns domainService and then lets the superclass binding inject inherited
 * members. get creates an instance with the no-argument constructor and injects it the same way.
 */
package com.obnetec.app.activity.harvest;

import com.obnetec.app.domain.DomainService;
import com.obnetec.ui.widget.tabbedactivity.DialogTab;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class HarvestDetails$$InjectAdapter extends Binding<HarvestDetails> implements MembersInjector<HarvestDetails>, Provider<HarvestDetails> {
  private Binding<DomainService> domainService;
  private Binding<DialogTab> supertype;

  public HarvestDetails$$InjectAdapter() {
    // Passes the provider key, the members key, false for not singleton, and the class the binding
    // is required by.
    super("com.obnetec.app.activity.harvest.HarvestDetails", "members/com.obnetec.app.activity.harvest.HarvestDetails", false, HarvestDetails.class);
  }

  @Override public void attach(Linker linker) {
    domainService = (Binding<DomainService>) linker.requestBinding("com.obnetec.app.domain.DomainService", HarvestDetails.class, getClass().getClassLoader());
    // The members binding injects only what DialogTab declares, so the subclass field is set
    // separately in injectMembers.
    supertype = (Binding<DialogTab>) linker.requestBinding("members/com.obnetec.ui.widget.tabbedactivity.DialogTab", HarvestDetails.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(domainService);
    injectMembersBindings.add(supertype);
  }

  @Override public HarvestDetails get() {
    HarvestDetails result = new HarvestDetails();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(HarvestDetails object) {
    object.domainService = domainService.get();
    supertype.injectMembers(object);
  }
}
