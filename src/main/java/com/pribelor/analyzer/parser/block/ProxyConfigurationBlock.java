/*
 * Claims any line containing "Proxy Configuration". The resulting pairs, parsed by
 * GenericTitledNameValuePairBlock, are filed as test specification data under the given name.
 */
package com.pribelor.analyzer.parser.block;

import com.pribelor.analyzer.data.TitledNameValuePairsData;
import com.pribelor.analyzer.tree.ResultDocument;

public class ProxyConfigurationBlock extends GenericTitledNameValuePairBlock {
	public int canParse(String line) {
		if (line.indexOf("Proxy Configuration") != -1) {
			return 1;
		}

		return -1;	}

	protected void addToDocument(String name, ResultDocument document, TitledNameValuePairsData data) {
		document.addTestSpecificationData(name, data);	}
}
