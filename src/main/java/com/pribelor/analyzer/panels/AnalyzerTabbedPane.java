/*
 * Builds the tabs shown for whatever object is selected, choosing Summary, Details, Statistics,
 * Graphs, Trending or Differences panels by the object's runtime type. populateTabs drives the
 * work: buildPanelList collects panel and title pairs, reusing panels held in the PanelCache under
 * the object and tab name or creating and caching new ones, and displayPanelList then swaps them
 * into the pane. Before the old tabs are removed, the Graphs tab's state is captured so that newly
 * created graph and trending panels can be given it. The pane also listens to its own selection
 * changes to show a short status message when the Graphs tab is chosen.
 */
package com.pribelor.analyzer.panels;

import com.pribelor.analyzer.AnalyzerFrame;
import com.pribelor.analyzer.Application;
import com.pribelor.analyzer.Embedded;
import com.pribelor.analyzer.components.ScrollableCanvasPanel;
import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.NameValuePairsList;
import com.pribelor.analyzer.data.RealTimeStatsInterface;
import com.pribelor.analyzer.data.SpreadsheetData;
import com.pribelor.analyzer.data.SpreadsheetInterface;
import com.pribelor.analyzer.data.UserProfileData;
import com.pribelor.analyzer.data.slb.SLBBinData;
import com.pribelor.analyzer.panels.graphs.MultiGraphPanel;
import com.pribelor.analyzer.panels.slb.SLBBinDataPanel;
import com.pribelor.analyzer.summary.InterfaceSummaryPanel;
import com.pribelor.analyzer.summary.PvaSummaryCanvas;
import com.pribelor.analyzer.summary.ReflectorSummaryCanvas;
import com.pribelor.analyzer.summary.ResultsSummaryCanvas;
import com.pribelor.analyzer.summary.SNMPSummaryCanvas;
import com.pribelor.analyzer.summary.TestSpecsDiffCanvas;
import com.pribelor.analyzer.tree.Container;
import com.pribelor.analyzer.tree.DocumentList;
import com.pribelor.analyzer.tree.NamedResultsContainer;
import com.pribelor.analyzer.tree.ResultDocument;
import com.pribelor.analyzer.tree.UserProfileContainer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Acts as its own ChangeListener, so stateChanged runs on every selection change, including those
 * caused by adding and removing tabs.
 */
public class AnalyzerTabbedPane extends JTabbedPane implements ChangeListener {
	
	public static final String SUMMARY_TAB_NAME = "Summary";
	public static final String DETAILS_TAB_NAME = "Details";
	public static final String STATISTICS_TAB_NAME = "Statistics";
	public static final String GRAPH_TAB_NAME = "Graphs";
	public static final String TRENDING_TAB_NAME = "Trending";
	public static final String DIFFERENCES_TAB_NAME = "Differences";

	PanelCache mCachedPanels = new PanelCache();	// Panels cached per displayed object and tab name so they can be reused.
	 
	private Object mGraphPanelState = null;			// Saves the state associated with the Graph panel so that it can be restored after the panel is recreated.
	/**
	 * The object last passed to populateTabs; tearOffTab uses it for the frame title and content,
	 * so populateTabs must have run before a tab is torn off.
	 */
	private Object mObjectDisplayed = null;
	
	/**
	 * Public Constructor
	 */
	public AnalyzerTabbedPane() {
		// Specify that this tabbed pane listens to its own change events
		addChangeListener(this);
	}

	/**
	 * The new pane starts with an empty cache and no saved graph state, so it builds its own
	 * panels for the same object rather than sharing this pane's panels, which can only have one
	 * parent each.
	 */
	public void tearOffTab() {
		// Tear off this tab and populate in a new frame
		JFrame frame = new JFrame(mObjectDisplayed.toString());
		frame.setSize(700, 500);
		frame.setLocation(100, 100);
		JPanel panel = (JPanel)frame.getContentPane();
		panel.setLayout(new BorderLayout());
		
		AnalyzerTabbedPane tabbedPane = new AnalyzerTabbedPane();
		panel.add(tabbedPane, BorderLayout.CENTER);
		
		tabbedPane.populateTabs(mObjectDisplayed);
		
		frame.setVisible(true);
	}
	
