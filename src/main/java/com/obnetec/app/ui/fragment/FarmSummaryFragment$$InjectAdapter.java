/*
 * Supplies FarmSummaryFragment instances to the Dagger 1 object graph and fills their injected
 * user and account manager fields. attach resolves both bindings and must run before get or
 * injectMembers, which read them.
 */
package com.obnetec.app.ui.fragment;

import android.accounts.AccountManager;

import com.obnetec.domain.model.User;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A ``Binding&lt;FarmSummaryFragment&gt;`` implementation which injects the fragment's
 * members.
 */
public final class FarmSummaryFragment$$InjectAdapter extends Binding<FarmSummaryFragment> implements MembersInjector<FarmSummaryFragment>, Provider<FarmSummaryFragment> {
  /**
   * Resolved User binding, null until attach runs.
   */
  private Binding<User> user;

  /**
   * Resolved AccountManager binding, null until attach runs.
   */
  private Binding<AccountManager> accountManager;

  public FarmSummaryFragment$$InjectAdapter() {
    // Registered under the fragment's class name and members key; false means not a singleton, so
    // each get constructs a new fragment.
    super("com.obnetec.app.ui.fragment.FarmSummaryFragment", "members/com.obnetec.app.ui.fragment.FarmSummaryFragment", false, FarmSummaryFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    user = (Binding<User>)linker.requestBinding("com.obnetec.domain.model.User", FarmSummaryFragment.class, getClass().getClassLoader());
    accountManager = (Binding<AccountManager>)linker.requestBinding("android.accounts.AccountManager", FarmSummaryFragment.class, getClass().getClassLoader());
  }

  /**
   * Returns the binding's dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both are members dependencies only. The no-arg constructor needs nothing, so getBindings is
    // left empty.
    injectMembersBindings.add(user);
    injectMembersBindings.add(accountManager);
  }

  @Override
  public FarmSummaryFragment get() {
    FarmSummaryFragment result = new FarmSummaryFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(FarmSummaryFragment object) {
    // Each field is set from its binding's get result.
    object.user = user.get();
    object.accountManager = accountManager.get();
  }

}
