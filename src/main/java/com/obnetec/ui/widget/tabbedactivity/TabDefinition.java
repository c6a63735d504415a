package com.obnetec.ui.widget.tabbedactivity;

/**
 * One tab of an {@link AbstractTabbedDialog}: the tab's class, built through its public no-arg
 * constructor, and the title shown on the tab.
 */
public class TabDefinition<X extends DialogTab<?>> {

    /**
     * The dialog builds the tab from this class, so the class needs a public no-arg constructor.
     */
    private final Class<X> tabClass;
    private final String title;

    public TabDefinition(Class<X> tabClass, String title) {
        this.tabClass = tabClass;
        this.title = title;
    }

    public Class<X> getTabClass() {
        return tabClass;
    }

    public String getTitle() {
        return title;
    }
}
