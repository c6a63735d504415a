/*
 * Moves a map marker to a target position over a set time, 1000 ms unless one is given. An
 * ObjectAnimator drives the position through a Property that reads and writes the marker. A
 * TypeEvaluator passes each frame's fraction to the chosen LatLngInterpolator, so the interpolator
 * sets the path. The listener, if any, gets the marker when the animation ends.
 */
package com.obnetec.app.ui.map;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.util.Property;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

/**
 * Slides a marker from where it is to a new position, then tells the listener.
 */
public class MarkerAnimation {
    private static final int DEFAULT_DURATION_MS = 1000;

    public static void animateMarkerToICS(Marker marker, LatLng finalPosition, LatLngInterpolator latLngInterpolator,
                                          MarkerAnimationListener listener) {
        animateMarkerToICS(marker, finalPosition, latLngInterpolator, listener, DEFAULT_DURATION_MS);
    }

    public static void animateMarkerToICS(final Marker marker, LatLng finalPosition, final LatLngInterpolator latLngInterpolator,
                                          final MarkerAnimationListener listener, int durationMs) {
        // Called each frame with the fraction and the two end points; LinearFixed at 0.5 from
        // longitude 170 to -170 gives 180, crossing the meridian instead of going back through 0.
        TypeEvaluator<LatLng> typeEvaluator = new TypeEvaluator<LatLng>() {
            @Override
            public LatLng evaluate(float fraction, LatLng startValue, LatLng endValue) {
                return latLngInterpolator.interpolate(fraction, startValue, endValue);
            }
        };
        Property<Marker, LatLng> property = new Property<Marker, LatLng>(LatLng.class, "position") {
            @Override
            public LatLng get(Marker object) {
                return object.getPosition();
            }

            @Override
            public void set(Marker object, LatLng value) {
                object.setPosition(value);
            }
        };
        // With one value given, that value is the end, and the start is read from the marker
        // through the property's get when the animation starts.
        ObjectAnimator animator = ObjectAnimator.ofObject(marker, property, typeEvaluator, finalPosition);
        animator.setDuration(durationMs);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onMarkerAnimationComplete(marker);
                }
            }
        });
        animator.start();
    }
}
