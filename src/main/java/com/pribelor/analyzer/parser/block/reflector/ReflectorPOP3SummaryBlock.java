/*
 * Parses the POP3 statistics block through the inherited titled name/value pair logic into
 * ReflectorPOP3SummaryData. The section is added only when that data reports POP3 as used.
 */
package com.pribelor.analyzer.parser.block.reflector;

import com.pribelor.analyzer.data.TitledNameValuePairsData;
import com.pribelor.analyzer.data.reflector.ReflectorPOP3SummaryData;
import com.pribelor.analyzer.tree.ResultDocument;

public class ReflectorPOP3SummaryBlock extends ReflectorTitledNameValuePairBlock {
    public static String FIRST_LINE = "POP3 Statistics";

    public int canParse(String firstLineFromFile) {
        if (firstLineFromFile.indexOf(FIRST_LINE) != -1) {
            return 2;
        }
        return -1;
    }

    protected TitledNameValuePairsData createDestination(String line) {
        return new ReflectorPOP3SummaryData();
    }

    protected void addToDocument(String line, ResultDocument result, TitledNameValuePairsData sectionData) {
        // The downcast relies on the base parse handing back the instance that createDestination
        // built.
        ReflectorPOP3SummaryData data = (ReflectorPOP3SummaryData)sectionData;
        // how do we determine it was relly used?
        if(data.isProtocolUsed()){
            result.addData(sectionData);
        }
    }

}
