package com.obnetec.app.ui.adapter;

/**
 * View holders help us keep the List or GridView running smoothly by recycling
 * existing views.
 *
 * This interface describes the protocol view holders follow.
 *
 */
public interface ViewHolder<T> {

    /**
     * Updates the view holder to present the given object
     * @param o domain object instance for this view holder's view
     */
    public void changeItem(T o);

}
