/*
 * Runs AvalancheTestExecuter on a bundle that has run.tcl but no license.xml, against a local
 * GreenMail SMTP server. The SMTP host, SMTP port, commander path and results path are passed as
 * system properties before the executer is created. The test waits for the runner thread to end
 * and then checks that no ran.txt was left, no license was copied and no mail arrived.
 */
package com.pribelor.analyzer.automation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.pribelor.analyzer.StacProperties;
import com.pribelor.analyzer.utilities.FileUtil;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The runner's sequence for a test bundle that lacks the license.xml it must hand to the commander:
 * the copy comes first, so the Tcl script never runs and no report is mailed.
 */
public class AvalancheTestExecuterTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	GreenMail greenMail;

	@Before
	public void startSmtp() throws Exception {
		// Binding port 0 finds a free local port; the socket is closed so that GreenMail can bind
		// that port.
		ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		int port = s.getLocalPort();
		s.close();
		greenMail = new GreenMail(new ServerSetup(port, "127.0.0.1", "smtp"));
		greenMail.start();
		// Points notification mail at the local server, so any report mail would be caught and
		// counted.
		System.setProperty(StacProperties.NOTIFICATION_SMTP_HOST, "127.0.0.1");
		System.setProperty("mail.smtp.port", Integer.toString(port));
	}

	@After
	public void stopSmtp() {
		greenMail.stop();
		System.clearProperty("mail.smtp.port");
	}

	@Test
	public void bundleWithoutLicenseFileStopsBeforeTheScript() throws Exception {
		File location = tmp.newFolder("scriptTest");
		FileUtil.copy(new File("src/test/resources/com/pribelor/analyzer/automation/scriptTest/run.tcl"),
			new File(location, "run.tcl"));
		File commander = tmp.newFolder("commander");
		// The commander's license folder exists but stays empty, so the only missing piece is the
		// bundle's own license.xml.
		new File(commander, "license").mkdir();
		System.setProperty(StacProperties.AVALANCHE_COMMANDER_PATH, commander.getAbsolutePath());
		System.setProperty(StacProperties.AVALANCHE_TEST_RESULTS_PATH, tmp.newFolder("results").getAbsolutePath());

		TestDefinition test = new TestDefinition();
		test.setName("scriptTest");
		test.setType(TestTypeRegistry.TYPES[0]);
		test.setLocation(location.getAbsolutePath());
		test.setInvocation("run.tcl");
		test.setReportOption(TestDefinition.REPORT_OPTION_HTML);
		test.setEmailAddress("qa.tester@localhost");

		AvalancheTestExecuter runner = (AvalancheTestExecuter)TestTypeRegistry.get().getExecutionTarget(test.getType(), test);
		// execute starts the runner thread, and join waits at most ten seconds for it, so a hung
		// runner fails the isAlive check instead of hanging the test.
		runner.execute();
		runner.join(10000);

		assertFalse(runner.isAlive());
		// No ran.txt in the bundle folder is taken as proof that the script did not run.
		assertFalse(new File(location, "ran.txt").exists());
		assertFalse(new File(commander, "license/license.xml").exists());
		assertEquals(0, greenMail.getReceivedMessages().length);
	}
}
