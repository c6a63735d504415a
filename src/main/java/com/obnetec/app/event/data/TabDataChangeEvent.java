/*
 * Carries one DialogTab, set in the constructor; the package-private field has no setter.
 */
package com.obnetec.app.event.data;

import com.obnetec.ui.widget.tabbedactivity.DialogTab;

public class TabDataChangeEvent {

    DialogTab tab;

    public TabDataChangeEvent(DialogTab tab) {
        this.tab = tab;
    }

    public DialogTab getTab() {
        return tab;
    }

}
