package com.obnetec.app.ui.widget;

import com.obnetec.app.album.AlbumService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding from the members injector class to the members injector interface.
 */
public final class AssetImageWidgetHandler$$InjectAdapter extends Binding<AssetImageWidgetHandler> implements MembersInjector<AssetImageWidgetHandler> {
    /**
     * Resolved in attach before injectMembers reads it.
     */
    private Binding<AlbumService> albumService;

    public AssetImageWidgetHandler$$InjectAdapter() {
        super(null, "members/com.obnetec.app.ui.widget.AssetImageWidgetHandler", false, AssetImageWidgetHandler.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @Override public void attach(Linker linker) {
        // The AlbumService binding is looked up by its class name key, so renaming or moving that
        // class needs this key to match.
        albumService = (Binding<AlbumService>)linker.requestBinding("com.obnetec.app.album.AlbumService", AssetImageWidgetHandler.class, getClass().getClassLoader());
    }

    /**
     * Returns the set of other bindings required by this one.
     */
    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Listed as a members dependency because it is set on the field rather than passed to a
        // constructor.
        injectMembersBindings.add(albumService);
    }

    /**
     * Injects any member fields on the given object.
     */
    @Override public void injectMembers(AssetImageWidgetHandler object) {
        object.albumService = albumService.get();
    }

}
