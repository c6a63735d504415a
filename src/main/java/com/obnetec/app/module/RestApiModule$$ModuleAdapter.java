/*
 * Registers the six provider methods of RestApiModule with Dagger's binding graph, each under a
 * string key that is the fully qualified name of the type it provides. For each binding, the
 * linker first calls attach to look up the bindings it depends on by key, then getDependencies
 * reports those bindings so the graph can be checked. At injection time, get() reads each
 * dependency's current value and passes it to the matching module method. attach must run before
 * get, or the dependency fields are still null. The Application binding these adapters request is
 * not registered here, so it has to come from another module in the same graph.
 */
package com.obnetec.app.module;

import android.app.Application;

import com.obnetec.app.rest.RequestHeaderInterceptor;
import com.obnetec.app.rest.api.ProfileService;
import com.obnetec.domain.model.User;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

import retrofit.Endpoint;
import retrofit.RestAdapter;
import retrofit.client.Client;

/**
 * A manifest of {@code @Provides} methods for RestApiModule.
 */
public final class RestApiModule$$ModuleAdapter extends ModuleAdapter<RestApiModule> {
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public RestApiModule$$ModuleAdapter() {
    // The arguments say the module has no injectable entry points, no static injections and no
    // included modules, and does not override other bindings; the last two flags mirror
    // complete=false and library=true on the module annotation.
    super(RestApiModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override public RestApiModule newModule() {
    return new RestApiModule();
  }

  @Override public void getBindings(BindingsGroup map, RestApiModule module) {
    // Each key must exactly match the key other bindings pass to requestBinding, for example
    // "retrofit.RestAdapter" below; a different spelling leaves that dependency unresolved.
    map.contributeProvidesBinding("com.obnetec.domain.model.User", new ProvidesUserProvidesAdapter(module));
    map.contributeProvidesBinding("com.obnetec.app.rest.RequestHeaderInterceptor", new ProvidesApiHeadersProvidesAdapter(module));
    map.contributeProvidesBinding("retrofit.RestAdapter", new ProvideRestAdapterProvidesAdapter(module));
    map.contributeProvidesBinding("retrofit.Endpoint", new ProvideEndpointProvidesAdapter(module));
    map.contributeProvidesBinding("com.obnetec.app.rest.api.ProfileService", new ProvideLoginServiceProvidesAdapter(module));
    map.contributeProvidesBinding("retrofit.client.Client", new ProvidesApacheClientProvidesAdapter(module));
  }

  /**
   * A {@code @Provides @Singleton} method of {@link com.obnetec.app.module.RestApiModule}.
   */
  public static final class ProvidesApacheClientProvidesAdapter extends ProvidesBinding<Client>
      implements Provider<Client> {
    private final RestApiModule module;
    private Binding<Application> application;

    public ProvidesApacheClientProvidesAdapter(RestApiModule module) {
      // The true flag marks this binding as a singleton, matching @Singleton on
      // providesApacheClient, so the graph hands out one shared Client.
      super("retrofit.client.Client", true, "com.obnetec.app.module.RestApiModule", "providesApacheClient");
      this.module = module;
      setLibrary(true);
    }

    @SuppressWarnings("unchecked")
    @Override public void attach(Linker linker) {
      // RestApiModule.class is recorded as the requester so a missing Application binding can be
      // reported against this module.
      application = (Binding<Application>) linker.requestBinding("android.app.Application", RestApiModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reporting the Application binding lets the graph check that it exists before get() is
      // called.
      getBindings.add(application);
    }

    @Override public Client get() {
      // Calls application.get() on every request, but the singleton flag means this runs only once
      // per graph.
      return module.providesApacheClient(application.get());
    }
  }

  /**
   * A {@code @Provides} method of {@link com.obnetec.app.module.RestApiModule}.
   */
  public static final class ProvideLoginServiceProvidesAdapter extends ProvidesBinding<ProfileService>
      implements Provider<ProfileService> {
    private final RestApiModule module;
    private Binding<RestAdapter> restAdapter;

    public ProvideLoginServiceProvidesAdapter(RestApiModule module) {
      super("com.obnetec.app.rest.api.ProfileService", false, "com.obnetec.app.module.RestApiModule", "provideLoginService");
      this.module = module;
      setLibrary(true);
    }

    @SuppressWarnings("unchecked")
    @Override public void attach(Linker linker) {
      // This key must match the one ProvideRestAdapterProvidesAdapter is registered under.
      restAdapter = (Binding<RestAdapter>) linker.requestBinding("retrofit.RestAdapter", RestApiModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(restAdapter);
    }

    @Override public ProfileService get() {
      // Each call builds from a RestAdapter obtained through its own binding; that binding is not
      // a singleton, so this also triggers a new RestAdapter.
      return module.provideLoginService(restAdapter.get());
    }
  }

  /**
   * A {@code @Provides} method of {@link com.obnetec.app.module.RestApiModule}.
   */
  public static final class ProvideEndpointProvidesAdapter extends ProvidesBinding<Endpoint>
      implements Provider<Endpoint> {
    private final RestApiModule module;

    /**
     * provideEndpoint takes no parameters, so this adapter needs no attach or getDependencies
     * override.
     */
    public ProvideEndpointProvidesAdapter(RestApiModule module) {
      super("retrofit.Endpoint", false, "com.obnetec.app.module.RestApiModule", "provideEndpoint");
      this.module = module;
      setLibrary(true);
    }

    @Override public Endpoint get() {
      return module.provideEndpoint();
    }
  }

  /**
   * A {@code @Provides} method of {@link com.obnetec.app.module.RestApiModule}.
   */
  public static final class ProvideRestAdapterProvidesAdapter extends ProvidesBinding<RestAdapter>
      implements Provider<RestAdapter> {
    private final RestApiModule module;
    private Binding<Endpoint> endpoint;
    private Binding<Client> client;
    private Binding<RequestHeaderInterceptor> headers;

    public ProvideRestAdapterProvidesAdapter(RestApiModule module) {
      super("retrofit.RestAdapter", false, "com.obnetec.app.module.RestApiModule", "provideRestAdapter");
      this.module = module;
      setLibrary(true);
    }

    @SuppressWarnings("unchecked")
    @Override public void attach(Linker linker) {
      // The three lookups feed provideRestAdapter; a failure on any key leaves the RestAdapter
      // binding unresolvable.
      endpoint = (Binding<Endpoint>) linker.requestBinding("retrofit.Endpoint", RestApiModule.class, getClass().getClassLoader());
      client = (Binding<Client>) linker.requestBinding("retrofit.client.Client", RestApiModule.class, getClass().getClassLoader());
      headers = (Binding<RequestHeaderInterceptor>) linker.requestBinding("com.obnetec.app.rest.RequestHeaderInterceptor", RestApiModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(endpoint);
      getBindings.add(client);
      getBindings.add(headers);
    }

    @Override public RestAdapter get() {
      // Argument order must match the parameter order of provideRestAdapter: endpoint, then
      // client, then headers.
      return module.provideRestAdapter(endpoint.get(), client.get(), headers.get());
    }
  }

  /**
   * A {@code @Provides} method of {@link com.obnetec.app.module.RestApiModule}.
   */
  public static final class ProvidesApiHeadersProvidesAdapter extends ProvidesBinding<RequestHeaderInterceptor>
      implements Provider<RequestHeaderInterceptor> {
    private final RestApiModule module;
    private Binding<Application> application;

    public ProvidesApiHeadersProvidesAdapter(RestApiModule module) {
      super("com.obnetec.app.rest.RequestHeaderInterceptor", false, "com.obnetec.app.module.RestApiModule", "providesApiHeaders");
      this.module = module;
      setLibrary(true);
    }

    @SuppressWarnings("unchecked")
    @Override public void attach(Linker linker) {
      application = (Binding<Application>) linker.requestBinding("android.app.Application", RestApiModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(application);
    }

    @Override public RequestHeaderInterceptor get() {
      // A new interceptor is built for each request, because this binding is not a singleton.
      return module.providesApiHeaders(application.get());
    }
  }

  /**
   * A {@code @Provides} method of {@link com.obnetec.app.module.RestApiModule}.
   */
  public static final class ProvidesUserProvidesAdapter extends ProvidesBinding<User>
      implements Provider<User> {
    private final RestApiModule module;
    private Binding<Application> application;

    public ProvidesUserProvidesAdapter(RestApiModule module) {
      super("com.obnetec.domain.model.User", false, "com.obnetec.app.module.RestApiModule", "providesUser");
      this.module = module;
      setLibrary(true);
    }

    @SuppressWarnings("unchecked")
    @Override public void attach(Linker linker) {
      application = (Binding<Application>) linker.requestBinding("android.app.Application", RestApiModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(application);
    }

    @Override public User get() {
      // Delegates to providesUser, which casts the Application, so the bound Application must be
      // an ObnetecApplication.
      return module.providesUser(application.get());
    }
  }
}
