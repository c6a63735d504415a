package com.obnetec.app.ui.fragment.segments;

import com.obnetec.app.domain.DomainService;
import com.obnetec.app.ui.factory.ViewFactory;
import com.obnetec.domain.model.User;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@link dagger.internal.Binding} implementation which injects
 * member fields in {@link PastureHarvestHistorySegment}.
 */
public final class PastureHarvestHistorySegment$$InjectAdapter extends Binding<PastureHarvestHistorySegment>
        implements MembersInjector<PastureHarvestHistorySegment> {
    /**
     * Initialized during the {@link #attach} step of linking. After linking, guaranteed non-{@code null}.
     */
    private Binding<DomainService> domainService;
    /**
     * Initialized during the {@link #attach} step of linking. After linking, guaranteed non-{@code null}.
     */
    private Binding<User> user;
    /**
     * Initialized during the {@link #attach} step of linking. After linking, guaranteed non-{@code null}.
     */
    private Binding<ViewFactory> viewFactory;

    /**
     * The key "members/" plus the class name identifies this as a members-only binding; false
     * means it is not a singleton.
     */
    public PastureHarvestHistorySegment$$InjectAdapter() {
        super(null, "members/com.obnetec.app.ui.fragment.segments.PastureHarvestHistorySegment", false, PastureHarvestHistorySegment.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        // Bindings are looked up by the fully qualified type name, so renaming or moving
        // DomainService, User or ViewFactory needs this key changed too.
        domainService = (Binding<DomainService>) linker.requestBinding("com.obnetec.app.domain.DomainService", PastureHarvestHistorySegment.class, getClass().getClassLoader());
        user = (Binding<User>) linker.requestBinding("com.obnetec.domain.model.User", PastureHarvestHistorySegment.class, getClass().getClassLoader());
        viewFactory = (Binding<ViewFactory>) linker.requestBinding("com.obnetec.app.ui.factory.ViewFactory", PastureHarvestHistorySegment.class, getClass().getClassLoader());
    }

    /**
     * Returns the binding's dependencies.  Used internally to link bindings/providers together at run
     * time according to their dependency graph.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All three are members-injection dependencies, so the linker must resolve them before
        // injectMembers runs.
        injectMembersBindings.add(domainService);
        injectMembersBindings.add(user);
        injectMembersBindings.add(viewFactory);
    }

    /**
     * Injects any {@code @Inject} annotated fields in the given instance with the corresponding dependencies.
     */
    @Override
    public void injectMembers(PastureHarvestHistorySegment object) {
        // Fills the @Inject fields directly, which is why those fields in the segment cannot be
        // private.
        object.domainService = domainService.get();
        object.user = user.get();
        object.viewFactory = viewFactory.get();
    }

}