	/**
	 * After this, graph and trending panels created later are given null through setPanelState
	 * until unpopulateTabs captures a state again.
	 */
	public void clearPanelState() {
		mGraphPanelState = null;
	}
	
	/**
	 * Only a component that implements PanelState and sits under the Graphs title is read; tabs
	 * with other titles, such as Trending, do not update the saved state.
	 */
	public void unpopulateTabs() {
		// Before removing all tabs, iterate through 
		// them and capture the state of the graph
		// panel if it is state aware.
		int numTabs = getTabCount();
		for (int i = 0; i < numTabs; i++) {
			Component comp = getComponentAt(i);	
			if (comp instanceof PanelState) {
				if (getTitleAt(i).equals(GRAPH_TAB_NAME)) {
					mGraphPanelState = ((PanelState)comp).getPanelState();
				}
			}
		}
		
		// Removed all components. Cached panels are able
		// to be reused.
		removeAll();
	}

	/**
	 * The object is recorded before building, so tearOffTab sees it even if building fails.
	 */
	public void populateTabs(Object object) {	
		try {	
			mObjectDisplayed = object;	
	
			// Start status for long-running operation
			AnalyzerFrame mainFrame = Application.getMainFrame();
			if (mainFrame != null)
				mainFrame.setStatus("Please wait...this may take a while");
			
			// All panels are built before anything is removed, so if an OutOfMemoryError strikes
			// here, the previous tabs stay on screen because displayPanelList has not run.
			ArrayList panelList = buildPanelList(object);				
		
			// Make this the last step after all of the panels are fully initialized.
			displayPanelList(panelList);
			
			// End status for long-running operation
			if (mainFrame != null)
				mainFrame.clearStatus();
		}
		catch (OutOfMemoryError e) {		
			// Frees the application's memory reserve first so that there is room to clear the
			// status and show the error dialog.
			Application.freeReserve();
			AnalyzerFrame mainFrame = Application.getMainFrame();
			if (mainFrame != null)
				mainFrame.clearStatus();
			JOptionPane.showMessageDialog(Embedded.getParentFrame(), "Not enough memory.  The details information can not be displayed.", "Out of Memory", JOptionPane.ERROR_MESSAGE);
		}	
	}

