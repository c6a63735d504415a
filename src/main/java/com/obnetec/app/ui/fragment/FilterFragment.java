/*
 * Shows a filter panel that a done control closes. onCreateView inflates the layout and binds the
 * annotated fields, onViewCreated wires the done click, and onDestroyView releases the bindings.
 * Closing pops this fragment's named back stack entry and then notifies an optional listener that
 * the host sets, so the host can react after the panel is dismissed.
 */
package com.obnetec.app.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obnetec.R;

public class FilterFragment extends Fragment {
    @BindView(R.id.ramFilterButton)
    RadioButton ramFilterButton;
    @BindView(R.id.bullFilterButton)
    RadioButton bullFilterButton;
    @BindView(R.id.sheepFilterButton)
    RadioButton sheepFilterButton;
    @BindView(R.id.cattleFilterButton)
    RadioButton cattleFilterButton;
    @BindView(R.id.mobCategoryFilter)
    RadioGroup mobCategoryFilter;
    @BindView(R.id.doneButton)
    TextView doneButton;
    /**
     * Optional callback supplied by the host; it may stay null, which the click handler checks
     * before calling it.
     */
    OnFilterFragmentCloseListener onFilterFragmentCloseListener;
    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.filter_fragment, container, false);
        // Fills the annotated view fields from root; the returned Unbinder is kept so
        // onDestroyView can clear those fields again.
        unbinder = ButterKnife.bind(this,root);
        return root;
    }

    public OnFilterFragmentCloseListener getOnFilterFragmentCloseListener() {
        return onFilterFragmentCloseListener;
    }

    public void setOnFilterFragmentCloseListener(OnFilterFragmentCloseListener onFilterFragmentCloseListener) {
        this.onFilterFragmentCloseListener = onFilterFragmentCloseListener;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pops every entry down to and including the one added under this class's name; if
                // no entry has that name, nothing is popped.
                getActivity().getSupportFragmentManager().popBackStack(FilterFragment.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                if (onFilterFragmentCloseListener != null) {
                    onFilterFragmentCloseListener.onFilterFragmentClose();
                }
            }
        });
    }

    public interface OnFilterFragmentCloseListener {
        void onFilterFragmentClose();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
