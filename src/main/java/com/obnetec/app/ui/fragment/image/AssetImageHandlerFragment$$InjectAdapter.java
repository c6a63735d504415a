/*
 * Dagger binding that builds AssetImageHandlerFragment instances and fills their albumService
 * field. The Linker must call attach first to resolve the AlbumService binding by its key; get and
 * injectMembers read that binding and would hit null before then. getDependencies reports it only
 * as a members-injection dependency because the fragment comes from its no-argument constructor.
 */
package com.obnetec.app.ui.fragment.image;

import com.obnetec.app.album.AlbumService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class AssetImageHandlerFragment$$InjectAdapter extends Binding<AssetImageHandlerFragment> implements Provider<AssetImageHandlerFragment>, MembersInjector<AssetImageHandlerFragment> {
  private Binding<AlbumService> albumService;

  public AssetImageHandlerFragment$$InjectAdapter() {
    // The false flag marks this binding as not a singleton, so each get call returns a new
    // fragment.
    super("com.obnetec.app.ui.fragment.image.AssetImageHandlerFragment", "members/com.obnetec.app.ui.fragment.image.AssetImageHandlerFragment", false, AssetImageHandlerFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    albumService = (Binding<AlbumService>) linker.requestBinding("com.obnetec.app.album.AlbumService", AssetImageHandlerFragment.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(albumService);
  }

  @Override
  public AssetImageHandlerFragment get() {
    AssetImageHandlerFragment result = new AssetImageHandlerFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(AssetImageHandlerFragment object) {
    object.albumService = albumService.get();
  }
}
