package com.pribelor.analyzer.sqlite;

import com.pribelor.analyzer.template.DynamicTemplate;
import com.pribelor.analyzer.template.NamedLayout;
import com.pribelor.analyzer.template.NamedLayoutPage;
import com.pribelor.analyzer.template.TemplateData;
import com.pribelor.analyzer.template.TemplateData.TemplateState;
import com.pribelor.analyzer.template.TemplateRegistry;
import com.pribelor.analyzer.template.browser.BrowserPanel;
import com.pribelor.analyzer.template.browser.PanelManager;
import com.pribelor.analyzer.template.browser.TemplatePageComboBoxModel;
import com.jalririx.tc.core.db.SqlReader;
import com.jalririx.tc.core.log.Log;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.xhtmlrenderer.swing.ScalableXHTMLPanel;

/**
 * Display template information, as well as a JComboBox that allows the user to
 * switch between the available templates.
 *
 */
public class TemplateViewPanel extends JPanel implements ActionListener {

	/** If set, show the template list ComboBox */
	protected transient boolean mShowList = true;

	protected transient DynamicTemplate mDynamicTemplate = null;
	protected transient DBTreeNode dbnode = null;
	protected transient JComboBox mTemplateNames = null;
	protected transient SqlReader sqlreader = null;
	/**
	 * Starts empty, so the first non-empty template name shown always counts as a switch in
	 * displayTemplate.
	 */
	protected transient String strLastTemplate = "";
	protected transient TemplateWorker mWorker = null;
	protected transient STCExplorerPanel mSTCExplorerPanel = null;
	protected String REFRESH_TEMPLATES_CMD = "Refresh_Templates";
	protected String TEMPLATES_COMBOBOX_CMD = "Template_ComboBox";
	protected String TEMPLATES_ALL_ITERATIONS = "Change_Template_All_Iterations";
	private ScalableXHTMLPanel view;
	private PanelManager manager;
	private BrowserPanel browserpanel = null;
	private List listListeners = new LinkedList();
	/**
	 * True only while the refresh button rebuilds the combo box, so the selection events fired
	 * meanwhile are ignored.
	 */
	private boolean mIsRefreshing = false;
	/**
	 * Forces displayTemplate to reload the same template on the same node. It is consumed and
	 * cleared by the next display.
	 */
	private boolean mRepaintCurrentTemplate = true;
	private boolean hasDbNodeChanged = false;
	private TemplateToIterations mAllIterationsDialog = new TemplateToIterations();

	/**
	 * Template display panel
	 * 
	 * @param showList whether to show the template list ComboBox
	 * @param template the template to show initially, may be null
	 * @param dbnode the node whose data is displayed
	 * @param worker the worker providing the explorer panel, may be null
	 */
	public TemplateViewPanel(boolean showList, DynamicTemplate template, DBTreeNode dbnode, TemplateWorker worker) {
		super(new BorderLayout());

		this.mShowList = showList;
		this.mDynamicTemplate = template;
		this.dbnode = dbnode;
		this.mWorker = worker;

		if (worker != null) this.mSTCExplorerPanel = worker.getSTCExplorerPanel();

		// dbnode must be non-null here.
		this.sqlreader = dbnode.getSqlReader();

		initLayout();
	}

	/**
	 * Template display panel
	 * 
	 * @param spnlParent the parent explorer panel
	 */
	public TemplateViewPanel(STCExplorerPanel spnlParent) {
		super(new BorderLayout());

		// This constructor sets no node, reader or template, so nothing is displayed until
		// setDbnode/setNode and a selection supply them.
		this.mShowList = true;
		mSTCExplorerPanel = spnlParent;

		initLayout();
	}

