/*
 * Spreadsheet data with four string properties (frame size, processing model, refFile, degFile),
 * held by plain setters and getters and null until set.
 */
package com.pribelor.analyzer.data;

import java.util.ArrayList;

public class PvaResultsData extends TitledSpreadsheetData {

	private String frameSize;
	private String processingModel;
	private String refFile;
	private String degFile;

	public void setFrameSize(String frameSize) {
		this.frameSize = frameSize;
	}

	public void setProcessingModel(String processingModel) {
		this.processingModel = processingModel;
	}

	public void setRefFile(String refFile) {
		this.refFile = refFile;
	}

	public void setDegFile(String degFile) {
		this.degFile = degFile;
	}

	public String getFrameSize() {
		return frameSize;
	}

	public String getProcessingModel() {
		return processingModel;
	}

	public String getRefFile() {
		return refFile;
	}

	public String getDegFile() {
		return degFile;
	}

	public ArrayList getHeaders() {
		// Returns the inherited mHeaders list itself, not a copy, so a caller's changes affect
		// this object.
		return mHeaders;
	}
}
