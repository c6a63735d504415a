/*
 * Immutable pressure reading in PSI or Bar, where an optional preferred unit decides which unit is
 * stored, converting once in the constructor with a single PSI-to-Bar factor. The nested Unit enum
 * ties each unit to a name and a resource id, with static lookup maps so stored names and UI
 * selections map back to a Unit. getPsiValue reverses the conversion for Bar readings, and equals
 * and hashCode compare value and unit together.
 */
package com.obnetec.domain.model.metric;

import android.content.res.Resources;

import com.obnetec.domain.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds a pressure value with its unit. When a preferred unit differs from the unit of the given value,
 * the value is converted between PSI and Bar on construction.
 */
public class Pressure {
    /**
     * Bar per PSI: multiply a PSI value by it to get Bar, divide a Bar value by it to get PSI.
     */
    private static double ONE_PSI_EQUALS_X_BAR = 0.0689475728;
    /**
     * Sentinel for an unset reading: value -1 in PSI, with a null preferred unit so nothing is
     * converted.
     */
    public static final Pressure UNINITIALISED = new Pressure(-1, Unit.PSI, null);

    public static enum Unit {
        // 1 psi = 1/14.50377 bar = 0.0689475728 bar
        PSI("PSI", R.id.pressure_psi, R.string.metrics_pressure_psi),
        Bar("Bar", R.id.pressure_bar, R.string.metrics_pressure_bar);

        private final String name;
        private final int resourceId;
        private final int displayLabelResourceId;

        /**
         * Filled in the static block below, because enum constructors cannot touch non-constant
         * static fields.
         */
        private static final Map<String, Unit> NAME_LOOKUP = new HashMap<String, Unit>(2);
        private static final Map<Integer, Unit> ID_LOOKUP = new HashMap<Integer, Unit>(2);
        static {
            NAME_LOOKUP.put(PSI.getName(), PSI);
            NAME_LOOKUP.put(Bar.getName(), Bar);
            ID_LOOKUP.put(PSI.getResourceId(), PSI);
            ID_LOOKUP.put(Bar.getResourceId(), Bar);
        }

        Unit(String name, int resourceId, int displayLabelResourceId) {
            this.name = name;
            this.resourceId = resourceId;
            this.displayLabelResourceId = displayLabelResourceId;
        }

        public String getName() {
            return name;
        }

        public int getResourceId() {
            return resourceId;
        }

        public String getDisplayLabel(Resources resources) {
            return resources.getString(displayLabelResourceId);
        }

        public static Unit fromName(String name) {
            // Case-sensitive; returns null for an unknown or null name.
            return NAME_LOOKUP.get(name);
        }

        public static Unit fromResourceId(int id) {
            // Returns null when the id matches neither unit.
            return ID_LOOKUP.get(id);
        }
    }

    private final double value;
    private final Unit unit;

    public Pressure(double value, Unit valueUnit) {
        this(value, valueUnit, valueUnit);
    }

    public Pressure(double value, Unit valueUnit, Unit preferredUnit) {
        // A null or matching preferred unit keeps value and unit exactly as given.
        if (preferredUnit ==null || preferredUnit.equals(valueUnit)) {
            this.value = value;
            unit = valueUnit;
        } else {
            // With only two units, a differing Bar preference means the value is in PSI: 30 psi
            // becomes 30 * 0.0689475728 ≈ 2.068 bar.
            if (preferredUnit.equals(Unit.Bar)) {
                this.value = value * ONE_PSI_EQUALS_X_BAR;
                this.unit = preferredUnit;
            } else {
                // Otherwise PSI is preferred and the value is in Bar: 2 bar / 0.0689475728 ≈ 29.01
                // psi.
                this.value = value / ONE_PSI_EQUALS_X_BAR;
                this.unit = preferredUnit;
            }
        }
    }

    public double getValue() {
        return value;
    }

    public double getPsiValue() {
        // Bar readings are divided back to PSI; any other unit is returned as stored.
        return Unit.Bar.equals(unit) ? value / ONE_PSI_EQUALS_X_BAR : value;
    }

    public Unit getUnit() {
        return unit;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Pressure pressure = (Pressure) o;

        // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0, which
        // matches the bit pattern hashed below.
        if (Double.compare(pressure.value, value) != 0) return false;
        if (unit != pressure.unit) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        temp = Double.doubleToLongBits(value);
        // Folds the 64-bit pattern of the value into an int, the same way Double.hashCode does.
        result = (int) (temp ^ (temp >>> 32));
        result = 31 * result + (unit != null ? unit.hashCode() : 0);
        return result;
    }


}
