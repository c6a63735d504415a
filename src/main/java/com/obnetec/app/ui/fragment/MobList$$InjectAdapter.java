/*
 * Connects MobList to a Dagger object graph. In attach, the linker resolves one binding per
 * injected field, and get or injectMembers then copies each binding's value into the matching
 * package-visible field of a MobList. attach must run first, because the binding fields stay null
 * until then. MobList has no injected constructor, so every dependency is reported as a
 * members-injection dependency, and get builds the fragment with its no-argument constructor.
 */
package com.obnetec.app.ui.fragment;

import android.app.Application;

import com.obnetec.app.album.AlbumService;
import com.obnetec.app.eventbus.Bus;
import com.obnetec.app.image.MobThumbnailService;
import com.obnetec.app.services.mob.MobStateService;
import com.obnetec.domain.model.User;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class MobList$$InjectAdapter extends Binding<MobList> implements Provider<MobList>, MembersInjector<MobList> {
  private Binding<User> user;
  private Binding<Bus> eventBus;
  private Binding<Application> application;
  private Binding<MobThumbnailService> mobThumbnailService;
  private Binding<MobStateService> mobStateService;
  private Binding<AlbumService> albumService;

  public MobList$$InjectAdapter() {
    // The first key serves get() and the "members/" key serves injectMembers. false marks the
    // binding as not a singleton, so each get() returns a new fragment.
    super("com.obnetec.app.ui.fragment.MobList", "members/com.obnetec.app.ui.fragment.MobList", false, MobList.class);
  }

  @Override
  public void attach(Linker linker) {
    // Keys are fully qualified type names with no qualifier, and MobList.class is passed as the
    // class that requires them.
    user = (Binding<User>) linker.requestBinding("com.obnetec.domain.model.User", MobList.class, getClass().getClassLoader());
    eventBus = (Binding<Bus>) linker.requestBinding("com.obnetec.app.eventbus.Bus", MobList.class, getClass().getClassLoader());
    application = (Binding<Application>) linker.requestBinding("android.app.Application", MobList.class, getClass().getClassLoader());
    mobThumbnailService = (Binding<MobThumbnailService>) linker.requestBinding("com.obnetec.app.image.MobThumbnailService", MobList.class, getClass().getClassLoader());
    mobStateService = (Binding<MobStateService>) linker.requestBinding("com.obnetec.app.services.mob.MobStateService", MobList.class, getClass().getClassLoader());
    albumService = (Binding<AlbumService>) linker.requestBinding("com.obnetec.app.album.AlbumService", MobList.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // getBindings is left empty because nothing is constructor-injected.
    injectMembersBindings.add(user);
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(application);
    injectMembersBindings.add(mobThumbnailService);
    injectMembersBindings.add(mobStateService);
    injectMembersBindings.add(albumService);
  }

  @Override
  public MobList get() {
    MobList result = new MobList();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(MobList object) {
    // Each value comes from the linked binding's get(), so whether User, Bus and the services are
    // shared is decided by their own bindings.
    object.user = user.get();
    object.eventBus = eventBus.get();
    object.application = application.get();
    object.mobThumbnailService = mobThumbnailService.get();
    object.mobStateService = mobStateService.get();
    object.albumService = albumService.get();
  }
}
