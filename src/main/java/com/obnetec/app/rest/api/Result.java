/*
 * Holds the outcome of a store operation, along with an optional uuid and time. The shared SUCCESS
 * and FAILED constants carry a null uuid and a time of -1.
 */
package com.obnetec.app.rest.api;

public class Result {

    public static final Result SUCCESS = new Result(null, Outcome.SUCCESSFUL, -1);
    public static final Result FAILED = new Result(null, Outcome.FAILED, -1);

    String uuid;
    Outcome outcome;
    long time;

    /**
     * The no-argument constructor leaves uuid and outcome null and time at zero.
     */
    public Result() {
    }

    public Result(String uuid, Outcome outcome, long time) {
        this.uuid = uuid;
        this.outcome = outcome;
        this.time = time;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public Outcome getOutcome() {
        return outcome;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
