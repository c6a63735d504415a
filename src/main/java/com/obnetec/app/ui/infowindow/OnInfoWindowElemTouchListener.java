package com.obnetec.app.ui.infowindow;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;

/**
 * Touch listener that lets an element of a marker's info window behave like a button.
 * <p>
 * While the element is pressed its drawable is swapped for the pressed drawable, and the info window is
 * redrawn so the change is visible. A release inside the element confirms the click after a short delay.
 * <p/>
 * Subclasses implement onClickConfirmed() to handle the click and getMarker() to supply the marker whose
 * info window is redrawn.
 */
public abstract class OnInfoWindowElemTouchListener implements View.OnTouchListener {
    public static final String CLASS_NAME = OnInfoWindowElemTouchListener.class.getName();
    private final View view;
    private final Drawable bgDrawableNormal;
    private final Drawable bgDrawablePressed;
    private final Handler handler = new Handler();
    private Marker marker;
    private boolean pressed = false;

    public OnInfoWindowElemTouchListener(View view, Drawable bgDrawableNormal, Drawable bgDrawablePressed) {
        this.view = view;
        this.bgDrawableNormal = bgDrawableNormal;
        this.bgDrawablePressed = bgDrawablePressed;
    }

    public void setMarker(Marker marker) {
        this.marker = marker;
    }

    /**
     * Helper method to set the visibility of the view
     */
    public void setVisible(int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public boolean onTouch(View vv, MotionEvent event) {
        // Only touches inside the view's bounds are handled.
        if (event.getX() >= 0 && event.getX() <= view.getWidth() && event.getY() >= 0 && event.getY() <= view.getHeight()) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    startPress();
                    break;

                case MotionEvent.ACTION_UP:
                    // Confirm the click after a short delay
                    handler.postDelayed(confirmClickRunnable, 100);
                    break;

                case MotionEvent.ACTION_CANCEL:
                    endPress();
                    break;
                default:
                    break;
            }
        }
        // Returning false leaves the event unconsumed.
        return false;
    }

    /**
     * Called when a view should be changed to show it is being touched (pressed down).
     */
    private void startPress() {
        if (!pressed) {
            pressed = true;
            // A new press cancels a confirmation still pending from an earlier release.
            handler.removeCallbacks(confirmClickRunnable);
            if (view instanceof TextView) {
                ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(null, bgDrawablePressed, null, null);
            } else if (view instanceof ImageButton) {
                ((ImageButton) view).setImageDrawable(bgDrawablePressed);
            } else {
                view.setBackground(bgDrawablePressed);
            }
            if (getMarker() != null) {
                // The map draws an info window as a static image, so a drawable change appears
                // only when the window is shown again.
                getMarker().showInfoWindow();
            }
        }
    }

    /**
     * Called when a view should be changed to show it is not being touched (not pressed down).
     */
    private boolean endPress() {
        if (pressed) {
            this.pressed = false;
            handler.removeCallbacks(confirmClickRunnable);
            if (view instanceof TextView) {
                ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(null, bgDrawableNormal, null, null);
            } else if (view instanceof ImageButton) {
                ((ImageButton) view).setImageDrawable(bgDrawableNormal);
            } else {
                view.setBackground(bgDrawableNormal);
            }

            if (getMarker() != null) {
                getMarker().showInfoWindow();
            }

            // true means a press really ended, and the click is reported only in that case.
            return true;
        } else {
            return false;
        }
    }

    /**
     * This is called after a successful click
     */
    protected abstract void onClickConfirmed(View v, Marker marker);

    /**
     * Returns the marker that the info window is showing for
     */
    public abstract Marker getMarker();

    /**
     * Ends the press and, if the view was pressed, reports the confirmed click.
     **/
    private final Runnable confirmClickRunnable = new Runnable() {
        // Runs on the handler, that is, on the thread that created this listener.
        public void run() {
            if (endPress()) {
                onClickConfirmed(view, getMarker());
            }
        }
    };
}
