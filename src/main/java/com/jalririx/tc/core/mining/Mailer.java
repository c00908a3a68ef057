package com.jalririx.tc.core.mining;

import com.jalririx.tc.core.TCException;
import com.jalririx.tc.core.log.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Takes care of sending a MIME mail message with some attachments.
 */
public class Mailer {
	
	/** List of attachment files **/
	private List<File> listAttachmentFiles = new ArrayList<File>();
	
	/** To addresses list **/
	private List<String> listToAddresses = new ArrayList<String>();
	/** CC addresses list **/
	private List<String> listCcAddresses = new ArrayList<String>();
	/** BCC addresses list **/
	private List<String> listBccAddresses = new ArrayList<String>();
	
	/** Mail server hostname **/
	private String strMailServerHostname = "mail";
	/** From address **/
	private String strFromAddress = System.getProperty("user.name");
	/** Prefix prepended to the subject **/
	private String strSubjectPrefix = "";
	

	/**
	 * Sets the mail server hostname.
	 * 
	 * @param strMailServerHostname     the new mail server hostname
	 */
	public void setMailServerHostname(String strMailServerHostname) {
		this.strMailServerHostname = strMailServerHostname;
	}

	/**
	 * Sets the from address.
	 * 
	 * @param strFromAddress     the new from address
	 */
	public void setFromAddress(String strFromAddress) {
		this.strFromAddress = strFromAddress;
	}
	
	/**
	 * Sets the subject prefix.
	 * 
	 * @param strSubjectPrefix the new subject prefix
	 */
	public void setSubjectPrefix(String strSubjectPrefix) {
		this.strSubjectPrefix = strSubjectPrefix;
	}
	
	/**
	 * Adds the to address.
	 * 
	 * @param address the address
	 */
	public void addToAddress(String address) {
		listToAddresses.add(address);
	}
	
	/**
	 * Adds a list of to addresses.
	 * 
	 * @param addresses list of addresses
	 */
	public void addToAddresses(String[] addresses) {
		for (String address : addresses) {
			addToAddress(address);
		}
	}
	
	/**
	 * Adds the cc address.
	 * 
	 * @param address the address
	 */
	public void addCcAddress(String address) {
		listCcAddresses.add(address);
	}
	
	/**
	 * Adds the bcc address.
	 * 
	 * @param address the address
	 */
	public void addBccAddress(String address) {
		listBccAddresses.add(address);
	}
	
	/**
	 * Adds an attachment file to the list of attachment files.
	 * 
	 * @param file the file
	 */
	public void addAttachment(File file) {
		listAttachmentFiles.add(file);
	}
	
	/**
	 * Sends the mail message.
	 * 
	 * @throws TCException if the mail cannot be sent.
	 */
	public void sendMail() throws TCException {

		// Properties are rebuilt on every send, so the current hostname setting is what gets
		// passed to the session.
		Properties props = new Properties();
		props.setProperty("mail.transport.protocol", "smtp");
		props.setProperty("mail.host", strMailServerHostname);

		Session mailSession;
		try {
			mailSession = Session.getInstance(props, null);
			MimeMessage binaryMessage = new MimeMessage(mailSession);
	
			// The subject is always based on this fixed text. With prefix "Nightly" it becomes
			// "Nightly - Results Reporter"; a null or empty prefix leaves it unchanged.
			String completeSubject = "Results Reporter";
			if (null != strSubjectPrefix && strSubjectPrefix.length() > 0) {
				completeSubject = strSubjectPrefix + " - " + completeSubject;
			}
			binaryMessage.setSubject(completeSubject);
			// By default the from address is the user.name system property, so it is a bare local
			// name. An address that cannot be parsed throws a MessagingException, which is caught
			// below.
			binaryMessage.setFrom(new InternetAddress(strFromAddress));
	
			// Each recipient list may be empty; no recipient of that kind is then added.
			// Duplicates are added as often as they were listed.
			for (String address : listToAddresses) {
				binaryMessage.addRecipient(Message.RecipientType.TO, new InternetAddress(address));
			}
			
			for (String address : listCcAddresses) {
				binaryMessage.addRecipient(Message.RecipientType.CC, new InternetAddress(address));
			}
			
			for (String address : listBccAddresses) {
				binaryMessage.addRecipient(Message.RecipientType.BCC, new InternetAddress(address));
			}
	
			// The constructor argument is the MIME subtype, so the content type sent is
			// multipart/rr-report.
			MimeMultipart mp = new MimeMultipart("rr-report");
			// The HTML note is added first, so it always comes before any attachment.
			BodyPart htmlBodyPart = new MimeBodyPart();
			htmlBodyPart.setContent("Your new <strong>Results Reporter</strong> report " +
					"is attached.", "text/html");
			mp.addBodyPart(htmlBodyPart);
	
			// Attachments keep the order they were added in. Only the bare file name goes into the
			// message, never the directory.
			for (File file : listAttachmentFiles) {
				BodyPart fileBodyPart = new MimeBodyPart();
				FileDataSource fds = new FileDataSource(file);
				fileBodyPart.setDataHandler(new DataHandler(fds));
				fileBodyPart.setFileName(file.getName());
				mp.addBodyPart(fileBodyPart);
			}
	
			binaryMessage.setContent(mp);
			Transport tr = mailSession.getTransport();
			tr.connect();
			try {
				binaryMessage.saveChanges();
				tr.sendMessage(binaryMessage, binaryMessage.getAllRecipients());
			} finally {
				tr.close();
			}
		} catch (MessagingException e) {
			// Any address, content or transport failure ends up here. The log shows only the
			// prefix, and the cause is kept inside the TCException.
			Log.error("Unable to send message with subject " + strSubjectPrefix);
			throw new TCException(e);
		}
	}
	
	/**
	 * Main. Sends a fixed sample message.
	 * 
	 * @param args     not used
	 * @throws Exception     for any reason
	 */
	public static void main(String[] args) throws Exception {
		Properties props = new Properties();
		props.setProperty("mail.transport.protocol", "smtp");
		props.setProperty("mail.host", "mail");

		Session mailSession = Session.getDefaultInstance(props, null);
		MimeMessage binaryMessage = new MimeMessage(mailSession);

		binaryMessage.setSubject("Results Reporter Report Ready");
		binaryMessage.setFrom(new InternetAddress("results_reporter@mail.example"));

		binaryMessage.addRecipient(Message.RecipientType.TO, new InternetAddress("recipient@mail.example"));
		binaryMessage.addRecipient(Message.RecipientType.BCC, new InternetAddress("bcc.recipient@mail.example"));

		MimeMultipart mp = new MimeMultipart("rr-report");
		BodyPart htmlBodyPart = new MimeBodyPart();
		htmlBodyPart.setContent("Your results are <strong>ready!</strong>" +
				"<br>Download them <a href=\"http://203.0.113.10\">here " +
				"<img src=\"cid:image\"></a>", "text/html");
		mp.addBodyPart(htmlBodyPart);

		BodyPart messageBodyPart = new MimeBodyPart();
		// The relative path is resolved against the working directory.
		FileDataSource fds = new FileDataSource("table.png");
		messageBodyPart.setDataHandler(new DataHandler(fds));
		// This Content-ID matches the "cid:image" reference in the HTML above, which lets the
		// image show inline.
		messageBodyPart.setHeader("Content-ID","<image>");
		mp.addBodyPart(messageBodyPart);

		binaryMessage.setContent(mp);
		Transport tr = mailSession.getTransport();
		tr.connect();
		Transport.send(binaryMessage);
		tr.close();
	}
	
}
