// Stand-in for the test center client API's client environment (com.jalririx.tc.core.session.ClientEnvironment);
// the in-memory session needs nothing from it.
package com.jalririx.tc.core.session;

public class ClientEnvironment {
	public ClientEnvironment() {
	}
}
