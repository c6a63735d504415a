/*
 * Supplies SaleRecordsNewRecordFragment to the Dagger graph. attach resolves MobMovementService
 * and User, plus a members-only binding for AbstractSaleRecordsRecordFragment. injectMembers sets
 * this class's two fields and then lets that supertype binding fill the inherited ones. attach
 * must run before get or injectMembers, since both read these bindings.
 */
package com.obnetec.app.ui.fragment;

import com.obnetec.app.services.mob.MobMovementService;
import com.obnetec.domain.model.User;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class SaleRecordsNewRecordFragment$$InjectAdapter extends Binding<SaleRecordsNewRecordFragment> implements MembersInjector<SaleRecordsNewRecordFragment>, Provider<SaleRecordsNewRecordFragment> {
  private Binding<AbstractSaleRecordsRecordFragment> supertype;
  private Binding<MobMovementService> mobMovementService;
  private Binding<User> user;

  public SaleRecordsNewRecordFragment$$InjectAdapter() {
    // Not a singleton: every get() constructs and injects a new fragment.
    super("com.obnetec.app.ui.fragment.SaleRecordsNewRecordFragment", "members/com.obnetec.app.ui.fragment.SaleRecordsNewRecordFragment", false, SaleRecordsNewRecordFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    mobMovementService = (Binding<MobMovementService>) linker.requestBinding("com.obnetec.app.services.mob.MobMovementService", SaleRecordsNewRecordFragment.class, getClass().getClassLoader());
    user = (Binding<User>) linker.requestBinding("com.obnetec.domain.model.User", SaleRecordsNewRecordFragment.class, getClass().getClassLoader());
    // The members/ key asks for the superclass's field injector rather than a provider, since the
    // abstract class is never constructed on its own.
    supertype = (Binding<AbstractSaleRecordsRecordFragment>) linker.requestBinding("members/com.obnetec.app.ui.fragment.AbstractSaleRecordsRecordFragment", SaleRecordsNewRecordFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mobMovementService);
    injectMembersBindings.add(user);
    injectMembersBindings.add(supertype);
  }

  @Override
  public SaleRecordsNewRecordFragment get() {
    SaleRecordsNewRecordFragment result = new SaleRecordsNewRecordFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SaleRecordsNewRecordFragment object) {
    object.mobMovementService = mobMovementService.get();
    object.user = user.get();
    // Delegating to the supertype injector covers fields declared in
    // AbstractSaleRecordsRecordFragment, which this adapter does not assign itself.
    supertype.injectMembers(object);
  }

}
