/*
 * Runs the Dynamic Result View wizard's finish and cancel against a single session built once for
 * the class. loadDatabaseIntoSession enables the test center, writes a two-row Port table to a
 * temporary SQLite file and loads it with a LoadFromDatabaseCommand. Each test starts a wizard on
 * a new DRVDataResource and sets its choices through the resource's setters. It then calls finish
 * or cancel with an empty settings map and reads the query object back from the session.
 */
package com.jalririx.tc.ui.dynamicresultview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalririx.tc.core.datatypes.Handle;
import com.jalririx.tc.core.proxy.ProxyObject;
import com.jalririx.tc.core.session.BllSession;
import com.jalririx.tc.dynamicresultview.LaunchDRVWizardAction;
import com.pribelor.analyzer.sqlite.IniSettings;
import com.pribelor.analyzer.sqlite.STCExploreFrame;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Finish and Cancel of the Dynamic Result View wizard, through its result producer, against the
 * test center's in-memory session with a results database loaded into it.
 */
public class DynamicResultViewWizardTest {
	/**
	 * The session is package-visible and static; DynamicResultViewEditorTest calls
	 * loadDatabaseIntoSession and then reads it.
	 */
	static BllSession session;
	/**
	 * This is the project's second Port child, set once by the class setup.
	 */
	private static ProxyObject port;

	@BeforeClass
	public static void loadDatabaseIntoSession() throws Exception {
		IniSettings.getIniSettings();
		// The flag is set before initBllSession, which builds the session read here.
		IniSettings.iniProp.setProperty("loadTestCenter", "true");
		session = STCExploreFrame.initBllSession();
		assertNotNull(session);

		// The database file is deleted when the JVM exits.
		File db = File.createTempFile("drv", ".db");
		db.deleteOnExit();
		Connection conn = DriverManager.getConnection("jdbc:sqlite:" + db.getPath());
		Statement st = conn.createStatement();
		st.executeUpdate("CREATE TABLE Port(Handle INTEGER, Name TEXT, RxFrames INTEGER)");
		// The file holds two ports, with 5 and 7 received frames.
		st.executeUpdate("INSERT INTO Port VALUES(11, 'Port //1/1', 5), (12, 'Port //1/2', 7)");
		conn.close();
		// as DatabaseOpenWorker.loadDbInTestCenter does
		ProxyObject load = session.getProxyFactory().createInstance("base.framework.LoadFromDatabaseCommand",
				session.getProxyModel().systemInstance());
		load.setValue("DatabaseConnectionString", db.getPath());
		// If the load command does not succeed, the class setup fails and so does every test in
		// the class.
		assertTrue(session.getMessageService().executeSyncCommand(load));
		// get(1) takes the second Port child of the project.
		port = session.getProxyModel().projectInstance().getChildren("base.core.Port").get(1);
	}

	private static DRVDataResource startWizard() {
		DRVDataResource drv = new DRVDataResource(null, null);
		// The action is constructed only for its effect on drv; the instance itself is not kept.
		new LaunchDRVWizardAction(drv);
		return drv;
	}

	@Test
	public void finishPutsTheChosenQueryIntoTheSession() throws Exception {
		DRVDataResource drv = startWizard();
		drv.setViewName("Rx view");
		drv.setFromList(Arrays.asList(port.getHandle()));
		drv.setSelectionListValue(Arrays.asList("Port.Name", "Port.RxFrames"), "DynamicResultPropertyPickerPage");
		drv.addToColumnPropertyList("Port Name", "Port.Name");
		drv.addToColumnPropertyList("Rx", "Port.RxFrames");
		// Removing the Rx column leaves only "Port Name" as a column, while both properties stay
		// selected, as the assertions below expect.
		drv.removeFromColumnPropertyList("Port.RxFrames");
		drv.setWhereConditionList(Arrays.asList("Port.RxFrames > 5"));
		drv.addToGroupByList("Port.Name");
		// "Descending" must come out as "Port.RxFrames DESC" in SortBy.
		drv.addToSortByList("Descending", "Port.RxFrames");
		drv.setLimit(20);

		new DynamicResultViewWizard(drv).finish(new HashMap());

		// The query is looked up by handle in the session's factory, so the checks read the
		// session's object.
		ProxyObject prq = session.getProxyFactory().lookupObject(drv.getPRQObject().getHandle());
		ProxyObject view = prq.getParent();
		assertTrue(session.getProxyModel().projectInstance().getChildren("base.core.DynamicResultView").contains(view));
		assertEquals("Rx view", view.getValue("Name"));
		assertEquals(Arrays.asList(port.getHandle()), prq.getValue("FromObjects"));
		// The source page is expected to read "Port", the type of the chosen from object.
		assertEquals("Port", drv.getSourcePageComboValue());
		assertEquals(Arrays.asList("Port.Name", "Port.RxFrames"), prq.getValue("SelectProperties"));
		assertEquals(Arrays.asList("Port.RxFrames > 5"), prq.getValue("WhereConditions"));
		assertEquals(Arrays.asList("Port.Name"), prq.getValue("GroupByProperties"));
		assertEquals(Arrays.asList("Port.RxFrames DESC"), prq.getValue("SortBy"));
		// LimitSize is compared as a Long; an Integer 20 would not be equal to it.
		assertEquals(Long.valueOf(20), prq.getValue("LimitSize"));
		// the removed column's display object is deleted on Finish
		List<ProxyObject> columns = view.getChildren("base.core.ColumnDisplayProperties");
		assertEquals(1, columns.size());
		assertEquals("Port Name", columns.get(0).getValue("ColumnCaption"));
	}

	@Test
	public void finishWithNothingChosenUsesTheDefaults() throws Exception {
		DRVDataResource drv = startWizard();

		// Finish runs with no choices set at all.
		new DynamicResultViewWizard(drv).finish(new HashMap());

		ProxyObject prq = drv.getPRQObject();
		// The defaults expected are the name "defaultDRVNode", the project as the only from
		// object, and a limit of 50.
		assertEquals("defaultDRVNode", prq.getParent().getValue("Name"));
		Handle project = session.getProxyModel().projectInstance().getHandle();
		assertEquals(Arrays.asList(project), prq.getValue("FromObjects"));
		assertEquals(Long.valueOf(50), prq.getValue("LimitSize"));
	}

	@Test
	public void aNewSortDirectionReplacesEveryEntryOfTheProperty() {
		DRVDataResource drv = startWizard();
		// Two entries for the same property, one ASC and one DESC, must collapse to the single new
		// DESC entry.
		drv.setSortByList(Arrays.asList("Port.RxFrames ASC", "Port.RxFrames DESC"));

		drv.addToSortByList("Descending", "Port.RxFrames");

		assertEquals(Arrays.asList("Port.RxFrames DESC"), drv.getSortByList());
	}

	@Test
	public void cancelRemovesTheHalfBuiltQuery() {
		DRVDataResource drv = startWizard();
		drv.addToColumnPropertyList("Port Name", "Port.Name");
		// The handle is kept before cancel, because getPRQObject returns null afterwards.
		Handle prq = drv.getPRQObject().getHandle();

		new DynamicResultViewWizard(drv).cancel(new HashMap());

		// After cancel, the session no longer finds the query by its handle.
		assertNull(session.getProxyFactory().lookupObject(prq));
		assertNull(drv.getPRQObject());
	}
}
