/*
 * Lets the user create, edit and delete trending graphs kept by a Trendable, on top of a
 * multi-graph panel whose combo box lists one check box per graph. A toolbar button opens a
 * two-item popup, and NewGraphMenuListener sends each item to a settings dialog. The dialog yields
 * either a realtime column line graph or a summary line or bar graph, which is registered with the
 * Trendable, added to the combo and shown. Each graph's popup menu gains Edit and Delete entries,
 * dispatched by TrendingPopupMenuListener. When preferences are enabled, every create, edit and
 * delete also updates stored graph preferences keyed by graph name.
 */
package com.pribelor.analyzer.panels;

import com.pribelor.analyzer.AnalyzerFrame;
import com.pribelor.analyzer.Embedded;
import com.pribelor.analyzer.PreferenceKeys;
import com.pribelor.analyzer.components.PopupMenuInvokerButton;
import com.pribelor.analyzer.components.TearOffGraphFrame;
import com.pribelor.analyzer.panels.controls.GraphObjectCheckBox;
import com.pribelor.analyzer.panels.graphs.GraphObject;
import com.pribelor.analyzer.panels.graphs.MultiDocumentMultiColumnLineGraph;
import com.pribelor.analyzer.panels.graphs.MultiDocumentMultiSummaryBarGraph;
import com.pribelor.analyzer.panels.graphs.MultiDocumentMultiSummaryLineGraph;
import com.pribelor.analyzer.tree.Trendable;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;

public class TrendingPanel extends BaseMultiGraphPanel {

	private Trendable mTrendable = null;
	private PopupMenuInvokerButton mNewButton = null;
	/**
	 * One listener serves both menu items and tells them apart by object identity.
	 */
	private NewGraphMenuListener mNewGraphListener = new NewGraphMenuListener();

	private JPopupMenu mGraphKindMenu = new JPopupMenu();
	private JMenuItem mRealTimeItem = new JMenuItem("New Realtime Trending Graph...");
	private JMenuItem mSummaryItem = new JMenuItem("New Summary Trending Graph...");

	public TrendingPanel(Trendable trendable) {
		super(null);
		mTrendable = trendable;
		// mTrendable is assigned before init() so that getGraphObjects, which dereferences it, has
		// a value if init reaches it.
		init();
		mRealTimeItem.addActionListener(mNewGraphListener);
		mSummaryItem.addActionListener(mNewGraphListener);
		// mGraphKindMenu is a field created before this constructor body runs, so a button built
		// from it during init still shows the items added here.
		mGraphKindMenu.add(mRealTimeItem);
		mGraphKindMenu.add(mSummaryItem);
	}

	protected void addToControlsBar(JToolBar toolBar) {
		ImageIcon icon = new ImageIcon(AnalyzerFrame.class.getResource("NewGraph16.gif"));
		mNewButton = new PopupMenuInvokerButton(icon, mGraphKindMenu);
		mNewButton.setMargin(new Insets(0, 0, 0, 0));
		mNewButton.setToolTipText("Creates a new trending graph");
		// Inserted at index 1, so the button becomes the toolbar's second component.
		toolBar.add(mNewButton, 1);
	}

	@Override
	protected ArrayList getGraphObjects() {
		return mTrendable.getTrendGraphObjects();
	}

	@Override
	public boolean addPopupMenuItems(GraphObject obj, GraphPoupupMenu popupMenu) {
		// The base class adds its items first; the trending entries follow below them.
		super.addPopupMenuItems(obj, popupMenu);

		TrendingPopupMenuListener listener = new TrendingPopupMenuListener(obj);

		if (obj instanceof MultiDocumentMultiColumnLineGraph) {
			MultiDocumentMultiColumnLineGraph syncgraph = (MultiDocumentMultiColumnLineGraph) obj;
			JCheckBoxMenuItem sync = new JCheckBoxMenuItem("Synchronize Start Times");
			sync.addActionListener(listener);
			popupMenu.add(sync);
			// The check state only mirrors the graph's current flag; the listener toggles the flag
			// itself rather than reading this check box.
			sync.setState(syncgraph.getSyncStartTimes());
		}

		popupMenu.addSeparator();
		popupMenu.addMenuItem("Edit", listener);
		popupMenu.addMenuItem("Delete", listener);
		return true;
	}

	/**
	 * Bound to a single graph, it dispatches on the clicked item's text, so these strings must
	 * match the labels used in addPopupMenuItems exactly.
	 */
	public class TrendingPopupMenuListener implements ActionListener {

		private GraphObject mGraphObject = null;

		public TrendingPopupMenuListener(GraphObject obj) {
			mGraphObject = obj;
		}

		public void actionPerformed(ActionEvent ae) {
			JMenuItem item = (JMenuItem) ae.getSource();
			if (item.getText().equals("Synchronize Start Times")) {
				MultiDocumentMultiColumnLineGraph syncgraph = (MultiDocumentMultiColumnLineGraph) mGraphObject;
				syncgraph.setSyncStartTimes(!syncgraph.getSyncStartTimes());
			} else if (item.getText().equals("Edit")) {
				// Drops any cached copy held by TearOffGraphFrame before the graph is edited and
				// rebuilt.
				TearOffGraphFrame.clearCachedGraph(mGraphObject);
				editTrendingGraphObject(mGraphObject);
			} else if (item.getText().equals("Delete")) {
				deleteTrendingGraphObject(mGraphObject);
			}
		}
	}

