/*
 * Exposes the module's Dagger 1 setup to the object graph as plain data and calls. The constructor
 * hands the superclass four things: the member-injection keys, the included modules and three
 * flags. Later the graph calls getBindings with a live module instance, which registers one
 * singleton binding for Application. That binding keeps the module instance and, when asked,
 * forwards to its provideApplication method, so every Application request in the graph ends at the
 * object the module holds.
 */
package com.obnetec.app.module;

import android.app.Application;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * Typed on the module class so getBindings receives that exact module instance. It must stay in
 * the module's package because both the module class and its provideApplication method are
 * package-private.
 */
public final class ObnetecModule$$ModuleAdapter extends ModuleAdapter<ObnetecModule> {
  /**
   * Each entry is a members-injection key: the prefix "members/" followed by the fully qualified
   * class name. Dagger accepts inject calls only for types keyed here and checks their injected
   * dependencies against the graph. The list follows the module annotation's injects entries in
   * the same order, so a class added there needs its key here as well.
   */
  private static final String[] INJECTS = { "members/com.obnetec.app.activity.DashboardPage", "members/com.obnetec.app.activity.ProfilePage", "members/com.obnetec.app.services.UserFarmsService", "members/com.obnetec.app.ObnetecApplication", "members/com.obnetec.app.account.ObnetecAuthenticator", "members/com.obnetec.app.ui.dialog.AddTaskDialog", "members/com.obnetec.app.account.AuthenticatorActivity", "members/com.obnetec.app.ui.dialog.MarkCompleteDialog", "members/com.obnetec.app.activity.sowing.Sowing", "members/com.obnetec.app.activity.sowing.PaddockSelection", "members/com.obnetec.app.activity.sowing.SelectedPaddockViewAdapter", "members/com.obnetec.app.activity.sowing.SowingDetails", "members/com.obnetec.app.activity.sowing.SeedSelection", "members/com.obnetec.app.ui.fragment.segments.MovementHistorySegment", "members/com.obnetec.app.ui.dialog.AddCommentDialog", "members/com.obnetec.app.ui.fragment.segments.FertilityHistorySegment", "members/com.obnetec.app.ui.fragment.segments.MedicalHistorySegment", "members/com.obnetec.app.ui.fragment.segments.MobWormTestSegment", "members/com.obnetec.app.ui.fragment.segments.PastureGrowthRateSegment", "members/com.obnetec.app.ui.fragment.segments.FeedOnOfferSegment", "members/com.obnetec.app.ui.fragment.segments.DSEHistorySegment", "members/com.obnetec.app.ui.fragment.segments.PaddockWormTestSegment", "members/com.obnetec.app.activity.TaskAndPaddockFarmExplorer", "members/com.obnetec.app.ui.fragment.MobDetails", "members/com.obnetec.app.ui.fragment.segments.MobWeightHistorySegment", "members/com.obnetec.app.ui.fragment.segments.JoiningHistorySegment", "members/com.obnetec.app.ui.fragment.ReadPastureFragment", "members/com.obnetec.app.ui.fragment.list.PastureList", "members/com.obnetec.app.ui.fragment.ReadTaskFragment", "members/com.obnetec.app.ui.fragment.AddTaskFragment", "members/com.obnetec.app.ui.fragment.list.TaskList", "members/com.obnetec.app.ui.fragment.actions.MobActionBar", "members/com.obnetec.app.ui.fragment.actions.TaskActionBar", "members/com.obnetec.app.ui.async.LoadPasturesAsync", "members/com.obnetec.app.ui.fragment.segments.ScoreSegment", "members/com.obnetec.app.ui.fragment.segments.MicronSegment", "members/com.obnetec.app.ui.fragment.AddChemicalFertiliserFragment", "members/com.obnetec.app.ui.fragment.RainfallDataFragment", "members/com.obnetec.app.ui.fragment.AddHayOrGrainFragment", "members/com.obnetec.app.ui.fragment.ReadHayOrGrainFragment", "members/com.obnetec.app.ui.dialog.RainfallRecordDialog", "members/com.obnetec.app.ui.dialog.AddDSEDialog", "members/com.obnetec.app.ui.dialog.AddFeedOnOfferRecordDialog", "members/com.obnetec.app.ui.dialog.AddPastureGrowthRateDialog", "members/com.obnetec.app.ui.infowindow.PastureInfoWindow", "members/com.obnetec.app.ui.infowindow.TaskInfoWindow", "members/com.obnetec.app.ui.fragment.BaseFragment", "members/com.obnetec.app.ui.fragment.BaseAddFragment", "members/com.obnetec.app.ui.dialog.FeedDialog", "members/com.obnetec.app.ui.dialog.MarkAndWeanDialog", "members/com.obnetec.app.ui.fragment.segments.FeedHistorySegment", "members/com.obnetec.app.ui.fragment.segments.HarvestHistorySegment", "members/com.obnetec.app.ui.fragment.segments.PastureImprovementSegment", "members/com.obnetec.app.ui.infowindow.FarmExplorerInfoWindowAdapter", "members/com.obnetec.app.ui.dialog.MobDeathDialog", "members/com.obnetec.app.ui.dialog.SaleDialog", "members/com.obnetec.app.ui.fragment.segments.MarkDeathSegment", "members/com.obnetec.app.ui.fragment.segments.MarkingHistorySegment", "members/com.obnetec.app.ui.dialog.PregnancyDialog", "members/com.obnetec.app.activity.HayShedGrainSiloPage", "members/com.obnetec.app.ui.fragment.ReadChemicalOrFertiliserFragment", "members/com.obnetec.app.activity.ChemicalAndFertiliserPage", "members/com.obnetec.app.ui.dialog.WeighDialog", "members/com.obnetec.app.ui.dialog.ScoreDialog", "members/com.obnetec.app.ui.dialog.WoolMeasurementDialog", "members/com.obnetec.app.ui.dialog.DrenchDialog", "members/com.obnetec.app.ui.fragment.MoveMobActivity", "members/com.obnetec.app.ui.FarmMapFragment", "members/com.obnetec.app.ui.fragment.TaskManagerFragment", "members/com.obnetec.app.activity.MobFarmExplorer", "members/com.obnetec.app.ui.fragment.MergeMobActivity", "members/com.obnetec.app.ui.dialog.ShearDialog", "members/com.obnetec.app.ui.dialog.CrutchingDialog", "members/com.obnetec.app.ui.fragment.segments.ShearingHistorySegment", "members/com.obnetec.app.ui.fragment.segments.CrutchingHistorySegment", "members/com.obnetec.app.activity.FarmExplorerMap", "members/com.obnetec.app.ui.fragment.segments.PastureFeedHistorySegment", "members/com.obnetec.app.ui.fragment.SelectedMobsSummary", "members/com.obnetec.app.activity.harvest.Harvest", "members/com.obnetec.app.activity.harvest.HarvestDetails", "members/com.obnetec.app.activity.harvest.HarvestCosts", "members/com.obnetec.app.activity.harvest.HarvestStorage", "members/com.obnetec.app.ui.fragment.segments.PaddockSowingHistorySegment", "members/com.obnetec.app.ui.fragment.segments.CultivationSegment", "members/com.obnetec.app.ui.fragment.segments.PastureHarvestHistorySegment", "members/com.obnetec.app.ui.fragment.MobList", "members/com.obnetec.app.activity.SyncAccountPage", "members/com.obnetec.app.ui.fragment.FarmSummaryFragment", "members/com.obnetec.app.ui.fragment.EditTaskFragment", "members/com.obnetec.app.rest.sync.RestSyncService", "members/com.obnetec.app.ui.dialog.ImprovementDialog", "members/com.obnetec.app.services.CopyService", "members/com.obnetec.app.rest.sync.SyncServiceImpl", "members/com.obnetec.app.rest.sync.SyncStoreFactory", "members/com.obnetec.app.rest.api.remote.RemoteStore", "members/com.obnetec.app.ui.fragment.segments.CommentsSegment", "members/com.obnetec.app.ui.fragment.segments.MobCommentsSegment", "members/com.obnetec.app.rest.api.remote.RemoteVersionService", "members/com.obnetec.app.ui.fragment.DashboardHomeFragment", "members/com.obnetec.ui.widget.EditTextField", "members/com.obnetec.app.ui.PaddockPickerMapHandler", "members/com.obnetec.ui.widget.tabbedactivity.AbstractTabbedDialog", "members/com.obnetec.app.activity.treatment.PaddockTreatment", "members/com.obnetec.app.activity.treatment.WeatherDetails", "members/com.obnetec.app.activity.treatment.PaddockSelection", "members/com.obnetec.app.activity.treatment.ChemicalSelection", "members/com.obnetec.app.activity.treatment.WeatherDetails", "members/com.obnetec.app.activity.treatment.ApplicationDetails", "members/com.obnetec.app.ui.adapter.PaddockListViewAdapter", "members/com.obnetec.app.ui.adapter.SelectedPaddockTreatmentViewAdapter", "members/com.obnetec.app.activity.treatment.SelectedPaddockViewAdapter", "members/com.obnetec.app.ui.PaddockPickerMapHandler", "members/com.obnetec.app.activity.mob.add.AddMobBean", "members/com.obnetec.app.activity.mob.add.AddMob", "members/com.obnetec.app.activity.mob.add.EditMob", "members/com.obnetec.app.activity.mob.add.MobDetails", "members/com.obnetec.app.activity.mob.add.Management", "members/com.obnetec.app.activity.mob.add.IndividualTracking", "members/com.obnetec.app.activity.mob.add.PaddockSelectionFromMap", "members/com.obnetec.app.activity.mob.wormcount.WormTestDialog", "members/com.obnetec.app.activity.mob.wormcount.TestDetailsPanel", "members/com.obnetec.app.activity.mob.wormcount.WormEggCountPanel", "members/com.obnetec.app.activity.mob.wormcount.LarvalCulturePanel", "members/com.obnetec.app.data.Migrations", "members/com.obnetec.app.domain.DomainService", "members/com.obnetec.app.domain.MobRecordService", "members/com.obnetec.app.activity.SaleRecordsPage", "members/com.obnetec.app.ui.fragment.SaleRecordsListFragment", "members/com.obnetec.app.ui.fragment.SaleRecordsNewRecordFragment", "members/com.obnetec.app.ui.fragment.SaleRecordsExistingRecordFragment", "members/com.obnetec.app.activity.OnboardingPage", "members/com.obnetec.app.activity.SplashPage", "members/com.obnetec.app.ui.fragment.image.AssetImageHandlerFragment", "members/com.obnetec.app.ui.widget.AssetImageWidgetHandler", "members/com.obnetec.app.album.AlbumService", "members/com.obnetec.app.module.UserAnalytics", "members/com.obnetec.app.activity.paddock.cultivate.CultivateDialog", "members/com.obnetec.app.activity.paddock.cultivate.CultivationDetails", "members/com.obnetec.app.activity.paddock.cultivate.PaddockSelection", "members/com.obnetec.app.activity.paddock.cultivate.SelectedPaddockViewAdapter", "members/com.obnetec.app.ui.fragment.MobMoveFeedBudgetCalculatorFragment", "members/com.obnetec.app.ui.dialog.EditMobMoveDialog",  };
  /**
   * Empty, so this module asks for no static fields to be filled on any class.
   */
  private static final Class<?>[] STATIC_INJECTIONS = { };
  /**
   * Modules whose bindings join the same graph as this one. A dependency of any type keyed in
   * INJECTS may be satisfied by a binding from any of them.
   */
  private static final Class<?>[] INCLUDES = { UiModule.class, SystemModule.class, ApplicationServicesModule.class, RestApiModule.class,  };

