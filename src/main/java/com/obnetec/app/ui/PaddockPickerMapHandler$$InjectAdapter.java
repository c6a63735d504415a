package com.obnetec.app.ui;

import com.obnetec.app.activity.FarmAssetRenderer;
import com.obnetec.app.album.AlbumService;
import com.obnetec.app.domain.DomainAsync;
import com.obnetec.domain.model.User;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding representation of an object's members for injection or
 * to be injected. The members are field and method bindings which
 * are deeply injected.
 */
public final class PaddockPickerMapHandler$$InjectAdapter extends Binding<PaddockPickerMapHandler> implements MembersInjector<PaddockPickerMapHandler> {
  private Binding<FarmAssetRenderer> renderer;
  private Binding<DomainAsync> domainAsync;
  private Binding<User> user;
  private Binding<AlbumService> albumService;

  public PaddockPickerMapHandler$$InjectAdapter() {
    // A members-only binding: a null provide key and no singleton. The handler is built by its own
    // constructors, and only its fields are filled here.
    super(null, "members/com.obnetec.app.ui.PaddockPickerMapHandler", false, PaddockPickerMapHandler.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    // Keys are full class names. Renaming or moving an injected type means updating these strings
    // too.
    renderer = (Binding<FarmAssetRenderer>)linker.requestBinding("com.obnetec.app.activity.FarmAssetRenderer", PaddockPickerMapHandler.class, getClass().getClassLoader());
    domainAsync = (Binding<DomainAsync>)linker.requestBinding("com.obnetec.app.domain.DomainAsync", PaddockPickerMapHandler.class, getClass().getClassLoader());
    user = (Binding<User>)linker.requestBinding("com.obnetec.domain.model.User", PaddockPickerMapHandler.class, getClass().getClassLoader());
    albumService = (Binding<AlbumService>)linker.requestBinding("com.obnetec.app.album.AlbumService", PaddockPickerMapHandler.class, getClass().getClassLoader());
  }

  /**
   * Used internally to collect dependencies.
   * 
   * @param getBindings a list of bindings to which all bindings of
   * each method should be added
   * @param injectMembersBindings a list of bindings to which all
   * bindings of each member (field) should be added.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(renderer);
    injectMembersBindings.add(domainAsync);
    injectMembersBindings.add(user);
    injectMembersBindings.add(albumService);
  }

  /**
   * Injects any member fields on the given object.
   * 
   * @param object the object for which to inject members
   * @throws NullPointerException if the object is null
   */
  @Override public void injectMembers(PaddockPickerMapHandler object) {
    // Injection needs attach to have been called first; before that these bindings are null.
    object.renderer = renderer.get();
    object.domainAsync = domainAsync.get();
    object.user = user.get();
    object.albumService = albumService.get();
  }
}
