// Stand-in for the test center client API's session factory (com.jalririx.tc.core.session.BllService).
package com.jalririx.tc.core.session;

public class BllService {
	private BllService() {
	}

	public static BllSession createSession(AwtBllSynchronizationContext ctx, ClientEnvironment env) {
		return new BllSession();
	}
}
