package com.pribelor.analyzer.automation;

import com.pribelor.analyzer.Embedded;
import com.pribelor.analyzer.StacProperties;
import com.pribelor.analyzer.utilities.FileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;

/**
 * Class that creates an actual Process with Tcl and then executes the Tcl script associated
 * with the test definition.
 *
 */
public class ExecuteTcl extends Thread {

    /**
     *  Holds the definition of the test to be executed.
     */
    protected   TestDefinition mTestDefinition = null;

    /**
     * run() reads the location and invocation from this definition, so both must be set before
     * start().
     */
    public ExecuteTcl( TestDefinition the_test_definition ) {
        mTestDefinition = the_test_definition;
    }

    public static void main(String[] args) {
        TestDefinition test = new TestDefinition();

        test.setName("mySampleTest");
        test.setDescription( "A sample test created by Belfast team." );
        test.setLocation("C:\\source\\caw\\analysis\\apps\\analyzer\\stacTests\\mySampleTest");
        test.setType(TestTypeRegistry.TYPES[0]);
        test.setInvocation("clustered_test.tcl");
        test.setTemplateName("genPaths.rtp");
        test.setEmailAddress("qa.tester@mail.example");

        ExecuteTcl etcl = new ExecuteTcl(test);
        // main returns at once; the JVM stays up until this thread and its non-daemon redirect
        // threads finish.
        etcl.start();
    }

    public void run() {

        try {
            //   Copy the license.xml file from the test's location into the Avalanche license dir.
            //   This indicates to Avalanche what we're allowed to do during this test.
            //

            File license_source = new File( mTestDefinition.getLocation() + File.separator + "license.xml" );

            // The license lands at <commander path>/license/license.xml and is copied before tclsh
            // starts.
            String avalanche_license_dir = StacProperties.getValue(StacProperties.AVALANCHE_COMMANDER_PATH);

           File license_destination = new File( avalanche_license_dir + File.separator + "license" +
                    File.separator + "license.xml" );

            FileUtil.copy( license_source, license_destination );

            //   Execute the commands line that tells Avalanche what to do.
            //
            //   Note -- the initial version uses the name of the invocation script as the test command.
            //   This might change upon further reflection.
            //


            String command[] = new String[2];
            command[0] = "tclsh";
            command[1] = mTestDefinition.getInvocation();

            // The working directory is the test's location; a null environment means the child
            // inherits this one.
            Process p = Runtime.getRuntime().exec( command, null, new File( mTestDefinition.getLocation() ) );

            // Draining both pipes keeps the child from blocking on a full pipe, which would stall
            // waitFor().
            redirectOutput(p);

            //   Wait for it to finish
            //

            p.waitFor();

            Embedded temp_embedded = null;

            //   If we have an Embedded object that we've just loaded the results in, then
            //   it's time to send out some reports.  If we're generating the report via
            //   a template, then we'll include the output.  Otherwise, we'll just send
            //   out the report using the default formatting.
            //

            if ( temp_embedded != null && mTestDefinition.getEmailAddress() != null &&
                mTestDefinition.getEmailAddress().length() != 0 ) {

                if ( mTestDefinition.getTemplateName() != null &&
                    mTestDefinition.getTemplateName().length() != 0 )  {
                    temp_embedded.sendReportAsEmail( mTestDefinition.getEmailAddress(),
                        mTestDefinition.getTemplateName(), null );
                } else {
                    temp_embedded.sendReportAsEmail( mTestDefinition.getEmailAddress() );
                }
            }
        } catch (Exception e) {
            // Failures are only printed; no status reaches whoever started the thread.
            e.printStackTrace();
        }
    }

    //   Echoes the process's error and standard output to the console.
    //   TODO:  Consider writing an additional version which sends stream redirection
    //          contents to an email address.
    //

   protected void redirectOutput(Process p) throws IOException {
        // No target stream is given, so lines go only to standard output, prefixed "ERR>" or
        // "OUT>".
        StreamRedirecter t1 = new StreamRedirecter(p.getErrorStream(), "ERR");
        StreamRedirecter t2 = new StreamRedirecter(p.getInputStream(), "OUT");
        t1.start();
        t2.start();
    }


    /**
     * This version also echoes every line to standard output with its tag; the OutputStream target
     * is optional.
     */
    class StreamRedirecter extends Thread {
        InputStream is;
        String type;
        OutputStream os;

        StreamRedirecter(InputStream is, String type) {
            this(is, type, (OutputStream) null);
        }

        StreamRedirecter(InputStream is, String type, OutputStream redirect) {
            this.is = is;
            this.type = type;
            this.os = redirect;
        }

        public void run() {
            try {
                PrintWriter pw = null;
                if (os != null) {
                    pw = new PrintWriter(os);
                }
                InputStreamReader isr = new InputStreamReader(is);
                BufferedReader br = new BufferedReader(isr);
                String line = null;
                while ( (line = br.readLine()) != null) {
                    if (pw != null) {
                        pw.println(line);
                    }
                    // For example, an error line "x" prints as "ERR>x".
                    System.out.println(type + ">" + line);
                }
                if (pw != null) {
                    pw.flush();
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
    }


}
