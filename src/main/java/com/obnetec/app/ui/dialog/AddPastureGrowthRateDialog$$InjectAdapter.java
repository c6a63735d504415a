/*
 * Dagger binding that builds AddPastureGrowthRateDialog and fills its four injected fields. The
 * linker calls attach first, which looks up bindings for the user, event bus, domain service and
 * transaction factory by key. getDependencies then reports them as members-injection dependencies
 * so they are linked too. get builds the dialog with its no-argument constructor and hands it to
 * injectMembers, which copies each binding's value into the matching field, so both depend on
 * attach having run.
 */
package com.obnetec.app.ui.dialog;

import com.obnetec.app.domain.DomainService;
import com.obnetec.app.eventbus.Bus;
import com.obnetec.domain.model.User;
import com.obnetec.domain.persistence.TransactionFactory;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A public binding for {@code AddPastureGrowthRateDialog}.
 */
public final class AddPastureGrowthRateDialog$$InjectAdapter extends Binding<AddPastureGrowthRateDialog> implements MembersInjector<AddPastureGrowthRateDialog>, Provider<AddPastureGrowthRateDialog> {
    /**
     * Each binding stays null until attach runs.
     */
    private Binding<User> user;
    private Binding<Bus> eventbus;
    private Binding<DomainService> domainService;
    private Binding<TransactionFactory> transactionFactory;

    /** Creates a new binding to {@code AddPastureGrowthRateDialog}, and registers itself
     * as the binding for {@code AddPastureGrowthRateDialog}'s members.
     */
    public AddPastureGrowthRateDialog$$InjectAdapter() {
        // The first key serves get and the second serves injectMembers; NOT_SINGLETON makes every
        // get call build a new dialog.
        super("com.obnetec.app.ui.dialog.AddPastureGrowthRateDialog", "members/com.obnetec.app.ui.dialog.AddPastureGrowthRateDialog", NOT_SINGLETON, AddPastureGrowthRateDialog.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        // Keys are fully qualified class names; the dialog class is named as the requester and
        // this class's loader resolves them.
        user = (Binding<User>) linker.requestBinding("com.obnetec.domain.model.User", AddPastureGrowthRateDialog.class, getClass().getClassLoader());
        eventbus = (Binding<Bus>) linker.requestBinding("com.obnetec.app.eventbus.Bus", AddPastureGrowthRateDialog.class, getClass().getClassLoader());
        domainService = (Binding<DomainService>) linker.requestBinding("com.obnetec.app.domain.DomainService", AddPastureGrowthRateDialog.class, getClass().getClassLoader());
        transactionFactory = (Binding<TransactionFactory>) linker.requestBinding("com.obnetec.domain.persistence.TransactionFactory", AddPastureGrowthRateDialog.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Only the members set is filled, since the dialog has no constructor parameters.
        injectMembersBindings.add(user);
        injectMembersBindings.add(eventbus);
        injectMembersBindings.add(domainService);
        injectMembersBindings.add(transactionFactory);
    }

    @Override
    public AddPastureGrowthRateDialog get() {
        AddPastureGrowthRateDialog result = new AddPastureGrowthRateDialog();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(AddPastureGrowthRateDialog object) {
        // Each value comes from that dependency's own binding, so whether it is shared depends on
        // that binding's scope.
        object.user = user.get();
        object.eventbus = eventbus.get();
        object.domainService = domainService.get();
        object.transactionFactory = transactionFactory.get();
    }
}
