/*
 * An empty marker event: it has no fields, so its class is the whole message.
 */
package com.obnetec.app.event.ui;

public class PopFragmentEvent {
}
