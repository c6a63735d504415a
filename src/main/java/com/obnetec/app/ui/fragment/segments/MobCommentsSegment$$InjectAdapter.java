/*
 * Fills the five injected fields of MobCommentsSegment from Dagger's runtime binding graph. The
 * constructor registers this adapter only under the members key for MobCommentsSegment, with no
 * provide key, so it injects an existing instance and never constructs one. attach resolves each
 * dependency through the Linker by fully qualified type name. getDependencies reports them as
 * members-injection dependencies. injectMembers then copies each binding's instance into the
 * matching package-private field. attach must run before injectMembers, since the binding fields
 * are null until then.
 */
package com.obnetec.app.ui.fragment.segments;

import com.obnetec.app.domain.DomainService;
import com.obnetec.app.module.UserAnalytics;
import com.obnetec.app.services.mob.MobLifeCycleService;
import com.obnetec.app.services.mob.MobStateService;
import com.obnetec.domain.model.User;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class MobCommentsSegment$$InjectAdapter extends Binding<MobCommentsSegment> implements MembersInjector<MobCommentsSegment> {
  private Binding<User> user;
  private Binding<UserAnalytics> userAnalytics;
  private Binding<MobLifeCycleService> mobLifeCycleService;
  private Binding<DomainService> domainService;
  private Binding<MobStateService> mobStateService;

  public MobCommentsSegment$$InjectAdapter() {
    // A null provide key makes this a members-only binding, false marks it as not a singleton, and
    // MobCommentsSegment.class is recorded as the requiring type.
    super(null, "members/com.obnetec.app.ui.fragment.segments.MobCommentsSegment", false, MobCommentsSegment.class);
  }

  @Override
  public void attach(Linker linker) {
    // Keys are plain class names with no qualifier, and each request names MobCommentsSegment as
    // the requester for error reporting.
    user = (Binding<User>) linker.requestBinding("com.obnetec.domain.model.User", MobCommentsSegment.class, getClass().getClassLoader());
    userAnalytics = (Binding<UserAnalytics>) linker.requestBinding("com.obnetec.app.module.UserAnalytics", MobCommentsSegment.class, getClass().getClassLoader());
    mobLifeCycleService = (Binding<MobLifeCycleService>) linker.requestBinding("com.obnetec.app.services.mob.MobLifeCycleService", MobCommentsSegment.class, getClass().getClassLoader());
    domainService = (Binding<DomainService>) linker.requestBinding("com.obnetec.app.domain.DomainService", MobCommentsSegment.class, getClass().getClassLoader());
    mobStateService = (Binding<MobStateService>) linker.requestBinding("com.obnetec.app.services.mob.MobStateService", MobCommentsSegment.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only the members-injection set is filled, because these are field dependencies and no
    // constructor arguments are needed.
    injectMembersBindings.add(user);
    injectMembersBindings.add(userAnalytics);
    injectMembersBindings.add(mobLifeCycleService);
    injectMembersBindings.add(domainService);
    injectMembersBindings.add(mobStateService);
  }

  @Override
  public void injectMembers(MobCommentsSegment object) {
    // Instances are fetched on each injection, so sharing between segments depends on how each
    // binding is provided.
    object.user = user.get();
    object.userAnalytics = userAnalytics.get();
    object.mobLifeCycleService = mobLifeCycleService.get();
    object.domainService = domainService.get();
    object.mobStateService = mobStateService.get();
  }
}
