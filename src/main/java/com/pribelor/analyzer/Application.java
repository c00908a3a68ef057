/*
 * Starts the desktop analyzer. The constructor creates the main frame, registers it with Embedded
 * as the parent frame and shows a splash screen. main then sets the look and feel, runs the
 * preference start-up check and calls init to size, place and show the frame. After that, system
 * properties decide whether to reopen the most recent file and how many sample result files to
 * parse. getMainFrame reads the frame back from Embedded, so the constructor must run before
 * anything that needs it.
 */
package com.pribelor.analyzer;

import com.pribelor.analyzer.components.SplashScreen;
import com.pribelor.analyzer.parser.ResultsParser;
import com.pribelor.analyzer.pdf.ReportCreator;
import com.pribelor.analyzer.remote.MessageServer;
import com.pribelor.analyzer.report.ReportContentsTree;
import com.pribelor.analyzer.report.ReportCreationListener;
import com.pribelor.analyzer.tree.ResultDocument;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.UIManager;

public class Application
{
    public static final  boolean          USE_MULTIPLE_THREADS         = true;

    private static final String           PRODUCT_NAME_PROPERTY_STRING = "productName";

    /**
     * Holds about two megabytes (a million two-byte chars) from class load until freeReserve drops
     * the reference.
     */
    private static       char []          mReservedMemory              = new char[1000000];

    /**
     * Drops the reserve and asks for a garbage collection. After the first call the field is null,
     * so later calls do nothing.
     */
    static public void freeReserve ()
    {
        if (mReservedMemory != null) {
            mReservedMemory = null;
            System.gc ();
        }
    }

    static public AnalyzerFrame getMainFrame ()
    {
        // Returns null when no parent frame is registered or when it is not an AnalyzerFrame, so a
        // call made before the constructor has run gets null.
        return Embedded.getParentFrame () instanceof AnalyzerFrame ? (AnalyzerFrame) Embedded.getParentFrame () : null;
    }

    static public String getApplicationName ()
    {
        ResourceBundle aboutPack = ResourceBundle.getBundle ("com.pribelor.analyzer.about", Locale.getDefault ());
        return aboutPack.getString (PRODUCT_NAME_PROPERTY_STRING);
    }

    public Application ()
    {
        // The frame is registered before the splash screen is built, so getMainFrame returns it
        // from here on.
        AnalyzerFrame frame = new AnalyzerFrame ();
        Embedded.setParentFrame (frame);

        new SplashScreen (frame, "AboutBoxGraphic.jpg", 3000);
    }

    public void init ()
    {
        // Needs the constructor to have registered an AnalyzerFrame; otherwise frame is null and
        // the next call throws NullPointerException.
        AnalyzerFrame frame = getMainFrame ();

        frame.init ();

        Dimension screenDim = Toolkit.getDefaultToolkit ().getScreenSize ();
        Dimension frameDim  = frame.getSize ();

        // getSize returns a copy, so clamping frameDim changes only the centring arithmetic below
        // and does not resize the frame.
        if (frameDim.height > screenDim.height) frameDim.height = screenDim.height;
        if (frameDim.width  > screenDim.width ) frameDim.width  = screenDim.width;

        Point framePos = frame.getLocation ();
        // Only a position past the right or bottom screen edge triggers re-centring. On a 1280x800
        // screen, a 1400x700 frame at x=1500 is clamped to 1280 wide and moved to (0, 50).
        if ((framePos.x > screenDim.width) || 
            (framePos.y > screenDim.height)) {
            frame.setLocation ((screenDim.width  - frameDim.width ) / 2,
                               (screenDim.height - frameDim.height) / 2);
        }
        frame.setVisible (true);
    }

