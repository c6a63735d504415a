/*
 * Hosts a full-screen farm map that draws paddock polygons, landmarks and one marker per paddock
 * and animal type, with a side list of mobs and toolbar filters for cattle, sheep, bulls and rams.
 * Loading runs from loadMap through getMapAsync into onMapReady, which starts three renders; each
 * one sets a volatile flag, and whichever finishes last hides the spinner through
 * resetLoadingStates. Dragging a mob marker into another paddock opens a merge screen, and when it
 * or the move screen returns RESULT_OK the map is redrawn. Changes elsewhere arrive as event-bus
 * messages, which are handled only between onStart and onStop. Background tasks sit in
 * runningTasks and are cancelled in onPause, onStop, onRestart and onDestroy.
 */
package com.obnetec.app.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obnetec.R;
import com.obnetec.api.capability.Locatable;
import com.obnetec.api.model.AssetType;
import com.obnetec.api.model.Item;
import com.obnetec.api.model.Savable;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.activity.mob.add.AddMob;
import com.obnetec.app.domain.Domain;
import com.obnetec.app.domain.DomainAsync;
import com.obnetec.app.domain.DomainGenerator;
import com.obnetec.app.domain.DomainService;
import com.obnetec.app.event.data.ItemChangedEvent;
import com.obnetec.app.event.data.JoinStartedEvent;
import com.obnetec.app.event.data.MultiSelectEvent;
import com.obnetec.app.event.ui.FragmentLoadEvent;
import com.obnetec.app.eventbus.Bus;
import com.obnetec.app.eventbus.Subscribe;
import com.obnetec.app.module.UserAnalytics;
import com.obnetec.app.services.StatisticsService;
import com.obnetec.app.services.mob.MobStateService;
import com.obnetec.app.ui.async.LoadPasturesAsync;
import com.obnetec.app.ui.fragment.BaseReadFragment;
import com.obnetec.app.ui.fragment.MapRenderer;
import com.obnetec.app.ui.fragment.MergeMobActivity;
import com.obnetec.app.ui.fragment.MobDetails;
import com.obnetec.app.ui.fragment.MobList;
import com.obnetec.app.ui.fragment.MoveMobActivity;
import com.obnetec.app.ui.fragment.SelectedMobsSummary;
import com.obnetec.app.ui.map.LatLngInterpolator;
import com.obnetec.app.ui.map.MarkerAnimation;
import com.obnetec.app.ui.map.MarkerAnimationListener;
import com.obnetec.app.ui.view.ProgressWheel;
import com.obnetec.app.util.UIUtil;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.animals.MobLivestockGroup;
import com.obnetec.domain.model.animals.joining.JoinInfo;
import com.obnetec.domain.model.map.ModelMarkers;
import com.obnetec.domain.model.place.Landmark;
import com.obnetec.domain.model.place.Pasture;
import com.obnetec.ui.widget.ShowcaseViewBuilder;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.mikepenz.obnetec_typeface_library.ObneTecIcons;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.view.IconicsImageView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Receives its own map, marker and drag callbacks, and also lets fragments ask it for assets and
 * marker selection through MapRenderer.
 */
