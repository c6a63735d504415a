/*
 * Dagger binding that builds SyncStoreFactory: attach resolves the five constructor dependencies
 * by key through the Linker, getDependencies reports them for graph checks, and get pulls each
 * value and calls the constructor. attach must run before get, since the dependency fields stay
 * null until then.
 */
package com.obnetec.app.rest.sync;

import android.accounts.AccountManager;
import android.content.Context;

import com.obnetec.app.rest.api.remote.RemoteVersionService;
import com.obnetec.domain.model.User;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import retrofit.Endpoint;

/**
 * A binding for {@link SyncStoreFactory}. Injects its dependencies.
 */
public final class SyncStoreFactory$$InjectAdapter extends Binding<SyncStoreFactory> implements Provider<SyncStoreFactory> {
  /**
   * One binding per constructor parameter, filled by attach.
   */
  private Binding<User> user;
  private Binding<Endpoint> endpoint;
  private Binding<Context> context;
  private Binding<RemoteVersionService> remoteVersionService;
  private Binding<AccountManager> accountManager;

  public SyncStoreFactory$$InjectAdapter() {
    super("com.obnetec.app.rest.sync.SyncStoreFactory", "members/com.obnetec.app.rest.sync.SyncStoreFactory", false, SyncStoreFactory.class);
  }

  /**
   * Link this binding with its methods dependencies.
   */
  @Override public void attach(Linker linker) {
    // Each key string is the fully qualified type name and must match the key under which that
    // type is provided to the graph.
    user = (Binding<User>) linker.requestBinding("com.obnetec.domain.model.User", SyncStoreFactory.class, getClass().getClassLoader());
    endpoint = (Binding<Endpoint>) linker.requestBinding("retrofit.Endpoint", SyncStoreFactory.class, getClass().getClassLoader());
    context = (Binding<Context>) linker.requestBinding("android.content.Context", SyncStoreFactory.class, getClass().getClassLoader());
    remoteVersionService = (Binding<RemoteVersionService>) linker.requestBinding("com.obnetec.app.rest.api.remote.RemoteVersionService", SyncStoreFactory.class, getClass().getClassLoader());
    accountManager = (Binding<AccountManager>) linker.requestBinding("android.accounts.AccountManager", SyncStoreFactory.class, getClass().getClassLoader());
  }

  /**
   * Add this binding's methods dependencies.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(user);
    getBindings.add(endpoint);
    getBindings.add(context);
    getBindings.add(remoteVersionService);
    getBindings.add(accountManager);
  }

  /**
   * Return a fully-initialized {@code T} with all dependencies
   * injected.
   */
  @Override public SyncStoreFactory get() {
    // Arguments are passed in the constructor's parameter order; each call creates a new
    // SyncStoreFactory, which in turn builds a fresh set of stores.
    SyncStoreFactory result = new SyncStoreFactory(user.get(), endpoint.get(), context.get(), remoteVersionService.get(), accountManager.get());
    return result;
  }

}
