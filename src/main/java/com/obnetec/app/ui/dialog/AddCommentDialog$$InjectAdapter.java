/*
 * Fills AddCommentDialog's user field. attach asks the linker for the User binding,
 * getDependencies reports it as a members-injection dependency, and injectMembers copies its value
 * in. The null provision key means this adapter only injects existing dialogs and never creates
 * them.
 */
package com.obnetec.app.ui.dialog;

import com.obnetec.domain.model.User;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Injector for {@link AddCommentDialog}
 */
public final class AddCommentDialog$$InjectAdapter extends Binding<AddCommentDialog> implements MembersInjector<AddCommentDialog> {
  private Binding<User> user;

  public AddCommentDialog$$InjectAdapter() {
    super(null, "members/com.obnetec.app.ui.dialog.AddCommentDialog", false, AddCommentDialog.class);
  }

  @Override
  public void attach(Linker linker) {
    user = (Binding<User>) linker.requestBinding("com.obnetec.domain.model.User", AddCommentDialog.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(user);
  }

  @Override
  public void injectMembers(AddCommentDialog object) {
    // attach must have run before this call, or the user binding is still null.
    object.user = user.get();
  }
}
