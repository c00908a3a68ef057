/*
 * Builds and sends an HTML email with inline images through JavaMail over SMTP. The static SMTP
 * host must be set before an instance is constructed, because the constructor reads it to create
 * the session and the empty MimeMessage. Callers then set addresses, subject and HTML, and embed
 * images keyed by content id. sendMessage fills in the headers, then composeMessage builds a
 * multipart/related body, and Transport sends it.
 */
package com.pribelor.analyzer.email;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.URLDataSource;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.InternetHeaders;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class EmailReport
{
  /**
   * Shared by all instances but read only in the constructor, so a change affects only instances
   * created afterwards.
   */
  protected static String mgSmtpHost = null;
  
  protected String mFrom = null;
  protected String mTo = null;
  protected String mCC = null;
  protected String mBCC = null;
  protected String mSubject = null;
  
  protected Message mMessage = null;
  protected String mHtml = null;
  /**
   * Maps each content id to its body part; embedding the same id again replaces the earlier part,
   * so each id appears once in the message.
   */
  protected Map mEmbeddedImages = new HashMap();
  
  public static void setSmtpHost(String smtpHost) { mgSmtpHost = smtpHost; }
  public static String getSmtpHost() { return(mgSmtpHost); }
  
  public static void main(String [] args) throws MessagingException, MalformedURLException
  {
    setSmtpHost("smtp.example");
    EmailReport message = new EmailReport();
    message.setTo("user@mail.example");
    message.setFrom("user@mail.example");
    message.setSubject("My Test Email");
    File image = new File("C:\\source\\personal\\TreeTest\\images\\stock_undo-16.png");
    String cid = image.getName();
    message.embedImage(image, cid);
    // The image is referenced as cid: plus the same id passed to embedImage, which is how mail
    // clients find the inline part.
    message.setHtml("<html><head><title></title></head><body><b> see the following icon : it is an icon!</b><br><IMG SRC=cid:" + cid + ">" + "<br>" + "<b> end of jpg</b>" +  "</body></html>");
    message.sendMessage(); 
  }
  
  public void setTo(String to) { mTo = to; }
  public String getTo() { return(mTo); }

  public void setCC(String cc) { mCC = cc; }
  public String getCC() { return(mCC); }

  public void setBCC(String bcc) { mBCC = bcc; }
  public String getBCC() { return(mBCC); }
  
  public void setFrom(String from) { mFrom = from; }
  public String getFrom() { return(mFrom); }
  
  public void setSubject(String subject) { mSubject = subject; }
  public String getSubject() { return(mSubject); }
  
  public EmailReport() 
  {
    Properties props = System.getProperties();
    // props is the JVM-wide system properties object, so the host is set for the whole process;
    // because Properties is a Hashtable, a null host makes put throw NullPointerException here,
    // outside the try.
    props.put("mail.smtp.host", getSmtpHost());
    
    // create the session
    try {
      Session session = Session.getInstance(props, null);
      
      // create the message
      mMessage = new MimeMessage(session);
    } catch (Exception e) {
      // If this fails, mMessage stays null and a later sendMessage fails, with the error wrapped
      // as a MessagingException.
      e.printStackTrace();
    }
  }
  
  /**
   * Failures are reported to callers as a MessagingException. To is
   * required; CC and BCC are skipped when null.
   */
  public void sendMessage() throws MessagingException
  {
    try {
      if (getFrom() != null) {
        mMessage.setFrom(new InternetAddress(getFrom()));
      } else {
        // With no argument, JavaMail derives a default local From address from the session
        // properties.
        mMessage.setFrom();
      }
      mMessage.setRecipients(Message.RecipientType.TO, InternetAddress.parse(getTo(), false));
      if (getCC() != null) {
        mMessage.setRecipients(Message.RecipientType.CC, InternetAddress.parse(getCC(), false));        
      }
      if (getBCC() != null) {
        mMessage.setRecipients(Message.RecipientType.BCC, InternetAddress.parse(getBCC(), false));
      }

      mMessage.setSubject(getSubject());
      mMessage.setSentDate(new Date());
      
      composeMessage();

      Transport.send(mMessage);
      System.out.println("\nMail was sent successfully.");
    } catch(MessagingException e) {
      throw e;
    } catch(Exception e) {
      // Other errors, such as a NullPointerException, are wrapped with their cause so callers
      // handle a single exception type.
      throw new MessagingException(e.getMessage(), e);
    } 
  }
  
  protected void composeMessage() throws MessagingException
  {
    // this is the root element for all content
    MimeMultipart multipart = new MimeMultipart();
    // multipart/related lets the HTML part refer to its sibling image parts by Content-ID.
    multipart.setSubType("related");
    
    // add the HTML text to the message
    MimeBodyPart textPart = new MimeBodyPart();
    textPart.setContent(getHtml(), "text/html");
    // The HTML goes first because the first part of multipart/related is treated as the root by
    // default.
    multipart.addBodyPart(textPart);
    
    // now add all embedded images to the message
    Iterator iter = mEmbeddedImages.values().iterator();
    // Images come out in HashMap order, which is unspecified; this works because the HTML refers
    // to them by id, not by position.
    while (iter.hasNext()) {
      multipart.addBodyPart((MimeBodyPart)iter.next());
    }

    // add whole contents to the message
    mMessage.setContent(multipart);
  }
  
  public void setHtml(String html) { mHtml = html; }
  public String getHtml() { return(mHtml); }
  
  public void embedImage(File file, String id) throws MessagingException, MalformedURLException
  {
    // The file becomes a file: URL, so the File and URL overloads both end in the DataSource
    // overload.
    embedImage(file.toURI().toURL(), id);
  }
  
  public void embedImage(URL url, String id) throws MessagingException
  { 
    embedImage(new URLDataSource(url), id);
  }
  
  public void embedImage(DataSource ds, String id) throws MessagingException
  {    
    //Attachment
    MimeBodyPart attachmentPart = new MimeBodyPart();
    attachmentPart.setFileName(ds.getName());
    
    DataHandler dh = new DataHandler(ds);
          
    //Add the attachment  
    attachmentPart.setDataHandler(dh);
    // MIME requires angle brackets around a Content-ID; the HTML refers to it without them, as
    // cid:id.
    attachmentPart.setHeader("Content-ID", "<" + id + ">");
    mEmbeddedImages.put(id, attachmentPart);
  }
  
  public void embedImage(byte[] imageBytes, String id) throws MessagingException
  {
    // The raw bytes become the part's content with empty headers, and the headers below then
    // declare them as base64-encoded JPEG.
    MimeBodyPart attachmentPart = new MimeBodyPart(new InternetHeaders(), imageBytes);
    attachmentPart.setFileName(id);
    attachmentPart.setHeader("Content-ID", "<" + id + ">");
    attachmentPart.setHeader("Content-Type", "image/jpeg");
    attachmentPart.setHeader("content-transfer-encoding", "base64");
    
    // save it for later
    mEmbeddedImages.put(id, attachmentPart);
  }
  
  public boolean cidInUse(String cid)
  {
    // Lets a caller check whether an id is taken before embedImage silently replaces the existing
    // part.
    return(mEmbeddedImages.get(cid) != null);
  }
  
}
