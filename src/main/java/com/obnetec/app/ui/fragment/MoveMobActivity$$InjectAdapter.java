package com.obnetec.app.ui.fragment;

import com.obnetec.app.activity.FarmAssetRenderer;
import com.obnetec.app.domain.DomainAsync;
import com.obnetec.domain.model.User;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Binding that injects the {@link javax.inject.Inject} annotated fields of
 * <code>MoveMobActivity</code>.
 */
public final class MoveMobActivity$$InjectAdapter extends Binding<MoveMobActivity> implements MembersInjector<MoveMobActivity>, Provider<MoveMobActivity> {
  /**
   * Linked bindings for the three injected fields; they are null until attach runs.
   */
  private Binding<FarmAssetRenderer> renderer;
  private Binding<User> user;
  private Binding<DomainAsync> domainAsync;

  public MoveMobActivity$$InjectAdapter() {
    // The key "members/..." marks this binding as a members injector; the false flag means it is
    // not a singleton.
    super("com.obnetec.app.ui.fragment.MoveMobActivity", "members/com.obnetec.app.ui.fragment.MoveMobActivity", false, MoveMobActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Each dependency is looked up by its fully qualified type name, so renaming or moving those
    // classes needs a matching key here.
    renderer = (Binding<FarmAssetRenderer>)linker.requestBinding("com.obnetec.app.activity.FarmAssetRenderer", MoveMobActivity.class, getClass().getClassLoader());
    user = (Binding<User>)linker.requestBinding("com.obnetec.domain.model.User", MoveMobActivity.class, getClass().getClassLoader());
    domainAsync = (Binding<DomainAsync>)linker.requestBinding("com.obnetec.app.domain.DomainAsync", MoveMobActivity.class, getClass().getClassLoader());
  }

  /**
   * Used internally to obtain the dependencies of the injected fields at run
   * time.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The fields are reported as member-injection dependencies because they are set on an existing
    // instance, not passed to a constructor.
    injectMembersBindings.add(renderer);
    injectMembersBindings.add(user);
    injectMembersBindings.add(domainAsync);
  }

  /**
   * Completely injects a new instance of <code>MoveMobActivity</code>. This
   * implementation ignores the result of {@code getDependencies} and always
   * constructs a new instance.
   */
  @Override
  public MoveMobActivity get() {
    // The activity is created with its no-argument constructor and then has its fields filled.
    MoveMobActivity result = new MoveMobActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects the {@code @Inject} annotated fields in the given instance.
   */
  @Override
  public void injectMembers(MoveMobActivity object) {
    // Fields are assigned directly, so they must stay non-private and in this package.
    object.renderer = renderer.get();
    object.user = user.get();
    object.domainAsync = domainAsync.get();
  }
}
