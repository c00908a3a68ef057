package com.pribelor.analyzer.html;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.URL;

import javax.imageio.ImageIO;

/**
 *
 * This class is an implementation of the HTMLGeneratorTarget which
 * generates a folder on disk to contain all of the generated data for
 * a report (index.html, graphs, css file, reference images, and logo images).
 */
public class DiskFolderTarget implements HTMLGeneratorTarget {
    /**
     * Directory within the target directory containing images used by the report
     */
    public final static String IMAGES_DIRECTORY = "images";

    /**
     * Directory within the target directory containing large version of the graphs
     */
    public final static String LARGE_GRAPHS_DIRECTORY = "large_graphs";

    /**
     * Filename of the root, index file.
     */
    public final static String ROOT_FILE = "index.html";

    /**
     * Directory that the report will be created in
     */
    protected File mTargetDirectory = null;

    /**
     * Path to the index file
     */
    protected String mIndexFilePath = null;

    /**
     * Path to the directory containing reference images
     */
    protected String mImagesPath = null;

    /**
     * Path to the directory containing large graph images
     */
    protected String mLargeGraphPath = null;

    /**
     * Name of the logo file to use
     */
    protected String mLogoFilename = "logo_small.gif";

    /**
     * Print Writer for writing the generated html text to.
     */
    protected PrintWriter mWriter = null;

    /**
     * Constructor
     *
     * @param aTargetDirectory Directory to use
     */
    public DiskFolderTarget(File aTargetDirectory) {
        mTargetDirectory = aTargetDirectory;
    }

    /**
     * Lets the target implementation know that we are about to begin,
     * in case it needs to do anything.
     */
    public void init() throws java.io.IOException {
        // Both paths end in a separator so file names can be appended directly. getImagesPath and
        // getLargeImagesPath return null until init has run.
        mImagesPath = getTargetDirectory() + File.separator + IMAGES_DIRECTORY +
                      File.separator;

        File imagesDir = new File(mImagesPath);
        if (!imagesDir.exists()) {
            // mkdir creates only the last level, so the target directory itself must already
            // exist.
            imagesDir.mkdir();
        }

        mLargeGraphPath = getTargetDirectory() + File.separator +
                          LARGE_GRAPHS_DIRECTORY + File.separator;

        File largeImagesDir = new File(mLargeGraphPath);
        if (!largeImagesDir.exists()) {
            largeImagesDir.mkdir();
        }


        // copy logo file to images directory
        URL logoURL = ClassLoader.getSystemResource(mLogoFilename);
        // The logo is found at the classpath root through the system class loader.
        String logoText = mImagesPath + mLogoFilename;
        // copyFile prints failures instead of throwing them, so init still completes when the logo
        // or CSS resource is missing.
        copyFile(logoURL, new File(logoText));

        // copy css file to main directory
        URL cssURL = HTMLReportCreator.class.getResource("analyzer_report.css");
        // The CSS is found relative to HTMLReportCreator's package, not at the classpath root.
        String cssFileName = getTargetDirectory() + File.separator +
                             "analyzer_report.css";
        copyFile(cssURL, new File(cssFileName));
    }

    /**
     * Lets the target implementation know that we are done generating an
     * HTML report.
     */
    public void finished() {
        // getWriter must have been called first, because mWriter is set only there.
        mWriter.close();
    }

    /**
     * Retrieves an writer for the generator to write HTML text to.
     *
     * @return PrintWriter Printwriter to send HTML text to.
     */
    public PrintWriter getWriter() throws java.io.IOException {
        // Each call opens a new writer that truncates index.html. getPathToHTMLFile returns null
        // until this has run.
        mIndexFilePath = getTargetDirectory() + File.separator + ROOT_FILE;
        File htmlFile = new File(mIndexFilePath);
        mWriter = new PrintWriter(new FileWriter(htmlFile));

        return mWriter;
    }

    /**
     * Generate an HTML string that is the link to the css file.  The way this
     * string is generated may vary depending on the target implementation.
     *
     * @return String Link to CSS file in HTML form
     */
    public String generateCSSLink() {
        // The relative href matches the CSS copied into the report root by init.
        return "<link rel=\"stylesheet\" type=\"text/css\" " +
               "title=\"default\" href=\"analyzer_report.css\">";
    }

    /**
     * Generate an HTML string that is the reference to the logo file.
     *
     * @return String html reference to the logo image file that will be used
     *         with this report.
     */
    public String generateLogoImgString() {
        // This relative path assumes IMAGES_DIRECTORY is "images" and index.html is in the target
        // directory.
        return "images/" + mLogoFilename;
    }

    /**
     * Retrieve the directory that will hold the report
     *
     * @return String Path to the directory that will hold the report
     */
    public String getTargetDirectory() throws java.io.IOException {
        return mTargetDirectory.getCanonicalPath();
    }

