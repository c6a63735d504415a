/*
 * Injects RainfallDataFragment through a Dagger 1 style binding, serving as both its provider and
 * its members injector. attach must resolve the four field bindings before get or injectMembers
 * run, since both read them. get builds the fragment with its no-arg constructor and then fills
 * the fields.
 */
package com.obnetec.app.ui.fragment;

import com.obnetec.app.domain.DomainAsync;
import com.obnetec.app.eventbus.Bus;
import com.obnetec.app.module.UserAnalytics;
import com.obnetec.domain.model.User;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class RainfallDataFragment$$InjectAdapter extends Binding<RainfallDataFragment>
        implements Provider<RainfallDataFragment>, MembersInjector<RainfallDataFragment> {
    private Binding<DomainAsync> domainAsync;
    private Binding<Bus> eventBus;
    private Binding<User> user;
    private Binding<UserAnalytics> userAnalytics;

    public RainfallDataFragment$$InjectAdapter() {
        // Registers under the class name as provide key and the "members/" name as members key;
        // false marks it as not a singleton, so each get returns a new fragment.
        super("com.obnetec.app.ui.fragment.RainfallDataFragment", "members/com.obnetec.app.ui.fragment.RainfallDataFragment", false, RainfallDataFragment.class);
    }

    @Override
    public void attach(Linker linker) {
        // Each dependency is looked up by its fully qualified type name, with the fragment class
        // as the requester shown in linker errors.
        domainAsync = (Binding<DomainAsync>) linker.requestBinding("com.obnetec.app.domain.DomainAsync", RainfallDataFragment.class, getClass().getClassLoader());
        eventBus = (Binding<Bus>) linker.requestBinding("com.obnetec.app.eventbus.Bus", RainfallDataFragment.class, getClass().getClassLoader());
        user = (Binding<User>) linker.requestBinding("com.obnetec.domain.model.User", RainfallDataFragment.class, getClass().getClassLoader());
        userAnalytics = (Binding<UserAnalytics>) linker.requestBinding("com.obnetec.app.module.UserAnalytics", RainfallDataFragment.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(domainAsync);
        injectMembersBindings.add(eventBus);
        injectMembersBindings.add(user);
        injectMembersBindings.add(userAnalytics);
    }

    @Override
    public RainfallDataFragment get() {
        RainfallDataFragment result = new RainfallDataFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(RainfallDataFragment object) {
        // Writes the fragment's package-private @Inject fields directly; any binding left
        // unresolved by attach fails here.
        object.domainAsync = domainAsync.get();
        object.eventBus = eventBus.get();
        object.user = user.get();
        object.userAnalytics = userAnalytics.get();
    }
}
