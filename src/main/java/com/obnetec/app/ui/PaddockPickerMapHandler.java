/*
 * Drives a satellite map on which the user picks a paddock by tapping it. Construction injects
 * dependencies, binds the views, finds or adds the map fragment, reads the farm's pastures and
 * then asks for the map asynchronously. When the map arrives, initBaseLayers waits for layout or
 * retries until the fragment is found, and mapReady then configures the map and loads pasture
 * shapes, telling the SelectionCallback once they are drawn. A tap finds the pasture under the
 * point, highlights it, places or moves a cross marker, fades in its photo and name, and reports
 * the choice through the callback.
 */
package com.obnetec.app.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obnetec.R;
import com.obnetec.api.Tuple;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.activity.FarmAssetRenderer;
import com.obnetec.app.activity.PaddockBlockZoomCycler;
import com.obnetec.app.activity.PaddockClusterer;
import com.obnetec.app.album.AlbumService;
import com.obnetec.app.album.PictureType;
import com.obnetec.app.domain.Domain;
import com.obnetec.app.domain.DomainAsync;
import com.obnetec.app.ui.async.LoadPasturesAsync;
import com.obnetec.app.ui.map.LatLngInterpolator;
import com.obnetec.app.ui.map.MarkerAnimation;
import com.obnetec.app.ui.map.MarkerAnimationListener;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.place.Pasture;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.mikepenz.iconics.view.IconicsImageView;

import java.util.List;

import javax.inject.Inject;

/**
 * Registers itself both as the map's click listener and as the callback that receives the map.
 */
public class PaddockPickerMapHandler implements GoogleMap.OnMapClickListener, OnMapReadyCallback {
    /**
     * Its alpha doubles as state: 0 means no paddock has been shown yet, which picks the plain
     * fade-in path in onMapClick.
     */
    @BindView(R.id.selectionRootContainer)
    View thumbContainer; //thumbnail container
    @BindView(R.id.selectionContainer)
    ImageView thumbnail;
    @BindView(R.id.selectedPaddockName)
    TextView selPaddockName;
    @BindView(R.id.paddockMap)
    FrameLayout paddockMapLayout;
    @Inject
    FarmAssetRenderer renderer;
    @Inject
    DomainAsync domainAsync;
    @BindView(R.id.blockZoomCycler)
    IconicsImageView blockZoomCycler;
    @Inject
    User user;
    @Inject
    AlbumService albumService;

    /**
     * Created on the first tap that hits a pasture, then animated to each later tap point.
     */
    private Marker positionMarker;
    /**
     * Decoded once, together with the first marker; after that it is non-null, so the marker is
     * never recreated.
     */
    private Bitmap redCross = null;
    private GoogleMap googleMap;
    /**
     * Set when the map fragment already existed at init, and cleared in mapReady() if the map is
     * not satellite, so setup is skipped only for an existing satellite map.
     */
    private boolean mapReady = false;
    private SelectionCallback callback;
    private FragmentManager fragmentManager;
    private View view;
    private FragmentActivity fragmentActivity;
    /**
     * Written in onMapClick before selectPaddock runs, so the callback gets the point that was
     * tapped.
     */
    private LatLng selectedPaddockCoordinates;
    private List<Pasture> paddocks;
    private PaddockBlockZoomCycler paddockBlockZoomCycler;
    /**
     * Only the second constructor sets this; tapping that same pasture highlights it red instead
     * of green.
     */
    private Pasture currentPasture;

    /**
     * Views are bound under the given view, found through the given fragment manager.
     */
    public PaddockPickerMapHandler(FragmentActivity fa, View view, FragmentManager fm, SelectionCallback callback) {
        this.fragmentActivity = fa;
        this.view = view;
        this.fragmentManager = fm;
        // Injection has to come before initHandler, which reads user and sets up listeners that
        // use renderer.
        ObnetecApplication.get(fa).inject(this);
        this.callback = callback;
        initHandler();
    }

    /**
     * With no view, views are bound from the activity itself and the activity's support fragment
     * manager is used.
     */
    public PaddockPickerMapHandler(FragmentActivity fa, Pasture currentPasture, SelectionCallback callback) {
        this.fragmentActivity = fa;
        this.fragmentManager = fa.getSupportFragmentManager();
        ObnetecApplication.get(fa).inject(this);
        this.callback = callback;
        this.currentPasture = currentPasture;
        initHandler();
    }

