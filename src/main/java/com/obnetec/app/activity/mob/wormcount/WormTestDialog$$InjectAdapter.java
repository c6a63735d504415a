/*
 * Lets Dagger's runtime object graph create and inject WormTestDialog through direct field
 * assignments. attach must run first: it asks the Linker for bindings of the seven injected types,
 * plus the members binding of AbstractTabbedDialog, each looked up by its string key with this
 * class named as the requester. getDependencies reports all eight as members-injection
 * dependencies so that the graph can check them. injectMembers then fills the dialog's fields from
 * those bindings and passes the object on to the supertype binding, and get builds a dialog with
 * its no-argument constructor before injecting it.
 */
package com.obnetec.app.activity.mob.wormcount;

import com.obnetec.app.domain.DomainService;
import com.obnetec.app.domain.MobRecordService;
import com.obnetec.app.services.inventory.InventoryLifeCycleService;
import com.obnetec.app.services.mob.MobStateService;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.record.RecordFactory;
import com.obnetec.domain.persistence.TransactionFactory;
import com.obnetec.ui.widget.tabbedactivity.AbstractTabbedDialog;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A class for Dagger to help inject WormTestDialog
 */
public final class WormTestDialog$$InjectAdapter extends Binding<WormTestDialog>
   implements MembersInjector<WormTestDialog>, Provider<WormTestDialog> {
  /**
   * Each field starts null and is set by attach. Calling injectMembers or get before linking fails
   * on these.
   */
  private Binding<User> user;

  private Binding<RecordFactory> recordFactory;

  private Binding<DomainService> domainService;

  private Binding<MobStateService> mobStateService;

  private Binding<InventoryLifeCycleService> inventoryService;

  private Binding<TransactionFactory> transactionFactory;

  private Binding<MobRecordService> mobRecordService;

  /**
   * The members binding of the base class, used so its own injectable fields are filled too.
   */
  private Binding<AbstractTabbedDialog> supertype;

  public WormTestDialog$$InjectAdapter() {
    // Passes the provide key, the members key, false to mark the binding as not singleton, and the
    // dialog class as the requester.
    super("com.obnetec.app.activity.mob.wormcount.WormTestDialog", "members/com.obnetec.app.activity.mob.wormcount.WormTestDialog", false, WormTestDialog.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    // Keys are fully qualified type names. The class loader of this adapter is used to find the
    // matching binding for each key.
    user = (Binding<User>)linker.requestBinding("com.obnetec.domain.model.User", WormTestDialog.class, getClass().getClassLoader());
    recordFactory = (Binding<RecordFactory>)linker.requestBinding("com.obnetec.domain.model.record.RecordFactory", WormTestDialog.class, getClass().getClassLoader());
    domainService = (Binding<DomainService>)linker.requestBinding("com.obnetec.app.domain.DomainService", WormTestDialog.class, getClass().getClassLoader());
    mobStateService = (Binding<MobStateService>)linker.requestBinding("com.obnetec.app.services.mob.MobStateService", WormTestDialog.class, getClass().getClassLoader());
    inventoryService = (Binding<InventoryLifeCycleService>)linker.requestBinding("com.obnetec.app.services.inventory.InventoryLifeCycleService", WormTestDialog.class, getClass().getClassLoader());
    transactionFactory = (Binding<TransactionFactory>)linker.requestBinding("com.obnetec.domain.persistence.TransactionFactory", WormTestDialog.class, getClass().getClassLoader());
    mobRecordService = (Binding<MobRecordService>)linker.requestBinding("com.obnetec.app.domain.MobRecordService", WormTestDialog.class, getClass().getClassLoader());
    // The base class is requested by its members key. The two trailing flags let it have no
    // injectable members of its own and mark the binding as a library one.
    supertype = (Binding<AbstractTabbedDialog>)linker.requestBinding("members/com.obnetec.ui.widget.tabbedactivity.AbstractTabbedDialog", WormTestDialog.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect dependencies of the injected bindings.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All eight bindings go into injectMembersBindings and none into getBindings, because the
    // dialog is built by its plain constructor and only its fields are injected.
    injectMembersBindings.add(user);
    injectMembersBindings.add(recordFactory);
    injectMembersBindings.add(domainService);
    injectMembersBindings.add(mobStateService);
    injectMembersBindings.add(inventoryService);
    injectMembersBindings.add(transactionFactory);
    injectMembersBindings.add(mobRecordService);
    injectMembersBindings.add(supertype);
  }

  /**
   * Injects the fields annotated with <code>@Inject</code>,
   * then the members of the supertype.
   */
  @Override
  public void injectMembers(WormTestDialog object) {
    // Each get call returns whatever the bound provider supplies, so a scoped binding shares its
    // instance across dialogs and an unscoped one yields a new object each time.
    object.user = user.get();
    object.recordFactory = recordFactory.get();
    object.domainService = domainService.get();
    object.mobStateService = mobStateService.get();
    object.inventoryService = inventoryService.get();
    object.transactionFactory = transactionFactory.get();
    object.mobRecordService = mobRecordService.get();
    // The base class is injected after this class's fields, so AbstractTabbedDialog members are
    // filled last.
    supertype.injectMembers(object);
  }

  /**
   * Creates a new WormTestDialog with its members injected.
   */
  @Override
  public WormTestDialog get() {
    // The dialog is created with no arguments. Its injected fields stay null until the next line
    // runs.
    WormTestDialog result = new WormTestDialog();
    injectMembers(result);
    return result;
  }
}
