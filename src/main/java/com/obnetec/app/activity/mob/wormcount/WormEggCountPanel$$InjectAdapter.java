/*
 * Supplies WormEggCountPanel instances to the Dagger object graph and fills their injected fields.
 * The linker first calls attach, which resolves bindings for the record factory, the transaction
 * factory, the domain service and DialogTab's own members. getDependencies then reports all four
 * so the graph can link them. After that, get builds a panel, and injectMembers copies one value
 * from each binding into the panel's package-private fields before passing it to DialogTab's
 * binding.
 */
package com.obnetec.app.activity.mob.wormcount;

import com.obnetec.app.domain.DomainService;
import com.obnetec.domain.model.record.RecordFactory;
import com.obnetec.domain.persistence.TransactionFactory;
import com.obnetec.ui.widget.tabbedactivity.DialogTab;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class WormEggCountPanel$$InjectAdapter extends Binding<WormEggCountPanel>
        implements MembersInjector<WormEggCountPanel>, Provider<WormEggCountPanel> {
  private Binding<RecordFactory> recordFactory;
  private Binding<TransactionFactory> transactionFactory;
  private Binding<DomainService> domainService;
  private Binding<DialogTab> supertype;

  public WormEggCountPanel$$InjectAdapter() {
    // The provide key and the members key both name the panel, and false marks it as not a
    // singleton, so every get() builds a new panel.
    super("com.obnetec.app.activity.mob.wormcount.WormEggCountPanel", "members/com.obnetec.app.activity.mob.wormcount.WormEggCountPanel", false, WormEggCountPanel.class);
  }

  @Override
  public void attach(Linker linker) {
    recordFactory = (Binding<RecordFactory>) linker.requestBinding("com.obnetec.domain.model.record.RecordFactory", WormEggCountPanel.class, getClass().getClassLoader());
    transactionFactory = (Binding<TransactionFactory>) linker.requestBinding("com.obnetec.domain.persistence.TransactionFactory", WormEggCountPanel.class, getClass().getClassLoader());
    domainService = (Binding<DomainService>) linker.requestBinding("com.obnetec.app.domain.DomainService", WormEggCountPanel.class, getClass().getClassLoader());
    // Requested under its members key, so this binding only fills DialogTab's own injected fields
    // and never constructs a DialogTab.
    supertype = (Binding<DialogTab>) linker.requestBinding("members/com.obnetec.ui.widget.tabbedactivity.DialogTab", WormEggCountPanel.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The panel is built with a no-argument constructor, so every dependency goes into the members
    // set and the get set stays empty.
    injectMembersBindings.add(recordFactory);
    injectMembersBindings.add(transactionFactory);
    injectMembersBindings.add(domainService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public WormEggCountPanel get() {
    WormEggCountPanel result = new WormEggCountPanel();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(WormEggCountPanel object) {
    object.recordFactory = recordFactory.get();
    object.transactionFactory = transactionFactory.get();
    object.domainService = domainService.get();
    // Runs after the panel's own fields are set, so the superclass fields are filled last.
    supertype.injectMembers(object);
  }

}
