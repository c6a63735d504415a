package com.obnetec.app.ui;

import com.obnetec.app.activity.FarmAssetRenderer;
import com.obnetec.domain.model.User;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link FarmMapFragment}'s members.
 */
public final class FarmMapFragment$$InjectAdapter extends Binding<FarmMapFragment>
                                              implements MembersInjector<FarmMapFragment>, Provider<FarmMapFragment> {
  /**
   * Filled in by attach; get and injectMembers fail if called before linking.
   */
  private Binding<FarmAssetRenderer> renderer;
  private Binding<User> user;

  public FarmMapFragment$$InjectAdapter() {
    // The second key is the members-injection key, and false marks the binding as not a singleton.
    super("com.obnetec.app.ui.FarmMapFragment", "members/com.obnetec.app.ui.FarmMapFragment", false, FarmMapFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    // Both bindings are requested by type name against this class's loader, so a renamed field
    // type must match the key here.
    renderer = (Binding<FarmAssetRenderer>) linker.requestBinding("com.obnetec.app.activity.FarmAssetRenderer", FarmMapFragment.class, getClass().getClassLoader());
    user = (Binding<User>) linker.requestBinding("com.obnetec.domain.model.User", FarmMapFragment.class, getClass().getClassLoader());
  }

  /**
   * Used internally to collect dependencies.
   * Appends the member bindings to the {@code injectMembersBindings} set.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only the injected fields are reported; the constructor takes no dependencies, so getBindings
    // stays untouched.
    injectMembersBindings.add(renderer);
    injectMembersBindings.add(user);
  }

  /**
   * Returns the fully-injected instance for this binding.
   */
  @SuppressWarnings("unused")
  @Override
  public FarmMapFragment get() {
    // Builds through the no-argument constructor and then fills the fields, the same path
    // injectMembers uses for an existing fragment.
    FarmMapFragment result = new FarmMapFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects dependencies into the fields of {@code object}.
   */
  @SuppressWarnings("unused")
  @Override
  public void injectMembers(FarmMapFragment object) {
    object.renderer = renderer.get();
    object.user = user.get();
  }

}
