// Stand-in for the test center client API's synchronization context of a session
// (reached through BllSession.getSyncContext()).
package com.jalririx.tc.core.proxy;

import com.jalririx.tc.core.session.Predicate;

public class SyncContext {
	private final ProxyModel model;

	public SyncContext(ProxyModel model) {
		this.model = model;
	}

	/** Blocks until p holds for target, checking again after each change to the session's objects. */
	public void waitFor(Predicate p, Object target) {
		synchronized (model) {
			while (!p.evaluate(target)) {
				try {
					model.wait();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					return;
				}
			}
		}
	}
}
