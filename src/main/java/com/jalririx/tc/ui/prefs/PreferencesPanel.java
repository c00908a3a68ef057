package com.jalririx.tc.ui.prefs;

import com.jalririx.tc.ui.core.Utility;

import java.awt.Component;
import java.util.prefs.Preferences;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * Abstract superclass for preferences panels. Takes care of much of the
 * process automagically.
 */
public abstract class PreferencesPanel extends JPanel implements PreferencesPlugin {
	/** Holds current checkbox index. */
	private transient int iiCheckbox = 0; 

	/** Means of registering a new plugin. */
	public static void register(Class cls) {
		// Forwards to the dialog's static list. The class is instantiated reflectively and cast to
		// PreferencesPlugin, so it needs an accessible no-argument constructor.
		PreferencesDialog.registerPlugin(cls);
	}
	
	/* (non-Javadoc)
	 * @see com.jalririx.tc.ui.prefs.PreferencesPlugin#getPanel()
	 */
	public PreferencesPanel getPanel() {
		return this;
	}
	
	public abstract String getName();
	
	/** Child must commit any preferences chnages it wants to keep. */
	public abstract void commit();
	
	protected PreferencesPanel() {
	}

	protected void addCheckBox(JCheckBox chk, String strNodeName, String strNodeEntry, boolean bDef) {
		// Reads from the user-root preferences node and falls back to bDef when the entry is
		// absent.
		Preferences prefs = Preferences.userRoot().node(strNodeName);
		addCheckBox(chk, prefs.getBoolean(strNodeEntry, bDef));
	}
	
	protected void addCheckBox(JCheckBox chk, boolean bValue) {
		chk.setSelected(bValue);
		// Each added component takes the next row in column 0, shared with addComponent, so rows
		// follow call order.
		Utility.constrainExpandHoriz(this, chk, 0, iiCheckbox++);
	}
	
	protected void addComponent(Component comp) {
		Utility.constrainExpandHoriz(this, comp, 0, iiCheckbox++);
	}
}
