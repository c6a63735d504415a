/*
 * Groups a farm's paddocks into blocks of nearby paddocks and returns one bounding box per block.
 * cluster collects the bounds of the paddocks that have points and joins each close pair in a
 * union-find forest held in parent. It then merges and counts each set and sorts the blocks by
 * size.
 */
package com.obnetec.app.activity;

import com.obnetec.domain.model.place.Pasture;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Groups a farm's paddocks into blocks: paddocks whose bounds come within BLOCK_GAP_DEGREES of
 * each other, directly or through other paddocks, are in the same block. Paddocks without a shape
 * are left out.
 */
public class PaddockClusterer {

    /**
     * About 500 m of latitude.
     */
    static final double BLOCK_GAP_DEGREES = 0.005;

    private final List<Pasture> paddocks;

    public PaddockClusterer(List<Pasture> paddocks) {
        // A null list counts as empty, so cluster then returns an empty list.
        this.paddocks = paddocks == null ? Collections.<Pasture>emptyList() : paddocks;
    }

    /**
     * @return the bounds of each block, the block with the most paddocks first
     */
    public List<LatLngBounds> cluster() {
        final List<LatLngBounds> bounds = new ArrayList<>();
        for (Pasture paddock : paddocks) {
            // Paddocks without points are skipped, so indices into bounds and parent count only
            // paddocks that have points.
            if (!paddock.getLatLngs().isEmpty()) {
                bounds.add(paddock.getBounds());
            }
        }

        // Union-find over the paddocks that are near each other.
        final int[] parent = new int[bounds.size()];
        for (int i = 0; i < parent.length; i++) {
            parent[i] = i;
        }
        // Every pair is tested, so the work grows with the square of the count. Closeness chains:
        // if A is near B and B is near C, all three share a block even when A and C are far apart.
        for (int i = 0; i < bounds.size(); i++) {
            for (int j = i + 1; j < bounds.size(); j++) {
                if (near(bounds.get(i), bounds.get(j))) {
                    parent[find(parent, i)] = find(parent, j);
                }
            }
        }

        final List<LatLngBounds.Builder> blockBuilders = new ArrayList<>();
        final List<Integer> blockSizes = new ArrayList<>();
        final int[] blockOfRoot = new int[bounds.size()];
        Arrays.fill(blockOfRoot, -1);
        for (int i = 0; i < bounds.size(); i++) {
            int root = find(parent, i);
            if (blockOfRoot[root] == -1) {
                blockOfRoot[root] = blockBuilders.size();
                blockBuilders.add(LatLngBounds.builder());
                blockSizes.add(0);
            }
            int block = blockOfRoot[root];
            blockBuilders.get(block).include(bounds.get(i).southwest).include(bounds.get(i).northeast);
            blockSizes.set(block, blockSizes.get(block) + 1);
        }

        final List<Integer> order = new ArrayList<>();
        for (int i = 0; i < blockBuilders.size(); i++) {
            order.add(i);
        }
        // Largest block first; for example, sizes [1, 3, 2] give order [1, 2, 0]. The sort is
        // stable, so blocks of equal size keep the order in which they were first met.
        Collections.sort(order, new Comparator<Integer>() {
            @Override
            public int compare(Integer lhs, Integer rhs) {
                return blockSizes.get(rhs) - blockSizes.get(lhs);
            }
        });

        final List<LatLngBounds> blocks = new ArrayList<>(order.size());
        for (Integer block : order) {
            blocks.add(blockBuilders.get(block).build());
        }
        return blocks;
    }

    /**
     * Returns the root of i's set, using path halving: each visited node is pointed at its
     * grandparent, which shortens later finds.
     */
    private static int find(int[] parent, int i) {
        while (parent[i] != i) {
            parent[i] = parent[parent[i]];
            i = parent[i];
        }
        return i;
    }

    /**
     * True when the boxes are within BLOCK_GAP_DEGREES of each other in both latitude and
     * longitude. For example, a box ending at latitude -33.000 and one starting at -32.996
     * qualify, because -32.996 - 0.005 = -33.001 ≤ -33.000.
     */
    private static boolean near(LatLngBounds a, LatLngBounds b) {
        return a.southwest.latitude - BLOCK_GAP_DEGREES <= b.northeast.latitude
                && b.southwest.latitude - BLOCK_GAP_DEGREES <= a.northeast.latitude
                && a.southwest.longitude - BLOCK_GAP_DEGREES <= b.northeast.longitude
                && b.southwest.longitude - BLOCK_GAP_DEGREES <= a.northeast.longitude;
    }
}
