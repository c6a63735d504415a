/*
 * Dagger binding that fills the injected application field of a DateField: attach resolves the
 * ObnetecApplication binding through the linker, getDependencies reports it as a members-injection
 * dependency, and injectMembers copies its current value into the view. attach must run before
 * injectMembers, because the application binding stays null until then.
 */
package com.obnetec.ui.widget;

import com.obnetec.app.ObnetecApplication;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Injects the members of a {@link DateField}.
 */
public final class DateField$$InjectAdapter extends Binding<DateField> implements MembersInjector<DateField> {
  private Binding<ObnetecApplication> application;

  public DateField$$InjectAdapter() {
    super(null, "members/com.obnetec.ui.widget.DateField", false, DateField.class);
  }

  @Override
  public void attach(Linker linker) {
    application = (Binding<ObnetecApplication>) linker.requestBinding("com.obnetec.app.ObnetecApplication", DateField.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(application);
  }

  @Override
  public void injectMembers(DateField object) {
    object.application = application.get();
  }

}
