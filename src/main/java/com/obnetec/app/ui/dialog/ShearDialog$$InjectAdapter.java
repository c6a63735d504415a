/*
 * Supplies Dagger's runtime with the wiring for ShearDialog: it looks up a binding for each of six
 * dependencies, reports them as members-injection dependencies, and copies their provided values
 * into the dialog's package-visible fields. attach must run before get or injectMembers, because
 * the binding fields stay null until the linker fills them. get builds a dialog with the
 * no-argument constructor and then injects it, while injectMembers serves an instance that already
 * exists, such as the running activity.
 */
package com.obnetec.app.ui.dialog;

import com.obnetec.app.domain.DomainService;
import com.obnetec.app.eventbus.Bus;
import com.obnetec.app.services.mob.MobLifeCycleService;
import com.obnetec.app.services.mob.MobStateService;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.record.RecordFactory;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ShearDialog$$InjectAdapter extends Binding<ShearDialog> implements MembersInjector<ShearDialog>, Provider<ShearDialog> {
    private Binding<User> user;
    private Binding<Bus> eventBus;
    private Binding<RecordFactory> recordFactory;
    private Binding<DomainService> domainService;
    private Binding<MobStateService> mobStateService;
    private Binding<MobLifeCycleService> mobLifeCycleService;

    public ShearDialog$$InjectAdapter() {
        // Passes the provide key and the members key, marks the binding as not a singleton so each
        // get builds a new dialog, and names ShearDialog as the class requiring it.
        super("com.obnetec.app.ui.dialog.ShearDialog", "members/com.obnetec.app.ui.dialog.ShearDialog", false, ShearDialog.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        // Each dependency is requested by its fully qualified type name as the key and loaded
        // through this adapter's class loader.
        user = (Binding<User>) linker.requestBinding("com.obnetec.domain.model.User", ShearDialog.class, getClass().getClassLoader());
        eventBus = (Binding<Bus>) linker.requestBinding("com.obnetec.app.eventbus.Bus", ShearDialog.class, getClass().getClassLoader());
        recordFactory = (Binding<RecordFactory>) linker.requestBinding("com.obnetec.domain.model.record.RecordFactory", ShearDialog.class, getClass().getClassLoader());
        domainService = (Binding<DomainService>) linker.requestBinding("com.obnetec.app.domain.DomainService", ShearDialog.class, getClass().getClassLoader());
        mobStateService = (Binding<MobStateService>) linker.requestBinding("com.obnetec.app.services.mob.MobStateService", ShearDialog.class, getClass().getClassLoader());
        mobLifeCycleService = (Binding<MobLifeCycleService>) linker.requestBinding("com.obnetec.app.services.mob.MobLifeCycleService", ShearDialog.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All six go into the members-injection set and none into the get set, because the dialog
        // receives them through fields rather than constructor arguments.
        injectMembersBindings.add(user);
        injectMembersBindings.add(eventBus);
        injectMembersBindings.add(recordFactory);
        injectMembersBindings.add(domainService);
        injectMembersBindings.add(mobStateService);
        injectMembersBindings.add(mobLifeCycleService);
    }

    @Override
    public ShearDialog get() {
        ShearDialog result = new ShearDialog();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(ShearDialog object) {
        object.user = user.get();
        object.eventBus = eventBus.get();
        object.recordFactory = recordFactory.get();
        object.domainService = domainService.get();
        object.mobStateService = mobStateService.get();
        object.mobLifeCycleService = mobLifeCycleService.get();
    }
}
