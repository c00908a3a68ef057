package com.jalririx.tc.core.api;

import com.jalririx.tc.core.erm.EventResultMulticaster;
import com.jalririx.tc.core.pcm.Property;
import com.jalririx.tc.core.pcm.PropertyContainer;

/**
 * Property access by name for the user interface. A successful write is reported to the event
 * result multicaster, so every view of the container refreshes.
 */
public class Api {
	private Api() {
	}

	/**
	 * Returns null when the container has no property of that name.
	 */
	public static String getPropertyValueByName(PropertyContainer pc, String strName) {
		Property prop = pc.getProperty(strName);
		if (null == prop) {
			return null;
		}
		return prop.getValue();
	}

	/**
	 * Returns false when the property is missing, read-only or rejects the value; intAppId is the
	 * instance id of the application making the change, passed on as the event's initiator.
	 */
	public static boolean setPropertyValueByName(PropertyContainer pc, String strName, String strValue, int intAppId) {
		Property prop = pc.getProperty(strName);
		if (null == prop || !prop.isWritable()) {
			return false;
		}
		if (!prop.setValue(strValue)) {
			return false;
		}
		EventResultMulticaster.getInstance().propertyChanged(pc, strName, intAppId);
		return true;
	}
}
