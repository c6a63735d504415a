/*
 * Supplies the page activity to the dependency graph and fills its six injected fields. The linker
 * first calls attach, which resolves each dependency by its fully qualified class-name key.
 * getDependencies then reports all six as members-injection dependencies. get builds the page with
 * its no-arg constructor and passes it to injectMembers, which copies one value from each resolved
 * binding into the matching field. attach must run before get or injectMembers, because the
 * binding fields stay null until then.
 */
package com.obnetec.app.activity;

import com.obnetec.app.album.AlbumService;
import com.obnetec.app.domain.DomainAsync;
import com.obnetec.app.eventbus.Bus;
import com.obnetec.app.module.UserAnalytics;
import com.obnetec.app.ui.factory.ViewFactory;
import com.obnetec.domain.model.User;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding that provides {@link HayShedGrainSiloPage} and injects its {@code @Inject}-annotated fields.
 */
public final class HayShedGrainSiloPage$$InjectAdapter extends Binding<HayShedGrainSiloPage> implements MembersInjector<HayShedGrainSiloPage>, Provider<HayShedGrainSiloPage> {
  /**
   * Each field holds a resolved binding; each one is null until attach runs.
   */
  private Binding<DomainAsync> domainAsync;
  private Binding<User> user;
  private Binding<ViewFactory> viewFactory;
  private Binding<Bus> eventBus;
  private Binding<UserAnalytics> userAnalytics;
  private Binding<AlbumService> albumService;

  public HayShedGrainSiloPage$$InjectAdapter() {
    // Passes the provide key, the members key, false for the singleton flag and the page class.
    // With the flag false, every get() builds a fresh page.
    super("com.obnetec.app.activity.HayShedGrainSiloPage", "members/com.obnetec.app.activity.HayShedGrainSiloPage", false, HayShedGrainSiloPage.class);
  }
  @Override
 public void attach(Linker linker) {
    // Passes the page class as the requester, and loads through this adapter's class loader so the
    // key's class can be resolved.
    domainAsync = (Binding<DomainAsync>) linker.requestBinding("com.obnetec.app.domain.DomainAsync", HayShedGrainSiloPage.class, getClass().getClassLoader());
    user = (Binding<User>) linker.requestBinding("com.obnetec.domain.model.User", HayShedGrainSiloPage.class, getClass().getClassLoader());
    viewFactory = (Binding<ViewFactory>) linker.requestBinding("com.obnetec.app.ui.factory.ViewFactory", HayShedGrainSiloPage.class, getClass().getClassLoader());
    eventBus = (Binding<Bus>) linker.requestBinding("com.obnetec.app.eventbus.Bus", HayShedGrainSiloPage.class, getClass().getClassLoader());
    userAnalytics = (Binding<UserAnalytics>) linker.requestBinding("com.obnetec.app.module.UserAnalytics", HayShedGrainSiloPage.class, getClass().getClassLoader());
    albumService = (Binding<AlbumService>) linker.requestBinding("com.obnetec.app.album.AlbumService", HayShedGrainSiloPage.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All six go into the members set and none into getBindings, because the page has no
    // constructor parameters to satisfy.
    injectMembersBindings.add(domainAsync);
    injectMembersBindings.add(user);
    injectMembersBindings.add(viewFactory);
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(userAnalytics);
    injectMembersBindings.add(albumService);
  }

  @Override
  public HayShedGrainSiloPage get() {
    HayShedGrainSiloPage result = new HayShedGrainSiloPage();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(HayShedGrainSiloPage object) {
    // Writes the package-private fields directly, which only works because this adapter shares the
    // page's package.
    object.domainAsync = domainAsync.get();
    object.user = user.get();
    object.viewFactory = viewFactory.get();
    object.eventBus = eventBus.get();
    object.userAnalytics = userAnalytics.get();
    object.albumService = albumService.get();
  }

}
