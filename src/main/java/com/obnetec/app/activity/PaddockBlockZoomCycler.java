package com.obnetec.app.activity;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.List;

/**
 * Steps the camera through the blocks of paddocks: reset frames the whole farm, each next frames
 * the following block and, after the last one, the whole farm again.
 */
public class PaddockBlockZoomCycler {

    /**
     * Pixels kept clear around the framed bounds.
     */
    private static final int PADDING = 150;

    private final List<LatLngBounds> blocks;
    private final LatLngBounds farmBounds;

    /**
     * -1 while the whole farm is framed.
     */
    private int currentBlock = -1;

    public PaddockBlockZoomCycler(List<LatLngBounds> blocks) {
        this.blocks = blocks;
        // LatLngBounds.Builder.build throws when given no points. A farm without blocks therefore
        // gets null bounds, which frame treats as nothing to do.
        if (blocks.isEmpty()) {
            farmBounds = null;
        } else {
            LatLngBounds.Builder builder = LatLngBounds.builder();
            for (LatLngBounds block : blocks) {
                // The two corners of each block are enough to cover it in the union.
                builder.include(block.southwest).include(block.northeast);
            }
            farmBounds = builder.build();
        }
    }

    public int numBlocks() {
        return blocks.size();
    }

    /**
     * Frames the whole farm without animation.
     *
     * @return false when the camera cannot be framed yet, before the map has been laid out
     */
    public boolean reset(GoogleMap googleMap) {
        return reset(googleMap, false);
    }

    public boolean reset(GoogleMap googleMap, boolean animate) {
        if (googleMap == null) {
            return false;
        }
        // The index is reset even when framing fails, so a later next starts from the first block.
        currentBlock = -1;
        return frame(googleMap, farmBounds, animate);
    }

    public void next(GoogleMap googleMap) {
        if (googleMap == null || blocks.isEmpty()) {
            return;
        }
        // With three blocks, successive calls frame block 0, 1, 2, then the whole farm, then 0
        // again.
        currentBlock++;
        if (currentBlock >= blocks.size()) {
            currentBlock = -1;
        }
        frame(googleMap, currentBlock == -1 ? farmBounds : blocks.get(currentBlock), true);
    }

    /**
     * A farm without paddocks has nothing to frame; the camera stays where it is.
     */
    private static boolean frame(GoogleMap googleMap, LatLngBounds bounds, boolean animate) {
        if (bounds == null) {
            return true;
        }
        CameraUpdate update = CameraUpdateFactory.newLatLngBounds(bounds, PADDING);
        try {
            if (animate) {
                googleMap.animateCamera(update);
            } else {
                googleMap.moveCamera(update);
            }
            return true;
        } catch (IllegalStateException e) {
            // The map has no size yet
            return false;
        }
    }
}