	/**
	 * Uses two independent selection chains, and the order of the returned list is the tab order.
	 * The first chain adds summary, details or statistics tabs, and the second adds graph or
	 * trending tabs. A Container can therefore get, for example, a Details tab from the first
	 * chain and a Graphs tab from the second.
	 */
	protected ArrayList buildPanelList(Object o) {
		
		ArrayList panelList = new ArrayList();

		if (o instanceof ResultDocument) {
			ResultDocument result = (ResultDocument)o;			
			// addCachedTab returns false when no panel is cached for this object and title; only
			// then is a new panel built and cached. The same pattern is used for every cached tab
			// below.
			if (addCachedTab(result, SUMMARY_TAB_NAME, panelList) == false) {
				// Only Avalanche, Reflector, SNMP statistics and PVA files get a summary. Any other type yields no summary
				// tab.
				if (result.getFileType() == ResultDocument.AVALANCHE_FILE) {
					addAndCacheTab(result, SUMMARY_TAB_NAME, new ScrollableCanvasPanel(new ResultsSummaryCanvas(result)), panelList);
				} else if (result.getFileType() == ResultDocument.REFLECTOR_FILE) {
					addAndCacheTab(result, SUMMARY_TAB_NAME, new ScrollableCanvasPanel(new ReflectorSummaryCanvas(result)), panelList);
				} else if (result.getFileType() == ResultDocument.SNMP_STATISTICS_FILE) {
					addAndCacheTab(result, SUMMARY_TAB_NAME, new ScrollableCanvasPanel(new SNMPSummaryCanvas(result)), panelList);
				} else if (result.getFileType() == ResultDocument.PVA_RESULTS_FILE) {
					addAndCacheTab(result, SUMMARY_TAB_NAME, new PvaSummaryCanvas(result), panelList);
				}
			}
		}

		if (o instanceof UserProfileData) {
			UserProfileData document = (UserProfileData)o;			
			
			// Details
			if (addCachedTab(document.getNameValuePairs(), DETAILS_TAB_NAME, panelList) == false)
				addAndCacheTab(document.getNameValuePairs(), DETAILS_TAB_NAME, new GenericNameValuePairsPanel(document.getNameValuePairs()), panelList);
			
			// Statistics
			UserProfileStatisticsPanel statisticsPanel = new UserProfileStatisticsPanel(document);
			if (addCachedTab(document, STATISTICS_TAB_NAME, panelList) == false)
				addAndCacheTab(document, STATISTICS_TAB_NAME, statisticsPanel, panelList);
		} 
		else if (o instanceof RealTimeStatsInterface) {
			// The object is matched as RealTimeStatsInterface but cast to SpreadsheetInterface, so
			// it must implement both or the cast throws ClassCastException.
			SpreadsheetInterface document = (SpreadsheetInterface)o;

			// Statistics
			FixedColumnSpreadsheetPanel statisticsPanel = new FixedColumnSpreadsheetPanel(document);
			if (addCachedTab(document, STATISTICS_TAB_NAME, panelList) == false) 
				addAndCacheTab(document, STATISTICS_TAB_NAME, statisticsPanel, panelList);
		}
		// SLBBinData is checked before SpreadsheetData.
		else if (o instanceof SLBBinData) {
			SLBBinData document = (SLBBinData)o;			
			
			// Details
			if (addCachedTab(document, DETAILS_TAB_NAME, panelList) == false)
				addAndCacheTab(document, DETAILS_TAB_NAME, new SLBBinDataPanel(document), panelList);
		} 
		else if (o instanceof SpreadsheetData) {
			SpreadsheetData document = (SpreadsheetData)o;			
			
			// Details
			if (addCachedTab(document, DETAILS_TAB_NAME, panelList) == false)
				addAndCacheTab(document, DETAILS_TAB_NAME, new GenericSpreadsheetPanel(document), panelList);
		} 
		else if (o instanceof NameValuePairsList) {
			NameValuePairsList document = (NameValuePairsList)o;			
			
			// Details
			if (addCachedTab(document, DETAILS_TAB_NAME, panelList) == false)
				addAndCacheTab(document, DETAILS_TAB_NAME, new GenericNameValuePairsPanel(document), panelList);
		} 
		else if (o instanceof Container) {
			Container container = (Container)o;
			// doc may be null here; only the testSpecificationContainer branch dereferences it, so
			// such containers need a document.
			ResultDocument doc = container.getDocument();
			
			// Some folders can result in a details tab.
			if (container.isType("phasesContainer")) {
				if (addCachedTab(container, DETAILS_TAB_NAME, panelList) == false)
					addAndCacheTab(container, DETAILS_TAB_NAME, new MultiDetailPanel(container, 1), panelList);
			}

			// Some folders result in a summary tab.
			if (container.isType("testSpecificationContainer")) {
				if (doc.getFileType() == ResultDocument.AVALANCHE_FILE) {
					// Summary
					if (addCachedTab(container, SUMMARY_TAB_NAME, panelList) == false) {
						TestSpecSummaryPanel panel2 = new TestSpecSummaryPanel(container);
						addAndCacheTab(container, SUMMARY_TAB_NAME, new ScrollableCanvasPanel(panel2), panelList);
					}
					
					// Differences
					DocumentList docList = Embedded.getDocumentList();
					TestSpecsDiffCanvas testSpecsDiffCanvas = new TestSpecsDiffCanvas(doc, docList);
					ScrollableCanvasPanel scrollableCanvasPanel = new ScrollableCanvasPanel(testSpecsDiffCanvas);
					addNonCachedTab(DIFFERENCES_TAB_NAME, scrollableCanvasPanel, panelList);
				} else if (doc.getFileType() == ResultDocument.REFLECTOR_FILE) {
					if (addCachedTab(container, SUMMARY_TAB_NAME, panelList) == false) {
						ReflectorTestSpecSummaryPanel panel2 = new ReflectorTestSpecSummaryPanel(container);
						addAndCacheTab(container, SUMMARY_TAB_NAME, new ScrollableCanvasPanel(panel2), panelList);
					}
				} else if (doc.getFileType() == ResultDocument.SNMP_STATISTICS_FILE) {
					if (addCachedTab(container, SUMMARY_TAB_NAME, panelList) == false) {
						SNMPTestSpecSummaryPanel panel2 = new SNMPTestSpecSummaryPanel(container);
						addAndCacheTab(container, SUMMARY_TAB_NAME, new ScrollableCanvasPanel(panel2), panelList);
					}
				}
			}

			if (container.isType("userProfileContainer")) {
				if (addCachedTab(container, DETAILS_TAB_NAME, panelList) == false)
					addAndCacheTab(container, DETAILS_TAB_NAME, new UserProfileProtocolCountPanel((UserProfileContainer)container), panelList);
			}

			if (container.isType("interfacesContainer")) {
				if (addCachedTab(container, SUMMARY_TAB_NAME, panelList) == false)
					addAndCacheTab(container, SUMMARY_TAB_NAME, new ScrollableCanvasPanel(new InterfaceSummaryPanel(container)), panelList);
			}
		}

		// In this second chain, the Container branch is reached only when the object is not a
		// DataType, NamedResultsContainer or DocumentList.
		if (o instanceof DataType) {
			DataType dataType = (DataType)o;
			ResultDocument result = dataType.getDocument();
			ArrayList graphObjects = result.getGraphObjects(dataType);

			// Graph 
			if (graphObjects != null) {
				if (addCachedTab(dataType, GRAPH_TAB_NAME, panelList) == false) {
					MultiGraphPanel dataTypePanel = new MultiGraphPanel(result, graphObjects, dataType.getType());
					addAndCacheTab(dataType, GRAPH_TAB_NAME, dataTypePanel, panelList);
    				// Saved state is applied only to newly created panels; a panel taken from the
    				// cache keeps whatever state it already had.
    				dataTypePanel.setPanelState(mGraphPanelState);
				}
			}
		} else if (o instanceof NamedResultsContainer) {
			NamedResultsContainer container = (NamedResultsContainer)o;

			// Trending
			if (addCachedTab(container, TRENDING_TAB_NAME, panelList) == false) {
				TrendingPanel dataTypePanel = new TrendingPanel(container);
				addAndCacheTab(container, TRENDING_TAB_NAME, dataTypePanel, panelList);
    			dataTypePanel.setPanelState(mGraphPanelState);
			}
		} else if (o instanceof DocumentList) {
			DocumentList docList = (DocumentList)o;

			// Trending
			TrendingPanel trendingPanel = new TrendingPanel(docList);
            // A DocumentList's trending panel is not cached, so a new one is created and given the
            // saved state on each call.
            addNonCachedTab(TRENDING_TAB_NAME, trendingPanel, panelList);
   			trendingPanel.setPanelState(mGraphPanelState);
		} else if (o instanceof Container) {
			Container container = (Container)o;
			
			// Only add a graph if the container has a document
			if (container.getDocument() != null) {
				ResultDocument result = container.getDocument();
				ArrayList graphObjects = result.getGraphObjects(container);
	
				// Graph 
				if (graphObjects != null) {
					if (addCachedTab(container, GRAPH_TAB_NAME, panelList) == false) {
						MultiGraphPanel containerPanel = new MultiGraphPanel(result, graphObjects, container.getType());
						addAndCacheTab(container, GRAPH_TAB_NAME, containerPanel, panelList);
						containerPanel.setPanelState(mGraphPanelState);
					}
				}		
			}
		}
		return panelList;
	}
	
