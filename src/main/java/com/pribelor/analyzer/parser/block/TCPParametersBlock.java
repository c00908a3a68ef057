/*
 * Recognizes the TCP parameters block and files the name/value pairs parsed by
 * GenericTitledNameValuePairBlock under the document's test specification data, keyed by the
 * block's first line.
 */
package com.pribelor.analyzer.parser.block;

import com.pribelor.analyzer.data.TitledNameValuePairsData;
import com.pribelor.analyzer.tree.ResultDocument;

public class TCPParametersBlock extends GenericTitledNameValuePairBlock {

    public TCPParametersBlock() {
        super();
    }

    @Override
    public int canParse(String line) {
        if (line.indexOf("TCP Parameters") != -1)
            return 1;
        return -1;
    }

    @Override
    protected void addToDocument(String firstLine, ResultDocument doc, TitledNameValuePairsData data) {
        doc.addTestSpecificationData(firstLine, data);
    }

}
