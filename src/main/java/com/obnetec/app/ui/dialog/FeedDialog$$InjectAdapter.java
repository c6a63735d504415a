/*
 * Lets the dependency graph create a FeedDialog and fill its seven injected fields. attach looks
 * up one binding per dependency through the Linker, getDependencies reports those same bindings
 * for graph checks, and get builds an instance with the no-argument constructor and hands it to
 * injectMembers. injectMembers reads every stored binding, so attach must have run first;
 * otherwise the binding fields are still null and the first get() call throws.
 */
package com.obnetec.app.ui.dialog;

import com.obnetec.app.domain.DomainAsync;
import com.obnetec.app.domain.DomainService;
import com.obnetec.app.eventbus.Bus;
import com.obnetec.app.services.DseService;
import com.obnetec.app.services.mob.MobStateService;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.record.RecordFactory;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link FeedDialog} and its injected members.
 */
public final class FeedDialog$$InjectAdapter extends Binding<FeedDialog> implements MembersInjector<FeedDialog>, Provider<FeedDialog> {
    private Binding<Bus> eventBus;
    private Binding<DomainAsync> domainAsync;
    private Binding<DomainService> domainService;
    private Binding<MobStateService> mobStateService;
    private Binding<User> user;
    private Binding<RecordFactory> recordFactory;
    private Binding<DseService> dseService;

    public FeedDialog$$InjectAdapter() {
        // The two keys name FeedDialog as something that can be provided and as something that can
        // have its members injected, and false marks the binding as non-singleton, so each get()
        // call builds a new FeedDialog.
        super("com.obnetec.app.ui.dialog.FeedDialog", "members/com.obnetec.app.ui.dialog.FeedDialog", false, FeedDialog.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @Override
    public void attach(Linker linker) {
        // Each lookup is by the dependency's fully qualified type name; FeedDialog.class names who
        // needs the binding, and the class loader is used to load whatever binding serves the key.
        eventBus = (Binding<Bus>) linker.requestBinding("com.obnetec.app.eventbus.Bus", FeedDialog.class, getClass().getClassLoader());
        domainAsync = (Binding<DomainAsync>) linker.requestBinding("com.obnetec.app.domain.DomainAsync", FeedDialog.class, getClass().getClassLoader());
        domainService = (Binding<DomainService>) linker.requestBinding("com.obnetec.app.domain.DomainService", FeedDialog.class, getClass().getClassLoader());
        mobStateService = (Binding<MobStateService>) linker.requestBinding("com.obnetec.app.services.mob.MobStateService", FeedDialog.class, getClass().getClassLoader());
        user = (Binding<User>) linker.requestBinding("com.obnetec.domain.model.User", FeedDialog.class, getClass().getClassLoader());
        recordFactory = (Binding<RecordFactory>) linker.requestBinding("com.obnetec.domain.model.record.RecordFactory", FeedDialog.class, getClass().getClassLoader());
        dseService = (Binding<DseService>) linker.requestBinding("com.obnetec.app.services.DseService", FeedDialog.class, getClass().getClassLoader());
    }

    /**
     * Used internally obtain dependency information, such as for cyclical
     * graph detection.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All seven go into the members set and none into getBindings, because FeedDialog takes
        // its dependencies through fields and not through its constructor.
        injectMembersBindings.add(eventBus);
        injectMembersBindings.add(domainAsync);
        injectMembersBindings.add(domainService);
        injectMembersBindings.add(mobStateService);
        injectMembersBindings.add(user);
        injectMembersBindings.add(recordFactory);
        injectMembersBindings.add(dseService);
    }

    /**
     * Returns the fully provisioned instance satisfying the contract for
     * {@code Provider<FeedDialog>}.
     */
    @Override
    public FeedDialog get() {
        // A fresh instance carries no dependencies until injectMembers runs on the next line.
        FeedDialog result = new FeedDialog();
        injectMembers(result);
        return result;
    }

    /**
     * Injects any {@code @Inject} annotated fields in the given instance,
     * satisfying the contract for {@code MembersInjector<FeedDialog>}.
     */
    @Override
    public void injectMembers(FeedDialog object) {
        // Each assignment asks the linked binding for its current value, so the fields hold
        // whatever those bindings supply at injection time.
        object.eventBus = eventBus.get();
        object.domainAsync = domainAsync.get();
        object.domainService = domainService.get();
        object.mobStateService = mobStateService.get();
        object.user = user.get();
        object.recordFactory = recordFactory.get();
        object.dseService = dseService.get();
    }
}
