/*
 * Supplies Dagger field injection for AddChemicalFertiliserFragment. attach resolves five
 * dependency bindings by their class-name keys through the Linker, and getDependencies reports
 * them as members-injection dependencies of this binding. injectMembers then copies each resolved
 * value into the fragment's matching field, and get builds a new fragment and injects it the same
 * way. attach must run before get or injectMembers, because until then every binding field is
 * null.
 */
package com.obnetec.app.ui.fragment;

import com.obnetec.app.album.AlbumService;
import com.obnetec.app.eventbus.Bus;
import com.obnetec.app.services.inventory.ChemicalService;
import com.obnetec.app.ui.factory.ViewFactory;
import com.obnetec.domain.model.User;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@link dagger.internal.Binding binding} for {@code com.obnetec.app.ui.fragment.AddChemicalFertiliserFragment} that performs field injection.
 */
public final class AddChemicalFertiliserFragment$$InjectAdapter extends Binding<AddChemicalFertiliserFragment> implements MembersInjector<AddChemicalFertiliserFragment>, Provider<AddChemicalFertiliserFragment> {
  /**
   * Each field holds the linked binding for one injected dependency; all five stay null until
   * attach assigns them.
   */
  private Binding<Bus> eventBus;
  private Binding<User> user;
  private Binding<ViewFactory> viewFactory;
  private Binding<ChemicalService> chemicalService;
  private Binding<AlbumService> albumService;

  public AddChemicalFertiliserFragment$$InjectAdapter() {
    // Passes the provide key, the members-injection key prefixed with "members/", false so the
    // binding is not a singleton and every get() creates a new fragment, and the class used as the
    // requiring type.
    super("com.obnetec.app.ui.fragment.AddChemicalFertiliserFragment", "members/com.obnetec.app.ui.fragment.AddChemicalFertiliserFragment", false, AddChemicalFertiliserFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    // Each key is the dependency's fully qualified class name, and the fragment class is recorded
    // as the type that requires it, so a missing binding can be reported against it.
    eventBus = (Binding<Bus>)linker.requestBinding("com.obnetec.app.eventbus.Bus", AddChemicalFertiliserFragment.class, getClass().getClassLoader());
    user = (Binding<User>)linker.requestBinding("com.obnetec.domain.model.User", AddChemicalFertiliserFragment.class, getClass().getClassLoader());
    viewFactory = (Binding<ViewFactory>)linker.requestBinding("com.obnetec.app.ui.factory.ViewFactory", AddChemicalFertiliserFragment.class, getClass().getClassLoader());
    chemicalService = (Binding<ChemicalService>)linker.requestBinding("com.obnetec.app.services.inventory.ChemicalService", AddChemicalFertiliserFragment.class, getClass().getClassLoader());
    albumService = (Binding<AlbumService>)linker.requestBinding("com.obnetec.app.album.AlbumService", AddChemicalFertiliserFragment.class, getClass().getClassLoader());
  }

  /**
   * Used internally to get dependencies according to the object graph.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All five go into injectMembersBindings rather than getBindings because they fill fields
    // after construction; the no-argument constructor needs none of them.
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(user);
    injectMembersBindings.add(viewFactory);
    injectMembersBindings.add(chemicalService);
    injectMembersBindings.add(albumService);
  }

  /**
   * Returns a new instance with its {@code @Inject} fields filled in.
   */
  @Override public AddChemicalFertiliserFragment get() {
    AddChemicalFertiliserFragment result = new AddChemicalFertiliserFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects the {@code @Inject} annotated fields of the given instance.
   */
  @Override public void injectMembers(AddChemicalFertiliserFragment object) {
    // get() is called on each dependency binding for every injection, so whether a fragment
    // receives a shared or a fresh instance depends on that dependency's own binding.
    object.eventBus = eventBus.get();
    object.user = user.get();
    object.viewFactory = viewFactory.get();
    object.chemicalService = chemicalService.get();
    object.albumService = albumService.get();
  }
}
