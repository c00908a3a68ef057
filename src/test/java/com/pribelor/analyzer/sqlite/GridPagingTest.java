package com.pribelor.analyzer.sqlite;

import static org.junit.Assert.assertEquals;

import com.jalririx.tc.core.db.SqlReader;
import com.jalririx.tc.core.db.SqlReaderFactory;
import com.pribelor.analyzer.sqlite.filter.SqlFilter;
import com.pribelor.analyzer.sqlite.filter.SqlNumericalFilter;
import com.pribelor.analyzer.sqlite.filter.SqlTextualFilter;

import java.awt.Cursor;
import java.io.File;
import java.util.Enumeration;
import java.util.Set;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * A grid node pages through its rows with the paging panel (page size, next, previous, a typed row)
 * and shows only the rows its filter lets through.
 */
public class GridPagingTest
{
	private SqlReader reader;
	private EotResultNode portTable;
	private int savedPageSize;

	@Before
	public void openSample() throws Exception
	{
		File db = ResultTreeTest.makeDb("results-sample.sql");
		reader = SqlReaderFactory.create(db.getAbsolutePath());
		DefaultTreeModel model = new DefaultTreeModel(new DefaultMutableTreeNode("Results"));
		DBRootNode root = DatabaseOpenWorker.buildBrowsingNavigationTree(model, reader, db.getAbsolutePath(), null, false);
		for (Enumeration e = root.preorderEnumeration(); e.hasMoreElements();)
		{
			Object node = e.nextElement();
			if ("Port Table".equals(node.toString()))
			{
				portTable = (EotResultNode) node;
			}
		}
		savedPageSize = PagingPanel.getPagingPanelLimit();
		PagingPanel.setPagingPanelLimit(50);
	}

	@After
	public void close()
	{
		PagingPanel.setPagingPanelLimit(savedPageSize);
		reader.close();
	}

	private static String firstName(QueryableDBTreeNodeTableModel model)
	{
		return String.valueOf(model.getValueAt(0, 0));
	}

	private static void waitForCount(PagingPanel panel, int previousCount) throws InterruptedException
	{
		// the total row count is counted on a thread of its own, which sets the count before the
		// label and the buttons and puts the default cursor back last
		for (int i = 0; i < 100 && (panel.getTotalRowCount() == previousCount
				|| panel.getCursor().getType() != Cursor.DEFAULT_CURSOR); i++)
		{
			Thread.sleep(50);
		}
	}

	@Test
	public void gridPagesThroughItsRows() throws Exception
	{
		PagingPanel panel = new PagingPanel();
		QueryableDBTreeNodeTableModel model = new QueryableDBTreeNodeTableModel(portTable, panel, false);
		waitForCount(panel, 0);
		assertEquals(120, panel.getTotalRowCount());
		assertEquals(50, model.getRowCount());
		assertEquals("Port //1/1", firstName(model));

		panel.mNext.doClick();
		assertEquals(51, panel.getFrom());
		assertEquals("Port //1/51", firstName(model));

		panel.mNext.doClick();
		assertEquals(20, model.getRowCount());
		assertEquals(120, panel.getTo());

		panel.mPrevious.doClick();
		assertEquals("Port //1/51", firstName(model));

		// a row past the end shows the last full page
		panel.mFrom.setText("999");
		panel.mFrom.postActionEvent();
		assertEquals(71, panel.getFrom());
		assertEquals("Port //1/71", firstName(model));
	}

	@Test
	public void refreshCountsTheNewRows() throws Exception
	{
		// the reporter window gives its explorer the paging panel below the grid
		STCExplorerPanel explorer = new STCExplorerPanel(false, null);
		PagingPanel panel = new PagingPanel();
		explorer.setPagingPanel(panel);
		explorer.showEotResultNode(portTable);
		waitForCount(panel, 0);
		assertEquals(120, panel.getTotalRowCount());
		// the grid sets its model on the event thread after starting the count
		SwingUtilities.invokeAndWait(() -> { });

		new SqliteWriter(reader.getDbName()).execStatement("insert into Port (DataSetId, Name) select DataSetId, Name from Port where Id <= 5");
		explorer.doRefresh();
		waitForCount(panel, 120);
		assertEquals("125", panel.totalRows.getText());
	}

	@Test
	public void refreshRedrawsTheShownChartWithTheNewRows() throws Exception
	{
		EotResultNode chart = null;
		for (Enumeration e = portTable.getParent().children(); e.hasMoreElements();)
		{
			Object node = e.nextElement();
			if ("Frames Graph".equals(node.toString()))
			{
				chart = (EotResultNode) node;
			}
		}
		STCExplorerPanel explorer = new STCExplorerPanel(false, null);
		explorer.setPagingPanel(new PagingPanel());
		explorer.showEotResultNode(chart);
		assertEquals(120, explorer.mChartPanel.getChart().getXYPlot().getDataset().getItemCount(0));

		new SqliteWriter(reader.getDbName()).execStatement("insert into Port (DataSetId, Name, TxFrames, RxFrames) select DataSetId, Name, TxFrames, RxFrames from Port where Id <= 5");
		explorer.doRefresh();
		assertEquals(125, explorer.mChartPanel.getChart().getXYPlot().getDataset().getItemCount(0));
	}

