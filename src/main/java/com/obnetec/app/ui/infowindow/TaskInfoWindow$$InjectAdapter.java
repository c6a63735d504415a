package com.obnetec.app.ui.infowindow;

import com.obnetec.domain.model.User;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Member injections for {@link com.obnetec.app.ui.infowindow.TaskInfoWindow}.
 */
public final class TaskInfoWindow$$InjectAdapter extends Binding<TaskInfoWindow> implements MembersInjector<TaskInfoWindow> {
  /**
   * Holds the binding for the injected user field and is resolved in attach.
   */
  private Binding<User> user;

  public TaskInfoWindow$$InjectAdapter() {
    // The key prefix "members/" marks this as members-only injection, and the binding is not a
    // singleton.
    super(null, "members/com.obnetec.app.ui.infowindow.TaskInfoWindow", false, TaskInfoWindow.class);
  }

  /**
   * Used by the injection runtime to link fields.
   *
   * @param linker to link required fields.
   */
  @Override
  public void attach(Linker linker) {
    // This must run before injectMembers, since the user binding is null until linking.
    user = (Binding<User>) linker.requestBinding("com.obnetec.domain.model.User", TaskInfoWindow.class, getClass().getClassLoader());
  }

  /**
   * Used by the injection runtime to notify the injector about the members, which need to be injected.
   *
   * @param injectMembersBindings to collect members to inject.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // User is a member dependency rather than a constructor dependency, so the first set stays
    // empty.
    injectMembersBindings.add(user);
  }

  /**
   * Injects the dependencies into {@link com.obnetec.app.ui.infowindow.TaskInfoWindow}.
   *
   * @param object to inject.
   */
  @Override
  public void injectMembers(TaskInfoWindow object) {
    // Each call asks the binding for a fresh value, so a scoped or unscoped provider decides
    // whether it is shared.
    object.user = user.get();
  }
}
