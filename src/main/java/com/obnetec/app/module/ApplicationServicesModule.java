/*
 * Declares how the app's services, factories and renderers are built for a Dagger 1 graph: each
 * @Provides method constructs one object from parameters that the graph fills from other bindings.
 * Methods marked @Singleton are built once per graph and reused. The rest build a new object on
 * every request, so non-singleton dependencies such as RecordFactory, TransactionFactory and
 * JoiningService are fresh for each requester. Higher services such as InventoryLifeCycleService
 * depend on lower ones (MobLifeCycleService, JoiningService, MobStateService, DomainService), and
 * the graph resolves that chain on each request.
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

import dagger.Provides;

import javax.inject.Singleton;

/**
 * Dagger 1 module. library = true suppresses unused-binding errors, and complete = false lets it
 * depend on bindings it does not declare here, such as User, Bus, Application and
 * ObnetecApplication. Those must be supplied by another module in the same graph, or linking
 * fails.
 */
@dagger.Module(library = true, complete = false)
public class ApplicationServicesModule {

    /**
     * Builds a new DomainGenerator per request around the User resolved for that request.
     */
    @Provides
    DomainGenerator provideDomainGenerator(User user) {
        return new DomainGenerator(user);
    }

    /**
     * Singleton, so the renderer keeps the Application it was first built with for the life of the
     * graph. The cast requires the bound Application to be an ObnetecApplication, or a
     * ClassCastException is thrown on first use.
     */
    @Provides @Singleton
    FarmAssetRenderer providesFarmAssetRenderer(Application application) {
        return new FarmAssetRenderer((ObnetecApplication)application);
    }

    /**
     * The parameter named paddockService receives the singleton DomainService binding, and the
     * cast to ObnetecApplication carries the same requirement as above.
     */
    @Provides @Singleton
    MobMapModelRenderer providesMobMapModelRenderer(Application application, DomainService paddockService) {
        return new MobMapModelRenderer((ObnetecApplication)application, paddockService);
    }

    /**
     * Not singleton, so each injection creates a StatisticsService, and the ObnetecApplication
     * cast runs on every build.
     */
    @Provides
    StatisticsService providesStatisticsService(Application application, Bus eventBus, User user) {
        return new StatisticsService((ObnetecApplication)application, eventBus, user);
    }

    /**
     * Not singleton; DomainAsync below is built with one of these, and other requesters get fresh
     * ones.
     */
    @Provides
    ModelMarkerBuilder providesModelMarkerBuilder(Application application) {
        return new ModelMarkerBuilder((ObnetecApplication)application);
    }

    /**
     * Context resolves through the ObnetecApplication binding, not the Application binding. Both
     * must therefore be bound, normally to the same instance.
     */
    @Provides
    Context providesContext(ObnetecApplication context) {
        return context;
    }

    /**
     * Only this provider and UserAnalytics pass the Application without casting it to
     * ObnetecApplication.
     */
    @Provides
    CopyService providesCopyService(Application application) {
        return new CopyService(application);
    }

    /**
     * Singleton, so the first build calls providesModelMarkerBuilder once, and every later
     * DomainAsync request returns the same object.
     */
    @Provides @Singleton
    DomainAsync providesDomainAsync(Application application, ModelMarkerBuilder builder) {
        return new DomainAsync((ObnetecApplication) application, builder);
    }

    @Provides @Singleton
    SnapshotService providesSnapshotService() {
        return new SnapshotService();
    }

    @Provides
    UserFarmsService providesUserFarmsService(Application application) {
        return new UserFarmsService((ObnetecApplication)application);
    }

    /**
     * The constructor takes domainAsync, eventBus, application, which is not the parameter order.
     */
    @Provides @Singleton
    ViewFactory providesViewFactory(Bus eventBus, DomainAsync domainAsync, Application application) {
        return new ViewFactory(domainAsync, eventBus, (ObnetecApplication)application);
    }

    /**
     * Each call receives a new RecordFactory, TransactionFactory and JoiningService, but the
     * shared DomainService and MobStateService.
     */
    @Provides
    MobLifeCycleService providesMobLifecycleService(RecordFactory recordFactory, Bus eventBus,
                                                    TransactionFactory transactionFactory, DomainService domainService,
                                                    MobStateService mobStateService, JoiningService joiningService) {
        return new MobLifeCycleService(recordFactory, eventBus, transactionFactory, domainService, mobStateService, joiningService);
    }

    /**
     * Singleton, so the User and RecordFactory seen at the first build are the ones this service
     * is created with.
     */
    @Provides @Singleton
    PastureGrowthService providesPastureGrowthService(DomainService domainService, RecordFactory recordFactory, User user) {
        return new PastureGrowthService(domainService, recordFactory, user);
    }

    @Provides
    RecordService providesRecordService() {
        return new RecordService();
    }

    /**
     * Not singleton; five services in this module each get their own RecordFactory built from the
     * current User.
     */
    @Provides
    RecordFactory providesRecordFactory(User user) {
        return new RecordFactory(user);
    }

    /**
     * The constructor receives joiningService before mobStateService, the reverse of this method's
     * parameter order.
     */
    @Provides
    MobMovementService providesMobMovementService(RecordFactory recordFactory, User user, Bus eventBus, CopyService copyService,
                                                  DomainService domainService, MobStateService mobStateService, JoiningService joiningService) {
        return new MobMovementService(recordFactory, user, eventBus, copyService, domainService, joiningService, mobStateService);
    }

    /**
     * Singleton, so its CopyService is created once for it, while other CopyService requesters get
     * their own.
     */
    @Provides @Singleton
    MobStateService providesMobStateService(DomainService domainService, CopyService copyService) {
        return new MobStateService(domainService, copyService);
    }

    /**
     * The one DomainService per graph that most services in this module share.
     */
    @Provides @Singleton
    DomainService provideDomainService() {
        return new DomainService();
    }

    @Provides @Singleton
    AlbumService provideAlbumService(DomainService domainService) {
        return new AlbumService(domainService);
    }

    @Provides
    RemoteVersionService provideRemoteVersionService() {
        return new RemoteVersionService();
    }

    @Provides
    TransactionFactory provideTransactionFactory() {return new TransactionFactory(); }

    @Provides
    MobThumbnailService provideMobThumbnailService() { return new MobThumbnailService(); }

    @Provides
    AnimalFactory provideAnimalFactory(User user) { return new AnimalFactory(user); }

    @Provides
    JoiningService provideJoiningService(User user, DomainService domainService, MobStateService mobStateService,
                                         RecordFactory recordFactory) {
        return new JoiningService(user, domainService, mobStateService, recordFactory);
    }

    /**
     * Needs MobLifeCycleService, so each request here also builds that service and the
     * JoiningService beneath it.
     */
    @Provides
    InventoryLifeCycleService provideInventoryLifeCycleService(User user, RecordFactory recordFactory, Bus eventBus,
                                                               TransactionFactory transactionFactory,
                                                               DomainService domainService, MobStateService mobStateService,
                                                               MobLifeCycleService mobLifeCycleService) {
        return new InventoryLifeCycleService(user, recordFactory, eventBus, transactionFactory, domainService,
                mobStateService, mobLifeCycleService);
    }

    @Provides
    ChemicalService provideChemicalService() { return new ChemicalService(); }

    /**
     * Returns UserAnalytics despite the method name, and passes the Application without a cast.
     */
    @Provides
    UserAnalytics provideQuestions(Application application, User user) {
        return new UserAnalytics(application, user); }

    @Provides
    DseService provideDseService() {
        return new DseService();
    }
}
