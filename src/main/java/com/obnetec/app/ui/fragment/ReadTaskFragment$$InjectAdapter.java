/*
 * Dagger adapter that supplies and field-injects ReadTaskFragment with the User, event Bus,
 * DomainAsync, UserAnalytics and AlbumService. The linker first calls attach to resolve the five
 * dependency bindings by key, and getDependencies then reports them as members-injection needs.
 * Only after that may get or injectMembers run, since both read the bindings that attach filled
 * in.
 */
package com.obnetec.app.ui.fragment;

import com.obnetec.app.album.AlbumService;
import com.obnetec.app.domain.DomainAsync;
import com.obnetec.app.eventbus.Bus;
import com.obnetec.app.module.UserAnalytics;
import com.obnetec.domain.model.User;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ReadTaskFragment$$InjectAdapter extends Binding<ReadTaskFragment> implements MembersInjector<ReadTaskFragment>, Provider<ReadTaskFragment> {
  private Binding<User> theUser;
  private Binding<Bus> eventBus;
  private Binding<DomainAsync> domainAsync;
  private Binding<UserAnalytics> userAnalytics;
  private Binding<AlbumService> albumService;

  public ReadTaskFragment$$InjectAdapter() {
    // The arguments are the provider key, the members-injection key, false for not a singleton so
    // each get builds a new fragment, and the class that requires it.
    super("com.obnetec.app.ui.fragment.ReadTaskFragment", "members/com.obnetec.app.ui.fragment.ReadTaskFragment", false, ReadTaskFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    theUser = (Binding<User>) linker.requestBinding("com.obnetec.domain.model.User", ReadTaskFragment.class, getClass().getClassLoader());
    eventBus = (Binding<Bus>) linker.requestBinding("com.obnetec.app.eventbus.Bus", ReadTaskFragment.class, getClass().getClassLoader());
    domainAsync = (Binding<DomainAsync>) linker.requestBinding("com.obnetec.app.domain.DomainAsync", ReadTaskFragment.class, getClass().getClassLoader());
    userAnalytics = (Binding<UserAnalytics>) linker.requestBinding("com.obnetec.app.module.UserAnalytics", ReadTaskFragment.class, getClass().getClassLoader());
    albumService = (Binding<AlbumService>) linker.requestBinding("com.obnetec.app.album.AlbumService", ReadTaskFragment.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only members-injection dependencies are listed because the fragment is built through its
    // no-argument constructor, which leaves getBindings empty.
    injectMembersBindings.add(theUser);
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(domainAsync);
    injectMembersBindings.add(userAnalytics);
    injectMembersBindings.add(albumService);
  }

  @Override
  public ReadTaskFragment get() {
    // get builds the fragment with the no-argument constructor and then reuses injectMembers, so
    // both paths fill the same five fields.
    ReadTaskFragment result = new ReadTaskFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ReadTaskFragment object) {
    object.theUser = theUser.get();
    object.eventBus = eventBus.get();
    object.domainAsync = domainAsync.get();
    object.userAnalytics = userAnalytics.get();
    object.albumService = albumService.get();
  }
}
