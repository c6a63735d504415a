/*
 * Holds one immutable record of a mob joining with another mob: the record that started the join,
 * the partner mob's uuid and title, the start time as a long and the partner's head count.
 * Identity rests on the partner mob's uuid alone, so a hash set keeps at most one entry per
 * partner.
 */
package com.obnetec.domain.model.animals.joining;

public class JoinInfo {
    private final String startJoinRecordUuid;
    private final String mobJoiningWithUuid;
    private final String mobJoiningWithTitle;
    private final long joinStartDate;
    private final int numHeadJoiningWith;

    public JoinInfo(String startJoinRecordUuid, String mobJoiningWithUuid, String mobJoiningWithTitle, long joinStartDate, int numHeadJoiningWith) {
        this.startJoinRecordUuid = startJoinRecordUuid;
        this.mobJoiningWithUuid = mobJoiningWithUuid;
        this.mobJoiningWithTitle = mobJoiningWithTitle;
        this.joinStartDate = joinStartDate;
        this.numHeadJoiningWith = numHeadJoiningWith;
    }

    public String getStartJoinRecordUuid() {
        return startJoinRecordUuid;
    }

    public String getMobJoiningWithUuid() {
        return mobJoiningWithUuid;
    }

    public String getMobJoiningWithTitle() {
        return mobJoiningWithTitle;
    }

    public long getJoinStartDate() {
        return joinStartDate;
    }

    public int getNumHeadJoiningWith() {
        return numHeadJoiningWith;
    }

    @Override
    public String toString() {
        return String.format("startJoinRecordUuid: %s; mobJoiningWithUuid %s; mobJoiningWithTitle %s; joinStartDate: %s; numHeadJoiningWith: %s", startJoinRecordUuid, mobJoiningWithUuid, mobJoiningWithTitle, joinStartDate, numHeadJoiningWith);
    }

    /**
     * Two infos are equal when their partner mob uuids match, whatever their other fields hold.
     * For example, two infos for partner m1 with different start records and head counts are
     * equal. mobJoiningWithUuid must be non-null, since it is dereferenced here and in hashCode.
     */
    @Override
    public boolean equals(Object obj) {
        // self check
        if (this == obj)
            return true;
            // null check
        else if (obj == null)
            return false;
            // type check and cast
        else if (getClass() != obj.getClass())
            return false;

        JoinInfo joinInfo = (JoinInfo) obj;

        return mobJoiningWithUuid.equals(joinInfo.getMobJoiningWithUuid());
    }

    @Override
    public int hashCode() {
        return mobJoiningWithUuid.hashCode();
    }
}
