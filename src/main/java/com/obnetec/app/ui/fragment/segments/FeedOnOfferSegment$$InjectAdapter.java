/*
 * Dagger member-injection binding for FeedOnOfferSegment. attach resolves the User, DomainService,
 * ViewFactory and UserAnalytics bindings from the linker by type key, using this adapter's class
 * loader. getDependencies lists the four bindings as member-injection dependencies so the linker
 * can check them. injectMembers then assigns each binding's value to the matching field of an
 * existing segment. attach has to run first, or the binding fields are still null.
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

public final class FeedOnOfferSegment$$InjectAdapter extends Binding<FeedOnOfferSegment> implements MembersInjector<FeedOnOfferSegment> {
  private Binding<User> user;
  private Binding<DomainService> domainService;
  private Binding<ViewFactory> viewFactory;
  private Binding<UserAnalytics> userAnalytics;

  public FeedOnOfferSegment$$InjectAdapter() {
    // Null provide key and the "members/" key mean the adapter only injects fields; false means it
    // is not a singleton.
    super(null, "members/com.obnetec.app.ui.fragment.segments.FeedOnOfferSegment", false, FeedOnOfferSegment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    user = (Binding<User>) linker.requestBinding("com.obnetec.domain.model.User", FeedOnOfferSegment.class, getClass().getClassLoader());
    domainService = (Binding<DomainService>) linker.requestBinding("com.obnetec.app.domain.DomainService", FeedOnOfferSegment.class, getClass().getClassLoader());
    viewFactory = (Binding<ViewFactory>) linker.requestBinding("com.obnetec.app.ui.factory.ViewFactory", FeedOnOfferSegment.class, getClass().getClassLoader());
    userAnalytics = (Binding<UserAnalytics>) linker.requestBinding("com.obnetec.app.module.UserAnalytics", FeedOnOfferSegment.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // These are registered as member-injection dependencies rather than get-bindings, because the
    // segment receives them through fields, not a constructor.
    injectMembersBindings.add(user);
    injectMembersBindings.add(domainService);
    injectMembersBindings.add(viewFactory);
    injectMembersBindings.add(userAnalytics);
  }

  @Override
  public void injectMembers(FeedOnOfferSegment object) {
    object.user = user.get();
    object.domainService = domainService.get();
    object.viewFactory = viewFactory.get();
    object.userAnalytics = userAnalytics.get();
  }
}
