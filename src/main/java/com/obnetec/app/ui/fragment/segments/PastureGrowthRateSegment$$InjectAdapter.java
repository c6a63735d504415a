/*
 * Dagger members-injection binding for PastureGrowthRateSegment's four @Inject fields: user,
 * domainService, viewFactory and userAnalytics. attach resolves a binding per dependency by
 * type-name key, and getDependencies exposes them to the graph for linking. injectMembers then
 * assigns each binding's get() to the segment's field. The segment constructs itself and asks the
 * application to inject it, so this adapter never creates instances. attach has to run before
 * injectMembers, or the binding fields are still null.
 */
package com.obnetec.app.ui.fragment.segments;

import com.obnetec.app.domain.DomainService;
import com.obnetec.app.module.UserAnalytics;
import com.obnetec.app.ui.factory.ViewFactory;
import com.obnetec.domain.model.User;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Injects the members of {@link PastureGrowthRateSegment}.
 */
public final class PastureGrowthRateSegment$$InjectAdapter extends Binding<PastureGrowthRateSegment>
    implements MembersInjector<PastureGrowthRateSegment> {
  private Binding<User> user;
  private Binding<DomainService> domainService;
  private Binding<ViewFactory> viewFactory;
  private Binding<UserAnalytics> userAnalytics;

  public PastureGrowthRateSegment$$InjectAdapter() {
    // Members-only binding: no provide key, identified by its "members/" key, and not marked as a
    // singleton.
    super(null, "members/com.obnetec.app.ui.fragment.segments.PastureGrowthRateSegment", false, PastureGrowthRateSegment.class);
  }

  @Override
  public void attach(Linker linker) {
    // get the dependencies of the class
    this.user = (Binding<User>)linker.requestBinding("com.obnetec.domain.model.User", PastureGrowthRateSegment.class, getClass().getClassLoader());
    // Each lookup uses the dependency's fully qualified type name as its key.
    this.domainService = (Binding<DomainService>)linker.requestBinding("com.obnetec.app.domain.DomainService", PastureGrowthRateSegment.class, getClass().getClassLoader());
    this.viewFactory = (Binding<ViewFactory>)linker.requestBinding("com.obnetec.app.ui.factory.ViewFactory", PastureGrowthRateSegment.class, getClass().getClassLoader());
    this.userAnalytics = (Binding<UserAnalytics>)linker.requestBinding("com.obnetec.app.module.UserAnalytics", PastureGrowthRateSegment.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every dependency is declared as a members-injection dependency, and getBindings is left
    // untouched.
    injectMembersBindings.add(this.user);
    injectMembersBindings.add(this.domainService);
    injectMembersBindings.add(this.viewFactory);
    injectMembersBindings.add(this.userAnalytics);
  }

  @Override
  public void injectMembers(PastureGrowthRateSegment object) {
    // Assignments target package-visible fields, which must stay non-private for this to compile.
    object.user = this.user.get();
    object.domainService = this.domainService.get();
    object.viewFactory = this.viewFactory.get();
    object.userAnalytics = this.userAnalytics.get();
  }
}
