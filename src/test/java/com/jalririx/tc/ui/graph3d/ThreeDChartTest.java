package com.jalririx.tc.ui.graph3d;

import static org.junit.Assert.assertTrue;

import com.jalririx.tc.ui.core.ChartFactory;

import java.util.prefs.Preferences;

import org.junit.Test;

/**
 * The 3-D chart's start marks that a 3-D chart is being rendered before it builds one, so the
 * reporter's next start can offer to turn 3-D off; a chart that cannot be made (here, without a
 * screen) leaves the mark and is only logged.
 */
public class ThreeDChartTest {

    @Test
    public void startMarksThe3DRenderingBeforeTheChart() {
        Preferences prefs = Preferences.userNodeForPackage(ChartFactory.class);
        String enabled = prefs.get(ChartFactory.THREE_D_ENABLED, null);
        String rendering = prefs.get(ChartFactory.IN_THREE_D_CODE, null);
        prefs.remove(ChartFactory.THREE_D_ENABLED);
        prefs.putBoolean(ChartFactory.IN_THREE_D_CODE, false);
        try {
            ThreeDChart.main(new String[0]);
            assertTrue(prefs.getBoolean(ChartFactory.IN_THREE_D_CODE, false));
        } finally {
            restore(prefs, ChartFactory.THREE_D_ENABLED, enabled);
            restore(prefs, ChartFactory.IN_THREE_D_CODE, rendering);
        }
    }

    private static void restore(Preferences prefs, String key, String value) {
        if (value == null) {
            prefs.remove(key);
        } else {
            prefs.put(key, value);
        }
    }
}
