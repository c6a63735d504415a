/*
 * Supplies DSEHistorySegment's six @Inject fields through Dagger member injection. The constructor
 * registers the binding under the "members/" key with no provides key and as not a singleton.
 * attach resolves each dependency from the linker by its fully qualified class name.
 * getDependencies lists all six as member-injection dependencies so the graph can check them.
 * injectMembers copies each resolved instance into the segment's package-private fields, so attach
 * must run before it; until then every binding field is null.
 */
package com.obnetec.app.ui.fragment.segments;

import com.obnetec.app.domain.DomainService;
import com.obnetec.app.module.UserAnalytics;
import com.obnetec.app.services.mob.MobLifeCycleService;
import com.obnetec.app.services.mob.MobStateService;
import com.obnetec.app.ui.factory.ViewFactory;
import com.obnetec.domain.model.User;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class DSEHistorySegment$$InjectAdapter extends Binding<DSEHistorySegment> implements MembersInjector<DSEHistorySegment> {
  private Binding<User> user;

  private Binding<DomainService> domainService;

  private Binding<MobStateService> mobStateService;

  private Binding<ViewFactory> viewFactory;

  private Binding<UserAnalytics> userAnalytics;

  private Binding<MobLifeCycleService> mobLifeCycleService;

  public DSEHistorySegment$$InjectAdapter() {
    // With no provides key, the graph can fill the fields of an existing DSEHistorySegment but
    // cannot create one.
    super(null, "members/com.obnetec.app.ui.fragment.segments.DSEHistorySegment", false, DSEHistorySegment.class);
  }

  @Override
  public void attach(Linker linker) {
    // Each key string must equal the key a module binds for that type, or linking cannot resolve
    // it; DSEHistorySegment.class is passed as the class that required it.
    user = (Binding<User>) linker.requestBinding("com.obnetec.domain.model.User", DSEHistorySegment.class, getClass().getClassLoader());
    domainService = (Binding<DomainService>) linker.requestBinding("com.obnetec.app.domain.DomainService", DSEHistorySegment.class, getClass().getClassLoader());
    mobStateService = (Binding<MobStateService>) linker.requestBinding("com.obnetec.app.services.mob.MobStateService", DSEHistorySegment.class, getClass().getClassLoader());
    viewFactory = (Binding<ViewFactory>) linker.requestBinding("com.obnetec.app.ui.factory.ViewFactory", DSEHistorySegment.class, getClass().getClassLoader());
    userAnalytics = (Binding<UserAnalytics>) linker.requestBinding("com.obnetec.app.module.UserAnalytics", DSEHistorySegment.class, getClass().getClassLoader());
    mobLifeCycleService = (Binding<MobLifeCycleService>) linker.requestBinding("com.obnetec.app.services.mob.MobLifeCycleService", DSEHistorySegment.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All six go into the member-injection set and none into getBindings, matching the absent
    // provides key.
    injectMembersBindings.add(user);
    injectMembersBindings.add(domainService);
    injectMembersBindings.add(mobStateService);
    injectMembersBindings.add(viewFactory);
    injectMembersBindings.add(userAnalytics);
    injectMembersBindings.add(mobLifeCycleService);
  }

  @Override
  public void injectMembers(DSEHistorySegment object) {
    // Runs from the segment's constructor after ButterKnife binding; the order of these
    // assignments does not matter, since each value comes from its own binding.
    object.user = user.get();
    object.domainService = domainService.get();
    object.mobStateService = mobStateService.get();
    object.viewFactory = viewFactory.get();
    object.userAnalytics = userAnalytics.get();
    object.mobLifeCycleService = mobLifeCycleService.get();
  }
}
