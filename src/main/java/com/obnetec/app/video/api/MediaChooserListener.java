/*
 * Joins the image and video callbacks; their shared onError(String) needs only one implementation.
 */
package com.obnetec.app.video.api;

public interface MediaChooserListener extends ImageChooserListener, VideoChooserListener{

}
