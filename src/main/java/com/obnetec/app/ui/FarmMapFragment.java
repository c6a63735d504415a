/*
 * Shows the user's farm pastures on a Google map inside this fragment. onCreateView inflates the
 * layout, binds its views and injects the renderer and user. onViewCreated then finds the map
 * child fragment by tag, or adds a new one to the container, and asks it for the map
 * asynchronously. When the map is ready, onMapReady loads the pastures for the user's farm, moves
 * the camera to fit them and draws each one with the renderer. onDestroyView releases the view
 * bindings made in onCreateView.
 */
package com.obnetec.app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obnetec.R;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.activity.FarmAssetRenderer;
import com.obnetec.app.domain.Domain;
import com.obnetec.app.domain.DomainGenerator;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.place.Pasture;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.List;

import javax.inject.Inject;

public class FarmMapFragment extends Fragment implements OnMapReadyCallback {
    private static final String MAP_FRAGMENT_TAG = "map";
    MapFragment mapFragment;

    @Inject
    FarmAssetRenderer renderer;
    @Inject
    User user;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.farm_map_fragment, container, false);
        unbinder = ButterKnife.bind(this, root);

        // Injection runs here, before onViewCreated asks for the map, so user and renderer are set
        // by the time onMapReady uses them.
        ObnetecApplication.get(getActivity()).inject(this);
        return root;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Pastures are looked up by the user's farm name, so the map shows only that farm's
        // pastures.
        List<Pasture> pastures = Domain.get(Pasture.class, user.getFarmName());
        LatLngBounds bounds = DomainGenerator.getBounds(pastures);
        // When no bounds come back, the camera is left where it is, but any pastures are still
        // drawn; the 150 passed below is the padding in pixels kept around the bounds.
        if (bounds != null) {
            googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 150));
        }
        for (Pasture p : pastures) {
            renderer.render(p, googleMap);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This stores the framework MapFragment found by id in the field, which is separate from
        // the SupportMapFragment local that onViewCreated works with.
        mapFragment = (MapFragment) activity.getFragmentManager().findFragmentById(R.id.map);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Looking up by tag finds a map fragment kept from an earlier view, so a new one is added
        // only when none exists.
        SupportMapFragment mapFragment = (SupportMapFragment) getActivity().getSupportFragmentManager().findFragmentByTag(MAP_FRAGMENT_TAG);

        // Lazy load the map fragment
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            // Adding under MAP_FRAGMENT_TAG is what lets the lookup above find this fragment later
            // instead of stacking a second map.
            fragmentTransaction.add(R.id.container, mapFragment, MAP_FRAGMENT_TAG);
            fragmentTransaction.commit();
        }

        // A map created here or kept from before calls onMapReady on this instance.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The check covers a view teardown where onCreateView never stored an unbinder.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
