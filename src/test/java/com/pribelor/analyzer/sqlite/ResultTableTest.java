/*
 * Builds throwaway SQLite files with readerOf and points table views at them through a reader and
 * a TableResultTableModel. The first test asks the table directly for the name of the statistic at
 * a cell. The second test goes through the menu path. It moves a column, places the right-click
 * anchor on a cell, fires the add action, and then reads the ReportedData entry that lands in the
 * template's reported list.
 */
package com.pribelor.analyzer.sqlite;

import static org.junit.Assert.assertEquals;

import com.pribelor.analyzer.template.ReportedData;
import com.pribelor.analyzer.template.ReportedPanel;
import com.pribelor.analyzer.template.TemplateData;
import com.pribelor.analyzer.template.TemplateXml;
import com.jalririx.tc.core.db.SqlReader;
import com.jalririx.tc.core.db.SqlReaderFactory;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.Test;

/**
 * "Add To Reported" on a table whose Id column is hidden names the statistic after the row's
 * descriptor, also when Descriptor is the last column, and reports the clicked column after the
 * columns were moved.
 */
public class ResultTableTest
{
	/** A reader on a new SQLite file made by the statements. */
	private static SqlReader readerOf(String... statements) throws Exception
	{
		// The file is removed when the JVM exits, so each call leaves no database behind after the
		// run.
		File db = File.createTempFile("results", ".db");
		db.deleteOnExit();
		// JDBC connections start in autocommit mode, so each statement is already written to the
		// file when the reader opens it.
		Connection c = DriverManager.getConnection("jdbc:sqlite:" + db.getAbsolutePath());
		Statement st = c.createStatement();
		// executeUpdate rejects statements that return rows, so only DDL and DML may be passed
		// here.
		for (String sql : statements)
			st.executeUpdate(sql);
		c.close();
		return SqlReaderFactory.create(db.getAbsolutePath());
	}

	@Test
	public void reportedStatisticIsNamedAfterTheDescriptorInTheLastColumn() throws Exception
	{
		// Row 1 of Stats points at descriptor 7, named 'Rx Count-1', and the expected name
		// "RxCount1" drops the space and the hyphen.
		SqlReader reader = readerOf("create table Descriptor(Id INTEGER, Name TEXT)",
				"insert into Descriptor values(7, 'Rx Count-1')",
				"create table Stats(Id INTEGER, Value INTEGER, Descriptor INTEGER)",
				"insert into Stats values(1, 5, 7)");
		ResultTable table = new ResultTable();
		table.setReader(reader);
		// Stats has the columns Id, Value and Descriptor, so Descriptor sits at the last index, 2.
		table.setModel(new TableResultTableModel(reader.query("select * from Stats"), null, null, false));
		assertEquals("RxCount1", table.formNameForReportedStatistic(0, 0));
		reader.close();
	}

	@Test
	public void addToReportedAfterAColumnWasMovedReportsTheClickedColumn() throws Exception
	{
		SqlReader reader = readerOf("create table Test(Id INTEGER PRIMARY KEY, Name TEXT, Duration INTEGER)",
				"insert into Test values(1, 'Throughput', 60)");
		// The template starts with an empty reported list, so the entry the action adds is at
		// index 0.
		TemplateData data = new TemplateXml().fromXML("<template name='R' type='stc'><reported/>"
				+ "<computed/><tables/><graphs/><layout></layout></template>");
		RawTable table = new RawTable();
		table.setReader(reader);
		table.setModel(new TableResultTableModel(reader.query("select * from Test"),
				new TableEntry(reader, "Test"), "select * from Test", true));
		table.setReportedPanel(new ReportedPanel(null, null, data));
		// Duration dragged to the front, then its cell right-clicked
		table.moveColumn(2, 0);
		Rectangle cell = table.getCellRect(0, 0, true);
		// The anchor is set one pixel inside view cell (0,0), standing for where the right-click
		// happened.
		table.mRightClickAnchor = new Point(cell.x + 1, cell.y + 1);
		table.actionPerformed(new ActionEvent(table.mAddMenuItem, ActionEvent.ACTION_PERFORMED, null));
		ReportedData reported = (ReportedData)data.getReported().get(0);
		// Reading view column 0 against the model would give Id, so this checks that the moved
		// column's model index is used, with the row keyed by its Id of 1.
		assertEquals("select Duration from Test where Id=1;", reported.mXPath);
		assertEquals("Duration", reported.mName);
		reader.close();
	}
}
