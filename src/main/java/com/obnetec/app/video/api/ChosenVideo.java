package com.obnetec.app.video.api;

/** A video picked through a video chooser. */
public class ChosenVideo {
}
