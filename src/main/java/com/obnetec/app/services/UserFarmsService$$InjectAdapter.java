/*
 * Wires the two injected fields of UserFarmsService through Dagger 1's object graph. attach asks
 * the linker for a binding for each key, getDependencies reports both as member-injection
 * dependencies, and injectMembers copies each binding's value into the service's package-visible
 * fields. attach has to run before injectMembers, because the binding fields stay null until it
 * does.
 */
package com.obnetec.app.services;

import android.accounts.AccountManager;

import com.obnetec.app.module.UserAnalytics;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class UserFarmsService$$InjectAdapter extends Binding<UserFarmsService> implements
        MembersInjector<UserFarmsService> {
    private Binding<AccountManager> accountManager;
    private Binding<UserAnalytics> userAnalytics;

    public UserFarmsService$$InjectAdapter() {
        // A null provide key means this binding only injects members; the linker finds it by the
        // "members/" key, and the false flag marks it as not a singleton.
        super(null, "members/com.obnetec.app.services.UserFarmsService", false,
                UserFarmsService.class);
    }

    @Override
    public void attach(Linker linker) {
        accountManager = (Binding<AccountManager>) linker.requestBinding(
                "android.accounts.AccountManager", UserFarmsService.class, getClass().getClassLoader());
        userAnalytics = (Binding<UserAnalytics>) linker.requestBinding(
                "com.obnetec.app.module.UserAnalytics", UserFarmsService.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(accountManager);
        injectMembersBindings.add(userAnalytics);
    }

    @Override
    public void injectMembers(UserFarmsService object) {
        object.accountManager = accountManager.get();
        object.userAnalytics = userAnalytics.get();
    }
}