	/**
	 * Initialize the graphical components.
	 */
	private void initLayout() {

		if (mShowList) {
			Log.debug("Showing list...");

			//Show the component only when showList is true (enabled) 
			if (TemplateRegistry.hasTemplates()) {
				Log.debug("Templates exist...");

				String[] templates = TemplateRegistry.getTemplateNames();

				//Sort the templates names
				Arrays.sort(templates);

				// The combo box listener is attached only after the panel is built, so building it
				// fires no display.
				mTemplateNames = new JComboBox(templates);
				mTemplateNames.setActionCommand(TEMPLATES_COMBOBOX_CMD);

				Box b = Box.createHorizontalBox();
				b.add(new JLabel("Template: "));
				b.add(Box.createHorizontalStrut(5));
				b.add(mTemplateNames);

				//Add the refresh button to the panel
				ImageIcon icon = createImageIcon("Refresh16.gif");

				JButton refreshButton = new JButton(icon);
				refreshButton.setActionCommand(REFRESH_TEMPLATES_CMD);
				refreshButton.addActionListener(this);

				b.add(refreshButton);

				//Add the Change Template Button for all iterations
				icon = createImageIcon("ImageStream.PNG");

				JButton viewAllIterations = new JButton(icon);
				viewAllIterations.setActionCommand(TEMPLATES_ALL_ITERATIONS);
				viewAllIterations.addActionListener(this);
				b.add(viewAllIterations);

				b.add(Box.createHorizontalGlue());

				add(b, BorderLayout.NORTH);

				//Add the action listener
				mTemplateNames.addActionListener(this);

				//Create the Browser Panel for displaying the Templates
				browserpanel = new BrowserPanel();

				//Initialize the BrowserPanel
				browserpanel.init();

				//Create the custom actions
				browserpanel.createActions();
				add(new JScrollPane(browserpanel), BorderLayout.CENTER);

				//If template has been provided, show that as the current one.
				if (mDynamicTemplate != null) {
					// Selecting the name fires an action event that reaches displayTemplate, so
					// browserpanel must already exist at this point.
					addTemplate();

					if (mSTCExplorerPanel != null) mDynamicTemplate.setParentFrame(mSTCExplorerPanel.frmParent);
				}
			} else {
				JTextArea textArea = new JTextArea("No templates were found.  Please place templates in a folder called \"templates\" where this application is installed.");
				textArea.setEnabled(false);

				add(textArea, BorderLayout.CENTER);
			}
		}
	}

	/**
     * Add a listener to be notified whenever the template has changed.
     *
     * @param listener
     *            New listener to be notified whenever the template has changed.
     */
	public void addListener(TemplateSwitchListener listener) {
		Log.debug("Adding a listener to notify later of template changes: " + listener);
		listListeners.add(listener);
	}

	/**
     * Notify listeners that the EOT Result Node and template have changed.
     *
     */
	public void notifyTemplateSwitchListeners(String strTemplate) {
		Log.debug("notifyTemplateSwitchListeners");

		// Listeners are notified only for EotResultNode nodes. For any other node type nobody is
		// told.
		if (dbnode instanceof EotResultNode) {
			Log.debug("Have an ERN");

			EotResultNode eot_result_node = (EotResultNode) dbnode;
			for (Iterator iIndex = listListeners.iterator(); iIndex.hasNext();) {
				TemplateSwitchListener listener = (TemplateSwitchListener) iIndex.next();

				Log.debug("Notifying a listener of a template change: " + listener);
				listener.handleTemplateSwitch(eot_result_node, strTemplate);
			}
		} //if

	}

	/**
     * Display the indicated template.
     *
     * @param strTemplateName
     */

	protected synchronized void displayTemplate(String strTemplateName) {
		// Removing and re-adding items fires action events; skipping them keeps each transient
		// selection from loading a template.
		if (mIsRefreshing == true) return;

		try {
			if (mDynamicTemplate == null) {
				Log.error("Internal Error while displaying template. Null reference found.");
				return;
			}

			//strLastTemplate is initially empty for a new postprocessing
			if (hasDbNodeChanged || strTemplateName.equals(strLastTemplate) == false) {
				Log.debug("TemplateViewPanel: switching to template: " + strTemplateName + ", previous was '" + strLastTemplate + "'");

				//Re-open the template from the registry (for disk updates)
				mDynamicTemplate = (DynamicTemplate) TemplateRegistry.createDynamicTemplate(strTemplateName, sqlreader);

				if (mSTCExplorerPanel != null) {

					mDynamicTemplate.setParentFrame(mSTCExplorerPanel.frmParent);
				}
				//Re-initialize the browser with current template name
				updateBrowserPanel(strTemplateName);
				// Cleared so a later reselection of this name on the same node does not reload
				// again.
				mRepaintCurrentTemplate = false;
				hasDbNodeChanged = false;
				strLastTemplate = mDynamicTemplate.getName();
			} else if (mRepaintCurrentTemplate) {
				//Same template on the same node: only reload when requested
				Log.debug("Flag to reload the current displayed template is set");
				updateBrowserPanel(strTemplateName);
				mRepaintCurrentTemplate = false;
			}
		} catch (Exception e) {
			Log.write(e);
		}
	}

