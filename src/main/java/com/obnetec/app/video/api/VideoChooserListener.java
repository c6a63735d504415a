/*
 * Callback pair reporting either one chosen video or an error reason.
 */
package com.obnetec.app.video.api;

public interface VideoChooserListener {

	public void onVideoChosen(final ChosenVideo video);

	public void onError(final String reason);
	
}
