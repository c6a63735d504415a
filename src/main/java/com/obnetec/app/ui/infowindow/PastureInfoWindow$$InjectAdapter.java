/*
 * Links and supplies the eight member-injected dependencies of PastureInfoWindow through Dagger's
 * runtime linker. attach resolves one binding per @Inject field by that field's fully qualified
 * type key. getDependencies reports those bindings so the graph can be checked. injectMembers then
 * reads each binding and writes the result into the matching field. attach has to run before
 * injectMembers, because the binding fields stay null until it does.
 */
package com.obnetec.app.ui.infowindow;

import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.album.AlbumService;
import com.obnetec.app.domain.DomainService;
import com.obnetec.app.eventbus.Bus;
import com.obnetec.app.module.UserAnalytics;
import com.obnetec.app.services.mob.MobStateService;
import com.obnetec.app.services.paddock.PastureGrowthService;
import com.obnetec.domain.model.User;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code Binding<PastureInfoWindow>} implementation which injects dependencies
 * into {@code @Inject} annotated fields and methods in the specified {@code PastureInfoWindow} class.
 *
 */
public final class PastureInfoWindow$$InjectAdapter extends Binding<PastureInfoWindow> implements MembersInjector<PastureInfoWindow> {
  private Binding<Bus> eventBus;
  private Binding<ObnetecApplication> application;
  private Binding<PastureGrowthService> pastureGrowthService;
  private Binding<AlbumService> albumService;
  private Binding<DomainService> domainService;
  private Binding<MobStateService> mobStateService;
  private Binding<UserAnalytics> userAnalytics;
  private Binding<User> user;

  public PastureInfoWindow$$InjectAdapter() {
    // A null provide key with a members key means this binding can only fill fields of an existing
    // instance, not construct one. false marks it as not a singleton, and the class is given as
    // the requester for error reporting.
    super(null, "members/com.obnetec.app.ui.infowindow.PastureInfoWindow", false, PastureInfoWindow.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Each key string is the fully qualified type name of the field it fills. Moving or renaming
    // one of these types without changing its string leaves the linker asking for a key that no
    // longer matches.
    eventBus = (Binding<Bus>) linker.requestBinding("com.obnetec.app.eventbus.Bus", PastureInfoWindow.class, getClass().getClassLoader());
    application = (Binding<ObnetecApplication>) linker.requestBinding("com.obnetec.app.ObnetecApplication", PastureInfoWindow.class, getClass().getClassLoader());
    pastureGrowthService = (Binding<PastureGrowthService>) linker.requestBinding("com.obnetec.app.services.paddock.PastureGrowthService", PastureInfoWindow.class, getClass().getClassLoader());
    albumService = (Binding<AlbumService>) linker.requestBinding("com.obnetec.app.album.AlbumService", PastureInfoWindow.class, getClass().getClassLoader());
    domainService = (Binding<DomainService>) linker.requestBinding("com.obnetec.app.domain.DomainService", PastureInfoWindow.class, getClass().getClassLoader());
    mobStateService = (Binding<MobStateService>) linker.requestBinding("com.obnetec.app.services.mob.MobStateService", PastureInfoWindow.class, getClass().getClassLoader());
    userAnalytics = (Binding<UserAnalytics>) linker.requestBinding("com.obnetec.app.module.UserAnalytics", PastureInfoWindow.class, getClass().getClassLoader());
    user = (Binding<User>) linker.requestBinding("com.obnetec.domain.model.User", PastureInfoWindow.class, getClass().getClassLoader());
  }

  /**
   * Used internally to gather dependencies for this Binding.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only injectMembersBindings is filled and getBindings is left untouched, since this binding
    // never constructs the view and so has no constructor dependencies.
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(application);
    injectMembersBindings.add(pastureGrowthService);
    injectMembersBindings.add(albumService);
    injectMembersBindings.add(domainService);
    injectMembersBindings.add(mobStateService);
    injectMembersBindings.add(userAnalytics);
    injectMembersBindings.add(user);
  }

  /**
   * Injects the {@code @Inject} annotated fields of the given {@code object}.
   */
  @Override
  public void injectMembers(PastureInfoWindow object) {
    // This fills fields on an existing view; it is called from the constructor via
    // ObnetecApplication.inject.
    object.eventBus = eventBus.get();
    object.application = application.get();
    object.pastureGrowthService = pastureGrowthService.get();
    object.albumService = albumService.get();
    object.domainService = domainService.get();
    object.mobStateService = mobStateService.get();
    object.userAnalytics = userAnalytics.get();
    object.user = user.get();
  }
}
