package com.pribelor.analyzer.help;

/**
 * A class for statically holding the mappings for various content ID's that
 * are used by the application
 */
public class STCResultsViewerHelpMap {
    /**
     * Each constant is a map ID meant to be passed to HelpAction, which hands it to RH_ShowHelp.
     */
    public final static int ANALYZER_MENUS = 100;
    public final static int APPLYING_TEMPLATES = 101;
    public final static int CUSTOM_QUERIES = 102;
    public final static int NAVIGATING_THE_RESULTS = 103;
    public final static int OPENING_A_FILE = 104;
    public final static int OPENING_A_FOLDER = 105;
    public final static int REPORTING = 106;
    public final static int CREATE_GRAPH = 107;
    public final static int WELCOME = 108;
   }
