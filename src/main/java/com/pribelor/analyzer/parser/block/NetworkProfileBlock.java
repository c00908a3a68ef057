/*
 * Applies the inherited titled name-value parsing to lines containing "Network Profile" and files
 * the result as test-specification data under the key passed to addToDocument.
 */
package com.pribelor.analyzer.parser.block;

import com.pribelor.analyzer.data.TitledNameValuePairsData;
import com.pribelor.analyzer.tree.ResultDocument;

public class NetworkProfileBlock extends GenericTitledNameValuePairBlock {

    public int canParse(String line) {
        if (line.indexOf("Network Profile") != -1) return 1;
        return -1;
    }

    protected void addToDocument(String line, ResultDocument doc, TitledNameValuePairsData data) {
        doc.addTestSpecificationData(line, data);
    }

}
