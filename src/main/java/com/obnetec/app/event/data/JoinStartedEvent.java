/*
 * Holds the mobs that a started join applies to.
 */
package com.obnetec.app.event.data;

import com.obnetec.domain.model.animals.MobLivestockGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class JoinStartedEvent {

    private List<MobLivestockGroup> listOfMobs;

    public JoinStartedEvent(Collection<MobLivestockGroup> mobs) {
        // Copied into a new ArrayList, so later edits to the caller's collection do not reach this
        // event.
        listOfMobs = new ArrayList<>(mobs);
    }

    public List<MobLivestockGroup> getListOfMobs() {
        return listOfMobs;
    }

}
