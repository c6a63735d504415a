package com.obnetec.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.obnetec.R;
import com.obnetec.app.ui.fragment.image.AssetImageHandlerFragment;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.foundation.Asset;

import java.util.List;

import javax.inject.Inject;

/**
 * Base of the forms that create an asset. Besides what BaseFragment does, it puts a picture picker
 * for the new asset in the imageContainer view (the picked file goes to the subclass, which
 * implements AssetImageHandlerFragment.ImageSelectedListener, to be kept until the asset is saved)
 * and passes activity results on to that picker.
 */
public abstract class BaseAddFragment extends BaseFragment {

    @Inject
    User user;

    @BindView(R.id.imageContainer)
    FrameLayout imageContainer;

    /** The asset being created. */
    public abstract Asset getAsset();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getChildFragmentManager().findFragmentById(imageContainer.getId()) == null) {
            final AssetImageHandlerFragment imgHandler = new AssetImageHandlerFragment.Builder(user, getAsset())
                    .withDimension(118, 118)
                    .writeOnSelection(false)
                    .build();
            getChildFragmentManager().beginTransaction()
                    .add(imageContainer.getId(), imgHandler)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        final List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof AssetImageHandlerFragment) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }
}
