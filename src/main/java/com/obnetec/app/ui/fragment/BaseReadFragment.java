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
 * Base of the screens that show one asset. Besides what BaseFragment does, it puts the asset's
 * picture in the imageContainer view (a picked picture goes to the subclass, which implements
 * AssetImageHandlerFragment.ImageSelectedListener) and passes activity results on to that picture
 * fragment.
 */
public abstract class BaseReadFragment extends BaseFragment {

    /** Told when a read fragment has nothing left to show, so its host can remove it. */
    public interface NotifyReadFragmentObsolete {
        void onReadFragmentObsolete(Fragment f);
    }

    @Inject
    User user;

    @BindView(R.id.imageContainer)
    FrameLayout imageContainer;

    private Asset asset;

    public BaseReadFragment() {
        super();
    }

    public Asset getAsset() {
        return asset;
    }

    public void setAsset(Asset asset) {
        this.asset = asset;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final Asset shown = getAsset();
        // A picture fragment restored with the view is kept rather than added again.
        if (shown != null && getChildFragmentManager().findFragmentById(imageContainer.getId()) == null) {
            final AssetImageHandlerFragment imgHandler = new AssetImageHandlerFragment.Builder(user, shown)
                    .withDimension(350, 250)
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
        // The picture fragment starts the camera and gallery through this fragment, so their results
        // arrive here.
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
