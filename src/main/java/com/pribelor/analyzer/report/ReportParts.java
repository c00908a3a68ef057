package com.pribelor.analyzer.report;

/**
 * Central location for all the strings that identify parts of a report that can be
 * added. These strings are used to store what the user wants in a report.
 */
public class ReportParts {
    /**
     * the string used to persist the contents of the top level summary
     */
    public static final String TOP_LEVEL_SUMMARY = "top level summary";
    /**
     * the string used to persist the contents of the user profile urls
     */
    public static final String USER_PROFILE_URLS = "url list";
}
