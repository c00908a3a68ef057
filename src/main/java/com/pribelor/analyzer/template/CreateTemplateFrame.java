/*
 * Builds a top-level window that edits one TemplateData through five tabbed panels, and opens,
 * saves and uploads that template. initLayout must run first: it creates a default template if
 * none is set, builds the panels around that shared TemplateData, and registers this frame as
 * listener on the toolbar buttons and the tab pane. Button clicks go through actionPerformed to
 * the open, save and upload paths. Opening replaces the template in every panel through
 * setTemplateData, while uploading serializes it to XML and sends it to an Axis web service.
 * Switching tabs tells the tab being left that it was deselected.
 */
package com.pribelor.analyzer.template;

import com.pribelor.analyzer.tree.DocumentList;
import com.jalririx.tc.core.log.Log;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.filechooser.FileFilter;
import javax.xml.namespace.QName;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;

/**
 * Frame hosting the template editor tabs.
 */
public class CreateTemplateFrame extends JFrame implements ActionListener, ChangeListener {

	/**
	 * Preference key under which the absolute path of the last template chosen in the open dialog
	 * is stored.
	 */
	public static final String LAST_TEMPLATE = "Last Template";
	/**
	 * Fallback path for the open dialog when no preference is stored; being relative, it resolves
	 * against the working directory.
	 */
	public static final String DEFAULT_TEMPLATE = "templates/Default.rtp";

	/**
	 * Handed unchanged to ReportedPanel in initLayout; stays null when the no-argument constructor
	 * is used.
	 */
	protected transient DocumentList mDocuments = null;

	/**
	 * The same list instance is passed to both ReportedPanel and LayoutPanel in initLayout.
	 */
	protected transient List mDBs = new ArrayList();

	protected transient TemplateData mTemplateData = null;

	protected transient ReportedPanel mReportedPanel = null;

	protected transient ComputedPanel mComputedPanel = null;

	protected transient TablePanel mTablePanel = null;

	protected transient GraphPanel mGraphPanel = null;

	protected transient LayoutPanel mLayoutPanel = null;

	protected transient JTabbedPane mTabs = null;

	/**
	 * Index of the tab selected before the current change; it is -1 until initLayout records the
	 * first selection, and stateChanged does nothing while it is -1.
	 */
	protected transient int mPreviousTab = -1;

	protected transient JToolBar mToolBar = null;

	protected transient JButton mOpenButton = new JButton("Open Template");

	protected transient JButton mSaveButton = new JButton("Save Template");

	protected transient JButton mToServer = new JButton("Upload");

	/**
	 * Constructor.
	 */
	public CreateTemplateFrame() {
	}

	/**
	 * Constructor.
	 * @param docs document list to use
	 */
	public CreateTemplateFrame(DocumentList docs) {
		mDocuments = docs;
	}
	
	/**
	 * Initialize the layout
	 * @param bStc true if this is for stc
	 */
	public void initLayout(boolean bStc) {

		// Data already present is kept; otherwise a fresh template gets a single layout page named
		// Default, so the layout tab has a page to show.
		if (mTemplateData == null) {
			mTemplateData = new TemplateData(bStc);
			mTemplateData.addLayoutPage(new NamedLayoutPage("Default", new LayoutList()));
		}

		setTitle("Template Editor for Results Reporter");
		getContentPane().setLayout(new BorderLayout());

		// The panels must exist before composeTabs, which adds these fields as tabs; each panel is
		// built around the same TemplateData instance.
		mReportedPanel = new ReportedPanel(mDocuments, mDBs, mTemplateData);
		mComputedPanel = new ComputedPanel(mTemplateData);
		mTablePanel = new TablePanel(mTemplateData);
		mGraphPanel = new GraphPanel(mTemplateData);
		mLayoutPanel = new LayoutPanel(mTemplateData, this, mDBs);

		mTabs = new JTabbedPane();
		composeTabs(mTabs);

		getContentPane().add(mTabs, BorderLayout.CENTER);

		mToolBar = new JToolBar();
		mToolBar.setRollover(true);
		mToolBar.setFloatable(false);
		composeToolbarButtons(mToolBar);
		getContentPane().add(mToolBar, BorderLayout.NORTH);

		// Listeners are attached after the components are in place; the selected index, 0 once the
		// tabs exist, seeds mPreviousTab for stateChanged.
		mOpenButton.addActionListener(this);
		mSaveButton.addActionListener(this);
		mToServer.addActionListener(this);
		mTabs.addChangeListener(this);
		mPreviousTab = mTabs.getSelectedIndex();
	}

	/**
	 * @return true if the tab pane has stc mode in effect
	 */
	protected boolean isSTC() {
		// Throws NullPointerException if no template data has been set, as before initLayout.
		return (mTemplateData.isSTC());
	}

