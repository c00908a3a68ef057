/*
 * Describes one test protocol by its name and by the column names and counts that bound its block
 * in the user-profile and realtime tables, plus error columns and labels.
 */
package com.pribelor.analyzer.data;

import java.io.Serializable;

public interface TestProtocol extends Serializable
{
	public String getProtocolName();

	public String getUserProfileFirstColumn();

	public String getUserProfileLastColumn();

	public int getUserProfileFirstColumnCount();

	public String getRealtimeFirstColumn();

	public String getRealtimeLastColumn();

	public int getRealtimeFirstColumnCount();

	public String[] getUserProfileErrorColumns();

	public String getUserProfileNoErrorsLabel();

	public String getUserProfileErrorsChartTitle();

	public String[] getRealtimeErrorColumns();

	public String getRealtimeErrorsSeriesLabel();
}
