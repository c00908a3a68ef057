package com.jalririx.tc.core.erm;

import com.jalririx.tc.core.pcm.PropertyContainer;

/**
 * Token for one registration with the EventResultMulticaster; hand it back to unregister.
 */
public class EventInterest {
	final TCEventListener listener;
	final int intInstanceId;
	final PropertyContainer pc;
	final int intDepth;

	EventInterest(TCEventListener listener, int intInstanceId, PropertyContainer pc, int intDepth) {
		this.listener = listener;
		this.intInstanceId = intInstanceId;
		this.pc = pc;
		this.intDepth = intDepth;
	}
}
