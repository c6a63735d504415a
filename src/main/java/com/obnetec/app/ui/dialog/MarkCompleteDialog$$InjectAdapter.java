/*
 * Fills the user field of a MarkCompleteDialog from the injection graph. attach must run first to
 * resolve the User binding, and injectMembers then copies its current value into the dialog. Only
 * member injection is offered, since the provider key passed up is null.
 */
package com.obnetec.app.ui.dialog;

import com.obnetec.domain.model.User;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class MarkCompleteDialog$$InjectAdapter extends Binding<MarkCompleteDialog> implements MembersInjector<MarkCompleteDialog> {
  private Binding<User> user;

  public MarkCompleteDialog$$InjectAdapter() {
    super(null, "members/com.obnetec.app.ui.dialog.MarkCompleteDialog", false, MarkCompleteDialog.class);
  }

  @Override public void attach(Linker linker) {
    user = (Binding<User>) linker.requestBinding("com.obnetec.domain.model.User", MarkCompleteDialog.class, getClass().getClassLoader());
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(user);
  }

  @Override public void injectMembers(MarkCompleteDialog object) {
    object.user = user.get();
  }
}
