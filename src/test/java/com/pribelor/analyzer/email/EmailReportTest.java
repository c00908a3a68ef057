/*
 * Sends a report end to end through a GreenMail SMTP server on a free loopback port and inspects
 * the message it receives. Before each test the server is started and system properties point the
 * SMTP host, the sender address and the JavaMail port at it; Embedded then loads a results file
 * and mails the report. After each test the server is stopped and the port property cleared, while
 * the host and sender properties stay set.
 */
package com.pribelor.analyzer.email;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.pribelor.analyzer.Embedded;
import com.pribelor.analyzer.StacProperties;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;

import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The report step of a scheduled run: loaded results go out as an HTML mail through the SMTP host
 * of the server's settings (a GreenMail server on loopback).
 */
public class EmailReportTest {

	GreenMail greenMail;

	@Before
	public void startSmtp() throws Exception {
		// Port 0 lets the system pick a free port; the socket is closed at once so GreenMail can
		// bind that same port.
		ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		int port = s.getLocalPort();
		s.close();
		greenMail = new GreenMail(new ServerSetup(port, "127.0.0.1", "smtp"));
		greenMail.start();
		System.setProperty(StacProperties.NOTIFICATION_SMTP_HOST, "127.0.0.1");
		System.setProperty(StacProperties.NOTIFICATION_FROM_EMAIL, "server@localhost");
		// Standard JavaMail property for the SMTP port, carrying the port chosen above.
		System.setProperty("mail.smtp.port", Integer.toString(port));
	}

	@After
	public void stopSmtp() {
		greenMail.stop();
		// Only the port property is removed; the host and sender properties remain set for later
		// tests in the JVM.
		System.clearProperty("mail.smtp.port");
	}

	@Test
	public void loadedResultsAreMailedAsTemplatePdfWithTheRunOutput() throws Exception {
		Embedded embedded = new Embedded();
		embedded.loadResults(new File("src/test/resources/com/pribelor/analyzer/email/results.csv"));
		// Recipient, template name and run output; the output text is expected inside the log.txt
		// part of the message.
		embedded.sendReportAsEmail("qa.tester@localhost", "Default", "OUT> scriptTest ran");

		// Waits up to 5000 ms for exactly one message to arrive.
		assertTrue(greenMail.waitForIncomingEmail(5000, 1));
		MimeMessage message = greenMail.getReceivedMessages()[0];
		assertEquals("Example Report Suite", message.getSubject());
		assertEquals("server@localhost", message.getFrom()[0].toString());
		assertEquals("qa.tester@localhost", message.getAllRecipients()[0].toString());
		String whole = GreenMailUtil.getWholeMessage(message);
		// The raw message text is searched, so attachment file names and the log text are found
		// whatever part they sit in.
		assertTrue(whole.contains("stacReport.pdf"));
		assertTrue(whole.contains("log.txt"));
		assertTrue(whole.contains("scriptTest ran"));
	}
}
