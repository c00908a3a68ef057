/*
 * Provides the template editor as an embeddable panel with five tabs, and adds a Template menu to
 * its menu bar. initLayout builds the default template, the panels that share it, the tabs and the
 * toolbar, and it must run before setTemplateData or any open. The open and save actions are
 * shared between the menu and the toolbar. Upload goes through a toolbar button to an Axis web
 * service. Registered observers are told each time setTemplateData installs a template. Saving
 * shows a database-compatibility warning, stamps two computed statistics with the save time, asks
 * before replacing a different file that already exists, and marks the template saved.
 */
package com.pribelor.analyzer.template;

import com.pribelor.analyzer.tree.DocumentList;
import com.jalririx.tc.core.db.SqlReader;
import com.jalririx.tc.core.log.Log;
import com.jalririx.tc.ui.core.Utility;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.filechooser.FileFilter;
import javax.xml.namespace.QName;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;

/**
 * Panel hosting the template editor tabs.
 */
public class CreateTemplatePanel extends JPanel implements ActionListener, ChangeListener {

	public static final String LAST_TEMPLATE = "Last Template";
	public static final String DEFAULT_TEMPLATE = "templates/Default.rtp";
	/**
	 * Preference key holding the absolute path of the last file saved; it is read only when the
	 * template has no source file.
	 */
	public static final String LAST_SAVED_TEMPLATE = "Last Saved Template";
	/**
	 * Relative fallback offered when saving a template that has no source file and no stored path.
	 */
	public static final String DEFAULT_SAVED_TEMPLATE = "templates/NewTemplate.rtp";
	/**
	 * Also serves as the preference key for the boolean that turns the save warning on or off.
	 */
	public static final String WARNING_POPUP = "Show this warning again?";
	
	/**
	 * Default for that preference, so the warning shows until the user opts out.
	 */
	boolean DEFAULT_WARNING_POPUP = true;
	
	protected transient DocumentList mDocuments = null;

	protected transient List mDBs = new ArrayList();

	protected transient TemplateData mTemplateData = null;

	protected transient ReportedPanel mReportedPanel = null;

	protected transient ComputedPanel mComputedPanel = null;

	protected transient TablePanel mTablePanel = null;

	protected transient GraphPanel mGraphPanel = null;

	protected transient LayoutPanel mLayoutPanel = null;

	protected transient JTabbedPane mTabs = null;

	protected transient int mPreviousTab = -1;

	protected transient JButton mToServer = new JButton("Upload");

	/**
	 * Replaced by the menu bar given to the one-argument constructor; initLayout adds menuTemplate
	 * to whichever bar this holds.
	 */
	protected transient JMenuBar menubarMain = new JMenuBar();
	protected transient JMenu menuTemplate = new JMenu("Template");

	protected transient JToolBar mToolBar = null;

	// Save external observers here
	protected transient List<TemplateDataObserver> listObservers = new LinkedList<TemplateDataObserver>();
	
	/**
	 * Constructor.
	 */
	public CreateTemplatePanel() {
	}

	/**
	 * Lets a host window supply its own menu bar to receive the Template menu.
	 */
	public CreateTemplatePanel(JMenuBar menubar) {
		menubarMain = menubar;
	}
	
	/**
	 * Constructor.
	 * @param docs document list to use
	 */
	public CreateTemplatePanel(DocumentList docs) {
		mDocuments = docs;
	}
	
