package com.obnetec.app.video.api;

/** An image picked through an image chooser. */
public class ChosenImage {
}
