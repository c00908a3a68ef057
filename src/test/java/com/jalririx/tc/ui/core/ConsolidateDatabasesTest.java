/*
 * Builds two databases from the same sample script and prepares offsets and iteration lists as
 * ConsolidateDbsAction does. It merges them into an H2 database in a temporary directory and
 * reopens the result with SqlReaderFactory. It then checks the Port row count and that the
 * browsing tree built over the merged database shows two "Port Table" nodes.
 */
package com.jalririx.tc.ui.core;

import static org.junit.Assert.assertEquals;

import com.jalririx.tc.core.db.JdbcNameNormalizer;
import com.jalririx.tc.core.db.SqlReader;
import com.jalririx.tc.core.db.SqlReaderFactory;
import com.jalririx.tc.core.mining.Consolidator;
import com.jalririx.tc.core.mining.DatabaseListFactory;
import com.jalririx.tc.core.mining.IdTransformer;
import com.pribelor.analyzer.sqlite.DBRootNode;
import com.pribelor.analyzer.sqlite.DatabaseOpenWorker;
import com.pribelor.analyzer.sqlite.ResultTreeTest;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.junit.Test;

/**
 * Consolidate Databases merges the open result databases into one H2 database, which then opens
 * with the result nodes of both.
 */
public class ConsolidateDatabasesTest
{
	@Test
	public void mergedDatabaseOpensWithTheNodesOfBoth() throws Exception
	{
		// Both files come from the same script, so their ids coincide unless the transforms
		// separate them.
		File a = ResultTreeTest.makeDb("results-sample.sql");
		File b = ResultTreeTest.makeDb("results-sample.sql");
		List<File> open = Arrays.asList(a, b);

		// the steps ConsolidateDbsAction takes once the picker is confirmed
		Map<String, IdTransformer> transforms = new HashMap<String, IdTransformer>();
		Map<File, List<File>> pickerList = new HashMap<File, List<File>>();
		// The picker map gets one entry per open database, whether or not it has iterations.
		DatabaseListFactory.setupTransformsForDbList(open, transforms, pickerList);
		assertEquals(2, pickerList.size());
		// The "h2:" prefix and the temporary path are turned into the JDBC name used for both
		// writing and reading.
		String name = JdbcNameNormalizer.normalize("h2:" + Files.createTempDirectory("merged") + "/merged");
		new Consolidator(open, name, transforms).consolidate();
		SqlReader reader = SqlReaderFactory.create(name, "", "");

		// The count arrives as a string in the first cell of the first row; 240 means both copies'
		// Port rows were kept.
		assertEquals("240", ((String[]) reader.query("SELECT count(*) FROM Port").rows.get(0))[0]);
		DefaultTreeModel model = new DefaultTreeModel(new DefaultMutableTreeNode("Results"));
		// The navigation tree is built under a fresh model, so only nodes from the merged database
		// are counted.
		DBRootNode root = DatabaseOpenWorker.buildBrowsingNavigationTree(model, reader, name, null, false);
		List<String> grids = new ArrayList<String>();
		for (Enumeration e = root.preorderEnumeration(); e.hasMoreElements();)
		{
			String node = e.nextElement().toString();
			if (node.equals("Port Table"))
			{
				grids.add(node);
			}
		}
		// Two "Port Table" nodes mean the merged database still shows the results of both sources
		// separately.
		assertEquals(2, grids.size());
		reader.close();
	}
}
