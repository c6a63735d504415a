package com.obnetec.app.ui.fragment.segments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * A {@link butterknife.internal.ViewBinder view binder} which provides
 * basic view lookup bindings for {@link com.obnetec.app.ui.fragment.segments.PastureHarvestHistorySegment}.
 * Source;
 * <pre><code>
 * public class PastureHarvestHistorySegment_ViewBinding&lt;T extends PastureHarvestHistorySegment&gt; implements Unbinder {
 * protected T target;
 * <br>
 * public PastureHarvestHistorySegment_ViewBinding(T target, Finder finder, View source) {
 * this.target = target;
 * <br>
 * target.harvestContainer = finder.findRequiredViewAsType(source, R.id.harvestContainer, "field 'harvestContainer'", LinearLayout.class);
 * target.progressBar = finder.findRequiredViewAsType(source, R.id.progressBarHarvests, "field 'progressBar'", ProgressBar.class);
 * target.addHarvestButton = finder.findRequiredViewAsType(source, R.id.addHarvestBtn, "field 'addHarvestButton'", Button.class);
 * }
 * <br>
 * @Override public void unbind() {
 * T target = this.target;
 * if (target == null) throw new IllegalStateException("Bindings already cleared.");
 * <br>
 * target.harvestContainer = null;
 * target.progressBar = null;
 * target.addHarvestButton = null;
 * <br>
 * this.target = null;
 * }
 * }
 * </code></pre>
 */
public final class PastureHarvestHistorySegment_ViewBinder implements ViewBinder<PastureHarvestHistorySegment> {
    @Override
    public Unbinder bind(Finder finder, PastureHarvestHistorySegment target, Object source) {
        // Looks up harvestContainer, progressBar and addHarvestButton in the source view; each is
        // required, so a layout missing one of those ids fails at bind time.
        return new PastureHarvestHistorySegment_ViewBinding<>(target, finder, source);
    }
}
