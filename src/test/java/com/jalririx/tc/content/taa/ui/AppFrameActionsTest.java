package com.jalririx.tc.content.taa.ui;

import static org.junit.Assert.assertEquals;

import com.jalririx.tc.content.taa.Repository;
import com.jalririx.tc.content.taa.RepositoryFactory;
import com.jalririx.tc.content.taa.TestOutcome;

import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The actions of the TAA window's tabs (the panel AppFrame shows; the frame itself needs a
 * screen): a test's Run button adds its outcome, Remove takes the selected resource out. The
 * repository lives in ~/.taa, with user.home pointed at a temporary folder.
 */
public class AppFrameActionsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private String strHome;

	@Before
	public void setUp() {
		strHome = System.getProperty("user.home");
		System.setProperty("user.home", folder.getRoot().getPath());
	}

	@After
	public void tearDown() {
		System.setProperty("user.home", strHome);
	}

	@Test
	public void runAddsAnOutcomeAndRemoveTakesTheSelectedResourceOut() {
		Repository repository = RepositoryFactory.getRepository();
		AllTabsPanel panel = new AllTabsPanel(repository);
		NamedPanel tests = (NamedPanel) panel.tabs.getComponentAt(0);
		NamedPanel resources = (NamedPanel) panel.tabs.getComponentAt(2);
		NamedPanel outcomes = (NamedPanel) panel.tabs.getComponentAt(3);
		assertEquals(1, outcomes.table.getRowCount());

		// a click on the first test's Run button, the last column
		Rectangle cell = tests.table.getCellRect(0, tests.table.getColumnCount() - 1, false);
		tests.table.dispatchEvent(new MouseEvent(tests.table, MouseEvent.MOUSE_CLICKED, 0, 0,
				(int) cell.getCenterX(), (int) cell.getCenterY(), 1, false));
		assertEquals(2, outcomes.table.getRowCount());
		TestOutcome outcome = (TestOutcome) outcomes.table.getItemForRow(1);
		assertEquals("NightlyRouterFirmwareLogic", outcome.getTest().getName());
		assertEquals(TestOutcome.Verdict.PASS, outcome.getVerdict());

		// the tab's buttons sit in its second row, Remove last
		Container buttons = (Container) resources.getComponent(1);
		JButton remove = (JButton) buttons.getComponent(buttons.getComponentCount() - 1);
		assertEquals("Remove", remove.getText());
		resources.table.setRowSelectionInterval(0, 0);
		remove.doClick();
		assertEquals(0, resources.table.getRowCount());
		assertEquals(0, RepositoryFactory.getRepository().getResources().getRowCount());
	}
}
