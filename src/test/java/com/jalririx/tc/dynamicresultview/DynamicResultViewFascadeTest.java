/*
 * Loads a small SQLite database into the test center session, builds dynamic result views with the
 * wizard, and subscribes each view through a DynamicResultViewFascade. subscribe() starts loading
 * on the Swing thread. rows() then waits on the loader's status and reads one value list per child
 * of the tree model's root. The first test compares a project-wide view with one limited to the
 * second port. The second test checks that a column with no caption keeps its position.
 */
package com.jalririx.tc.dynamicresultview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.jalririx.tc.core.proxy.ProxyObject;
import com.jalririx.tc.core.session.BllSession;
import com.jalririx.tc.ui.dynamicresultview.DRVDataResource;
import com.jalririx.tc.ui.dynamicresultview.DynamicResultViewWizard;
import com.pribelor.analyzer.sqlite.DBRootNode;
import com.pribelor.analyzer.sqlite.IniSettings;
import com.pribelor.analyzer.sqlite.STCExploreFrame;
import com.pribelor.analyzer.sqlite.SqliteSqlReader;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;

import org.junit.Test;

/**
 * The rows a dynamic result view shows once subscribed, as a click on its node in the explorer
 * loads them, for views made with the wizard over a database of two ports and three stream blocks
 * loaded into the test center's in-memory session.
 */
public class DynamicResultViewFascadeTest {

