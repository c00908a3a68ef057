/*
 * Calls finish on the admin wizards with a settings map and then reads the object tree back
 * through sJava.salGet to check the result. get reads one attribute of a handle. children splits a
 * space-separated children attribute into handles. chassisHostnames and portsAt build on these
 * two: the first walks from system1 down to the chassis, the second filters project1's ports by
 * Location. settings puts a page's entries under that page's key, the way a wizard page hands them
 * to finish.
 */
package com.jalririx.tc.content.admin.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalririx.tc.ui.sJava.StringVector;
import com.jalririx.tc.ui.sJava.sJava;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

/**
 * Finish of the Connect Chassis and Reserve Ports wizards, through their result producers, puts
 * the chassis and ports entered into the test center's object tree. Needs the sJava library on
 * java.library.path.
 */
public class AdminWizardsTest {
	/**
	 * The attribute is asked for by its name with a leading "-"; its value is the first element of
	 * the returned vector.
	 */
	static String get(String handle, String attr) {
		StringVector names = new StringVector();
		names.add("-" + attr);
		return sJava.salGet(handle, names).get(0);
	}

	static List<String> children(String handle, String type) {
		List<String> list = new ArrayList<String>();
		// The attribute is one string of handles separated by spaces, so an empty pieces check is
		// needed: "".split(" ") gives one empty piece, which is skipped, so a handle with no
		// children yields an empty list.
		for (String h : get(handle, "children-" + type).split(" ")) {
			if (h.length() > 0) {
				list.add(h);
			}
		}
		return list;
	}

	/** Hostnames of the connected chassis. */
	static List<String> chassisHostnames() {
		List<String> list = new ArrayList<String>();
		// Chassis sit two levels under system1, below each PhysicalChassisManager, so both levels
		// are walked.
		for (String manager : children("system1", "PhysicalChassisManager")) {
			for (String chassis : children(manager, "PhysicalChassis")) {
				list.add(get(chassis, "Hostname"));
			}
		}
		return list;
	}

	/** Handles of the project's ports at the location. */
	static List<String> portsAt(String location) {
		List<String> list = new ArrayList<String>();
		for (String port : children("project1", "Port")) {
			if (location.equals(get(port, "Location"))) {
				list.add(port);
			}
		}
		return list;
	}

	private static Map<String, Object> settings(String key, String... values) {
		// A LinkedHashSet keeps the entries in the given order and drops duplicates; the whole set
		// is the single value stored under the page key.
		Set<String> set = new LinkedHashSet<String>();
		for (String v : values) {
			set.add(v);
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put(key, set);
		return map;
	}

	@Test
	public void connectFinishConnectsTheHostAfterTheGroup() {
		// The first entry has a group before the slash; the asserts below expect only the part
		// after it, "chassis-a", as a hostname.
		new ConnectWizard().finish(settings(ConnectPage.CHASSIS_LIST_ID, "lab/chassis-a", "chassis-b"));

		List<String> hosts = chassisHostnames();
		assertTrue(hosts.toString(), hosts.contains("chassis-a"));
		assertTrue(hosts.toString(), hosts.contains("chassis-b"));
	}

	@Test
	public void reserveFinishCreatesAPortAtEachLocation() {
		new ReserveWizard().finish(settings(ReservePage.PORT_LIST_ID, "//10.9.9.9/1/1", "//10.9.9.9/2/3"));

		// A size of exactly 1 means each location got one port, not none and not two.
		assertEquals(1, portsAt("//10.9.9.9/1/1").size());
		assertEquals(1, portsAt("//10.9.9.9/2/3").size());
	}
}