	@Test
	public void pageQueryRules()
	{
		PagingPanel panel = new PagingPanel();
		panel.setTotalRowCount(120);
		panel.setFrom(101);
		assertEquals("select * from (SELECT Name FROM Port\n) limit 50 offset 100",
				panel.reformQuery("SELECT Name FROM Port;"));
		// a query that places the window itself is not offset a second time
		assertEquals("select * from (SELECT Name FROM Port limit 50 offset 100\n) limit 50 offset 0",
				panel.reformQuery("SELECT Name FROM Port limit @_limit offset @_offset"));
		panel.mFrom.setText("-3");
		assertEquals(1, panel.getFrom());
		panel.mFrom.setText("abc");
		assertEquals(1, panel.getFrom());
	}

	@Test
	public void filterLeavesOnlyMatchingRows() throws Exception
	{
		SqlFilter filter = new SqlFilter();
		SqlNumericalFilter tx = new SqlNumericalFilter();
		tx.mName = "TxFrames";
		tx.addTypeOfFilter("BETWEEN");
		tx.mFrom = 10000;
		tx.mTo = 20000;
		filter.put("TxFrames", tx);
		portTable.setSqlFilter(filter);
		assertEquals("select * from (SELECT Name, TxFrames, RxFrames FROM Port WHERE DataSetId = 1) where (\"TxFrames\" BETWEEN 10000.0 AND 20000.0)",
				portTable.getQuery());

		PagingPanel panel = new PagingPanel();
		QueryableDBTreeNodeTableModel model = new QueryableDBTreeNodeTableModel(portTable, panel, false);
		waitForCount(panel, 0);
		assertEquals(11, panel.getTotalRowCount());
		assertEquals("Port //1/10", firstName(model));
	}

	@Test
	public void filterDialogLeavesTheGridDatabaseOpen() throws Exception
	{
		// a database opened through JDBC, such as a consolidated one, does not reopen once closed
		File db = ResultTreeTest.makeDb("results-sample.sql");
		SqlReader jdbc = SqlReaderFactory.create("jdbc:sqlite:" + db.getAbsolutePath(), "", "");
		DefaultTreeModel model = new DefaultTreeModel(new DefaultMutableTreeNode("Results"));
		DBRootNode root = DatabaseOpenWorker.buildBrowsingNavigationTree(model, jdbc, db.getAbsolutePath(), null, false);
		ViewGridPanel grid = null;
		PagingPanel panel = new PagingPanel();
		for (Enumeration e = root.preorderEnumeration(); e.hasMoreElements();)
		{
			Object node = e.nextElement();
			if ("Port Table".equals(node.toString()))
			{
				grid = (ViewGridPanel) ((EotResultNode) node).getPanel(panel);
			}
		}
		waitForCount(panel, 0);
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		// the dialog reads the whole table on a thread of its own before it opens
		grid.applyFilters();
		for (Thread t : Thread.getAllStackTraces().keySet())
		{
			if (!before.contains(t) && t.getName().startsWith("Thread-"))
			{
				t.join(10000);
			}
		}
		assertEquals(120, jdbc.query("SELECT Id FROM Port").nrows);
		jdbc.close();
	}

	@Test
	public void filterClauseRules() throws Exception
	{
		SqlTextualFilter names = new SqlTextualFilter();
		names.mName = "Name";
		names.addTypeOfFilter("EQUAL TO");
		names.addItem("Port //1/3");
		names.addItem("Port //1/5");
		assertEquals("(\"Name\"=\"Port //1/3\" OR \"Name\"=\"Port //1/5\")", names.formWhereClause());

		SqlNumericalFilter rx = new SqlNumericalFilter();
		rx.mName = "RxFrames";
		rx.addTypeOfFilter("LESS THAN");
		rx.mFrom = 0;
		rx.mTo = 4000;
		SqlFilter filter = new SqlFilter();
		filter.put("Name", names);
		filter.put("RxFrames", rx);
		portTable.setSqlFilter(filter);
		// filters are joined with AND unless relations are set: only port 3 has fewer than 4000 frames
		assertEquals(1, reader.query(portTable.getQuery()).nrows);

		names.mapTypeOfFilter.put("Name", "NOT EQUAL TO");
		assertEquals("(\"Name\"!=\"Port //1/3\" AND \"Name\"!=\"Port //1/5\")", names.formWhereClause());

		// an empty filter leaves the node's own query
		portTable.setSqlFilter(new SqlFilter());
		assertEquals("SELECT Name, TxFrames, RxFrames FROM Port WHERE DataSetId = 1", portTable.getQuery());
	}
}
