/*
 * Lets Dagger create a ReadHayOrGrainFragment and fill its injected fields. attach looks up a
 * binding for each of the six injected types by key through the Linker. getDependencies reports
 * those bindings as members-injection dependencies, and injectMembers copies each binding's value
 * into the matching package-visible field of the fragment. attach has to run before get or
 * injectMembers, because the binding fields stay null until then.
 */
package com.obnetec.app.ui.fragment;

import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.album.AlbumService;
import com.obnetec.app.domain.DomainAsync;
import com.obnetec.app.domain.DomainService;
import com.obnetec.app.eventbus.Bus;
import com.obnetec.domain.model.User;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding} generated for:
 * {@code com.obnetec.app.ui.fragment.ReadHayOrGrainFragment}.
 */
public final class ReadHayOrGrainFragment$$InjectAdapter extends Binding<ReadHayOrGrainFragment> implements MembersInjector<ReadHayOrGrainFragment>, Provider<ReadHayOrGrainFragment> {
  /**
   * Each field is null until attach resolves it, and it is read only by getDependencies and
   * injectMembers.
   */
  private Binding<Bus> eventbus;
  private Binding<User> user;
  private Binding<DomainAsync> domainAsync;
  private Binding<DomainService> domainService;
  private Binding<ObnetecApplication> application;
  private Binding<AlbumService> albumService;

  public ReadHayOrGrainFragment$$InjectAdapter() {
    // The first key is used when a fragment is asked for as a value, the "members/" key when an
    // existing one is only field-injected. NOT_SINGLETON means every get call builds a new
    // fragment instead of reusing one.
    super("com.obnetec.app.ui.fragment.ReadHayOrGrainFragment", "members/com.obnetec.app.ui.fragment.ReadHayOrGrainFragment", NOT_SINGLETON, ReadHayOrGrainFragment.class);
  }

  /**
   * Used internally by Dagger to fill in the injection {@link Binding Bindings} for a
   * {@code com.obnetec.app.ui.fragment.ReadHayOrGrainFragment}.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    // Each request names the fragment class as the requester and uses this adapter's class loader,
    // so the Linker can resolve the type from the same loader.
    eventbus = (Binding<Bus>)linker.requestBinding("com.obnetec.app.eventbus.Bus", ReadHayOrGrainFragment.class, getClass().getClassLoader());
    user = (Binding<User>)linker.requestBinding("com.obnetec.domain.model.User", ReadHayOrGrainFragment.class, getClass().getClassLoader());
    domainAsync = (Binding<DomainAsync>)linker.requestBinding("com.obnetec.app.domain.DomainAsync", ReadHayOrGrainFragment.class, getClass().getClassLoader());
    domainService = (Binding<DomainService>)linker.requestBinding("com.obnetec.app.domain.DomainService", ReadHayOrGrainFragment.class, getClass().getClassLoader());
    application = (Binding<ObnetecApplication>)linker.requestBinding("com.obnetec.app.ObnetecApplication", ReadHayOrGrainFragment.class, getClass().getClassLoader());
    albumService = (Binding<AlbumService>)linker.requestBinding("com.obnetec.app.album.AlbumService", ReadHayOrGrainFragment.class, getClass().getClassLoader());
  }

  /**
   * Adds the bindings needed to inject the members of a
   * {@code com.obnetec.app.ui.fragment.ReadHayOrGrainFragment}.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All six bindings go into the members-injection set and none into getBindings, because get
    // builds the fragment with its no-argument constructor and needs nothing more.
    injectMembersBindings.add(eventbus);
    injectMembersBindings.add(user);
    injectMembersBindings.add(domainAsync);
    injectMembersBindings.add(domainService);
    injectMembersBindings.add(application);
    injectMembersBindings.add(albumService);
  }

  /**
   * Returns a newly-created ReadHayOrGrainFragment with its members injected.
   */
  @Override
  public ReadHayOrGrainFragment get() {
    // Construction and injection happen together here, so a fragment from get already has every
    // injected field set.
    ReadHayOrGrainFragment result = new ReadHayOrGrainFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Used internally by Dagger to inject the fields of the given object. The injected {@code object} retains no
   * reference to the injector.
   */
  @Override
  public void injectMembers(ReadHayOrGrainFragment object) {
    // Each assignment asks its own binding for a value independently, so the order of these six
    // lines has no effect.
    object.eventbus = eventbus.get();
    object.user = user.get();
    object.domainAsync = domainAsync.get();
    object.domainService = domainService.get();
    object.application = application.get();
    object.albumService = albumService.get();
  }
}
