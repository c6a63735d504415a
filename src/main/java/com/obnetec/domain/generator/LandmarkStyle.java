/*
 * Plain style record for a landmark, with line, polygon and icon settings. Its identity rests on
 * the id alone, so styles with the same id act as one entry in sets and as hash keys.
 */
package com.obnetec.domain.generator;

public class LandmarkStyle {

    public String id;
    public long lineColor;
    public int lineWidth;
    public int polygonColor;
    public boolean polygonFill;
    public boolean polygonOutline;
    public double iconScale;
    public String iconUrl;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LandmarkStyle that = (LandmarkStyle) o;

        if (!id.equals(that.id)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return "LandmarkStyle{" +
                "id='" + id + '\'' +
                ", lineColor=" + lineColor +
                ", lineWidth=" + lineWidth +
                ", polygonColor=" + polygonColor +
                ", polygonFill=" + polygonFill +
                ", polygonOutline=" + polygonOutline +
                ", iconScale=" + iconScale +
                ", iconUrl='" + iconUrl + '\'' +
                '}';
    }
}
