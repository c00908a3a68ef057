package com.pribelor.analyzer.sqlite;

import static org.junit.Assert.assertEquals;

import com.jalririx.tc.core.db.SqlReader;
import com.jalririx.tc.core.db.SqlReaderFactory;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.Test;

/**
 * "Add To Reported" on a table whose Id column is hidden names the statistic after the row's
 * descriptor, also when Descriptor is the last column.
 */
public class ResultTableTest
{
	@Test
	public void reportedStatisticIsNamedAfterTheDescriptorInTheLastColumn() throws Exception
	{
		File db = File.createTempFile("results", ".db");
		db.deleteOnExit();
		Connection c = DriverManager.getConnection("jdbc:sqlite:" + db.getAbsolutePath());
		Statement st = c.createStatement();
		st.executeUpdate("create table Descriptor(Id INTEGER, Name TEXT)");
		st.executeUpdate("insert into Descriptor values(7, 'Rx Count-1')");
		st.executeUpdate("create table Stats(Id INTEGER, Value INTEGER, Descriptor INTEGER)");
		st.executeUpdate("insert into Stats values(1, 5, 7)");
		c.close();
		SqlReader reader = SqlReaderFactory.create(db.getAbsolutePath());
		ResultTable table = new ResultTable();
		table.setReader(reader);
		table.setModel(new TableResultTableModel(reader.query("select * from Stats"), null, null, false));
		assertEquals("RxCount1", table.formNameForReportedStatistic(0, 0));
		reader.close();
	}
}
