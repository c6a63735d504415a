/*
 * Connects ApplicationServicesModule to a Dagger 1 object graph by wrapping each of its @Provides
 * methods in a binding class, keyed by the fully qualified name of the type it returns.
 * getBindings registers every one of these bindings against one shared module instance. When the
 * graph links, each binding's attach asks the Linker for the bindings of that method's parameters,
 * and getDependencies reports them so the graph can check them. attach must therefore run before
 * get, which fetches each dependency and calls the module method. Key strings must match the ones
 * other bindings request exactly, or the request goes unresolved.
 */
package com.obnetec.app.module;

import android.app.Application;
import android.content.Context;

import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.activity.FarmAssetRenderer;
import com.obnetec.app.activity.MobMapModelRenderer;
import com.obnetec.app.album.AlbumService;
import com.obnetec.app.domain.DomainAsync;
import com.obnetec.app.domain.DomainGenerator;
import com.obnetec.app.domain.DomainService;
import com.obnetec.app.eventbus.Bus;
import com.obnetec.app.image.MobThumbnailService;
import com.obnetec.app.rest.api.remote.RemoteVersionService;
import com.obnetec.app.services.CopyService;
import com.obnetec.app.services.DseService;
import com.obnetec.app.services.RecordService;
import com.obnetec.app.services.SnapshotService;
import com.obnetec.app.services.StatisticsService;
import com.obnetec.app.services.UserFarmsService;
import com.obnetec.app.services.inventory.ChemicalService;
import com.obnetec.app.services.inventory.InventoryLifeCycleService;
import com.obnetec.app.services.mob.JoiningService;
import com.obnetec.app.services.mob.MobLifeCycleService;
import com.obnetec.app.services.mob.MobMovementService;
import com.obnetec.app.services.mob.MobStateService;
import com.obnetec.app.services.paddock.PastureGrowthService;
import com.obnetec.app.ui.factory.ViewFactory;
import com.obnetec.app.ui.map.ModelMarkerBuilder;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.animals.AnimalFactory;
import com.obnetec.domain.model.record.RecordFactory;
import com.obnetec.domain.persistence.TransactionFactory;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@link ModuleAdapter} for {@link ApplicationServicesModule}.  Do not modify directly.
 */
public final class ApplicationServicesModule$$ModuleAdapter extends ModuleAdapter<ApplicationServicesModule> {
  /**
   * All three arrays are empty, matching the module annotation, which declares no injects, no
   * static injections and no included modules.
   */
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = {
  };

  public ApplicationServicesModule$$ModuleAdapter() {
    // The last three flags mirror the annotation. overrides is false, so these bindings do not
    // replace bindings from other modules. complete is false, so keys such as User, Bus,
    // Application and ObnetecApplication may be left to other modules. library is true, so
    // bindings that nothing requests are not reported.
    super(ApplicationServicesModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, false /*complete*/, true /*library*/);
  }

  @Override
  public ApplicationServicesModule newModule() {
    // Used when the graph needs a module instance it was not handed. It relies on the module's
    // implicit no-argument constructor, and since the module has no fields, any instance behaves
    // the same.
    return new ApplicationServicesModule();
  }

  @Override
  public void getBindings(BindingsGroup map, ApplicationServicesModule module) {
    // Each call registers one provider under its key string, and every adapter receives the same
    // module instance, so each get() below calls into it. Registration order does not set build
    // order, because dependencies are looked up by key when the graph links.
    map.contributeProvidesBinding("com.obnetec.app.domain.DomainGenerator", new ProvideDomainGeneratorProvidesAdapter(module));
    map.contributeProvidesBinding("com.obnetec.app.activity.FarmAssetRenderer", new ProvidesFarmAssetRendererProvidesAdapter(module));
    map.contributeProvidesBinding("com.obnetec.app.activity.MobMapModelRenderer", new ProvidesMobMapModelRendererProvidesAdapter(module));
    map.contributeProvidesBinding("com.obnetec.app.services.StatisticsService", new ProvidesStatisticsServiceProvidesAdapter(module));
    map.contributeProvidesBinding("com.obnetec.app.ui.map.ModelMarkerBuilder", new ProvidesModelMarkerBuilderProvidesAdapter(module));
    // The Context handed out for this key is the very object the ObnetecApplication binding
    // returns, since providesContext passes its argument straight through.
    map.contributeProvidesBinding("android.content.Context", new ProvidesContextProvidesAdapter(module));
    map.contributeProvidesBinding("com.obnetec.app.services.CopyService", new ProvidesCopyServiceProvidesAdapter(module));
    map.contributeProvidesBinding("com.obnetec.app.domain.DomainAsync", new ProvidesDomainAsyncProvidesAdapter(module));
    map.contributeProvidesBinding("com.obnetec.app.services.SnapshotService", new ProvidesSnapshotServiceProvidesAdapter(module));
    map.contributeProvidesBinding("com.obnetec.app.services.UserFarmsService", new ProvidesUserFarmsServiceProvidesAdapter(module));
    map.contributeProvidesBinding("com.obnetec.app.ui.factory.ViewFactory", new ProvidesViewFactoryProvidesAdapter(module));
    map.contributeProvidesBinding("com.obnetec.app.services.mob.MobLifeCycleService", new ProvidesMobLifecycleServiceProvidesAdapter(module));
    map.contributeProvidesBinding("com.obnetec.app.services.paddock.PastureGrowthService", new ProvidesPastureGrowthServiceProvidesAdapter(module));
    map.contributeProvidesBinding("com.obnetec.app.services.RecordService", new ProvidesRecordServiceProvidesAdapter(module));
    map.contributeProvidesBinding("com.obnetec.domain.model.record.RecordFactory", new ProvidesRecordFactoryProvidesAdapter(module));
    map.contributeProvidesBinding("com.obnetec.app.services.mob.MobMovementService", new ProvidesMobMovementServiceProvidesAdapter(module));
    map.contributeProvidesBinding("com.obnetec.app.services.mob.MobStateService", new ProvidesMobStateServiceProvidesAdapter(module));
    map.contributeProvidesBinding("com.obnetec.app.domain.DomainService", new ProvideDomainServiceProvidesAdapter(module));
    map.contributeProvidesBinding("com.obnetec.app.album.AlbumService", new ProvideAlbumServiceProvidesAdapter(module));
    map.contributeProvidesBinding("com.obnetec.app.rest.api.remote.RemoteVersionService", new ProvideRemoteVersionServiceProvidesAdapter(module));
    map.contributeProvidesBinding("com.obnetec.domain.persistence.TransactionFactory", new ProvideTransactionFactoryProvidesAdapter(module));
    map.contributeProvidesBinding("com.obnetec.app.image.MobThumbnailService", new ProvideMobThumbnailServiceProvidesAdapter(module));
    map.contributeProvidesBinding("com.obnetec.domain.model.animals.AnimalFactory", new ProvideAnimalFactoryProvidesAdapter(module));
    map.contributeProvidesBinding("com.obnetec.app.services.mob.JoiningService", new ProvideJoiningServiceProvidesAdapter(module));
    map.contributeProvidesBinding("com.obnetec.app.services.inventory.InventoryLifeCycleService", new ProvideInventoryLifeCycleServiceProvidesAdapter(module));
    map.contributeProvidesBinding("com.obnetec.app.services.inventory.ChemicalService", new ProvideChemicalServiceProvidesAdapter(module));
    // The key names UserAnalytics from this package, while the adapter takes its name from the
    // module method provideQuestions.
    map.contributeProvidesBinding("com.obnetec.app.module.UserAnalytics", new ProvideQuestionsProvidesAdapter(module));
    map.contributeProvidesBinding("com.obnetec.app.services.DseService", new ProvideDseServiceProvidesAdapter(module));
  }

