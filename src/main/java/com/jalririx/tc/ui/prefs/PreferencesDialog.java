/*
 * Builds and runs a modal preferences dialog whose tabs come from registered panel classes. The
 * static block adds five panel classes to the shared class list through PreferencesPanel.register,
 * which forwards to registerPlugin. Each new dialog creates an instance of every registered class,
 * keeps the instances and shows each one as a tab. OK commits every kept instance and then hides
 * the dialog, while Cancel only hides it.
 */
package com.jalririx.tc.ui.prefs;

import com.pribelor.analyzer.sqlite.ExportPreferencesPanel;
import com.pribelor.analyzer.sqlite.GraphPreferencesPanel;
import com.pribelor.analyzer.sqlite.SystemPreferencesPanel;
import com.pribelor.analyzer.sqlite.TablePreferencesPanel;
import com.pribelor.analyzer.sqlite.TemplatePreferencesPanel;
import com.jalririx.tc.core.log.Log;
import com.jalririx.tc.ui.core.TransitionTabbedPane;
import com.jalririx.tc.ui.core.Utility;

import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/** Top level preference dialog for the application. */
public class PreferencesDialog extends JDialog implements ActionListener {
	
	/** List of plugin classes. */
	private static List listPlugins = new LinkedList();

	/** List of loaded intstances of listPlugins. Main dialog commits. */
	private final transient List listPluginPanels = new LinkedList();
	
	private final transient JButton btnOK;
	
	// registration needs listPlugins to be initialized first
	static {
		PreferencesPanel.register(SystemPreferencesPanel.class);
		PreferencesPanel.register(TablePreferencesPanel.class);
		PreferencesPanel.register(GraphPreferencesPanel.class);
		PreferencesPanel.register(TemplatePreferencesPanel.class);
		PreferencesPanel.register(ExportPreferencesPanel.class);
	}
	
	/**
	 * The dialog is modal, so setVisible(true) blocks until actionPerformed hides it, and dispose
	 * then releases the window. Each call builds new panel instances.
	 */
	public static void display(Frame frameParent) {
		PreferencesDialog dialog = new PreferencesDialog(frameParent);
		dialog.setVisible(true);
		dialog.dispose();
	}
	
	/** Adds a plugin. */
	public static void registerPlugin(Class clsPlugin) {
		// The constructor reads this list once, so a class added later shows up only in dialogs
		// created after that.
		listPlugins.add(clsPlugin);
	}
	
	/** Commits all plugins' changes. */
	private void commitAllPlugins() {
		for (Iterator ii = listPluginPanels.iterator(); ii.hasNext();) {
			((PreferencesPanel)ii.next()).commit();
		}
	}
	
	PreferencesDialog(Frame frameParent) {
		super(frameParent, "Results Reporter Preferences", true);
		
		setLayout(new GridBagLayout());

		JTabbedPane panelsTab = new TransitionTabbedPane(20);

		// Registration order sets the tab order. A class that cannot be instantiated or accessed
		// is logged and skipped, and the dialog still opens with the other tabs.
		for (Iterator ii = listPlugins.iterator(); ii.hasNext();) {
			Class clsPlugin = (Class)ii.next();
			try {
				PreferencesPlugin plugin = (PreferencesPlugin)clsPlugin.newInstance();
				listPluginPanels.add(plugin);
				panelsTab.addTab(plugin.getName(), plugin.getPanel());
				Log.write("Added tab for plugin " + clsPlugin.getName(), "level=debug");
			} catch (InstantiationException ex) {
				Log.write("Unable to create new preferences plugin of type " + clsPlugin.getName(), "level=warn");
				Log.write(ex);
			} catch (IllegalAccessException ex) {
				Log.write("Unable to access plugin of type " + clsPlugin.getName(), "level=warn");
				Log.write(ex);
			}
		}
		
		// The tabs fill cell (0,0) and take all extra space. The button row sits below at (0,1),
		// with OK in column 0 and Cancel in column 1.
		Utility.constrainExpandBoth(this, panelsTab, 0, 0);
		
		JPanel panelButtons = new JPanel();
		Utility.constrainExpandHoriz(this, panelButtons, 0, 1);
		btnOK = new JButton("OK");
		btnOK.addActionListener(this);
		Utility.constrainNoGrowCenter(panelButtons, btnOK, 0, 0);
		JButton btnCancel = new JButton("Cancel");
		btnCancel.addActionListener(this);
		Utility.constrainNoGrowCenter(panelButtons, btnCancel, 1, 0);
		
		pack();
		
		// With no parent frame, the dialog keeps its default location.
		if (null != frameParent) {
			setLocationRelativeTo(frameParent);
		}
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		// Both buttons share this listener, and only OK commits. Hiding the modal dialog returns
		// control to display.
		if (e.getSource() == btnOK) {
			commitAllPlugins();
		}
		setVisible(false);
	}

}
