package com.jalririx.tc.core.resultpoller;

import com.jalririx.tc.core.erm.EventResultMulticaster;
import com.jalririx.tc.core.pcm.PropertyContainer;

/**
 * Told by a Poller when a polled result changes value; it reports the change as a property event,
 * so the views of the container refresh.
 */
public class ResultListener {
	public ResultListener() {
	}

	public void resultChanged(PropertyContainer pc, String strItem) {
		EventResultMulticaster.getInstance().propertyChanged(pc, strItem, 0);
	}
}
