/*
 * Builds ReadChemicalOrFertiliserFragment instances and fills their injected fields for the Dagger
 * object graph. attach() resolves one binding per dependency through the Linker, getDependencies()
 * reports those bindings to the graph, and get() or injectMembers() then reads each binding into
 * the matching fragment field. attach() must run before get() or injectMembers(), because the six
 * binding fields stay null until then.
 */
package com.obnetec.app.ui.fragment;

import com.obnetec.app.album.AlbumService;
import com.obnetec.app.domain.DomainAsync;
import com.obnetec.app.domain.DomainService;
import com.obnetec.app.eventbus.Bus;
import com.obnetec.app.ui.factory.ViewFactory;
import com.obnetec.domain.model.User;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code javax.inject.Provider} implementation that will inject instances of type
 * {@link com.obnetec.app.ui.fragment.ReadChemicalOrFertiliserFragment}.
 * It provides instances of the class and it injects all the injectable fields of the instances it provides.
 */
public final class ReadChemicalOrFertiliserFragment$$InjectAdapter extends Binding<ReadChemicalOrFertiliserFragment> implements MembersInjector<ReadChemicalOrFertiliserFragment>, Provider<ReadChemicalOrFertiliserFragment> {
  private Binding<Bus> eventBus;
  private Binding<User> user;
  private Binding<ViewFactory> viewfactory;
  private Binding<DomainAsync> domainAsync;
  private Binding<DomainService> domainService;
  private Binding<AlbumService> albumService;

  public ReadChemicalOrFertiliserFragment$$InjectAdapter() {
    // The arguments are the provide key, the members-injection key, a non-singleton flag and the
    // class that needs the binding. Because the flag is false, each get() builds a new fragment.
    super("com.obnetec.app.ui.fragment.ReadChemicalOrFertiliserFragment", "members/com.obnetec.app.ui.fragment.ReadChemicalOrFertiliserFragment", false, ReadChemicalOrFertiliserFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    // Each request names the fragment class as the class that needs the binding and loads it with
    // this adapter's class loader.
    eventBus = (Binding<Bus>) linker.requestBinding("com.obnetec.app.eventbus.Bus", ReadChemicalOrFertiliserFragment.class, getClass().getClassLoader());
    user = (Binding<User>) linker.requestBinding("com.obnetec.domain.model.User", ReadChemicalOrFertiliserFragment.class, getClass().getClassLoader());
    viewfactory = (Binding<ViewFactory>) linker.requestBinding("com.obnetec.app.ui.factory.ViewFactory", ReadChemicalOrFertiliserFragment.class, getClass().getClassLoader());
    domainAsync = (Binding<DomainAsync>) linker.requestBinding("com.obnetec.app.domain.DomainAsync", ReadChemicalOrFertiliserFragment.class, getClass().getClassLoader());
    domainService = (Binding<DomainService>) linker.requestBinding("com.obnetec.app.domain.DomainService", ReadChemicalOrFertiliserFragment.class, getClass().getClassLoader());
    albumService = (Binding<AlbumService>) linker.requestBinding("com.obnetec.app.album.AlbumService", ReadChemicalOrFertiliserFragment.class, getClass().getClassLoader());
  }

  /**
   * Used internally to collect dependencies of this binding's dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All six go into the members-injection set and none into getBindings, because the fragment is
    // built with its no-argument constructor and only its fields are injected.
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(user);
    injectMembersBindings.add(viewfactory);
    injectMembersBindings.add(domainAsync);
    injectMembersBindings.add(domainService);
    injectMembersBindings.add(albumService);
  }

  /*
   * Creates a new instance and injects its members.
   * @see javax.inject.Provider#get()
   */
  @Override
  public ReadChemicalOrFertiliserFragment get() {
    ReadChemicalOrFertiliserFragment result = new ReadChemicalOrFertiliserFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ReadChemicalOrFertiliserFragment object) {
    // Each value comes from its binding's get(), so scoping decides whether the fragment shares an
    // instance with other classes.
    object.eventBus = eventBus.get();
    object.user = user.get();
    object.viewfactory = viewfactory.get();
    object.domainAsync = domainAsync.get();
    object.domainService = domainService.get();
    object.albumService = albumService.get();
  }

}
