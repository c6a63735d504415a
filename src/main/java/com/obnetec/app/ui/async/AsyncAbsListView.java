package com.obnetec.app.ui.async;

/**
 *
 * Interface for async list views, i.e. List or GridView implementations that take a
 * delegate that implements the ItemManager interface.
 *
 */
public interface AsyncAbsListView {
    /**
     * Supplies the delegate that manages this view's items.
     */
    public void setItemManager(ItemManager itemManager);
}
