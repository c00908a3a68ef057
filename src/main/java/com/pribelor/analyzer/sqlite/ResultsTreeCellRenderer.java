/*
 * Tree renderer that lets the default renderer draw each node, then swaps in an icon and tooltip
 * by node kind. The checks form one if-else chain, so the first matching kind wins. Result nodes
 * also get a tooltip naming their database when they carry a reader. Icons are loaded once into
 * static fields shared by all renderers.
 */
package com.pribelor.analyzer.sqlite;

import com.jalririx.tc.core.db.SqlReader;
import com.jalririx.tc.ui.core.Utility;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class ResultsTreeCellRenderer extends DefaultTreeCellRenderer
{
	private static final transient ImageIcon iconDatabase = Utility.getIcon("database.png");
	private static final transient ImageIcon iconGridView = Utility.getIcon("table.png");
	private static final transient ImageIcon iconChartView = Utility.getIcon("chart_display.png");
	private static final transient ImageIcon iconReportView = Utility.getIcon("view.png");
	private static final transient ImageIcon iconUserGraphFolder = Utility.getIcon("chart_userdefined.png");
	private static final transient ImageIcon iconUserQueryFolder = Utility.getIcon("sql_eserdefined.png");
	private static final transient ImageIcon iconUserGraph = Utility.getIcon("chart.png");
	private static final transient ImageIcon iconUserQuery = Utility.getIcon("sql_query.png");
	private static final transient ImageIcon iconTclWorkspace = Utility.getIcon("History16.gif");
	private static final transient ImageIcon iconTemplateEditorIcon = Utility.getIcon("Query16.gif");

	/**
	 * Picks the icon and tooltip from the node's grid, chart or template flag, tested in that
	 * order; a node with none of them keeps the default icon and gets the label Node. When the
	 * node has a reader, its database name is appended: a chart node on results.db gives Realtime
	 * Chart for results.db.
	 */
	private void setupIconAndTooltipForErn(EotResultNode nodeersult)
	{
		StringBuffer sb = new StringBuffer();

		//set up the icon
		if (nodeersult.isGrid())
		{
			setIcon(iconGridView);
			sb = new StringBuffer("Table of Statistics");
		}
		else if (nodeersult.isChart())
		{
			setIcon(iconChartView);
			sb = new StringBuffer("Realtime Chart");
		}
		else if (nodeersult.isTemplate())
		{
			setIcon(iconReportView);
			sb = new StringBuffer("Analysis Report");
		}
		else
		{
			sb = new StringBuffer("Node");

		}
		SqlReader reader = nodeersult.getSqlReader();
		if (null != reader)
		{
			sb.append(" for ");
			sb.append(reader.getDbName());
		}

		setToolTipText(sb.toString());
	}

	/**
	 * getTreeCellRendererComponent of the default tree renderer, and adjust the icon and tooltip, if some of the tests match.
	 */
	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
	{
		// Runs first so the default text, colors and icon are set; the branches below only
		// override icon and tooltip.
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
		if (value instanceof DBRootNode)
		{
			DBRootNode node = (DBRootNode) value;
			setIcon(iconDatabase);
			// The root's reader is dereferenced without a null check, unlike the result-node case,
			// so a root node must carry one.
			setToolTipText(node.getSqlReader().getDbName());
		}
		else if (value instanceof EotResultNode) //groups together all the nodes that are associated with an ERN
		{
			setupIconAndTooltipForErn((EotResultNode) value);
		}
		else if (value instanceof TemplateTableTreeNode)
		{
			setIcon(iconGridView);
			setToolTipText("Table of Statistics (from a Template)");
		}
		else if (value instanceof TemplateGraphTreeNode)
		{
			setIcon(iconUserGraph);
			setToolTipText("Chart (from a Template)");
		}
		else if (DBRootNode.isUserGraphNode(value))
		{
			setIcon(iconUserGraphFolder);
			setToolTipText("User Defined Charts");
		}
		else if (DBRootNode.isUserQueryNode(value))
		{
			setIcon(iconUserQueryFolder);
			setToolTipText("User Defined SQL Queries");
		}
		else if (value instanceof UserQuery)
		{
			setIcon(iconUserQuery);
			setToolTipText("User Defined SQL Query");
		}
		else if (value instanceof UserGraph)
		{
			setIcon(iconUserGraph);
			setToolTipText("User Defined Graph");
		}
		else if (value instanceof TclWorkspaceTreeNode)
		{
			setIcon(iconTclWorkspace);
			setToolTipText("View and edit a configuration using Tcl");
		}
		else if (value instanceof TemplateEditorTreeNode)
		{
			setIcon(iconTemplateEditorIcon);
			setToolTipText("Modify a Results Reporter Template");
		}

		// Returns the renderer itself, the same component for every node.
		return this;
	}
}
