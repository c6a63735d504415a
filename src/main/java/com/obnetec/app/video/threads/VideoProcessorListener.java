/*
 * Callback pair delivering a processed video or an error reason.
 */
package com.obnetec.app.video.threads;

import com.obnetec.app.video.api.ChosenVideo;

public interface VideoProcessorListener {
    public void onProcessedVideo(ChosenVideo video);

    public void onError(String reason);
}