  /**
   * Takes no arguments because the module instance arrives later through getBindings; the adapter
   * itself only carries fixed metadata.
   */
  public ObnetecModule$$ModuleAdapter() {
    // overrides false means these bindings may not replace a binding with the same key from
    // another module. complete true means every dependency of the keyed types must resolve within
    // this module and its includes. library false lets validation also report bindings that
    // nothing uses.
    super(ObnetecModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, true /*complete*/, false /*library*/);
  }

  /**
   * Called by the graph with the real module instance and adds each of the module's provider
   * methods to map as a binding. The module has one such method, so a new provider method in the
   * module needs a matching contribute call here.
   */
  @Override
  public void getBindings(BindingsGroup map, ObnetecModule module) {
    // The key is the bare type name with no qualifier, so this answers only injection points typed
    // exactly as Application. A request for the concrete application subclass uses a different
    // key.
    map.contributeProvidesBinding("android.app.Application", new ProvideApplicationProvidesAdapter(module));
  }

  /**
   * Binding and Provider in one object: the graph uses the ProvidesBinding side for linking and
   * singleton handling, and get hands the value out.
   */
  public static final class ProvideApplicationProvidesAdapter extends ProvidesBinding<Application> implements Provider<Application> {
    /**
     * The module whose method get calls; fixed for the binding's lifetime.
     */
    private final ObnetecModule module;

    /**
     * Built once per getBindings call, so once for each module instance given to the graph.
     */
    public ProvideApplicationProvidesAdapter(ObnetecModule module) {
      // The arguments are the key, true for singleton scope (matching the method's @Singleton),
      // then the module class name and the method name. Those last two identify where this binding
      // comes from in Dagger's messages.
      super("android.app.Application", true, "com.obnetec.app.module.ObnetecModule", "provideApplication");
      this.module = module;
      // Marks the binding as non-library, in line with the library flag passed by the adapter
      // constructor.
      setLibrary(false);
    }

    /**
     * Nothing to attach, because provideApplication takes no parameters, so get only delegates.
     * With singleton scope Dagger calls this once and reuses the result for later requests.
     */
    @Override
    public Application get() {
      return module.provideApplication();
    }
  }
}
