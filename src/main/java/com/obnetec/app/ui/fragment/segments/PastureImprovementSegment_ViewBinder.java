package com.obnetec.app.ui.fragment.segments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * A {@link butterknife.internal.ViewBinder view binder} which provides
 * basic view lookup bindings for {@link com.obnetec.app.ui.fragment.segments.PastureImprovementSegment}.
 * Source;
 * <pre><code>
 * public class PastureImprovementSegment_ViewBinding&lt;T extends PastureImprovementSegment&gt; implements Unbinder {
 * protected T target;
 * <br>
 * public PastureImprovementSegment_ViewBinding(T target, Finder finder, View source) {
 * this.target = target;
 * <br>
 * target.container = finder.findRequiredViewAsType(source, R.id.improvementContainer, "field 'container'", LinearLayout.class);
 * target.progressBar = finder.findRequiredViewAsType(source, R.id.progressBarImprovements, "field 'progressBar'", ProgressBar.class);
 * target.addImprovementButton = finder.findRequiredViewAsType(source, R.id.addPaddockImprovementBtn, "field 'addImprovementButton'", Button.class);
 * }
 * <br>
 * @Override public void unbind() {
 * T target = this.target;
 * if (target == null) throw new IllegalStateException("Bindings already cleared.");
 * <br>
 * target.container = null;
 * target.progressBar = null;
 * target.addImprovementButton = null;
 * <br>
 * this.target = null;
 * }
 * }
 * </code></pre>
 */
public final class PastureImprovementSegment_ViewBinder implements ViewBinder<PastureImprovementSegment> {
    @Override
    public Unbinder bind(Finder finder, PastureImprovementSegment target, Object source) {
        // Binds container, progressBar and addImprovementButton from the source view; all are
        // required, so a layout missing one of those ids fails here.
        return new PastureImprovementSegment_ViewBinding<>(target, finder, source);
    }
}
