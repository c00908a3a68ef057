// Stand-in for the test center client's native environment helper (com.jalririx.tc.core.Environment).
// A running JVM cannot change its process environment, so the value is kept as a system property
// under the same name for the in-memory session; 0 means success, as the caller expects.
package com.jalririx.tc.core;

public class Environment {
	private Environment() {
	}

	public static int setenv(String name, String value, boolean overwrite) {
		if (overwrite || (null == System.getProperty(name) && null == System.getenv(name))) {
			System.setProperty(name, value);
		}
		return 0;
	}
}
