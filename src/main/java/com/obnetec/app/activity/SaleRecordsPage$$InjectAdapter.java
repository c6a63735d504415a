package com.obnetec.app.activity;

import com.obnetec.app.domain.DomainService;
import com.obnetec.app.module.UserAnalytics;
import com.obnetec.domain.model.User;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@link Binding} implementation which injects
 * dependencies into the fields of {@link SaleRecordsPage}.
 */
public final class SaleRecordsPage$$InjectAdapter extends Binding<SaleRecordsPage> implements MembersInjector<SaleRecordsPage>, Provider<SaleRecordsPage> {
  /**
   * Each field holds the linked binding that later supplies the matching SaleRecordsPage field.
   */
  private Binding<DomainService> domainService;
  private Binding<User> user;
  private Binding<UserAnalytics> userAnalytics;

  public SaleRecordsPage$$InjectAdapter() {
    // The first key is the provide key, the second the members-injection key; false marks the
    // binding as not singleton.
    super("com.obnetec.app.activity.SaleRecordsPage", "members/com.obnetec.app.activity.SaleRecordsPage", false, SaleRecordsPage.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override public void attach(Linker linker) {
    // Bindings are looked up by fully qualified type name, so these strings must match the field
    // types exactly.
    domainService = (Binding<DomainService>) linker.requestBinding("com.obnetec.app.domain.DomainService", SaleRecordsPage.class, getClass().getClassLoader());
    user = (Binding<User>) linker.requestBinding("com.obnetec.domain.model.User", SaleRecordsPage.class, getClass().getClassLoader());
    userAnalytics = (Binding<UserAnalytics>) linker.requestBinding("com.obnetec.app.module.UserAnalytics", SaleRecordsPage.class, getClass().getClassLoader());
  }

  /**
   * Used internally to get a complete list of the unique
   * dependencies for this binding.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three are members-injection dependencies; none are constructor dependencies, so
    // getBindings is left untouched.
    injectMembersBindings.add(domainService);
    injectMembersBindings.add(user);
    injectMembersBindings.add(userAnalytics);
  }

  /**
   * Returns an instance of the injectable type, with all requested
   * dependencies injected into their matching fields.
   */
  @Override public SaleRecordsPage get() {
    SaleRecordsPage result = new SaleRecordsPage();
    injectMembers(result);
    return result;
  }

  /**
   * Injects dependencies into the fields of {@code object}.
   */
  @Override public void injectMembers(SaleRecordsPage object) {
    // Fields must be non-private and in the same package for this direct assignment to compile.
    object.domainService = domainService.get();
    object.user = user.get();
    object.userAnalytics = userAnalytics.get();
  }

}
