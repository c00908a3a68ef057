package com.jalririx.tc.content.ips.wizard;

import static org.junit.Assert.assertEquals;

import com.jalririx.tc.ui.sJava.StringVector;
import com.jalririx.tc.ui.sJava.sJava;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * Finish of the RFC 2544 Throughput wizard reserves the ports chosen on its port page once each.
 * Needs the sJava library on java.library.path.
 */
public class Rfc2544ThroughputWizardTest {
	@Test
	public void finishReservesEachChosenPortOnce() {
		Map<String, Object> settings = new HashMap<String, Object>();
		settings.put("portList", new Object[] { "//10.8.8.8/1/2", "//10.8.8.8/1/1", "//10.8.8.8/1/2" });

		new Rfc2544ThroughputWizard().finish(settings);

		int atPort1 = 0;
		int atPort2 = 0;
		StringVector names = new StringVector();
		names.add("-children-Port");
		for (String port : sJava.salGet("project1", names).get(0).split(" ")) {
			StringVector location = new StringVector();
			location.add("-Location");
			String value = sJava.salGet(port, location).get(0);
			atPort1 += "//10.8.8.8/1/1".equals(value) ? 1 : 0;
			atPort2 += "//10.8.8.8/1/2".equals(value) ? 1 : 0;
		}
		assertEquals(1, atPort1);
		assertEquals(1, atPort2);
	}
}
