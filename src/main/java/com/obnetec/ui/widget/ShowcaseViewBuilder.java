/*
 * Builds ShowcaseView tutorial overlays that highlight either a plain view or a toolbar menu item.
 * Both builders share one theme, the material style and full touch blocking. Each overlay is tied
 * to a single-shot id, so the library shows it once per id, and the constants below are those ids.
 * The menu-item variant works out its position each time the library asks for the point.
 */
package com.obnetec.ui.widget;

import android.app.Activity;
import android.graphics.Point;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.obnetec.R;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.Target;
import com.github.amlcurran.showcaseview.targets.ViewTarget;

public class ShowcaseViewBuilder {

    /**
     * Single-shot ids must stay distinct, because two overlays given the same id share one
     * shown-once record.
     */
    public static final int SINGLE_SHOT__FULL_SCREEN_MAP__MOBS = 100;
    public static final int SINGLE_SHOT__FULL_SCREEN_MAP__PADDOCKS = 101;
    public static final int SINGLE_SHOT__FULL_SCREEN_MAP__TASKS = 102;
    public static final int SINGLE_SHOT__RAINFALL_RECORDS__NEW = 103;
    public static final int SINGLE_SHOT__FARM_BLOCK_ZOOM = 104;

    public ShowcaseView.Builder basicBuild(Activity activity, View view, int singleShotId) {
        com.github.amlcurran.showcaseview.targets.Target viewTarget = new ViewTarget(view);
        return new ShowcaseView.Builder(activity)
                .setStyle(R.style.CustomShowcaseTheme)
                .setTarget(viewTarget)
                .blockAllTouches()
                .withMaterialShowcase()
                .singleShot(singleShotId);
    }

    public ShowcaseView.Builder basicBuild(Activity activity, Toolbar toolbar, int menuItemId, int singleShotId) {
        Target target = new ToolbarMenuItemTarget(toolbar, menuItemId);
        return new ShowcaseView.Builder(activity)
                .setStyle(R.style.CustomShowcaseTheme)
                .setTarget(target)
                .blockAllTouches()
                .withMaterialShowcase()
                .singleShot(singleShotId);
    }

    /**
     * Target that looks up the menu item view on every getPoint call rather than once at
     * construction, so an item view created or replaced later is still found.
     */
    private static class ToolbarMenuItemTarget implements Target {

        private final Toolbar toolbar;
        private final int menuItemId;

        ToolbarMenuItemTarget(Toolbar toolbar, int menuItemId) {
            this.toolbar = toolbar;
            this.menuItemId = menuItemId;
        }

        @Override
        public Point getPoint() {
            View menuItemView = toolbar.findViewById(menuItemId);
            if (menuItemView != null) {
                ViewTarget target = new ViewTarget(menuItemView);
                return target.getPoint();
            } else {
                // Item not on screen: point far off-screen
                return new Point(1000000, 1000000);
            }
        }

    }
}
