/*
 * Declares the Dagger 1 module at the root of the app's object graph. It names every class that
 * may receive member injection, pulls in four other modules for the remaining bindings, and itself
 * supplies only the Application. It is built with the running application object, which it keeps
 * and returns for every Application request, so that object must exist before the module and its
 * graph are created. The adapter in this package mirrors these lists and flags and calls
 * provideApplication when the graph needs an Application.
 */
package com.obnetec.app.module;

import android.app.Application;

import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.account.ObnetecAuthenticator;
import com.obnetec.app.account.AuthenticatorActivity;
import com.obnetec.app.activity.ChemicalAndFertiliserPage;
import com.obnetec.app.activity.DashboardPage;
import com.obnetec.app.activity.FarmExplorerMap;
import com.obnetec.app.activity.HayShedGrainSiloPage;
import com.obnetec.app.activity.MobFarmExplorer;
import com.obnetec.app.activity.OnboardingPage;
import com.obnetec.app.activity.ProfilePage;
import com.obnetec.app.activity.SaleRecordsPage;
import com.obnetec.app.activity.SplashPage;
import com.obnetec.app.activity.SyncAccountPage;
import com.obnetec.app.activity.TaskAndPaddockFarmExplorer;
import com.obnetec.app.activity.harvest.Harvest;
import com.obnetec.app.activity.harvest.HarvestCosts;
import com.obnetec.app.activity.harvest.HarvestDetails;
import com.obnetec.app.activity.harvest.HarvestStorage;
import com.obnetec.app.activity.mob.add.AddMob;
import com.obnetec.app.activity.mob.add.AddMobBean;
import com.obnetec.app.activity.mob.add.EditMob;
import com.obnetec.app.activity.mob.add.IndividualTracking;
import com.obnetec.app.activity.mob.add.Management;
import com.obnetec.app.activity.mob.add.PaddockSelectionFromMap;
import com.obnetec.app.activity.mob.wormcount.LarvalCulturePanel;
import com.obnetec.app.activity.mob.wormcount.TestDetailsPanel;
import com.obnetec.app.activity.mob.wormcount.WormEggCountPanel;
import com.obnetec.app.activity.mob.wormcount.WormTestDialog;
import com.obnetec.app.activity.paddock.cultivate.CultivateDialog;
import com.obnetec.app.activity.paddock.cultivate.CultivationDetails;
import com.obnetec.app.activity.sowing.PaddockSelection;
import com.obnetec.app.activity.sowing.SeedSelection;
import com.obnetec.app.activity.sowing.SelectedPaddockViewAdapter;
import com.obnetec.app.activity.sowing.Sowing;
import com.obnetec.app.activity.sowing.SowingDetails;
import com.obnetec.app.activity.treatment.ApplicationDetails;
import com.obnetec.app.activity.treatment.ChemicalSelection;
import com.obnetec.app.activity.treatment.PaddockTreatment;
import com.obnetec.app.activity.treatment.WeatherDetails;
import com.obnetec.app.album.AlbumService;
import com.obnetec.app.data.Migrations;
import com.obnetec.app.domain.DomainService;
import com.obnetec.app.domain.MobRecordService;
import com.obnetec.app.rest.api.remote.RemoteStore;
import com.obnetec.app.rest.api.remote.RemoteVersionService;
import com.obnetec.app.rest.sync.RestSyncService;
import com.obnetec.app.rest.sync.SyncServiceImpl;
import com.obnetec.app.rest.sync.SyncStoreFactory;
import com.obnetec.app.services.CopyService;
import com.obnetec.app.services.UserFarmsService;
import com.obnetec.app.ui.FarmMapFragment;
import com.obnetec.app.ui.PaddockPickerMapHandler;
import com.obnetec.app.ui.adapter.PaddockListViewAdapter;
import com.obnetec.app.ui.adapter.SelectedPaddockTreatmentViewAdapter;
import com.obnetec.app.ui.async.LoadPasturesAsync;
import com.obnetec.app.ui.dialog.AddCommentDialog;
import com.obnetec.app.ui.dialog.AddDSEDialog;
import com.obnetec.app.ui.dialog.AddFeedOnOfferRecordDialog;
import com.obnetec.app.ui.dialog.AddPastureGrowthRateDialog;
import com.obnetec.app.ui.dialog.AddTaskDialog;
import com.obnetec.app.ui.dialog.CrutchingDialog;
import com.obnetec.app.ui.dialog.DrenchDialog;
import com.obnetec.app.ui.dialog.EditMobMoveDialog;
import com.obnetec.app.ui.dialog.FeedDialog;
import com.obnetec.app.ui.dialog.ImprovementDialog;
import com.obnetec.app.ui.dialog.MarkAndWeanDialog;
import com.obnetec.app.ui.dialog.MarkCompleteDialog;
import com.obnetec.app.ui.dialog.MobDeathDialog;
import com.obnetec.app.ui.dialog.PregnancyDialog;
import com.obnetec.app.ui.dialog.RainfallRecordDialog;
import com.obnetec.app.ui.dialog.SaleDialog;
import com.obnetec.app.ui.dialog.ScoreDialog;
import com.obnetec.app.ui.dialog.ShearDialog;
import com.obnetec.app.ui.dialog.WeighDialog;
import com.obnetec.app.ui.dialog.WoolMeasurementDialog;
import com.obnetec.app.ui.fragment.AddChemicalFertiliserFragment;
import com.obnetec.app.ui.fragment.AddHayOrGrainFragment;
import com.obnetec.app.ui.fragment.AddTaskFragment;
import com.obnetec.app.ui.fragment.BaseAddFragment;
import com.obnetec.app.ui.fragment.BaseFragment;
import com.obnetec.app.ui.fragment.DashboardHomeFragment;
import com.obnetec.app.ui.fragment.EditTaskFragment;
import com.obnetec.app.ui.fragment.FarmSummaryFragment;
import com.obnetec.app.ui.fragment.MergeMobActivity;
import com.obnetec.app.ui.fragment.MobDetails;
import com.obnetec.app.ui.fragment.MobList;
import com.obnetec.app.ui.fragment.MobMoveFeedBudgetCalculatorFragment;
import com.obnetec.app.ui.fragment.MoveMobActivity;
import com.obnetec.app.ui.fragment.RainfallDataFragment;
import com.obnetec.app.ui.fragment.ReadChemicalOrFertiliserFragment;
import com.obnetec.app.ui.fragment.ReadHayOrGrainFragment;
import com.obnetec.app.ui.fragment.ReadPastureFragment;
import com.obnetec.app.ui.fragment.ReadTaskFragment;
import com.obnetec.app.ui.fragment.SaleRecordsExistingRecordFragment;
import com.obnetec.app.ui.fragment.SaleRecordsListFragment;
import com.obnetec.app.ui.fragment.SaleRecordsNewRecordFragment;
import com.obnetec.app.ui.fragment.SelectedMobsSummary;
import com.obnetec.app.ui.fragment.TaskManagerFragment;
import com.obnetec.app.ui.fragment.actions.MobActionBar;
import com.obnetec.app.ui.fragment.actions.TaskActionBar;
import com.obnetec.app.ui.fragment.image.AssetImageHandlerFragment;
import com.obnetec.app.ui.fragment.list.PastureList;
import com.obnetec.app.ui.fragment.list.TaskList;
import com.obnetec.app.ui.fragment.segments.CommentsSegment;
import com.obnetec.app.ui.fragment.segments.CrutchingHistorySegment;
import com.obnetec.app.ui.fragment.segments.CultivationSegment;
import com.obnetec.app.ui.fragment.segments.DSEHistorySegment;
import com.obnetec.app.ui.fragment.segments.FeedHistorySegment;
import com.obnetec.app.ui.fragment.segments.FeedOnOfferSegment;
import com.obnetec.app.ui.fragment.segments.FertilityHistorySegment;
import com.obnetec.app.ui.fragment.segments.HarvestHistorySegment;
import com.obnetec.app.ui.fragment.segments.JoiningHistorySegment;
import com.obnetec.app.ui.fragment.segments.MarkDeathSegment;
import com.obnetec.app.ui.fragment.segments.MarkingHistorySegment;
import com.obnetec.app.ui.fragment.segments.MedicalHistorySegment;
import com.obnetec.app.ui.fragment.segments.MicronSegment;
import com.obnetec.app.ui.fragment.segments.MobCommentsSegment;
import com.obnetec.app.ui.fragment.segments.MobWeightHistorySegment;
import com.obnetec.app.ui.fragment.segments.MobWormTestSegment;
import com.obnetec.app.ui.fragment.segments.MovementHistorySegment;
import com.obnetec.app.ui.fragment.segments.PaddockSowingHistorySegment;
import com.obnetec.app.ui.fragment.segments.PaddockWormTestSegment;
import com.obnetec.app.ui.fragment.segments.PastureFeedHistorySegment;
import com.obnetec.app.ui.fragment.segments.PastureGrowthRateSegment;
import com.obnetec.app.ui.fragment.segments.PastureHarvestHistorySegment;
import com.obnetec.app.ui.fragment.segments.PastureImprovementSegment;
import com.obnetec.app.ui.fragment.segments.ScoreSegment;
import com.obnetec.app.ui.fragment.segments.ShearingHistorySegment;
import com.obnetec.app.ui.infowindow.FarmExplorerInfoWindowAdapter;
import com.obnetec.app.ui.infowindow.PastureInfoWindow;
import com.obnetec.app.ui.infowindow.TaskInfoWindow;
import com.obnetec.app.ui.widget.AssetImageWidgetHandler;
import com.obnetec.ui.widget.EditTextField;
import com.obnetec.ui.widget.tabbedactivity.AbstractTabbedDialog;

