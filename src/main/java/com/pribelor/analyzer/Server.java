/*
 * Starts the server process. main loads stac.properties into the system properties, registers an
 * Advertise instance, starts Hibernate, launches an embedded Catalina servlet container, and then
 * starts the Scheduler with items filled from the database. The realm setup reads a system
 * property, so populateProperties must run before startEmbeddedServer. An exception in any step
 * skips the later steps and is only printed. A container start failure is caught inside
 * startEmbeddedServer, so the scheduler still starts.
 */
package com.pribelor.analyzer;

import com.pribelor.analyzer.automation.Scheduler;
import com.pribelor.analyzer.db.HibernateSetup;
import com.pribelor.analyzer.discovery.Advertise;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.util.Properties;

import org.apache.catalina.Connector;
import org.apache.catalina.Context;
import org.apache.catalina.Engine;
import org.apache.catalina.Host;
import org.apache.catalina.LifecycleException;
import org.apache.catalina.logger.FileLogger;
import org.apache.catalina.realm.MemoryRealm;

public class Server {
	protected void startScheduler() {
		Scheduler scheduler = Scheduler.getScheduler();
		scheduler.getScheduledItems().populateFromDB();
		scheduler.start();
	}
	
	protected void initDatabaseConnectivity() throws Exception {
		HibernateSetup.start();
	}
	
	protected void startEmbeddedServer() {
		// The absolute path of an empty File is the working directory, so the Catalina home
		// depends on where the process is launched.
		File file = new File( "" );
		String catalinaPath = file.getAbsolutePath() + File.separator + "libraries" + File.separator + "jakarta-tomcat-5.0.28";
		String hardCodedPath = "C:\\source\\caw\\analysis\\apps\\analyzer\\libraries\\jakarta-tomcat-5.0.28";
		
		// A mismatch is only printed; catalinaPath is used either way.
		if (!catalinaPath.equalsIgnoreCase(hardCodedPath)) {
			System.out.println("Paths don't match!");
			System.out.println("Using catalina path: " + catalinaPath);
		}
		
		org.apache.catalina.startup.Embedded embedded = new org.apache.catalina.startup.Embedded();
		
		embedded.setUseNaming(true);
		
		embedded.setCatalinaHome(catalinaPath);
		embedded.setCatalinaBase(catalinaPath);
		
		//create a logger
		FileLogger logger = new FileLogger();
		// Log files go to the working directory, named with the statusServer prefix and a .log
		// suffix, with timestamped entries.
		logger.setDirectory(".");
		logger.setPrefix("statusServer");
		logger.setSuffix(".log");
		logger.setTimestamp(true);
		embedded.setLogger(logger);
		
		//Create Realm
		MemoryRealm realm = new MemoryRealm();
		// The realm file path comes from the stac.memoryRealmPath system property that
		// populateProperties loads.
		realm.setPathname(StacProperties.getValue(StacProperties.MEMORY_REALM_PATH));
		embedded.setRealm(realm);
		
		// Create engine
		Engine engine = embedded.createEngine();
		engine.setName( "statusServer" );
		engine.setDefaultHost("localhost");
		// Create host
		Host host = embedded.createHost( "localhost", "webapps" );
		engine.addChild( host );

		// Create ROOT context
		Context context = embedded.createContext("/ROOT", "../../../webapps/ROOT");
		host.addChild( context );

		// Create manager context
		context = embedded.createContext( "/manager", "../../../webapps/manager" );
		context.setPrivileged( true );
		host.addChild( context );
		
		// Create analysisServer context
		context = embedded.createContext( "", "../../../webapps/analysisServer" );
		host.addChild( context );

		// Create axis context
		context = embedded.createContext( "/axis", "../../../webapps/axis" );
		host.addChild( context );
		
		// Add the new Engine to Embedded
		embedded.addEngine( engine );

		// Add an HTTP Connector
		Connector connector = embedded.createConnector( ( InetAddress ) null, 8080, false );
		embedded.addConnector( connector );

		// Start the embedded server
		try {
			// A LifecycleException is printed and logged, not rethrown, so main goes on to
			// startScheduler.
			embedded.start();
		} catch (LifecycleException e) {
			e.printStackTrace();
			logger.log("Startup failed");
			logger.log(e.getMessage());
		}
	}
	
	public static void populateProperties() throws IOException {
		Properties properties = new Properties();
		
		ClassLoader classLoader = Server.class.getClassLoader();
		InputStream propStream = null;
		// stac.properties is read from the classpath. Its entries then overwrite any system
		// properties with the same names, which is where StacProperties.getValue reads them.
		propStream = classLoader.getResource("stac.properties").openStream();
		try {
			properties.load(propStream);
		} finally {
			propStream.close();
		}
		System.getProperties().putAll(properties);
	}
	
	public static void main(String[] args) {
		Server server = new Server();

		try {
			populateProperties();
			Advertise advertiser = new Advertise();
			advertiser.register();
			server.initDatabaseConnectivity();
			server.startEmbeddedServer();
			server.startScheduler();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
}
