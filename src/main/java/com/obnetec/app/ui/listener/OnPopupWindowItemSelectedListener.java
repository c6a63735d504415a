/*
 * Popup callbacks: an item is picked, or adding is requested with a callback told of the added
 * item.
 */
package com.obnetec.app.ui.listener;

public interface OnPopupWindowItemSelectedListener<T> {

    void onPopupWindowItemSelected(T item);

    void onAddItemSelected(OnAddItemSelectedCompleteListener callback);

    public interface OnAddItemSelectedCompleteListener<T> {

        void onItemAdded(T item);


    }

}
