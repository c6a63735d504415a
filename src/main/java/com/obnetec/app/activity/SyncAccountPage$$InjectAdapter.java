/*
 * Builds and injects SyncAccountPage instances for a Dagger object graph. attach looks up a
 * binding for UserAnalytics and the members-only binding of BaseActivity, and getDependencies
 * reports both as member-injection dependencies. get constructs the activity and passes it to
 * injectMembers, which sets the page's own field and then delegates to the BaseActivity binding.
 * attach must run before get or injectMembers, or both binding fields are still null.
 */
package com.obnetec.app.activity;

import com.obnetec.app.module.UserAnalytics;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class SyncAccountPage$$InjectAdapter extends Binding<SyncAccountPage>
    implements Provider<SyncAccountPage>, MembersInjector<SyncAccountPage> {
  private Binding<UserAnalytics> userAnalytics;
  private Binding<BaseActivity> supertype;

  public SyncAccountPage$$InjectAdapter() {
    // The first key lets others request a SyncAccountPage, the members/ key lets others request
    // only field injection, and false marks the binding as not a singleton.
    super("com.obnetec.app.activity.SyncAccountPage", "members/com.obnetec.app.activity.SyncAccountPage", false, SyncAccountPage.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    userAnalytics = (Binding<UserAnalytics>) linker.requestBinding("com.obnetec.app.module.UserAnalytics", SyncAccountPage.class, getClass().getClassLoader());
    // The members/ key asks only for field injection into BaseActivity, not for construction,
    // since this adapter creates the object itself.
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.obnetec.app.activity.BaseActivity", SyncAccountPage.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both go in the members set because they are used only for field injection and never as
    // constructor arguments.
    injectMembersBindings.add(userAnalytics);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns the fully injected instance.
   */
  @Override
  public SyncAccountPage get() {
    SyncAccountPage result = new SyncAccountPage();
    injectMembers(result);
    return result;
  }

  /**
   * Injects the members of {@code object}.
   */
  @Override
  public void injectMembers(SyncAccountPage object) {
    object.userAnalytics = userAnalytics.get();
    // The subclass field is set before the BaseActivity fields.
    supertype.injectMembers(object);
  }

}
