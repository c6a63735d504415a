/*
 * Mutable model shared by the add-mob tabs. It holds the mob being created, an optional bought
 * record, whether the ear tag was set explicitly, and a fixed edit-mode flag. Every setter except
 * setMob is package-private, so only classes in this package can change those values.
 */
package com.obnetec.app.activity.mob.add;

import com.obnetec.domain.model.animals.MobLivestockGroup;
import com.obnetec.domain.model.record.BoughtRecord;

public class AddMobBean {
    private final boolean editMode;

    private MobLivestockGroup mob;

    /**
     * Null until a tab sets it; AddMob sets it back to null when starting another mob.
     */
    private BoughtRecord boughtRecord;

    /**
     * Starts false for every new bean; only code in this package can change it.
     */
    private boolean earTagSetExplicitly = false;

    public AddMobBean(final MobLivestockGroup mob, final boolean editMode) {
        this.setMob(mob);
        this.editMode = editMode;
    }

    public MobLivestockGroup getMob() {
        return mob;
    }

    public void setMob(final MobLivestockGroup mob) {
        this.mob = mob;
    }

    public BoughtRecord getBoughtRecord() {
        return boughtRecord;
    }

    void setBoughtRecord(final BoughtRecord boughtRecord) {
        this.boughtRecord = boughtRecord;
    }

    boolean isEarTagSetExplicitly() {
        return earTagSetExplicitly;
    }

    void setEarTagSetExplicitly(boolean earTagSetExplicitly) {
        this.earTagSetExplicitly = earTagSetExplicitly;
    }

    boolean isEditMode() {
        return editMode;
    }
}
