/*
 * Callback pair delivering a processed image or an error reason.
 */
package com.obnetec.app.video.threads;

import com.obnetec.app.video.api.ChosenImage;

public interface ImageProcessorListener {
    public void onProcessedImage(ChosenImage image);

    public void onError(String reason);
}