	/**
	 * Sets up a loader that subscribes to the fascade's view and reads through the given reader,
	 * then runs populate on the Swing thread; the returned loader is what rows() polls.
	 */
	private static DynamicResultViewLoader subscribe(final DynamicResultViewFascade fascade,
			SqliteSqlReader reader) throws Exception {
		final DynamicResultViewLoader loader = new DynamicResultViewLoader("Loading");
		loader.setDoSubscribe(true);
		loader.setToSubscribeDrv(fascade.getDrvObject());
		loader.setReader(reader);
		// invokeAndWait blocks until populate returns, but the data may still arrive later, which
		// is why rows() polls the status.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				fascade.populate(loader);
			}
		});
		return loader;
	}

	/** Each row's values, once the loader has its answer */
	private static List<List<Object>> rows(DynamicResultViewFascade fascade, DynamicResultViewLoader loader)
			throws Exception {
		// Polls every 100 ms, at most 100 times (about 10 s), until the loader reports success
		// with or without data; after that it reads whatever the tree holds.
		for (int i = 0; i < 100 && loader.getStatus() != DynamicResultViewLoader.StatusCode.SUB_SUCCESSFUL_WDATA
				&& loader.getStatus() != DynamicResultViewLoader.StatusCode.SUB_SUCCESSFUL_NODATA; i++) {
			Thread.sleep(100);
		}
		// The empty task returns only after all events queued earlier on the Swing thread have
		// run, so tree updates posted by the loader are in place before the tree is read.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		List<List<Object>> rows = new ArrayList<List<Object>>();
		// Each child of the root is one row, and its values are read column by column through
		// getValueAt.
		DrvMutableTreeTableNode root = (DrvMutableTreeTableNode) fascade.getTreeModel().getRoot();
		for (int i = 0; i < root.getChildCount(); i++) {
			DrvMutableTreeTableNode node = (DrvMutableTreeTableNode) root.getChildAt(i);
			List<Object> values = new ArrayList<Object>();
			for (int c = 0; c < node.getColumnCount(); c++) {
				values.add(node.getValueAt(c));
			}
			rows.add(values);
		}
		return rows;
	}

	@Test
	public void rowsAreTheChosenObjectsWithTheDatabaseValues() throws Exception {
		// The settings are loaded first so that iniProp exists before loadTestCenter is set, and
		// that happens before initBllSession.
		IniSettings.getIniSettings();
		IniSettings.iniProp.setProperty("loadTestCenter", "true");
		BllSession session = STCExploreFrame.initBllSession();
		assertNotNull(session);
		File db = File.createTempFile("drv", ".db");
		db.deleteOnExit();
		Connection conn = DriverManager.getConnection("jdbc:sqlite:" + db.getPath());
		Statement st = conn.createStatement();
		st.executeUpdate("CREATE TABLE Port(Handle INTEGER, Name TEXT, RxFrames INTEGER)");
		// Ports have handles 11 and 12. Stream blocks 21 and 22 have ParentHnd 11, and 23 has
		// ParentHnd 12.
		st.executeUpdate("INSERT INTO Port VALUES(11, 'Port //1/1', 990), (12, 'Port //1/2', 1985)");
		st.executeUpdate("CREATE TABLE StreamBlock(Handle INTEGER, ParentHnd INTEGER, Name TEXT, FrameLength INTEGER)");
		st.executeUpdate("INSERT INTO StreamBlock VALUES(21, 11, 'SB 1-1', 128), (22, 11, 'SB 1-2', 256), "
				+ "(23, 12, 'SB 2-1', 512)");
		conn.close();
		// as DatabaseOpenWorker.loadDbInTestCenter does
		ProxyObject load = session.getProxyFactory().createInstance("base.framework.LoadFromDatabaseCommand",
				session.getProxyModel().systemInstance());
		load.setValue("DatabaseConnectionString", db.getPath());
		// The load must succeed synchronously, or the session has no project objects to pick port2
		// from.
		assertTrue(session.getMessageService().executeSyncCommand(load));
		// This is the second Port under the project; the final assertion expects it to be 'Port
		// //1/2' with 1985 RxFrames.
		ProxyObject port2 = session.getProxyModel().projectInstance().getChildren("base.core.Port").get(1);
		SqliteSqlReader reader = new SqliteSqlReader(db.getPath());

		// every object ticked (the project), a port and a stream block property
		DRVDataResource drvAll = new DRVDataResource(null, null);
		new LaunchDRVWizardAction(drvAll);
		// No from list is set, so the view covers every object; the columns come from two object
		// types.
		drvAll.setSelectionListValue(Arrays.asList("Port.Name", "StreamBlock.FrameLength"), "");
		new DynamicResultViewWizard(drvAll).finish(new HashMap());
		// only the second port, its properties
		DRVDataResource drvPort = new DRVDataResource(null, null);
		new LaunchDRVWizardAction(drvPort);
		// Restricting the from list to port2's handle leaves only that port's row.
		drvPort.setFromList(Arrays.asList(port2.getHandle()));
		drvPort.setSelectionListValue(Arrays.asList("Port.Name", "Port.RxFrames"), "");
		new DynamicResultViewWizard(drvPort).finish(new HashMap());

		DynamicResultViewFascade[] fascades = new DynamicResultViewFascade[2];
		DynamicResultViewLoader[] loaders = new DynamicResultViewLoader[2];
		DRVDataResource[] drvs = { drvAll, drvPort };
		for (int i = 0; i < 2; i++) {
			DynamicResultViewNode node = new DynamicResultViewNode(reader, "view");
			// The view node is bound to the parent of the resource's PRQ object.
			node.setDrvObject(drvs[i].getPRQObject().getParent());
			fascades[i] = new DynamicResultViewFascade(node, null, null);
			loaders[i] = subscribe(fascades[i], reader);
		}

		// There is one row per stream block, each paired with its parent port's name: blocks 21
		// and 22 under port 11, block 23 under port 12. The values come back as strings.
		assertEquals(Arrays.asList(Arrays.asList("Port //1/1", "128"), Arrays.asList("Port //1/1", "256"),
				Arrays.asList("Port //1/2", "512")), rows(fascades[0], loaders[0]));
		// The view of port2 holds only that port's name and its RxFrames, 1985.
		assertEquals(Arrays.asList(Arrays.asList("Port //1/2", "1985")), rows(fascades[1], loaders[1]));
	}

	/**
	 * A view's column that the loaded database has no caption for keeps its place, so the
	 * captions after it stay above their values.
	 */
	@Test
	public void aColumnWithoutACaptionKeepsItsPlace() throws Exception {
		IniSettings.getIniSettings();
		IniSettings.iniProp.setProperty("loadTestCenter", "true");
		BllSession session = STCExploreFrame.initBllSession();
		File db = File.createTempFile("drv", ".db");
		db.deleteOnExit();
		Connection conn = DriverManager.getConnection("jdbc:sqlite:" + db.getPath());
		Statement st = conn.createStatement();
		st.executeUpdate("CREATE TABLE Port(Handle INTEGER, Name TEXT, RxFrames INTEGER)");
		st.executeUpdate("INSERT INTO Port VALUES(11, 'Port //1/1', 990)");
		conn.close();
		ProxyObject load = session.getProxyFactory().createInstance("base.framework.LoadFromDatabaseCommand",
				session.getProxyModel().systemInstance());
		load.setValue("DatabaseConnectionString", db.getPath());
		assertTrue(session.getMessageService().executeSyncCommand(load));
		SqliteSqlReader reader = new SqliteSqlReader(db.getPath());

		// a project column first, in a database without a project table
		DRVDataResource drv = new DRVDataResource(null, null);
		new LaunchDRVWizardAction(drv);
		// Project.Name comes first, and this database has no Project table.
		drv.setSelectionListValue(Arrays.asList("Project.Name", "Port.Name"), "");
		new DynamicResultViewWizard(drv).finish(new HashMap());

		DynamicResultViewNode node = new DynamicResultViewNode(reader, "view");
		node.setDrvObject(drv.getPRQObject().getParent());
		DynamicResultViewFascade fascade = new DynamicResultViewFascade(node, reader,
				new DBRootNode(new DefaultTreeModel(null), reader, "view"));
		List<List<Object>> rows = rows(fascade, subscribe(fascade, reader));

		// The project column holds an empty string and stays in position 0, so the port name stays
		// in column 1.
		assertEquals(Arrays.asList(Arrays.asList("", "Port //1/1")), rows);
		assertEquals(2, fascade.getTreeModel().getColumnCount());
		// Column 1's caption is "Port Name", so the caption lines up with its values.
		assertEquals("Port Name", fascade.getTreeModel().getColumnName(1));
	}
}
