/*
 * Reports whether something is loading and how far along it is, as a double percentage.
 */
package com.obnetec.app.event.ui;

public class LoadChangeEvent {

    boolean loading;
    double percent;

    public LoadChangeEvent(boolean loading, double percent) {

        this.loading = loading;
        this.percent = percent;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public double getPercent() {
        return percent;
    }

    /**
     * Accepts only whole numbers, widened into the double field, so a fractional percent can only
     * come from the constructor.
     */
    public void setPercent(int percent) {
        this.percent = percent;
    }

    @Override
    public String toString() {
        return "LoadChangeEvent{" +
                "loading=" + loading +
                ", percent=" + percent +
                '}';
    }
}
