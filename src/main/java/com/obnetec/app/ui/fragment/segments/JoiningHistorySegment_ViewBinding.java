/*
 * Binds the segment's two placeholder texts and two table containers from the layout, then clears
 * them on unbind. The constructor looks each view up by id and requires it to exist with the given
 * type. unbind nulls all four fields and drops the target, so a second unbind throws
 * IllegalStateException.
 */
package com.obnetec.app.ui.fragment.segments;

import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.obnetec.R;

public class JoiningHistorySegment_ViewBinding<T extends JoiningHistorySegment> implements Unbinder {

    protected T target;

    public JoiningHistorySegment_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.noCurrentJoins = finder.findRequiredViewAsType(source, R.id.noCurrentJoins, "field 'noCurrentJoins'", TextView.class);
        target.currentJoinsContent = finder.findRequiredViewAsType(source, R.id.currentJoinContent, "field 'currentJoinsContent'", ViewGroup.class);

        target.noPastJoins = finder.findRequiredViewAsType(source, R.id.noPastJoins, "field 'noPastJoins'", TextView.class);
        target.pastJoinsContent = finder.findRequiredViewAsType(source, R.id.pastJoinContent, "field 'pastJoinsContent'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.noCurrentJoins = null;
        target.currentJoinsContent = null;

        target.noPastJoins = null;
        target.pastJoinsContent = null;

        this.target = null;
    }

}
