/*
 * Gives a rating for a mob from a fixed table keyed by asset type and subtype. getDse scans the
 * table in insertion order and returns the rating of the first row whose type equals the mob's
 * asset type and whose subtype name equals the mob's subtype string. A mob with no matching row
 * gets 0.0, which is the same value the table holds for the lamb subtypes.
 */
package com.obnetec.app.services;

import com.obnetec.api.model.AssetType;
import com.obnetec.api.model.Subtype;
import com.obnetec.domain.model.animals.MobLivestockGroup;

import java.util.ArrayList;
import java.util.List;

public class DseService {

    /**
     * Filled once by the static initializer and never changed afterwards; all DseService instances
     * share it.
     */
    private static final List<DseSpecification> metrics = new ArrayList<>();

    static {
        // DSE ratings for bulls
        metrics.add(new DseSpecification(AssetType.BULL, Subtype.BullCalves, 5.0));
        // Each asset type and subtype pair appears once in the table, so the early exit in getDse
        // never hides a second rating.
        metrics.add(new DseSpecification(AssetType.BULL, Subtype.BullWeaners, 9.1));
        metrics.add(new DseSpecification(AssetType.BULL, Subtype.Bulls, 10.0));

        // DSE ratings for cattle
        metrics.add(new DseSpecification(AssetType.CATTLE, Subtype.Calves, 5.0));
        metrics.add(new DseSpecification(AssetType.CATTLE, Subtype.HeiferCalves, 5.0));
        metrics.add(new DseSpecification(AssetType.CATTLE, Subtype.SteerCalves, 5.0));
        metrics.add(new DseSpecification(AssetType.CATTLE, Subtype.Weaners, 9.1));
        metrics.add(new DseSpecification(AssetType.CATTLE, Subtype.HeiferWeaners, 9.1));
        metrics.add(new DseSpecification(AssetType.CATTLE, Subtype.SteerWeaners, 9.1));
        metrics.add(new DseSpecification(AssetType.CATTLE, Subtype.Heifers, 10.0));
        metrics.add(new DseSpecification(AssetType.CATTLE, Subtype.Cows, 8.0));
        metrics.add(new DseSpecification(AssetType.CATTLE, Subtype.Steers, 10.0));

        // DSE ratings for rams
        metrics.add(new DseSpecification(AssetType.RAM, Subtype.RamLambs, 0.0));
        metrics.add(new DseSpecification(AssetType.RAM, Subtype.RamWeaners, 1.1));
        metrics.add(new DseSpecification(AssetType.RAM, Subtype.Rams, 3.4));

        // DSE ratings for Sheep
        metrics.add(new DseSpecification(AssetType.SHEEP, Subtype.Lambs, 0.0));
        metrics.add(new DseSpecification(AssetType.SHEEP, Subtype.EweLambs, 0.0));
        metrics.add(new DseSpecification(AssetType.SHEEP, Subtype.WetherLambs, 0.0));
        // Subtype.Weaners is also listed under CATTLE with 9.1; the asset type check in getDse
        // keeps the two apart, giving SHEEP weaners 1.1.
        metrics.add(new DseSpecification(AssetType.SHEEP, Subtype.Weaners, 1.1));
        metrics.add(new DseSpecification(AssetType.SHEEP, Subtype.EweWeaners, 1.1));
        metrics.add(new DseSpecification(AssetType.SHEEP, Subtype.WetherWeaners, 1.1));
        metrics.add(new DseSpecification(AssetType.SHEEP, Subtype.Hoggets, 1.0));
        metrics.add(new DseSpecification(AssetType.SHEEP, Subtype.EweHoggets, 1.0));
        metrics.add(new DseSpecification(AssetType.SHEEP, Subtype.WetherHoggets, 1.0));
        metrics.add(new DseSpecification(AssetType.SHEEP, Subtype.Ewes, 1.0));
        metrics.add(new DseSpecification(AssetType.SHEEP, Subtype.Wethers, 1.0));
    }

    /**
     * Returns the per-row rating itself, not scaled by mob size. The mob's subtype is a String
     * matched against the enum constant's name, so case must agree. For example, CATTLE with
     * "Cows" returns 8.0, while CATTLE with "cows" finds no row and returns 0.0.
     */
    public double getDse(final MobLivestockGroup mob) {
        double dse = 0.0;
        for (DseSpecification dseSpecification : metrics) {
            if (dseSpecification.getAssetType().equals(mob.getAssetType()) && dseSpecification.getSubtype().name().equals(mob.getSubtype())) {
                dse = dseSpecification.getDse();
                break;
            }
        }
        return dse;
    }

    /**
     * One immutable table row: an asset type, a subtype and its rating.
     */
    private static class DseSpecification {

        private final AssetType assetType;
        private final Subtype subtype;
        private final double dse;

        DseSpecification(AssetType assetType, Subtype subtype, double dse) {
            this.assetType = assetType;
            this.subtype = subtype;
            this.dse = dse;
        }

        public AssetType getAssetType() {
            return assetType;
        }

        public Subtype getSubtype() {
            return subtype;
        }

        public double getDse() {
            return dse;
        }
    }

}
