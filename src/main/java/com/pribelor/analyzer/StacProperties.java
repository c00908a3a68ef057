/*
 * Names the stac.* system-property keys and reads them through getValue, which returns null for a
 * key that was never set; values exist only after something, such as Server.populateProperties,
 * copies them into the system properties.
 */
package com.pribelor.analyzer;

public class StacProperties {
	
	public static String NOTIFICATION_FROM_EMAIL = "stac.notification.from_email_address";
	public static String NOTIFICATION_SMTP_HOST = "stac.notification.smtpHost";
	public static String MEMORY_REALM_PATH = "stac.memoryRealmPath";
	public static String AVALANCHE_COMMANDER_PATH = "stac.avalanche.commander_path";
	public static String AVALANCHE_TEST_RESULTS_PATH = "stac.avalanche.test_results_path";
	
	public static String getValue(String propertyKey) {
		return System.getProperties().getProperty(propertyKey);
	}

}
