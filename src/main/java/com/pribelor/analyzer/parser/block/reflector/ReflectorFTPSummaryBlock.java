/*
 * Parses the FTP statistics block through the inherited titled name/value pair logic into
 * ReflectorFTPSummaryData. The section is added to the document only when that data says FTP was
 * used.
 */
package com.pribelor.analyzer.parser.block.reflector;

import com.pribelor.analyzer.data.TitledNameValuePairsData;
import com.pribelor.analyzer.data.reflector.ReflectorFTPSummaryData;
import com.pribelor.analyzer.tree.ResultDocument;

public class ReflectorFTPSummaryBlock extends ReflectorTitledNameValuePairBlock {
    public static String FIRST_LINE = "FTP Statistics";

    public int canParse(String firstLineFromFile) {
        if (firstLineFromFile.indexOf(FIRST_LINE) != -1) {
            return 2;
        }
        return -1;
    }

    protected TitledNameValuePairsData createDestination(String line) {
        return new ReflectorFTPSummaryData();
    }

    protected void addToDocument(String line, ResultDocument result, TitledNameValuePairsData sectionData) {
        // This downcast relies on the base parse handing back the object that createDestination
        // created.
        ReflectorFTPSummaryData data = (ReflectorFTPSummaryData)sectionData;
        if(data.isProtocolUsed()){
            result.addData(sectionData);
        }
    }

}
