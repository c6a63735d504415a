package com.obnetec.app.ui.fragment.segments;

import com.obnetec.app.domain.DomainAsync;
import com.obnetec.app.domain.DomainService;
import com.obnetec.app.eventbus.Bus;
import com.obnetec.app.services.CopyService;
import com.obnetec.app.ui.factory.ViewFactory;
import com.obnetec.domain.model.User;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@link dagger.internal.Binding} implementation which injects
 * member fields in {@link PastureImprovementSegment}.
 */
public final class PastureImprovementSegment$$InjectAdapter extends Binding<PastureImprovementSegment>
        implements MembersInjector<PastureImprovementSegment> {
    /**
     * Initialized during the {@link #attach} step of linking. After linking, guaranteed non-{@code null}.
     */
    private Binding<DomainAsync> domainAsync;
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
     * Initialized during the {@link #attach} step of linking. After linking, guaranteed non-{@code null}.
     */
    private Binding<Bus> eventBus;
    /**
     * Initialized during the {@link #attach} step of linking. After linking, guaranteed non-{@code null}.
     */
    private Binding<CopyService> copyService;

    public PastureImprovementSegment$$InjectAdapter() {
        super(null, "members/com.obnetec.app.ui.fragment.segments.PastureImprovementSegment", false, PastureImprovementSegment.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        // Each key is a fully qualified type name, so moving any of these six types requires
        // updating its key.
        domainAsync = (Binding<DomainAsync>) linker.requestBinding("com.obnetec.app.domain.DomainAsync", PastureImprovementSegment.class, getClass().getClassLoader());
        domainService = (Binding<DomainService>) linker.requestBinding("com.obnetec.app.domain.DomainService", PastureImprovementSegment.class, getClass().getClassLoader());
        user = (Binding<User>) linker.requestBinding("com.obnetec.domain.model.User", PastureImprovementSegment.class, getClass().getClassLoader());
        viewFactory = (Binding<ViewFactory>) linker.requestBinding("com.obnetec.app.ui.factory.ViewFactory", PastureImprovementSegment.class, getClass().getClassLoader());
        eventBus = (Binding<Bus>) linker.requestBinding("com.obnetec.app.eventbus.Bus", PastureImprovementSegment.class, getClass().getClassLoader());
        copyService = (Binding<CopyService>) linker.requestBinding("com.obnetec.app.services.CopyService", PastureImprovementSegment.class, getClass().getClassLoader());
    }

    /**
     * Returns the binding's dependencies.  Used internally to link bindings/providers together at run
     * time according to their dependency graph.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All six are members-injection dependencies that the linker resolves before injectMembers
        // is called.
        injectMembersBindings.add(domainAsync);
        injectMembersBindings.add(domainService);
        injectMembersBindings.add(user);
        injectMembersBindings.add(viewFactory);
        injectMembersBindings.add(eventBus);
        injectMembersBindings.add(copyService);
    }

    /**
     * Injects any {@code @Inject} annotated fields in the given instance with the corresponding dependencies.
     */
    @Override
    public void injectMembers(PastureImprovementSegment object) {
        // Writes the @Inject fields directly, so they must stay non-private in
        // PastureImprovementSegment.
        object.domainAsync = domainAsync.get();
        object.domainService = domainService.get();
        object.user = user.get();
        object.viewFactory = viewFactory.get();
        object.eventBus = eventBus.get();
        object.copyService = copyService.get();
    }

}
