/*
 * Checks that property-change notices sent through the shared EventResultMulticaster make the
 * property table models fire table events, and that the notices stop reaching a model once it is
 * let go. The containers, properties and property infos are dynamic proxies built by container().
 * Their handlers answer only the methods named in them and return null for anything else. The
 * first test drives a SinglePCTableModel directly and calls unregister. The second builds a
 * PCViewer over a project with two ports, selects both ports in the tree, then selects the project
 * alone, and expects the model shared by both ports to go quiet.
 */
package com.jalririx.tc.ui.core;

import static org.junit.Assert.assertEquals;

import com.jalririx.tc.core.erm.EventResultMulticaster;
import com.jalririx.tc.core.pcm.Property;
import com.jalririx.tc.core.pcm.PropertyContainer;
import com.jalririx.tc.core.pcm.PropertyInfo;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.junit.Test;

/**
 * The event result multicaster's property events reach the property table and refresh it.
 */
public class PCViewerEventsTest {
	/** A plain container: a name, properties by name and a fixed child list. */
	private static PropertyContainer container(final String name, final Map<String, String> values,
			final List<PropertyContainer> children) {
		// A one-element array lets the property handlers below answer getParentPC with the
		// container, even though they are built only after the container proxy exists.
		final PropertyContainer[] self = new PropertyContainer[1];
		// The list is filled after the container proxy is made, but the handler reads it on each
		// call, so properties added in the loop below show through getPropertyIterator and
		// getProperty.
		final List<Property> props = new ArrayList<Property>();
		self[0] = (PropertyContainer) proxy(PropertyContainer.class, new InvocationHandler() {
			public Object invoke(Object p, Method m, Object[] args) {
				String n = m.getName();
				// getName, getType and toString all return the name, so container("port", ...) has
				// type "port" too; ofType wraps a container to give it a separate type.
				if (n.equals("getName") || n.equals("getType") || n.equals("toString")) return name;
				if (n.equals("getInstanceId")) return 0;
				// Both iterator methods walk the same fixed child list, and each call makes a new
				// iterator, so callers can walk it more than once.
				if (n.equals("getContainerIterator") || n.equals("getChildIterator")) return children.iterator();
				if (n.equals("getPropertyIterator")) return props.iterator();
				if (n.equals("getProperty")) {
					// This is a linear search by property name, in list order; an unknown name
					// gives null.
					for (Property prop : props) if (prop.getPropertyInfo().getName().equals(args[0])) return prop;
					return null;
				}
				// hashCode and equals go by proxy identity, so two containers with the same name
				// stay distinct keys in maps and sets.
				if (n.equals("hashCode")) return System.identityHashCode(p);
				if (n.equals("equals")) return p == args[0];
				// A proxy turns a null result for a method with a primitive return type into a
				// NullPointerException, so any such method that gets called must be answered
				// above.
				return null;
			}
		});
		// One property is made per map key, in the map's iteration order, which is insertion order
		// for the LinkedHashMap the tests pass.
		for (final String propName : values.keySet()) {
			final PropertyInfo info = (PropertyInfo) proxy(PropertyInfo.class, new InvocationHandler() {
				public Object invoke(Object p, Method m, Object[] args) {
					String n = m.getName();
					if (n.equals("getName")) return propName;
					// Every property is visible, typed "String", with an empty description and a
					// count of 1.
					if (n.equals("isVisible")) return true;
					if (n.equals("getType")) return "String";
					if (n.equals("getDescription")) return "";
					if (n.equals("getCount")) return 1;
					return null;
				}
			});
			props.add((Property) proxy(Property.class, new InvocationHandler() {
				public Object invoke(Object p, Method m, Object[] args) {
					String n = m.getName();
					if (n.equals("getPropertyInfo")) return info;
					// The value is read from the map on each call, so a write through setValue
					// shows at once through getValue and toString.
					if (n.equals("getValue") || n.equals("toString")) return values.get(propName);
					if (n.equals("getParentPC")) return self[0];
					if (n.equals("isWritable")) return true;
					// This writes into the caller's own map and reports success; a value that is
					// not a String fails the cast.
					if (n.equals("setValue")) { values.put(propName, (String) args[0]); return true; }
					if (n.equals("hashCode")) return System.identityHashCode(p);
					if (n.equals("equals")) return p == args[0];
					return null;
				}
			}));
		}
		return self[0];
	}

