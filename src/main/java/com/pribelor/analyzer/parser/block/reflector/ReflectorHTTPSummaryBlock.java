/*
 * Parses the HTTP statistics block through the inherited titled name/value pair logic into
 * ReflectorHTTPSummaryData. The section is added to the document only when the data reports the
 * protocol as used.
 */
package com.pribelor.analyzer.parser.block.reflector;

import com.pribelor.analyzer.data.TitledNameValuePairsData;
import com.pribelor.analyzer.data.reflector.ReflectorHTTPSummaryData;
import com.pribelor.analyzer.tree.ResultDocument;

public class ReflectorHTTPSummaryBlock extends ReflectorTitledNameValuePairBlock {
    public static String FIRST_LINE = "HTTP Statistics";

    public int canParse(String firstLineFromFile) {
        if (firstLineFromFile.indexOf(FIRST_LINE) != -1) {
            return 2;
        }
        return -1;
    }

    protected TitledNameValuePairsData createDestination(String line) {
        return new ReflectorHTTPSummaryData();
    }

    protected void addToDocument(String line, ResultDocument result, TitledNameValuePairsData sectionData) {
        // The downcast holds because the base parse always passes the object that
        // createDestination returned.
        ReflectorHTTPSummaryData data = (ReflectorHTTPSummaryData)sectionData;
        // how do we determine it was relly used?
        if(data.isProtocolUsed()){
            result.addData(sectionData);
        }
    }

}
