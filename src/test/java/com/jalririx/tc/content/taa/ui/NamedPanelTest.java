package com.jalririx.tc.content.taa.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.jalririx.tc.content.taa.LocalRepository;

import java.awt.Container;

import javax.swing.JButton;

import org.junit.Test;

/**
 * The tabs of the test manager over the sample repository: which cells a double-click opens for
 * typing, and the toolbar's buttons.
 */
public class NamedPanelTest {

	private static boolean startsEditing(NamedPanel panel, String strColumn) {
		boolean bEditing = panel.table.editCellAt(0, panel.table.getColumnModel().getColumnIndex(strColumn));
		if (bEditing) {
			panel.table.getCellEditor().cancelCellEditing();
		}
		return bEditing;
	}

	@Test
	public void onlyTextCellsOpenAnEditor() {
		LocalRepository repository = LocalRepository.createMock();
		NamedPanel panelTests = new LogicPanel(repository);
		assertTrue(startsEditing(panelTests, "Name"));
		// the typed text would have to be set on a File property
		assertFalse(startsEditing(panelTests, "Script"));

		NamedPanel panelOutcomes = new OutcomePanel(repository);
		assertFalse(startsEditing(panelOutcomes, "DateStart"));
		assertFalse(startsEditing(panelOutcomes, "DateEnd"));
	}

	@Test
	public void addButtonHasItsIcon() {
		Container panelButtons = (Container) new LogicPanel(LocalRepository.createMock()).getComponent(1);
		JButton buttonAdd = (JButton) panelButtons.getComponent(0);
		assertEquals("Add", buttonAdd.getText());
		assertNotNull(buttonAdd.getIcon());
	}
}
