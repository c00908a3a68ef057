package com.pribelor.analyzer;

import static org.junit.Assert.assertNull;

import java.io.File;

import org.apache.catalina.realm.MemoryRealm;
import org.junit.Test;

/**
 * The MemoryRealm file the analysis server ships (stac.memoryRealmPath under its Tomcat home).
 */
public class ServerRealmTest {

	@Test
	public void shippedRealmHasNoUser() throws Exception {
		MemoryRealm realm = new MemoryRealm();
		realm.setPathname(new File("libraries/jakarta-tomcat-5.0.28/conf/tomcat-users.xml").getAbsolutePath());
		realm.start();
		assertNull(realm.authenticate("admin", "admin"));
	}
}
