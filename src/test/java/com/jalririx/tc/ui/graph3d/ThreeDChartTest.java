package com.jalririx.tc.ui.graph3d;

import static org.junit.Assert.fail;

import java.util.LinkedList;
import java.util.List;

import org.junit.Test;

/**
 * Without a screen the 3-D library cannot start; the chart then reports ThreeDException, the one
 * exception its callers catch to fall back to their 2-D chart (also on a second try, when the
 * library's classes are already marked unusable).
 */
public class ThreeDChartTest {

    @Test
    public void withoutAScreenTheChartThrowsThreeDException() {
        List values = new LinkedList();
        values.add(new float[] { 1, 2, 3 });
        List names = new LinkedList();
        names.add("64 bytes");
        List labels = new LinkedList();
        labels.add("10%");
        labels.add("20%");
        labels.add("30%");
        for (int attempt = 0; attempt < 2; attempt++) {
            try {
                new ThreeDLineChart(values, names, labels, new LinkedList(), "X", "Y", "Title");
                fail("a 3-D chart was made without a screen");
            } catch (ThreeDException expected) {
                // the callers' 2-D fallback runs here
            }
        }
    }
}
