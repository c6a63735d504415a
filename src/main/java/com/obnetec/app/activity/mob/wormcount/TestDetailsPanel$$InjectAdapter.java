/*
 * Supplies TestDetailsPanel instances for the Dagger object graph and fills their record factory,
 * transaction factory and domain service fields. The linker first calls attach to resolve the four
 * bindings. After that, get creates a panel with the no-argument constructor and hands it to
 * injectMembers. Members inherited from DialogTab are injected last, through the supertype's
 * members binding. Until attach has run, every binding field is null, and get or injectMembers
 * would fail.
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

public final class TestDetailsPanel$$InjectAdapter extends Binding<TestDetailsPanel> implements MembersInjector<TestDetailsPanel>, Provider<TestDetailsPanel> {
  private Binding<RecordFactory> recordFactory;

  private Binding<TransactionFactory> transactionFactory;

  private Binding<DomainService> domainService;

  private Binding<DialogTab> supertype;

  public TestDetailsPanel$$InjectAdapter() {
    // Registers both the provide key and the members-injection key. The false flag makes the
    // binding non-singleton, so each get call returns a new panel.
    super("com.obnetec.app.activity.mob.wormcount.TestDetailsPanel", "members/com.obnetec.app.activity.mob.wormcount.TestDetailsPanel", false, TestDetailsPanel.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    recordFactory = (Binding<RecordFactory>) linker.requestBinding("com.obnetec.domain.model.record.RecordFactory", TestDetailsPanel.class, getClass().getClassLoader());
    transactionFactory = (Binding<TransactionFactory>) linker.requestBinding("com.obnetec.domain.persistence.TransactionFactory", TestDetailsPanel.class, getClass().getClassLoader());
    domainService = (Binding<DomainService>) linker.requestBinding("com.obnetec.app.domain.DomainService", TestDetailsPanel.class, getClass().getClassLoader());
    // The parent is requested by its members key only, with flags that let DialogTab resolve even
    // if it declares no injected fields of its own.
    supertype = (Binding<DialogTab>) linker.requestBinding("members/com.obnetec.ui.widget.tabbedactivity.DialogTab", TestDetailsPanel.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All four bindings go into the members set. The provide set stays empty because construction
    // takes no arguments.
    injectMembersBindings.add(recordFactory);
    injectMembersBindings.add(transactionFactory);
    injectMembersBindings.add(domainService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public TestDetailsPanel get() {
    TestDetailsPanel result = new TestDetailsPanel();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(TestDetailsPanel object) {
    object.recordFactory = recordFactory.get();
    object.transactionFactory = transactionFactory.get();
    object.domainService = domainService.get();
    // Runs after the subclass's own fields are assigned.
    supertype.injectMembers(object);
  }

}
