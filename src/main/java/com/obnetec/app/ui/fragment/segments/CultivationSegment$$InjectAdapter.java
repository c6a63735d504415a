/*
 * Supplies CultivationSegment's four @Inject fields through Dagger member injection. The
 * constructor registers this binding under the "members/" key with no provides key, and false
 * marks it as not a singleton. attach asks the linker for each dependency by its fully qualified
 * class name. getDependencies reports all four as member-injection dependencies so the graph can
 * check them. injectMembers copies each resolved instance into the segment's package-private
 * fields, so attach must have run first; until then the binding fields are null.
 */
package com.obnetec.app.ui.fragment.segments;

import com.obnetec.app.domain.DomainAsync;
import com.obnetec.app.domain.DomainService;
import com.obnetec.app.ui.factory.ViewFactory;
import com.obnetec.domain.model.User;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class CultivationSegment$$InjectAdapter extends Binding<CultivationSegment> implements MembersInjector<CultivationSegment> {
  private Binding<DomainService> domainService;

  private Binding<DomainAsync> domainAsync;

  private Binding<ViewFactory> viewFactory;

  private Binding<User> user;

  public CultivationSegment$$InjectAdapter() {
    // The null first argument means the graph can inject into an existing CultivationSegment but
    // cannot construct one.
    super(null, "members/com.obnetec.app.ui.fragment.segments.CultivationSegment", false, CultivationSegment.class);
  }

  @Override
  public void attach(Linker linker) {
    // Each key string must match the key under which a module binds that type, and
    // CultivationSegment.class is passed as the class that required it.
    domainService = (Binding<DomainService>) linker.requestBinding("com.obnetec.app.domain.DomainService", CultivationSegment.class, getClass().getClassLoader());
    domainAsync = (Binding<DomainAsync>) linker.requestBinding("com.obnetec.app.domain.DomainAsync", CultivationSegment.class, getClass().getClassLoader());
    viewFactory = (Binding<ViewFactory>) linker.requestBinding("com.obnetec.app.ui.factory.ViewFactory", CultivationSegment.class, getClass().getClassLoader());
    user = (Binding<User>) linker.requestBinding("com.obnetec.domain.model.User", CultivationSegment.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only the member-injection set is filled and getBindings stays empty, matching the absent
    // provides key.
    injectMembersBindings.add(domainService);
    injectMembersBindings.add(domainAsync);
    injectMembersBindings.add(viewFactory);
    injectMembersBindings.add(user);
  }

  /**
   * Called from ObnetecApplication.inject(this) in the constructor, after ButterKnife binding.
   */
  @Override
  public void injectMembers(CultivationSegment object) {
    object.domainService = domainService.get();
    object.domainAsync = domainAsync.get();
    object.viewFactory = viewFactory.get();
    object.user = user.get();
  }
}
