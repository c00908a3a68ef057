/*
 * Renders a tree node's table as one exported page. The constructor fixes the title from the
 * node's full path and wraps a table model in a RenderableTable. paint draws the base page first
 * and then lays the table out below a header band. When no model is passed, the node supplies one,
 * and template nodes are asked through their two-argument variant.
 */
package com.pribelor.analyzer.template;

import com.pribelor.analyzer.components.table.RenderableTable;
import com.pribelor.analyzer.components.table.RenderableTableFactory;
import com.pribelor.analyzer.sqlite.TableTreeNode;
import com.pribelor.analyzer.sqlite.TemplateTableTreeNode;
import com.jalririx.tc.dynamicresultview.DynamicResultViewNode;

import java.awt.Graphics2D;
import java.awt.Point;

import javax.swing.table.AbstractTableModel;

public class PdfTreeTablePage extends PdfTreePage {

	transient private AbstractTableModel table;

	transient private PageableTemplatePainter painter;

	private final transient RenderableTable renderabletable;

	transient private String nodeString = "";

	/**
	 * Constructs this page.
	 * 
	 * @param node
	 *            - the tree node whose path is used as the title
	 * @param table
	 *            - the table model to render; taken from the node when null
	 */
	public PdfTreeTablePage(TableTreeNode node, AbstractTableModel table) {
		nodeString = node.getFullPath();
		this.table = table;
		// A null argument means the node's own model is used; template nodes get the overload with
		// the extra true flag.
		if (null == this.table) {
			if (node instanceof TemplateTableTreeNode) {
				this.table = ((TemplateTableTreeNode) node).getTableModel(null, true);
			} else {
				this.table = node.getTableModel(null);
			}
		}
		renderabletable = RenderableTableFactory
				.createFromTable(this.table, true);
	}

	/**
	 * Takes the model as given, with no fallback for null, and leaves the table field unset, so
	 * only renderabletable carries the data.
	 */
	public PdfTreeTablePage(DynamicResultViewNode node, AbstractTableModel model) {
		nodeString = node.getFullPath();
		renderabletable = RenderableTableFactory.createFromTable(model, true);
	}

	/** @see PdfTreePage#getTitle() */
	@Override
	protected String getTitle() {
		return nodeString;
	}

	@Override
	public PageableTemplatePainter getPainter() {
		return painter;
	}

	@Override
	public Point paint(Graphics2D g, int pageIndex, PdfExporter exporter, Point point) {

		super.paint(g, pageIndex, exporter, point);

		int spacing = 10;

		// Header band height is two text lines plus three margins; e.g. a 12-pixel font height
		// with iMargin 5 gives 24 + 15 = 39.
		int top = g.getFontMetrics().getHeight() * 2 + iMargin * 3;

		int width = getPageWidth(null) - 2 * spacing;
		// Subtracting top twice leaves room for the header band and an equal band at the bottom.
		int height = getPageHeight(null) - 2 * top;

		// The table starts at y = top * 2, below the header, and whatever point render returns
		// goes back to the caller.
		return renderabletable.render(g, point, spacing, top * 2, width, height);
	}
}