	/**
	 * Preserves the user's tab choice by title. For example, if Statistics was selected and the
	 * new list also has Statistics, that tab stays selected. If it does not, Graphs is chosen. If
	 * neither exists, the selection the pane made when the first tab was added is kept.
	 */
	protected void displayPanelList(ArrayList panelList) { 
		// Save selection so that we can restore it later.
		int selectedIndex = getSelectedIndex();
		// With no tab selected, Graphs is the preferred title.
		String selectedTitle = GRAPH_TAB_NAME;
		if (selectedIndex >= 0) 
			selectedTitle = getTitleAt(selectedIndex);
		
		// Remove all tabs
		this.unpopulateTabs();
	
		// Add all tabs
		for (PanelNamePair entry : (ArrayList<PanelNamePair>)panelList) {
			// Adding tabs changes the selection, which fires stateChanged while the list is being
			// loaded.
			addTab(entry.mName, entry.mPanel);
		}
		
		// Restore selection of tabs
		if (this.getTabCount() > 0) {
   			if (selectedTitle != null) {
				int index = indexOfTab(selectedTitle);
				// Falls back to the Graphs tab when the old title is not in the new list.
				if (index == -1)
					index = indexOfTab(GRAPH_TAB_NAME);
				if (index >= 0) 
   					setSelectedIndex(index);
    		}
   			
   			((JPanel)getSelectedComponent()).setVisible(true);
    	}
	}
	
