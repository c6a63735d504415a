/*
 * Dagger binding that builds and field-injects DashboardHomeFragment. During linking, attach looks
 * up bindings for the user, account manager and analytics objects. getDependencies reports them
 * for graph checks, and injectMembers copies their current values into the fragment's fields.
 * attach must run before get or injectMembers, because both read the bindings it stores.
 */
package com.obnetec.app.ui.fragment;

import android.accounts.AccountManager;

import com.obnetec.app.module.UserAnalytics;
import com.obnetec.domain.model.User;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@link Binding binding} that injects the {@code @Inject}-annotated fields
 * of the {@link DashboardHomeFragment} class.
 */
public final class DashboardHomeFragment$$InjectAdapter extends Binding<DashboardHomeFragment> implements MembersInjector<DashboardHomeFragment>, Provider<DashboardHomeFragment> {
  private Binding<User> user;
  private Binding<AccountManager> accountManager;
  private Binding<UserAnalytics> userAnalytics;

  public DashboardHomeFragment$$InjectAdapter() {
    // The first key serves provision and the members/ key serves field injection. The false flag
    // marks the binding as not a singleton, so each get builds a new fragment.
    super("com.obnetec.app.ui.fragment.DashboardHomeFragment", "members/com.obnetec.app.ui.fragment.DashboardHomeFragment", false, DashboardHomeFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    user = (Binding<User>) linker.requestBinding("com.obnetec.domain.model.User", DashboardHomeFragment.class, getClass().getClassLoader());
    accountManager = (Binding<AccountManager>) linker.requestBinding("android.accounts.AccountManager", DashboardHomeFragment.class, getClass().getClassLoader());
    userAnalytics = (Binding<UserAnalytics>) linker.requestBinding("com.obnetec.app.module.UserAnalytics", DashboardHomeFragment.class, getClass().getClassLoader());
  }

  /**
   * Used internally to obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only members-injection dependencies are reported, because get builds the fragment with its
    // no-argument constructor.
    injectMembersBindings.add(user);
    injectMembersBindings.add(accountManager);
    injectMembersBindings.add(userAnalytics);
  }

  @Override
  public DashboardHomeFragment get() {
    DashboardHomeFragment result = new DashboardHomeFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(DashboardHomeFragment object) {
    object.user = user.get();
    object.accountManager = accountManager.get();
    object.userAnalytics = userAnalytics.get();
  }

}
