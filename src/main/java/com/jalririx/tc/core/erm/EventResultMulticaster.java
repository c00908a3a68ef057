package com.jalririx.tc.core.erm;

import com.jalririx.tc.core.log.Log;
import com.jalririx.tc.core.pcm.Property;
import com.jalririx.tc.core.pcm.PropertyContainer;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The event result multicaster: listeners register an interest in a property container and are
 * told, on the thread that reports it, of each change to that container's own properties (an
 * interest of depth 2 or more).
 */
public class EventResultMulticaster {
	public static final String ER_PROPERTY = "ER_PROPERTY";

	private static final EventResultMulticaster instance = new EventResultMulticaster();

	private final List listInterests = new ArrayList();

	private EventResultMulticaster() {
	}

	public static EventResultMulticaster getInstance() {
		return instance;
	}

	public synchronized EventInterest registerPCInterest(TCEventListener listener, int intInstanceId,
			PropertyContainer pc, int intDepth) {
		EventInterest interest = new EventInterest(listener, intInstanceId, pc, intDepth);
		listInterests.add(interest);
		return interest;
	}

	public synchronized void unregisterInterest(EventInterest interest) {
		listInterests.remove(interest);
	}

	/**
	 * Reports that the named property of pc changed; intInitiator is the instance id of the
	 * application that changed it.
	 */
	public void propertyChanged(PropertyContainer pc, String strPropertyName, int intInitiator) {
		Map mapProps = new HashMap();
		mapProps.put("EventReason", ER_PROPERTY);
		mapProps.put("Initiator", String.valueOf(intInitiator));
		mapProps.put("Property", strPropertyName);
		deliver(pc, 2, createEvent(mapProps, new ArrayList()));
	}

	/**
	 * Calls every listener whose interest is in pc and deep enough; the list is copied first, so a
	 * listener may register or unregister while it handles the event.
	 */
	private void deliver(PropertyContainer pc, int intDepthNeeded, PropertyContainer evt) {
		List listTargets = new ArrayList();
		synchronized (this) {
			for (int i = 0; i < listInterests.size(); i++) {
				EventInterest interest = (EventInterest) listInterests.get(i);
				if (interest.pc == pc && interest.intDepth >= intDepthNeeded) {
					listTargets.add(interest.listener);
				}
			}
		}
		Log.debug("ERM delivering " + evt.getProperty("EventReason") + " on " + pc.getName() + " to "
				+ listTargets.size() + " listener(s)");
		for (int i = 0; i < listTargets.size(); i++) {
			((TCEventListener) listTargets.get(i)).handleTCEvent(evt);
		}
	}

	/**
	 * The event is a read-only property container: its properties answer getValue with the given
	 * strings and its container iterator walks the given containers. Nothing else of the
	 * interfaces is offered.
	 */
	private static PropertyContainer createEvent(final Map mapProps, final List listContainers) {
		return (PropertyContainer) Proxy.newProxyInstance(PropertyContainer.class.getClassLoader(),
				new Class[] { PropertyContainer.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						String strMethod = method.getName();
						if ("getProperty".equals(strMethod)) {
							String strValue = (String) mapProps.get(args[0]);
							return (null == strValue) ? null : createProperty(strValue);
						} else if ("getContainerIterator".equals(strMethod)) {
							return listContainers.iterator();
						} else if ("getName".equals(strMethod) || "getType".equals(strMethod)
								|| "toString".equals(strMethod)) {
							return "Event " + mapProps;
						} else if ("hashCode".equals(strMethod)) {
							return Integer.valueOf(System.identityHashCode(proxy));
						} else if ("equals".equals(strMethod)) {
							return Boolean.valueOf(proxy == args[0]);
						}
						throw new UnsupportedOperationException(strMethod + " on an event");
					}
				});
	}

	private static Property createProperty(final String strValue) {
		return (Property) Proxy.newProxyInstance(Property.class.getClassLoader(),
				new Class[] { Property.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						String strMethod = method.getName();
						if ("getValue".equals(strMethod) || "toString".equals(strMethod)) {
							return strValue;
						} else if ("hashCode".equals(strMethod)) {
							return Integer.valueOf(System.identityHashCode(proxy));
						} else if ("equals".equals(strMethod)) {
							return Boolean.valueOf(proxy == args[0]);
						}
						throw new UnsupportedOperationException(strMethod + " on an event property");
					}
				});
	}
}
