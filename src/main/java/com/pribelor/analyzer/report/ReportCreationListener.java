package com.pribelor.analyzer.report;

/**
 * Implemented by code that acts once a report file is written; it receives that file's name.
 */
public interface ReportCreationListener {

    /**
     * This is called once the report has been created. It passes
     * in the name of the report file that was created.
     *
     * @param reportName the name of the newly created report file
     */
    public void reportCreationDone(String reportName);
}
