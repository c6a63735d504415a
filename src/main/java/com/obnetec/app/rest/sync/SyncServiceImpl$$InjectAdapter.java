package com.obnetec.app.rest.sync;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link SyncServiceImpl}. Injects its dependencies.
 */
public final class SyncServiceImpl$$InjectAdapter extends Binding<SyncServiceImpl> implements Provider<SyncServiceImpl> {
  /**
   * Resolved in attach; get must not be called before linking or this field is null.
   */
  private Binding<SyncStoreFactory> syncStoreFactory;

  public SyncServiceImpl$$InjectAdapter() {
    // The false flag marks this binding as not a singleton, so each get builds a new
    // SyncServiceImpl.
    super("com.obnetec.app.rest.sync.SyncServiceImpl", "members/com.obnetec.app.rest.sync.SyncServiceImpl", false, SyncServiceImpl.class);
  }

  /**
   * Link this binding with its methods dependencies.
   */
  @Override public void attach(Linker linker) {
    syncStoreFactory = (Binding<SyncStoreFactory>) linker.requestBinding("com.obnetec.app.rest.sync.SyncStoreFactory", SyncServiceImpl.class, getClass().getClassLoader());
  }

  /**
   * Add this binding's methods dependencies.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(syncStoreFactory);
  }

  /**
   * Return a fully-initialized {@code T} with all dependencies
   * injected.
   */
  @Override public SyncServiceImpl get() {
    // Each call asks the factory binding for its instance, so whether stores are shared depends on
    // that binding's scope.
    SyncServiceImpl result = new SyncServiceImpl(syncStoreFactory.get());
    return result;
  }

}
