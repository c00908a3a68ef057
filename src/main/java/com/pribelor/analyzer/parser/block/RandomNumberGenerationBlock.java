/*
 * Claims any line containing "Random Number Generation". The pairs, parsed by
 * GenericTitledNameValuePairBlock, are filed as test specification data under the given name.
 */
package com.pribelor.analyzer.parser.block;

import com.pribelor.analyzer.data.TitledNameValuePairsData;
import com.pribelor.analyzer.tree.ResultDocument;

public class RandomNumberGenerationBlock extends GenericTitledNameValuePairBlock {
	public int canParse(String line) {
		if (line.indexOf("Random Number Generation") != -1) {
			return 1;
		}

		return -1;
	}

	protected void addToDocument(String name, ResultDocument document, TitledNameValuePairsData data) {
		document.addTestSpecificationData(name, data);
	}
}
