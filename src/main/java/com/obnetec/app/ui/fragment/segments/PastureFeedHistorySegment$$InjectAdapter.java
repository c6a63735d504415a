/*
 * Dagger members-injection binding that fills the four @Inject fields of
 * PastureFeedHistorySegment. The linker first calls attach, which looks up a binding for each
 * dependency by its type-name key. getDependencies then reports those bindings so the graph can
 * link them. Finally injectMembers copies each binding's get() result into the matching field of a
 * segment built elsewhere. attach must run before injectMembers, because until then every binding
 * field is null.
 */
package com.obnetec.app.ui.fragment.segments;

import com.obnetec.app.domain.DomainService;
import com.obnetec.app.services.inventory.InventoryLifeCycleService;
import com.obnetec.app.ui.factory.ViewFactory;
import com.obnetec.domain.model.User;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Injects the members of {@link PastureFeedHistorySegment}.
 */
public final class PastureFeedHistorySegment$$InjectAdapter extends Binding<PastureFeedHistorySegment>
    implements MembersInjector<PastureFeedHistorySegment> {
  private Binding<DomainService> domainService;
  private Binding<InventoryLifeCycleService> inventoryService;
  private Binding<User> user;
  private Binding<ViewFactory> viewFactory;

  public PastureFeedHistorySegment$$InjectAdapter() {
    // No provide key is passed because this binding only injects members. The "members/" key
    // identifies it, and false leaves it unmarked as a singleton.
    super(null, "members/com.obnetec.app.ui.fragment.segments.PastureFeedHistorySegment", false, PastureFeedHistorySegment.class);
  }

  @Override
  public void attach(Linker linker) {
    // get the dependencies of the class
    this.domainService = (Binding<DomainService>)linker.requestBinding("com.obnetec.app.domain.DomainService", PastureFeedHistorySegment.class, getClass().getClassLoader());
    this.inventoryService = (Binding<InventoryLifeCycleService>)linker.requestBinding("com.obnetec.app.services.inventory.InventoryLifeCycleService", PastureFeedHistorySegment.class, getClass().getClassLoader());
    this.user = (Binding<User>)linker.requestBinding("com.obnetec.domain.model.User", PastureFeedHistorySegment.class, getClass().getClassLoader());
    this.viewFactory = (Binding<ViewFactory>)linker.requestBinding("com.obnetec.app.ui.factory.ViewFactory", PastureFeedHistorySegment.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every dependency goes into injectMembersBindings and getBindings stays empty, because the
    // adapter only fills fields and never constructs the segment.
    injectMembersBindings.add(this.domainService);
    injectMembersBindings.add(this.inventoryService);
    injectMembersBindings.add(this.user);
    injectMembersBindings.add(this.viewFactory);
  }

  @Override
  public void injectMembers(PastureFeedHistorySegment object) {
    // Writes straight into the segment's package-visible fields, so those fields cannot be made
    // private without breaking this assignment.
    object.domainService = this.domainService.get();
    object.inventoryService = this.inventoryService.get();
    object.user = this.user.get();
    object.viewFactory = this.viewFactory.get();
  }
}
