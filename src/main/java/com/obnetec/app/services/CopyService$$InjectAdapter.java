/*
 * Dagger 1 members-injection binding for CopyService. attach asks the Linker for the User binding,
 * getDependencies reports it as a members dependency, and injectMembers fills CopyService.user
 * from it, so attach must run first. The null provide key means this adapter injects fields only
 * and never constructs CopyService.
 */
package com.obnetec.app.services;

import com.obnetec.domain.model.User;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class CopyService$$InjectAdapter extends Binding<CopyService> implements MembersInjector<CopyService> {
  private Binding<User> user;

  public CopyService$$InjectAdapter() {
    super(null, "members/com.obnetec.app.services.CopyService", false, CopyService.class);
  }

  @Override public void attach(Linker linker) {
    user = (Binding<User>) linker.requestBinding("com.obnetec.domain.model.User", CopyService.class, getClass().getClassLoader());
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(user);
  }

  @Override public void injectMembers(CopyService object) {
    object.user = user.get();
  }
}
