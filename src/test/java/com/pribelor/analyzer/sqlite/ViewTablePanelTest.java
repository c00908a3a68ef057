package com.pribelor.analyzer.sqlite;

import static org.junit.Assert.assertEquals;

import com.pribelor.analyzer.html.ReportEditFrameTest;
import com.pribelor.analyzer.sqlite.filter.SqlFilter;
import com.pribelor.analyzer.sqlite.filter.SqlTextualFilter;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

/**
 * A table's filter keeps the rows whose cell is one of the chosen values. The filter dialog is a
 * window, so that part runs in a child JVM on a virtual screen (xvfb-run).
 */
public class ViewTablePanelTest {

	/** The part that runs on the screen. */
	public static class OnAScreen {
		private static void applyFilter(ViewTablePanel panel, SqlFilter filter) {
			new Thread(() -> {
				for (int i = 0; i < 100; i++) {
					for (Window w : Window.getWindows()) {
						if (w instanceof ConfigureFilterDialog && w.isShowing()) {
							ConfigureFilterDialog d = (ConfigureFilterDialog) w;
							SwingUtilities.invokeLater(() -> {
								d.mSqlFilter = filter;
								d.mConfirmed = true;
								d.dispose();
							});
							return;
						}
					}
					try { Thread.sleep(100); } catch (InterruptedException e) { return; }
				}
			}).start();
			panel.actionPerformed(new ActionEvent(panel.gridToolBar.btnFilter, ActionEvent.ACTION_PERFORMED, null));
		}

		@Test
		public void filterKeepsOnlyTheChosenValue() throws Exception {
			ViewTablePanel panel = new ViewTablePanel(new TableTreeNode(null) {
				public AbstractTableModel getTableModel(PagingPanel pagingPanel) {
					return new DefaultTableModel(new Object[][] {{"a.c", "1"}, {"abc", "2"}, {"a.cd", "3"}},
							new Object[] {"Name", "Id"});
				}
			});
			SqlTextualFilter name = new SqlTextualFilter();
			name.mName = "Name";
			name.addTypeOfFilter("EQUAL TO");
			name.addItem("a.c");
			SqlFilter filter = new SqlFilter();
			filter.put("Name", name);

			applyFilter(panel, filter);
			assertEquals(1, panel.getSelectionTable().getRowCount());
			assertEquals("1", panel.getSelectionTable().getValueAt(0, 1));
			// applied again, the list shows the filter once
			applyFilter(panel, filter);
			assertEquals(1, panel.gridToolBar.cmbFilterApplied.getItemCount());
			// and Clear shows every row again
			panel.actionPerformed(new ActionEvent(panel.gridToolBar.btnClearFilters, ActionEvent.ACTION_PERFORMED, null));
			assertEquals(3, panel.getSelectionTable().getRowCount());
		}
	}

	@Test
	public void filterOnAVirtualScreen() throws Exception {
		ReportEditFrameTest.runOnAVirtualScreen(OnAScreen.class);
	}
}
