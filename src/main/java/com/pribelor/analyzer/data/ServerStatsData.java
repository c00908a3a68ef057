package com.pribelor.analyzer.data;

/**
 * ServerStatsData is a generic spreadsheet class whose data type
 * is given when it is constructed.
 * 
 */
public class ServerStatsData extends TitledSpreadsheetData {
	
	/**
	 * Set per instance by the constructor, so one class serves several table types.
	 */
	private String DATATYPE = "";

	public ServerStatsData(String datatype) {
		super();
		DATATYPE = datatype;
	}

	public String getType() {
		return DATATYPE;
	}


}
