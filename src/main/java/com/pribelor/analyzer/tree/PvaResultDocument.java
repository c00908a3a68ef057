/*
 * Result document whose file type is fixed to PVA_RESULTS_FILE.
 */
package com.pribelor.analyzer.tree;

public class PvaResultDocument extends ResultDocument {
	
	public PvaResultDocument() {
		super(ResultDocument.PVA_RESULTS_FILE);
	}

}
