package com.jalririx.tc.core.resultpoller;

import com.jalririx.tc.core.api.Api;
import com.jalririx.tc.core.pcm.Property;
import com.jalririx.tc.core.pcm.PropertyContainer;
import com.jalririx.tc.core.pcm.Structure;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Polls result items (properties) of containers at an interval and tells its listener when a value
 * changes. Registrations are shared by all pollers, so one poller can stop what another started.
 */
public class Poller {
	/**
	 * container -> (item name -> its polling task)
	 */
	private static final Map mapRegistered = new HashMap();

	private static Timer timer;

	private final ResultListener listener;

	public Poller(ResultListener listener) {
		this.listener = listener;
	}

	/**
	 * The container's property names that are not being polled yet.
	 */
	public Object[] getUnregisteredItems(PropertyContainer pc) {
		List listItems = new ArrayList();
		synchronized (mapRegistered) {
			Map mapItems = (Map) mapRegistered.get(pc);
			for (Iterator iter = pc.getPropertyIterator(); iter.hasNext();) {
				String strName = ((Property) iter.next()).getPropertyInfo().getName();
				if (null == mapItems || !mapItems.containsKey(strName)) {
					listItems.add(strName);
				}
			}
		}
		return listItems.toArray();
	}

	public Object[] getRegisteredItems(PropertyContainer pc) {
		synchronized (mapRegistered) {
			Map mapItems = (Map) mapRegistered.get(pc);
			return (null == mapItems) ? new Object[0] : mapItems.keySet().toArray();
		}
	}

	/**
	 * Starts polling the item every intIntervalMs milliseconds; an item already polled keeps its
	 * first registration.
	 */
	public void register(final Structure s, final String strItem, int intIntervalMs) {
		TimerTask task = new TimerTask() {
			private String strLast = Api.getPropertyValueByName(s, strItem);

			public void run() {
				String strValue = Api.getPropertyValueByName(s, strItem);
				boolean blnChanged = (null == strValue) ? (null != strLast) : !strValue.equals(strLast);
				strLast = strValue;
				if (blnChanged && null != listener) {
					listener.resultChanged(s, strItem);
				}
			}
		};
		synchronized (mapRegistered) {
			Map mapItems = (Map) mapRegistered.get(s);
			if (null == mapItems) {
				mapItems = new HashMap();
				mapRegistered.put(s, mapItems);
			}
			if (mapItems.containsKey(strItem)) {
				return;
			}
			mapItems.put(strItem, task);
			if (null == timer) {
				timer = new Timer("Result Poller", true);
			}
			timer.schedule(task, intIntervalMs, intIntervalMs);
		}
	}

	public void unregister(Structure s, String strItem) {
		synchronized (mapRegistered) {
			Map mapItems = (Map) mapRegistered.get(s);
			if (null != mapItems) {
				TimerTask task = (TimerTask) mapItems.remove(strItem);
				if (null != task) {
					task.cancel();
				}
				if (mapItems.isEmpty()) {
					mapRegistered.remove(s);
				}
			}
		}
	}
}
