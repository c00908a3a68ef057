/*
 * Loads an SQL script resource into a new SQLite file with makeDb. nodeNames then has
 * DatabaseOpenWorker build the navigation tree from a reader on that file and lists each node's
 * toString in preorder. The second test adds ParameterNames and ParameterValues columns and sets
 * them on the node with Handle 1, then checks that the other nodes still appear.
 */
package com.pribelor.analyzer.sqlite;

import static org.junit.Assert.assertEquals;

import com.jalririx.tc.core.db.SqlReader;
import com.jalririx.tc.core.db.SqlReaderFactory;

import java.io.File;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Scanner;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.junit.Test;

/**
 * Opening a result database builds the tree of its result nodes: a folder with a grid,
 * a chart and a template view below it.
 */
public class ResultTreeTest
{
	/**
	 * The method is public and static so that other tests can build the same sample database.
	 */
	public static File makeDb(String resource) throws Exception
	{
		File db = File.createTempFile("results", ".db");
		db.deleteOnExit();
		// Without a leading slash, the resource is resolved relative to this class's package; a
		// missing resource gives null here, and the Scanner then fails.
		InputStream in = ResultTreeTest.class.getResourceAsStream(resource);
		// The "\A" delimiter matches only at the start of input, so next() returns the whole
		// script as one token.
		String sql = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		Connection c = DriverManager.getConnection("jdbc:sqlite:" + db.getAbsolutePath());
		Statement st = c.createStatement();
		// The split happens at a semicolon followed by whitespace that ends in a newline, and
		// whitespace-only pieces are skipped. For example, "a;\n\nb" yields "a" and "b".
		for (String stmt : sql.split(";\\s*\\n"))
		{
			if (stmt.trim().length() > 0)
			{
				st.executeUpdate(stmt);
			}
		}
		st.close();
		c.close();
		return db;
	}

	@Test
	public void treeShowsTheResultNodesOfTheDatabase() throws Exception
	{
		File db = makeDb("results-sample.sql");
		List<String> names = nodeNames(db);
		// Preorder starts at the returned root, whose name is the database file name, and
		// "Results" comes right after it.
		assertEquals(db.getName(), names.get(0));
		assertEquals("Results", names.get(1));
		assertEquals(true, names.containsAll(java.util.Arrays.asList("Port Table", "Frames Graph", "Summary Report")));
	}

	private static List<String> nodeNames(File db) throws Exception
	{
		SqlReader reader = SqlReaderFactory.create(db.getAbsolutePath());
		// The model's own "Results" root is not enumerated, because the walk starts at the root
		// that the builder returns.
		DefaultTreeModel model = new DefaultTreeModel(new DefaultMutableTreeNode("Results"));
		DBRootNode root = DatabaseOpenWorker.buildBrowsingNavigationTree(model, reader, db.getAbsolutePath(), null, false);

		List<String> names = new ArrayList<String>();
		for (Enumeration e = root.preorderEnumeration(); e.hasMoreElements();)
		{
			names.add(e.nextElement().toString());
		}
		reader.close();
		return names;
	}

	@Test
	public void nodeWithParametersButNoViewDoesNotStopTheTree() throws Exception
	{
		File db = makeDb("results-sample.sql");
		Connection c = DriverManager.getConnection("jdbc:sqlite:" + db.getAbsolutePath());
		Statement st = c.createStatement();
		// The DEFAULT '' gives every existing row an empty parameter list, so only the row updated
		// below has parameters.
		st.executeUpdate("ALTER TABLE EotResultNode ADD COLUMN ParameterNames VARCHAR DEFAULT ''");
		st.executeUpdate("ALTER TABLE EotResultNode ADD COLUMN ParameterValues VARCHAR DEFAULT ''");
		// the folder node has no view definition
		st.executeUpdate("UPDATE EotResultNode SET ParameterNames = 'PORT', ParameterValues = '1' WHERE Handle = 1");
		st.close();
		c.close();
		List<String> names = nodeNames(db);
		// The nodes listed must still appear even though handle 1 carries parameters.
		assertEquals(true, names.containsAll(java.util.Arrays.asList("Results", "Port Table", "Frames Graph")));
	}
}
