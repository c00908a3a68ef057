/*
 * Checks which loaded summary databases the custom report offers. Each database is built as a
 * small SQLite file whose second result node carries a test description. Only the database whose
 * description names a full supported RFC2544 test is returned.
 */
package com.pribelor.analyzer.pdf.custom;

import static org.junit.Assert.assertEquals;

import com.jalririx.tc.core.db.SqlReader;
import com.pribelor.analyzer.sqlite.DBRootNode;
import com.pribelor.analyzer.sqlite.SqliteSqlReader;
import com.pribelor.analyzer.sqlite.SqliteWriter;
import com.pribelor.analyzer.sqlite.TreeRoot;

import java.io.File;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The custom report offers the loaded summary databases whose second result node names a supported
 * RFC2544 test.
 */
public class CustomReportDatabasesTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Writes an SQLite file in the temporary folder with one iteration row and three result nodes.
	 * The integer primary keys give the nodes Ids 1, 2 and 3, so the given description lands on
	 * node 2, between "Results" and "Summary". The file is then opened as a database root node
	 * under the given name.
	 */
	private DBRootNode summaryDb(String name, String testDescription) throws Exception
	{
		String path = new File(tmp.getRoot(), name + ".db").getPath();
		SqliteWriter writer = new SqliteWriter(path);
		writer.createTable("create table EotResultIterations (Id INTEGER PRIMARY KEY)");
		writer.execStatement("insert into EotResultIterations (Id) values (1)");
		writer.createTable("create table EotResultNode (Id INTEGER PRIMARY KEY, Description VARCHAR)");
		writer.execStatement("insert into EotResultNode (Description) values ('Results')");
		// A null description is written as SQL NULL, not as a quoted string.
		writer.execStatement("insert into EotResultNode (Description) values ("
				+ (testDescription == null ? "null" : "'" + testDescription + "'") + ")");
		writer.execStatement("insert into EotResultNode (Description) values ('Summary')");
		writer.close();
		SqlReader reader = SqliteSqlReader.createNew(path);
		return new DBRootNode(null, reader, name);
	}

	@Test
	public void databasesWithShortOrMissingTestNamesAreLeftOut() throws Exception
	{
		TreeRoot root = new TreeRoot("root");
		root.add(summaryDb("short", "RFC 2544"));
		root.add(summaryDb("none", null));
		DBRootNode throughput = summaryDb("throughput", "RFC 2544 Throughput Test");
		root.add(throughput);

		// Of the three databases, "RFC 2544" alone and a missing description are both rejected, so
		// only the throughput database is offered.
		ArrayList<DBRootNode> offered = CustomPDFWorker.getLoadedSupporedDB(root);
		assertEquals(1, offered.size());
		assertEquals(throughput, offered.get(0));
	}
}
