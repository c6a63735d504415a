/*
 * Lets Dagger build a MobDetails and fill its @Inject fields. attach resolves one binding per
 * field plus the members binding of BaseReadFragment. getDependencies reports those bindings to
 * the graph, get creates an instance with the no-argument constructor, and injectMembers copies
 * each binding's value into the matching field before handing the object to the supertype binding.
 * attach must run before get or injectMembers, because every field binding stays null until then.
 */
package com.obnetec.app.ui.fragment;

import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.album.AlbumService;
import com.obnetec.app.domain.DomainService;
import com.obnetec.app.module.UserAnalytics;
import com.obnetec.app.services.mob.JoiningService;
import com.obnetec.app.services.mob.MobLifeCycleService;
import com.obnetec.app.services.mob.MobStateService;
import com.obnetec.app.services.paddock.PastureGrowthService;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.record.RecordFactory;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Binding that creates {@link MobDetails} instances and injects their fields.
 */
public final class MobDetails$$InjectAdapter extends Binding<MobDetails> implements MembersInjector<MobDetails>, Provider<MobDetails> {
  private Binding<ObnetecApplication> application;
  private Binding<User> user;
  private Binding<RecordFactory> recordFactory;
  private Binding<DomainService> domainService;
  private Binding<MobStateService> mobStateService;
  private Binding<MobLifeCycleService> mobLifeCycleService;
  private Binding<PastureGrowthService> pastureGrowthService;
  private Binding<JoiningService> joiningService;
  private Binding<AlbumService> albumService;
  private Binding<UserAnalytics> userAnalytics;
  /**
   * Members binding of the superclass, used to inject the fields BaseReadFragment declares itself.
   */
  private Binding<BaseReadFragment> supertype;

  public MobDetails$$InjectAdapter() {
    // Passes the provider key, the members key with its members/ prefix, false so no single shared
    // instance is kept, and MobDetails.class as the class that requires these bindings.
    super("com.obnetec.app.ui.fragment.MobDetails", "members/com.obnetec.app.ui.fragment.MobDetails", false, MobDetails.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Each key is a fully qualified type name, and each request names MobDetails.class as the
    // requester and loads through this class's class loader.
    application = (Binding<ObnetecApplication>) linker.requestBinding("com.obnetec.app.ObnetecApplication", MobDetails.class, getClass().getClassLoader());
    user = (Binding<User>) linker.requestBinding("com.obnetec.domain.model.User", MobDetails.class, getClass().getClassLoader());
    recordFactory = (Binding<RecordFactory>) linker.requestBinding("com.obnetec.domain.model.record.RecordFactory", MobDetails.class, getClass().getClassLoader());
    domainService = (Binding<DomainService>) linker.requestBinding("com.obnetec.app.domain.DomainService", MobDetails.class, getClass().getClassLoader());
    mobStateService = (Binding<MobStateService>) linker.requestBinding("com.obnetec.app.services.mob.MobStateService", MobDetails.class, getClass().getClassLoader());
    mobLifeCycleService = (Binding<MobLifeCycleService>) linker.requestBinding("com.obnetec.app.services.mob.MobLifeCycleService", MobDetails.class, getClass().getClassLoader());
    pastureGrowthService = (Binding<PastureGrowthService>) linker.requestBinding("com.obnetec.app.services.paddock.PastureGrowthService", MobDetails.class, getClass().getClassLoader());
    joiningService = (Binding<JoiningService>) linker.requestBinding("com.obnetec.app.services.mob.JoiningService", MobDetails.class, getClass().getClassLoader());
    albumService = (Binding<AlbumService>) linker.requestBinding("com.obnetec.app.album.AlbumService", MobDetails.class, getClass().getClassLoader());
    userAnalytics = (Binding<UserAnalytics>) linker.requestBinding("com.obnetec.app.module.UserAnalytics", MobDetails.class, getClass().getClassLoader());
    // The members/ key asks for the superclass's field injector rather than a provider of a
    // BaseReadFragment instance.
    supertype = (Binding<BaseReadFragment>) linker.requestBinding("members/com.obnetec.app.ui.fragment.BaseReadFragment", MobDetails.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect dependencies for member-injection.
   * Adds the field bindings and the supertype's members binding.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every binding goes into the members set and none into the get set, because construction
    // takes no arguments and all dependencies arrive by field injection.
    injectMembersBindings.add(application);
    injectMembersBindings.add(user);
    injectMembersBindings.add(recordFactory);
    injectMembersBindings.add(domainService);
    injectMembersBindings.add(mobStateService);
    injectMembersBindings.add(mobLifeCycleService);
    injectMembersBindings.add(pastureGrowthService);
    injectMembersBindings.add(joiningService);
    injectMembersBindings.add(albumService);
    injectMembersBindings.add(userAnalytics);
    injectMembersBindings.add(supertype);
  }

  /**
   * Creates a new instance and injects its members.
   */
  @Override
  public MobDetails get() {
    // Each call creates a new MobDetails because the binding is not a singleton. Its fields are
    // filled only by the injectMembers call that follows.
    MobDetails result = new MobDetails();
    injectMembers(result);
    return result;
  }

  /**
   * Injects dependencies into the fields of {@code object}, then into the supertype's members.
   */
  @Override
  public void injectMembers(MobDetails object) {
    object.application = application.get();
    object.user = user.get();
    object.recordFactory = recordFactory.get();
    object.domainService = domainService.get();
    object.mobStateService = mobStateService.get();
    object.mobLifeCycleService = mobLifeCycleService.get();
    object.pastureGrowthService = pastureGrowthService.get();
    object.joiningService = joiningService.get();
    object.albumService = albumService.get();
    object.userAnalytics = userAnalytics.get();
    // Runs after the MobDetails fields are set, so the superclass's injected members are filled
    // last.
    supertype.injectMembers(object);
  }

}
