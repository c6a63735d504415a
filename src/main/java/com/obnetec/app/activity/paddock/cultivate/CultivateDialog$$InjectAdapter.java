/*
 * Provides CultivateDialog instances to the dependency graph and fills their injected fields.
 * attach must run first: it asks the linker for bindings of RecordFactory, DomainService and the
 * members injector of AbstractTabbedDialog, and getDependencies reports those three. get builds a
 * dialog with the no-argument constructor and passes it to injectMembers. injectMembers sets the
 * two fields and then lets the superclass binding inject its own members.
 */
package com.obnetec.app.activity.paddock.cultivate;

import com.obnetec.app.domain.DomainService;
import com.obnetec.domain.model.record.RecordFactory;
import com.obnetec.ui.widget.tabbedactivity.AbstractTabbedDialog;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

@SuppressWarnings("ALL")
public final class CultivateDialog$$InjectAdapter extends Binding<CultivateDialog> implements MembersInjector<CultivateDialog>, Provider<CultivateDialog> {
  private Binding<RecordFactory> recordFactory;
  private Binding<DomainService> domainService;
  private Binding<AbstractTabbedDialog> supertype;

  public CultivateDialog$$InjectAdapter() {
    // Registers a key for getting instances and a "members/" key for injecting fields into an
    // existing object; false marks the binding as not a singleton.
    super("com.obnetec.app.activity.paddock.cultivate.CultivateDialog", "members/com.obnetec.app.activity.paddock.cultivate.CultivateDialog", false, CultivateDialog.class);
  }

  @Override
  public void attach(Linker linker) {
    recordFactory = (Binding<RecordFactory>) linker.requestBinding("com.obnetec.domain.model.record.RecordFactory", CultivateDialog.class, getClass().getClassLoader());
    domainService = (Binding<DomainService>) linker.requestBinding("com.obnetec.app.domain.DomainService", CultivateDialog.class, getClass().getClassLoader());
    supertype = (Binding<AbstractTabbedDialog>) linker.requestBinding("members/com.obnetec.ui.widget.tabbedactivity.AbstractTabbedDialog", CultivateDialog.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(recordFactory);
    injectMembersBindings.add(domainService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public CultivateDialog get() {
    CultivateDialog result = new CultivateDialog();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(CultivateDialog object) {
    object.recordFactory = recordFactory.get();
    object.domainService = domainService.get();
    // The superclass members are injected last, after this class's two fields are set.
    supertype.injectMembers(object);
  }

}
