/*
 * Supplies SaleRecordsListFragment to the Dagger object graph. attach resolves the User and
 * DomainService bindings by key, and getDependencies reports them as members-injection
 * dependencies. injectMembers then copies their current values into the fragment's fields. attach
 * must run before get or injectMembers, because both read the bindings that attach fills in.
 */
package com.obnetec.app.ui.fragment;

import com.obnetec.app.domain.DomainService;
import com.obnetec.domain.model.User;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class SaleRecordsListFragment$$InjectAdapter extends Binding<SaleRecordsListFragment> implements MembersInjector<SaleRecordsListFragment>, Provider<SaleRecordsListFragment> {
  private Binding<User> user;
  private Binding<DomainService> domainService;

  public SaleRecordsListFragment$$InjectAdapter() {
    // The false flag marks this binding as not a singleton, so each get() call builds a fresh
    // fragment.
    super("com.obnetec.app.ui.fragment.SaleRecordsListFragment", "members/com.obnetec.app.ui.fragment.SaleRecordsListFragment", false, SaleRecordsListFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    user = (Binding<User>) linker.requestBinding("com.obnetec.domain.model.User", SaleRecordsListFragment.class, getClass().getClassLoader());
    domainService = (Binding<DomainService>) linker.requestBinding("com.obnetec.app.domain.DomainService", SaleRecordsListFragment.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both go into injectMembersBindings rather than getBindings because they feed fields, not a
    // constructor.
    injectMembersBindings.add(user);
    injectMembersBindings.add(domainService);
  }

  @Override
  public SaleRecordsListFragment get() {
    SaleRecordsListFragment result = new SaleRecordsListFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SaleRecordsListFragment object) {
    object.user = user.get();
    object.domainService = domainService.get();
  }

}
