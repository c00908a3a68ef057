/*
 * Tests Api reading and writing a container's properties by name. Each test creates a Port under
 * project1 through sJava.salCreate, wraps it in StcPcAdapter and registers a listener for it with
 * EventResultMulticaster before calling Api. The listener collects the events the calls produce.
 * The interest is unregistered in a finally block, so a failed assertion doesn't leave the
 * listener attached for later tests. One test checks that a successful set gives one event; the
 * other checks that unknown or refused properties give null or false and no event.
 */
package com.jalririx.tc.core.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalririx.tc.core.erm.EventInterest;
import com.jalririx.tc.core.erm.EventResultMulticaster;
import com.jalririx.tc.core.erm.TCEventListener;
import com.jalririx.tc.core.pcm.PropertyContainer;
import com.jalririx.tc.ui.sJava.StringVector;
import com.jalririx.tc.ui.sJava.sJava;
import com.pribelor.analyzer.sqlite.StcPcAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Api reads and writes the properties of a container as the PC viewer does: over an object of the
 * test center's object tree, written through stc::config.
 */
public class ApiTest {
	/**
	 * "-under project1" sets the parent read back at 836, and "-location" sets the Location read
	 * at 813.
	 */
	private StcPcAdapter newPort(String location) {
		StringVector args = new StringVector();
		args.add("-under");
		args.add("project1");
		args.add("-location");
		args.add(location);
		return new StcPcAdapter(sJava.salCreate("Port", args));
	}

	@Test
	public void readsAndWritesByNameAndReportsTheChange() {
		StcPcAdapter port = newPort("//10.0.0.1/1/1");
		final List<String> events = new ArrayList<String>();
		EventInterest interest = EventResultMulticaster.getInstance().registerPCInterest(new TCEventListener() {
			public void handleTCEvent(PropertyContainer evt) {
				// Each event becomes "reason property initiator"; the set at 814 passes 7 as its
				// last argument, and it comes back as "ER_PROPERTY Location 7".
				events.add(evt.getProperty("EventReason").getValue() + " " + evt.getProperty("Property").getValue()
						+ " " + evt.getProperty("Initiator").getValue());
			}
		}, 0, port, 2);
		try {
			assertEquals("//10.0.0.1/1/1", Api.getPropertyValueByName(port, "Location"));
			assertTrue(Api.setPropertyValueByName(port, "Location", "//10.0.0.1/1/2", 7));
			assertEquals("//10.0.0.1/1/2", Api.getPropertyValueByName(port, "Location"));
			// Exactly one event: the reads produce none.
			assertEquals("[ER_PROPERTY Location 7]", events.toString());
		} finally {
			EventResultMulticaster.getInstance().unregisterInterest(interest);
		}
	}

	@Test
	public void refusedOrMissingPropertiesChangeNothing() {
		StcPcAdapter port = newPort("//10.0.0.2/1/1");
		final List<PropertyContainer> events = new ArrayList<PropertyContainer>();
		EventInterest interest = EventResultMulticaster.getInstance().registerPCInterest(new TCEventListener() {
			public void handleTCEvent(PropertyContainer evt) {
				events.add(evt);
			}
		}, 0, port, 2);
		try {
			// An unknown name gives null on get and false on set.
			assertNull(Api.getPropertyValueByName(port, "NoSuchProperty"));
			assertFalse(Api.setPropertyValueByName(port, "NoSuchProperty", "x", 0));
			// the object tree refuses to set the read-only parent link
			assertFalse(Api.setPropertyValueByName(port, "parent", "system1", 0));
			// The refused set leaves the parent unchanged.
			assertEquals("project1", Api.getPropertyValueByName(port, "parent"));
			// Neither failed set may send an event.
			assertTrue(events.isEmpty());
		} finally {
			EventResultMulticaster.getInstance().unregisterInterest(interest);
		}
	}
}