  /**
   * A {@link ProvidesBinding @Provides} method's binding for {@link ApplicationServicesModule#provideDomainGenerator}.
   */
  public static final class ProvideDomainGeneratorProvidesAdapter extends ProvidesBinding<DomainGenerator> implements Provider<DomainGenerator> {
    /**
     * The module instance passed in from getBindings; every adapter in this file holds the same
     * one and delegates construction to it.
     */
    private final ApplicationServicesModule module;
    /**
     * Assigned only in attach, so it stays null until the linker has run attach, and a get()
     * before that throws NullPointerException.
     */
    private Binding<User> user;

    public ProvideDomainGeneratorProvidesAdapter(ApplicationServicesModule module) {
      // Arguments are the key, the singleton flag, the declaring module and the method name. The
      // flag is false here, so every request builds a new DomainGenerator.
      super("com.obnetec.app.domain.DomainGenerator", false, "com.obnetec.app.module.ApplicationServicesModule", "provideDomainGenerator");
      this.module = module;
      // Marks the binding as library, so the graph does not report it when nothing requests
      // DomainGenerator.
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Looks the User binding up by its key string and names ApplicationServicesModule as the
      // requirer. The class loader lets the linker find the User type if it has to resolve it
      // beyond the registered modules.
      user = (Binding<User>) linker.requestBinding("com.obnetec.domain.model.User", ApplicationServicesModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reporting User here lets the graph validate and link it together with this binding; a
      // dependency left out of this set would not be checked.
      getBindings.add(user);
    }

    @Override
    public DomainGenerator get() {
      // Resolves a User through its binding on each call, and the module wraps it in a new
      // DomainGenerator.
      return module.provideDomainGenerator(user.get());
    }
  }

  /**
   * A {@link ProvidesBinding @Provides} method's binding for {@link ApplicationServicesModule#providesFarmAssetRenderer}.
   */
  public static final class ProvidesFarmAssetRendererProvidesAdapter extends ProvidesBinding<FarmAssetRenderer> implements Provider<FarmAssetRenderer> {
    private final ApplicationServicesModule module;
    private Binding<Application> application;

    public ProvidesFarmAssetRendererProvidesAdapter(ApplicationServicesModule module) {
      // The singleton flag is true, mirroring @Singleton on providesFarmAssetRenderer, so the
      // graph keeps the first renderer it builds and returns it on later requests.
      super("com.obnetec.app.activity.FarmAssetRenderer", true, "com.obnetec.app.module.ApplicationServicesModule", "providesFarmAssetRenderer");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Requests the plain android.app.Application key, even though the module later narrows the
      // value to ObnetecApplication.
      application = (Binding<Application>) linker.requestBinding("android.app.Application", ApplicationServicesModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(application);
    }

    @Override
    public FarmAssetRenderer get() {
      // Runs once per graph because of the singleton flag. Any ClassCastException from the
      // module's cast surfaces here, at first use, not while linking.
      return module.providesFarmAssetRenderer(application.get());
    }
  }

  /**
   * A {@link ProvidesBinding @Provides} method's binding for {@link ApplicationServicesModule#providesMobMapModelRenderer}.
   */
  public static final class ProvidesMobMapModelRendererProvidesAdapter extends ProvidesBinding<MobMapModelRenderer> implements Provider<MobMapModelRenderer> {
    private final ApplicationServicesModule module;
    private Binding<Application> application;
    private Binding<DomainService> domainService;

