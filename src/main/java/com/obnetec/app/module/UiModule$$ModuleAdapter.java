/*
 * Registers UiModule's single provider with a Dagger 1 graph. The Bus binding, keyed by its fully
 * qualified name, depends on the ObnetecApplication binding that attach requests from the linker.
 * get() then hands the linked application to provideEventBus, so the bus returned is whatever the
 * application holds at that moment.
 */
package com.obnetec.app.module;

import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.eventbus.Bus;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for UiModule.
 */
public final class UiModule$$ModuleAdapter extends ModuleAdapter<UiModule> {
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public UiModule$$ModuleAdapter() {
    // no overrides, complete=false, library=true, as in the annotation
    super(UiModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override public UiModule newModule() {
    return new UiModule();
  }

  @Override public void getBindings(BindingsGroup map, UiModule module) {
    map.contributeProvidesBinding("com.obnetec.app.eventbus.Bus", new ProvideEventBusProvidesAdapter(module));
  }

  /**
   * A {@code @Provides} method of {@link com.obnetec.app.module.UiModule}.
   */
  public static final class ProvideEventBusProvidesAdapter extends ProvidesBinding<Bus>
      implements Provider<Bus> {
    private final UiModule module;
    private Binding<ObnetecApplication> application;

    public ProvideEventBusProvidesAdapter(UiModule module) {
      // unscoped: the application's bus is read at each injection
      super("com.obnetec.app.eventbus.Bus", false, "com.obnetec.app.module.UiModule", "provideEventBus");
      this.module = module;
      setLibrary(true);
    }

    @SuppressWarnings("unchecked")
    @Override public void attach(Linker linker) {
      // Requested by the ObnetecApplication key rather than android.app.Application, so the graph
      // also needs a binding for that key, such as the one SystemModule supplies.
      application = (Binding<ObnetecApplication>) linker.requestBinding("com.obnetec.app.ObnetecApplication", UiModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(application);
    }

    @Override public Bus get() {
      // Resolves the application on every call; nothing is cached here because the binding is not
      // singleton.
      return module.provideEventBus(application.get());
    }
  }
}