	/**
	 * The proxy implements just the one interface and is defined in that interface's class loader.
	 */
	private static Object proxy(Class<?> type, InvocationHandler h) {
		return Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, h);
	}

	@Test
	public void propertyEventsRefreshTheTableUntilItUnregisters() {
		Map<String, String> values = new LinkedHashMap<String, String>();
		values.put("Rate", "10");
		PropertyContainer pc = container("port", values, new ArrayList<PropertyContainer>());
		// The model is built over the single container "port", which holds one property, Rate,
		// with the value "10".
		SinglePCTableModel model = new SinglePCTableModel(pc, 0);
		final List<TableModelEvent> events = new ArrayList<TableModelEvent>();
		model.addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				events.add(e);
			}
		});

		// A single notice for Rate is expected to give exactly one table event.
		EventResultMulticaster.getInstance().propertyChanged(pc, "Rate", 5);
		assertEquals(1, events.size());

		// Once the model is unregistered, the same notice must add no event, so the count stays at
		// 1.
		model.unregister();
		EventResultMulticaster.getInstance().propertyChanged(pc, "Rate", 5);
		assertEquals(1, events.size());
	}

	/** The container, answering getType with a string of its own on each call, as the test center does. */
	private static PropertyContainer ofType(final PropertyContainer pc, final String type) {
		// Calls other than getType, hashCode and equals are passed on by reflection to the wrapped
		// container, which implements the same interface.
		return (PropertyContainer) proxy(PropertyContainer.class, new InvocationHandler() {
			public Object invoke(Object p, Method m, Object[] args) throws Throwable {
				String n = m.getName();
				// new String gives a string that is equal to the type but a different object on
				// each call, so two ports compare as the same type only by equals, not by ==.
				if (n.equals("getType")) return new String(type);
				// The identity used here is the wrapper's own, not that of the container it wraps.
				if (n.equals("hashCode")) return System.identityHashCode(p);
				if (n.equals("equals")) return p == args[0];
				return m.invoke(pc, args);
			}
		});
	}

	@Test
	public void twoPortsShareOneTableThatStopsListeningWhenDeselected() {
		Map<String, String> values1 = new LinkedHashMap<String, String>();
		values1.put("Rate", "10");
		Map<String, String> values2 = new LinkedHashMap<String, String>();
		values2.put("Rate", "20");
		// Both ports report the type "Port", each through its own string object.
		PropertyContainer port1 = ofType(container("port1", values1, new ArrayList<PropertyContainer>()), "Port");
		PropertyContainer port2 = ofType(container("port2", values2, new ArrayList<PropertyContainer>()), "Port");
		// The project has no properties; its children are the two ports, in tree rows 1 and 2
		// under the project in row 0.
		PropertyContainer project = container("project", new LinkedHashMap<String, String>(),
				new ArrayList<PropertyContainer>(Arrays.asList(port1, port2)));
		PCViewer viewer = new PCViewer(project);
		JSplitPane split = (JSplitPane) viewer.getComponent(0);

		// the user selects both ports in the tree
		viewer.tree.setSelectionRows(new int[] { 1, 2 });
		// The table is fetched after the selection, so its model is the one that shows both
		// selected ports.
		JTable table = (JTable) ((JScrollPane) split.getBottomComponent()).getViewport().getView();
		final List<TableModelEvent> events = new ArrayList<TableModelEvent>();
		table.getModel().addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				events.add(e);
			}
		});
		// A change to port1 gives one event on the model shared by both ports.
		EventResultMulticaster.getInstance().propertyChanged(port1, "Rate", 5);
		assertEquals(1, events.size());

		// then the project alone
		viewer.tree.setSelectionRow(0);
		// With only the project selected, notices for either port must leave the count at 1.
		EventResultMulticaster.getInstance().propertyChanged(port1, "Rate", 5);
		EventResultMulticaster.getInstance().propertyChanged(port2, "Rate", 5);
		assertEquals(1, events.size());
	}
}
