/*
 * Callback pair reporting either one chosen image or an error reason.
 */
package com.obnetec.app.video.api;

public interface ImageChooserListener {
    public void onImageChosen(final ChosenImage image);

    public void onError(final String reason);
}
