package com.obnetec.app.ui.dialog;

import com.obnetec.domain.model.User;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Binds injectable members for com.obnetec.app.ui.dialog.AddTaskDialog. Useful for
 * activities, fragments, and broadcast receivers, where it's necessary to inject the object after
 * it's constructed.
 */
public final class AddTaskDialog$$InjectAdapter extends Binding<AddTaskDialog> implements MembersInjector<AddTaskDialog> {
  /**
   * Binding for the User that is injected into the dialog's user field.
   */
  private Binding<User> user;

  public AddTaskDialog$$InjectAdapter() {
    // The key is "members/" plus the class name because this binding does members injection only;
    // NOT_SINGLETON means the adapter keeps no shared instance.
    super(null, "members/com.obnetec.app.ui.dialog.AddTaskDialog", NOT_SINGLETON, AddTaskDialog.class);
  }

  @Override
  public void attach(Linker linker) {
    // Resolves the User binding while linking, using this class's loader so the generated key can
    // be found.
    user = (Binding<User>) linker.requestBinding("com.obnetec.domain.model.User", AddTaskDialog.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // User is listed as a members-injection dependency, so the graph validates it before any
    // injection.
    injectMembersBindings.add(user);
  }

  @Override
  public void injectMembers(AddTaskDialog object) {
    // Writes the package-private field directly, which is why the field must not be made private.
    object.user = user.get();
  }

}