	/**
	 * Update the BrowserPanel
	 * @param strTemplateName
	 */
	private void updateBrowserPanel(String strTemplateName) {
		// Applies the current node's data to the template before its pages and URLs are built.
		updateTemplate();
		//Get the existing template browserkey 
		String mDbBrowserKey = "";
		try {
			mDbBrowserKey = TemplateRegistry.getDynamicTemplateBrowserKey(strTemplateName, sqlreader);
		} catch (Exception e) {
			Log.write(e);
		}

		//Get the first page to open from template name  
		String mFirstPageName = mDynamicTemplate.getFirstPageName();

		//Get the pages collection for this template
		List mNamedLayoutPageList = mDynamicTemplate.getTemplateData().getLayoutPages();
		// Insertion order keeps the pages in the template's own order in the page chooser.
		Map mMap = new LinkedHashMap();

		//Get the Page Names from the DyanmicTemplate Pages Collection
		//Also get the Displayed page to add it dynamically to template  
		for (Iterator iIndex = mNamedLayoutPageList.iterator(); iIndex.hasNext();) {
			NamedLayoutPage mNamedPage = null;
			mNamedPage = (NamedLayoutPage) iIndex.next();
			// Pages not marked as displayed are left out of the page chooser.
			if (mNamedPage.mDisplayed) {
				NamedLayout mNamedLayout = (NamedLayout) mNamedPage;
				String mPage = mNamedLayout.getName();

				//Replace the forward slashes with ++
				mPage = mPage.replaceAll("/", "++");
				// For example, key "k", template "T" and page "A/B" give "template:k/T/A++B/". The
				// map key keeps the unescaped name.
				mPage = "template:" + mDbBrowserKey + "/" + strTemplateName + "/" + mPage + "/";
				mMap.put(mNamedLayout.getName(), mPage);
			}
		}

		TemplatePageComboBoxModel mCbbModel = new TemplatePageComboBoxModel(mMap);

		String mStartPageStr = "template:" + mDbBrowserKey + "/" + strTemplateName + "/" + String.valueOf(mFirstPageName).replaceAll("/", "++") + "/";

		// The browser is reset before the new pages and start page are installed, so nothing from
		// the previous template is kept.
		browserpanel.Reset();
		browserpanel.setTemplatePages(mCbbModel);
		browserpanel.setStartPage(mStartPageStr);

		browserpanel.loadPage(mStartPageStr);

		//Notify the listeners
		notifyTemplateSwitchListeners(strTemplateName);

		//Update the last template name
		strLastTemplate = strTemplateName;
	}

	/**
     * Update the combo box with the current template.
     *
     */
	protected void addTemplate() {
		if (null != mTemplateNames) {
			Log.debug("Setting template to: " + mDynamicTemplate.getName());
			//Change selected item for templateNames (Combobox)
			mTemplateNames.setSelectedItem(mDynamicTemplate.getName());
		}

		validate();
	}

	/**
   	 * Take some action based on the current data.
   	 * 
   	 * @param ae
   	 */
	public void actionPerformed(ActionEvent ae) {
		// mTemplateNames exists only when the list is shown and templates were found. These
		// commands come only from controls created in that case.
		if (REFRESH_TEMPLATES_CMD.equals(ae.getActionCommand())) {
			mIsRefreshing = true;
			String selectedItem = (String) mTemplateNames.getSelectedItem();

			String[] templates = TemplateRegistry.getTemplateNames();
			//Sort the templates names
			Arrays.sort(templates);

			mTemplateNames.removeAllItems();
			for (String tmp : templates) {
				mTemplateNames.addItem(tmp);
			}
			// Restoring the selection also happens while mIsRefreshing is set, so the displayed
			// template is not reloaded.
			mTemplateNames.setSelectedItem(selectedItem);

			mIsRefreshing = false;

		} else if (TEMPLATES_COMBOBOX_CMD.equals(ae.getActionCommand())) {
			String strTemplateName = (String) mTemplateNames.getSelectedItem();

			//Check if templatename is empty
			if (strTemplateName != null && !strTemplateName.equals("")) {
				displayTemplate(strTemplateName);
			}

		} else if (TEMPLATES_ALL_ITERATIONS.equals(ae.getActionCommand())) {
			TemplateToIterations ttoi = new TemplateToIterations();
			ttoi.setSTCExplorerPanel(mSTCExplorerPanel);
			ttoi.setCurrentSelTemplate((String) mTemplateNames.getSelectedItem());
			ttoi.initDialog();
		}
	}

	/**
     * Handle any updates to the database.
     *
     */
	public void updateTemplate() {
		if (mDynamicTemplate != null) {
			// Summary databases and non-EOT nodes get a full update. EOT result nodes on their own
			// database only get substitutions by handle.
			if (dbnode.isReadingFromSummaryDb() || (!(dbnode instanceof EotResultNode))) {
				mDynamicTemplate.update(sqlreader, null, true);
			} else {
				mDynamicTemplate.setSubstitutions(((EotResultNode) dbnode).getHandle(), sqlreader);
			}
		}
	}

	/**
     * Set the node and update the template for it.
     *
     * @param dbnode
     */
	public void setNode(DBTreeNode dbnode) {
		this.dbnode = dbnode;
		this.sqlreader = dbnode.getSqlReader();

		//Update the template based on new node
		updateTemplate();
	}

