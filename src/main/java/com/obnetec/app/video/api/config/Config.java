/*
 * Compile-time debug flag fixed at false, so any branch testing it never runs.
 */
package com.obnetec.app.video.api.config;

public interface Config {
	public static final boolean DEBUG = false;
}
