/*
 * Runs CLI.main with the mail option against a local GreenMail SMTP server and inspects what the
 * server received. One run gives the subject, sender, recipient and two-part message with the
 * report attached. Three runs, each lacking one of -p, -r or -d, deliver nothing.
 */
package com.jalririx.tc.core.mining;

import static org.junit.Assert.assertEquals;

import com.pribelor.analyzer.CLI;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.File;
import java.io.FileWriter;

import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The CLI's mail option (-e) sends the report through an SMTP server on this machine. Mailer talks to the
 * standard SMTP port, so the GreenMail server listens on 127.0.0.1:25.
 */
public class MailerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private GreenMail smtp;
    private File report;

    @Before
    public void startSmtp() throws Exception {
        // The server is started before each test and stopped after it, so getReceivedMessages
        // counts only this test's mail.
        smtp = new GreenMail(new ServerSetup(25, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        smtp.start();
        // The report is a small file in the temporary folder; the test checks only its attached
        // file name, not its content.
        report = tmp.newFile("report.pdf");
        FileWriter w = new FileWriter(report);
        w.write("%PDF-1.4 report");
        w.close();
    }

    @After
    public void stopSmtp() {
        smtp.stop();
    }

    @Test
    public void reportIsMailedWithSubjectSenderRecipientsAndAttachment() throws Exception {
        // -e gives the subject prefix, -p the SMTP host, -r the recipient, -u the sender and -d
        // the report file.
        CLI.main(new String[] { "-e", "Nightly", "-p", "127.0.0.1", "-r", "to@example.com", "-u", "from@example.com",
                "-d", report.getPath() });
        MimeMessage[] got = smtp.getReceivedMessages();
        assertEquals(1, got.length);
        // The subject is the -e value followed by " - Results Reporter".
        assertEquals("Nightly - Results Reporter", got[0].getSubject());
        assertEquals("from@example.com", got[0].getFrom()[0].toString());
        assertEquals("to@example.com", got[0].getAllRecipients()[0].toString());
        Multipart mp = (Multipart) got[0].getContent();
        // There are two parts: a body first, then the report as part 1.
        assertEquals(2, mp.getCount());
        assertEquals("report.pdf", mp.getBodyPart(1).getFileName());
    }

    @Test
    public void aMissingServerRecipientOrReportSendsNothing() throws Exception {
        // This run has no -p host.
        CLI.main(new String[] { "-e", "x", "-r", "to@example.com", "-d", report.getPath() });
        // This run has no -r recipient.
        CLI.main(new String[] { "-e", "x", "-p", "127.0.0.1", "-d", report.getPath() });
        // This run has no -d report file.
        CLI.main(new String[] { "-e", "x", "-p", "127.0.0.1", "-r", "to@example.com" });
        assertEquals(0, smtp.getReceivedMessages().length);
    }
}
