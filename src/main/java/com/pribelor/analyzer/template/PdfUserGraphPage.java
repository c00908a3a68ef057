/*
 * Exports a UserGraph as a graph page: the title is the graph's full path, and the chart comes
 * from the graph by handing it its own SqlReader.
 */
package com.pribelor.analyzer.template;

import com.pribelor.analyzer.sqlite.UserGraph;

import org.jfree.chart.JFreeChart;

public class PdfUserGraphPage
	extends PdfTreeGraphPage
{
	
	transient UserGraph usergraph;
	public PdfUserGraphPage(UserGraph treenode)
	{
		super();
		usergraph = treenode;
	}
	
	/** @see PdfTreePage#getTitle() */
	@Override
	protected String getTitle()
	{
		return usergraph.getFullPath();
	}

	/** @see PdfTreeGraphPage#getChart() */
	@Override
	protected JFreeChart getChart()
	{
		return usergraph.getGraph(usergraph.getSqlReader());
	}
}
