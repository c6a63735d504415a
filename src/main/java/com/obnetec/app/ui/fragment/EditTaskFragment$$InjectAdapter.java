/*
 * Supplies EditTaskFragment instances to the Dagger 1 object graph and fills their injected user
 * field. attach must run before get or injectMembers, because it resolves the User binding those
 * methods read.
 */
package com.obnetec.app.ui.fragment;

import com.obnetec.domain.model.User;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A ``Binding&lt;EditTaskFragment&gt;`` implementation which injects the fragment's
 * members.
 */
public final class EditTaskFragment$$InjectAdapter extends Binding<EditTaskFragment> implements MembersInjector<EditTaskFragment>, Provider<EditTaskFragment> {
  /**
   * Resolved User binding; it stays null until attach runs.
   */
  private Binding<User> user;

  public EditTaskFragment$$InjectAdapter() {
    // Registers the type under its class name and its members key; false marks it as not a
    // singleton, so each get builds a new fragment.
    super("com.obnetec.app.ui.fragment.EditTaskFragment", "members/com.obnetec.app.ui.fragment.EditTaskFragment", false, EditTaskFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    user = (Binding<User>)linker.requestBinding("com.obnetec.domain.model.User", EditTaskFragment.class, getClass().getClassLoader());
  }

  /**
   * Returns the binding's dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // User is only a members dependency. The no-arg constructor takes nothing, so getBindings is
    // left empty.
    injectMembersBindings.add(user);
  }

  @Override
  public EditTaskFragment get() {
    EditTaskFragment result = new EditTaskFragment();
    // Members are injected right after the no-arg constructor, so the returned fragment already
    // has its user.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(EditTaskFragment object) {
    object.user = user.get();
  }

}
