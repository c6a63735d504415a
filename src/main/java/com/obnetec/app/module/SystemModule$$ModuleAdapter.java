/*
 * Registers SystemModule's four provider methods with a Dagger 1 graph, each under the fully
 * qualified name of the type it yields. getBindings hands the graph one binding per method. The
 * linker then calls attach on each binding, which looks up the Application binding they all depend
 * on, and only after that can get() run, passing the linked Application into the matching
 * SystemModule method. getDependencies reports that one dependency so the graph can check it. The
 * Application binding is not declared here and has to come from another module in the same graph.
 */
package com.obnetec.app.module;

import android.accounts.AccountManager;
import android.app.Application;
import android.app.NotificationManager;

import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.services.PreferenceService;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for SystemModule.
 */
public final class SystemModule$$ModuleAdapter extends ModuleAdapter<SystemModule> {
  /**
   * Empty: the module lists no entry-point types, no static injections and no included modules, so
   * it adds only the bindings from getBindings.
   */
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public SystemModule$$ModuleAdapter() {
    // no overrides, complete=false, library=true, as in the annotation
    super(SystemModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  /**
   * Gives the graph an instance to call the provider methods on; SystemModule holds no fields, so
   * a new one serves.
   */
  @Override public SystemModule newModule() {
    return new SystemModule();
  }

  /**
   * Each key string must exactly equal the fully qualified name of the provided type, because the
   * graph matches requests by that text; a mismatch leaves injections of that type without a
   * provider.
   */
  @Override public void getBindings(BindingsGroup map, SystemModule module) {
    map.contributeProvidesBinding("com.obnetec.app.ObnetecApplication", new ProvideObnetecApplicationProvidesAdapter(module));
    map.contributeProvidesBinding("android.accounts.AccountManager", new ProvideAccountManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.app.NotificationManager", new ProvideNotificationManagerProvidesAdapter(module));
    map.contributeProvidesBinding("com.obnetec.app.services.PreferenceService", new ProvidePreferenceServiceProvidesAdapter(module));
  }

  /**
   * A {@code @Provides} method of {@link com.obnetec.app.module.SystemModule}.
   */
  public static final class ProvideObnetecApplicationProvidesAdapter extends ProvidesBinding<ObnetecApplication>
      implements Provider<ObnetecApplication> {
    private final SystemModule module;
    /**
     * Filled by attach and null until the linker has run, so calling get() before attach throws
     * NullPointerException.
     */
    private Binding<Application> application;

    public ProvideObnetecApplicationProvidesAdapter(SystemModule module) {
      // false means not singleton, so every injection calls provideObnetecApplication again; the
      // last two arguments identify the module method in the graph's messages.
      super("com.obnetec.app.ObnetecApplication", false, "com.obnetec.app.module.SystemModule", "provideObnetecApplication");
      this.module = module;
      // Marks the binding as library, so the graph does not report it when nothing injects it.
      setLibrary(true);
    }

    @SuppressWarnings("unchecked")
    @Override public void attach(Linker linker) {
      // Requests the binding with SystemModule as the requester, so a missing Application binding
      // is reported against this module.
      application = (Binding<Application>) linker.requestBinding("android.app.Application", SystemModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reporting the Application binding lets the graph link and check it before get() is used.
      getBindings.add(application);
    }

    @Override public ObnetecApplication get() {
      // The module casts the Application; a graph built with an Application that is not
      // ObnetecApplication fails here with ClassCastException.
      return module.provideObnetecApplication(application.get());
    }
  }

  /**
   * A {@code @Provides} method of {@link com.obnetec.app.module.SystemModule}.
   */
  public static final class ProvideAccountManagerProvidesAdapter extends ProvidesBinding<AccountManager>
      implements Provider<AccountManager> {
    private final SystemModule module;
    private Binding<Application> application;

    public ProvideAccountManagerProvidesAdapter(SystemModule module) {
      super("android.accounts.AccountManager", false, "com.obnetec.app.module.SystemModule", "provideAccountManager");
      this.module = module;
      setLibrary(true);
    }

    @SuppressWarnings("unchecked")
    @Override public void attach(Linker linker) {
      application = (Binding<Application>) linker.requestBinding("android.app.Application", SystemModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(application);
    }

    @Override public AccountManager get() {
      // Unscoped, so AccountManager.get is called again on each injection.
      return module.provideAccountManager(application.get());
    }
  }

  /**
   * A {@code @Provides} method of {@link com.obnetec.app.module.SystemModule}.
   */
  public static final class ProvideNotificationManagerProvidesAdapter extends ProvidesBinding<NotificationManager>
      implements Provider<NotificationManager> {
    private final SystemModule module;
    private Binding<Application> application;

    public ProvideNotificationManagerProvidesAdapter(SystemModule module) {
      super("android.app.NotificationManager", false, "com.obnetec.app.module.SystemModule", "provideNotificationManager");
      this.module = module;
      setLibrary(true);
    }

    @SuppressWarnings("unchecked")
    @Override public void attach(Linker linker) {
      application = (Binding<Application>) linker.requestBinding("android.app.Application", SystemModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(application);
    }

    @Override public NotificationManager get() {
      // getSystemService is asked again on each injection, and the module casts the result to
      // NotificationManager.
      return module.provideNotificationManager(application.get());
    }
  }

  /**
   * A {@code @Provides @Singleton} method of {@link com.obnetec.app.module.SystemModule}.
   */
  public static final class ProvidePreferenceServiceProvidesAdapter extends ProvidesBinding<PreferenceService>
      implements Provider<PreferenceService> {
    private final SystemModule module;
    private Binding<Application> application;

    public ProvidePreferenceServiceProvidesAdapter(SystemModule module) {
      // true marks the binding singleton, so the graph keeps the first PreferenceService and hands
      // it out afterwards; its constructor runs once per graph.
      super("com.obnetec.app.services.PreferenceService", true, "com.obnetec.app.module.SystemModule", "providePreferenceService");
      this.module = module;
      setLibrary(true);
    }

    @SuppressWarnings("unchecked")
    @Override public void attach(Linker linker) {
      application = (Binding<Application>) linker.requestBinding("android.app.Application", SystemModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(application);
    }

    @Override public PreferenceService get() {
      // Reached only while the singleton has no instance yet; later requests are answered from the
      // kept instance.
      return module.providePreferenceService(application.get());
    }
  }
}
