/*
 * Runs the farm explorer map for tasks and paddocks. onCreate reads the launch extras and may hand
 * a mob notification over to MobFarmExplorer; otherwise it puts the task or paddock list in the
 * side drawer and asks for the map. onMapReady starts two background loads, paddocks and task
 * markers, and the spinner hides once both completion flags are set. Selections and changes arrive
 * as bus events while the activity is registered between onStart and onStop. Each selection opens
 * a detail fragment in the right panel with an action mode, and ending that mode closes the panel.
 */
package com.obnetec.app.activity;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obnetec.R;
import com.obnetec.api.event.ModificationType;
import com.obnetec.api.model.Deletable;
import com.obnetec.api.model.Item;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.domain.Domain;
import com.obnetec.app.domain.DomainAsync;
import com.obnetec.app.event.data.ItemChangedEvent;
import com.obnetec.app.event.data.ItemSelectionChangedEvent;
import com.obnetec.app.event.ui.FragmentLoadEvent;
import com.obnetec.app.eventbus.Bus;
import com.obnetec.app.eventbus.Subscribe;
import com.obnetec.app.module.UserAnalytics;
import com.obnetec.app.services.mob.MobStateService;
import com.obnetec.app.ui.async.LoadPasturesAsync;
import com.obnetec.app.ui.dialog.AddTaskDialog;
import com.obnetec.app.ui.fragment.ReadPastureFragment;
import com.obnetec.app.ui.fragment.ReadTaskFragment;
import com.obnetec.app.ui.fragment.list.PastureList;
import com.obnetec.app.ui.fragment.list.TaskList;
import com.obnetec.app.ui.infowindow.FarmExplorerInfoWindowAdapter;
import com.obnetec.app.ui.listener.OnFarmExplorerMarkerClickListener;
import com.obnetec.app.ui.view.ProgressWheel;
import com.obnetec.app.util.UIUtil;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.map.ModelMarkers;
import com.obnetec.domain.model.place.Pasture;
import com.obnetec.domain.model.task.Task;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * Map of the farm's paddocks and tasks. The end drawer lists the tasks, or the paddocks when the
 * explorer is opened for paddock treatments (LAUNCH_LIST_TARGET "PASTURE_TREATMENTS"). Picking a
 * task or paddock, on the map or in the list, shows it in the right panel. A task notification
 * opens the explorer with the ASSET_ID of its paddock or mob.
 */
public class TaskAndPaddockFarmExplorer extends AppCompatActivity implements OnMapReadyCallback, GoogleMap.OnMapClickListener {

    /**
     * Intent extra naming the list in the side drawer. PASTURE_TREATMENTS gives the paddock list
     * and any other value, or none, gives the task list; a missing value is stored as TASKS, and
     * any other value is kept as given.
     */
    public static final String LAUNCH_LIST_TARGET = "LAUNCH_LIST_TARGET";
    public static final String TASKS = "TASKS";
    public static final String PASTURE_TREATMENTS = "PASTURE_TREATMENTS";

    /**
     * Tag and back-stack name of the right-hand detail panel.
     */
    private static final String RIGHT_PANEL = "RIGHT_PANEL";

    @Inject
    FarmAssetRenderer farmAssetRenderer;
    @Inject
    DomainAsync domainAsync;
    @Inject
    MobStateService mobStateService;
    @Inject
    NotificationManager notificationManager;
    @Inject
    User user;
    @Inject
    Bus eventBus;
    @Inject
    UserAnalytics userAnalytics;

    @BindView(R.id.loading_spinner)
    ProgressWheel progressWheel;
    @BindView(R.id.darkenFilter)
    ImageView darkenFilter;
    @BindView(R.id.actionPanel)
    FloatingActionsMenu actionMenu;
    @BindView(R.id.rootContainer)
    DrawerLayout mDrawerLayout;