	/**
     * Gets the template data
     *
     * @return the template data, or null if no template is set
     */
	public TemplateData getTemplateData() {
		if (mDynamicTemplate != null) {
			if (dbnode instanceof EotResultNode) {
				String handle = ((EotResultNode) dbnode).getHandle();
				Log.debug("TVP: subst handle: " + handle);
				// Substitutions are rebuilt from the database on every call.
				EotSubstitutions eots = new EotSubstitutions(sqlreader, handle);

				mDynamicTemplate.getTemplateData().setGlobalSubstitutions(eots);
			}

			mDynamicTemplate.updateFromDB(sqlreader, false, null);

			return mDynamicTemplate.getTemplateData();
		} else {
			return null;
		}
	}

	/** Returns an ImageIcon for the given class path resource. */
	protected ImageIcon createImageIcon(String path) {
		URL imgURL = getClass().getClassLoader().getResource(path);

		return new ImageIcon(imgURL);
	}

	/**
     * Does nothing.
     *
     */
	public void Reset() {
	}

	/**
	 * @return the mDynamicTemplate
	 */
	public DynamicTemplate getDynamicTemplate() {
		return mDynamicTemplate;
	}

	/**
	 * @param dTemplate the mDynamicTemplate to set
	 */
	public void setDynamicTemplate(DynamicTemplate dTemplate) {
		this.mDynamicTemplate = dTemplate;
	}

	/**
	 * @return the dbnode
	 */
	public DBTreeNode getDbnode() {
		return dbnode;
	}

	/**
	 * @param dbNode the dbnode to set
	 */
	public void setDbnode(DBTreeNode dbNode) {
		// This is a reference comparison. Passing the same node again clears the flag, so a later
		// display with the same name will not reload.
		if (this.dbnode != dbNode) {
			hasDbNodeChanged = true;
		} else {
			hasDbNodeChanged = false;
		}
		this.dbnode = dbNode;
		this.sqlreader = dbnode.getSqlReader();
	}

	/**
	 * Handle any updates to the template .
	 *
	 */
	public void changeTemplate() {
		if (null == mDynamicTemplate) { return; }

		String strTemplateName = mDynamicTemplate.getName();

		// The state-based reloads apply only when the same template is still shown on the same
		// node. Otherwise the reselection below triggers a full switch.
		if (hasDbNodeChanged == false && strTemplateName.equals(strLastTemplate)) {
			TemplateState state = mDynamicTemplate.getTemplateData().getState();

			if (state.equals(TemplateState.EDIT_MODE)) {
				// The flag must be set before setSelectedItem. JComboBox fires an action event
				// even when the item is unchanged, and the resulting displayTemplate call consumes
				// the flag.
				mRepaintCurrentTemplate = true;

				//Reload the pages from the DynamicTemplate in memory (not saved to disk)
				mDynamicTemplate.reloadPages();

				//Update the combobox, the listener will update the browser panel
				mTemplateNames.setSelectedItem(mDynamicTemplate.getName());

				mRepaintCurrentTemplate = true;
			} else if (state.equals(TemplateState.EDIT_MODE_SAVED)) {
				String strSaveTemplateName = TemplateRegistry.getTemplateNameFromFile(mDynamicTemplate.getTemplateData().getSourceFile());
				//If save as option is invoked then file name is changed, reload it again.
				if (!strLastTemplate.equals(strSaveTemplateName)) {
					mDynamicTemplate.reloadFromTemplateFile();
				} else {
					mDynamicTemplate.reloadPages();
				}

				mRepaintCurrentTemplate = true;

				//Update the combobox, the listener will update the browser panel
				mTemplateNames.setSelectedItem(mDynamicTemplate.getName());

				mRepaintCurrentTemplate = true;
			} else if (state.equals(TemplateState.UPDATED)) {
				mRepaintCurrentTemplate = true;
				//Reload the pages from the DynamicTemplate in memory (not saved to disk)
				mDynamicTemplate.reloadPages();
				//Update the combobox, the listener will update the browser panel
				mTemplateNames.setSelectedItem(mDynamicTemplate.getName());
			} else if (state.equals(TemplateState.REVERTED)) {
				mRepaintCurrentTemplate = true;

				// Reverting discards in-memory edits by reading the template file again.
				mDynamicTemplate.reloadFromTemplateFile();
				//Update the combobox, the listener will update the browser panel

				mTemplateNames.setSelectedItem(mDynamicTemplate.getName());
			} else if (state.equals(TemplateState.ORIGINAL)) {
				mRepaintCurrentTemplate = true;

				//Update the combobox, the listener will update the browser panel
				mTemplateNames.setSelectedItem(mDynamicTemplate.getName());
			}
		} else {
			//Update the combobox, the listener will update the browser panel
			mTemplateNames.setSelectedItem(mDynamicTemplate.getName());
		}

	}

}