    /**
     * Retrieve filename of the root, index file.
     *
     * @return String Filename of root, index file.
     */
    public String getRootFileName() {
        return ROOT_FILE;
    }


    /**
     * Method getPathToHTMLFile returns mIndexFilePath
     *
     * @return the path to the HTML File
     */
    public String getPathToHTMLFile() {
        return mIndexFilePath;
    }

    /**
     * Retrieve the path to the directory for images used by this report
     *
     * @return String Path to the directory for images used by this report
     */
    public String getImagesPath() {
        return mImagesPath;
    }

    /**
     * Retrieve the path (relative to the directory the report HTML file
     * is located in) to the directory for images used by this report
     *
     * @return String Path to the directory for images used by this report
     * relative to the directory the report HTML file is located in.
     */
    public String getImagesDirectory() {
        return IMAGES_DIRECTORY;
    }

    /**
     * Retrieve the path to the directory for large images used by this report
     *
     * @return String Path to the directory for large images used by this report
     */
    public String getLargeImagesPath() {
        return mLargeGraphPath;
    }

    /**
     * Retrieve the path (relative to the directory the report HTML file
     * is located in) to the directory for large images used by this report
     *
     * @return String Path to the directory for large images used by this report
     * relative to the directory the report HTML file is located in.
     */
    public String getLargeImagesDirectory() {
        return LARGE_GRAPHS_DIRECTORY;
    }

    /**
     * returns true because large images are to be generated for this target,
     * so thumbnailimages will be used in the report.
     *
     * @return boolean - should large images be generated
     */
    public boolean generateLargeImages() {
        return true;
    }

    /**
     * Add an image to this report.
     *
     * @param aImage The image to embed
     * @param aDirectory The directory (relative to the target directory => path
     * passed to the implementation will look something like
     * "path to target directory"/"aDirectory"/"aFileName"...
     * if aDirectory was "images" and aFileName was "myfile", the embedded
     * path and filename relative to the index file would look like
     * "images/myfile.jpg".
     * @param aFileName The filename to use for this image.  If this filename is
     * not unique, the implementation can create a unique filename for this image.
     * @return String Reference (as HTML) to the embedded file
     */
    public String addImage(BufferedImage aImage, String aDirectory,
                           String aFileName) throws Exception {

        // aDirectory must already exist under the target directory. init creates only the images
        // and large_graphs folders.
        String path = getTargetDirectory() + File.separator + aDirectory +
                      File.separator;

        String uniqueFileName = ensureUniqueFilename(path, aFileName);
        String fullFilePath = path + uniqueFileName;

        ImageIO.write(aImage, "jpeg", new File(fullFilePath));

        // The quotes are included so the result can be placed straight into an HTML attribute. '/'
        // is used because this is a URL path, not a file path.
        return "\"" + aDirectory + "/" + uniqueFileName + "\"";
    }

    // Get a unique filename and return it
    protected String ensureUniqueFilename(String aPath, String aFileName) {
        // Every character that is not an ASCII letter, including digits and dots, becomes an
        // underscore, so "CPU load 2" becomes "CPU_load__".
        StringBuffer sb = new StringBuffer(aFileName);

        for (int i=0; i<sb.length(); i++) {
            char c = sb.charAt(i);

            if (!(((c >= 'a') && (c <= 'z')) ||
                  ((c >= 'A') && (c <= 'Z')))) {
                sb.setCharAt(i, '_');
            }
        }

        aFileName = sb.toString();
        int i=0;
        boolean fileExists = true;
        String filePath = null;
        String filenameToUse = null;

        // i is incremented before the suffix is built, so the names tried are "x.jpg", then
        // "x_2.jpg", "x_3.jpg", and so on. "x_1.jpg" is never used.
        while (fileExists) {
            if (i++ == 0) {
                filenameToUse = aFileName + ".jpg";
            } else {
                filenameToUse = aFileName + "_" + i + ".jpg";
            }

            filePath = aPath + filenameToUse;

            File f = new File(filePath);
            fileExists = f.exists();
        }

        return filenameToUse;
    }

    /**
     * Errors are printed, not thrown, and a partly written target file may be left behind.
     */
    protected void copyFile(URL aSourceUrl, File aTargetFile) {
        InputStream is = null;
        FileOutputStream os = null;

        try {
            is = aSourceUrl.openStream();
            os = new FileOutputStream(aTargetFile);

            byte[] bytes = new byte[1024];
            int length = 0;

            // Only length bytes are written, because a read may fill less than the 1024-byte
            // buffer.
            while ((length = is.read(bytes)) != -1) {
                os.write(bytes, 0, length);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Each stream is closed in its own try, so a failure closing the input still lets the
            // output be closed.
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {}

            try {
                if (os != null) {
                    os.close();
                }
            } catch (Exception e) {}
        }
    }
}
