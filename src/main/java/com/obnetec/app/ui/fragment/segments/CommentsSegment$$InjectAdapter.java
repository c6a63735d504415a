/*
 * Dagger members-injection binding for CommentsSegment. attach looks up the User and UserAnalytics
 * bindings by their type-name keys through the Linker. getDependencies reports both as
 * members-injection dependencies so the graph can link them. injectMembers copies their current
 * values into the segment's package-visible fields. attach must run before injectMembers, because
 * the two binding fields stay null until it does.
 */
package com.obnetec.app.ui.fragment.segments;

import com.obnetec.app.module.UserAnalytics;
import com.obnetec.domain.model.User;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class CommentsSegment$$InjectAdapter extends Binding<CommentsSegment> implements MembersInjector<CommentsSegment> {
  private Binding<User> user;
  private Binding<UserAnalytics> userAnalytics;

  public CommentsSegment$$InjectAdapter() {
    super(null, "members/com.obnetec.app.ui.fragment.segments.CommentsSegment", false, CommentsSegment.class);
  }

  @Override
  public void attach(Linker linker) {
    user = (Binding<User>) linker.requestBinding("com.obnetec.domain.model.User", CommentsSegment.class, getClass().getClassLoader());
    userAnalytics = (Binding<UserAnalytics>) linker.requestBinding("com.obnetec.app.module.UserAnalytics", CommentsSegment.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(user);
    injectMembersBindings.add(userAnalytics);
  }

  @Override
  public void injectMembers(CommentsSegment object) {
    object.user = user.get();
    object.userAnalytics = userAnalytics.get();
  }

}