    /**
     * Null until onMapReady; handleItemChangedEvent and onDestroy check it before touching the map
     * or the renderer.
     */
    GoogleMap googleMap;
    FarmExplorerMap farmExplorerMap;
    FarmExplorerInfoWindowAdapter infoWindowAdapter;
    /**
     * Chooses the drawer's list and also decides whether showing a paddock zooms the camera to it.
     */
    private String selectedNavigationIndex;
    /**
     * Paddock id from a notification. It is shown once the paddocks have loaded and then cleared,
     * so it opens only once.
     */
    private String focusPastureId;
    /**
     * Each flag is set when its background load ends; the spinner hides only when both are true.
     */
    private boolean pasturesRendered;
    private boolean tasksRendered;
    /**
     * Background loads still pending. onDestroy cancels whatever is left here.
     */
    private final List<AsyncTask> runningTasks = new ArrayList<>();
    /**
     * The action mode shown with the right panel, null while none is open; showInRightPanel checks
     * it so that a second mode is not started.
     */
    private ActionMode readActionMode;

    /**
     * Save, back and delete for the task or paddock in the right panel. The panel's fragment posts
     * the change, and the map and the list follow it; a delete closes the panel through that event.
     */
    private final ActionMode.Callback readAssetCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            UIUtil.populateActionBarMenu(TaskAndPaddockFarmExplorer.this, menu, true, false, true, true);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu was not changed.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // The panel fragment is cast to Deletable, so every fragment shown under RIGHT_PANEL
            // must implement it or this cast throws.
            final Deletable<?> readAsset = (Deletable<?>) getSupportFragmentManager().findFragmentByTag(RIGHT_PANEL);
            // Menu items are told apart by comparing their title text with the string resources,
            // not by id.
            if (item.getTitle().equals(getString(R.string.action_save))) {
                // The mode, and with it the panel, ends only when save reports success; a failed
                // save keeps the panel open.
                if (readAsset != null && readAsset.save()) {
                    mode.finish();
                }
            } else if (item.getTitle().equals(getString(R.string.action_back))) {
                mode.finish();
            } else if (item.getTitle().equals(getString(R.string.action_delete)) && readAsset != null) {
                // Delete first asks for confirmation; only a yes calls delete on the panel's
                // fragment, passing this activity.
                new AlertDialog.Builder(TaskAndPaddockFarmExplorer.this)
                        .setTitle(R.string.action_delete)
                        .setMessage(R.string.dialog_are_you_sure)
                        .setPositiveButton(R.string.form_yes, (dialog, which) -> readAsset.delete(TaskAndPaddockFarmExplorer.this))
                        .setNegativeButton(R.string.form_no, null)
                        .show();
            } else {
                // Items not matched above, including delete with no panel fragment, are reported
                // as unhandled.
                return false;
            }
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // readActionMode is cleared before closeRightPanel runs, so that call pops the
            // fragment instead of finishing this mode again.
            readActionMode = null;
            closeRightPanel();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_and_paddock_farm_explorer);
        ButterKnife.bind(this);
        ObnetecApplication.get(this).inject(this);
        userAnalytics.event(TaskAndPaddockFarmExplorer.class.getSimpleName());

        selectedNavigationIndex = getIntent().getStringExtra(LAUNCH_LIST_TARGET);
        if (selectedNavigationIndex == null) {
            selectedNavigationIndex = TASKS;
        }

        // Opened from a task notification: the notification carries the id of its asset.
        String assetId = getIntent().getStringExtra("ASSET_ID");
        if (assetId != null) {
            // Removes the notification whose id is the hash code of the asset id.
            notificationManager.cancel(assetId.hashCode());
            // A paddock id is kept for onMapReady. A mob id hands over to MobFarmExplorer with the
            // same extra and ends this activity. An id matching neither is ignored.
            if (Domain.getPasture(assetId) != Pasture.NULL_PASTURE) {
                focusPastureId = assetId;
            } else if (mobStateService.getMob(user.getFarmName(), assetId) != null) {
                Intent intent = new Intent(this, MobFarmExplorer.class);
                intent.putExtra("ASSET_ID", assetId);
                startActivity(intent);
                finish();
                // Returning skips the rest of the setup, including the map request, for an
                // activity that is already finishing.
                return;
            }
        }

        progressWheel.spin();
        progressWheel.setText(getString(R.string.explorer__map__progress_wheel_text));

        // Only on first creation; after recreation the fragment manager restores the list already
        // in the side drawer.
        if (savedInstanceState == null) {
            Fragment list = PASTURE_TREATMENTS.equals(selectedNavigationIndex) ? new PastureList() : new TaskList();
            getSupportFragmentManager().beginTransaction().replace(R.id.sideNav, list).commit();
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Without a toolbar view, no action bar or up navigation is set up.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Up goes through onBackPressed, so it closes an open drawer or panel before
                    // leaving the activity.
                    onBackPressed();
                }
            });
        }

        FloatingActionButton addTask = (FloatingActionButton) findViewById(R.id.addTaskActionBtn);
        addTask.setIconDrawable(new IconicsDrawable(this, FontAwesome.Icon.faw_plus).color(getResources().getColor(R.color.white)));
        addTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionMenu.collapse();
                openAddTaskDialog();
                userAnalytics.button("TaskAndPaddockFarmExplorer-FAB", "Task");
            }
        });

        // The map arrives later in onMapReady; until then googleMap stays null.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.paddockMap);
        mapFragment.getMapAsync(this);
    }

    private void openAddTaskDialog() {
        new AddTaskDialog(this, getSupportFragmentManager(), new AddTaskDialog.TaskChangedListener() {
            @Override
            public void onTaskChanged(Task task) {
                // The map and the task list both follow the event.
                eventBus.post(new ItemChangedEvent(task, ModificationType.ADDED));
            }

            @Override
            public void onTaskEdit(Task task) {
            }
        }).show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        eventBus.register(this);
    }

    @Override
    protected void onStop() {
        eventBus.unregister(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // A cancelled AsyncTask does not run onPostExecute, so the task overlay's completion never
        // reaches a destroyed activity.
        for (AsyncTask task : runningTasks) {
            task.cancel(true);
        }
        runningTasks.clear();
        // The renderer is shared with the other maps; only what this map drew is cleared.
        if (googleMap != null) {
            farmAssetRenderer.clearMarkers();
            farmAssetRenderer.clearPaddocksAndLandmarks();
            // infoWindowAdapter is created in onMapReady together with googleMap, so it is set
            // inside this check.
            infoWindowAdapter.release();
        }
        super.onDestroy();
    }

    @Override
    public void onMapReady(final GoogleMap map) {
        // With no map, googleMap stays null and the guards elsewhere skip all map work.
        if (map == null) {
            return;
        }
        googleMap = map;
        farmExplorerMap = new FarmExplorerMap(googleMap);

        // Removes whatever the renderer and the map still hold from before, so drawing starts from
        // an empty map.
        farmAssetRenderer.clearPaddocksAndLandmarks();
        farmAssetRenderer.clearMarkers();
        googleMap.clear();

        googleMap.getUiSettings().setCompassEnabled(true);
        googleMap.setIndoorEnabled(false);
        googleMap.setOnMarkerClickListener(new OnFarmExplorerMarkerClickListener(this));
        googleMap.setOnMapClickListener(this);
        infoWindowAdapter = new FarmExplorerInfoWindowAdapter(this, farmExplorerMap, farmAssetRenderer);
        googleMap.setInfoWindowAdapter(infoWindowAdapter);

        // Paddocks are read here on the main thread and handed to the loader; task markers are
        // fetched in the background below.
        final List<Pasture> pastures = Domain.get(Pasture.class, user.getFarmName());
        LoadPasturesAsync loadPastures = new LoadPasturesAsync(googleMap, this, farmAssetRenderer,
                new LoadPasturesAsync.LoadPastureAsyncCallback() {
                    @Override
                    public void onComplete(LoadPasturesAsync callback) {
                        runningTasks.remove(callback);
                        pasturesRendered = true;
                        onRenderComplete();
                        // The notification's paddock is opened only after the paddocks are drawn,
                        // then forgotten so that later loads do not reopen it.
                        if (focusPastureId != null) {
                            showPasture(Domain.getPasture(focusPastureId));
                            focusPastureId = null;
                        }
                    }
                }, pastures);
        runningTasks.add(loadPastures.loadPastures());

        AsyncTask<Void, Void, ModelMarkers<Task>> tasksOverlay = new AsyncTask<Void, Void, ModelMarkers<Task>>() {
            @Override
            protected ModelMarkers<Task> doInBackground(Void... params) {
                // Runs off the main thread. The result may be null, in which case nothing is
                // drawn, but the load still counts as done.
                return domainAsync.getNonAsyncForMap(Task.class, user);
            }

            @Override
            protected void onPostExecute(ModelMarkers<Task> modelMarkers) {
                runningTasks.remove(this);
                if (modelMarkers != null) {
                    farmAssetRenderer.render(modelMarkers, googleMap);
                }
                // Set even when no markers came back, so an empty result does not leave the
                // spinner running.
                tasksRendered = true;
                onRenderComplete();
            }
        };
        runningTasks.add(tasksOverlay.execute());
    }

    /**
     * Both loads call this; whichever finishes second hides the spinner.
     */
    private void onRenderComplete() {
        if (pasturesRendered && tasksRendered) {
            progressWheel.stopSpinning();
            progressWheel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // A tap on empty map clears paddock highlights and closes any open panel.
        farmAssetRenderer.resetPastureSelections();
        closeRightPanel();
    }

    /**
     * A task or paddock picked on the map or in the list is shown in the right panel.
     */
    @Subscribe
    public void handleItemSelection(ItemSelectionChangedEvent event) {
        Item asset = event.getAsset();
        // Selected assets other than tasks and paddocks are ignored.
        if (asset instanceof Task) {
            showTask((Task) asset);
        } else if (asset instanceof Pasture) {
            showPasture((Pasture) asset);
        }
    }

    @Subscribe
    public void handleFragmentEvent(FragmentLoadEvent event) {
        // Only READ_ASSET events open the panel; their item must be a task or paddock to be shown.
        if (event.getType() == FragmentLoadEvent.FragmentType.READ_ASSET) {
            Object item = event.getItem();
            if (item instanceof Pasture) {
                showPasture((Pasture) item);
            } else if (item instanceof Task) {
                showTask((Task) item);
            }
        }
    }

    /**
     * Keeps the map in step with task and paddock changes.
     */
    @Subscribe
    public void handleItemChangedEvent(ItemChangedEvent event) {
        Item asset = event.getAsset();
        // Before the map is ready there is nothing to update, and asset types other than tasks and
        // paddocks are not drawn here.
        if (googleMap == null || !(asset instanceof Task || asset instanceof Pasture)) {
            return;
        }
        switch (event.getType()) {
            case UPDATED:
            case MOVED:
                // An updated or moved asset is removed and drawn again from its current state.
                farmAssetRenderer.remove(asset);
                farmAssetRenderer.render(asset, googleMap);
                if (asset instanceof Pasture) {
                    // The name label follows the paddock's new name and place.
                    LoadPasturesAsync.remove(asset.getUuid());
                    new LoadPasturesAsync(googleMap, this, farmAssetRenderer, null, Collections.singletonList((Pasture) asset)).loadPastureNamesOnly();
                }
                break;
            case ADDED:
                farmAssetRenderer.render(asset, googleMap);
                break;
            case DELETED:
            case REMOVED:
                farmAssetRenderer.remove(asset);
                LoadPasturesAsync.remove(asset.getUuid());
                // A deleted or removed asset may be the one in the panel, so the panel is closed
                // either way.
                closeRightPanel();
                break;
            default:
                break;
        }
    }

    private void showTask(Task task) {
        ReadTaskFragment fragment = new ReadTaskFragment();
        Bundle args = new Bundle();
        args.putString("SCHEDULED_TASK_ID", task.getUuid());
        fragment.setArguments(args);
        showInRightPanel(fragment);
    }

    private void showPasture(Pasture pasture) {
        if (pasture == null) {
            return;
        }
        ReadPastureFragment fragment = new ReadPastureFragment();
        Bundle args = new Bundle();
        args.putString("PASTURE_ID", pasture.getUuid());
        fragment.setArguments(args);
        showInRightPanel(fragment);
        // Zooms only in the paddock-treatment explorer and only once the map is ready; in task
        // mode the camera stays where it is.
        if (farmExplorerMap != null && PASTURE_TREATMENTS.equals(selectedNavigationIndex)) {
            farmExplorerMap.zoomToBoundingBox(pasture.getBounds());
        }
    }

    private void showInRightPanel(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Pops any panel already open, so the back stack holds at most one RIGHT_PANEL entry and a
        // single back closes the panel.
        fragmentManager.popBackStack(RIGHT_PANEL, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_right_fast, R.anim.slide_out_right_fast, R.anim.slide_in_right_fast, R.anim.slide_out_right_fast);
        transaction.replace(R.id.rightPanelFullWidth, fragment, RIGHT_PANEL);
        transaction.addToBackStack(RIGHT_PANEL);
        // commitAllowingStateLoss lets the panel open from event callbacks that come after the
        // state is saved, at the cost that such a panel can be lost on recreation.
        transaction.commitAllowingStateLoss();
        // Switching from one asset to another keeps the current action mode instead of starting a
        // second one.
        if (readActionMode == null) {
            readActionMode = startActionMode(readAssetCallback);
        }
        mDrawerLayout.closeDrawers();
        setDarkFilter(true);
    }

    /**
     * @return true when a panel was open and is now closed
     */
    private boolean closeRightPanel() {
        if (readActionMode != null) {
            // Its onDestroyActionMode closes the panel.
            readActionMode.finish();
            return true;
        }
        // With no action mode, for example after onDestroyActionMode has cleared readActionMode,
        // the panel fragment is popped and the dimming removed here.
        if (getSupportFragmentManager().findFragmentByTag(RIGHT_PANEL) != null) {
            getSupportFragmentManager().popBackStack(RIGHT_PANEL, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            setDarkFilter(false);
            return true;
        }
        return false;
    }

    /**
     * Hides the FAB menu while dimmed so it cannot be used behind the overlay.
     */
    private void setDarkFilter(boolean enable) {
        actionMenu.setVisibility(enable ? View.GONE : View.VISIBLE);
        // The overlay fades over 300 ms to fully opaque or fully clear, while the menu switches at
        // once.
        darkenFilter.animate().setDuration(300).alpha(enable ? 1f : 0f).start();
    }

    @Override
    public void onBackPressed() {
        // Back closes the end drawer first, then the right panel, and only when neither is open
        // does it leave the activity.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.END)) {
            mDrawerLayout.closeDrawers();
        } else if (!closeRightPanel()) {
            super.onBackPressed();
        }
    }

    public FarmAssetRenderer getRenderer() {
        return farmAssetRenderer;
    }

    public Bus getEventBus() {
        return eventBus;
    }

    public FarmExplorerMap getRenderingMap() {
        return farmExplorerMap;
    }

    /**
     * The launch value as given, or TASKS when no extra was passed.
     */
    public String getSelectedNavigationIndex() {
        return selectedNavigationIndex;
    }
}
