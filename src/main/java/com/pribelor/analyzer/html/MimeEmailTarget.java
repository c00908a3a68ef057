package com.pribelor.analyzer.html;

import com.pribelor.analyzer.email.EmailReport;
import com.pribelor.analyzer.utilities.Base64Coder;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;

import javax.activation.DataSource;
import javax.imageio.ImageIO;

/**
 * An implementation of HTMLGeneratorTarget which generates an email message
 * containing the HTML report as the body of the email message.  The
 * CSS file is embedded inline in a STYLE tag; image files and the
 * logo image are embedded in the email.
 *
 */
public class MimeEmailTarget implements HTMLGeneratorTarget {
    /**
     * The Email Object for this report
     */
    protected EmailReport mEmailReport = null;

    /**
     * The StringWriter for holding the HTML version of the report
     */
    protected StringWriter mHtmlWriter = new StringWriter();

    /**
     * A Print Writer for writing the report
     */
    protected PrintWriter mWriter = null;

    /**
     * the name of the logo filename
     */
    protected String mLogoFilename = "logo_small.gif";

    /**
     * Constructor.
     *
     * @param aEmailReport an Email to use
     */
    public MimeEmailTarget(EmailReport aEmailReport) {
        mEmailReport = aEmailReport;
    }

    /**
     * Lets the target implementation know that we are about to begin,
     * in case it needs to do anything.
     */
    public void init() throws java.io.IOException {
        // Embedding failures are printed and swallowed so report generation still goes on.
        try {

            // embed the logo image in the email
            URL logoURL = ClassLoader.getSystemResource(mLogoFilename);
            // The logo's file name is used as its content ID, which generateLogoImgString refers
            // to with "cid:".
            mEmailReport.embedImage(logoURL, mLogoFilename);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lets the target implementation know that we are done generating an
     * HTML report.
     */
    public void finished() {
        System.out.println("Entering MimeEmailTarget::finish");
        // getWriter must have been called first. The HTML reaches the email only here, after the
        // writer is closed.
        mWriter.flush();
        mWriter.close();
        mEmailReport.setHtml(mHtmlWriter.getBuffer().toString());
        System.out.println("Exiting MimeEmailTarget::finish");
    }

    /**
     * Retrieves an writer for the generator to write HTML text to.
     *
     * @return PrintWriter Printwriter to send HTML text to.
     */
    public PrintWriter getWriter() throws java.io.IOException {
        // Every writer wraps the same StringWriter, so text from earlier calls is kept and new
        // text is appended.
        mWriter = new PrintWriter(mHtmlWriter);

        return mWriter;
    }

    /**
     * Generate an HTML string that is the reference to the logo file.
     *
     * @return String html reference to the logo image file that will be used
     *         with this report.
     */
    public String generateLogoImgString() {
        return "cid:" + mLogoFilename;
    }

    /**
     * Generate an HTML string that is the link to the css file.  The way this
     * string is generated may vary depending on the target implementation.
     *
     * @return String Link to CSS file in HTML form
     */
    public String generateCSSLink() {
        StringBuffer sb = new StringBuffer();

        sb.append("<STYLE TYPE=\"text/css\">\n");
        // The CSS is wrapped in HTML comment markers so mail readers that ignore STYLE do not show
        // it as text.
        sb.append("<!--\n");

        try (InputStream cssStream = HTMLReportCreator.class.getResource("analyzer_report.css").openStream()) {

            int c = -1;
            while ((c = cssStream.read()) != -1) {
                // Each byte is cast to a char, so only single-byte CSS is copied correctly. If the
                // resource is missing, an empty STYLE block is returned.
                sb.append((char)c);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        sb.append("\n-->\n");
        sb.append("</STYLE>\n");

        return sb.toString();
    }

    /**
     * Retrieve the directory that this report will be saved in
     *
     * @return String path to the directory that this report will be saved in.
     */
    public String getTargetDirectory() throws java.io.IOException {
        // Nothing is written to disk for email, so all path getters return null. Callers must not
        // build file paths from them.
        return null;
    }

    /**
     * Retrieve filename of the root, index file.
     *
     * @return String Filename of root, index file.
     */
    public String getRootFileName() {
        return null;
    }
    
    

    /**
     * Method getPathToHTMLFile returns the complete path to the HTML file.
     *
     * @return the complete path to the HTML file
     */
    public String getPathToHTMLFile() {
        return null;
    }

    /**
     * Retrieve the path to the directory for images used by this report.
     *
     * @return String path to directory for reference images.
     */
    public String getImagesPath() {
        return null;
    }

    /**
     * Retrieve the path to the directory for large images used by this report.
     *
     * @return String path to directory for large or full-sized reference images.
     */
    public String getLargeImagesPath() {
        return null;
    }

    /**
     * Retrieve the path (relative to the directory the HTML root file
     * is located in) to the directory for images used by this report
     *
     * @return String Path to the directory for images used by this report
     * relative to the directory the root HTML file is located in.
     */
    public String getImagesDirectory() {
        return null;
    }

    /**
     * Retrieve the path (relative to the directory the HTML root file
     * is located in) to the directory for large images used by this report
     *
     * @return String Path to the directory for large images used by this report
     * relative to the directory the root HTML file is located in.
     */
    public String getLargeImagesDirectory() {
        return null;
    }

    /**
     * Determine whether large images are to be used in report or will
     * thumbnails of the images suffice.
     *
     * @return boolean whether large reference images are to be generated.
     */
    public boolean generateLargeImages() {
        // Returning false keeps callers from asking for large-image paths, which are null here.
        return false;
    }


    /**
     * Add an image to this report.
     *
     * @param aImage The image to embed
     * @param aDirectory The directory (relative to the target directory => path
     * passed to the implementation will look something like
     * "path to target directory"/"aDirectory"/"aFileName."...
     * @param aFileName The filename to use for this image.  If this filename is
     * not unique, the implementation can create a unique filename for this image.
     * @return String Reference (as HTML) to the embedded file
     */
    public String addImage(BufferedImage aImage, String aDirectory,
                           String aFileName) throws Exception {
        String cid = ensureUniqueCid(aFileName);
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        ImageIO.write(aImage, "jpeg", os);
        byte[] bai = os.toByteArray();

        System.out.println("Embedding image: " + cid);
        // The email receives Base64 text bytes, not raw JPEG bytes. The Base64 characters are
        // ASCII, so the default charset does not change them.
        char[] base64byte = Base64Coder.encode(bai);
        mEmailReport.embedImage(new String(base64byte).getBytes(), cid);
        System.out.println("    Done Embedding image: " + cid);

        // Unlike the disk target, the reference is returned without surrounding quotes.
        return "cid:" + cid;
    }

    protected String ensureUniqueCid(String aFilename) {
        StringBuffer sb = new StringBuffer(aFilename);

        for (int i=0; i<sb.length(); i++) {
            char c = sb.charAt(i);

            if (!(((c >= 'a') && (c <= 'z')) ||
                  ((c >= 'A') && (c <= 'Z')))) {
                sb.setCharAt(i, '_');
            }
        }

        aFilename = sb.toString();
        int i=0;
        String filenameToUse = "image";

        // The IDs tried are "image", then "image_0.jpg", "image_1.jpg", and so on, until the email
        // reports one as not in use.
        String cidToUse = filenameToUse;

        while (mEmailReport.cidInUse(cidToUse)) {
            cidToUse = filenameToUse + "_" + (i++) + ".jpg";
        }

        return cidToUse;
    }

    /**
     * Wrapper for JPEG image content
     */
    class JPEGDataSource implements DataSource {
        String mName = null;

        ByteArrayInputStream mByteArrayInputStream = null;

        public JPEGDataSource(String aName, ByteArrayInputStream aStream) {
            mName = aName;
            mByteArrayInputStream = aStream;
        }

        public String getName() {
          return mName;
        }

        public String getContentType() {
            return "image/jpeg";

        }

        public OutputStream getOutputStream() {
            return null;
        }

        /**
         * The same stream is returned on every call, so its content can be read only once.
         */
        public InputStream getInputStream() {
            return mByteArrayInputStream;
        }
    }
}
