// Stand-in for the test center's native SAL wrapper "sJava" (the controller's scripting API).
// It connects to nothing: the objects salCreate makes, the chassis salConnect names and the
// physical ports that attaching reaches are kept in memory, and salGet answers from them.
// No measured value is ever produced.
package com.jalririx.tc.ui.sJava;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class sJava {
	/** One object of the in-memory tree. */
	private static class SalObject {
		final String handle;
		final String type;
		final SalObject parent;
		final List<SalObject> children = new ArrayList<SalObject>();
		final Map<String, String> attributes = new LinkedHashMap<String, String>();

		SalObject(String handle, String type, SalObject parent) {
			this.handle = handle;
			this.type = type;
			this.parent = parent;
		}
	}

	private static final Map<String, SalObject> objects = new LinkedHashMap<String, SalObject>();
	private static final Map<String, Integer> counters = new LinkedHashMap<String, Integer>();

	static {
		reset();
	}

	private static void reset() {
		objects.clear();
		counters.clear();
		SalObject system = create("System", null);
		create("Project", system);
		create("PhysicalChassisManager", system);
	}

	/** Handles are the lower-case type name and a count per type, as in "port1". */
	private static SalObject create(String type, SalObject parent) {
		String key = type.toLowerCase();
		Integer n = counters.get(key);
		int next = (null == n) ? 1 : n.intValue() + 1;
		counters.put(key, Integer.valueOf(next));
		SalObject obj = new SalObject(key + next, type, parent);
		obj.attributes.put("Name", type + " " + next);
		objects.put(obj.handle, obj);
		if (null != parent) {
			parent.children.add(obj);
		}
		return obj;
	}

	/** Attribute names are kept with a leading capital, as in "Location" for "-location". */
	private static String canonical(String name) {
		return name.substring(0, 1).toUpperCase() + name.substring(1);
	}

	private static SalObject lookup(String handle) {
		SalObject obj = objects.get(handle.trim().toLowerCase());
		if (null == obj) {
			throw new IllegalArgumentException("invalid handle \"" + handle + "\"");
		}
		return obj;
	}

	private static String childrenOfType(SalObject obj, String type) {
		StringBuilder sb = new StringBuilder();
		for (SalObject child : obj.children) {
			if (null == type || child.type.equalsIgnoreCase(type)) {
				if (sb.length() > 0) {
					sb.append(' ');
				}
				sb.append(child.handle);
			}
		}
		return sb.toString();
	}

	private static String attribute(SalObject obj, String name) {
		if (name.equalsIgnoreCase("children")) {
			return childrenOfType(obj, null);
		} else if (name.toLowerCase().startsWith("children-")) {
			return childrenOfType(obj, name.substring("children-".length()));
		} else if (name.equalsIgnoreCase("parent")) {
			return (null == obj.parent) ? "" : obj.parent.handle;
		}
		for (Map.Entry<String, String> e : obj.attributes.entrySet()) {
			if (e.getKey().equalsIgnoreCase(name)) {
				return e.getValue();
			}
		}
		throw new IllegalArgumentException("invalid attribute \"" + name + "\" of " + obj.handle);
	}

	/**
	 * With names ("-Location", "-children-Port") gives one value per name; with none gives every
	 * attribute as "-name", "value" pairs, children and parent included.
	 */
	public static synchronized StringVector salGet(String handle, StringVector attrNames) {
		SalObject obj = lookup(handle);
		StringVector result = new StringVector();
		if (0 == attrNames.size()) {
			for (Map.Entry<String, String> e : obj.attributes.entrySet()) {
				result.add("-" + e.getKey());
				result.add(e.getValue());
			}
			result.add("-children");
			result.add(childrenOfType(obj, null));
			result.add("-parent");
			result.add(attribute(obj, "parent"));
		} else {
			for (int i = 0; i < attrNames.size(); i++) {
				String name = attrNames.get(i);
				result.add(attribute(obj, name.startsWith("-") ? name.substring(1) : name));
			}
		}
		return result;
	}

	/**
	 * Arguments are "-under parent" (system1 when not given) and "-attribute value" pairs; returns
	 * the new handle.
	 */
	public static synchronized String salCreate(String type, StringVector args) {
		SalObject parent = lookup("system1");
		Map<String, String> attrs = new LinkedHashMap<String, String>();
		for (int i = 0; i + 1 < args.size(); i += 2) {
			String name = args.get(i).startsWith("-") ? args.get(i).substring(1) : args.get(i);
			if (name.equalsIgnoreCase("under")) {
				parent = lookup(args.get(i + 1));
			} else {
				attrs.put(canonical(name), args.get(i + 1));
			}
		}
		SalObject obj = create(type, parent);
		obj.attributes.putAll(attrs);
		return obj.handle;
	}

	/**
	 * Sets "-attribute value" pairs on the object (stc::config of paf.tcl comes here); children
	 * and parent cannot be set.
	 */
	public static synchronized void salSet(String handle, StringVector args) {
		SalObject obj = lookup(handle);
		for (int i = 0; i + 1 < args.size(); i += 2) {
			String name = args.get(i).startsWith("-") ? args.get(i).substring(1) : args.get(i);
			if (name.equalsIgnoreCase("children") || name.equalsIgnoreCase("parent")
					|| name.toLowerCase().startsWith("children-")) {
				throw new IllegalArgumentException("attribute \"" + name + "\" is read-only");
			}
			String key = canonical(name);
			for (String existing : obj.attributes.keySet()) {
				if (existing.equalsIgnoreCase(name)) {
					key = existing;
				}
			}
			obj.attributes.put(key, args.get(i + 1));
		}
	}

	/**
	 * Connects each named chassis: a PhysicalChassis with that hostname appears under the chassis
	 * manager, once.
	 */
	public static synchronized StringVector salConnect(StringVector hostnames) {
		for (int i = 0; i < hostnames.size(); i++) {
			connectChassis(hostnames.get(i));
		}
		return new StringVector();
	}

	private static SalObject connectChassis(String hostname) {
		SalObject manager = lookup("physicalchassismanager1");
		for (SalObject chassis : manager.children) {
			if (hostname.equals(chassis.attributes.get("Hostname"))) {
				return chassis;
			}
		}
		SalObject chassis = create("PhysicalChassis", manager);
		chassis.attributes.put("Hostname", hostname);
		return chassis;
	}

	/** The child of the given type whose Index attribute is index, made when missing. */
	private static SalObject physicalChild(SalObject parent, String type, String index) {
		for (SalObject child : parent.children) {
			if (child.type.equals(type) && index.equals(child.attributes.get("Index"))) {
				return child;
			}
		}
		SalObject child = create(type, parent);
		child.attributes.put("Index", index);
		return child;
	}

	/**
	 * AttachPortsCommand (-portList "port1 port2", -autoConnect true|false) attaches each port to
	 * the physical port at its location "//chassis/slot/port": with autoConnect the chassis is
	 * connected first; the port's PhysicalLocation is set. Other commands are refused.
	 */
	public static synchronized StringVector salPerform(String command, StringVector args) {
		if (!command.equalsIgnoreCase("AttachPortsCommand")) {
			throw new IllegalArgumentException("command \"" + command + "\" is not available");
		}
		String portList = "";
		boolean autoConnect = false;
		for (int i = 0; i + 1 < args.size(); i += 2) {
			if (args.get(i).equalsIgnoreCase("-portList")) {
				portList = args.get(i + 1);
			} else if (args.get(i).equalsIgnoreCase("-autoConnect")) {
				autoConnect = Boolean.parseBoolean(args.get(i + 1));
			}
		}
		for (String handle : portList.trim().split("\\s+")) {
			if (handle.length() == 0) {
				continue;
			}
			SalObject port = lookup(handle);
			String location = attribute(port, "Location");
			String[] parts = location.replaceFirst("^//", "").split("/");
			if (parts.length != 3) {
				throw new IllegalArgumentException("invalid location \"" + location + "\" of " + handle);
			}
			SalObject chassis = null;
			SalObject manager = lookup("physicalchassismanager1");
			for (SalObject c : manager.children) {
				if (parts[0].equals(c.attributes.get("Hostname"))) {
					chassis = c;
				}
			}
			if (null == chassis) {
				if (!autoConnect) {
					throw new IllegalStateException("chassis " + parts[0] + " is not connected");
				}
				chassis = connectChassis(parts[0]);
			}
			SalObject module = physicalChild(chassis, "PhysicalTestModule", parts[1]);
			SalObject group = physicalChild(module, "PhysicalPortGroup", parts[2]);
			SalObject physical = physicalChild(group, "PhysicalPort", parts[2]);
			physical.attributes.put("Location", "//" + parts[0] + "/" + parts[1] + "/" + parts[2]);
			port.attributes.put("PhysicalLocation", physical.handle);
		}
		return new StringVector();
	}

	/** Ends the session: every object made since start is dropped. */
	public static synchronized void salShutdown() {
		reset();
	}
}
