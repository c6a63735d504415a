package com.obnetec.app.ui.fragment.segments;

import com.obnetec.app.domain.DomainService;
import com.obnetec.app.ui.factory.ViewFactory;
import com.obnetec.domain.model.User;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code Binding<HarvestHistorySegment>} which delegates to field and method bindings.
 */
public final class HarvestHistorySegment$$InjectAdapter extends Binding<HarvestHistorySegment>
        implements MembersInjector<HarvestHistorySegment> {
  private Binding<User> user;
  private Binding<DomainService> domainService;
  private Binding<ViewFactory> viewFactory;

  public HarvestHistorySegment$$InjectAdapter() {
    // The binding only injects fields and is not a singleton.
    super(null, "members/com.obnetec.app.ui.fragment.segments.HarvestHistorySegment", false, HarvestHistorySegment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    // Each key has to match a provided binding in the object graph, or linking fails.
    user = (Binding<User>) linker.requestBinding("com.obnetec.domain.model.User", HarvestHistorySegment.class, getClass().getClassLoader());
    domainService = (Binding<DomainService>) linker.requestBinding("com.obnetec.app.domain.DomainService", HarvestHistorySegment.class, getClass().getClassLoader());
    viewFactory = (Binding<ViewFactory>) linker.requestBinding("com.obnetec.app.ui.factory.ViewFactory", HarvestHistorySegment.class, getClass().getClassLoader());
  }

  /**
   * Used internally to collect dependencies at run time.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three are field dependencies, so none go into the getBindings set.
    injectMembersBindings.add(user);
    injectMembersBindings.add(domainService);
    injectMembersBindings.add(viewFactory);
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * dependencies via the supplied {@code Linker}.
   */
  @Override
  public void injectMembers(HarvestHistorySegment object) {
    // Assigns the fields directly, so they have to stay accessible from within the package.
    object.user = user.get();
    object.domainService = domainService.get();
    object.viewFactory = viewFactory.get();
  }
}