    public ProvidesMobMapModelRendererProvidesAdapter(ApplicationServicesModule module) {
      // Singleton, like FarmAssetRenderer, so its Application and DomainService are resolved only
      // at the first build.
      super("com.obnetec.app.activity.MobMapModelRenderer", true, "com.obnetec.app.module.ApplicationServicesModule", "providesMobMapModelRenderer");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      application = (Binding<Application>) linker.requestBinding("android.app.Application", ApplicationServicesModule.class, getClass().getClassLoader());
      // DomainService is itself a singleton binding, so this renderer gets the same DomainService
      // object as every other service in this file that asks for one.
      domainService = (Binding<DomainService>) linker.requestBinding("com.obnetec.app.domain.DomainService", ApplicationServicesModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(application);
      getBindings.add(domainService);
    }

    @Override
    public MobMapModelRenderer get() {
      // Arguments follow the module method's signature, application first and domainService
      // second.
      return module.providesMobMapModelRenderer(application.get(), domainService.get());
    }
  }

  /**
   * A {@link ProvidesBinding @Provides} method's binding for {@link ApplicationServicesModule#providesStatisticsService}.
   */
  public static final class ProvidesStatisticsServiceProvidesAdapter extends ProvidesBinding<StatisticsService> implements Provider<StatisticsService> {
    private final ApplicationServicesModule module;
    private Binding<Application> application;
    private Binding<Bus> eventBus;
    private Binding<User> user;

    public ProvidesStatisticsServiceProvidesAdapter(ApplicationServicesModule module) {
      // Not singleton, so each injection builds a new StatisticsService from whatever Application,
      // Bus and User the graph resolves at that moment.
      super("com.obnetec.app.services.StatisticsService", false, "com.obnetec.app.module.ApplicationServicesModule", "providesStatisticsService");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      application = (Binding<Application>) linker.requestBinding("android.app.Application", ApplicationServicesModule.class, getClass().getClassLoader());
      eventBus = (Binding<Bus>) linker.requestBinding("com.obnetec.app.eventbus.Bus", ApplicationServicesModule.class, getClass().getClassLoader());
      // User, like Bus and Application, is not bound in this module, so it must come from another
      // module in the same graph.
      user = (Binding<User>) linker.requestBinding("com.obnetec.domain.model.User", ApplicationServicesModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(application);
      getBindings.add(eventBus);
      // Lists all three requested bindings, in the same order attach requested them, so none is
      // skipped during validation.
      getBindings.add(user);
    }

    @Override
    public StatisticsService get() {
      // Each get() fetches the three dependencies in signature order and hands them to the module,
      // which casts the Application before constructing.
      return module.providesStatisticsService(application.get(), eventBus.get(), user.get());
    }
  }

  /**
   * A {@link ProvidesBinding @Provides} method's binding for {@link ApplicationServicesModule#providesModelMarkerBuilder}.
   */
  public static final class ProvidesModelMarkerBuilderProvidesAdapter extends ProvidesBinding<ModelMarkerBuilder> implements Provider<ModelMarkerBuilder> {
    private final ApplicationServicesModule module;
    private Binding<Application> application;

    public ProvidesModelMarkerBuilderProvidesAdapter(ApplicationServicesModule module) {
      // Not singleton. DomainAsync, which is singleton, triggers one build of this binding at its
      // first creation, while other requesters receive fresh builders.
      super("com.obnetec.app.ui.map.ModelMarkerBuilder", false, "com.obnetec.app.module.ApplicationServicesModule", "providesModelMarkerBuilder");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Application is the only dependency; the module narrows it to ObnetecApplication when
      // building.
      application = (Binding<Application>) linker.requestBinding("android.app.Application", ApplicationServicesModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(application);
    }

    @Override
    public ModelMarkerBuilder get() {
      // Builds a new ModelMarkerBuilder on every call.
      return module.providesModelMarkerBuilder(application.get());
    }
  }

  /**
   * A {@link ProvidesBinding @Provides} method's binding for {@link ApplicationServicesModule#providesContext}.
   */
  public static final class ProvidesContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    private final ApplicationServicesModule module;
    private Binding<ObnetecApplication> context;

    public ProvidesContextProvidesAdapter(ApplicationServicesModule module) {
      // Not singleton, but since the method returns its argument unchanged, every call yields
      // whatever the ObnetecApplication binding yields.
      super("android.content.Context", false, "com.obnetec.app.module.ApplicationServicesModule", "providesContext");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // This requests the ObnetecApplication key, not android.app.Application, matching the
      // parameter type of providesContext.
      context = (Binding<ObnetecApplication>) linker.requestBinding("com.obnetec.app.ObnetecApplication", ApplicationServicesModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Only ObnetecApplication is reported here; this binding never touches the
      // android.app.Application key.
      getBindings.add(context);
    }

    @Override
    public Context get() {
      // Example: if ObnetecApplication is bound to instance A, every Context request returns A
      // itself, with no wrapping or copying.
      return module.providesContext(context.get());
    }
  }

  /**
   * A {@link ProvidesBinding @Provides} method's binding for {@link ApplicationServicesModule#providesCopyService}.
   */
  public static final class ProvidesCopyServiceProvidesAdapter extends ProvidesBinding<CopyService> implements Provider<CopyService> {
    private final ApplicationServicesModule module;
    private Binding<Application> application;

    public ProvidesCopyServiceProvidesAdapter(ApplicationServicesModule module) {
      // Not singleton. MobStateService, a singleton, is built with one CopyService, while each
      // MobMovementService build receives another new one.
      super("com.obnetec.app.services.CopyService", false, "com.obnetec.app.module.ApplicationServicesModule", "providesCopyService");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // The requested Application reaches the module without any narrowing cast.
      application = (Binding<Application>) linker.requestBinding("android.app.Application", ApplicationServicesModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(application);
    }

    @Override
    public CopyService get() {
      // Returns a new CopyService per call, wrapping the Application as resolved.
      return module.providesCopyService(application.get());
    }
  }

