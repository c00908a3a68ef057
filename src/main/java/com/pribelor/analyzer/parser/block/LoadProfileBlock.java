/*
 * Uses the inherited titled name-value parsing for lines containing "Load Profile", storing the
 * result as LoadProfileData.
 */
package com.pribelor.analyzer.parser.block;

import com.pribelor.analyzer.data.LoadProfileData;
import com.pribelor.analyzer.data.TitledNameValuePairsData;
import com.pribelor.analyzer.tree.ResultDocument;

public class LoadProfileBlock extends GenericTitledNameValuePairBlock {

    public int canParse(String line) {
        if (line.indexOf("Load Profile") != -1) return 1;
        return -1;
    }

    protected TitledNameValuePairsData createDestination(String line) {
        return new LoadProfileData();
    }

    /**
     * Replaces any parsed title with "Global Load Profile" and files the data under the given key.
     * It then uses the profile's start value as the document display name; the cast relies on
     * createDestination returning LoadProfileData.
     */
    protected void addToDocument(String line, ResultDocument doc, TitledNameValuePairsData data) {
        data.setTitle("Global Load Profile");
        doc.addTestSpecificationData(line, data);
        doc.setDisplayName(((LoadProfileData) data).getStart());
    }

}
