/*
 * Injects MobLifeCycleService and UserAnalytics into a MobWeightHistorySegment through Dagger.
 * attach looks up both bindings by their type keys through the linker. getDependencies reports the
 * two bindings as members-injection dependencies. injectMembers copies each binding's instance
 * into the matching segment field, so attach must run before injectMembers.
 */
package com.obnetec.app.ui.fragment.segments;

import com.obnetec.app.module.UserAnalytics;
import com.obnetec.app.services.mob.MobLifeCycleService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class MobWeightHistorySegment$$InjectAdapter extends Binding<MobWeightHistorySegment> implements MembersInjector<MobWeightHistorySegment> {
  private Binding<MobLifeCycleService> mobLifeCycleService;
  private Binding<UserAnalytics> userAnalytics;

  public MobWeightHistorySegment$$InjectAdapter() {
    // The null provide key together with the members key means this binding only fills fields on a
    // segment that already exists and never constructs one.
    super(null, "members/com.obnetec.app.ui.fragment.segments.MobWeightHistorySegment", false, MobWeightHistorySegment.class);
  }

  @Override
  public void attach(Linker linker) {
    mobLifeCycleService = (Binding<MobLifeCycleService>) linker.requestBinding("com.obnetec.app.services.mob.MobLifeCycleService", MobWeightHistorySegment.class, getClass().getClassLoader());
    userAnalytics = (Binding<UserAnalytics>) linker.requestBinding("com.obnetec.app.module.UserAnalytics", MobWeightHistorySegment.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mobLifeCycleService);
    injectMembersBindings.add(userAnalytics);
  }

  @Override
  public void injectMembers(MobWeightHistorySegment object) {
    object.mobLifeCycleService = mobLifeCycleService.get();
    object.userAnalytics = userAnalytics.get();
  }
}