  /**
   * A {@link ProvidesBinding @Provides} method's binding for {@link ApplicationServicesModule#providesDomainAsync}.
   */
  public static final class ProvidesDomainAsyncProvidesAdapter extends ProvidesBinding<DomainAsync> implements Provider<DomainAsync> {
    private final ApplicationServicesModule module;
    private Binding<Application> application;
    private Binding<ModelMarkerBuilder> builder;

    public ProvidesDomainAsyncProvidesAdapter(ApplicationServicesModule module) {
      // Singleton flag true, so one DomainAsync exists per graph and ViewFactory receives that
      // same one.
      super("com.obnetec.app.domain.DomainAsync", true, "com.obnetec.app.module.ApplicationServicesModule", "providesDomainAsync");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      application = (Binding<Application>) linker.requestBinding("android.app.Application", ApplicationServicesModule.class, getClass().getClassLoader());
      // Depends on the ModelMarkerBuilder binding from this same module, so linking this binding
      // also attaches that one.
      builder = (Binding<ModelMarkerBuilder>) linker.requestBinding("com.obnetec.app.ui.map.ModelMarkerBuilder", ApplicationServicesModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(application);
      getBindings.add(builder);
    }

    @Override
    public DomainAsync get() {
      // On the first call, builder.get() creates one ModelMarkerBuilder, and the module builds the
      // single DomainAsync with it. Later requests reuse the cached DomainAsync without calling
      // this again.
      return module.providesDomainAsync(application.get(), builder.get());
    }
  }

  /**
   * A {@link ProvidesBinding @Provides} method's binding for {@link ApplicationServicesModule#providesSnapshotService}.
   */
  public static final class ProvidesSnapshotServiceProvidesAdapter extends ProvidesBinding<SnapshotService> implements Provider<SnapshotService> {
    private final ApplicationServicesModule module;

    public ProvidesSnapshotServiceProvidesAdapter(ApplicationServicesModule module) {
      // Singleton with no dependencies. The inherited attach and getDependencies are enough
      // because providesSnapshotService takes no arguments.
      super("com.obnetec.app.services.SnapshotService", true, "com.obnetec.app.module.ApplicationServicesModule", "providesSnapshotService");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public SnapshotService get() {
      // Called once per graph, then the cached SnapshotService is reused.
      return module.providesSnapshotService();
    }
  }

  /**
   * A {@link ProvidesBinding @Provides} method's binding for {@link ApplicationServicesModule#providesUserFarmsService}.
   */
  public static final class ProvidesUserFarmsServiceProvidesAdapter extends ProvidesBinding<UserFarmsService> implements Provider<UserFarmsService> {
    private final ApplicationServicesModule module;
    private Binding<Application> application;

    public ProvidesUserFarmsServiceProvidesAdapter(ApplicationServicesModule module) {
      // Not singleton, so each requester gets its own UserFarmsService.
      super("com.obnetec.app.services.UserFarmsService", false, "com.obnetec.app.module.ApplicationServicesModule", "providesUserFarmsService");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // The module casts this Application to ObnetecApplication before constructing.
      application = (Binding<Application>) linker.requestBinding("android.app.Application", ApplicationServicesModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(application);
    }

    @Override
    public UserFarmsService get() {
      // Builds a new UserFarmsService on every call.
      return module.providesUserFarmsService(application.get());
    }
  }

  /**
   * A {@link ProvidesBinding @Provides} method's binding for {@link ApplicationServicesModule#providesViewFactory}.
   */
  public static final class ProvidesViewFactoryProvidesAdapter extends ProvidesBinding<ViewFactory> implements Provider<ViewFactory> {
    private final ApplicationServicesModule module;
    private Binding<Bus> eventBus;
    private Binding<DomainAsync> domainAsync;
    private Binding<Application> application;

    public ProvidesViewFactoryProvidesAdapter(ApplicationServicesModule module) {
      // Singleton, so its Bus, DomainAsync and Application are each resolved only once, at the
      // first build.
      super("com.obnetec.app.ui.factory.ViewFactory", true, "com.obnetec.app.module.ApplicationServicesModule", "providesViewFactory");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      eventBus = (Binding<Bus>) linker.requestBinding("com.obnetec.app.eventbus.Bus", ApplicationServicesModule.class, getClass().getClassLoader());
      // DomainAsync is a singleton binding, so this ViewFactory shares one DomainAsync with every
      // other requester of that key.
      domainAsync = (Binding<DomainAsync>) linker.requestBinding("com.obnetec.app.domain.DomainAsync", ApplicationServicesModule.class, getClass().getClassLoader());
      application = (Binding<Application>) linker.requestBinding("android.app.Application", ApplicationServicesModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(eventBus);
      getBindings.add(domainAsync);
      getBindings.add(application);
    }

    @Override
    public ViewFactory get() {
      // Passes the arguments in the module method's order (bus, domainAsync, application); the
      // module reorders them for the ViewFactory constructor.
      return module.providesViewFactory(eventBus.get(), domainAsync.get(), application.get());
    }
  }

  /**
   * A {@link ProvidesBinding @Provides} method's binding for {@link ApplicationServicesModule#providesMobLifecycleService}.
   */
  public static final class ProvidesMobLifecycleServiceProvidesAdapter extends ProvidesBinding<MobLifeCycleService> implements Provider<MobLifeCycleService> {
    private final ApplicationServicesModule module;
    private Binding<RecordFactory> recordFactory;
    private Binding<Bus> eventBus;
    private Binding<TransactionFactory> transactionFactory;
    private Binding<DomainService> domainService;
    private Binding<MobStateService> mobStateService;
    private Binding<JoiningService> joiningService;

