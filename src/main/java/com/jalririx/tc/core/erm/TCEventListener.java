package com.jalririx.tc.core.erm;

import com.jalririx.tc.core.pcm.PropertyContainer;

/**
 * Receives the events of the property containers it registered an interest in. The event itself
 * is a property container carrying "EventReason", "Initiator" and, for property events,
 * "Property"; container events carry the containers involved as its children.
 */
public interface TCEventListener {
	void handleTCEvent(PropertyContainer evt);
}
