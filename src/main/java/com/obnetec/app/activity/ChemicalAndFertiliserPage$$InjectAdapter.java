/*
 * Dagger adapter that builds ChemicalAndFertiliserPage and fills its six injected fields. attach
 * looks up one Binding per field from the Linker by its class-name key, and getDependencies
 * reports those bindings so the graph can link them. injectMembers then copies each binding's
 * value into the matching field, and get creates a new page and injects it. attach must run before
 * get or injectMembers, because the binding fields stay null until then.
 */
package com.obnetec.app.activity;

import com.obnetec.app.album.AlbumService;
import com.obnetec.app.domain.DomainAsync;
import com.obnetec.app.eventbus.Bus;
import com.obnetec.app.module.UserAnalytics;
import com.obnetec.app.services.inventory.InventoryLifeCycleService;
import com.obnetec.domain.model.User;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ChemicalAndFertiliserPage$$InjectAdapter extends Binding<ChemicalAndFertiliserPage> implements MembersInjector<ChemicalAndFertiliserPage>, Provider<ChemicalAndFertiliserPage> {
  private Binding<DomainAsync> domainAsync;
  private Binding<User> user;
  private Binding<Bus> eventBus;
  private Binding<InventoryLifeCycleService> inventoryLifeCycleService;
  private Binding<UserAnalytics> userAnalytics;
  private Binding<AlbumService> albumService;

  public ChemicalAndFertiliserPage$$InjectAdapter() {
    // The two keys are the provide key and the members key, and false marks the binding as not a
    // singleton, so each get call returns a new page.
    super("com.obnetec.app.activity.ChemicalAndFertiliserPage", "members/com.obnetec.app.activity.ChemicalAndFertiliserPage", false, ChemicalAndFertiliserPage.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Each request names the page class as the requester and uses this adapter's class loader to
    // resolve the key.
    domainAsync = (Binding<DomainAsync>) linker.requestBinding("com.obnetec.app.domain.DomainAsync", ChemicalAndFertiliserPage.class, getClass().getClassLoader());
    user = (Binding<User>) linker.requestBinding("com.obnetec.domain.model.User", ChemicalAndFertiliserPage.class, getClass().getClassLoader());
    eventBus = (Binding<Bus>) linker.requestBinding("com.obnetec.app.eventbus.Bus", ChemicalAndFertiliserPage.class, getClass().getClassLoader());
    inventoryLifeCycleService = (Binding<InventoryLifeCycleService>) linker.requestBinding("com.obnetec.app.services.inventory.InventoryLifeCycleService", ChemicalAndFertiliserPage.class, getClass().getClassLoader());
    userAnalytics = (Binding<UserAnalytics>) linker.requestBinding("com.obnetec.app.module.UserAnalytics", ChemicalAndFertiliserPage.class, getClass().getClassLoader());
    albumService = (Binding<AlbumService>) linker.requestBinding("com.obnetec.app.album.AlbumService", ChemicalAndFertiliserPage.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All six bindings go in the members set and none go in getBindings, because the page is built
    // with its no-argument constructor.
    injectMembersBindings.add(domainAsync);
    injectMembersBindings.add(user);
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(inventoryLifeCycleService);
    injectMembersBindings.add(userAnalytics);
    injectMembersBindings.add(albumService);
  }

  @Override
  public ChemicalAndFertiliserPage get() {
    ChemicalAndFertiliserPage result = new ChemicalAndFertiliserPage();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ChemicalAndFertiliserPage object) {
    // The fields are assigned directly, so they must stay visible to this package in the page.
    object.domainAsync = domainAsync.get();
    object.user = user.get();
    object.eventBus = eventBus.get();
    object.inventoryLifeCycleService = inventoryLifeCycleService.get();
    object.userAnalytics = userAnalytics.get();
    object.albumService = albumService.get();
  }
}
