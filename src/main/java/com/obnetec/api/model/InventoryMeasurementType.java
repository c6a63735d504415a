package com.obnetec.api.model;

/**
 * Unit an inventory amount is kept in; stored by name. Units of one kind step by a factor of
 * 1000 (g, kg, t and mL, L); a gram and a millilitre count as the same amount, so mass and volume
 * convert by the same factors. Counted units convert to nothing.
 */
public enum InventoryMeasurementType {
    GRAMS("g", 1),
    KILOGRAMS("kg", 1000),
    TONNES("t", 1000000),
    MILLILITRES("mL", 1),
    LITRES("L", 1000),
    UNITS("units", 1);

    private final String metric;
    private final double factor;

    InventoryMeasurementType(String metric, double factor) {
        this.metric = metric;
        this.factor = factor;
    }

    public String getMetric() {
        return metric;
    }

    /** Label for a number of counted units: "unit" for one, "units" otherwise. */
    public String getDisplayName(int count) {
        // Only UNITS has a singular form; every other unit keeps its symbol for any count.
        return this == UNITS && count == 1 ? "unit" : metric;
    }

    /** The unit one step (1000 times) smaller; the smallest units stay as they are. */
    public InventoryMeasurementType toSmallerUnit() {
        // GRAMS, MILLILITRES and UNITS have nothing smaller, so they come back unchanged.
        switch (this) {
            case TONNES:
                return KILOGRAMS;
            case KILOGRAMS:
                return GRAMS;
            case LITRES:
                return MILLILITRES;
            default:
                return this;
        }
    }

    /** The amount expressed in the target unit, e.g. 2.5 KILOGRAMS is 2500 GRAMS. */
    public double convertTo(InventoryMeasurementType target, double amount) {
        // A count has no factor to scale by, so converting to or from UNITS returns the amount
        // unchanged.
        if (this == UNITS || target == UNITS) {
            return amount;
        }
        // 1500 GRAMS to TONNES is 1500 * 1 / 1000000 = 0.0015; 2 LITRES to GRAMS is 2000.
        return amount * factor / target.factor;
    }
}
