package com.obnetec.app.activity;

import android.accounts.AccountManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@link Binding} implementation which injects
 * dependencies into the fields of {@link SplashPage}.
 */
public final class SplashPage$$InjectAdapter extends Binding<SplashPage> implements MembersInjector<SplashPage>, Provider<SplashPage> {
  private Binding<AccountManager> accountManager;

  public SplashPage$$InjectAdapter() {
    // Keys name SplashPage for providing and members injection; false means not a singleton.
    super("com.obnetec.app.activity.SplashPage", "members/com.obnetec.app.activity.SplashPage", false, SplashPage.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override public void attach(Linker linker) {
    // The AccountManager binding is resolved by its fully qualified class name at link time.
    accountManager = (Binding<AccountManager>) linker.requestBinding("android.accounts.AccountManager", SplashPage.class, getClass().getClassLoader());
  }

  /**
   * Used internally to get a complete list of the unique
   * dependencies for this binding.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // AccountManager is the sole field dependency, registered as a members-injection binding.
    injectMembersBindings.add(accountManager);
  }

  /**
   * Returns an instance of the injectable type, with all requested
   * dependencies injected into their matching fields.
   */
  @Override public SplashPage get() {
    SplashPage result = new SplashPage();
    injectMembers(result);
    return result;
  }

  /**
   * Injects dependencies into the fields of {@code object}.
   */
  @Override public void injectMembers(SplashPage object) {
    // Assigns directly, which requires the field to be non-private and in this package.
    object.accountManager = accountManager.get();
  }

}