    public ProvidesMobLifecycleServiceProvidesAdapter(ApplicationServicesModule module) {
      // Not singleton, with six dependencies, so each request rebuilds the service and every
      // non-singleton dependency beneath it.
      super("com.obnetec.app.services.mob.MobLifeCycleService", false, "com.obnetec.app.module.ApplicationServicesModule", "providesMobLifecycleService");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      recordFactory = (Binding<RecordFactory>) linker.requestBinding("com.obnetec.domain.model.record.RecordFactory", ApplicationServicesModule.class, getClass().getClassLoader());
      eventBus = (Binding<Bus>) linker.requestBinding("com.obnetec.app.eventbus.Bus", ApplicationServicesModule.class, getClass().getClassLoader());
      // TransactionFactory is not singleton, so each MobLifeCycleService gets a new
      // TransactionFactory.
      transactionFactory = (Binding<TransactionFactory>) linker.requestBinding("com.obnetec.domain.persistence.TransactionFactory", ApplicationServicesModule.class, getClass().getClassLoader());
      domainService = (Binding<DomainService>) linker.requestBinding("com.obnetec.app.domain.DomainService", ApplicationServicesModule.class, getClass().getClassLoader());
      mobStateService = (Binding<MobStateService>) linker.requestBinding("com.obnetec.app.services.mob.MobStateService", ApplicationServicesModule.class, getClass().getClassLoader());
      // JoiningService is not singleton, so every MobLifeCycleService build also builds a new
      // JoiningService, which requests its own RecordFactory.
      joiningService = (Binding<JoiningService>) linker.requestBinding("com.obnetec.app.services.mob.JoiningService", ApplicationServicesModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(recordFactory);
      getBindings.add(eventBus);
      getBindings.add(transactionFactory);
      getBindings.add(domainService);
      getBindings.add(mobStateService);
      // All six requested bindings are reported so the graph can check the whole chain down to
      // DomainService and MobStateService.
      getBindings.add(joiningService);
    }

    @Override
    public MobLifeCycleService get() {
      // Trace of one call: recordFactory gives a new RecordFactory, eventBus gives the Bus,
      // transactionFactory a new TransactionFactory, domainService and mobStateService their
      // singletons, and joiningService a new JoiningService carrying a second RecordFactory. That
      // makes two RecordFactory instances per call.
      return module.providesMobLifecycleService(recordFactory.get(), eventBus.get(), transactionFactory.get(), domainService.get(), mobStateService.get(), joiningService.get());
    }
  }

  /**
   * A {@link ProvidesBinding @Provides} method's binding for {@link ApplicationServicesModule#providesPastureGrowthService}.
   */
  public static final class ProvidesPastureGrowthServiceProvidesAdapter extends ProvidesBinding<PastureGrowthService> implements Provider<PastureGrowthService> {
    private final ApplicationServicesModule module;
    private Binding<DomainService> domainService;
    private Binding<RecordFactory> recordFactory;
    private Binding<User> user;

    public ProvidesPastureGrowthServiceProvidesAdapter(ApplicationServicesModule module) {
      // Singleton, so its DomainService, RecordFactory and User are resolved only at the first
      // build, and later requests receive the same PastureGrowthService.
      super("com.obnetec.app.services.paddock.PastureGrowthService", true, "com.obnetec.app.module.ApplicationServicesModule", "providesPastureGrowthService");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      domainService = (Binding<DomainService>) linker.requestBinding("com.obnetec.app.domain.DomainService", ApplicationServicesModule.class, getClass().getClassLoader());
      recordFactory = (Binding<RecordFactory>) linker.requestBinding("com.obnetec.domain.model.record.RecordFactory", ApplicationServicesModule.class, getClass().getClassLoader());
      // User is bound elsewhere; whatever that binding returns at the first build is what the
      // single PastureGrowthService is created with.
      user = (Binding<User>) linker.requestBinding("com.obnetec.domain.model.User", ApplicationServicesModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(domainService);
      getBindings.add(recordFactory);
      getBindings.add(user);
    }

    @Override
    public PastureGrowthService get() {
      // Argument order follows the method signature: domainService, recordFactory, user.
      return module.providesPastureGrowthService(domainService.get(), recordFactory.get(), user.get());
    }
  }

  /**
   * A {@link ProvidesBinding @Provides} method's binding for {@link ApplicationServicesModule#providesRecordService}.
   */
  public static final class ProvidesRecordServiceProvidesAdapter extends ProvidesBinding<RecordService> implements Provider<RecordService> {
    private final ApplicationServicesModule module;

    public ProvidesRecordServiceProvidesAdapter(ApplicationServicesModule module) {
      // Not singleton and without dependencies, so it relies on the inherited attach and
      // getDependencies and builds a new RecordService per request.
      super("com.obnetec.app.services.RecordService", false, "com.obnetec.app.module.ApplicationServicesModule", "providesRecordService");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public RecordService get() {
      return module.providesRecordService();
    }
  }

  /**
   * A {@link ProvidesBinding @Provides} method's binding for {@link ApplicationServicesModule#providesRecordFactory}.
   */
  public static final class ProvidesRecordFactoryProvidesAdapter extends ProvidesBinding<RecordFactory> implements Provider<RecordFactory> {
    private final ApplicationServicesModule module;
    private Binding<User> user;

    public ProvidesRecordFactoryProvidesAdapter(ApplicationServicesModule module) {
      // Not singleton. Five other bindings in this file request it (MobLifeCycleService,
      // PastureGrowthService, MobMovementService, JoiningService, InventoryLifeCycleService), and
      // each of their builds gets its own RecordFactory.
      super("com.obnetec.domain.model.record.RecordFactory", false, "com.obnetec.app.module.ApplicationServicesModule", "providesRecordFactory");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Its only dependency is User, so every RecordFactory is built from the User resolved at
      // that moment.
      user = (Binding<User>) linker.requestBinding("com.obnetec.domain.model.User", ApplicationServicesModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(user);
    }

    @Override
    public RecordFactory get() {
      // Returns a new RecordFactory per call.
      return module.providesRecordFactory(user.get());
    }
  }

