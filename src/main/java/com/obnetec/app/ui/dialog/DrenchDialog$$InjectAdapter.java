/*
 * Lets Dagger create and fill a DrenchDialog: attach looks up a binding for each of the six
 * injected types by key, getDependencies reports them as member-injection dependencies, and
 * injectMembers copies each binding's value into the matching field. attach must run before get or
 * injectMembers, because the binding fields stay null until then. get builds a fresh instance with
 * the no-argument constructor and then injects it.
 */
package com.obnetec.app.ui.dialog;

import com.obnetec.app.domain.DomainAsync;
import com.obnetec.app.eventbus.Bus;
import com.obnetec.app.services.inventory.InventoryLifeCycleService;
import com.obnetec.app.services.mob.MobStateService;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.record.RecordFactory;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class DrenchDialog$$InjectAdapter extends Binding<DrenchDialog> implements MembersInjector<DrenchDialog>, Provider<DrenchDialog> {
    private Binding<User> user;
    private Binding<Bus> eventBus;
    private Binding<DomainAsync> domainAsync;
    private Binding<MobStateService> mobStateService;
    private Binding<RecordFactory> recordFactory;
    private Binding<InventoryLifeCycleService> inventoryLifeCycleService;

    /**
     * The first key is used when DrenchDialog is requested as a value and the second when only its
     * members are injected; NOT_SINGLETON means every get returns a new instance.
     */
    public DrenchDialog$$InjectAdapter() {
        super("com.obnetec.app.ui.dialog.DrenchDialog", "members/com.obnetec.app.ui.dialog.DrenchDialog", NOT_SINGLETON, DrenchDialog.class);
    }

    /**
     * Each binding is requested with DrenchDialog as the requesting class and this adapter's class
     * loader, keyed by the fully qualified type name.
     */
    @Override
    public void attach(Linker linker) {
        user = (Binding<User>) linker.requestBinding("com.obnetec.domain.model.User", DrenchDialog.class, getClass().getClassLoader());
        eventBus = (Binding<Bus>) linker.requestBinding("com.obnetec.app.eventbus.Bus", DrenchDialog.class, getClass().getClassLoader());
        domainAsync = (Binding<DomainAsync>) linker.requestBinding("com.obnetec.app.domain.DomainAsync", DrenchDialog.class, getClass().getClassLoader());
        mobStateService = (Binding<MobStateService>) linker.requestBinding("com.obnetec.app.services.mob.MobStateService", DrenchDialog.class, getClass().getClassLoader());
        recordFactory = (Binding<RecordFactory>) linker.requestBinding("com.obnetec.domain.model.record.RecordFactory", DrenchDialog.class, getClass().getClassLoader());
        inventoryLifeCycleService = (Binding<InventoryLifeCycleService>) linker.requestBinding("com.obnetec.app.services.inventory.InventoryLifeCycleService", DrenchDialog.class, getClass().getClassLoader());
    }

    /**
     * All six go into the member-injection set and none into the get set, since DrenchDialog
     * receives them through fields rather than through its constructor.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(user);
        injectMembersBindings.add(eventBus);
        injectMembersBindings.add(domainAsync);
        injectMembersBindings.add(mobStateService);
        injectMembersBindings.add(recordFactory);
        injectMembersBindings.add(inventoryLifeCycleService);
    }

    @Override
    public DrenchDialog get() {
        DrenchDialog result = new DrenchDialog();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(DrenchDialog object) {
        object.user = user.get();
        object.eventBus = eventBus.get();
        object.domainAsync = domainAsync.get();
        object.mobStateService = mobStateService.get();
        object.recordFactory = recordFactory.get();
        object.inventoryLifeCycleService = inventoryLifeCycleService.get();
    }

}