	/**
	 * Initialize the layout
	 * @param bStc true if this is for stc
	 */
	public void initLayout(boolean bStc) {

		// Data already present is kept; otherwise a fresh template gets one layout page named
		// Default.
		if (mTemplateData == null) {
			mTemplateData = new TemplateData(bStc);
			mTemplateData.addLayoutPage(new NamedLayoutPage("Default", new LayoutList()));
		}

		setLayout(new BorderLayout());

		// The Template menu is attached before composeToolbarButtons fills it with actions.
		menubarMain.add(menuTemplate);
		menuTemplate.setMnemonic(KeyEvent.VK_T);
		
		mReportedPanel = new ReportedPanel(mDocuments, mDBs, mTemplateData);
		mComputedPanel = new ComputedPanel(mTemplateData);
		mTablePanel = new TablePanel(mTemplateData);
		mGraphPanel = new GraphPanel(mTemplateData);
		mLayoutPanel = new LayoutPanel(mTemplateData, null, mDBs);

		mTabs = new JTabbedPane();
		composeTabs(mTabs);

		add(mTabs, BorderLayout.CENTER);

		mToolBar = new JToolBar();
		mToolBar.setRollover(true);
		mToolBar.setFloatable(false);
		composeToolbarButtons(mToolBar);
		add(mToolBar, BorderLayout.NORTH);

		mToServer.addActionListener(this);
		mTabs.addChangeListener(this);
		// Seeds mPreviousTab with the first selection, 0 once the tabs exist, for stateChanged.
		mPreviousTab = mTabs.getSelectedIndex();
		
		// A second listener makes the newly selected tab component visible on each change.
		mTabs.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				JTabbedPane pane = (JTabbedPane) e.getSource();
				if(null != pane){
					pane.getSelectedComponent().setVisible(true);
				}
			}
		});
	}

	/**
	 * @return true if the tab pane has stc mode in effect
	 */
	protected boolean isSTC() {
		return (mTemplateData.isSTC());
	}

	protected void composeToolbarButtons(JToolBar toolbar) {

		// Each action goes to Utility.addAction together with the Template menu, the toolbar, a
		// label, a mnemonic key and a keystroke string, so the menu and the toolbar get the same
		// action object.
		AbstractAction action =
			new AbstractAction("Open Template", Utility.getIcon("Open16.gif")) {

			public void actionPerformed(ActionEvent ev) {
				doOpen();
			}
		};

		Utility.addAction(menuTemplate, toolbar, action, "Open Template", KeyEvent.VK_E, "control E");
		

		action =
			new AbstractAction("Save Template", Utility.getIcon("Save16.gif")) {

			public void actionPerformed(ActionEvent ev) {
				// Exceptions that escape doSave are logged here rather than passed to the event
				// thread.
				try {
					doSave();
				} catch (Exception e) {
					Log.write(e);
				}
			}
		};
		Utility.addAction(menuTemplate, toolbar, action, "Save Template", KeyEvent.VK_S, "control S");
		// The upload button is added directly and handled in actionPerformed.
		toolbar.add(mToServer);
	}

	protected void composeTabs(JTabbedPane tabs) {

		tabs.addTab("Layout", mLayoutPanel);
		tabs.addTab("Tables", mTablePanel);
		tabs.addTab("Graphs", mGraphPanel);
		tabs.addTab("Reported Stats", mReportedPanel);
		tabs.addTab("Computed Stats", mComputedPanel);
	}

	/**
	 * Set the template data to be shown
	 * @param data new data
	 */
	public void setTemplateData(TemplateData data) {

		// The data is put in EDIT_MODE and observers are notified before the panels receive it, so
		// an observer that reads the panels still sees the previous template. A null argument
		// fails at setState.
		mTemplateData = data;
		mTemplateData.setState( TemplateData.TemplateState.EDIT_MODE);
		notifyNameChange();
		mReportedPanel.setTemplateData(data);
		mComputedPanel.setTemplateData(data);
		mTablePanel.setTemplateData(data);
		mGraphPanel.setTemplateData(data);
		mLayoutPanel.setTemplateData(data);
	}

	/**
	 * @return the template data being shown
	 */
	public TemplateData getTemplateData() {
		return (mTemplateData);
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent ev) {
	
		// Only the upload button is routed here; open and save run through their own actions.
		if (ev.getSource() == mToServer) {
			doUpload();
		}
	}

	/* (non-Javadoc)
	 * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
	 */
	public void stateChanged(ChangeEvent ev) {

		// Notifies the tab being left: going from tab 1 to tab 2 calls tabDeselected on tab 1 if
		// it implements TemplateEditorTab, then stores 2.
		if ((ev.getSource() == mTabs) && (mPreviousTab != -1)) {

			Component c = mTabs.getComponentAt(mPreviousTab);
			if (c instanceof TemplateEditorTab) {

				TemplateEditorTab tab = (TemplateEditorTab)c;
				tab.tabDeselected();
			}
			mPreviousTab = mTabs.getSelectedIndex();
		}
	}

	/**
	 * Open dialog
	 */
	public void doOpen() {

		// The preference node follows the package of the runtime class.
		Preferences prefs = Preferences.userNodeForPackage(getClass());
		String path = prefs.get(LAST_TEMPLATE, DEFAULT_TEMPLATE);
		File file = new File(path);

		JFileChooser dlg = new JFileChooser(file);

		dlg.setSelectedFile(file);
		// Directories are accepted for navigation; files pass only with a name ending in .rtp in
		// any letter case.
		dlg.addChoosableFileFilter(new FileFilter() {

			public String getDescription() {
				return ("Jalririx TestCenter Results Analyzer Template");
			}

			public boolean accept(File f) {
				if (f.isFile() == false) {
					return (true);
				}
				String file = f.getName();
				return (file.toLowerCase().endsWith(".rtp")); 
			}
		});
		int ok = dlg.showOpenDialog(this);
		if (ok == JFileChooser.APPROVE_OPTION) {

			File selectedFile = dlg.getSelectedFile();

			// The path is stored before loading, so it is remembered even if the load fails.
			prefs.put(LAST_TEMPLATE, selectedFile.getAbsolutePath());
			doOpen(selectedFile, null);
		}
	}

	/**
	 * Open the given filename.
	 * @param filename
	 */
	public void doOpen(String filename) {

		// A missing file is skipped without any message.
		File file = new File(filename);
		
		if (file.exists()) {
			doOpen(file, null);
		}
	}

	/**
	 * Open the given file.
	 * @param file name object
	 */
	public void doOpen(File file, SqlReader dbReader) {

		try {

			TemplateXml io = new TemplateXml();
			// The SqlReader goes to TemplateXml.fromFile; both dialog paths pass null. On failure
			// the current template stays shown, since setTemplateData runs only after a successful
			// load.
			TemplateData data = io.fromFile(file, dbReader);

			setTemplateData(data);

		} catch (Exception ex) {
			JOptionPane.showMessageDialog(this, ex.getMessage(), "Error opening file", JOptionPane.ERROR_MESSAGE);
			Log.write(ex);
		}
	}

	/**
	 * Notify observers that a new template given
	 */
	public void notifyNameChange() {
		// Observers are called in registration order, once for each time they were registered.
		for(TemplateDataObserver tdo : listObservers) {
			tdo.handleTemplateNameChange();
		}
	}
	
	private void giveWarningForSave() {
		Preferences prefs = Preferences.userNodeForPackage(getClass());
		// The first option gives answer 0 and keeps the warning on. The second option, or closing
		// the dialog (CLOSED_OPTION, -1), stores false, and the warning no longer shows. The save
		// goes ahead whatever the answer.
		boolean showAgain = prefs.getBoolean(WARNING_POPUP, DEFAULT_WARNING_POPUP);
		Object [] options = {"Show this warning message again.","Never show this warning message!"};
		if(showAgain) {
			int answer = JOptionPane.showOptionDialog(null,
							"<html><font color=\"red\">WARNING:</font> Changes to the template can cause incompatibilities with the database.<p>\tIf you are uncertain of the changes, save to a new template filename and <p>verify that the changes behave as expected.",
												"Template Compatibility Warning",
												 JOptionPane.YES_NO_OPTION,
												 JOptionPane.WARNING_MESSAGE, null, options, options[1]);
			if(answer == 0) {
				prefs.putBoolean(WARNING_POPUP, true);
			} else {
				prefs.putBoolean(WARNING_POPUP, false);
			}
		}
	}
	
	/**
	 * Three outcomes: no match appends a persisted entry with the script; a match with bOverwrite
	 * true replaces its script and marks it persisted; a match with bOverwrite false is left as it
	 * is.
	 */
	public void addComputedStats(String name, String script, boolean bOverwrite) {
		List listComputed = getTemplateData().getComputed();
		boolean bFound=false;
		ComputedData computedData = null;
		for (Iterator iter = listComputed.iterator(); iter.hasNext();) {
			computedData = (ComputedData) iter.next();
			// Only the first entry with this name is considered; any later entry with the same
			// name is never touched.
			if( computedData.mName.equals(name)) {
				bFound = true;
				break;
			}
		}

		if(bFound == false) {
			computedData = new ComputedData();
			computedData.mName = name;
			computedData.mPersisted = true;
			computedData.setScript(script);
			listComputed.add(computedData);
		}
 
		if(bFound && bOverwrite) { 
			computedData.mPersisted = true;
			computedData.setScript(script);
		}
	}
	
	public void doTemplateTimeStamp() {
		boolean overwrite = true;
		// One clock reading feeds both entries, so they describe the same instant; with millis
		// 1234 the first script becomes set result "1234".
		long millis = System.currentTimeMillis();
		addComputedStats("RRTemplateSavedTimestampMS", "set result \"" + millis + "\"", overwrite);
		// The second entry formats that instant as weekday, month, day, time to the millisecond,
		// zone and year, in the default locale and time zone.
		addComputedStats("RRTemplateSavedTimestamp", "set result \"" + 
				new SimpleDateFormat("EEE MMM dd HH:mm:ss.SSS zzz yyyy").format(new Date(millis)) + "\"", overwrite);		
	}
	
	/**
	 * Save dialog
	 */
	public void doSave() {

		// The warning runs before the chooser, so it appears even if the user then cancels.
		giveWarningForSave();
		File file = getTemplateData().getSourceFile();
		boolean bNewTemplate = false;
		// With no source file, the dialog offers the last saved path from preferences, or else the
		// default name, and bNewTemplate skips the same-file check later.
		if(null == file) {
			bNewTemplate = true;
			Preferences prefs = Preferences.userNodeForPackage(getClass());
			String path = prefs.get(LAST_SAVED_TEMPLATE, DEFAULT_SAVED_TEMPLATE);
			file = new File(path);
		}

		// getParent is null for a path with no directory part, and JFileChooser then opens the
		// user's default directory.
		JFileChooser dlg = new JFileChooser(file.getParent());

		dlg.setSelectedFile(file);
		dlg.addChoosableFileFilter(new FileFilter() {

			public String getDescription() {
				return ("Jalririx TestCenter Results Analyzer Template");
			}

			public boolean accept(File f) {
				if (f.isFile() == false) {
					return (true);
				}
				String file = f.getName();
				return (file.toLowerCase().endsWith(".rtp")); 
			}
		});
		int ok = dlg.showSaveDialog(this);
		if (ok == JFileChooser.APPROVE_OPTION) {

			File selectedFile = dlg.getSelectedFile();
			TemplateData data = getTemplateData();

			// check whether the filename is the same template that was loaded...
			boolean bSameFile = false;
			if(!bNewTemplate) {
				try {
					// Canonical paths make ./a.rtp and a.rtp compare equal; if they cannot be
					// resolved, bSameFile stays false, and an existing file then leads to the
					// replace prompt.
					bSameFile = selectedFile.getCanonicalPath().equals(data.getSourceFile().getCanonicalPath());
				} catch (IOException e) {
					//never should be the case, but if can't find cannonical path...
					Log.warn("Couldn't find the canonical path for the specified template file");
				}
			}
			
			// ... if it is a different, already existing file, ask before replacing it
			if(bSameFile || !selectedFile.exists() || JOptionPane.YES_OPTION == JOptionPane.showConfirmDialog(this, 
					"The template \"" + selectedFile.getName() + "\" already exists, do you wish to replace it?", "Replace Template Warning", JOptionPane.YES_NO_OPTION)) {

				// Save the item
				Preferences prefs = Preferences.userNodeForPackage(getClass());
				// Reached when saving over the loaded file, to a path that does not exist yet, or
				// after the user agrees to replace; the prompt appears only in the last case. The
				// path is remembered before writing, even if the write then fails.
				prefs.put(LAST_SAVED_TEMPLATE, selectedFile.getAbsolutePath());

				try {
					// The timestamps are added and the source file is set before serializing, so
					// the timestamps are part of the data written. EDIT_MODE_SAVED is set only
					// after toFile returns, and a failure leaves the timestamps and the new source
					// file in the data.
					doTemplateTimeStamp();
					data.setSourceFile(selectedFile);
					new TemplateXml().toFile(data, selectedFile, false);
					data.setState(TemplateData.TemplateState.EDIT_MODE_SAVED);
				} catch (Exception ex) {
					JOptionPane.showMessageDialog(this, ex.getMessage(), "Error saving file", JOptionPane.ERROR_MESSAGE);
					Log.write(ex);
				}
			}
		}
	}

	/**
	 * Upload template to the server
	 */
	public void doUpload() {

		try {

			String sclass = "com.pribelor.analyzer.template.AnalysisServerSelector";
			// Any failure in the reflective lookup, the dialog or serialization is only logged.
			Class cl = Class.forName(sclass);
			Constructor ctor = cl.getConstructor(new Class [] { CreateTemplatePanel.class });
			// The loaded class needs a public constructor that takes a CreateTemplatePanel, which
			// serves the editor's subclass too.
			AnalysisServerSelector dlg = (AnalysisServerSelector)ctor.newInstance(new Object [] { this });

			dlg.setLocationRelativeTo(this);
			dlg.setVisible(true);
			if (dlg.isConfirmed()) {

				String address = dlg.getRemoteAddress();

				String template = new TemplateXml().toXML(getTemplateData());

				String name = JOptionPane.showInputDialog(this, "Enter a name for this template:", "");
				// Cancelling the prompt returns null and skips the upload; an empty name is still
				// sent.
				if (name != null) {

					Log.debug(address);
					// 8080 is used as the port of the service URL.
					uploadTemplate(address, 8080, name, template);
				}
			}
		} catch (Exception ex) {
			Log.write(ex);
		}
	}

	/**
	 * @param serverAddr
	 * @param port
	 * @param name
	 * @return always null; the retrieved template is only logged
	 */
	public String retrieveTemplate(String serverAddr, int port, String name) {

		String xml = null;

		try {

			String url = "http://" + serverAddr + ":" + port + "/axis/template.jws";

		    Service service = new Service();
		    Call call = (Call) service.createCall();

		    call.setTargetEndpointAddress(new URL(url));
		    call.setOperationName (new QName("getTemplate"));

		    // Invokes getTemplate with the name as its only argument, and writes the reply to the
		    // debug log.
		    xml = (String)call.invoke(new Object[] { name });

		    Log.debug(xml);

		} catch (Exception ex) {
			Log.write(ex);
		}

		return (null);
	}

	/**
	 * @param serverAddr
	 * @param port
	 * @param name
	 * @param xml
	 */
	public void uploadTemplate(String serverAddr, int port, String name, String xml) {

		try {

			String url = "http://" + serverAddr + ":" + port + "/axis/template.jws";

		    Service service = new Service();
		    Call call = (Call) service.createCall();

		    call.setTargetEndpointAddress(new URL(url));
		    call.setOperationName (new QName("setTemplate"));

		    // Arguments go to setTemplate in the order name, then XML; any reply is ignored.
		    call.invoke(new Object[] { name, xml });

		} catch (Exception ex) {
			JOptionPane.showMessageDialog(this, ex.getMessage(), "Error uploading template", JOptionPane.ERROR_MESSAGE);
			Log.write(ex);
		}
	}

	/**
	 * Force repaint of current tab
	 */
	public void repaintCurrentTab() {
		// Needs a selected tab: with none, getSelectedComponent returns null and this throws
		// NullPointerException.
		mTabs.getSelectedComponent().repaint();
	}

	/**
	 * Duplicates are not filtered, so an observer registered twice is notified twice for each
	 * change.
	 */
	public void registerObserver(TemplateDataObserver tdo) {
		listObservers.add(tdo);
	}
}