  /**
   * A {@link ProvidesBinding @Provides} method's binding for {@link ApplicationServicesModule#providesMobMovementService}.
   */
  public static final class ProvidesMobMovementServiceProvidesAdapter extends ProvidesBinding<MobMovementService> implements Provider<MobMovementService> {
    private final ApplicationServicesModule module;
    private Binding<RecordFactory> factory;
    private Binding<User> user;
    private Binding<Bus> eventBus;
    private Binding<CopyService> copyService;
    private Binding<DomainService> domainService;
    private Binding<MobStateService> mobStateService;
    private Binding<JoiningService> joiningService;

    public ProvidesMobMovementServiceProvidesAdapter(ApplicationServicesModule module) {
      // Not singleton, with seven dependencies, the largest set in this module together with
      // InventoryLifeCycleService.
      super("com.obnetec.app.services.mob.MobMovementService", false, "com.obnetec.app.module.ApplicationServicesModule", "providesMobMovementService");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      factory = (Binding<RecordFactory>) linker.requestBinding("com.obnetec.domain.model.record.RecordFactory", ApplicationServicesModule.class, getClass().getClassLoader());
      user = (Binding<User>) linker.requestBinding("com.obnetec.domain.model.User", ApplicationServicesModule.class, getClass().getClassLoader());
      eventBus = (Binding<Bus>) linker.requestBinding("com.obnetec.app.eventbus.Bus", ApplicationServicesModule.class, getClass().getClassLoader());
      // CopyService is not singleton, so each MobMovementService receives a CopyService distinct
      // from the one MobStateService was built with.
      copyService = (Binding<CopyService>) linker.requestBinding("com.obnetec.app.services.CopyService", ApplicationServicesModule.class, getClass().getClassLoader());
      domainService = (Binding<DomainService>) linker.requestBinding("com.obnetec.app.domain.DomainService", ApplicationServicesModule.class, getClass().getClassLoader());
      mobStateService = (Binding<MobStateService>) linker.requestBinding("com.obnetec.app.services.mob.MobStateService", ApplicationServicesModule.class, getClass().getClassLoader());
      // JoiningService is not singleton, so each build here creates a JoiningService with its own
      // RecordFactory, separate from the one held in factory.
      joiningService = (Binding<JoiningService>) linker.requestBinding("com.obnetec.app.services.mob.JoiningService", ApplicationServicesModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(factory);
      getBindings.add(user);
      getBindings.add(eventBus);
      getBindings.add(copyService);
      getBindings.add(domainService);
      getBindings.add(mobStateService);
      getBindings.add(joiningService);
    }

    @Override
    public MobMovementService get() {
      // Arguments follow the module method's order, with mobStateService before joiningService;
      // the module swaps those two for the constructor.
      return module.providesMobMovementService(factory.get(), user.get(), eventBus.get(), copyService.get(), domainService.get(), mobStateService.get(), joiningService.get());
    }
  }

  /**
   * A {@link ProvidesBinding @Provides} method's binding for {@link ApplicationServicesModule#providesMobStateService}.
   */
  public static final class ProvidesMobStateServiceProvidesAdapter extends ProvidesBinding<MobStateService> implements Provider<MobStateService> {
    private final ApplicationServicesModule module;
    private Binding<DomainService> domainService;
    private Binding<CopyService> copyService;

    public ProvidesMobStateServiceProvidesAdapter(ApplicationServicesModule module) {
      // Singleton, so MobLifeCycleService, MobMovementService, JoiningService and
      // InventoryLifeCycleService all receive the same MobStateService.
      super("com.obnetec.app.services.mob.MobStateService", true, "com.obnetec.app.module.ApplicationServicesModule", "providesMobStateService");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      domainService = (Binding<DomainService>) linker.requestBinding("com.obnetec.app.domain.DomainService", ApplicationServicesModule.class, getClass().getClassLoader());
      // Because this binding is a singleton, CopyService is requested only at the first build.
      copyService = (Binding<CopyService>) linker.requestBinding("com.obnetec.app.services.CopyService", ApplicationServicesModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(domainService);
      getBindings.add(copyService);
    }

    @Override
    public MobStateService get() {
      // Creates the one MobStateService from the shared DomainService and a CopyService.
      return module.providesMobStateService(domainService.get(), copyService.get());
    }
  }

  /**
   * A {@link ProvidesBinding @Provides} method's binding for {@link ApplicationServicesModule#provideDomainService}.
   */
  public static final class ProvideDomainServiceProvidesAdapter extends ProvidesBinding<DomainService> implements Provider<DomainService> {
    private final ApplicationServicesModule module;

    public ProvideDomainServiceProvidesAdapter(ApplicationServicesModule module) {
      // Singleton with no dependencies. It supplies the one DomainService that eight bindings in
      // this file request: MobMapModelRenderer, MobLifeCycleService, PastureGrowthService,
      // MobMovementService, MobStateService, AlbumService, JoiningService and
      // InventoryLifeCycleService.
      super("com.obnetec.app.domain.DomainService", true, "com.obnetec.app.module.ApplicationServicesModule", "provideDomainService");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public DomainService get() {
      // Runs once per graph; every later DomainService request returns the cached object.
      return module.provideDomainService();
    }
  }

  /**
   * A {@link ProvidesBinding @Provides} method's binding for {@link ApplicationServicesModule#provideAlbumService}.
   */
  public static final class ProvideAlbumServiceProvidesAdapter extends ProvidesBinding<AlbumService> implements Provider<AlbumService> {
    private final ApplicationServicesModule module;
    private Binding<DomainService> domainService;