	/**
	 * The panel is cached under the object and title before it is queued, so a later population
	 * for the same key reuses it through addCachedTab.
	 */
	protected void addAndCacheTab(Object object, String tabName, JPanel obj, ArrayList panelList) {
		mCachedPanels.addCachedPanel(object, tabName, obj);
		addNonCachedTab(tabName, obj, panelList);
	}
	
	/**
	 * Queues a tab without caching it, so the panel is rebuilt on every population.
	 */
	protected void addNonCachedTab(String tabName, JPanel obj, ArrayList panelList) {
		panelList.add(new PanelNamePair(obj, tabName));
	}
	
	/**
	 * Queues the cached panel when one exists for the object and title and returns true; otherwise
	 * it leaves the list unchanged and returns false.
	 */
	protected boolean addCachedTab(Object object, String tabName, ArrayList panelList) {
		boolean success = false;

		JPanel obj = mCachedPanels.getCachedPanel(object, tabName);
		if (obj != null) {
			panelList.add(new PanelNamePair(obj, tabName));
			success = true;
		}
		return success;
	}
	
	// Of implements ChangeListener
	public void stateChanged(ChangeEvent e) {
    	// Only do this if the appropriate tab is actually being selected.
    	int index = this.getSelectedIndex();
    	// The index is -1 when the pane has no tabs, for example during removeAll in
    	// unpopulateTabs.
    	if (index != -1) {
    		if (getTitleAt(index).equals(GRAPH_TAB_NAME)) {
    			// Start status for long-running operation
    			AnalyzerFrame mainFrame = Application.getMainFrame(); 
    			if (mainFrame != null) {
    				mainFrame.setStatus("Please wait...this may take a while");
    				// The message is cleared after a fixed delay instead of when drawing ends,
    				// because this listener has no signal for when the graph finishes.
    				mainFrame.clearStatusLater(1000L);
    			}
    		}
    	}
	}
	
	/**
	 * Holds one panel and its tab title in the order displayPanelList will add them.
	 */
	protected class PanelNamePair {
   		protected JPanel mPanel = null;
		protected String mName = null;
		
		protected PanelNamePair(JPanel aPanel, String aName)
		{
			mPanel = aPanel;
			mName = aName;
		}   		
	}
}
