package com.obnetec.app;

import com.obnetec.app.activity.FarmAssetRenderer;
import com.obnetec.app.album.AlbumService;
import com.obnetec.app.services.PreferenceService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing injection for ObnetecApplication.
 * This is how Dagger instantiates your class, when
 * necessary.
 */
public final class ObnetecApplication$$InjectAdapter
    extends Binding<ObnetecApplication>
    implements MembersInjector<ObnetecApplication>, Provider<ObnetecApplication> {

  private Binding<PreferenceService> preferenceService;
  private Binding<AlbumService> albumService;
  private Binding<FarmAssetRenderer> farmAssetRenderer;

  /**
   * Creates a new binding to {@code com.obnetec.app.ObnetecApplication}, injecting members
   * into {@code com.obnetec.app.ObnetecApplication}.
   */
  public ObnetecApplication$$InjectAdapter() {
    // The false marks this binding as not a singleton, so each get() builds a new instance.
    super("com.obnetec.app.ObnetecApplication", "members/com.obnetec.app.ObnetecApplication", false, ObnetecApplication.class);
  }

  /**
   * Links other adapters that this adapter depends on.
   */
  @Override
  public void attach(Linker linker) {
    // Keys are fully qualified type names. Renaming one of these types without updating its string
    // breaks linking.
    preferenceService = (Binding<PreferenceService>) linker.requestBinding("com.obnetec.app.services.PreferenceService", ObnetecApplication.class, getClass().getClassLoader());
    albumService = (Binding<AlbumService>) linker.requestBinding("com.obnetec.app.album.AlbumService", ObnetecApplication.class, getClass().getClassLoader());
    farmAssetRenderer = (Binding<FarmAssetRenderer>) linker.requestBinding("com.obnetec.app.activity.FarmAssetRenderer", ObnetecApplication.class, getClass().getClassLoader());
  }

  /**
   * Collects bindings this adapter depends upon.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only member-injection dependencies exist. Construction needs none, so getBindings stays
    // empty.
    injectMembersBindings.add(preferenceService);
    injectMembersBindings.add(albumService);
    injectMembersBindings.add(farmAssetRenderer);
  }

  /**
   * Returns a fully injected instance of {@code com.obnetec.app.ObnetecApplication}.
   * Dagger calls this method when it needs an instance, and knows how
   * to inject it, because you called {@code ObjectGraph.get()}.
   */
  @Override
  public ObnetecApplication get() {
    // Uses the no-arg constructor, then fills the injected fields.
    ObnetecApplication result = new ObnetecApplication();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying the dependencies of {@code com.obnetec.app.ObnetecApplication}.
   * Dagger calls this method when a new instance is coming into scope and
   * it knows it needs injection. You should never call this method directly;
   * instead, use {@code ObjectGraph.inject()}.
   */
  @Override
  public void injectMembers(ObnetecApplication object) {
    // attach must have run first, or these bindings are still null. The target fields are
    // package-private so this adapter can set them.
    object.preferenceService = preferenceService.get();
    object.albumService = albumService.get();
    object.farmAssetRenderer = farmAssetRenderer.get();
  }

}
