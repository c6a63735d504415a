/*
 * Supplies dependency injection for AddFeedOnOfferRecordDialog by filling its five injected fields
 * from bindings the linker resolves. The linker calls attach to look up each binding by its fully
 * qualified type key, and getDependencies then reports those bindings as members-injection
 * dependencies. get builds a dialog through its no-argument constructor and hands it to
 * injectMembers, which copies one value from each binding into the matching field. attach must run
 * before get or injectMembers, since until then every binding field is null.
 */
package com.obnetec.app.ui.dialog;

import com.obnetec.app.domain.DomainService;
import com.obnetec.app.eventbus.Bus;
import com.obnetec.app.services.paddock.PastureGrowthService;
import com.obnetec.domain.model.User;
import com.obnetec.domain.persistence.TransactionFactory;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class AddFeedOnOfferRecordDialog$$InjectAdapter extends Binding<AddFeedOnOfferRecordDialog> implements MembersInjector<AddFeedOnOfferRecordDialog>, Provider<AddFeedOnOfferRecordDialog> {
  private Binding<User> user;
  private Binding<Bus> eventbus;
  private Binding<DomainService> domainService;
  private Binding<TransactionFactory> transactionFactory;
  private Binding<PastureGrowthService> pastureGrowthService;

  /**
   * Passes the provide key, the "members/"-prefixed key used for member injection, a false
   * singleton flag so each get returns a new instance, and the class that requires these bindings.
   */
  public AddFeedOnOfferRecordDialog$$InjectAdapter() {
    super("com.obnetec.app.ui.dialog.AddFeedOnOfferRecordDialog", "members/com.obnetec.app.ui.dialog.AddFeedOnOfferRecordDialog", false, AddFeedOnOfferRecordDialog.class);
  }

  @Override
  public void attach(Linker linker) {
    // Each request names AddFeedOnOfferRecordDialog as the requiring class and uses this adapter's
    // class loader to resolve the key.
    user = (Binding<User>) linker.requestBinding("com.obnetec.domain.model.User", AddFeedOnOfferRecordDialog.class, getClass().getClassLoader());
    eventbus = (Binding<Bus>) linker.requestBinding("com.obnetec.app.eventbus.Bus", AddFeedOnOfferRecordDialog.class, getClass().getClassLoader());
    domainService = (Binding<DomainService>) linker.requestBinding("com.obnetec.app.domain.DomainService", AddFeedOnOfferRecordDialog.class, getClass().getClassLoader());
    transactionFactory = (Binding<TransactionFactory>) linker.requestBinding("com.obnetec.domain.persistence.TransactionFactory", AddFeedOnOfferRecordDialog.class, getClass().getClassLoader());
    pastureGrowthService = (Binding<PastureGrowthService>) linker.requestBinding("com.obnetec.app.services.paddock.PastureGrowthService", AddFeedOnOfferRecordDialog.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Nothing goes into getBindings because construction uses the no-argument constructor; all
    // five bindings are needed only for field injection.
    injectMembersBindings.add(user);
    injectMembersBindings.add(eventbus);
    injectMembersBindings.add(domainService);
    injectMembersBindings.add(transactionFactory);
    injectMembersBindings.add(pastureGrowthService);
  }

  @Override
  public AddFeedOnOfferRecordDialog get() {
    // Construction and injection are split so injectMembers can also fill an instance the platform
    // created itself.
    AddFeedOnOfferRecordDialog result = new AddFeedOnOfferRecordDialog();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(AddFeedOnOfferRecordDialog object) {
    // Each value comes from the binding's own get, so its scope decides whether the dialog shares
    // an instance with others.
    object.user = user.get();
    object.eventbus = eventbus.get();
    object.domainService = domainService.get();
    object.transactionFactory = transactionFactory.get();
    object.pastureGrowthService = pastureGrowthService.get();
  }

}
