// Stand-in for MPAndroidChart's Description: the description label of a chart. The app only ever
// passes null (no description), so it holds nothing.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
