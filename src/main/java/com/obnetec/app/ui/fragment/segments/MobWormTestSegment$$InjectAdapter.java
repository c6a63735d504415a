/*
 * Supplies a MobWormTestSegment's five injected fields through Dagger's linker. The linker first
 * calls attach, which looks up one binding per field by the fully qualified name of its type.
 * getDependencies then reports those bindings so the graph can check and link them. injectMembers
 * reads each linked binding's value into the matching field of the given instance. The binding
 * fields stay null until attach runs, so injectMembers must come after attach.
 */
package com.obnetec.app.ui.fragment.segments;

import com.obnetec.app.domain.DomainService;
import com.obnetec.app.module.UserAnalytics;
import com.obnetec.app.services.mob.MobLifeCycleService;
import com.obnetec.app.ui.factory.ViewFactory;
import com.obnetec.domain.model.User;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding for members of {@link MobWormTestSegment}
 */
public final class MobWormTestSegment$$InjectAdapter extends Binding<MobWormTestSegment> implements MembersInjector<MobWormTestSegment> {
  private Binding<User> user;
  private Binding<DomainService> domainService;
  private Binding<ViewFactory> viewFactory;
  private Binding<MobLifeCycleService> mobLifeCycleService;
  private Binding<UserAnalytics> userAnalytics;

  public MobWormTestSegment$$InjectAdapter() {
    // The null provide key with a members key marks this binding as one that fills fields of an
    // existing instance rather than constructing one; false means it is not a singleton.
    super(null, "members/com.obnetec.app.ui.fragment.segments.MobWormTestSegment", false, MobWormTestSegment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Each key string must match a key the object graph can provide, or linking fails; the class
    // loader that loaded this adapter is used to resolve it.
    user = (Binding<User>) linker.requestBinding("com.obnetec.domain.model.User", MobWormTestSegment.class, getClass().getClassLoader());
    domainService = (Binding<DomainService>) linker.requestBinding("com.obnetec.app.domain.DomainService", MobWormTestSegment.class, getClass().getClassLoader());
    viewFactory = (Binding<ViewFactory>) linker.requestBinding("com.obnetec.app.ui.factory.ViewFactory", MobWormTestSegment.class, getClass().getClassLoader());
    mobLifeCycleService = (Binding<MobLifeCycleService>) linker.requestBinding("com.obnetec.app.services.mob.MobLifeCycleService", MobWormTestSegment.class, getClass().getClassLoader());
    userAnalytics = (Binding<UserAnalytics>) linker.requestBinding("com.obnetec.app.module.UserAnalytics", MobWormTestSegment.class, getClass().getClassLoader());
  }

  /**
   * Used internally to collect dependencies at run time.
   */
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All five go into the members-injection set and none into getBindings, because this binding
    // only fills fields and never builds a MobWormTestSegment.
    injectMembersBindings.add(user);
    injectMembersBindings.add(domainService);
    injectMembersBindings.add(viewFactory);
    injectMembersBindings.add(mobLifeCycleService);
    injectMembersBindings.add(userAnalytics);
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying their dependencies.
   */
  public void injectMembers(MobWormTestSegment object) {
    // Each get() asks the linked binding for a value at injection time, so whether instances are
    // shared depends on how each type is bound in the graph.
    object.user = user.get();
    object.domainService = domainService.get();
    object.viewFactory = viewFactory.get();
    object.mobLifeCycleService = mobLifeCycleService.get();
    object.userAnalytics = userAnalytics.get();
  }

}
