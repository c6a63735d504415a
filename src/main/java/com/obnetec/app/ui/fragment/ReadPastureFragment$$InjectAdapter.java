/*
 * Lets the Dagger object graph create and fill ReadPastureFragment instances. attach asks the
 * Linker for a binding of each injected field type, plus a members-only binding for
 * BaseReadFragment. getDependencies reports those six bindings, and injectMembers copies each
 * binding's value into the fragment's fields before passing the object to the supertype binding.
 * attach must run before get or injectMembers, because the binding fields stay null until then.
 */
package com.obnetec.app.ui.fragment;

import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.album.AlbumService;
import com.obnetec.app.domain.DomainAsync;
import com.obnetec.app.domain.DomainService;
import com.obnetec.domain.model.record.RecordFactory;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing dependencies of {@link ReadPastureFragment} and it's supertypes.
 */
public final class ReadPastureFragment$$InjectAdapter extends Binding<ReadPastureFragment> implements MembersInjector<ReadPastureFragment>, Provider<ReadPastureFragment> {

    private Binding<DomainAsync> domainAsync;

    private Binding<DomainService> domainService;

    private Binding<RecordFactory> recordFactory;

    private Binding<AlbumService> albumService;

    private Binding<ObnetecApplication> application;

    private Binding<BaseReadFragment> supertype;

    public ReadPastureFragment$$InjectAdapter() {
        // The first key is the provider key for the class and the second is its members-injection
        // key. NOT_SINGLETON means no instance is cached, so every get call builds a new fragment.
        super("com.obnetec.app.ui.fragment.ReadPastureFragment", "members/com.obnetec.app.ui.fragment.ReadPastureFragment", NOT_SINGLETON, ReadPastureFragment.class);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        domainAsync = (Binding<DomainAsync>) linker.requestBinding("com.obnetec.app.domain.DomainAsync", ReadPastureFragment.class, getClass().getClassLoader());
        domainService = (Binding<DomainService>) linker.requestBinding("com.obnetec.app.domain.DomainService", ReadPastureFragment.class, getClass().getClassLoader());
        recordFactory = (Binding<RecordFactory>) linker.requestBinding("com.obnetec.domain.model.record.RecordFactory", ReadPastureFragment.class, getClass().getClassLoader());
        albumService = (Binding<AlbumService>) linker.requestBinding("com.obnetec.app.album.AlbumService", ReadPastureFragment.class, getClass().getClassLoader());
        application = (Binding<ObnetecApplication>) linker.requestBinding("com.obnetec.app.ObnetecApplication", ReadPastureFragment.class, getClass().getClassLoader());
        // Requests only the members binding of BaseReadFragment, so that the base class's own
        // injected fields can be filled through it.
        supertype = (Binding<BaseReadFragment>) linker.requestBinding("members/com.obnetec.app.ui.fragment.BaseReadFragment", ReadPastureFragment.class, getClass().getClassLoader(), false, true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All six bindings go into the members-injection set and none into getBindings, because
        // the fragment itself is built with its no-argument constructor.
        injectMembersBindings.add(domainAsync);
        injectMembersBindings.add(domainService);
        injectMembersBindings.add(recordFactory);
        injectMembersBindings.add(albumService);
        injectMembersBindings.add(application);
        injectMembersBindings.add(supertype);
    }

    @Override
    public ReadPastureFragment get() {
        ReadPastureFragment result = new ReadPastureFragment();
        // The new fragment has its fields filled before it is returned, so callers never see it
        // half-injected.
        injectMembers(result);
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void injectMembers(ReadPastureFragment object) {
        object.domainAsync = domainAsync.get();
        object.domainService = domainService.get();
        object.recordFactory = recordFactory.get();
        object.albumService = albumService.get();
        object.application = application.get();
        // Supertype injection runs last, after this class's five fields are set.
        supertype.injectMembers(object);
    }

}
