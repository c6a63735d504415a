package com.obnetec.app.activity.treatment;

import com.obnetec.app.domain.DomainService;
import com.obnetec.app.services.inventory.InventoryLifeCycleService;
import com.obnetec.domain.model.record.RecordFactory;
import com.obnetec.ui.widget.tabbedactivity.AbstractTabbedDialog;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Binding that creates {@code PaddockTreatment} instances and injects their
 * fields, including the field injections of the supertype.
 */
public final class PaddockTreatment$$InjectAdapter extends Binding<PaddockTreatment> implements MembersInjector<PaddockTreatment>, Provider<PaddockTreatment> {
  /**
   * These bindings stay null until attach() has run. get() and injectMembers() depend on it having
   * run first.
   */
  private Binding<RecordFactory> recordFactory;
  private Binding<DomainService> domainService;
  private Binding<InventoryLifeCycleService> inventoryService;
  private Binding<AbstractTabbedDialog> supertype;

  public PaddockTreatment$$InjectAdapter() {
    // NOT_SINGLETON means every get() builds a new PaddockTreatment. The second key is the
    // members-only key that other adapters request.
    super("com.obnetec.app.activity.treatment.PaddockTreatment", "members/com.obnetec.app.activity.treatment.PaddockTreatment", NOT_SINGLETON, PaddockTreatment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    recordFactory = (Binding<RecordFactory>)linker.requestBinding("com.obnetec.domain.model.record.RecordFactory", PaddockTreatment.class, getClass().getClassLoader());
    domainService = (Binding<DomainService>)linker.requestBinding("com.obnetec.app.domain.DomainService", PaddockTreatment.class, getClass().getClassLoader());
    inventoryService = (Binding<InventoryLifeCycleService>)linker.requestBinding("com.obnetec.app.services.inventory.InventoryLifeCycleService", PaddockTreatment.class, getClass().getClassLoader());
    // The base class is requested by its members-only key, so its own @Inject fields are filled
    // too.
    supertype = (Binding<AbstractTabbedDialog>)linker.requestBinding("members/com.obnetec.ui.widget.tabbedactivity.AbstractTabbedDialog", PaddockTreatment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to gather the injectMembers dependencies for this binding.
   *
   * @param injectMembersBindings the collection of injectMembers dependencies that should be
   *                    populated by this method.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All four are member dependencies. The no-argument constructor needs none.
    injectMembersBindings.add(recordFactory);
    injectMembersBindings.add(domainService);
    injectMembersBindings.add(inventoryService);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a fully-injected instance of {@code PaddockTreatment}.
   */
  @Override
  public PaddockTreatment get() {
    // The instance is fully injected before it is returned. A caller never sees null service
    // fields.
    PaddockTreatment result = new PaddockTreatment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying its dependencies.
   *
   * @param object an instance that has dependencies to be injected into.
   */
  @Override
  public void injectMembers(PaddockTreatment object) {
    // This class's three fields are set first, then the base class's fields through the supertype
    // binding.
    object.recordFactory = recordFactory.get();
    object.domainService = domainService.get();
    object.inventoryService = inventoryService.get();
    supertype.injectMembers(object);
  }
}
