/*
 * Tests saving and reopening the repository. Each test points user.home at its own temporary
 * folder and restores it afterwards, so the repository written under ~/.taa lands in that folder.
 * open gets the repository from RepositoryFactory and asks for its four table models. names joins
 * the names of a model's row items with ';'. The tests cover reopening after changes, a run saving
 * its outcome at once, the tree following adds and removes, falling back to the sample repository
 * when the saved file can't be read, and a table that gets its columns only from its first item.
 */
package com.jalririx.tc.content.taa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;

import javax.swing.tree.TreeModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Saving and reloading the repository in ~/.taa, with user.home pointed at a temporary folder.
 */
public class LocalRepositoryTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Holds the real home between setUp and tearDown, so that tests run later see it again.
	 */
	private String strHome;

	@Before
	public void setUp() {
		strHome = System.getProperty("user.home");
		// The home is switched before any repository is opened; the file check at 391 finds
		// repository.taa under the temporary root.
		System.setProperty("user.home", folder.getRoot().getPath());
	}

	@After
	public void tearDown() {
		System.setProperty("user.home", strHome);
	}

	/** Opens the repository and its table models as the window's tabs do */
	private Repository open() {
		Repository repository = RepositoryFactory.getRepository();
		repository.getLogic();
		repository.getCampaigns();
		repository.getResources();
		repository.getOutcomes();
		return repository;
	}

	private String names(RowTableModel model) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < model.getRowCount(); i++) {
			Object item = model.getItemForRow(i);
			// Rows that are not TestResource are cast to RunnableTest, so a model holding anything
			// else throws ClassCastException here.
			sb.append(item instanceof TestResource ? ((TestResource) item).getName() : ((RunnableTest) item).getName());
			sb.append(';');
		}
		// Two rows "A" and "B" give "A;B;", trailing separator included, which is why every
		// expected string ends in ';'.
		return sb.toString();
	}

	@Test
	public void addEditRemoveAreShownAfterClosingAndReopening() throws Exception {
		Repository repository = open();
		assertEquals("NightlyRouterFirmwareLogic;ManufacturingLogic;", names(repository.getLogic()));

		TclTestLogic logic = new TclTestLogic();
		repository.add(logic);
		// The name changes after add, so update must carry it into the repository for the reopened
		// list to show "Quick Check".
		logic.setName("Quick Check");
		repository.update(logic);
		repository.add(new TestResource("Bench Scope 3"));
		// Removes row 0, the sample resource, so after reopening only "Bench Scope 3" is left
		// (376).
		repository.remove(repository.getResources().getItemForRow(0));
		repository.save();

		Repository repositoryReopened = open();
		assertEquals("NightlyRouterFirmwareLogic;ManufacturingLogic;Quick Check;", names(repositoryReopened.getLogic()));
		assertEquals("Bench Scope 3;", names(repositoryReopened.getResources()));
		// A logic created without a name keeps test.tcl as its script after renaming, unlike the
		// named one at 404, whose script takes its name.
		assertEquals("test.tcl", ((TclTestLogic) repositoryReopened.getLogic().getItemForRow(2)).getScript().getName());
	}

	@Test
	public void outcomeOfRunIsSavedAtOnce() {
		Repository repository = open();
		repository.runLogic((RunnableTest) repository.getLogic().getItemForRow(0));

		// No save as on closing: the run itself saved the outcome.
		RowTableModel modelOutcomes = open().getOutcomes();
		// The sample outcome plus the one from the run makes two rows, with the new outcome at
		// index 1.
		assertEquals(2, modelOutcomes.getRowCount());
		TestOutcome outcome = (TestOutcome) modelOutcomes.getItemForRow(1);
		assertEquals(TestOutcome.Verdict.PASS, outcome.getVerdict());
		assertEquals("NightlyRouterFirmwareLogic", outcome.getTest().getName());
		assertTrue(new File(new File(folder.getRoot(), ".taa"), "repository.taa").isFile());
	}

	@Test
	public void treeShowsWhatIsAddedAndRemoved() {
		Repository repository = open();
		TreeModel modelTree = repository.getTreeModel();
		TclTestLogic logic = new TclTestLogic("Quick Check");

		repository.add(logic);
		Object nodeTests = modelTree.getChild(modelTree.getRoot(), 1);
		assertEquals("Tests", nodeTests.toString());
		// The two sample tests plus the added one.
		assertEquals(3, modelTree.getChildCount(nodeTests));
		assertEquals("Quick Check (Quick Check.tcl)", modelTree.getChild(nodeTests, 2).toString());

		repository.remove(logic);
		nodeTests = modelTree.getChild(modelTree.getRoot(), 1);
		assertEquals(2, modelTree.getChildCount(nodeTests));
	}

	@Test
	public void unreadableSavedFileGivesTheSampleRepository() throws Exception {
		File fileFolder = new File(folder.getRoot(), ".taa");
		fileFolder.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(fileFolder, "repository.taa"));
		// Any bytes that don't parse as a saved repository will do.
		out.write("not a repository".getBytes("US-ASCII"));
		out.close();

		Repository repository = open();
		// One sample resource and one sample outcome show that the sample repository replaced the
		// unreadable file.
		assertEquals("Lab Rack 1 Router 2;", names(repository.getResources()));
		assertEquals(1, repository.getOutcomes().getRowCount());
	}

	@Test
	public void tableOfAnEmptyListGetsColumnsWithItsFirstItem() throws Exception {
		Repository repository = open();
		repository.remove(repository.getResources().getItemForRow(0));

		// Taken from the factory without open(), so the resources model is read before any row is
		// added.
		Repository repositoryReopened = RepositoryFactory.getRepository();
		RowTableModel modelResources = repositoryReopened.getResources();
		assertEquals(0, modelResources.getColumnCount());
		repositoryReopened.add(new TestResource("Spare Router"));
		// One item gives one column, "Name", and row 0 holds its name.
		assertEquals(1, modelResources.getColumnCount());
		assertEquals("Name", modelResources.getColumnName(0));
		assertEquals("Spare Router", modelResources.getValueAt(0, 0));
	}
}