	protected void deleteTrendingGraphObject(GraphObject obj) {
		// Closing the dialog without choosing counts as a no, since only YES_OPTION continues.
		boolean userWantedDelete = JOptionPane.YES_OPTION == JOptionPane.showConfirmDialog(this, "Are you sure you wish to delete the graph: \"" + obj.getName() + "\"?", "Confirm Delete", JOptionPane.YES_NO_OPTION);
		if (!userWantedDelete)
			return;

		GraphObjectCheckBox checkBoxToDelete = getCheckBoxWithGraphObject(obj);
		// doClick deselects a shown graph through the check box's normal action path before its
		// entry is removed.
		if (checkBoxToDelete != null && checkBoxToDelete.isSelected())
			checkBoxToDelete.doClick();

		// Actions are suppressed around the removal so the combo does not react to its own item
		// change.
		mCombo.setIgnoreAction(true);
		mCombo.removeItem(checkBoxToDelete);
		mCombo.setIgnoreAction(false);
		mTrendable.removeTrendGraphObject(obj);

        // Stored preferences are keyed by graph name, so the name is enough to remove them.
        if (PreferenceKeys.shouldUsePreferences())
		    TrendGraphPreferences.removeTrendGraphFromPreferences(obj.getName());

		// Re-selects whichever combo check box is current now that one entry is gone.
		selectCurrentComboCheckboxGraph();
	}

	/**
	 * Each of the three type checks is independent; a graph of any other type opens no dialog and
	 * only reaches the final revalidate.
	 */
	protected void editTrendingGraphObject(GraphObject obj) {
		if (obj instanceof MultiDocumentMultiColumnLineGraph) {
			MultiDocumentMultiColumnLineGraph toedit = (MultiDocumentMultiColumnLineGraph) obj;
			ChooseTrendSettings settings = new ChooseTrendSettings(Embedded.getParentFrame(), toedit.getTrendable());
			settings.setName(toedit.getName());
			settings.setSelectedDates(toedit.getDates());
			settings.setSelectedColumns(toedit.getColumns());
			settings.setVisible(true);
			if (settings.isOK()) {

				// Stop listening while the graph is rebuilt
				toedit.removeClickListener(this);

				// Grab settings and set data
				String name = toedit.getName();
				List cols = settings.getSelectedColumns();
				Vector dates = settings.getSelectedDates();
				// The old name was saved just above because setName replaces it and the stored
				// preferences are still filed under it.
				toedit.setName(settings.getName());
				toedit.setDatesColumns(dates, cols);

				// Data is set before create() rebuilds the graph, and the click listener removed
				// earlier is attached again only afterwards.
				toedit.create();
				toedit.addClickListener(this);
				// The combo entry's label follows the new name, and repaint refreshes how the
				// combo shows it.
				getCheckBoxWithGraphObject(toedit).setText(settings.getName());
				mCombo.repaint();

                if (PreferenceKeys.shouldUsePreferences()) {
				    // The old entry is removed before the new one is written, so an unchanged name
				    // is simply rewritten.
				    TrendGraphPreferences.removeTrendGraphFromPreferences(name);
					TrendGraphPreferences.populateRealtimeGraphPreferences(settings.getName(), cols);
                }
			}
		}

		if (obj instanceof MultiDocumentMultiSummaryLineGraph) {
			MultiDocumentMultiSummaryLineGraph toedit = (MultiDocumentMultiSummaryLineGraph) obj;
			// Passes false where doNewSummaryGraph passes true.
			ChooseSummaryTrendSettings settings = new ChooseSummaryTrendSettings(Embedded.getParentFrame(), toedit.getTrendable(), false);
			settings.setName(toedit.getName());
			settings.setSelectedDates(toedit.getDates());
			settings.setSelectedSummaryItems(toedit.getSummaryItems());
			settings.setVisible(true);
			if (settings.isOK()) {

				// Stop listening while the graph is rebuilt
				toedit.removeClickListener(this);

				// Grab settings and set data
				String name = toedit.getName();
				String[] sums = settings.getSelectedSummaryItems();
				Vector dates = settings.getSelectedDates();
				toedit.setName(settings.getName());
				toedit.setDates(dates);
				toedit.setSummaryItems(sums);

				toedit.create();
				toedit.addClickListener(this);
				getCheckBoxWithGraphObject(toedit).setText(settings.getName());
				mCombo.repaint();

                if (PreferenceKeys.shouldUsePreferences()) {
				    TrendGraphPreferences.removeTrendGraphFromPreferences(name);
				    TrendGraphPreferences.populateSummaryGraphPreferences(settings.getName(), sums, settings.getGraphType());
                }
			}
		}

		if (obj instanceof MultiDocumentMultiSummaryBarGraph) {
			MultiDocumentMultiSummaryBarGraph toedit = (MultiDocumentMultiSummaryBarGraph) obj;
			ChooseSummaryTrendSettings settings = new ChooseSummaryTrendSettings(Embedded.getParentFrame(), toedit.getTrendable(), false);
			settings.setName(toedit.getName());
			// The type is not shown for editing, so it is set to the graph's own for the preferences.
			settings.setGraphType(toedit.getOrientation() ? ChooseSummaryTrendSettings.HORIZONTAL_BAR_GRAPH : ChooseSummaryTrendSettings.VERTICAL_BAR_GRAPH);
			settings.setSelectedDates(toedit.getDates());
			settings.setSelectedSummaryItems(toedit.getSummaryItems());
			settings.setVisible(true);
			if (settings.isOK()) {

				// Stop listening while the graph is rebuilt
				toedit.removeClickListener(this);

				// Grab settings and set data
				String name = toedit.getName();
				String[] sums = settings.getSelectedSummaryItems();
				Vector dates = settings.getSelectedDates();
				toedit.setName(settings.getName());
				toedit.setDates(dates);
				toedit.setSummaryItems(sums);

				toedit.create();
				toedit.addClickListener(this);
				getCheckBoxWithGraphObject(toedit).setText(settings.getName());
				mCombo.repaint();

                if (PreferenceKeys.shouldUsePreferences()) {
				    TrendGraphPreferences.removeTrendGraphFromPreferences(name);
				    TrendGraphPreferences.populateSummaryGraphPreferences(settings.getName(), sums, settings.getGraphType());
                }
			}
		}
        // Runs for every graph passed in, whether or not it was edited.
        obj.revalidate();
	}

