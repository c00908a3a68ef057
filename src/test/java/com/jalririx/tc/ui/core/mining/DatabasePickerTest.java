package com.jalririx.tc.ui.core.mining;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalririx.tc.core.mining.Consolidator;
import com.jalririx.tc.core.mining.DatabaseListFactory;
import com.jalririx.tc.core.mining.IdTransformer;
import com.pribelor.analyzer.sqlite.ResultTreeTest;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The database picker's merge as its start runs it: the databases of a folder are listed, and the
 * one selected is consolidated under the name typed in.
 */
public class DatabasePickerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void theSelectedDatabaseIsMergedUnderTheTypedName() throws Exception {
		File folder = tmp.newFolder("results");
		Files.copy(ResultTreeTest.makeDb("results-sample.sql").toPath(), new File(folder, "a.db").toPath());
		Files.copy(ResultTreeTest.makeDb("results-sample.sql").toPath(), new File(folder, "b.db").toPath());
		Map<File, List<File>> map = new HashMap<File, List<File>>();
		Map<String, IdTransformer> map2 = new HashMap<String, IdTransformer>();
		DatabaseListFactory.findAllRecursivelyWithTransformer(folder, new LinkedList<File>(), map2, map);
		DatabasePicker picker = new DatabasePicker(map);

		// the user picks b.db (the tree lists the root, then a.db and b.db) and types a name
		JTree tree = (JTree) ((JScrollPane) picker.getComponent(3)).getViewport().getView();
		File b = new File(folder, "b.db");
		assertEquals(b.getPath(), tree.getPathForRow(2).getLastPathComponent().toString());
		tree.setSelectionRow(2);
		File merged = new File(tmp.getRoot(), "merged");
		((JTextField) picker.getComponent(1)).setText("h2:" + merged);
		// what the start does on OK
		new Consolidator(picker.getSelectedDatabases(), picker.getConsolidatedName(), map2).consolidate();

		assertTrue(new File(merged + ".mv.db").isFile());
		Connection con = DriverManager.getConnection(picker.getConsolidatedName());
		ResultSet rs = con.createStatement().executeQuery("SELECT count(*), min(DataSetId) FROM Port");
		rs.next();
		assertEquals(120, rs.getInt(1));
		assertEquals(map2.get(b.getAbsolutePath()).transformId(1), rs.getInt(2));
		con.close();
	}

	/** A group selected from the top of the tree takes in the root, which names no database. */
	@Test
	public void aGroupFromTheTopOfTheTreeGivesItsDatabases() throws Exception {
		File folder = tmp.newFolder("results");
		Files.copy(ResultTreeTest.makeDb("results-sample.sql").toPath(), new File(folder, "a.db").toPath());
		Files.copy(ResultTreeTest.makeDb("results-sample.sql").toPath(), new File(folder, "b.db").toPath());
		Map<File, List<File>> map = new HashMap<File, List<File>>();
		DatabaseListFactory.findAllRecursivelyWithTransformer(folder, new LinkedList<File>(),
				new HashMap<String, IdTransformer>(), map);
		DatabasePicker picker = new DatabasePicker(map);

		// the user shift-clicks from the root down to b.db
		JTree tree = (JTree) ((JScrollPane) picker.getComponent(3)).getViewport().getView();
		tree.setSelectionInterval(0, 2);

		assertEquals(Arrays.asList(new File(folder, "a.db"), new File(folder, "b.db")), picker.getSelectedDatabases());
	}
}
