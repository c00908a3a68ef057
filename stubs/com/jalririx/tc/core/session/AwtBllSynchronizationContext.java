// Stand-in for the test center client API's AWT synchronization context
// (com.jalririx.tc.core.session.AwtBllSynchronizationContext); the in-memory session changes its
// objects on the caller's thread, so there is nothing to hand over to the event thread.
package com.jalririx.tc.core.session;

public class AwtBllSynchronizationContext {
	public AwtBllSynchronizationContext() {
	}
}
