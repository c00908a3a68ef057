/*
 * Before the tests, starts an embedded Tomcat on a free loopback port with webapps/axis as the
 * /axis context, so the template.jws service runs behind Axis. The test uploads a template with
 * CreateTemplatePanel.uploadTemplate, as the editor does. It then checks that an .rtp file of that
 * name appears in the template folder and that getTemplate returns the same XML, whether the name
 * is given with or without the .rtp extension. After the tests the uploaded file is deleted and
 * the server stopped.
 */
package com.pribelor.analyzer.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;

import javax.xml.namespace.QName;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.catalina.Connector;
import org.apache.catalina.Context;
import org.apache.catalina.Engine;
import org.apache.catalina.Host;
import org.apache.catalina.startup.Embedded;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The server side of the template service (webapps/axis/template.jws) behind Axis in the embedded
 * Tomcat, on a loopback port, called the way the template editor calls it.
 */
public class TemplateServiceTest {

	static Embedded embedded;
	static int port;
	static final String NAME = "TemplateServiceTestUpload";

	@BeforeClass
	public static void startServer() throws Exception {
		// Set before Tomcat starts, so Axis uses the named compiler class for the .jws service.
		System.setProperty("axis.Compiler", "org.apache.axis.components.compiler.ToolProviderJavac");
		ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		port = s.getLocalPort();
		s.close();

		// Tomcat's home and base are resolved relative to the working directory, as is
		// webapps/axis below.
		String home = new File("libraries/jakarta-tomcat-5.0.28").getAbsolutePath();
		embedded = new Embedded();
		embedded.setCatalinaHome(home);
		embedded.setCatalinaBase(home);
		Engine engine = embedded.createEngine();
		engine.setName("templateServiceTest");
		engine.setDefaultHost("localhost");
		Host host = embedded.createHost("localhost", "webapps");
		engine.addChild(host);
		Context context = embedded.createContext("/axis", new File("webapps/axis").getAbsolutePath());
		host.addChild(context);
		embedded.addEngine(engine);
		Connector connector = embedded.createConnector(InetAddress.getByName("127.0.0.1"), port, false);
		embedded.addConnector(connector);
		embedded.start();
	}

	@AfterClass
	public static void stopServer() throws Exception {
		// The uploaded file is deleted even when the test failed.
		new File(TemplateRegistry.getTemplateFolder(), NAME + ".rtp").delete();
		// Null when startServer failed before creating the server.
		if (embedded != null) {
			embedded.stop();
		}
	}

	static String getTemplate(String name) throws Exception {
		// A dynamic Axis call to the getTemplate operation of template.jws, with the template name
		// as its only argument. The result is cast to String.
		Call call = (Call) new Service().createCall();
		call.setTargetEndpointAddress(new URL("http://127.0.0.1:" + port + "/axis/template.jws"));
		call.setOperationName(new QName("getTemplate"));
		return (String) call.invoke(new Object[] { name });
	}

	@Test
	public void uploadedTemplateIsStoredAndReadBack() throws Exception {
		String xml = "<template name=\"" + NAME + "\"><reported/><computed/><tables/><graphs/><layout/></template>";
		new CreateTemplatePanel().uploadTemplate("127.0.0.1", port, NAME, xml);

		File stored = new File(TemplateRegistry.getTemplateFolder(), NAME + ".rtp");
		assertTrue(stored.isFile());
		assertEquals(xml, getTemplate(NAME));
		// The service must find the template by its bare name and by its file name with .rtp.
		assertEquals(xml, getTemplate(NAME + ".rtp"));
	}
}
