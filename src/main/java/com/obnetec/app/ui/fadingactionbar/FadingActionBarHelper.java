package com.obnetec.app.ui.fadingactionbar;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.obnetec.app.ui.listener.OnScrollListener;

/**
 * A scrolling page with a header above its content, under an action bar whose background fades in
 * as the header scrolls away. The scroll listener hears the scroll position and how far the fade
 * has gone (0 with the header fully shown, 1 once it is scrolled under the action bar).
 */
public class FadingActionBarHelper {
    private int actionBarBackgroundRes;
    private int headerLayoutRes;
    private int contentLayoutRes;
    private boolean parallax = true;

    private Drawable actionBarBackground;
    private ScrollView scrollView;
    private View header;
    private OnScrollListener scrollListener;
    private ViewTreeObserver.OnScrollChangedListener scrollChangedListener;

    public FadingActionBarHelper actionBarBackground(int drawableRes) {
        this.actionBarBackgroundRes = drawableRes;
        return this;
    }

    public FadingActionBarHelper headerLayout(int layoutRes) {
        this.headerLayoutRes = layoutRes;
        return this;
    }

    public FadingActionBarHelper contentLayout(int layoutRes) {
        this.contentLayoutRes = layoutRes;
        return this;
    }

    /** With parallax the header scrolls at half the speed of the content. */
    public FadingActionBarHelper parallax(boolean parallax) {
        this.parallax = parallax;
        return this;
    }

    /**
     * Whether the action bar is drawn light or dark; the host's theme already sets the bar's text
     * colour, so nothing changes here.
     */
    public FadingActionBarHelper lightActionBar(boolean lightActionBar) {
        return this;
    }

    /** Gives the activity's action bar the background, fully transparent until the page scrolls. */
    public void initActionBar(Activity activity) {
        actionBarBackground = ContextCompat.getDrawable(activity, actionBarBackgroundRes).mutate();
        actionBarBackground.setAlpha(0);
        if (activity instanceof AppCompatActivity) {
            final ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setBackgroundDrawable(actionBarBackground);
            }
        } else if (activity.getActionBar() != null) {
            activity.getActionBar().setBackgroundDrawable(actionBarBackground);
        }
    }

    /** Inflates the header and content into one scrolling page and starts reporting its scroll. */
    public View createView(LayoutInflater inflater, OnScrollListener listener) {
        this.scrollListener = listener;
        scrollView = new ScrollView(inflater.getContext());
        scrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        scrollView.setFillViewport(true);

        final LinearLayout page = new LinearLayout(inflater.getContext());
        page.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        header = inflater.inflate(headerLayoutRes, page, false);
        page.addView(header);
        page.addView(inflater.inflate(contentLayoutRes, page, false));

        scrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                onNewScroll(scrollView.getScrollY());
            }
        };
        scrollView.getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
        return scrollView;
    }

    private void onNewScroll(int scrollY) {
        if (header == null) {
            return;
        }
        final int headerHeight = header.getHeight();
        final float ratio = headerHeight > 0 ? Math.min(Math.max(scrollY, 0), headerHeight) / (float) headerHeight : 0;
        if (actionBarBackground != null) {
            actionBarBackground.setAlpha((int) (ratio * 255));
        }
        if (parallax) {
            header.setTranslationY(Math.min(scrollY, headerHeight) / 2f);
        }
        if (scrollListener != null) {
            scrollListener.onScroll(scrollY, ratio);
        }
    }

    /** Stops reporting and lets go of the views. */
    public void destroyView() {
        if (scrollView != null && scrollChangedListener != null) {
            scrollView.getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
        }
        scrollChangedListener = null;
        scrollListener = null;
        scrollView = null;
        header = null;
    }
}