    public ProvideAlbumServiceProvidesAdapter(ApplicationServicesModule module) {
      // Singleton, so one AlbumService per graph, built on the shared DomainService.
      super("com.obnetec.app.album.AlbumService", true, "com.obnetec.app.module.ApplicationServicesModule", "provideAlbumService");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      domainService = (Binding<DomainService>) linker.requestBinding("com.obnetec.app.domain.DomainService", ApplicationServicesModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(domainService);
    }

    @Override
    public AlbumService get() {
      // Both this service and DomainService are singletons, so the pairing is fixed at the first
      // build.
      return module.provideAlbumService(domainService.get());
    }
  }

  /**
   * A {@link ProvidesBinding @Provides} method's binding for {@link ApplicationServicesModule#provideRemoteVersionService}.
   */
  public static final class ProvideRemoteVersionServiceProvidesAdapter extends ProvidesBinding<RemoteVersionService> implements Provider<RemoteVersionService> {
    private final ApplicationServicesModule module;

    public ProvideRemoteVersionServiceProvidesAdapter(ApplicationServicesModule module) {
      // Not singleton and without dependencies, so a new RemoteVersionService is built on each
      // request.
      super("com.obnetec.app.rest.api.remote.RemoteVersionService", false, "com.obnetec.app.module.ApplicationServicesModule", "provideRemoteVersionService");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public RemoteVersionService get() {
      return module.provideRemoteVersionService();
    }
  }

  /**
   * A {@link ProvidesBinding @Provides} method's binding for {@link ApplicationServicesModule#provideTransactionFactory}.
   */
  public static final class ProvideTransactionFactoryProvidesAdapter extends ProvidesBinding<TransactionFactory> implements Provider<TransactionFactory> {
    private final ApplicationServicesModule module;

    public ProvideTransactionFactoryProvidesAdapter(ApplicationServicesModule module) {
      // Not singleton, so MobLifeCycleService and InventoryLifeCycleService each receive their own
      // TransactionFactory on every build.
      super("com.obnetec.domain.persistence.TransactionFactory", false, "com.obnetec.app.module.ApplicationServicesModule", "provideTransactionFactory");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public TransactionFactory get() {
      return module.provideTransactionFactory();
    }
  }

  /**
   * A {@link ProvidesBinding @Provides} method's binding for {@link ApplicationServicesModule#provideMobThumbnailService}.
   */
  public static final class ProvideMobThumbnailServiceProvidesAdapter extends ProvidesBinding<MobThumbnailService> implements Provider<MobThumbnailService> {
    private final ApplicationServicesModule module;

    public ProvideMobThumbnailServiceProvidesAdapter(ApplicationServicesModule module) {
      // Not singleton and without dependencies; each request creates a new MobThumbnailService.
      super("com.obnetec.app.image.MobThumbnailService", false, "com.obnetec.app.module.ApplicationServicesModule", "provideMobThumbnailService");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public MobThumbnailService get() {
      return module.provideMobThumbnailService();
    }
  }

  /**
   * A {@link ProvidesBinding @Provides} method's binding for {@link ApplicationServicesModule#provideAnimalFactory}.
   */
  public static final class ProvideAnimalFactoryProvidesAdapter extends ProvidesBinding<AnimalFactory> implements Provider<AnimalFactory> {
    private final ApplicationServicesModule module;
    private Binding<User> user;

    public ProvideAnimalFactoryProvidesAdapter(ApplicationServicesModule module) {
      // Not singleton; each AnimalFactory is built from the User resolved for that request.
      super("com.obnetec.domain.model.animals.AnimalFactory", false, "com.obnetec.app.module.ApplicationServicesModule", "provideAnimalFactory");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // User is its only dependency and is bound outside this module.
      user = (Binding<User>) linker.requestBinding("com.obnetec.domain.model.User", ApplicationServicesModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(user);
    }

    @Override
    public AnimalFactory get() {
      return module.provideAnimalFactory(user.get());
    }
  }

  /**
   * A {@link ProvidesBinding @Provides} method's binding for {@link ApplicationServicesModule#provideJoiningService}.
   */
  public static final class ProvideJoiningServiceProvidesAdapter extends ProvidesBinding<JoiningService> implements Provider<JoiningService> {
    private final ApplicationServicesModule module;
    private Binding<User> user;
    private Binding<DomainService> domainService;
    private Binding<MobStateService> mobStateService;
    private Binding<RecordFactory> recordFactory;

    public ProvideJoiningServiceProvidesAdapter(ApplicationServicesModule module) {
      // Not singleton. MobLifeCycleService and MobMovementService each pull a new JoiningService
      // whenever they are built.
      super("com.obnetec.app.services.mob.JoiningService", false, "com.obnetec.app.module.ApplicationServicesModule", "provideJoiningService");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      user = (Binding<User>) linker.requestBinding("com.obnetec.domain.model.User", ApplicationServicesModule.class, getClass().getClassLoader());
      domainService = (Binding<DomainService>) linker.requestBinding("com.obnetec.app.domain.DomainService", ApplicationServicesModule.class, getClass().getClassLoader());
      // MobStateService is a singleton, so every JoiningService shares it with
      // MobLifeCycleService, MobMovementService and InventoryLifeCycleService.
      mobStateService = (Binding<MobStateService>) linker.requestBinding("com.obnetec.app.services.mob.MobStateService", ApplicationServicesModule.class, getClass().getClassLoader());
      recordFactory = (Binding<RecordFactory>) linker.requestBinding("com.obnetec.domain.model.record.RecordFactory", ApplicationServicesModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(user);
      getBindings.add(domainService);
      getBindings.add(mobStateService);
      getBindings.add(recordFactory);
    }

    @Override
    public JoiningService get() {
      // Each call fetches a new RecordFactory for this JoiningService alongside the shared
      // DomainService and MobStateService.
      return module.provideJoiningService(user.get(), domainService.get(), mobStateService.get(), recordFactory.get());
    }
  }

