/*
 * Five distinct integer codes naming picture, video and combined pick or capture requests, so
 * results can be told apart.
 */
package com.obnetec.app.video.api;

public interface ChooserType {
    public final int REQUEST_PICK_PICTURE = 291;
    public final int REQUEST_CAPTURE_VIDEO = 292;
    public final int REQUEST_CAPTURE_PICTURE = 294;

    //video
    public final int REQUEST_PICK_VIDEO = 295;

    //combined
    public final int REQUEST_PICK_PICTURE_OR_VIDEO = 300;
}
