/*
 * Holds a worm test for a paddock. Scalar columns hold the paddock id, mob type, sample date and
 * action. Facets hold the tested mobs, test details, egg count results, larval differentiation and
 * retest task ids, each under a named meta key. Setters turn domain objects or plain ids into
 * FacetFactory facets and pass them to the inherited updateFacet, returning its result typed as
 * WormTestRecord. Getters read the same keys back, and toString draws on every facet getter.
 */
package com.obnetec.domain.model.record;

import com.obnetec.domain.model.animals.MobLivestockGroup;
import com.obnetec.domain.model.record.facet.FacetFactory;
import com.obnetec.domain.model.record.facet.Uuid;
import com.obnetec.domain.model.record.facet.mob.Mob;
import com.obnetec.domain.model.record.facet.mob.wormtest.LarvalCultureResult;
import com.obnetec.domain.model.record.facet.mob.wormtest.WormEggCountTestResults;
import com.obnetec.domain.model.record.facet.mob.wormtest.WormTestDetails;
import com.obnetec.domain.persistence.annotations.Column;
import com.obnetec.domain.persistence.annotations.Table;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.List;

@Table("WormTestRecord")
public class WormTestRecord extends Record<WormTestRecord> {

    /**
     * Public meta keys for the mob and result facets. The retest-task key stays private to this
     * class.
     */
    public final static String MOBS_IN_PADDOCK = "mobs";
    public final static String TEST_DETAILS_META = "testDetails";
    public final static String WORM_EGG_COUNT_META = "wormEggCount";
    public final static String LARVAL_DIFFERENTIATION_META = "larvalDifferentiation";
    private final static String RETEST_TASKS = "retestTasks";

    @Column("paddockId")
    String paddockId;

    @Column("mobType")
    String mobType;

    @Column("sampleDate")
    long sampleDate;

    @Column("action")
    String action;

    private long retestDate;

    public String getPaddockId() {
        return paddockId;
    }

    public void setPaddockId(String paddockId) {
        this.paddockId = paddockId;
    }

    public String getMobType() {
        return mobType;
    }

    public void setMobType(String mobType) {
        this.mobType = mobType;
    }

    public long getSampleDate() {
        return sampleDate;
    }

    public void setSampleDate(long sampleDate) {
        this.sampleDate = sampleDate;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public long getRetestDate() {
        return retestDate;
    }

    public void setRetestDate(long retestDate) {
        this.retestDate = retestDate;
    }

    public List<Uuid> getRetestTasks() {
        return FacetFactory.getFacetsAsList(Uuid.class, RETEST_TASKS, this);
    }

    /**
     * Wraps each task id in its own Uuid facet and keeps the list order. An empty list stores an
     * empty facet list. The argument itself must not be null, since the loop iterates it directly.
     */
    public WormTestRecord setRetestTasks(List<String> taskUuids) {
        List<Uuid> uuidList = new ArrayList<>();
        for (String taskUuid : taskUuids) {
            Uuid uuidFacet = com.obnetec.domain.model.record.facet.FacetFactory.create(Uuid.class);
            uuidFacet.setUuid(taskUuid);
            uuidList.add(uuidFacet);
        }

        return updateFacet(RETEST_TASKS, uuidList);
    }

    public List<Mob> getMobs() {
        return FacetFactory.getFacetsAsList(Mob.class, MOBS_IN_PADDOCK, this);
    }

    /**
     * Records each group's uuid, title and size as a head count at the time of the call, and keeps
     * the list order. The list must not be null.
     */
    public WormTestRecord setMobs(List<MobLivestockGroup> mobs) {
        List<Mob> mobFacets = new ArrayList<>();
        for (MobLivestockGroup mobLivestockGroup : mobs) {
            Mob mobFacet = FacetFactory.create(Mob.class);
            mobFacet.setUuid(mobLivestockGroup.getUuid());
            mobFacet.setTitle(mobLivestockGroup.getTitle());
            mobFacet.setNumHead(mobLivestockGroup.getSize());
            mobFacets.add(mobFacet);
        }
        return updateFacet(MOBS_IN_PADDOCK, mobFacets);
    }

    /**
     * Jackson skips the single-facet accessors, so details and results are not emitted as separate
     * JSON properties.
     */
    @JsonIgnore
    public WormTestDetails getTestDetails() {
        return FacetFactory.getFacet(WormTestDetails.class, TEST_DETAILS_META, this);
    }

    @JsonIgnore
    public WormTestRecord setTestDetails(WormTestDetails testDetails) {
        return updateFacet(TEST_DETAILS_META, testDetails);
    }

    @JsonIgnore
    public WormEggCountTestResults getWormEggCountTestResults() {
        return FacetFactory.getFacet(WormEggCountTestResults.class, WORM_EGG_COUNT_META, this);
    }

    @JsonIgnore
    public WormTestRecord setWormEggCountResults(WormEggCountTestResults faecalEggCountResults) {
        return updateFacet(WORM_EGG_COUNT_META, faecalEggCountResults);
    }

    @JsonIgnore
    public LarvalCultureResult getLarvalDifferentiation() {
        return FacetFactory.getFacet(LarvalCultureResult.class, LARVAL_DIFFERENTIATION_META, this);
    }

    @JsonIgnore
    public WormTestRecord setLarvalDifferentiation(LarvalCultureResult larvalDifferentiation) {
        return updateFacet(LARVAL_DIFFERENTIATION_META, larvalDifferentiation);
    }

    /**
     * Builds a one-line summary from the uuid, mob id, paddock id, the number of mob and
     * retest-task facets, and each result facet's own toString.
     */
    @Override
    public String toString()
    {
        return "uuid: " + getUuid() + "; mobId: " + getMobId() + "; paddock Id: " + getPaddockId() + "; # mobs: " + getMobs().size() + "; # tasks: " + getRetestTasks().size() + "; details: " + getTestDetails().toString() + "; fec: " + getWormEggCountTestResults().toString() + "; larval diff: " + getLarvalDifferentiation().toString();
    }
}