  /**
   * A {@link ProvidesBinding @Provides} method's binding for {@link ApplicationServicesModule#provideInventoryLifeCycleService}.
   */
  public static final class ProvideInventoryLifeCycleServiceProvidesAdapter extends ProvidesBinding<InventoryLifeCycleService> implements Provider<InventoryLifeCycleService> {
    private final ApplicationServicesModule module;
    private Binding<User> user;
    private Binding<RecordFactory> factory;
    private Binding<Bus> eventBus;
    private Binding<TransactionFactory> transactionFactory;
    private Binding<DomainService> domainService;
    private Binding<MobStateService> mobStateService;
    private Binding<MobLifeCycleService> mobLifeCycleService;

    public ProvideInventoryLifeCycleServiceProvidesAdapter(ApplicationServicesModule module) {
      // Not singleton, so each request rebuilds the service and the whole non-singleton chain
      // beneath it.
      super("com.obnetec.app.services.inventory.InventoryLifeCycleService", false, "com.obnetec.app.module.ApplicationServicesModule", "provideInventoryLifeCycleService");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      user = (Binding<User>) linker.requestBinding("com.obnetec.domain.model.User", ApplicationServicesModule.class, getClass().getClassLoader());
      factory = (Binding<RecordFactory>) linker.requestBinding("com.obnetec.domain.model.record.RecordFactory", ApplicationServicesModule.class, getClass().getClassLoader());
      eventBus = (Binding<Bus>) linker.requestBinding("com.obnetec.app.eventbus.Bus", ApplicationServicesModule.class, getClass().getClassLoader());
      transactionFactory = (Binding<TransactionFactory>) linker.requestBinding("com.obnetec.domain.persistence.TransactionFactory", ApplicationServicesModule.class, getClass().getClassLoader());
      domainService = (Binding<DomainService>) linker.requestBinding("com.obnetec.app.domain.DomainService", ApplicationServicesModule.class, getClass().getClassLoader());
      mobStateService = (Binding<MobStateService>) linker.requestBinding("com.obnetec.app.services.mob.MobStateService", ApplicationServicesModule.class, getClass().getClassLoader());
      // Depends on MobLifeCycleService, which is not a singleton, so each build here also builds a
      // MobLifeCycleService and the JoiningService beneath it.
      mobLifeCycleService = (Binding<MobLifeCycleService>) linker.requestBinding("com.obnetec.app.services.mob.MobLifeCycleService", ApplicationServicesModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(user);
      getBindings.add(factory);
      getBindings.add(eventBus);
      getBindings.add(transactionFactory);
      getBindings.add(domainService);
      getBindings.add(mobStateService);
      getBindings.add(mobLifeCycleService);
    }

    @Override
    public InventoryLifeCycleService get() {
      // Worked count for one call: factory gives RecordFactory 1, MobLifeCycleService gets
      // RecordFactory 2 and its JoiningService gets RecordFactory 3. It also creates two
      // TransactionFactory instances, one here and one in MobLifeCycleService, while DomainService
      // and MobStateService stay shared.
      return module.provideInventoryLifeCycleService(user.get(), factory.get(), eventBus.get(), transactionFactory.get(), domainService.get(), mobStateService.get(), mobLifeCycleService.get());
    }
  }

  /**
   * A {@link ProvidesBinding @Provides} method's binding for {@link ApplicationServicesModule#provideChemicalService}.
   */
  public static final class ProvideChemicalServiceProvidesAdapter extends ProvidesBinding<ChemicalService> implements Provider<ChemicalService> {
    private final ApplicationServicesModule module;

    public ProvideChemicalServiceProvidesAdapter(ApplicationServicesModule module) {
      // Not singleton and without dependencies; each request creates a new ChemicalService.
      super("com.obnetec.app.services.inventory.ChemicalService", false, "com.obnetec.app.module.ApplicationServicesModule", "provideChemicalService");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public ChemicalService get() {
      return module.provideChemicalService();
    }
  }

  /**
   * A {@link ProvidesBinding @Provides} method's binding for {@link ApplicationServicesModule#provideQuestions}.
   */
  public static final class ProvideQuestionsProvidesAdapter extends ProvidesBinding<UserAnalytics> implements Provider<UserAnalytics> {
    private final ApplicationServicesModule module;
    private Binding<Application> application;
    private Binding<User> user;

    public ProvideQuestionsProvidesAdapter(ApplicationServicesModule module) {
      // Registered under the UserAnalytics key but calls the module method provideQuestions; both
      // names must stay in step with the module.
      super("com.obnetec.app.module.UserAnalytics", false, "com.obnetec.app.module.ApplicationServicesModule", "provideQuestions");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      application = (Binding<Application>) linker.requestBinding("android.app.Application", ApplicationServicesModule.class, getClass().getClassLoader());
      // Application and User are both bound outside this module.
      user = (Binding<User>) linker.requestBinding("com.obnetec.domain.model.User", ApplicationServicesModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(application);
      getBindings.add(user);
    }

    @Override
    public UserAnalytics get() {
      // Passes the Application straight through, with no ObnetecApplication cast, together with
      // the User resolved for this request.
      return module.provideQuestions(application.get(), user.get());
    }
  }

  /**
   * A {@link ProvidesBinding @Provides} method's binding for {@link ApplicationServicesModule#provideDseService}.
   */
  public static final class ProvideDseServiceProvidesAdapter extends ProvidesBinding<DseService> implements Provider<DseService> {
    private final ApplicationServicesModule module;

    public ProvideDseServiceProvidesAdapter(ApplicationServicesModule module) {
      // Not singleton and without dependencies, so a new DseService is built on each request.
      super("com.obnetec.app.services.DseService", false, "com.obnetec.app.module.ApplicationServicesModule", "provideDseService");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public DseService get() {
      return module.provideDseService();
    }
  }
}
