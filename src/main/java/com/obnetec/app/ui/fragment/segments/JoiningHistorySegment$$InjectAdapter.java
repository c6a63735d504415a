/*
 * Dagger members-injection binding that fills the seven @Inject fields of JoiningHistorySegment.
 * The linker first calls attach, which looks up one binding per field by its fully qualified type
 * key. getDependencies reports those same bindings so the graph can be traversed, and
 * injectMembers then takes an instance from each and assigns it. injectMembers relies on attach
 * having run, because the binding fields stay null until then.
 */
package com.obnetec.app.ui.fragment.segments;

import com.obnetec.app.domain.DomainAsync;
import com.obnetec.app.domain.DomainService;
import com.obnetec.app.eventbus.Bus;
import com.obnetec.app.services.mob.MobLifeCycleService;
import com.obnetec.app.services.mob.MobStateService;
import com.obnetec.app.ui.factory.ViewFactory;
import com.obnetec.domain.model.User;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding representing an object's inject fields.
 */
public final class JoiningHistorySegment$$InjectAdapter extends Binding<JoiningHistorySegment> implements MembersInjector<JoiningHistorySegment> {
    /**
     * One binding per injected field of the segment; each is null until attach runs and is read by
     * both getDependencies and injectMembers.
     */
    private Binding<User> user;
    private Binding<DomainAsync> domainAsync;
    private Binding<Bus> eventBus;
    private Binding<ViewFactory> viewFactory;
    private Binding<DomainService> domainService;
    private Binding<MobStateService> mobStateService;
    private Binding<MobLifeCycleService> mobLifeCycleService;

    /**
     * The null provide key with a members key means this binding only injects fields into an
     * existing segment and never constructs one; false marks it as not a singleton.
     */
    public JoiningHistorySegment$$InjectAdapter() {
        super(null, "members/com.obnetec.app.ui.fragment.segments.JoiningHistorySegment", false, JoiningHistorySegment.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        // Each key is the fully qualified type name of the field it serves, and the segment class
        // is passed as the requester a missing binding is reported against.
        user = (Binding<User>) linker.requestBinding("com.obnetec.domain.model.User", JoiningHistorySegment.class, getClass().getClassLoader());
        domainAsync = (Binding<DomainAsync>) linker.requestBinding("com.obnetec.app.domain.DomainAsync", JoiningHistorySegment.class, getClass().getClassLoader());
        eventBus = (Binding<Bus>) linker.requestBinding("com.obnetec.app.eventbus.Bus", JoiningHistorySegment.class, getClass().getClassLoader());
        viewFactory = (Binding<ViewFactory>) linker.requestBinding("com.obnetec.app.ui.factory.ViewFactory", JoiningHistorySegment.class, getClass().getClassLoader());
        domainService = (Binding<DomainService>) linker.requestBinding("com.obnetec.app.domain.DomainService", JoiningHistorySegment.class, getClass().getClassLoader());
        mobStateService = (Binding<MobStateService>) linker.requestBinding("com.obnetec.app.services.mob.MobStateService", JoiningHistorySegment.class, getClass().getClassLoader());
        mobLifeCycleService = (Binding<MobLifeCycleService>) linker.requestBinding("com.obnetec.app.services.mob.MobLifeCycleService", JoiningHistorySegment.class, getClass().getClassLoader());
    }

    /**
     * Returns the binding's dependencies. These should be used to discover
     * all of the transitive dependencies for object graph traversal.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All seven go in as members-injection dependencies; nothing is added to getBindings.
        injectMembersBindings.add(user);
        injectMembersBindings.add(domainAsync);
        injectMembersBindings.add(eventBus);
        injectMembersBindings.add(viewFactory);
        injectMembersBindings.add(domainService);
        injectMembersBindings.add(mobStateService);
        injectMembersBindings.add(mobLifeCycleService);
    }

    /**
     * Injects any member fields on the given object.
     */
    @Override
    public void injectMembers(JoiningHistorySegment object) {
        // Fields are assigned directly, which works because they are package-private in the
        // segment.
        object.user = user.get();
        object.domainAsync = domainAsync.get();
        object.eventBus = eventBus.get();
        object.viewFactory = viewFactory.get();
        object.domainService = domainService.get();
        object.mobStateService = mobStateService.get();
        object.mobLifeCycleService = mobLifeCycleService.get();
    }
}
