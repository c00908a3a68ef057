/*
 * Maps a tree node to the PdfTreePage subclass that can render it, choosing by the node's runtime
 * type and, for result nodes, by whether the node is a grid or a chart. A null return means no
 * page is made for that node, e.g. a result node that is neither grid nor chart, a grid with no
 * query, or a DRV node without an export model.
 */
package com.pribelor.analyzer.template;

import com.pribelor.analyzer.sqlite.EotResultNode;
import com.pribelor.analyzer.sqlite.QueryableDBTreeNode;
import com.pribelor.analyzer.sqlite.TableTreeNode;
import com.pribelor.analyzer.sqlite.TemplateGraphTreeNode;
import com.pribelor.analyzer.sqlite.UserGraph;
import com.jalririx.tc.core.log.Log;
import com.jalririx.tc.dynamicresultview.DynamicResultViewNode;

import javax.swing.table.AbstractTableModel;

public class PdfTreePageFactory {
		private PdfTreePageFactory(){
				//do nothing
		}

	/**
	 * Given an EotResultNode, the factory decides what type of PdfTreePage 
	 * subclass to instantiate.
	 * @param node The EotResultNode whose resultsdata we want to PDF.
	 * @return The appropriate PdfTreePage implementation.
	 */
	private static PdfTreePage makePageFromEotNode(final EotResultNode node){
			PdfTreePage retval = null;
			// The grid test comes first, so a node that reports both grid and chart becomes a
			// table page.
			if(node.isGrid()){
					Log.write("PDF page is a grid", "level=deubg");			
					AbstractTableModel tableModel;
					if(node instanceof QueryableDBTreeNode)
							tableModel = node.getTableModel(null, true);
					else
							tableModel = node.getTableModel(null);
					// A null or empty query marks the node as DR, and such grids get no page even
					// when a table model exists.
					final boolean isDR = (null == node.getQuery() || node.getQuery().equals("")) ? true : false;
					if (null != tableModel && isDR == false) {
						retval = new PdfTreeTablePage(node, tableModel);
					}
			} else if(node.isChart()){
					Log.write("PDF page is a chart", "level=deubg");
					retval = new PdfDbChartPage(node);
			} else {
					Log.write("Node is neither a grid nor a chart!", "level=warn");
			}
			return retval;
	} // makePageFromEotNode()
	private static PdfTreePage makePageFromDRVNode(final DynamicResultViewNode node){
			PdfTreeTablePage retval = null;
					Log.write("PDF page is a DRV table", "level=deubg");
					AbstractTableModel theModel = null;
						theModel = node.getDrvTableModelForExport();
			// A DRV node that yields no export model produces no page.
			if(null != theModel){
				retval = new PdfTreeTablePage(node, theModel);
			}
			return retval;
	} // makePageFromDRVNode()

		public static PdfTreePage makePage(final Object nodeObj){
			PdfTreePage retval = null;

			// EotResultNode must be tested before TableTreeNode: it is a TableTreeNode too
			// (PdfDbChartPage stores one in a TableTreeNode field), so swapping the branches would
			// route charts to the plain table path.
			if(nodeObj instanceof EotResultNode) {
					Log.write("Making page from EotResultNode: " + nodeObj, "level=debug");			
					retval = makePageFromEotNode((EotResultNode) nodeObj);
			} else if (nodeObj instanceof TableTreeNode){
					Log.write("Adding page for non-eot TableTreeNode: " + nodeObj, "level=debug");			
					// Passes a null table model, unlike the other table paths, which hand over a
					// model they have already obtained.
					retval = new PdfTreeTablePage((TableTreeNode) nodeObj, null);
			} else if (nodeObj instanceof DynamicResultViewNode){
					Log.write("Adding page for DRV table: " + nodeObj, "level=debug");			
					retval = makePageFromDRVNode((DynamicResultViewNode) nodeObj);
			} else if (nodeObj instanceof TemplateGraphTreeNode){
					Log.write("Adding page for template graph: " + nodeObj, "level=debug");			
					retval = new PdfTreeGraphPage((TemplateGraphTreeNode) nodeObj);
			} else if (nodeObj instanceof UserGraph){
					retval = new PdfUserGraphPage((UserGraph) nodeObj);
			}
			// Any type not matched above leaves retval null.
			return retval;
	} // makePage()
}
