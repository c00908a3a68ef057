/*
 * Parses the CapRepUDP statistics block through the inherited titled name/value pair logic into
 * CapRepUDPSummaryData, and adds the section to the document whenever it holds pairs.
 */
package com.pribelor.analyzer.parser.block.reflector;

import com.pribelor.analyzer.data.TitledNameValuePairsData;
import com.pribelor.analyzer.data.reflector.CapRepUDPSummaryData;
import com.pribelor.analyzer.tree.ResultDocument;

public class CapRepUDPSummaryBlock extends ReflectorTitledNameValuePairBlock {
    public static String FIRST_LINE = "CapRepUDP Statistics";

    public int canParse(String firstLineFromFile) {
        if (firstLineFromFile.indexOf(FIRST_LINE) != -1) {
            return 2;
        }
        return -1;
    }

    protected TitledNameValuePairsData createDestination(String line) {
        return new CapRepUDPSummaryData();
    }

    protected void addToDocument(String line, ResultDocument result, TitledNameValuePairsData sectionData) {
        result.addData(sectionData);
    }



}
