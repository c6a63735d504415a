/*
 * Builds versioned API paths of the form /api/v<n>/<segment>. n defaults to 1, and the record path
 * for MovementRecord is overridden to 2.
 */
package com.obnetec.app.rest.api.remote;

import com.obnetec.app.rest.sync.Registry;
import com.obnetec.domain.model.record.MovementRecord;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class RemoteVersionService {

    String base = "/api/v";

    Map<String, Integer> overrideVersions = new HashMap<>();

    public RemoteVersionService() {
        overrideVersions.put("record/"+Registry.getReverseMapping(MovementRecord.class), 2);
    }

    public int getVersion(String segmentPath) {
        Integer ret = overrideVersions.get(segmentPath);
        // Lookup matches the exact segment string, so keys must include the record/ prefix that
        // RemoteStore adds.
        if (Objects.isNull(ret)) ret = 1;
        return ret;
    }

    public String getPath(String segmentPath) {
        return base + getVersion(segmentPath) + "/" + segmentPath;
    }

}