	/**
	 * Hook called from initLayout; this version adds the open and save buttons.
	 */
	protected void composeToolbarButtons(JToolBar toolbar) {

		toolbar.add(mOpenButton);
		toolbar.add(mSaveButton);
	}

	/**
	 * The order here fixes the indices that mPreviousTab and stateChanged work with: 0 is Layout
	 * and 4 is Computed Stats.
	 */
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

		// Requires initLayout to have built the panels; the field is replaced first, then each
		// panel is given the same instance.
		mTemplateData = data;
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

		// Dispatches by comparing the event source with each button by identity.
		if (ev.getSource() == mOpenButton) {
			doOpen();
		} else if (ev.getSource() == mSaveButton) {
			doSave();
		} else if (ev.getSource() == mToServer) {
			doUpload();
		}
	}

	/* (non-Javadoc)
	 * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
	 */
	public void stateChanged(ChangeEvent ev) {

		// Notifies the tab being left, not the one entered: going from Tables (1) to Graphs (2)
		// calls tabDeselected on the Tables panel if it implements TemplateEditorTab, then stores
		// 2 for the next change.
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

		// The preference node follows the package of the runtime class, so a subclass in another
		// package remembers its own last path.
		Preferences prefs = Preferences.userNodeForPackage(getClass());
		String path = prefs.get(LAST_TEMPLATE, DEFAULT_TEMPLATE);
		File file = new File(path);

		JFileChooser dlg = new JFileChooser(file);

		dlg.setSelectedFile(file);
		// Directories are accepted so the user can navigate; files pass only when the name ends in
		// .rtp in any letter case, so Report.RTP is listed.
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
			doOpen(selectedFile);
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
			doOpen(file);
		}
	}

	/**
	 * Open the given file.
	 * @param file name object
	 */
	public void doOpen(File file) {

		// On any load failure the current template stays shown, since setTemplateData is reached
		// only on success.
		try {

			TemplateXml io = new TemplateXml();
			TemplateData data = io.fromFile(file, null);

			setTemplateData(data);

		} catch (Exception ex) {
			JOptionPane.showMessageDialog(this, ex.getMessage(), "Error opening file", JOptionPane.ERROR_MESSAGE);
			Log.write(ex);
		}
	}

	/**
	 * Save dialog
	 */
	public void doSave() {

		// When getSourceFile returns null, the chooser opens at its default location with nothing
		// preselected.
		File file = getTemplateData().getSourceFile();

		JFileChooser dlg = new JFileChooser();

		if (file != null) {
			dlg.setSelectedFile(file);
		}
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

			TemplateData data = getTemplateData();
			File selectedFile = dlg.getSelectedFile();

			TemplateXml io = new TemplateXml();
			try {

				// The chosen file is written as picked, with no .rtp extension added; failures are
				// shown in a dialog and logged.
				io.toFile(data, selectedFile);

			} catch (Exception ex) {
				JOptionPane.showMessageDialog(this, ex.getMessage(), "Error saving file", JOptionPane.ERROR_MESSAGE);
				Log.write(ex);
			}
		}
	}

	/**
	 * Upload template to the server
	 */
	public void doUpload() {

		try {

			// The selector is loaded by name and built through its constructor that takes this
			// object's runtime class, passing this frame.
			String sclass = "com.pribelor.analyzer.template.AnalysisServerSelector";
			Class cl = Class.forName(sclass);
			Constructor ctor = cl.getConstructor(new Class [] { getClass() });
			AnalysisServerSelector dlg = (AnalysisServerSelector)ctor.newInstance(new Object [] { this });

			dlg.setLocationRelativeTo(this);
			dlg.setVisible(true);
			if (dlg.isConfirmed()) {

				String address = dlg.getRemoteAddress();

				// The template is serialized before the name prompt; cancelling the prompt returns
				// null and skips the upload, while an empty name is still sent.
				String template = new TemplateXml().toXML(getTemplateData());

				String name = JOptionPane.showInputDialog(this, "Enter a name for this template:", "");
				if (name != null) {

					Log.debug(address);
					// 8080 is used as the port of the service URL.
					uploadTemplate(address, 8080, name, template);
				}
			}
		} catch (Exception ex) {
			// Errors from loading the selector or serializing are only logged here; uploadTemplate
			// shows its own error dialog.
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

		    // Invokes the getTemplate operation with the name as its only argument, and writes the
		    // reply to the debug log.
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
	 * Test code.
	 * @param argv
	 */
	public static void main(String argv[]) {
		
		// initLayout must come before doOpen, because loading calls setTemplateData, which needs
		// the panels; template1.rtp is resolved against the working directory and skipped if
		// absent.
		boolean bStc = true;

		CreateTemplateFrame fram = new CreateTemplateFrame();
		fram.initLayout(bStc);
		fram.doOpen("template1.rtp");
		fram.setBounds(100, 100,
			1200, 800);
		fram.setVisible(true);
	}
}