    // Main entry point
    static public void main (String[] args)
    {
        // Constructing the Application first registers the frame, so getMainFrame returns it on
        // the next line.
        Application    application = new Application ();
        AnalyzerFrame  frame       = Application.getMainFrame ();

        try {
            // mrj.version marks the Mac OS X runtime. Both branches install the system look and
            // feel, but only the Mac branch also moves menus to the screen menu bar. A failure is
            // printed and start-up continues.
            if (System.getProperty ("mrj.version") != null) {
                // mac OS X - to get rid of menu outline boxes
                System.setProperty ("apple.laf.useScreenMenuBar"     , "true");
                System.setProperty ("com.apple.macos.useScreenMenuBar", "true");

                // mac OS X - to turn on system look and feel
                UIManager.setLookAndFeel (UIManager.getSystemLookAndFeelClassName ());
            }
            else {
                // pc, other java lnf
                UIManager.setLookAndFeel (UIManager.getSystemLookAndFeelClassName ());
            }
        }
        catch (Exception exception) {
            exception.printStackTrace ();
        }

        PreferenceKeys.performStartupCheck ();

        application.init ();

        /**
         * Listen for any incoming messages from other instances of ourself 
         * and then use that information to decide how we should behave.
         */
        MessageServer messageServer = new MessageServer ();

        ResultDocument mainDocument = null;

        // Sample result files used while debugging.
        String [] dbArray  = {"c:\\caw\\db1_021004_174120.csv"               ,
                              "c:\\caw\\db1_021004_174120-rt.csv"            ,
                              "c:\\caw\\kim_test_020115_112633.csv"          ,
                              "c:\\caw\\kim_test_020115_112633-rt.csv"       ,
                              "c:\\caw\\SmtpRelay_020731_172349.csv"         ,
                              "c:\\caw\\SmtpRelay_020731_172349-rt.csv"      ,
                              "c:\\caw\\reflector\\echo_020905_102418.csv"   ,
                              "c:\\caw\\reflector\\echo_020905_102418-rt.csv",
                              "c:\\caw\\all_protocols_take2-rt.csv"          ,
                              "c:\\caw\\all_protocols_take2.csv"             ,
                              "c:\\caw\\all_protocols-rt.csv"                ,
                              "c:\\caw\\all_protocols.csv"                   ,
                              "c:\\caw\\hybrid_ftp_rtsp.csv"                 ,
                              "c:\\caw\\hybrid_rt.csv"                       ,
                              "c:\\caw\\lee_all_protocol_020311_095841.csv"  ,
                              "c:\\caw\\CawMaxBandwidth_020412_114012.csv"   ,
                              "c:\\caw\\Icaros_FTP_Test_020314_050400.csv"   ,
                              "c:\\caw\\Icaros_FTP_Test_020314_050400-rt.csv",
                              "c:\\caw\\streaming-stress-40k_020122_122610.csv",
                              "c:\\caw\\streaming-stress-40k_020122_122610-rt.csv"   };

        // Integer.getInteger gives 0 when the property is absent or not a number, which skips the
        // loading block. Boolean.getBoolean is true only for the text "true", ignoring case.
        int    maxLoops  = Integer.getInteger ("com.pribelor.analyzer.fileOpenCount", 0).intValue ();
        boolean openLastRecent = Boolean.getBoolean( "com.pribelor.analyzer.openLastRecent" );
        System.out.println( "OpenLastRecent: " + openLastRecent );
        if( openLastRecent )
        {
            frame.openLastRecent();
        }

        if ((0  < maxLoops) ||    // Just load a few results to make code
            (-1 == maxLoops)) {   // a little easier to debug. Or if (-1) then load them all.

            // With -1 every entry in dbArray is parsed; a positive n parses the first n entries.
            if (-1 == maxLoops) maxLoops = dbArray.length;

            for (int index = 0; index < maxLoops; ++index) {
                // Each file is parsed inside its own try, so a failure is printed and the loop
                // goes on. mainDocument keeps the last successful result, or null if none
                // succeeded.
                try {
                    File resultFile  = new File (dbArray[index]);

                    mainDocument = ResultsParser.parseFile (resultFile, frame.getDocumentList (), null);
                } catch (Exception ex) {
                    ex.printStackTrace ();
                }
            }

            if (Application.getMainFrame () != null) {
                Application.getMainFrame ().selectDocument (mainDocument);
            }

            boolean autoReportAndQuit = false;
            if (autoReportAndQuit && (mainDocument != null)) {

                ReportContentsTree tree = ReportContentsTree.createFromDocument (mainDocument);

                ReportCreationListener creationListener = new ReportGenerated ();

                ReportCreator.generatePDFReport (frame.getDocumentList           (), 
                                                 tree.getSelectedDocumentItems   (),  
                                                 new File (mainDocument.getDocumentName () + ".pdf"), 
                                                 creationListener);
            }
        }
    }

    /**
     * Runs when a report is finished: it launches an external viewer with the report path appended
     * to the command string. A launch failure is only printed.
     */
    static class ReportGenerated implements ReportCreationListener
    {
        public void reportCreationDone (String  reportPath)
        {
            try {
                Runtime.getRuntime ().exec ("c:\\Program Files\\Adobe\\Acrobat 5.0\\Reader\\AcroRd32.exe " + reportPath);
            }
            catch (IOException ex) {
                ex.printStackTrace ();
            }
        }
    }
}
