/*
 * Fills the eight @Inject fields of MovementHistorySegment through Dagger's runtime linker. attach
 * runs first and resolves each dependency by its fully qualified class name into a Binding.
 * getDependencies then reports those bindings so the graph can check and link them. injectMembers
 * finally calls get on each binding and writes the result straight into the segment's
 * package-private fields.
 */
package com.obnetec.app.ui.fragment.segments;

import com.obnetec.app.domain.DomainAsync;
import com.obnetec.app.domain.DomainService;
import com.obnetec.app.eventbus.Bus;
import com.obnetec.app.module.UserAnalytics;
import com.obnetec.app.services.mob.MobLifeCycleService;
import com.obnetec.app.services.mob.MobMovementService;
import com.obnetec.app.ui.factory.ViewFactory;
import com.obnetec.domain.model.User;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding representing class injection requests.
 */
public final class MovementHistorySegment$$InjectAdapter extends Binding<MovementHistorySegment> implements MembersInjector<MovementHistorySegment> {
    /**
     * Each field holds the binding resolved in attach for one injected member; they stay null
     * until attach runs, so attach must come before injectMembers.
     */
    private Binding<User> user;
    private Binding<DomainAsync> domainAsync;
    private Binding<DomainService> domainService;
    private Binding<MobLifeCycleService> mobLifeCycleService;
    private Binding<MobMovementService> mobMovementService;
    private Binding<Bus> eventBus;
    private Binding<ViewFactory> viewFactory;
    private Binding<UserAnalytics> userAnalytics;

    public MovementHistorySegment$$InjectAdapter() {
        // The null provide key and the members/ prefixed key make this a members-injection binding
        // only; false marks it as not a singleton, and the class is passed as the required-by
        // label.
        super(null, "members/com.obnetec.app.ui.fragment.segments.MovementHistorySegment", false, MovementHistorySegment.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        // The segment class is passed as the requester so linker errors name it, and this
        // adapter's class loader is used to load each binding.
        user = (Binding<User>) linker.requestBinding("com.obnetec.domain.model.User", MovementHistorySegment.class, getClass().getClassLoader());
        domainAsync = (Binding<DomainAsync>) linker.requestBinding("com.obnetec.app.domain.DomainAsync", MovementHistorySegment.class, getClass().getClassLoader());
        domainService = (Binding<DomainService>) linker.requestBinding("com.obnetec.app.domain.DomainService", MovementHistorySegment.class, getClass().getClassLoader());
        mobLifeCycleService = (Binding<MobLifeCycleService>) linker.requestBinding("com.obnetec.app.services.mob.MobLifeCycleService", MovementHistorySegment.class, getClass().getClassLoader());
        mobMovementService = (Binding<MobMovementService>) linker.requestBinding("com.obnetec.app.services.mob.MobMovementService", MovementHistorySegment.class, getClass().getClassLoader());
        eventBus = (Binding<Bus>) linker.requestBinding("com.obnetec.app.eventbus.Bus", MovementHistorySegment.class, getClass().getClassLoader());
        viewFactory = (Binding<ViewFactory>) linker.requestBinding("com.obnetec.app.ui.factory.ViewFactory", MovementHistorySegment.class, getClass().getClassLoader());
        userAnalytics = (Binding<UserAnalytics>) linker.requestBinding("com.obnetec.app.module.UserAnalytics", MovementHistorySegment.class, getClass().getClassLoader());
    }

    /**
     * Used internally initialize bindings to those that should be injected.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Every binding goes into injectMembersBindings and none into getBindings, because this
        // adapter only fills fields and never constructs the segment.
        injectMembersBindings.add(user);
        injectMembersBindings.add(domainAsync);
        injectMembersBindings.add(domainService);
        injectMembersBindings.add(mobLifeCycleService);
        injectMembersBindings.add(mobMovementService);
        injectMembersBindings.add(eventBus);
        injectMembersBindings.add(viewFactory);
        injectMembersBindings.add(userAnalytics);
    }

    /**
     * Injects the given instances with the required dependencies.
     */
    @Override
    public void injectMembers(MovementHistorySegment object) {
        // Whether each get returns a new or shared instance depends on that binding's own scope,
        // not on this adapter.
        object.user = user.get();
        object.domainAsync = domainAsync.get();
        object.domainService = domainService.get();
        object.mobLifeCycleService = mobLifeCycleService.get();
        object.mobMovementService = mobMovementService.get();
        object.eventBus = eventBus.get();
        object.viewFactory = viewFactory.get();
        object.userAnalytics = userAnalytics.get();
    }
}
