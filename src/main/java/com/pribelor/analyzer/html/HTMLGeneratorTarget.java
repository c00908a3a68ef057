package com.pribelor.analyzer.html;

import java.awt.image.BufferedImage;
import java.io.PrintWriter;

/**
 *
 * By using this interface, the HTMLReportCreator can target different forms
 * of output, such as html files on disk or
 * email messages (MIME format).
 */
public interface HTMLGeneratorTarget {
    /**
     * Lets the target implementation know that we are about to begin,
     * in case it needs to do anything.
     */
    public void init() throws java.io.IOException;


    /**
     * Lets the target implementation know that we are done generating an
     * HTML report.
     */
    public void finished();

    /**
     * Retrieves an writer for the generator to write HTML text to.
     *
     * @return PrintWriter Printwriter to send HTML text to.
     */
    public PrintWriter getWriter() throws java.io.IOException;

    /**
     * Generate an HTML string that is the reference to the logo file.
     *
     * @return String html reference to the logo image file that will be used
     *         with this report.
     */
    public String generateLogoImgString();

    /**
     * Generate an HTML string that is the link to the css file.  The way this
     * string is generated may vary depending on the target implementation.
     *
     * @return String Link to CSS file in HTML form
     */
    public String generateCSSLink();

    /**
     * Retrieve the directory that this report will be saved in
     *
     * @return String path to the directory that this report will be saved in.
     */
    public String getTargetDirectory() throws java.io.IOException;

    /**
     * Retrieve filename of the root, index file.
     *
     * @return String Filename of root, index file.
     */
    public String getRootFileName();



    /**
     * Method getPathToHTMLFile returns the complete path to the HTML file.
     *
     * @return the complete path to the HTML file
     */
    public String getPathToHTMLFile();

    /**
     * Retrieve the path to the directory for images used by this report.
     *
     * @return String path to directory for reference images.
     */
    public String getImagesPath();

    /**
     * Retrieve the path (relative to the directory the HTML root file
     * is located in) to the directory for images used by this report
     *
     * @return String Path to the directory for images used by this report
     * relative to the directory the root HTML file is located in.
     */
    public String getImagesDirectory();

    /**
     * Retrieve the path to the directory for large images used by this report.
     *
     * @return String path to directory for large or full-sized reference images.
     */
    public String getLargeImagesPath();

    /**
     * Retrieve the path (relative to the directory the HTML root file
     * is located in) to the directory for large images used by this report
     *
     * @return String Path to the directory for large images used by this report
     * relative to the directory the root HTML file is located in.
     */
    public String getLargeImagesDirectory();

    /**
     * Determine whether large images are to be used in report or will
     * thumbnails of the images suffice.
     *
     * @return boolean whether large reference images are to be generated.
     */
    public boolean generateLargeImages();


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
                           String aFileName) throws Exception;


}
