/*
 * Dagger binding that constructs AddMob and fills its four injected fields, then hands the same
 * object to the AbstractTabbedDialog members binding so the superclass injections also run. The
 * linker must call attach before get or injectMembers, because those read the bindings that attach
 * resolves. getDependencies reports all five bindings as members-injection dependencies and none
 * for construction, since the object is built with its no-argument constructor.
 */
package com.obnetec.app.activity.mob.add;

import com.obnetec.app.module.UserAnalytics;
import com.obnetec.app.services.mob.MobLifeCycleService;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.animals.AnimalFactory;
import com.obnetec.ui.widget.tabbedactivity.AbstractTabbedDialog;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A class for Dagger to inject the AddMob.
 */
public final class AddMob$$InjectAdapter extends Binding<AddMob> implements MembersInjector<AddMob>, Provider<AddMob> {
    private Binding<User> user;
    private Binding<MobLifeCycleService> mobLifecycleService;
    private Binding<AnimalFactory> animalFactory;
    private Binding<UserAnalytics> userAnalytics;
    private Binding<AbstractTabbedDialog> supertype;

    public AddMob$$InjectAdapter() {
        // Passes the class name as the provide key and the "members/" prefixed name as the members
        // key; false marks the binding as not a singleton, so each get builds a new AddMob.
        super("com.obnetec.app.activity.mob.add.AddMob", "members/com.obnetec.app.activity.mob.add.AddMob", false, AddMob.class);
    }
    @Override public void attach(Linker linker) {
        user = (Binding<User>) linker.requestBinding("com.obnetec.domain.model.User", AddMob.class, getClass().getClassLoader());
        mobLifecycleService = (Binding<MobLifeCycleService>) linker.requestBinding("com.obnetec.app.services.mob.MobLifeCycleService", AddMob.class, getClass().getClassLoader());
        animalFactory = (Binding<AnimalFactory>) linker.requestBinding("com.obnetec.domain.model.animals.AnimalFactory", AddMob.class, getClass().getClassLoader());
        userAnalytics = (Binding<UserAnalytics>) linker.requestBinding("com.obnetec.app.module.UserAnalytics", AddMob.class, getClass().getClassLoader());
        // Requests the superclass's members binding rather than a provider; the two flags let it
        // resolve even when the superclass has no injectable members of its own.
        supertype = (Binding<AbstractTabbedDialog>) linker.requestBinding("members/com.obnetec.ui.widget.tabbedactivity.AbstractTabbedDialog", AddMob.class, getClass().getClassLoader(), false, true);
    }
    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(user);
        injectMembersBindings.add(mobLifecycleService);
        injectMembersBindings.add(animalFactory);
        injectMembersBindings.add(userAnalytics);
        injectMembersBindings.add(supertype);
    }
    @Override public AddMob get() {
        AddMob result = new AddMob();
        // Fields are filled after construction, so the constructor cannot use any injected value.
        injectMembers(result);
        return result;
    }
    @Override public void injectMembers(AddMob object) {
        object.user = user.get();
        object.mobLifecycleService = mobLifecycleService.get();
        object.animalFactory = animalFactory.get();
        object.userAnalytics = userAnalytics.get();
        // Runs after the subclass fields are set, so superclass injection happens last.
        supertype.injectMembers(object);
    }
}
