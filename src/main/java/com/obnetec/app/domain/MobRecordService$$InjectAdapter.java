/*
 * Links MobRecordService into a Dagger 1 object graph by its key. attach must run first: it asks
 * the Linker for the five bindings the service needs. getDependencies reports them as
 * member-injection dependencies, and get builds the service with its no-argument constructor, then
 * fills its fields through injectMembers.
 */
package com.obnetec.app.domain;

import android.app.Application;

import com.obnetec.app.services.mob.MobStateService;
import com.obnetec.domain.model.User;
import com.obnetec.domain.persistence.TransactionFactory;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class MobRecordService$$InjectAdapter extends Binding<MobRecordService> implements Provider<MobRecordService>, MembersInjector<MobRecordService> {
    private Binding<TransactionFactory> transactionFactory;
    private Binding<DomainService> domainService;
    private Binding<MobStateService> mobStateService;
    private Binding<User> user;
    private Binding<Application> application;

    public MobRecordService$$InjectAdapter() {
        // Both keys name the class, and false marks it as not a singleton, so each get returns a
        // new instance.
        super("com.obnetec.app.domain.MobRecordService", "members/com.obnetec.app.domain.MobRecordService", false, MobRecordService.class);
    }

    @Override
    public void attach(Linker linker) {
        transactionFactory = (Binding<TransactionFactory>) linker.requestBinding("com.obnetec.domain.persistence.TransactionFactory", MobRecordService.class, getClass().getClassLoader());
        domainService = (Binding<DomainService>) linker.requestBinding("com.obnetec.app.domain.DomainService", MobRecordService.class, getClass().getClassLoader());
        mobStateService = (Binding<MobStateService>) linker.requestBinding("com.obnetec.app.services.mob.MobStateService", MobRecordService.class, getClass().getClassLoader());
        user = (Binding<User>) linker.requestBinding("com.obnetec.domain.model.User", MobRecordService.class, getClass().getClassLoader());
        application = (Binding<Application>) linker.requestBinding("android.app.Application", MobRecordService.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Nothing goes into getBindings because construction needs no arguments; all five values
        // arrive through fields.
        injectMembersBindings.add(transactionFactory);
        injectMembersBindings.add(domainService);
        injectMembersBindings.add(mobStateService);
        injectMembersBindings.add(user);
        injectMembersBindings.add(application);
    }

    @Override
    public MobRecordService get() {
        MobRecordService result = new MobRecordService();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(MobRecordService object) {
        // Assigns the service's package-visible @Inject fields directly, so this class must stay
        // in the same package; each value is fetched from its binding at injection time.
        object.transactionFactory = transactionFactory.get();
        object.domainService = domainService.get();
        object.mobStateService = mobStateService.get();
        object.user = user.get();
        object.application = application.get();
    }
}