import dagger.Provides;

import javax.inject.Singleton;

/**
 * Some classes share a simple name with an imported class from another package, such as the
 * paddock selection screens, the selected-paddock adapters and mob details. Those appear in
 * injects by fully qualified name, since Java cannot import two types with the same simple name. A
 * class absent from injects cannot be passed to the graph for member injection, so a new screen,
 * dialog or service with injected fields needs an entry here. complete and library are left at
 * their defaults, which the adapter passes as true and false.
 */
@dagger.Module(
		includes = {UiModule.class, SystemModule.class, ApplicationServicesModule.class, RestApiModule.class},
		injects = {
				DashboardPage.class,
				ProfilePage.class,
				UserFarmsService.class,
				ObnetecApplication.class,
				ObnetecAuthenticator.class,
				AddTaskDialog.class,
				AuthenticatorActivity.class,
				MarkCompleteDialog.class,
				Sowing.class,
				PaddockSelection.class,
				SelectedPaddockViewAdapter.class,
				SowingDetails.class,
				SeedSelection.class,
				MovementHistorySegment.class,
				AddCommentDialog.class,
				FertilityHistorySegment.class,
				MedicalHistorySegment.class,
				MobWormTestSegment.class,
				PastureGrowthRateSegment.class,
				FeedOnOfferSegment.class,
				DSEHistorySegment.class,
				PaddockWormTestSegment.class,
				TaskAndPaddockFarmExplorer.class,
				MobDetails.class,
				MobWeightHistorySegment.class,
				JoiningHistorySegment.class,
				ReadPastureFragment.class,
				PastureList.class,
				ReadTaskFragment.class,
				AddTaskFragment.class,
				TaskList.class,
				MobActionBar.class,
				TaskActionBar.class,
				LoadPasturesAsync.class,
				ScoreSegment.class,
				MicronSegment.class,
				AddChemicalFertiliserFragment.class,
				RainfallDataFragment.class,
				AddHayOrGrainFragment.class,
				ReadHayOrGrainFragment.class,
				RainfallRecordDialog.class,
				AddDSEDialog.class,
				AddFeedOnOfferRecordDialog.class,
				AddPastureGrowthRateDialog.class,
				PastureInfoWindow.class,
				TaskInfoWindow.class,
				BaseFragment.class,
				BaseAddFragment.class,
				FeedDialog.class,
				MarkAndWeanDialog.class,
				FeedHistorySegment.class,
				HarvestHistorySegment.class,
				PastureImprovementSegment.class,
				FarmExplorerInfoWindowAdapter.class,
				MobDeathDialog.class,
				SaleDialog.class,
				MarkDeathSegment.class,
				MarkingHistorySegment.class,
				PregnancyDialog.class,
				HayShedGrainSiloPage.class,
				ReadChemicalOrFertiliserFragment.class,
				ChemicalAndFertiliserPage.class,
				WeighDialog.class,
				ScoreDialog.class,
				WoolMeasurementDialog.class,
				DrenchDialog.class,
				MoveMobActivity.class,
				FarmMapFragment.class,
				TaskManagerFragment.class,
				MobFarmExplorer.class,
				MergeMobActivity.class,
				ShearDialog.class,
				CrutchingDialog.class,
				ShearingHistorySegment.class,
				CrutchingHistorySegment.class,
				FarmExplorerMap.class,
				PastureFeedHistorySegment.class,
				SelectedMobsSummary.class,
				Harvest.class,
				HarvestDetails.class,
				HarvestCosts.class,
				HarvestStorage.class,
				PaddockSowingHistorySegment.class,
				CultivationSegment.class,
				PastureHarvestHistorySegment.class,
				MobList.class,
				SyncAccountPage.class,
				FarmSummaryFragment.class,
				EditTaskFragment.class,
				RestSyncService.class,
				ImprovementDialog.class,
				CopyService.class,
				SyncServiceImpl.class,
				SyncStoreFactory.class,
				RemoteStore.class,
				CommentsSegment.class,
				MobCommentsSegment.class,
				RemoteVersionService.class,
				DashboardHomeFragment.class,
				EditTextField.class,
				PaddockPickerMapHandler.class,
				AbstractTabbedDialog.class,
				PaddockTreatment.class,
				WeatherDetails.class,
				com.obnetec.app.activity.treatment.PaddockSelection.class,
				ChemicalSelection.class,
				WeatherDetails.class,
				ApplicationDetails.class,
				PaddockListViewAdapter.class,
				SelectedPaddockTreatmentViewAdapter.class,
				com.obnetec.app.activity.treatment.SelectedPaddockViewAdapter.class,
				PaddockPickerMapHandler.class,
				AddMobBean.class,
				AddMob.class,
				EditMob.class,
				com.obnetec.app.activity.mob.add.MobDetails.class,
				Management.class,
				IndividualTracking.class,
				PaddockSelectionFromMap.class,
				WormTestDialog.class,
				TestDetailsPanel.class,
				WormEggCountPanel.class,
				LarvalCulturePanel.class,
				Migrations.class,
				DomainService.class,
				MobRecordService.class,
				SaleRecordsPage.class,
				SaleRecordsListFragment.class,
				SaleRecordsNewRecordFragment.class,
				SaleRecordsExistingRecordFragment.class,
				OnboardingPage.class,
				SplashPage.class,
				AssetImageHandlerFragment.class,
				AssetImageWidgetHandler.class,
				AlbumService.class,
				UserAnalytics.class,
				CultivateDialog.class,
				CultivationDetails.class,
				com.obnetec.app.activity.paddock.cultivate.PaddockSelection.class,
				com.obnetec.app.activity.paddock.cultivate.SelectedPaddockViewAdapter.class,
				MobMoveFeedBudgetCalculatorFragment.class,
				EditMobMoveDialog.class
		}
)
class ObnetecModule {
	// The application object given at construction. Being final, it is the one value
	// provideApplication returns for the whole life of the module, so every Application dependency
	// in the graph resolves to this instance.
	private final ObnetecApplication app;

	// Package-private, so only code in this package can build the module. It requires the concrete
	// application type rather than any Application, which ties the graph's Application binding to
	// this app's own class. The caller must pass the running application before building the
	// object graph, because the graph reaches this object only through the module.
	ObnetecModule(ObnetecApplication app) {
		// Stored as is, with no copying or wrapping. The module does no work beyond keeping the
		// reference, so whatever object is passed here is exactly what dependents receive when
		// they ask for an Application.
		this.app = app;
	}

	/**
	 * Allow app to be injected with @Inject Application
	 */
	@Provides @Singleton Application provideApplication() {
		// Returns the stored object typed as Application, widening the concrete type, so injection
		// points must declare Application to receive it. @Singleton has Dagger cache the first
		// result; since the field is final, repeated calls would give the same object anyway. The
		// method takes no parameters, so this binding pulls nothing else from the graph and can be
		// resolved before any other binding.
		return app;
	}
}
