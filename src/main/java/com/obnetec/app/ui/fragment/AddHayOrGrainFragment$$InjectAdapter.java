package com.obnetec.app.ui.fragment;

import com.obnetec.app.album.AlbumService;
import com.obnetec.app.eventbus.Bus;
import com.obnetec.domain.model.User;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dependency injection bindings for {@link AddHayOrGrainFragment}.
 */
public final class AddHayOrGrainFragment$$InjectAdapter extends Binding<AddHayOrGrainFragment>
    implements MembersInjector<AddHayOrGrainFragment>, Provider<AddHayOrGrainFragment>
{
    private Binding<Bus> eventbus;
    private Binding<User> user;
    private Binding<AlbumService> albumService;

    public AddHayOrGrainFragment$$InjectAdapter() {
        // The second key, with the "members/" prefix, is the one used for member injection; false
        // marks the binding as not a singleton.
        super("com.obnetec.app.ui.fragment.AddHayOrGrainFragment", "members/com.obnetec.app.ui.fragment.AddHayOrGrainFragment", false, AddHayOrGrainFragment.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     *
     * @param linker Used to obtain instances that this Binding depends on.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        // Keys must be the fully qualified type names so the linker can match them to
        // module-provided bindings.
        eventbus = (Binding<Bus>)linker.requestBinding("com.obnetec.app.eventbus.Bus", AddHayOrGrainFragment.class, getClass().getClassLoader());
        user = (Binding<User>)linker.requestBinding("com.obnetec.domain.model.User", AddHayOrGrainFragment.class, getClass().getClassLoader());
        albumService = (Binding<AlbumService>)linker.requestBinding("com.obnetec.app.album.AlbumService", AddHayOrGrainFragment.class, getClass().getClassLoader());
    }

    /**
     * Used internally to retrieve bindings for a Module's dependencies.
     *
     * @param getBindings The set to which to add the linked dependencies.
     * @param injectMembersBindings The set to which to add the {@link dagger.MembersInjector} bindings.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All three are field injections, so they go in the members set and none in the provision
        // set.
        injectMembersBindings.add(eventbus);
        injectMembersBindings.add(user);
        injectMembersBindings.add(albumService);
    }

    /**
     * Returns the fully provisioned instance satisfying the contract for
     * {@code Provider<AddHayOrGrainFragment>}.
     *
     * @return The provisioned instance.
     */
    @Override
    public AddHayOrGrainFragment get() {
        // Fields are set after construction, so they are still null inside the fragment's
        // constructor.
        AddHayOrGrainFragment result = new AddHayOrGrainFragment();
        injectMembers(result);
        return result;
    }

    /**
     * Injects dependencies into the fields and methods on {@code instance}.
     * Subclasses must also call this method for their own fields and
     * methods. This should be invoked on the most-derived class first,
     * working up towards {@code Object}.
     *
     * @param object The object whose members should be injected.
     */
    @Override
    public void injectMembers(AddHayOrGrainFragment object) {
        object.eventbus = eventbus.get();
        object.user = user.get();
        object.albumService = albumService.get();
    }
}