public class MobFarmExplorer extends AppCompatActivity implements
        BaseReadFragment.NotifyReadFragmentObsolete, MapRenderer,
        GoogleMap.OnMapClickListener,
        GoogleMap.OnMarkerClickListener,
        GoogleMap.OnMarkerDragListener,
        OnMapReadyCallback {
    /**
     * Bundle keys for the four livestock filter checkboxes; each restores to true when missing, so
     * a fresh start shows every type.
     */
    private static final String INSTANCE_STATE_SHOW_CATTLE = "INSTANCE_STATE_SHOW_CATTLE";
    private static final String INSTANCE_STATE_SHOW_SHEEP = "INSTANCE_STATE_SHOW_SHEEP";
    private static final String INSTANCE_STATE_SHOW_BULLS = "INSTANCE_STATE_SHOW_BULLS";
    private static final String INSTANCE_STATE_SHOW_RAMS = "INSTANCE_STATE_SHOW_RAMS";
    /**
     * Shared by the move-mob and merge-mob screens, so onActivityResult treats both results the
     * same way and redraws the map.
     */
    private static final int FARM_EXPLORER_MOVE_MOB_REQUEST = 55;
    @Inject
    StatisticsService statisticsService;
    /**
     * Side-drawer list fragment, created in onCreate and filtered in step with the map markers.
     */
    MobList mobList;
    FloatingActionsMenu actionMenu;
    ImageView darkenFilter;
    @Inject
    FarmAssetRenderer farmAssetRenderer;
    @Inject
    MobMapModelRenderer mobMapModelRenderer;
    GoogleMap googleMap;
    SupportMapFragment mapFragment;
    @Inject
    DomainAsync domainAsync;
    @Inject
    DomainService domainService;
    @Inject
    MobStateService mobStateService;
    @BindView(R.id.loading_spinner)
    ProgressWheel progressWheel;
    /**
     * Volatile completion flags for the map renders; only polygons, landmarks and mobs count
     * toward isMapLoadComplete, and paddockLabelsRendered is only consulted when deciding whether
     * to draw.
     */
    volatile boolean mobsRendered;
    volatile boolean paddockLabelsRendered;
    volatile boolean paddockPolygonsRendered;
    volatile boolean landmarksRendered;
    /**
     * Blocks a second loadMap while one is pending; resetLoadingStates clears it once all three
     * renders report done, or when onStop runs.
     */
    volatile boolean kickedOffMapRefresh;
    @Inject
    NotificationManager notificationManager;
    @Inject
    User user;
    /**
     * Callbacks and modes for the contextual action bars; readAssetActionMode is the live mode for
     * the mob-details panel and is finished before another is started.
     */
    ActionMode.Callback addAssetCallback;
    Savable addAssetFragment;
    ActionMode.Callback readAssetCallback;
    MobDetails readAssetFragment;
    ActionMode readAssetActionMode;
    ActionMode multiSelectMode;
    ActionMode.Callback multiSelectModeCallback;
    @BindView(R.id.container)
    DrawerLayout mDrawerLayout;
    TextView totalBulls;
    TextView totalRams;
    TextView totalSheep;
    TextView totalCattle;
    @Inject
    Bus eventBus;
    @Inject
    UserAnalytics userAnalytics;
    private boolean cattleShowing = true;
    private boolean sheepShowing = true;
    private boolean bullsShowing = true;
    private boolean ramsShowing = true;
    /**
     * Set when a map load starts.
     */
    long startTime = 0;
    /**
     * Drag state, filled in onMarkerDragStart and read in onMarkerDragEnd, which clears
     * draggedItem and origDraggedLocation once it has finished with them.
     */
    private Locatable draggedItem;
    /**
     * Set while the matching action mode is on screen; the click handlers ignore items when their
     * flag is false.
     */
    boolean addItemActionModeVisible = false;
    boolean readItemActionModeVisible = false;
    /**
     * Polygon currently under a dragged marker, or the source paddock's polygon at drag start; it
     * is unmarked in the finally block of onMarkerDragEnd.
     */
    private Polygon selectedPolygon;
    /**
     * Holds the AsyncTasks the map load starts, so lifecycle methods can cancel them; finished
     * tasks remove themselves.
     */
    List<AsyncTask> runningTasks = new ArrayList<>();
    private LatLng origDraggedLocation;
    private Pasture origPasture;
    public static final String RIGHT_PANEL = "RIGHT_PANEL";

    /**
     * In-memory model of the mobs on the map; handleItemChangedEvent edits it and the renderer
     * redraws from it.
     */
    private final MobMapModel mobMapModel = new MobMapModel();

    /**
     * Loaded once in onCreate for the user's farm and reused by every map load and the zoom
     * cycler.
     */
    private List<Pasture> paddocks;

    /**
     * Camera helper that steps through clusters of paddocks; built once from paddocks and called
     * from the toolbar, onMapReady and onResume.
     */
    private PaddockBlockZoomCycler paddockBlockZoomCycler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(com.obnetec.R.layout.farm_explorer_v2);
        darkenFilter = (ImageView) findViewById(com.obnetec.R.id.darkenFilter);
        // Binds the annotated views, including the spinner used a few lines below, so it must come
        // before any use of progressWheel or mDrawerLayout.
        ButterKnife.bind(this);

        // Fills the injected fields through the adapter; nothing injected may be touched before
        // this call.
        ObnetecApplication.get(this).inject(this);
        userAnalytics.event(MobFarmExplorer.class.getSimpleName());
        // Filter choices survive recreation; without a saved state all four stay at their true
        // defaults.
        if (savedInstanceState != null) {
            cattleShowing = savedInstanceState.getBoolean(INSTANCE_STATE_SHOW_CATTLE, true);
            sheepShowing = savedInstanceState.getBoolean(INSTANCE_STATE_SHOW_SHEEP, true);
            bullsShowing = savedInstanceState.getBoolean(INSTANCE_STATE_SHOW_BULLS, true);
            ramsShowing = savedInstanceState.getBoolean(INSTANCE_STATE_SHOW_RAMS, true);
        }

        progressWheel.spin();
        progressWheel.setText(getString(R.string.explorer__map__progress_wheel_text));

        // The list is filtered with the same four flags as the map, so both show the same
        // livestock types from the start.
        mobList = MobList.newInstance(this);
        mobList.filterLivestock(cattleShowing, sheepShowing, bullsShowing, ramsShowing);
        // With no paddocks the cycler has no blocks and leaves the camera where it is.
        paddocks = Domain.get(Pasture.class, null, user.getFarmName());
        paddockBlockZoomCycler = new PaddockBlockZoomCycler(new PaddockClusterer(paddocks).cluster());
        // commitAllowingStateLoss lets the commit go through even if state has already been saved,
        // at the cost of losing it in that case.
        getSupportFragmentManager().beginTransaction().replace(com.obnetec.R.id.sideNav, mobList, MobList.class.getName()).commitAllowingStateLoss();
        // The first load call sets kickedOffMapRefresh, so the loadMap in the onStart that follows
        // normally only logs an error.
        loadMap();
        setupQuickActionToolbar();
        actionMenu = (FloatingActionsMenu) findViewById(R.id.actionPanel);
        // Action bar for an add-asset panel; save keeps the panel open and shows a failure toast
        // when save() returns false.
        addAssetCallback = new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {

                UIUtil.populateActionBarMenu(MobFarmExplorer.this, menu, true, false, false, false);
                addItemActionModeVisible = true;
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                addItemActionModeVisible = true;
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                boolean handled = false;
                if (addItemActionModeVisible) {
                    if (item.getTitle().equals(getString(com.obnetec.R.string.action_save))) {

                        // On a successful save the mode ends and the right panel is popped, which
                        // also triggers onDestroyActionMode below.
                        if (addAssetFragment.save()) {
                            mode.finish();
                            getSupportFragmentManager().popBackStack(RIGHT_PANEL, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            Toast.makeText(MobFarmExplorer.this, getString(com.obnetec.R.string.action_saved), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MobFarmExplorer.this, getString(com.obnetec.R.string.action_save_failed), Toast.LENGTH_SHORT).show();
                        }
                        // Counts are refreshed whether or not the save worked.
                        updateCounts();
                        handled = true;

                    } else if (item.getTitle().equals(getString(com.obnetec.R.string.action_back))) {
                        mode.finish();
                        handled = true;
                    }


                }
                return handled;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                addItemActionModeVisible = false;
                getSupportFragmentManager().popBackStack(RIGHT_PANEL, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                setDarkFilter(false);
            }
        };

        // Action bar for the mob-details panel: back closes it and edit switches the fragment into
        // edit mode.
        readAssetCallback = new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                UIUtil.populateActionBarMenu(MobFarmExplorer.this, menu, false, true, false, false);
                readItemActionModeVisible = true;
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                readItemActionModeVisible = true;
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                boolean handled = false;
                if (readItemActionModeVisible) {
                    if (item.getTitle().equals(getString(com.obnetec.R.string.action_back))) {
                        mode.finish();
                        handled = true;
                    } else if (item.getTitle().equals(getString(com.obnetec.R.string.action_edit))) {
                        readAssetFragment.edit();
                        handled = true;
                    }
                }
                return handled;

            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                readItemActionModeVisible = false;
                getSupportFragmentManager().popBackStack(RIGHT_PANEL, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                setDarkFilter(false);
            }
        };

        // Every callback returns false and no menu is populated; per ActionMode.Callback, a false
        // from onCreateActionMode stops the mode from starting.
        multiSelectModeCallback = new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        };

        // An asset id can arrive as an ASSET_ID query parameter of the intent URI, or failing that
        // as a string extra; the URI takes precedence.
        Uri uri = getIntent().getData();
        if (uri != null) {
            final String assetId = getIntent().getData().getQueryParameter("ASSET_ID");
            // Notifications are keyed by the asset id's hashCode, so this removes the one that
            // opened the screen.
            notificationManager.cancel(assetId.hashCode());
            final Handler h = new Handler();
            // Waits 500 ms and then polls every 200 ms until the mob's marker exists, then selects
            // it as if tapped. If the marker never appears, for example because the mob is
            // unknown, polling continues until the activity is finishing or destroyed.
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing() || isDestroyed()) return;
                    MobLivestockGroup mlg = mobStateService.getMob(user.getFarmName(), assetId);
                    Marker marker = mobMapModelRenderer.getMarker(Collections.singleton(mlg));
                    if (marker == null) {
                        // marker not rendered yet, try again shortly
                        h.postDelayed(this, 200);
                    } else {
                        onMarkerClick(marker);
                    }

                }
            }, 500);
        } else if (getIntent().getStringExtra("ASSET_ID") != null) {
            // Same delayed poll as the URI branch, for an id passed as an intent extra.
            final String assetId = getIntent().getStringExtra("ASSET_ID");
            notificationManager.cancel(assetId.hashCode());
            final Handler h = new Handler();
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing() || isDestroyed()) return;
                    MobLivestockGroup mlg = mobStateService.getMob(user.getFarmName(), assetId);
                    Marker marker = mobMapModelRenderer.getMarker(Collections.singleton(mlg));
                    if (marker == null) {
                        // marker not rendered yet, try again shortly
                        h.postDelayed(this, 200);
                    } else {
                        onMarkerClick(marker);
                    }

                }
            }, 500);

        }

        // The toolbar's navigation icon acts like the back button, so it follows the same
        // back-stack rules as onBackPressed.
        Toolbar toolbar = (Toolbar) findViewById(com.obnetec.R.id.toolbar);

        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    /**
     * Labels are left out because a large farm loads them later, on zoom.
     */
    private boolean isMapLoadComplete() {
        return paddockPolygonsRendered && landmarksRendered && mobsRendered;
    }

    /**
     * Besides clearing the flags, this stops and hides the spinner and frees loadMap to start
     * another load.
     */
    private void resetLoadingStates() {
        paddockLabelsRendered = false;
        paddockPolygonsRendered = false;
        landmarksRendered = false;
        mobsRendered = false;
        kickedOffMapRefresh = false;
        progressWheel.stopSpinning();
        progressWheel.setVisibility(View.GONE);

    }

    /**
     * Clears the completion flags before requesting the map, so the renders started from
     * onMapReady report into a clean state.
     */
    private void loadMap() {
        if (!kickedOffMapRefresh) {
            kickedOffMapRefresh = true;
            startTime = System.currentTimeMillis();
            paddockLabelsRendered = false;
            paddockPolygonsRendered = false;
            landmarksRendered = false;
            mobsRendered = false;
            // getMapAsync calls onMapReady with the map, and mapFragment must be set here before
            // onStart, onResume and onPause use it.
            mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(com.obnetec.R.id.paddockMap);
            mapFragment.getMapAsync(this);
        } else
            Timber.e("Tried to load the map while one is initializing.");

    }

    /**
     * Maps the stored pref_maptype string to a map type, defaulting to satellite; for example
     * "Terrain" gives MAP_TYPE_TERRAIN, while a missing or unknown value stays MAP_TYPE_SATELLITE.
     */
    public int getMapTypePreference() {
        int mapType = GoogleMap.MAP_TYPE_SATELLITE;
        String mapTypeSetting = PreferenceManager.getDefaultSharedPreferences(this).getString("pref_maptype", null);
        Timber.d("using map type: %s", mapTypeSetting);

        if (mapTypeSetting != null) {
            switch (mapTypeSetting) {
                case "Hybrid":
                    mapType = GoogleMap.MAP_TYPE_HYBRID;
                    break;
                case "Normal":
                    mapType = GoogleMap.MAP_TYPE_NORMAL;
                    break;
                case "Terrain":
                    mapType = GoogleMap.MAP_TYPE_TERRAIN;
                    break;
                default:
                    break;
            }
        }
        return mapType;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration here and removal in onStop mean bus events only reach the activity while it
        // is started.
        eventBus.register(this);
        Timber.i("onStart()");
        updateCounts();
        mapFragment.onStart();
        // After an onStop has reset the flags this starts a full reload; otherwise it only logs.
        loadMap();
    }

    /**
     * The count views are found in onCreateOptionsMenu, so before the menu exists these calls do
     * nothing.
     */
    private void updateCounts() {
        if (totalCattle != null) totalCattle.setText(String.valueOf(statisticsService.getCattleCount(true)));
        if (totalSheep != null) totalSheep.setText(String.valueOf(statisticsService.getSheepCount(true)));
        if (totalBulls != null) totalBulls.setText(String.valueOf(statisticsService.getBullCount(true)));
        if (totalRams != null) totalRams.setText(String.valueOf(statisticsService.getRamCount(true)));


    }

    @Override
    protected void onStop() {
        super.onStop();
        eventBus.unregister(this);
        Timber.i("onStop()");
        mapFragment.onStop();
        // Clears the load flags and hides the spinner, so the next onStart can start a fresh load.
        resetLoadingStates();

        // cancel(true) also interrupts a task's worker thread; the list is then emptied so stale
        // tasks are not cancelled again.
        if (runningTasks.size() > 0) {
            for (AsyncTask task : runningTasks) {
                task.cancel(true);
            }
        }
        runningTasks.clear();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(com.obnetec.R.menu.farm_explorer, menu);
        // Filter checkboxes, counters, search and zoom all live inside the action view of one menu
        // item rather than as separate menu items.
        View toolbarView = menu.findItem(R.id.toolbar).getActionView();
        final CheckBox cattleCheckBox = (CheckBox) toolbarView.findViewById(R.id.cattle);
        final CheckBox sheepCheckBox = (CheckBox) toolbarView.findViewById(R.id.sheep);
        final CheckBox bullCheckBox = (CheckBox) toolbarView.findViewById(R.id.bull);
        final CheckBox ramCheckBox = (CheckBox) toolbarView.findViewById(R.id.ram);
        IconicsImageView zoomOut = (IconicsImageView) toolbarView.findViewById(R.id.blockZoomCycler);
        if (zoomOut != null) {
            zoomOut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A first tap closes an open mob summary and resets the camera to the whole
                    // farm; with nothing selected, each tap moves to the next paddock block.
                    if (clearSelection()) {
                        paddockBlockZoomCycler.reset(googleMap, true);
                    } else {
                        paddockBlockZoomCycler.next(googleMap);
                    }

                    userAnalytics.button("MobFarmExplorer-Toolbar", "Zoom");
                }
            });
            // A long press always goes back to the full view, whether or not a summary was open.
            zoomOut.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    clearSelection();
                    paddockBlockZoomCycler.reset(googleMap, true);
                    return true;
                }
            });
        }
        // The drawables are kept so setIconColor can recolor them in place when a box is toggled.
        final IconicsDrawable bullDrawable = new IconicsDrawable(this).color(Color.WHITE).sizeDp(40).paddingDp(2).icon(ObneTecIcons.Icon.awb_bull);
        bullCheckBox.setButtonDrawable(bullDrawable);
        final IconicsDrawable ramDrawable = new IconicsDrawable(this).color(Color.WHITE).sizeDp(40).paddingDp(2).icon(ObneTecIcons.Icon.awb_ram);
        ramCheckBox.setButtonDrawable(ramDrawable);
        final IconicsDrawable sheepDrawable = new IconicsDrawable(this).color(Color.WHITE).sizeDp(40).paddingDp(3).icon(ObneTecIcons.Icon.awb_sheep);
        sheepCheckBox.setButtonDrawable(sheepDrawable);
        final IconicsDrawable cattleDrawable = new IconicsDrawable(this).color(Color.WHITE).sizeDp(40).paddingDp(0).icon(ObneTecIcons.Icon.awb_cattle);
        cattleCheckBox.setButtonDrawable(cattleDrawable);

        // Checked states come from the restored flags, so the toolbar matches what the map and
        // list already show.
        cattleCheckBox.setChecked(cattleShowing);
        sheepCheckBox.setChecked(sheepShowing);
        bullCheckBox.setChecked(bullsShowing);
        ramCheckBox.setChecked(ramsShowing);
        setIconColor(cattleCheckBox, cattleDrawable);
        setIconColor(bullCheckBox, bullDrawable);
        setIconColor(ramCheckBox, ramDrawable);
        setIconColor(sheepCheckBox, sheepDrawable);

        totalCattle = (TextView) toolbarView.findViewById(R.id.totalCattle);
        if (totalCattle != null)
            totalCattle.setText(String.valueOf(statisticsService.getCattleCount(true)));
        totalSheep = (TextView) toolbarView.findViewById(R.id.totalSheep);
        if (totalSheep != null)
            totalSheep.setText(String.valueOf(statisticsService.getSheepCount(true)));
        totalBulls = (TextView) toolbarView.findViewById(R.id.totalBulls);
        if (totalBulls != null)
            totalBulls.setText(String.valueOf(statisticsService.getBullCount(true)));
        totalRams = (TextView) toolbarView.findViewById(R.id.totalRams);
        if (totalRams != null)
            totalRams.setText(String.valueOf(statisticsService.getRamCount(true)));

        // Reads all four boxes on any click and pushes the same flags to the marker renderer and
        // the list, then greys out the icons of unchecked types.
        View.OnClickListener filterClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                cattleShowing = cattleCheckBox.isChecked();
                sheepShowing = sheepCheckBox.isChecked();
                bullsShowing = bullCheckBox.isChecked();
                ramsShowing = ramCheckBox.isChecked();
                mobMapModelRenderer.setVisibility(cattleShowing, sheepShowing, bullsShowing, ramsShowing);

                mobList.filterLivestock(cattleShowing, sheepShowing, bullsShowing, ramsShowing);
                userAnalytics.button("MobFarmExplorer-Toolbar", "Livestock");
                setIconColor(cattleCheckBox, cattleDrawable);
                setIconColor(bullCheckBox, bullDrawable);
                setIconColor(ramCheckBox, ramDrawable);
                setIconColor(sheepCheckBox, sheepDrawable);
            }
        };
        cattleCheckBox.setOnClickListener(filterClickListener);
        sheepCheckBox.setOnClickListener(filterClickListener);
        bullCheckBox.setOnClickListener(filterClickListener);
        ramCheckBox.setOnClickListener(filterClickListener);

        ImageView search = (ImageView) toolbarView.findViewById(R.id.search);
        search.setVisibility(View.VISIBLE);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDrawerLayout.isDrawerOpen(GravityCompat.END)) {
                    mDrawerLayout.closeDrawers();
                } else {
                    mDrawerLayout.openDrawer(GravityCompat.END);
                    userAnalytics.button("MobFarmExplorer-Toolbar", "Search");
                }
            }
        });

        // The map showcase is anchored on the search icon under id 100; the block-zoom showcase
        // (id 104) is offered only when that one is not on screen and there are at least two
        // paddock blocks to cycle.
        ShowcaseView mapShowcase = new ShowcaseViewBuilder().basicBuild(this, search, 100)
                .setContentTitle(R.string.explorer__showcase__full_screen_map)
                .setContentText(R.string.explorer__showcase__full_screen_map_mobs_desc)
                .build();
        if (!mapShowcase.isShowing()) {
            // only show the block zoom showcase when the map showcase isn't showing
            if (paddockBlockZoomCycler != null && paddockBlockZoomCycler.numBlocks() > 1) {
                new ShowcaseViewBuilder().basicBuild(this, zoomOut, 104)
                        .setContentTitle(R.string.explorer__showcase__farm_block_zoom_title)
                        .setContentText(R.string.explorer__showcase__farm_block_zoom_message)
                        .build();
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * White for a checked box and the translucent grey resource for an unchecked one; this changes
     * the drawable the checkbox already uses.
     */
    private void setIconColor(CheckBox checkBox, IconicsDrawable drawable) {
        if (checkBox.isChecked()) {
            drawable.color(Color.WHITE);
        } else {
            drawable.color(getResources().getColor(com.obnetec.R.color.grey_7_trans));
        }
    }

    @Override
    public void onReadFragmentObsolete(Fragment fragment) {
        if (!this.isFinishing() && !this.isDestroyed()) {
            if (readAssetActionMode != null) {
                readAssetActionMode.finish();
            }
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(INSTANCE_STATE_SHOW_CATTLE, cattleShowing);
        outState.putBoolean(INSTANCE_STATE_SHOW_SHEEP, sheepShowing);
        outState.putBoolean(INSTANCE_STATE_SHOW_BULLS, bullsShowing);
        outState.putBoolean(INSTANCE_STATE_SHOW_RAMS, ramsShowing);

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Each of the four buttons opens the add-mob screen for its type and then collapses the menu.
     */
    private void setupQuickActionToolbar() {
        final FloatingActionsMenu menu = (FloatingActionsMenu) findViewById(R.id.actionPanel);

        final FloatingActionButton cattle = (FloatingActionButton) findViewById(R.id.cattleActionBtn);
        cattle.setIconDrawable(new IconicsDrawable(this, ObneTecIcons.Icon.awb_cattle).color(getResources().getColor(R.color.white)));
        cattle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAddMobDialog(AssetType.CATTLE);
                menu.collapse();
                userAnalytics.button("MobFarmExplorer-FAB", "Cattle");
            }
        });
        final FloatingActionButton bull = (FloatingActionButton) findViewById(R.id.bullActionBtn);
        bull.setIconDrawable(new IconicsDrawable(this, ObneTecIcons.Icon.awb_bull).color(getResources().getColor(R.color.white)));
        bull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAddMobDialog(AssetType.BULL);
                menu.collapse();
                userAnalytics.button("MobFarmExplorer-FAB", "Bull");
            }
        });
        final FloatingActionButton sheep = (FloatingActionButton) findViewById(R.id.sheepActionBtn);
        sheep.setIconDrawable(new IconicsDrawable(this, ObneTecIcons.Icon.awb_sheep).color(getResources().getColor(R.color.white)));
        sheep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAddMobDialog(AssetType.SHEEP);
                menu.collapse();
                userAnalytics.button("MobFarmExplorer-FAB", "Sheep");
            }
        });
        final FloatingActionButton rams = (FloatingActionButton) findViewById(R.id.ramActionBtn);
        rams.setIconDrawable(new IconicsDrawable(this, ObneTecIcons.Icon.awb_ram).color(getResources().getColor(R.color.white)));
        rams.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAddMobDialog(AssetType.RAM);
                menu.collapse();
                userAnalytics.button("MobFarmExplorer-FAB", "Rams");
            }
        });


    }


    /**
     * The type is passed by enum name, for example "CATTLE" for AssetType.CATTLE.
     */
    private void openAddMobDialog(AssetType assetType) {

        Intent intent = new Intent(this, AddMob.class);
        intent.putExtra("MOB_TYPE", assetType.name());
        startActivity(intent);


    }

    @Subscribe
    public void handleMultiSelect(MultiSelectEvent multiSelectEvent) {
        // Only the action mode's reference is kept here; the callback adds no menu items.
        multiSelectMode = startActionMode(multiSelectModeCallback);
    }

    /**
     * Keeps the map model and markers in step with data changes: mobs are updated in mobMapModel
     * and redrawn, and other assets are drawn through farmAssetRenderer. The counters are
     * refreshed after every event.
     */
    @Subscribe
    public void handleItemChangedEvent(ItemChangedEvent event) {
        Item asset = event.getAsset();
        MobLivestockGroup mobLivestockGroup;
        switch (event.getType()) {
            case UPDATED:
            case MOVED:
                if (asset instanceof MobLivestockGroup) {
                    mobLivestockGroup = (MobLivestockGroup) asset;
                    // An updated or moved mob is redrawn only while it is active; in any other
                    // state the model keeps its previous entry.
                    if (mobLivestockGroup.getItemState() == Item.State.ACTIVE.getStateValue()) {
                        mobMapModel.update((MobLivestockGroup) asset);
                        // The null callback leaves the load-completion flags alone, so these
                        // redraws do not affect the spinner.
                        mobMapModelRenderer.render(mobMapModel, googleMap, this, null);
                    }
                    break;
                } else {
                    // A non-mob asset is removed and drawn again, so the old shape does not stay
                    // next to the new one.
                    farmAssetRenderer.remove(event.getAsset());
                    farmAssetRenderer.render(event.getAsset(), googleMap);
                    break;
                }


            case UPDATED_CALVING:
            case ADDED:
                if (asset instanceof MobLivestockGroup) {
                    mobLivestockGroup = (MobLivestockGroup) asset;
                    mobMapModel.update((MobLivestockGroup) asset);
                    mobMapModelRenderer.render(mobMapModel, googleMap, this, null);
                    break;
                } else {
                    farmAssetRenderer.render(event.getAsset(), googleMap);
                    break;
                }

            case DELETED:
            case REMOVED:
                if (asset instanceof MobLivestockGroup) {
                    mobLivestockGroup = (MobLivestockGroup) asset;
                    // Once a mob is gone, any summary that might point at it is closed.
                    mobMapModel.remove((MobLivestockGroup) asset);
                    mobMapModelRenderer.render(mobMapModel, googleMap, this, null);
                    clearSelection();
                    break;
                } else
                    farmAssetRenderer.remove(event.getAsset());
                break;
            default:
                break;
        }
        updateCounts();
    }

    /**
     * Returns true only when the top back-stack entry is the mob summary; it pops that entry and
     * removes the marker highlight, which the map must exist for.
     */
    private boolean clearSelection() {
        boolean cleared = true;
        if (isInfoWindowOnBackStack()) {
            getSupportFragmentManager().popBackStack(SelectedMobsSummary.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            if (googleMap != null) {
                mobMapModelRenderer.resetSelection(googleMap);
            }
        } else {
            cleared = false;
        }

        return cleared;
    }


    @Subscribe
    public void handleFragmentEvent(FragmentLoadEvent event) {
        Timber.i("handleFragmentEvent(%s)", event);
        switch (event.getType()) {
            // Opens the details panel for a mob, closing any details action mode that is already
            // open; items that are not mobs are ignored.
            case READ_ASSET:
                Object instance = event.getItem();
                if (null != readAssetActionMode) {
                    readAssetActionMode.finish();
                }
                if (instance instanceof MobLivestockGroup) {
                    // Flag 0 pops only the entries above the summary and keeps the summary itself,
                    // so the details panel stacks on top of it.
                    getSupportFragmentManager().popBackStack(SelectedMobsSummary.class.getName(), 0);
                    readAssetFragment = new MobDetails();
                    Bundle args = new Bundle();
                    args.putString("MOB_ID", ((MobLivestockGroup) instance).getUuid());
                    readAssetFragment.setArguments(args);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.setCustomAnimations(com.obnetec.R.anim.slide_in_right_fast, com.obnetec.R.anim.slide_out_right_fast, com.obnetec.R.anim.slide_in_right_fast, com.obnetec.R.anim.slide_out_right_fast);
                    transaction.replace(com.obnetec.R.id.rightPanelFullWidth, readAssetFragment, RIGHT_PANEL);
                    transaction.addToBackStack(RIGHT_PANEL);

                    transaction.commitAllowingStateLoss();
                    // Start the contextual action bar
                    readAssetActionMode = startActionMode(readAssetCallback);
                }
                break;
            // The item here is the source paddock id; other item types are ignored.
            case MOVE_MOB:
                Object item = event.getItem();
                if (item instanceof String) {
                    String paddockId = (String) item;
                    AssetType type = event.getAssetType();

                    Intent intent = new Intent(this, MoveMobActivity.class);
                    intent.putExtra("TYPE", type.name());
                    intent.putExtra("SOURCE_PADDOCK", paddockId);
                    startActivityForResult(intent, FARM_EXPLORER_MOVE_MOB_REQUEST);
                }
                break;
            default:
                break;


        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful move or merge redraws; the summary is closed and the spinner shown
        // before onMapReady reloads everything on the existing map.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == FARM_EXPLORER_MOVE_MOB_REQUEST) {
                clearSelection();

                progressWheel.spin();
                progressWheel.setVisibility(View.VISIBLE);

                onMapReady(googleMap);
            }
        }
    }

    /**
     * Hides the action buttons while the overlay is on and fades the overlay over 300 ms; turning
     * it off brings the buttons back.
     */
    private void setDarkFilter(boolean enable){
        if (enable) {
            actionMenu.setVisibility(View.GONE);
        } else {
            actionMenu.setVisibility(View.VISIBLE);
        }

        darkenFilter.animate()
                .setDuration(300)
                .alpha(enable ? 1f : 0f)
                .start();
    }
    /**
     * Stores the mob's position before the drag and its source pasture, and highlights that
     * polygon in the accent colors that onMarkerDrag later tests for; markers that are not mobs
     * leave the drag state empty.
     */
    @Override
    public void onMarkerDragStart(Marker marker) {
        Timber.d("onMarkerDragStart %s", marker);
        draggedItem = mobMapModelRenderer.getAsset(marker);
        if (draggedItem != null) {
            origDraggedLocation = new LatLng(draggedItem.getLatitude(), draggedItem.getLongitude());

            String paddockId = ((MobMapModelRenderer.PaddockAnimalTypePairWithLocation) draggedItem).getPaddockId();
            origPasture = Domain.getPasture(paddockId);

            selectedPolygon = farmAssetRenderer.getPolygon(origPasture);
            farmAssetRenderer.highlightSourcePolygon(selectedPolygon,
                    getResources().getColor(R.color.aw_accent_material_dark),
                    getResources().getColor(R.color.accent_material_dark_trans));
        }

    }


    @Override
    public void onMarkerDrag(Marker marker) {
        // Looks up the polygon under the marker's current position on every drag step.
        selectedPolygon = farmAssetRenderer.getPolygon(marker.getPosition());
        if (selectedPolygon != null) {
            int strokeColor = getResources().getColor(R.color.green);
            int fillColor = getResources().getColor(R.color.aw_light_green_trans);
            int redStrokeColor = getResources().getColor(R.color.aw_light_red);
            // The source paddock, whose stroke was set to the accent color at drag start, and any
            // polygon already painted red get red colors; any other paddock gets green.
            if (selectedPolygon.getStrokeColor() == getResources().getColor(R.color.aw_accent_material_dark)
                    || selectedPolygon.getStrokeColor() == redStrokeColor) {
                strokeColor = redStrokeColor;
                fillColor = getResources().getColor(R.color.aw_light_red_trans);
            }
            farmAssetRenderer.markSelected(selectedPolygon, false, strokeColor, fillColor, false);
        }
    }

    /**
     * Ends a drag in one of three ways: back to the start when it was dropped in the same paddock,
     * back to the start when no paddock is under it, or a move when it lands in a different
     * paddock. The finally block always removes the drag highlights.
     */
    @Override
    public void onMarkerDragEnd(final Marker marker) {
        Timber.d("onMarkerDragEnd %s dragged item is %s", marker, origDraggedLocation);
        try {
            // No original location means no mob drag started, so only the cleanup in the finally
            // block runs.
            if (origDraggedLocation != null) {
                final Pasture targetPasture = farmAssetRenderer.getPastureForMarker(marker);
                if (targetPasture != null) {
                    // Same paddock: the item's stored coordinates still hold its pre-drag
                    // position, so animating to them puts the marker back.
                    if (origPasture != null && origPasture.getUuid().equals(targetPasture.getUuid())) {
                        Toast.makeText(MobFarmExplorer.this, getString(R.string.error_move_mob_src_dest_same), Toast.LENGTH_SHORT).show();
                        selectedPolygon = null;
                        origPasture = null;
                        MarkerAnimation.animateMarkerToICS(marker,
                                new LatLng(draggedItem.getLatitude(), draggedItem.getLongitude()),
                                new LatLngInterpolator.Spherical(),
                                new MarkerAnimationListener() {

                                    @Override
                                    public void onMarkerAnimationComplete(Marker marker) {

                                    }
                                });
                    } else {

                        if (draggedItem instanceof MobMapModelRenderer.PaddockAnimalTypePairWithLocation) {
                            final MobMapModelRenderer.PaddockAnimalTypePairWithLocation pair = (MobMapModelRenderer.PaddockAnimalTypePairWithLocation) draggedItem;
                            // These are copied into finals because the dialog callbacks run after
                            // this method has already cleared draggedItem and origDraggedLocation.
                            final LatLng originalPos = new LatLng(origDraggedLocation.latitude, origDraggedLocation.longitude);
                            final LatLng targetMarkerPos = new LatLng(draggedItem.getLatitude(), draggedItem.getLongitude());
                            final LatLng markerPosition = marker.getPosition();
                            // A paddock in a withholding state needs a yes from the user before
                            // the move; no sends the marker back and clears the remaining drag
                            // state.
                            if (targetPasture.isInWitholdingState()) {
                                AlertDialog alertDialog = new AlertDialog.Builder(MobFarmExplorer.this)
                                        .setTitle(R.string.warning_move)
                                        .setMessage(R.string.warning_move_pasture_witholding)
                                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                moveMob(pair, markerPosition, targetPasture, targetMarkerPos, marker);
                                                dialog.dismiss();
                                            }
                                        })
                                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                MarkerAnimation.animateMarkerToICS(marker,
                                                        originalPos,
                                                        new LatLngInterpolator.Spherical(), new MarkerAnimationListener() {
                                                            @Override
                                                            public void onMarkerAnimationComplete(Marker marker) {
                                                                origPasture = null;
                                                                origDraggedLocation = null;
                                                                selectedPolygon = null;
                                                            }
                                                        });

                                                dialog.dismiss();
                                            }
                                        })
                                        .create();
                                alertDialog.show();
                            } else {
                                moveMob(pair, markerPosition, targetPasture, targetMarkerPos, marker);
                            }

                        }

                    }
                } else {
                    // Dropped outside any paddock: the marker goes back to where it was.
                    MarkerAnimation.animateMarkerToICS(marker,
                            new LatLng(draggedItem.getLatitude(), draggedItem.getLongitude()),
                            new LatLngInterpolator.Spherical(), new MarkerAnimationListener() {
                                @Override
                                public void onMarkerAnimationComplete(Marker marker) {

                                }
                            });
                }
            }

            draggedItem = null;
            origDraggedLocation = null;
        } finally {
            farmAssetRenderer.clearHighlightedPolygon();

            if (selectedPolygon != null) {
                farmAssetRenderer.unmarkSelected(selectedPolygon);
            }

        }
    }

    /**
     * Starts the merge screen with the type, both paddock ids and the drop point, then animates
     * the marker to targetMarkerPos, which the caller reads from the pre-drag item, so it stays
     * there until a successful result redraws the map.
     */
    private void moveMob(MobMapModelRenderer.PaddockAnimalTypePairWithLocation pair, LatLng markerPosition, Pasture targetPasture, LatLng targetMarkerPos, Marker marker) {
        Timber.d("Dragged item: %s, %s", pair.getPaddockId(), pair.getType().name());
        // Checks again that source and target differ, using the pair's paddock id rather than
        // origPasture.
        if (targetPasture.getUuid().equals(pair.getPaddockId())) {
            Toast.makeText(this, R.string.error_move_mob_src_dest_same, Toast.LENGTH_SHORT).show();
        } else {
            Intent i = new Intent(this, MergeMobActivity.class);
            i.putExtra("TYPE", pair.getType().name());
            i.putExtra("SOURCE_PADDOCK", pair.getPaddockId());
            i.putExtra("TARGET_PADDOCK", targetPasture.getUuid());
            i.putExtra("TARGET_LATITUDE", markerPosition.latitude);
            i.putExtra("TARGET_LONGITUDE", markerPosition.longitude);
            startActivityForResult(i, FARM_EXPLORER_MOVE_MOB_REQUEST);
            MarkerAnimation.animateMarkerToICS(marker,
                    targetMarkerPos,
                    new LatLngInterpolator.Spherical(), new MarkerAnimationListener() {
                        @Override
                        public void onMarkerAnimationComplete(Marker marker) {
                        }
                    });
        }
    }


    @Override
    public void onMapClick(LatLng latLng) {
        // Tapping empty map closes any open mob summary.
        clearSelection();
    }

    /**
     * Returning true consumes the tap, so the map skips its default marker behavior; mob, landmark
     * and pasture markers are consumed, and any other marker falls through to the default.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        boolean handled = true;

        MobMapModel.PaddockAnimalTypePair paddockAnimalTypePair = mobMapModelRenderer.getAsset(marker);
        if (paddockAnimalTypePair != null) {
            selectMarker(paddockAnimalTypePair.getPaddockId(), paddockAnimalTypePair.getType());
        } else {
            Item item = farmAssetRenderer.getAsset(marker);
            if (item instanceof Landmark || item instanceof Pasture) {
                // landmark and pasture markers consume the click
            } else {
                handled = false;
            }
        }

        return handled;
    }

    /**
     * Highlights the marker, moves the camera to its paddock and opens a fresh summary in the
     * info-window slot, tagged and stacked under the summary's class name so clearSelection and
     * isInfoWindowOnBackStack can find it.
     */
    @Override
    public void selectMarker(String paddockId, AssetType type) {
        mobMapModelRenderer.selectMarker(paddockId, type, googleMap);
        Bundle args = new Bundle();
        args.putString("PADDOCK", paddockId);
        args.putString("TYPE", type.name());
        Pasture pasture = Domain.getPasture(paddockId);

        doFocusOnPasture(pasture);


        // Removes the child fragments of any existing summary before the new one replaces it.
        Fragment existingFragment = getSupportFragmentManager().findFragmentByTag(SelectedMobsSummary.class.getName());
        if (existingFragment != null) {
            List<Fragment> fragments = existingFragment.getChildFragmentManager().getFragments();
            if (fragments != null) {
                FragmentTransaction ft = existingFragment.getChildFragmentManager().beginTransaction();
                for (Fragment fragment : fragments) {
                    if (fragment != null)
                        ft.remove(fragment);
                }
                ft.commitAllowingStateLoss();
            }
        }
        SelectedMobsSummary fragment = new SelectedMobsSummary();
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(
                        R.anim.slide_in_top_fast, R.anim.slide_out_top_fast, // enter · exit
                        R.anim.fade_in, R.anim.fade_out) // popEnter · popExit
                .replace(R.id.infowindowContainer, fragment, SelectedMobsSummary.class.getName())
                .addToBackStack(SelectedMobsSummary.class.getName())
                .commitAllowingStateLoss();

        // The side drawer is closed so the map and summary are visible, for example after picking
        // a mob from the list.
        getDrawerLayout().closeDrawers();
    }

    /**
     * Clears the map and every renderer, sets up the camera, settings and listeners, then starts
     * three renders. Each render marks its flag and, if it is the last of the three, hides the
     * spinner. It is also called directly to redraw after a move, and it retries itself after 250
     * ms when the map fragment is missing or a NullPointerException is thrown during the camera
     * step.
     */
    @Override
    public void onMapReady(final GoogleMap googleMap) {
        // Clear physical elements of the map
        farmAssetRenderer.clearPaddocksAndLandmarks();
        farmAssetRenderer.clearMarkers();
        mobMapModelRenderer.clearMarkers();

        // Start setting up the new map
        if (googleMap != null) {
            this.googleMap = googleMap;
            this.googleMap.clear();
            mobMapModelRenderer.clearMarkers();

            // Zoom in to the cluster's extreme bounds
            try {
                // When the cycler reports false, the reset is run again once, after the map view's
                // next global layout pass.
                if (!paddockBlockZoomCycler.reset(googleMap)) {
                    Fragment mapFragment = getSupportFragmentManager().findFragmentById(R.id.paddockMap);
                    if (mapFragment != null) {
                        final View mapView = mapFragment.getView();
                        if (mapView.getViewTreeObserver().isAlive()) {
                            mapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    // The listener removes itself first so the reset runs only
                                    // once.
                                    mapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    paddockBlockZoomCycler.reset(googleMap);
                                }
                            });
                        }
                    } else {
                        // The stack dump and toast are shown only in debug builds; the retry is
                        // scheduled in every build.
                        if(ObnetecApplication.get(getApplicationContext()).isDebug()) {
                            Thread.dumpStack();

                        Toast.makeText(getApplicationContext(), "Map failed to load", Toast.LENGTH_SHORT).show();
                        }
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        onMapReady(googleMap);
                                    }
                                });
                            }
                        }, 250);
                    }
                }
            } catch(NullPointerException e){
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    onMapReady(googleMap);
                                }
                            });
                        }
                    }, 250);
            }

            // Map attributes
            googleMap.getUiSettings().setCompassEnabled(true);
            googleMap.getUiSettings().setIndoorLevelPickerEnabled(false);
            googleMap.setMapType(getMapTypePreference());
            googleMap.setIndoorEnabled(false);

            // Map listeners
            googleMap.setOnMarkerDragListener(this);
            googleMap.setOnMarkerClickListener(this);
            googleMap.setOnMapClickListener(this);

            // Let's have something to draw on the new map
            if (!paddockLabelsRendered || !paddockPolygonsRendered) {
                // The mob model is rebuilt from the service only while mapFragment is set;
                // otherwise the existing model is drawn.
                if (mapFragment != null) {
                    Collection<MobLivestockGroup> mobs = mobStateService.getMobs(user.getFarmName());
                    mobMapModel.populate(mobs);
                }

                // Visibility is applied before rendering so hidden types never show up briefly.
                mobMapModelRenderer.setVisibility(cattleShowing, sheepShowing, bullsShowing, ramsShowing);
                mobMapModelRenderer.render(mobMapModel, googleMap, this, new MapModelRenderer.Callback() {
                    @Override
                    public void onRenderComplete() {
                        mobsRendered = true;
                        if (isMapLoadComplete())
                            resetLoadingStates();
                    }
                });

                // Landmarks load off the main thread; the done flag and removal from runningTasks
                // happen only when markers come back.
                AsyncTask<Void, Integer, ModelMarkers<Landmark>> landmarksOverlay = new AsyncTask<Void, Integer, ModelMarkers<Landmark>>() {
                    @Override
                    protected ModelMarkers<Landmark> doInBackground(Void... params) {
                        if (mapFragment != null && !isCancelled()) {
                            return domainAsync.getNonAsyncForMap(Landmark.class,
                                    user);
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(ModelMarkers<Landmark> modelMarkers) {
                        // If we have markers
                        if (modelMarkers != null) {
                            farmAssetRenderer.render(modelMarkers, googleMap);
                            runningTasks.remove(this);
                            landmarksRendered = true;
                            if (isMapLoadComplete())
                                resetLoadingStates();
                        }
                    }
                };
                // execute returns the task itself, so the list holds it for cancellation.
                runningTasks.add(landmarksOverlay.execute());

                LoadPasturesAsync loadPastureNames = new LoadPasturesAsync(googleMap, this, farmAssetRenderer,
                        new LoadPasturesAsync.LoadPastureAsyncCallback() {
                            @Override
                            public void onComplete(LoadPasturesAsync callback) {
                                runningTasks.remove(callback);
                                paddockPolygonsRendered = true;

                                if (isMapLoadComplete())
                                    resetLoadingStates();
                            }
                        }, paddocks);

                // Below 150 paddocks, polygons and names load together; with 150 or more, or no
                // list, names are left out and loaded once the camera first zooms past 14. For
                // example, with 200 paddocks the names appear on the first zoom to 15.
                if (paddocks != null && paddocks.size() < 150) {
                    runningTasks.add(loadPastureNames.loadPastures());
                } else {
                    runningTasks.add(loadPastureNames.loadPasturesWithoutNames());
                    this.googleMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
                        private boolean loaded = false;

                        @Override
                        public void onCameraChange(CameraPosition pos) {
                            if (!loaded && pos.zoom > 14) {
                                loaded = true;
                                // With a null callback, this name-only load touches neither the
                                // flags nor runningTasks.
                                LoadPasturesAsync loadPastureNames = new LoadPasturesAsync(googleMap, MobFarmExplorer.this, farmAssetRenderer, null, paddocks);

                                loadPastureNames.loadPastureNamesOnly();
                            }
                        }
                    });
                }

            }
        }
    }

    /**
     * Animates the camera to fit one pasture's bounds with 150 px of padding; googleMap must
     * already be set.
     */
    public void doFocusOnPasture(Pasture pasture) {
        List<Pasture> pastures = new ArrayList<Pasture>(1);
        pastures.add(pasture);
        LatLngBounds bounds = DomainGenerator.getBounds(pastures);
        googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 150));
    }

    /**
     * Looks only at the top back-stack entry, so a summary buried under the details panel does not
     * count.
     */
    public boolean isInfoWindowOnBackStack() {
        int count = getSupportFragmentManager().getBackStackEntryCount();
        if (count > 0) {
            FragmentManager.BackStackEntry entry = getSupportFragmentManager().getBackStackEntryAt(count - 1);
            if (SelectedMobsSummary.class.getName().equals(entry.getName()))
                return true;
        }
        return false;
    }

    public boolean isMobListOnBackStack() {
        int count = getSupportFragmentManager().getBackStackEntryCount();
        if (count > 0) {
            FragmentManager.BackStackEntry entry = getSupportFragmentManager().getBackStackEntryAt(count - 1);
            if (MobList.class.getName().equals(entry.getName()))
                return true;
        }
        return false;
    }


    /**
     * Back first closes an open mob summary, then a mob list entry on top of the stack, and only
     * then falls through to the default behavior.
     */
    @Override
    public void onBackPressed() {
        int count = getSupportFragmentManager().getBackStackEntryCount();
        if (count > 0) {
            if (!clearSelection()) {
                if (isMobListOnBackStack()) {
                    getSupportFragmentManager().popBackStack(MobList.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                } else {
                    super.onBackPressed();
                }
            }


        } else {
            super.onBackPressed();
        }
    }

    /**
     * After recreation the details fragment can still be on screen without its action bar, so the
     * bar is started again. If the mob now has no head, the bar is closed again at once, the
     * summary cleared and the camera reset.
     */
    @Override
    protected void onResume() {
        Timber.i("onResume()");
        super.onResume();

        mapFragment.onResume();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(RIGHT_PANEL);
        if (fragment instanceof MobDetails && readAssetActionMode == null) {
            MobDetails mobDetails = (MobDetails) fragment;
            String mobId = mobDetails.getMobId();
            if (mobId != null) {
                MobLivestockGroup mobCat = mobStateService.getMob(user.getFarmName(), mobId);
                if (mobCat != null) {
                    readAssetFragment = mobDetails;
                    readAssetActionMode = startActionMode(readAssetCallback);
                    if (mobCat.getSize() == 0) {
                        readAssetActionMode.finish();
                        readAssetActionMode = null;
                        clearSelection();
                        paddockBlockZoomCycler.reset(googleMap);
                    }
                }
            }
        }
    }

    /**
     * onStart runs next and its loadMap redraws, so old tasks are cancelled and old markers
     * cleared here first.
     */
    @Override
    protected void onRestart() {
        Timber.i("onRestart()");
        super.onRestart();
        if (runningTasks.size() > 0) {
            for (AsyncTask task : runningTasks) {
                task.cancel(true);
            }
        }
        if (mobList != null)
            mobList.reload();
        runningTasks.clear();
        farmAssetRenderer.clearMarkers();
        farmAssetRenderer.clearPaddocksAndLandmarks();
        mobMapModelRenderer.clearMarkers();
    }

    @Override
    protected void onDestroy() {
        Timber.i("onDestroy()");

        super.onDestroy();
        if (runningTasks.size() > 0) {
            for (AsyncTask task : runningTasks) {
                task.cancel(true);
            }
        }
        runningTasks.clear();
        farmAssetRenderer.clearMarkers();
    }

    @Override
    protected void onPause() {
        Timber.i("onPause()");
        super.onPause();
        // Forwards the pause to the map fragment and cancels the load tasks; a later onStop also
        // resets the flags.
        mapFragment.onPause();
        if (runningTasks.size() > 0) {
            for (AsyncTask task : runningTasks) {
                task.cancel(true);
            }
        }
        runningTasks.clear();
    }

    /**
     * Mob markers are checked first, then paddock and landmark markers; null means the marker
     * belongs to neither.
     */
    @Override
    public Locatable getAsset(Marker marker) {
        Locatable asset = mobMapModelRenderer.getAsset(marker);
        if (asset == null) {
            asset = farmAssetRenderer.getAsset(marker);
        }

        return asset;
    }

    @Override
    public void remove(Item item) {
        farmAssetRenderer.remove(item);
    }


    public DrawerLayout getDrawerLayout() {
        return mDrawerLayout;
    }

    /**
     * Builds an HTML dialog. The first part lists each mob whose summary reports joining, adding
     * the ID for bulls and rams that have one. The second part lists the current joins of the
     * first mob only. For example, a join with a mob titled "North bulls" of 3 head adds "North
     * bulls - 3 head<br>"; an empty list leaves both parts empty.
     */
    @Subscribe
    public void handleJoinStart(JoinStartedEvent joinStartedEvent) {
        List<MobLivestockGroup> mobList = joinStartedEvent.getListOfMobs();
        StringBuilder movedMobs = new StringBuilder();
        StringBuilder joiningMobs = new StringBuilder();
        for (MobLivestockGroup mob : mobList) {
            if (mob.getJoiningSummary().isJoining()) {
                movedMobs.append(mob.getTitle());
                if ((mob.getAssetType().equals(AssetType.BULL) || mob.getAssetType().equals(AssetType.RAM)) && mob.getIdNum() != null) {
                    movedMobs.append(String.format(" (ID: %s)", mob.getIdNum()));
                }
                movedMobs.append("<br>");
            }
        }
        if (!mobList.isEmpty()) {
            Collection<JoinInfo> joins = mobList.get(0).getJoiningSummary().getCurrentJoins();
            for (JoinInfo join : joins) {
                joiningMobs.append(String.format("%s - %s head<br>", join.getMobJoiningWithTitle(), join.getNumHeadJoiningWith()));
            }
        }
        String dialogBody = getString(R.string.mob__join_started_dialog_body, movedMobs, joiningMobs);
        new AlertDialog.Builder(MobFarmExplorer.this)
                .setTitle(R.string.mob__join_started_dialog_title)
                .setMessage(Html.fromHtml(dialogBody))
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

}
