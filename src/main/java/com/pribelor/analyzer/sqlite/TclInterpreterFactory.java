/*
 * Holds one Tcl Interp per JVM. Loading the class loads the sJava native library. initSwank
 * creates the interpreter and sources initSwank.tcl, and getInterpreter then sources paf.tcl once
 * before returning it. Both methods synchronize on the class, so callers racing for the first
 * interpreter wait until both scripts have run.
 */
package com.pribelor.analyzer.sqlite;

import com.jalririx.tc.core.log.Log;

import tcl.lang.Interp;
import tcl.lang.TclException;

public class TclInterpreterFactory {

    static {

        try {
            // A missing library is only logged, so the class still initializes.
            System.loadLibrary("sJava");
        } catch (UnsatisfiedLinkError exc) {

            Log.error("can't find the sJava library: " + exc);
        }

    }
    private static Interp interpreter;
    private static boolean bIsTclInterpLoad = false;

    private TclInterpreterFactory() {
    }

    /**
     * Return the one instance of the interpreter for this JVM. This method will
     * initialize the scripting interface.
     * 
     * @return The one interpreter for this JVM.
     */
    public static synchronized Interp getInterpreter() {

        if (!bIsTclInterpLoad) {
            
            // Makes sure the interpreter exists and initSwank.tcl has run before paf.tcl is
            // sourced.
            initSwank();
            
            // Init our Tcl elements
            Thread initThread = new Thread() {

                @Override
                public void run() {

                    try {

                        // The script runs on a separate thread, but the caller blocks on join, so
                        // getInterpreter normally returns only after the script has finished or
                        // failed.
                        interpreter.eval("source paf.tcl");

                    } catch (TclException detail) {

                        // Script errors are logged with Tcl's errorInfo trace rather than thrown,
                        // so callers still get the interpreter.
                        Log.error("Error while initializing: " + detail);

                        try {

                            Log.error("Tcl errorInfo: "
                                    + interpreter.getVar("errorInfo", 0));
                        } catch (TclException errItp) {

                            Log.error("Problem fetching the errorInfo");
                        }
                    }
                }
            };
            initThread.start();

            try {

                initThread.join();

            } catch (InterruptedException ex) {

                Log.debug("Interrupted waiting for script initialization");
            }
        }

        // Set even when paf.tcl failed or the wait was interrupted, so the script is never sourced
        // twice.
        bIsTclInterpLoad = true;

        return interpreter;
    }

    /**
     * Setup the scripting interface.
     */
    public static synchronized void initSwank() {

        // Only the first call creates the interpreter and sources initSwank.tcl; later calls
        // return at once.
        if (interpreter == null) {

            interpreter = new Interp();

            // Init our Tcl elements
            try {

                interpreter.eval("source initSwank.tcl");

            } catch (TclException detail) {

                Log.error("Error while initializing: " + detail);

                try {

                    Log.error("Tcl errorInfo: "
                            + interpreter.getVar("errorInfo", 0));

                } catch (TclException errItp) {
                    Log.error("Problem fetching the errorInfo");
                }
            }
        }
    }
}