	/**
	 * The graph is registered with the Trendable, then wrapped in a check box labelled with its
	 * name, then listed in the combo.
	 */
	protected void addNewGraphObject(GraphObject newgraph) {
		// Have the trendable add the new graph object
		mTrendable.addTrendGraphObject(newgraph);

		// Create a check box for the new graph object
		GraphObjectCheckBox cb = createCheckBox(newgraph.getName(), newgraph);

		// Add to combo
		mCombo.addItem(cb);
	}

	public class NewGraphMenuListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			JMenuItem item = (JMenuItem) e.getSource();
			// Compares against the fields by identity, so the menu labels can change without
			// affecting dispatch.
			if (item == mRealTimeItem)
				doNewRealtimeGraph();
			else if (item == mSummaryItem)
				doNewSummaryGraph();
		}
	}

	protected void doNewRealtimeGraph() {
		// Create new graph object and add it
		JFrame parentFrame = Embedded.getParentFrame();
		ChooseTrendSettings settings = new ChooseTrendSettings(parentFrame, mTrendable);
		settings.setVisible(true);
		if (settings.isOK()) {
			List cols = settings.getSelectedColumns();
			Vector dates = settings.getSelectedDates();

			// Create graph object and add it now
			createRealtimeGraphAndShow(settings.getName(), cols, dates);
            // Preferences are written only after the graph has been created and shown.
            if (PreferenceKeys.shouldUsePreferences())
			    TrendGraphPreferences.populateRealtimeGraphPreferences(settings.getName(), cols);
		}
	}

	protected void createRealtimeGraphAndShow(String name, List cols, Vector dates) {
		MultiDocumentMultiColumnLineGraph newgraph = new MultiDocumentMultiColumnLineGraph(name, mTrendable, cols, dates, false);
		addNewGraphObject(newgraph);
		showGraphWithName(name);
	}

	protected void doNewSummaryGraph() {
		// Create new graph object and add it
		JFrame parentFrame = Embedded.getParentFrame();
		ChooseSummaryTrendSettings settings = new ChooseSummaryTrendSettings(parentFrame, mTrendable, true);
		settings.setVisible(true);
		if (settings.isOK()) {
			String[] sums = settings.getSelectedSummaryItems();
			Vector dates = settings.getSelectedDates();
			createSummaryGraphAndShow(settings.getName(), sums, dates, settings.getGraphType());
            if (PreferenceKeys.shouldUsePreferences())
			    TrendGraphPreferences.populateSummaryGraphPreferences(settings.getName(), sums, settings.getGraphType());
		}
	}

	protected void createSummaryGraphAndShow(String name, String[] sums, Vector dates, int type) {
        GraphObject newgraph = null;
		// LINE_GRAPH is a line graph; any other type is a bar graph, with HORIZONTAL_BAR_GRAPH setting the bar graph's horizontal flag
		if (type == ChooseSummaryTrendSettings.LINE_GRAPH)
			newgraph = new MultiDocumentMultiSummaryLineGraph(name, mTrendable, sums, dates);
		else
			newgraph = new MultiDocumentMultiSummaryBarGraph(name, mTrendable, sums, dates, type == ChooseSummaryTrendSettings.HORIZONTAL_BAR_GRAPH);
		// Both graph kinds share the same add-and-show path as realtime graphs.
		addNewGraphObject(newgraph);
        showGraphWithName(name);
	}
}