    private void initHandler() {
        if (view != null) {
            ButterKnife.bind(this, view);
        } else {
            ButterKnife.bind(this, fragmentActivity);
        }
        SupportMapFragment mMapFragment = ((SupportMapFragment) fragmentManager
                .findFragmentById(R.id.paddockMap));

        // commit() schedules the transaction rather than running it at once, so findFragmentById
        // can still return null just after this; initBaseLayers retries for that case.
        if (mMapFragment == null) {
            mMapFragment = SupportMapFragment.newInstance();
            fragmentManager.beginTransaction().replace(R.id.paddockMap, mMapFragment).commit();
        } else {
            mapReady = true;
        }

        // The same list feeds the clusterer, both pasture loaders and the size check in mapReady.
        paddocks = Domain.get(Pasture.class, user.getFarmName());
        paddockBlockZoomCycler = new PaddockBlockZoomCycler(new PaddockClusterer(paddocks).cluster());

        // Both handlers pass the googleMap field, which stays null until onMapReady assigns it.
        blockZoomCycler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paddockBlockZoomCycler.next(googleMap);
            }
        });
        blockZoomCycler.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                paddockBlockZoomCycler.reset(googleMap, true);
                return true;
            }
        });
        //this triggers the loading of the map...
        mMapFragment.getMapAsync(this);
    }

    /**
     * A null map is ignored, leaving the handler unconfigured.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        if (googleMap == null) {
            return;
        }
        this.googleMap = googleMap;
        initBaseLayers(fragmentActivity, googleMap);
    }

    private void initBaseLayers(final Context context, final GoogleMap googleMap) {

        // Stops before touching an activity that is going away; this also ends the retry loop
        // below.
        if (fragmentActivity.isDestroyed() || fragmentActivity.isFinishing()) {
            return;
        }
        // A true reset lets the map be configured now; otherwise configuration waits for the map
        // view's next layout pass.
        if (paddockBlockZoomCycler.reset(googleMap)) {
            mapReady(context, googleMap);
        } else {
            final Fragment mapFragment = fragmentManager.findFragmentById(R.id.paddockMap);
            if (mapFragment != null) {
                final View mapView = mapFragment.getView();

                if (mapView.getViewTreeObserver().isAlive()) {
                    // The listener removes itself on first call, so reset and mapReady run once;
                    // if the observer is not alive, nothing is registered.
                    mapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            mapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            paddockBlockZoomCycler.reset(googleMap);
                            mapReady(context, googleMap);
                        }
                    });
                }
            } else {
                // The stack dump and toast appear only in debug builds; the retry happens either
                // way.
                if (ObnetecApplication.get(fragmentActivity).isDebug()) {
                    Thread.dumpStack();
                    Toast.makeText(fragmentActivity, "Map failed to load", Toast.LENGTH_SHORT).show();
                }

                // retry once the map has had time to load
                final Handler handler = new Handler();
                // Reschedules every 250 ms for as long as the fragment is missing and the activity
                // is alive.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fragmentActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Reads the field rather than the parameter; both hold the map
                                // that onMapReady stored.
                                initBaseLayers(context, PaddockPickerMapHandler.this.googleMap);
                            }
                        });
                    }
                }, 250);
            }
        }
    }

    /**
     * The click listener is set before the early return, so taps work on both paths.
     */
    private void mapReady(final Context context, GoogleMap googleMap) {
        googleMap.setOnMapClickListener(this);
        // Example: the fragment existed and the map is already satellite, so only the callback
        // fires; a new fragment, or any other map type, gets the full setup below.
        if (googleMap.getMapType() != GoogleMap.MAP_TYPE_SATELLITE) {
            mapReady = false;
        }

        if (mapReady) {
            if (callback != null) {
                callback.onMapReady();
            }
            return;
        }
        googleMap.setIndoorEnabled(false);
        googleMap.setTrafficEnabled(false);
        // Rotation and tilt are turned off, so only pan and zoom gestures stay.
        googleMap.getUiSettings().setRotateGesturesEnabled(false);
        googleMap.getUiSettings().setTiltGesturesEnabled(false);
        googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);

        // The completion callback is what reports readiness on the full setup path.
        LoadPasturesAsync loadPastureNames = new LoadPasturesAsync(googleMap, context, renderer, new LoadPasturesAsync.LoadPastureAsyncCallback() {
            @Override
            public void onComplete(LoadPasturesAsync loadPastureAsync) {
                if (callback != null) {
                    callback.onMapReady();
                }
            }
        }, paddocks);
        // Example: 149 pastures are drawn with names in one pass; 150 or more, or a null list, are
        // drawn without names.
        if (paddocks != null && paddocks.size() < 150) {
            loadPastureNames.loadPastures();
        } else {
            loadPastureNames.loadPasturesWithoutNames();

            // with many paddocks, names are only loaded once the user zooms in
            this.googleMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
                // Kept per listener, so the names are loaded at most once.
                private boolean loaded = false;

                @Override
                public void onCameraChange(CameraPosition pos) {
                    // Example: zoom 14 does nothing, while 14.5 loads the names; this loader gets
                    // a null callback, so readiness is not reported again.
                    if (!loaded && pos.zoom > 14) {
                        loaded = true;
                        LoadPasturesAsync loadPastureNames = new LoadPasturesAsync(PaddockPickerMapHandler.this.googleMap, context, renderer, null, paddocks);
                        loadPastureNames.loadPastureNamesOnly();
                    }
                }
            });

        }
    }

    @Override
    public void onMapClick(final LatLng latLng) {
        // A tap outside every pasture returns null and is ignored.
        final Tuple<Polygon, Pasture> selectedPaddock = renderer.getPastureAndPolygon(latLng);
        if (selectedPaddock != null) {
            selectedPaddockCoordinates = latLng;

            int strokeColor = R.color.green;
            int fillColor = R.color.aw_light_green_trans;
            // The tapped pasture is matched to currentPasture by UUID, not by reference.
            if (currentPasture != null) {
                if (selectedPaddock.v.getUuid().equals(currentPasture.getUuid())) {
                    strokeColor = R.color.aw_light_red;
                    fillColor = R.color.aw_light_red_trans;
                }
            }
            renderer.markSelected(selectedPaddock.k, fragmentActivity.getResources().getColor(strokeColor), fragmentActivity.getResources().getColor(fillColor), false);

            if (positionMarker == null && redCross == null) {
                redCross = BitmapFactory.decodeResource(fragmentActivity.getResources(), R.drawable.ic_marker_cross);
                // Anchor (0.5, 1) sets the bitmap's bottom centre on the tapped point.
                MarkerOptions options = new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(redCross))
                        .title(fragmentActivity.getString(R.string.add_mob_selected_location)).
                                draggable(false).
                                visible(true).
                                anchor(0.5f, 1f).
                                position(latLng);
                positionMarker = googleMap.addMarker(options);

            } else {
                // Later taps slide the existing marker over 500 ms along a spherical path.
                MarkerAnimation.animateMarkerToICS(positionMarker, latLng, new LatLngInterpolator.Spherical(), new MarkerAnimationListener() {
                    @Override
                    public void onMarkerAnimationComplete(Marker marker) {
                    }
                }, 500);
            }

            // May be null when no photo is stored; selectPaddock then keeps the previous image.
            final Bitmap pas = albumService.getExternalStoragePublicBitmap(selectedPaddock.v, PictureType.PASTURE, user.getFarmName());
            // Example: the container is hidden and a photo exists, so it is filled and fades in
            // over 600 ms; every other case fades out, refills once hidden, then fades in over 300
            // ms each.
            if (thumbContainer.getAlpha() == 0 && pas != null) {
                selectPaddock(selectedPaddock.v, pas);
                ObjectAnimator th = ObjectAnimator.ofFloat(thumbContainer, "alpha", 1);
                AnimatorSet set = new AnimatorSet();
                th.setDuration(600);
                set.play(th);
                set.start();

            } else {
                ObjectAnimator hide = ObjectAnimator.ofFloat(thumbContainer, "alpha", 0);
                ObjectAnimator show = ObjectAnimator.ofFloat(thumbContainer, "alpha", 1);
                AnimatorSet set = new AnimatorSet();
                hide.setDuration(300);
                show.setDuration(300);

                hide.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Refilling in onAnimationEnd swaps the content while the container is
                        // invisible.
                        selectPaddock(selectedPaddock.v, pas);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                // Makes the fade-in start only after the fade-out ends.
                set.play(show).after(hide);
                set.start();
            }
        }
    }

    private void selectPaddock(Pasture selectedPaddock, Bitmap pas) {
        // A null bitmap leaves the old thumbnail, though the name and callback still update.
        if (pas != null) {
            thumbnail.setImageBitmap(pas);
        }
        // name
        selPaddockName.setText(selectedPaddock.getTitle());
        if (callback != null) {
            callback.onPaddockSelection(selectedPaddock, selectedPaddockCoordinates);
        }
    }

    /**
     * onMapReady can come straight from mapReady or from the loader's completion;
     * onPaddockSelection fires on each accepted tap.
     */
    public interface SelectionCallback {
        void onMapReady();

        void onPaddockSelection(Pasture selectedPaddock, LatLng selectedPaddockCoordinates);
    }

}
