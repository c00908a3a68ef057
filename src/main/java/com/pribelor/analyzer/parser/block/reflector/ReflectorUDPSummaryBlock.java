/*
 * Parses the application-level UDP statistics block through the shared titled name/value pair
 * logic into ReflectorUDPSummaryData. The section is added to the document with no usage check
 * whenever it holds pairs.
 */
package com.pribelor.analyzer.parser.block.reflector;

import com.pribelor.analyzer.data.TitledNameValuePairsData;
import com.pribelor.analyzer.data.reflector.ReflectorUDPSummaryData;
import com.pribelor.analyzer.tree.ResultDocument;

public class ReflectorUDPSummaryBlock extends ReflectorTitledNameValuePairBlock {
    public static String FIRST_LINE = "UDP Statistics (Application)";

    public int canParse(String firstLineFromFile) {
        if (firstLineFromFile.indexOf(FIRST_LINE) != -1) {
            return 2;
        }
        return -1;
    }

    protected TitledNameValuePairsData createDestination(String line) {
        return new ReflectorUDPSummaryData();
    }

    protected void addToDocument(String line, ResultDocument result, TitledNameValuePairsData sectionData) {
            result.addData(sectionData);
    }

}
