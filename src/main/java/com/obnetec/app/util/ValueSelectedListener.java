/*
 * Callback that passes one selected value of type T.
 */
package com.obnetec.app.util;

public interface ValueSelectedListener<T, S> {

	void onValueSelected(T value);
	
}
