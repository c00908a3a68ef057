/*
 * Builds the results explorer: a tree of opened result databases on the left and a tab area on the
 * right, joined by a split pane. Selecting a tree node leads to handleTreeSelection, which clears
 * the tabs and fills them according to the node's type: tables, queries, user graphs, template
 * graphs and tables, grids, charts, templates, dynamic result views, workspaces and template
 * editors. Chart filter actions all go through actionPerformed, which picks a target from the
 * typeOfGraph field set when a chart is shown. Static lists track database paths being opened or
 * busy across every panel in the JVM, and two static flags mirror user preferences. doRefresh
 * marks the tree dirty, rebuilds the database nodes and requeries whatever the selected tab shows.
 */
package com.pribelor.analyzer.sqlite;

import SQLite.TableResult;

import com.pribelor.analyzer.help.STCResultsViewerHelpMap;
import com.pribelor.analyzer.pdf.ChooseReportContents;
import com.pribelor.analyzer.template.ChartSeries;
import com.pribelor.analyzer.template.DynamicTemplate;
import com.pribelor.analyzer.template.GraphLayoutContent;
import com.pribelor.analyzer.template.LayoutContent;
import com.pribelor.analyzer.template.NamedLayoutPage;
import com.pribelor.analyzer.template.RefreshLaterThread;
import com.pribelor.analyzer.template.ReportedPanel;
import com.pribelor.analyzer.template.STCTemplateEditorPanel;
import com.pribelor.analyzer.template.ServerTarget;
import com.pribelor.analyzer.template.TableLayoutContent;
import com.pribelor.analyzer.template.TemplateData;
import com.pribelor.analyzer.template.TemplateRegistry;
import com.macromedia.RoboHelp_CSH;
import com.jalririx.tc.core.db.SqlReader;
import com.jalririx.tc.core.log.Log;
import com.jalririx.tc.core.plugin.AbstractPlugin;
import com.jalririx.tc.core.proxy.ProxyObject;
import com.jalririx.tc.core.session.BllSession;
import com.jalririx.tc.dynamicresultview.DynamicResultViewFascade;
import com.jalririx.tc.dynamicresultview.DynamicResultViewLoader;
import com.jalririx.tc.dynamicresultview.DynamicResultViewNode;
import com.jalririx.tc.dynamicresultview.DynamicResultViewPanel;
import com.jalririx.tc.dynamicresultview.DynamicResultViewPopulator;
import com.jalririx.tc.ui.core.ChartFactory;
import com.jalririx.tc.ui.core.ChartProperties;
import com.jalririx.tc.ui.core.FastChartPanel;
import com.jalririx.tc.ui.core.RRToolBar;
import com.jalririx.tc.ui.core.Utility;
import com.jalririx.tc.ui.dynamicresultview.DRVDataResource;
import com.jalririx.tc.ui.graph3d.ThreeDBarChart;
import com.jalririx.tc.ui.graph3d.ThreeDException;
import com.jalririx.tc.ui.graph3d.ThreeDLineChart;
import com.jalririx.tc.ui.progress.NamedWorker;
import com.jalririx.tc.ui.progress.WorkerStatusPanelList;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.TransferHandler;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.category.CategoryItemRenderer;
import org.jfree.chart.renderer.category.LineAndShapeRenderer;
import org.jfree.chart.renderer.category.LineRenderer3D;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.RectangleInsets;

/**
 * Main Results Explorer panel
 *
 *
 */
public class STCExplorerPanel extends JPanel implements KeyListener, TemplateSwitchListener, 
ActionListener 
{

    public static final boolean USE_DESCRIPTORS = false;
    /**
     * Tab titles. The show methods look tabs up with indexOfTab by these titles, so each title
     * must stay distinct and match the text passed to addTab or insertTab.
     */
    public static final String GRAPH_TAB = "User Graph";
    public static final String QUERY_TAB = "Query";
    public static final String TCL_WORKSPACE_TAB = "Tcl Workspace";
    public static final String TEMPLATE_EDITOR_TAB = "Template Editor";
    public static final String RAW_TAB = "Raw";
    public static final String JOINED_TAB = "Joined";
    public static final String VIEW_GRID_TAB = "Grid";
    public static final String VIEW_NEW_GRID_TAB = "New Grid";
    public static final String VIEW_GRAPH_TAB = "Graph";
    public static final String TEMPLATE_TAB = "Template";
    public static final String DYNAMIC_RESULT_VIEW_TAB = "Dynamic Result View";
    /**
     * ChangeListeners notified by fireChanged each time handleTreeSelection finishes. The list is
     * raw, and each entry is cast to ChangeListener when fired.
     */
    protected transient ArrayList mChangeListeners = new ArrayList();
    protected transient JSplitPane mMainSplit = null;
    protected transient JTree mTree = null;
    protected transient JTabbedPane mTabs = null;
    protected transient TemplateViewPanel mTemplatedViewPanel = null;
    protected transient UserQueryPanel mUserQueryPanel = null;
    protected transient DynamicResultViewPanel mDynamicResultsViewPanel = null;
    /**
     * Holds chartToolBar at NORTH, and mChartPanel at CENTER once a tree chart is shown or
     * filtered.
     */
    protected transient JPanel graphPanel = null;
    /**
     * One chart panel reused for user graphs and tree charts. Its chart is swapped with setChart
     * rather than building new panels, and its popup menu gets the Filter and Clear Filters items
     * in initLayout.
     */
    protected transient FastChartPanel mChartPanel = null;
    /**
     * Set by showUserGraph. doRefresh reads it when the chart panel is the selected tab.
     */
    protected transient UserGraph mUserGraphDisplayed = null;
    protected transient FilterToolbar chartToolBar = new FilterToolbar();
    protected transient JPanel panelTemplateGraph = new JPanel();
    protected transient RawTable mRawTable = null;
    protected transient JoinTable mJoinedTable = null;
    /**
     * mRawTab and mJoinedTab are the scroll panes that wrap the raw and joined tables. doRefresh
     * and getTableSelection compare the selected tab against them by identity.
     */
    protected transient Component mRawTab = null;
    protected transient Component mJoinedTab = null;
    protected transient ViewGridPanel mViewGridPanel = null;
    protected transient ViewChartPanel viewChartPanel = null;
    protected Component mTemplateTab = null;
    /**
     * Model of mTree. Inserts and removes go through it so the tree view receives model events;
     * getTreeRoot expects its root to be a TreeRoot.
     */
    protected transient DefaultTreeModel treemodelMain = null;
    /**
     * When true, the tree stays non-editable, and closeDB neither removes the DB node nor closes
     * its reader.
     */
    protected transient boolean mIsTemplateEditor = false;
    protected transient PagingPanel mPagingPanel = null;
    protected transient List listDbRootsSeen = new ArrayList();
    /**
     * Created only by the no-argument constructor; startBackgroundTask adds each worker to it.
     */
    protected transient WorkerStatusPanelList listWorkerStatus;
    /**
     * Several methods cast this to STCExploreFrame to start background tasks, and addNewTreeNodes
     * casts it to ServerTarget.
     */
    protected transient JFrame frmParent = null;
    /**
     * Last drag or right-click location in tree coordinates. The drag transferable and
     * openDbInExplorer resolve the tree node from this point when they run.
     */
    private transient int iXPos, iYPos;
    /**
     * Worker of the template graph shown last. showTemplateGraph replaces it each time, and
     * template-graph filter actions and property edits go to it.
     */
    private transient TemplateWorker templateWorkerForGraph = null;
    private transient JMenuItem menuFilterItem;
    private transient JMenuItem menuClearFilterItem;
    /**
     * TEMPLATE_GRAPH and TREE_CHART are the two values of typeOfGraph that enable filtering.
     * showUserGraph sets typeOfGraph to 0, so filter commands then reach neither target.
     */
    private final transient int TEMPLATE_GRAPH = 1;
    private final transient int TREE_CHART = 2;
    private transient int typeOfGraph;
    /**
     * Set while doRefresh runs, so that a nested call on the same thread returns at once.
     */
    private transient boolean isBeingRefreshed = false;
    /**
     * Static, so they are shared by every panel in the JVM. The first holds paths of databases
     * still being opened, which alreadyOpen reports as open. The second holds paths busy with
     * database work, which isDbBusy checks.
     */
    private static List<String> dbPathsToOpen = new ArrayList<String>();
    private static List<String> dbPathsIsBusy = new ArrayList<String>();
    /**
     * Last dynamic result view node shown. decideAndShowDRVNode compares database names against it
     * to detect a switch between databases.
     */
    private transient DynamicResultViewNode previousVisitedNode = null;
    /**
     * Nodes added through addDrvNode, so removeAllUserCreatedDRVNodes can take them out of the
     * tree again.
     */
    private List<DynamicResultViewNode> listUserCreatedDRVNodes = new ArrayList<DynamicResultViewNode>();
    /**
     * Static checkbox embedded in the database-switch confirmation dialog. Its state is read after
     * the dialog closes and saved as a preference.
     */
    static JCheckBox drvSwitchCheckBox = new JCheckBox("Do not show this warning again.");
    public static final boolean DEFAULT_DRV_SWITCHING_DIALOG = false;
    public static final String DRV_SWITCHING_DIALOG_LABEL = "Show Message";
    /**
     * When true, the confirmation before switching to another database's dynamic result views is
     * not shown.
     */
    private static boolean bIsDRVSwitchCheckBoxSelected = false;
    public static final String NON_REFRESH_DRV_RESULT_VIEW = "Do not refresh DRV Result View";
    /**
     * When true, showNodeSelectionDialog does not select a dynamic result view node after the
     * dialog is confirmed.
     */
    private static boolean nonRefreshDRVResultView = false;
    /**
     * User preference node for this class's package. Both flags are stored in it under their label
     * constants as keys.
     */
    private static Preferences prefs = Preferences.userNodeForPackage(STCExplorerPanel.class);

    static {
        // Both flags are read once, when the class loads, and both default to false.
        bIsDRVSwitchCheckBoxSelected = prefs.getBoolean(DRV_SWITCHING_DIALOG_LABEL, DEFAULT_DRV_SWITCHING_DIALOG);
        nonRefreshDRVResultView = prefs.getBoolean(NON_REFRESH_DRV_RESULT_VIEW, nonRefreshDRVResultView);
    }
    
    /**
     * Updates the field, the dialog checkbox and the stored preference together, so all three stay
     * consistent.
     */
    public static void setDRVSwitchingMessageDisplay(boolean bIsDRVSwitchCheckBoxSelected){
    	STCExplorerPanel.bIsDRVSwitchCheckBoxSelected = bIsDRVSwitchCheckBoxSelected;
        drvSwitchCheckBox.setSelected(bIsDRVSwitchCheckBoxSelected);
        prefs.putBoolean(DRV_SWITCHING_DIALOG_LABEL, bIsDRVSwitchCheckBoxSelected);        
    }
    
    public static boolean getDRVSwitchingMessageDisplay(){
    	return bIsDRVSwitchCheckBoxSelected;
    }
    
    public static boolean getNonRefreshDRVResultView() {
		return nonRefreshDRVResultView;
	}

	/**
	 * Persists the flag at once, so it also holds for later sessions.
	 */
	public static void setNonRefreshDRVResultView(
			boolean nonRefreshDRVResultView) {
		STCExplorerPanel.nonRefreshDRVResultView = nonRefreshDRVResultView;
		prefs.putBoolean(NON_REFRESH_DRV_RESULT_VIEW, STCExplorerPanel.nonRefreshDRVResultView);
	}

	/**
	 * Constructor for embedding in a caller's frame. It adds no toolbar and no worker status list,
	 * but it registers this panel as a key listener on the frame, so Delete and F1 also work from
	 * there.
	 */
	public STCExplorerPanel( boolean isTmplEditor, JFrame parent ) {
        super( new BorderLayout() );
        // Plugins are loaded before any layout is built.
        loadPlugins();
        mIsTemplateEditor = isTmplEditor;
        frmParent = parent;
        if (null != frmParent) {
        	frmParent.addKeyListener(this);
        }
        initLayout();
    }

    /**
     * Standalone constructor. It creates its own STCExploreFrame, never acts as a template editor,
     * and adds the toolbar at NORTH and the worker status list at SOUTH.
     */
    public STCExplorerPanel() {
        super( new BorderLayout() );
        loadPlugins();
        mIsTemplateEditor = false;
        frmParent = new STCExploreFrame();
        initLayout();
        add(new RRToolBar(this), BorderLayout.NORTH);
        listWorkerStatus = new WorkerStatusPanelList();
        add(listWorkerStatus, BorderLayout.SOUTH);
    }

    /**
     * A failure is logged and not rethrown, so the panel is still built without plugins.
     */
    public void loadPlugins() {
		//Load the plugin JAR files
        try {
            AbstractPlugin.loadPlugins();
        }
        catch (Exception err) {
            Log.error("Unable to load plugins");
            Log.write(err);
        }
    }
    
    /**
     * Loads the JDBC drivers, then builds the tree with its drag and mouse handling, the tables,
     * the view panels and the chart panel with its popup, and finally lays out the split pane.
     */
    protected void initLayout()
    {
        // Each driver is loaded in its own try block, so a missing Derby, H2 or SQLite jar is
        // logged and the remaining drivers still load.
        try 
        {
            Class.forName( "org.apache.derby.jdbc.ClientDriver" ).newInstance();
            Class.forName( "org.apache.derby.jdbc.EmbeddedDriver" ).newInstance();
        }
        catch (Exception e) 
        {
            Log.error("Unable to load Derby driver");
            Log.write(e);
        }
        
        try 
        {
            Class.forName( "org.h2.Driver" ).newInstance();
        }
        catch (Exception e) 
        {
            Log.error("Unable to load H2 driver");
            Log.write(e);
        }

        try 
        {
            Class.forName( "SQLite.JDBCDriver" ).newInstance();
        }
        catch (Exception e) 
        {
            Log.error("Unable to load SQLite driver");
            Log.write(e);
        }

        mTree = new JTree();
        mTree.setCellRenderer( new ResultsTreeCellRenderer() );

        // The tree has to be registered with the shared ToolTipManager; otherwise the tooltips its
        // cell renderer supplies never appear.
        ToolTipManager.sharedInstance().registerComponent(mTree);

        mTree.setRootVisible( true );
        mTree.setShowsRootHandles( true );
        mTree.addKeyListener(this);

        // The model is created without a root and then given a TreeRoot named "Results";
        // getTreeRoot and the add methods rely on the root being a TreeRoot.
        treemodelMain = new DBExploreTreeModel(null);
        TreeRoot treeroot = new TreeRoot("Results");
        treemodelMain.setRoot( treeroot );
        mTree.setModel( treemodelMain );

        // Take over the default mouse listeners; they are replayed from our own listener below
        final MouseListener[] ma = mTree.getMouseListeners();
        for (int i = 0; i < ma.length; i++)
        {
            mTree.removeMouseListener(ma[i]);
        }

        // Drag support: the exported data is the tree node that lies under the last recorded drag
        // point.
        mTree.setTransferHandler(new TransferHandler(null)
        {
            @Override
            public int getSourceActions(final JComponent jComponent)
            {
                // Copy, move and link are all offered as source actions, although mouseDragged
                // starts each drag as a COPY.
                return DnDConstants.ACTION_COPY_OR_MOVE | TransferHandler.LINK;
            }

            protected Transferable createTransferable
                ( final JComponent component)
            {
            	return new Transferable() {
            		public DataFlavor[] getTransferDataFlavors() {
            			// One flavor is advertised, for the TreeNode class with the human-readable
            			// name "explorerPanel".
            			DataFlavor[] flavors = new DataFlavor[1];
            			flavors[0] = new DataFlavor(TreeNode.class, 
            			"explorerPanel");
            			return flavors;
            		}
            		public boolean isDataFlavorSupported(DataFlavor flavor) {
            			// Every flavor is accepted, and getTransferData returns the same node
            			// whatever flavor is asked for.
            			return true;
            		}
            		public Object getTransferData(DataFlavor flavor)
            		throws UnsupportedFlavorException, IOException {
            			// The node is looked up when the data is requested, not when the drag
            			// started, using the position stored by mouseDragged.
            			TreePath tp = mTree.getPathForLocation(iXPos, iYPos);
            			return tp.getLastPathComponent();
            		}
            	};
            }
        });
        
        mTree.addMouseMotionListener(new  MouseMotionAdapter()
        {
            // Each drag event stores its position and starts a COPY drag through the tree's
            // transfer handler.
            public void mouseDragged( final MouseEvent me )
            {
                iXPos = me.getX();
                iYPos = me.getY();
                final JComponent jc = (JComponent) mTree;
                final TransferHandler th = jc.getTransferHandler();
                th.exportAsDrag(jc, me, TransferHandler.COPY);
            }
        });
        
        // Stands in for the removed default listeners. It replays a stored press together with the
        // release, for left and right buttons only.
        mTree.addMouseListener(new  MouseAdapter()
        {
            MouseEvent mevSaved;

			public void mousePressed(final MouseEvent me)
            {
                // The press is only saved here. The default listeners first see it at release, so
                // selection and expansion happen on release, and other buttons never reach them.
                mevSaved = me;
            }

            @Override
			public void mouseReleased(final MouseEvent me)
            {
                // On a right click the replayed press and release first let the default listeners
                // select the node under the pointer; the popup is then built from the pressed
                // location.
                if(MouseEvent.BUTTON3 == me.getButton())
                {
                    for(int ii=0; ii<ma.length; ii++)
                    {
                        ma[ii].mousePressed(mevSaved);
                        ma[ii].mouseReleased(me);
                    }
                    handleTreeRightClick(mevSaved);
                }

                // A left click gets the same replay and nothing more, which gives ordinary
                // selection, expansion and, through the selection listener, the tab update.
                if(MouseEvent.BUTTON1 == me.getButton())
                {
                    for(int ii=0; ii<ma.length; ii++)
                    {
                        ma[ii].mousePressed(mevSaved);
                        ma[ii].mouseReleased(me);
                    }
                }
            }
        });

        // Single selection, because getCurrentlySelectedTreeNode and the methods built on it read
        // only one selection path.
        mTree.getSelectionModel().setSelectionMode
                (TreeSelectionModel.SINGLE_TREE_SELECTION);

        mTree.addTreeSelectionListener(new ResultTreeSelectionHandler(this));

        // Auto-resize is turned off on both tables, so wide results scroll horizontally instead of
        // squeezing the columns.
        mRawTable = new RawTable();
        mRawTable.getTableHeader().setResizingAllowed(true);
        mRawTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        JScrollPane rawScrollPane = new JScrollPane(mRawTable);

        mJoinedTable = new JoinTable();
        mJoinedTable.getTableHeader().setResizingAllowed(true);
        mJoinedTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        mViewGridPanel = new ViewGridPanel(frmParent);
        viewChartPanel = new ViewChartPanel(frmParent);
        mTemplatedViewPanel = new TemplateViewPanel(this);
        // Registers this panel as the TemplateSwitchListener, so template changes in that panel
        // reach handleTemplateSwitch.
        mTemplatedViewPanel.addListener(this);
        mDynamicResultsViewPanel = new DynamicResultViewPanel();
        mUserQueryPanel = new UserQueryPanel();

        // Only the non-editor variant makes tree labels editable.
        if (!mIsTemplateEditor)
        {
            mTree.setEditable(true);
        }

        // Starts with no chart; the show and filter methods set charts into it later.
        mChartPanel = new FastChartPanel(null);
        graphPanel = new JPanel(new BorderLayout());
        // Toolbar buttons are told apart in actionPerformed by event source, not by command text.
        chartToolBar.btnFilter.addActionListener(this);
        chartToolBar.btnClearFilters.addActionListener(this);
        graphPanel.add(chartToolBar,BorderLayout.NORTH);
        JPopupMenu popup = mChartPanel.getPopupMenu();
        // The popup's first component is cast to JMenuItem and wired to this panel too; of the
        // commands actionPerformed handles, "PROPERTIES" leads to doEditChartProperties.
        JMenuItem pf = (JMenuItem)popup.getComponent(0);
        pf.addActionListener(this);
        popup.addSeparator();
        // The item text doubles as its action command, which is what actionPerformed compares
        // against "Filter..." and "Clear Filters".
        menuFilterItem = new JMenuItem("Filter...");
        popup.add(menuFilterItem);
        menuFilterItem.addActionListener(this);
        menuClearFilterItem = new JMenuItem("Clear Filters");
        popup.add(menuClearFilterItem);
        menuClearFilterItem.addActionListener(this);
        mChartPanel.setPopupMenu(popup);
        
        // The tab pane starts empty, and each show method clears it and adds its own tabs.
        mTabs = new JTabbedPane();

        mRawTab = rawScrollPane;
        mJoinedTab = new JScrollPane(mJoinedTable);

        // Tree on the left in a scroll pane, tabs on the right, with the divider starting 200
        // pixels from the left.
        mMainSplit = new JSplitPane( JSplitPane.HORIZONTAL_SPLIT );
        mMainSplit.setOneTouchExpandable(true);
        mMainSplit.add( new JScrollPane(mTree), JSplitPane.LEFT );

        mMainSplit.add( mTabs, JSplitPane.RIGHT );
        add(mMainSplit, BorderLayout.CENTER);
        mMainSplit.setDividerLocation(200);
    }

    /**
     * The "Open Containing Folder" popup is shown only for a DB root node or a result node that is
     * not a template. The click point is kept in iXPos and iYPos, where openDbInExplorer reads it
     * when the item is chosen.
     */
    public void handleTreeRightClick(MouseEvent me) {
    	JPopupMenu jp = new JPopupMenu();
    	JMenuItem jm = new JMenuItem("Open Containing Folder");
    	jp.add(jm);
    	jm.setEnabled(true);
    	jm.addActionListener(this);
    	iXPos = me.getX();
    	iYPos = me.getY();
    	Object node = null;
    	try {
    		// getPathForLocation returns null when no node is under the point; the resulting
    		// NullPointerException is caught, node stays null and no menu is shown.
    		node = mTree.getPathForLocation(iXPos, iYPos).
    			getLastPathComponent();
    	}
    	catch (ClassCastException ccx) {
    		node = null;
    	}
    	catch (NullPointerException npx) {
    		node = null;
    	}
    	boolean bShowMenu = false;
    	if (node instanceof EotResultNode) {
    		if (! ((EotResultNode)node).isTemplate()){
    			bShowMenu = true;
    		}
    	}
    	else if (node instanceof DBRootNode) {
    		bShowMenu = true;
    	}
    	if (bShowMenu) {
    		jp.show(this, iXPos, iYPos);
    	}
    }
    
    /**
     * Resolves the node at the last right-click point and reads its reader's database name as a
     * file path. The text before the last backslash is taken as the folder and passed, quoted, to
     * the explorer command. For "C:\data\run.db" the command becomes explorer "C:\data". When the
     * node has no reader, the caught exception leaves dbPath empty and nothing runs.
     */
    public void openDbInExplorer() {
    	String dbPath = "";
    	SqlReader sqlr = null;
		Object node = null;
    	try {
    		node = mTree.getPathForLocation(iXPos, iYPos).
    			getLastPathComponent();
        	if (node instanceof EotResultNode) {
        		if (! ((EotResultNode)node).isTemplate()){
            		sqlr = ((EotResultNode)node).getSqlReader();
        		}
        	}
        	else if (node instanceof DBRootNode) {
        		sqlr = ((DBRootNode)node).getSqlReader();
        	}

        	dbPath = sqlr.getDbName();
    	}
    	catch (ClassCastException ccx) {
    	}
    	catch (NullPointerException npx) {
    	}
    	if (! "".equals(dbPath)) {
    		String dbDir = dbPath.substring(0, dbPath.lastIndexOf("\\"));
    		String dbArg = "\"" + dbDir + "\"";
			Log.debug("Opening DB location in explorer : " + dbArg);
	    	try {
				Runtime.getRuntime().exec("explorer " + dbArg);
			} catch (IOException e) {
				e.printStackTrace();
			}
    	}
    }
    
    /**
     * Prefixing "" turns a null action command into the text "null", so the equals checks below
     * never see null. Menu commands are matched by text first, then toolbar buttons by source.
     */
    public void actionPerformed(ActionEvent ae) {

        String ac = "" + ae.getActionCommand();
        if (ac.equals("Filter...")) {
            // typeOfGraph is set by showTemplateGraph and by showEotResultNode for charts, and
            // showUserGraph sets it back to 0. At 0 neither branch runs.
            if (typeOfGraph == TEMPLATE_GRAPH) {
                applyFilterForTemplateGraph();
            }
            else if (typeOfGraph == TREE_CHART){

                applyFilterForChart();
            }
        } 
        else if (ac.equals("Clear Filters")) {
            if (typeOfGraph == TEMPLATE_GRAPH) {
                clearFilterForTemplateGraph();
            }
            else if (typeOfGraph == TREE_CHART){
                clearFilterForChart();
            }
        }  
        else if (ac.equals("PROPERTIES")) {
        	// update list of chart properties
        	doEditChartProperties(typeOfGraph);
        }
        else if (null != templateWorkerForGraph && ae.getSource() == templateWorkerForGraph.templateGraphToolbar.btnFilter) {
            applyFilterForTemplateGraph();
        }
        else if (null != templateWorkerForGraph && ae.getSource() == templateWorkerForGraph.templateGraphToolbar.btnClearFilters) {
            clearFilterForTemplateGraph();
        }
        else if  (ae.getSource() == chartToolBar.btnFilter) {
            applyFilterForChart();
        }
        else if  (ae.getSource() == chartToolBar.btnClearFilters) {
            clearFilterForChart();
        }
        else if (ac.equals("Open Containing Folder")) {
        	openDbInExplorer();
        }
    }

    /**
     * Needs showTemplateGraph to have run first, since it calls the worker stored there.
     */
    public void applyFilterForTemplateGraph() {
       templateWorkerForGraph.filterGraph();
    }

     public void clearFilterForTemplateGraph() {
       templateWorkerForGraph.clearFilteredGraph();
    }
    
     //setting chart properties
    private void doEditChartProperties(int whichGraph) {
    	
    	// The chart panel's own properties editor runs first; afterwards each series' current
    	// settings are read back from the plot and stored where typeOfGraph points, so the edits
    	// persist with the tree node or the template worker. Plots other than XY and category
    	// store nothing.
    	mChartPanel.doEditChartProperties();
    	JFreeChart chart = mChartPanel.getChart();
		Plot imPlot = chart.getPlot();
		if (null != imPlot) {
			if (imPlot instanceof XYPlot) {
				XYPlot plot = (XYPlot) imPlot;
				doEditPropertiesForPlot(plot, chart);
			}
			else if (imPlot instanceof CategoryPlot) {
				CategoryPlot plot = (CategoryPlot)imPlot;
				doEditPropertiesForPlot(plot, chart);
			}
		}
    }
 
    /**
     * Walks every dataset i and series j, casting each dataset to XYSeriesCollection and taking
     * paint and stroke from renderer i. Two datasets with three and one series give four stored
     * entries, keyed by the series keys cast to String.
     */
    private void doEditPropertiesForPlot(XYPlot plot, JFreeChart chart) {
    	int datasetCount = plot.getDatasetCount();
		for (int i = 0; i < datasetCount; i++) {
			XYSeriesCollection sc = (XYSeriesCollection) plot.getDataset(i);
			for (int j = 0; j < sc.getSeriesCount(); j++) {
				String seriesName = (String) sc.getSeries(j).getKey();
				ChartProperties cp = new ChartProperties();

				// The series paint is cast to Color, and the chart-wide settings are copied into
				// each series' entry.
				cp.setSeriesColor((Color)plot.getRenderer(i).getSeriesPaint(j));
				cp.setSeriesStroke(plot.getRenderer(i).getSeriesStroke(j));
				cp.setPlotOrientation(plot.getOrientation());
				cp.setRangeAxis(plot.getRangeAxis());
				cp.setDomainAxis(plot.getDomainAxis());
				this.setChartProperties(cp,chart.getBackgroundPaint(), chart.getAntiAlias(),
						chart.getTitle(), plot.getBackgroundPaint(),
						plot.getOutlineStroke(), plot.getOutlinePaint(), plot.getInsets());
				addToChartPropertiesMap(typeOfGraph, seriesName, cp);
			} 
		}
    }
    
    /**
     * In a category plot the row keys are the series. Rows whose key contains "dummy" are skipped
     * and get no stored entry.
     */
    private void doEditPropertiesForPlot(CategoryPlot plot, JFreeChart chart) {
		int datasetCount = plot.getDatasetCount();
		for (int i = 0; i < datasetCount; i++) {
			CategoryDataset dataset = plot.getDataset(i);
			for (int j = 0; j < dataset.getRowKeys().size(); j++) {
				String seriesName = (String) dataset.getRowKeys().get(j);
				if (!seriesName.contains("dummy")) {
					ChartProperties cp = new ChartProperties();
					CategoryItemRenderer renderer = plot.getRenderer(i);
					cp.setSeriesColor((Color)renderer.getSeriesPaint(j));
					// Stroke is read only from line renderers; for other renderers, such as bars,
					// the entry keeps its default stroke.
					if (renderer instanceof LineAndShapeRenderer
							|| renderer instanceof LineRenderer3D) {
						cp.setSeriesStroke(renderer.getSeriesStroke(j));
					}
					cp.setPlotOrientation(plot.getOrientation());
					cp.setRangeAxis(plot.getRangeAxis());
					cp.setDomainAxis(plot.getDomainAxis());
					this.setChartProperties(cp,chart.getBackgroundPaint(), chart.getAntiAlias(),
							chart.getTitle(), plot.getBackgroundPaint(),
							plot.getOutlineStroke(), plot.getOutlinePaint(), plot.getInsets());
					addToChartPropertiesMap(typeOfGraph, seriesName, cp);
				}
			}
		}
    }
    
	/**
	 * Copies the chart-wide and plot-wide settings into one series entry; every series of a chart
	 * receives the same values.
	 */
	private void setChartProperties(ChartProperties cp, Paint backgroundPaint,
									boolean antiAlias, TextTitle title, Paint plotBgPaint,
									Stroke outlineStroke, Paint outlinePaint, RectangleInsets insets) {
		cp.setChartBgColor((Color)backgroundPaint);
		cp.setAntiAlias(antiAlias);
		cp.setTitle(title);
		cp.setPlotBgColor(plotBgPaint);
		cp.setOutlineStroke(outlineStroke);
		cp.setOutlinePaint(outlinePaint);
		cp.setInsets(insets);
	}
    
    /**
     * A typeOfGraph of 0, set for user graphs, stores nothing.
     */
    private void addToChartPropertiesMap(int typeOfGraph, String seriesName, ChartProperties cp) {
		if (typeOfGraph == TREE_CHART) {
			viewChartPanel.getEotResultNode().addToChartPropertiesMap(seriesName, cp);
		}
		else if (typeOfGraph == TEMPLATE_GRAPH) {
			templateWorkerForGraph.addToChartPropertiesMap(seriesName, cp);
		}
	}
  
    /**
     * viewChartPanel filters its data, the new chart goes into the shared chart panel, and that
     * panel is put back at CENTER of graphPanel. The combo box is then rebuilt with one line per
     * filter entry, so filters for series A and B show "Series = A" and "Series = B".
     */
    public void applyFilterForChart() {
        viewChartPanel.filterGraph();
        mChartPanel.setChart(viewChartPanel.getChart());
    	graphPanel.add(mChartPanel,BorderLayout.CENTER);
        List filterList = viewChartPanel.getFilters();
        String filterString1 = null;
        chartToolBar.cmbFilterApplied.removeAllItems();
        for (int i = 0; i < filterList.size(); i++) {
            ChartSeries nextSeries 
                    = (ChartSeries) filterList.get(i);
            filterString1 = "Series = " + nextSeries.getName();
            chartToolBar.cmbFilterApplied.addItem(filterString1);
        }
    }
    
    /**
     * Clears the filter, shows the unfiltered chart again and empties the combo box of applied
     * filters.
     */
    public void clearFilterForChart() {
        viewChartPanel.clearFilteredGraph();
        mChartPanel.setChart(viewChartPanel.getChart());
    	graphPanel.add(mChartPanel,BorderLayout.CENTER);
        chartToolBar.cmbFilterApplied.removeAllItems();
    }
 
    public void keyTyped(KeyEvent ke) {
    }

    public void keyPressed(KeyEvent ke) {      
    }
    
    /**
     * Only key release acts: Delete closes the selected node through its own confirmation, and F1
     * opens help. The two checks are independent.
     */
    public void keyReleased(KeyEvent ke) {
        if (KeyEvent.VK_DELETE == ke.getKeyCode()) {
        	closeCurrentTreeNode();
        }
        if (KeyEvent.VK_F1 == ke.getKeyCode()) {
        	displayHelpForCurrentSelection();
        }
    }
    
    /**
     * Help paths are built from the working directory, which new File("") resolves to. The default
     * page uses the WELCOME context. A result node points to the tree node views page with an
     * anchor chosen by template, then chart, then grid, and a node that is none of these gets no
     * anchor. A template editor node gets the template anchor and the APPLYING_TEMPLATES context.
     */
    private void displayHelpForCurrentSelection() {
		Log.message("Displaying help for current selection");
        File fl = new File("");
        String helpPath = fl.getAbsolutePath() + File.separator + "docs" 
		+ File.separator + "WebHelp" + File.separator + "stc_ra.htm";
        int context = STCResultsViewerHelpMap.WELCOME;
    	Object o = getCurrentlySelectedTreeNode();
		if (o instanceof EotResultNode) {
			String subContentUrl = "";
			EotResultNode nr = (EotResultNode) o;
			if (nr.isTemplate()) {
				subContentUrl += "#template";
			}
			else if (nr.isChart()) {
				subContentUrl += "#graph";
			}
			else if (nr.isGrid()) {
				subContentUrl += "#table";
			}
    		String str = fl.getAbsolutePath() + File.separator + "docs" 
    			+ File.separator + "WebHelp" + File.separator + "Content" 
    			+ File.separator + "tree_node_views.htm";
			helpPath = str + subContentUrl;
		}
		if (o instanceof TemplateEditorTreeNode) {
			helpPath = fl.getAbsolutePath() + File.separator + "docs" 
				+ File.separator + "WebHelp" + File.separator + "Content" 
				+ File.separator + "tree_node_views.htm" + "#template";
			context = STCResultsViewerHelpMap.APPLYING_TEMPLATES;
		}
    	RoboHelp_CSH.RH_ShowHelp(0x00, helpPath, 0x000f, context );
    }
    
    /**
     * The paging panel is set from outside. handleTreeSelection disables it on each selection, and
     * the query and grid views are handed the current one.
     */
    public void setPagingPanel(final PagingPanel pgp) {
        mPagingPanel = pgp;
    }

    public PagingPanel getPagingPanel() {
        return mPagingPanel;
    }

    public boolean hasPagingPanel() {
        return mPagingPanel != null;
    }

    /**
     * Both tables share the same ReportedPanel.
     */
    public void setReportedPanel(final ReportedPanel rp) {
        mRawTable.setReportedPanel(rp);
        mJoinedTable.setReportedPanel(rp);
    }

    /**
     * Returns null if the model's root has been replaced by something other than a TreeRoot.
     */
    public TreeRoot getTreeRoot() {
        if (mTree.getModel().getRoot() instanceof TreeRoot)
        {
            return (TreeRoot) mTree.getModel().getRoot();
        }
        else
        {
            return null;
        }
    }

    /**
     * Trims the DB node unless the devMode system property is true, then appends it as the root's
     * last child on the event thread and waits. It then scrolls to and selects the node's first
     * viewable node. Any exception is printed and not rethrown, so a failure leaves whatever was
     * already inserted.
     */
    protected void showTreeSummaryNodes(final DBRootNode dbn,
                                        final SqlReader reader) {
        try {
            // Boolean.getBoolean reads a JVM system property, so trimming is skipped only when the
            // property is set to "true", for example with -D on the command line.
            if (!Boolean.getBoolean("com.pribelor.analyzer.devMode")) {
                dbn.trimTheTree();
            }
            final TreeRoot treeRoot = (TreeRoot)treemodelMain.getRoot();
            Utility.invokeAndWait(new Runnable() {
                public void run() {
                    treemodelMain.insertNodeInto(dbn, treeRoot, treeRoot.
                                                 getChildCount());
                }
            });

            // The selection is made only if the first viewable node is a DefaultMutableTreeNode,
            // since a TreePath is built from its getPath.
            final Object firstNode = dbn.getFirstViewableNode();
            final JTree treeTemp = mTree;
            Utility.invokeAndWait(new Runnable() {
                public void run() {
                    if (firstNode instanceof DefaultMutableTreeNode) {
                        DefaultMutableTreeNode dmNode = (DefaultMutableTreeNode)
                                firstNode;
                        final TreePath tp = new TreePath(dmNode.getPath());
                        Utility.invokeAndWaitQuietly(new Runnable() {
                            public void run() {
                                treeTemp.scrollPathToVisible(tp);
                                treeTemp.setSelectionPath(tp);
                            }
                        });
                    }
                }
            });
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null when the root is not a TreeRoot.
     */
    public List getDBRootList() {
        TreeRoot tr = getTreeRoot();
        if (tr != null)
        {
            return tr.getDBRootList();
        }
        return null;
    }

    /**
     * Last component of the single selection path, or null when nothing is selected.
     */
    public Object getCurrentlySelectedTreeNode() {
        TreePath tpStruct = mTree.getSelectionPath();
        if (tpStruct != null)
        {
            return tpStruct.getLastPathComponent();
        }
        return null;
    }

    /**
     * Walks the selection path from the root downward and returns the first DBRootNode met, which
     * is the outermost one on the path. Null when nothing is selected or the path holds no DB
     * root.
     */
    public DBRootNode getCurrentDBRootNode() {
        TreePath tp = mTree.getSelectionPath();
        if (tp != null ) {
            for (int ii=0; ii<tp.getPathCount(); ii++) {
                Object nodeOnPath = tp.getPathComponent(ii);
                if (nodeOnPath instanceof DBRootNode) {
                    return (DBRootNode) nodeOnPath;
                }
            }
        }
        return null;
    }

    /**
     * Only DBTreeNode selections give a reader; for anything else the result is null.
     */
    public SqlReader getCurrentSqlReader() {
        Object o = getCurrentlySelectedTreeNode();
        if (o instanceof DBTreeNode) {
            return ((DBTreeNode) o).getSqlReader();
        }
        return null;
    }

    /**
     * True when an open DB root's reader has exactly this name, or when the path is in the static
     * being-opened list. Names are compared as exact strings, so the same file written another way
     * counts as not open.
     */
    protected boolean alreadyOpen(final String strFileName) {
        for (Iterator iter = getDBRootList().iterator();
                iter.hasNext(); ) {
            DBRootNode dbn = (DBRootNode) iter.next();
            if (dbn.getSqlReader().getDbName().equals(strFileName))
            {
                return true;
            }
    }
    // The contains check alone decides the result; with an empty list the loop body never runs and
    // the result is false.
    for(int i = 0; i < dbPathsToOpen.size(); i++) {
    	if (dbPathsToOpen.contains(strFileName)) {
    		return true;
    	}
    }
        return false;
    }
    
    /**
     * True only while the path is in the static busy list.
     */
    protected boolean isDbBusy(final String strFileName) {
        for(int i = 0; i < dbPathsIsBusy.size(); i++) {
        	if (dbPathsIsBusy.contains(strFileName)) {
        		return true;
        	}
        }
        return false;
    }
    
        //add database path which is busy with db operations
        public void addDBIsBusy(final String strFileName) {
                // Duplicates are refused, so a single removeDBIsBusy call clears the path.
                if(null != dbPathsIsBusy) {
                        if(!dbPathsIsBusy.contains(strFileName)) {
                                dbPathsIsBusy.add(strFileName);
                        }
                }
        }

        /**
         * Removes one occurrence, and because adds refuse duplicates this clears the path. An
         * absent path leaves the list unchanged.
         */
        public void removeDBIsBusy(final String strFileName) {
                if(null != dbPathsIsBusy && !dbPathsIsBusy.isEmpty()) {
                        dbPathsIsBusy.remove(strFileName);
                }
        }

        /**
         * Marks a path as in progress, so alreadyOpen reports it before its DB node reaches the
         * tree.
         */
        public void addDBBeingProcessed(final String strFileName) {
                if(null != dbPathsToOpen) {
                        if (!dbPathsToOpen.contains(strFileName)) {
                                dbPathsToOpen.add(strFileName);
                        }
                }
        }

        /**
         * Clears the in-progress mark; an absent path leaves the list unchanged.
         */
        public void removeDBBeingProcessed(final String strFileName) {
                if(null != dbPathsToOpen && !dbPathsToOpen.isEmpty()) {
                        dbPathsToOpen.remove(strFileName);
                }
        }


        /**
         * Only nodes that implement QueryableForRemovability can report themselves removable; any
         * other selection, or none, gives false.
         */
        public boolean isCurrentNodeRemovable() {
        boolean bRemovable = false;
        Object treeNode = getCurrentlySelectedTreeNode();
        if (treeNode instanceof QueryableForRemovability) {
            bRemovable = ((QueryableForRemovability)treeNode).
                isRemovable();
        }
        return bRemovable;
    }
    
    /**
     * The node confirms the removal itself. If it asks for its entire database to go, the selected
     * database is closed; otherwise only the node is removed through the model and the tabs are
     * cleared.
     */
    public void closeCurrentTreeNode() {
        if (isCurrentNodeRemovable()) {
            MutableTreeNode currentTreeNode = (MutableTreeNode) getCurrentlySelectedTreeNode();
            QueryableForRemovability qfr = (QueryableForRemovability)
                    currentTreeNode;
            if (qfr.confirmRemovalInteractively()) {
                if (qfr.removeEntireDB()) {
                    closeCurrentDB();
                }
                else {
                    treemodelMain.removeNodeFromParent(currentTreeNode);
                    mTabs.removeAll();
                }
            }
        }
    }

    /**
     * Uses the DB root above the current selection.
     */
    public void closeCurrentDB() {
        SqlReader sqlrToClose = getCurrentDBRootNode().getSqlReader();
        if (null != sqlrToClose) {
            closeDB(sqlrToClose);
        }
    }

    /**
     * The current DB root is read before anything is removed, so the tabs are cleared only when
     * they belonged to the database being closed. DatabaseOpenWorker.closeDb is told about the
     * closed name even in the template editor, where the node and reader are kept.
     */
    public void closeDB(SqlReader sqlrToClose) {
        DBRootNode currentDBRoot = getCurrentDBRootNode();
        // The template editor never closes its DB here
        if ( (sqlrToClose != null) && !mIsTemplateEditor) {
            DBRootNode dbrn = getTreeRoot().getDBRootWithReader(sqlrToClose);
            if (dbrn != null) {
                treemodelMain.removeNodeFromParent(dbrn);
                sqlrToClose.close();
                if (dbrn == currentDBRoot) {
                    mTabs.removeAll();
                }
            }
        }
        if (sqlrToClose != null) {
            DatabaseOpenWorker.closeDb(sqlrToClose.getDbName());
        }
    }
    
    /**
     * Removes each DB root from the model and closes its reader. The tabs are left as they are.
     */
    public void closeAllDBs() {
        TreeRoot tr = getTreeRoot();
        List ltNod = tr.getDBRootList();
        Iterator iterTemp = ltNod.iterator ();
        while (iterTemp.hasNext ())
        {
             MutableTreeNode tnTemp = 
                ((MutableTreeNode)iterTemp.next ());
             treemodelMain.removeNodeFromParent(tnTemp);
             if (tnTemp instanceof DBRootNode) {
                 DBRootNode dbn = (DBRootNode) tnTemp;
                 dbn.getSqlReader().close();
             }
        }
    }

    /**
     * Refreshes every DB root: its reader is closed, DatabaseOpenWorker rebuilds its navigation
     * tree into the main model, and nodes that load new databases on update merge their iteration
     * databases. Each node has its own try block, so one failing database does not stop the rest.
     */
    protected void addNewTreeNodes() 
    {
        TreeRoot tr = getTreeRoot();
        List ltNod = tr.getDBRootList();
        Iterator iterTemp = ltNod.iterator ();
        while (iterTemp.hasNext ()) 
        {
            MutableTreeNode nodeTemp = 
                    ((MutableTreeNode)iterTemp.next ());
            if (nodeTemp instanceof DBRootNode) {
                try
                {
                    final DBRootNode dbTemp = (DBRootNode) nodeTemp;                    
                    SqlReader sqlrTemp = dbTemp.getSqlReader();
                    // The reader is closed before DatabaseOpenWorker rebuilds this node's
                    // navigation tree.
                    sqlrTemp.close();
                    DatabaseOpenWorker.buildBrowsingNavigationTree(
                    		dbTemp, treemodelMain, true, null);
                    boolean bUpdateExisting = true;
                    if (dbTemp.loadNewDBOnUpdate()) {
	                    if (bUpdateExisting) // update this one as necessary
	                    {
	                        // When interleaving reports false, a RefreshLaterThread is started
	                        // with the parent frame cast to ServerTarget, so frmParent must
	                        // implement that interface.
	                        if (!dbTemp.interleaveIterationDBs(
	                                null))
	                        {
	                            Log.debug("Refreshing after adding iteratins.");
	                            new RefreshLaterThread((ServerTarget)frmParent, 5).start();
	                        }
	                    }
	                    else
	                    {
	                        final List ltFiles = dbTemp.computeIterationDBsToLoad();
						    for (Iterator it = ltFiles.iterator ();it.hasNext ();  )
						    {
						        String strName = (String)(it.next ());
								DatabaseOpenWorker.openDB(strName, false, null);
						    }
	                    }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }            
    }
    }
    }
    
    /**
     * Returns the bare file name only when the path names an existing regular file; a missing path
     * or a directory comes back unchanged. For an existing "/tmp/a.db" the result is "a.db".
     */
    public static String extractFileNameFromPath(String strPath)
    {
        String strOut = strPath;
        File file = new File ( strPath );
        if (file.isFile())
        {
            strOut = file.getName ();     
        }
        return strOut;
    }
    
    /**
     * Looks up the template file by name in a new TemplateRegistry, stores its absolute path on
     * the result node, then rebuilds the template group through the tree model, so the view is
     * updated.
     */
    public void handleTemplateSwitch(EotResultNode er, String szTemplateName)
	{
    	Log.debug("Handling template change: " + er + "/" + szTemplateName);
		TemplateRegistry tr = new TemplateRegistry();
		er.setTemplatePath( tr.getTemplateByName(szTemplateName ).getAbsolutePath() );
		addTemplatePseudoNodes  ( treemodelMain, er, true);

	}
    
    /**
     * Replaces the "Template" group under a result node with one child per table or graph layout
     * item on each of the template's pages. bUseTheTree picks between going through the model,
     * which fires events, and editing the nodes directly for nodes not yet in a shown tree. Every
     * change runs on the event thread via invokeAndWait.
     */
    public static void addTemplatePseudoNodes(final DefaultTreeModel tm, 
            final EotResultNode erOriginal, boolean bUseTheTree
    )
    {
        final EotResultNode er = erOriginal;
        try 
        {
            // The template may be absent; d then stays null, the page list stays empty, and only
            // the old group is removed.
            DynamicTemplate dt = er.getDynamicTemplateWithoutUpdate();
            TemplateData d = null;
            if (null != dt) {
            	d = dt.getTemplateData();
                Log.write("Adding nodes for this template: " + d.getName() +
                        " " + d, "level=debug");
            }

            Log.write("Adding nodes to this ern: " + er + "/" + er.hashCode(), "level=debug");
            Log.write("Adding nodes to this grapndparent: " + er.getParent(), "level=debug");
            Log.write("Operate on tree model: " + bUseTheTree, "level=debug");
            try {
                // An existing group is recognised when the first child's first child is a template
                // table or graph node. No children makes getFirstChild throw
                // NoSuchElementException, and a first child that is not a DBTreeNode throws
                // ClassCastException; both mean there is no old group.
                final DBTreeNode dbtnFirstChild = (DBTreeNode) er.getFirstChild();
                final DBTreeNode dbtnFirstGrandchild = (DBTreeNode) dbtnFirstChild.getFirstChild();
                if ( ( (dbtnFirstGrandchild instanceof TemplateTableTreeNode)
                    || (dbtnFirstGrandchild instanceof TemplateGraphTreeNode)
                    ) ) {
                    Utility.invokeAndWait(new Runnable(){
                        public void run(){
                            if (bUseTheTree) {
                                tm.removeNodeFromParent(dbtnFirstChild);
                            }
                            else {
                                er.remove(dbtnFirstChild);
                            }
                        }
                    });
                }
                // Logged also when the first grandchild was not a template node and nothing was
                // removed.
                Log.write("Old template group removed successfully", "level=debug");
            }
            catch (ClassCastException ccx) {
                // Didn't exist, quietly eat the error
                Log.write("No old template group found (ccx).", "level=debug");
            }
            catch (NoSuchElementException nsx) {
                // Didn't exist, quietly eat the error
                Log.write("No old template group found (nsx).", "level=debug");
            }
            List <NamedLayoutPage> llpc = new ArrayList<NamedLayoutPage>(1);
            if (null != d) {
            	Log.write("Template data: " + d, "level=debug");
                llpc = d.getLayoutPages();
            }
            Log.write("Template page count: " + llpc.size(), "level=debug");
            // Only add the template info if there are more children
            Log.write("Creating template group", "level=debug");
            // The group node is always created, but it is inserted only if at least one table or
            // graph was added to it.
            final EotResultNode ernTemplateGroup = new EotResultNode(null, "", "Template", "", 
                "Tables and Charts from a Template", "", "");
            Log.write("Created template group", "level=debug");
            for (Iterator iterPages = llpc.iterator(); iterPages.hasNext();) {
                NamedLayoutPage nlp = (NamedLayoutPage) iterPages.next();
                // Both counters restart on each page, so a page "Summary" with three tables gives
                // "Summary Table", "Summary Table (2)" and "Summary Table (3)", while its graphs
                // are numbered separately.
                int count = 1;
                int countG = 1;
                for (Iterator iterContent = nlp.getContents().iterator(); iterContent.hasNext();) {
                    LayoutContent lc = (LayoutContent) iterContent.next();
                    if (lc instanceof TableLayoutContent) {
                        Log.write("Adding template table", "level=debug");
                        TableLayoutContent tlc = (TableLayoutContent) lc;
                        String szLabel = nlp.getName() + " Table";
                        if (count > 1) {
                            szLabel += " (" + count + ")";
                        }
                        // DatabaseOpenWorker adds table nodes into the group; graph nodes are
                        // built here directly.
                        DatabaseOpenWorker.addTemplateTableTreeNode
                        	(er, tlc.mTableName, szLabel, bUseTheTree,
                        			tm, ernTemplateGroup);
                        count++;
                    }
                    if (lc instanceof GraphLayoutContent) {
                        Log.write("Adding template graph", "level=debug");
                        GraphLayoutContent glc = (GraphLayoutContent) lc;
                        String szLabel = nlp.getName() + " Graph";
                        if (countG > 1) {
                            szLabel += " (" + countG + ")";
                        }
                        // Graph nodes carry the result node's reader and handle together with the
                        // template, so the graph can be drawn from that database later.
                        final TemplateGraphTreeNode tgtn = new TemplateGraphTreeNode(er.getSqlReader(),
                            dt, glc.mGraphName, szLabel, er.getHandle());
                        Utility.invokeAndWait(new Runnable(){
                            public void run() {
                                if (bUseTheTree) {
                                    tm.insertNodeInto(tgtn, 
                                        ernTemplateGroup, ernTemplateGroup.getChildCount());
                                }
                                else {
                                    ernTemplateGroup.insert(tgtn, ernTemplateGroup.getChildCount());
                                }
                            }
                        });
                        countG++;
                }
            }
            }
            if (ernTemplateGroup.getChildCount() > 0) {

             Utility.invokeAndWait(new Runnable(){
                 public void run() {
                             if (bUseTheTree) {
                              // Inserted at index 0, which is where the removal check of the next
                              // call looks for an old group.
                              tm.insertNodeInto(ernTemplateGroup, er, 0);
                             }
                             else {
                                 er.insert(ernTemplateGroup, 0);
                           }
                    }
                 });

            }

        }
        catch (Exception e) 
        {
            // Any other failure is logged and printed and not rethrown, so the tree keeps whatever
            // was changed up to that point.
            Log.error(
                "Exception while getting the template: " + e);
            e.printStackTrace ();
        }        
    }
    
    /**
     * Reads every TableIndex row, ordered by table name, and appends each row, read as a String
     * array, as a TableEntry on the event thread. Returns the number added, which is 0 for an
     * empty table; query errors propagate to the caller.
     */
    protected int addTableIndexTablesToNode(
            DefaultMutableTreeNode dmtnParent, SqlReader sqlr
    ) 
        throws Exception
    {
        // Create the table nodes for the TableIndex table
        final String SQL_GET_TABLES = "select * from TableIndex order by TableName";
        TableResult tr = sqlr.query(SQL_GET_TABLES);
        Vector vecOldLabels = tr.rows;
        int nCount = 0;
        for (int ii=0;ii<vecOldLabels.size();ii++) 
        {
            String rgstrTemp[] = (String[])vecOldLabels.elementAt (ii);
            TableEntry tbex = new TableEntry (sqlr, rgstrTemp);
            Utility.invokeAndWait(new NodeInserter(treemodelMain, dmtnParent, tbex));
            nCount++;
        }
    return nCount;
}
    
    // Inserts a table entry at the end of a parent node; run on the event thread
    private class NodeInserter implements Runnable
    {
        transient DefaultTreeModel tmModel;
        transient DefaultMutableTreeNode nodeParent;
        transient TableEntry tbeNew;
        public NodeInserter(
                DefaultTreeModel tmNew,
                DefaultMutableTreeNode nodeNew,
                TableEntry tbeEntry
        )
        {
            tmModel = tmNew;
            nodeParent = nodeNew;
            tbeNew = tbeEntry;
        }

        public void run()
        { 
            Log.debug("node has this many children: " + nodeParent.getChildCount());
            // Appends at the end, so rows keep the order of the query.
            tmModel.insertNodeInto(tbeNew, nodeParent, nodeParent.getChildCount());
        }        
    }

    /**
     * Builds a separate TreeRoot for the template editor rather than the main tree. Its first four
     * children are fixed internal tables in the order Test, TableIndex, Descriptor, Headers,
     * followed by the TableIndex tables.
     */
    protected TreeRoot buildTemplateEditorNavigationTree(
            SqlReader sqlr, String strFileName
    )
        throws Exception
    {
        // Create the tree root
        TreeRoot tr = new TreeRoot(strFileName);

        TableEntry tbeTestTable = new TableEntry (sqlr, "Test", "Test (internal)");
        tr.add(tbeTestTable);
        TableEntry tbeTlIndex = new TableEntry (sqlr, "TableIndex", "TableIndex (internal)");
        tr.add(tbeTlIndex);
        TableEntry tbeDescriptor = new TableEntry (sqlr, "Descriptor", "Descriptor (internal)");
        tr.add(tbeDescriptor);
        TableEntry tbeHeader = new TableEntry (sqlr, "Headers", "Headers (internal)");
        tr.add(tbeHeader);
        addTableIndexTablesToNode(tr, sqlr);

        return tr;
    }

    // Return the selection of the table shown in the current tab
    public TableSelection getTableSelection ()
    {
        // The raw and joined tabs are matched by identity; any other tab that implements
        // TableSelectionFactory supplies its own selection. Any other tab gives null, and a
        // non-null selection gets its table attached before return.
        TableSelection tsl = null;
        SelectionTable stl = null;
        Component comp = mTabs.getSelectedComponent();
        if (comp == mRawTab) {
            tsl = mRawTable.getTableSelection();
            stl = mRawTable.getSelectionTable();
        }
        else if (comp == mJoinedTab) {
            tsl = mJoinedTable.getTableSelection();
            stl = mJoinedTable.getSelectionTable();
        }
        else if (comp instanceof TableSelectionFactory) {
            TableSelectionFactory tsf = (TableSelectionFactory) comp;
            tsl = tsf.getTableSelection();
            stl = tsf.getSelectionTable();
        }
        if (null != tsl) {
            tsl.setSelectionTable(stl);
        }
    	Log.write("Table selection is: " + tsl, "level=debug");
        if (null != tsl) {
    	    Log.write("Table selection row count: " + tsl.getRows().size(), "level=debug");
        }
        return tsl;
    }
    
    /**
     * synchronized makes a second thread wait until the first refresh ends; since the lock is
     * reentrant, the flag is what stops a nested call on the same thread.
     */
    public synchronized void doRefresh() {
    	if  (isBeingRefreshed) {
    		// Don't allow multiple manual refreshes at the same time
    		return;
    	}
    	isBeingRefreshed = true;
        // Every result node is marked dirty before the DB nodes are rebuilt.
        updateTreeNode((DefaultMutableTreeNode)treemodelMain.getRoot());
        try {

            addNewTreeNodes();

            // Sometimes we just need to refresh what is in the current tab
            Component compTemp = mTabs.getSelectedComponent ();
            // The raw and joined tabs are repopulated from the table entry kept in their current
            // model, which is cast to TableResultTableModel.
            if (compTemp == mRawTab) {
                populateRawTable(((TableResultTableModel)
                    mRawTable.getModel()).getTableEntry());
            }
            else if (compTemp == mJoinedTab) {
                populateJoinedTable(((TableResultTableModel)
                    mJoinedTable.getModel()).getTableEntry());
            }
            else if (compTemp == mUserQueryPanel) {
                mUserQueryPanel.requery();
            }
            else if (compTemp == mChartPanel) {
            	// Cached data is dropped before the graph is read again.
            	mUserGraphDisplayed.clearCachedData();
		        // Only THREE_D_GRAPH user graphs are redrawn on refresh; any other is logged as a
		        // failed 3D update and left as it was.
		        if (UserGraph.THREE_D_GRAPH == mUserGraphDisplayed.getDimensions()) {
		            mChartPanel.setChart(mUserGraphDisplayed.getGraph());
		        }
		        else {
		        	Log.write("Failed to update 3D chart when requested", "level=error");
		        }
            }
            else if (compTemp == mViewGridPanel) {
                mViewGridPanel.requery();
            }
            else if (compTemp == graphPanel) {
                viewChartPanel.requery();
                mChartPanel.setChart(viewChartPanel.getChart());
            	graphPanel.add(mChartPanel,BorderLayout.CENTER);
            }
            else if (compTemp == mTemplatedViewPanel) {
                mTemplatedViewPanel.updateTemplate();
            }
            else if (compTemp instanceof TemplateViewPanel) {
                mTemplatedViewPanel.updateTemplate();
            }
            else if (compTemp instanceof ViewTablePanel) {
                ViewTablePanel vtp = (ViewTablePanel) compTemp;
                vtp.updateViewTablePanel();
            }
            else if (compTemp instanceof ViewGridPanel) {
                ViewGridPanel vgp = (ViewGridPanel) compTemp;
                vgp.requery();
                vgp.updateRowCount();
            }
            else {
                // Any other tab, including none selected, is logged as a warning.
                Log.write("Unhandled type in doRefresh: " + compTemp,
                    "level=warn");
            }
    }

catch(Exception e) {
    e.printStackTrace();
}
finally {
	// The flag is cleared even when the refresh throws, so later refreshes are not blocked.
	isBeingRefreshed = false;
}
	isBeingRefreshed = false;
}

    /**
     * populateTables clears the tabs and may add the joined tab, and the raw tab is added after
     * that, so a typed table shows Joined first and Raw second.
     */
    protected void showTableEntry(QueryInterface qiTableEntry) {
        populateTables(qiTableEntry);
        if (mTabs.indexOfTab(RAW_TAB) == -1) {
            mTabs.addTab(RAW_TAB, mRawTab);
        }
    }

    /**
     * Only DBTreeNode entries are queried; anything else leaves the raw table as it was.
     */
    public void populateRawTable(QueryInterface qiTableEntry) {
        try {
            if (qiTableEntry instanceof DBTreeNode) {
                DBTreeNode dbtnTableEntry = (DBTreeNode) qiTableEntry;
                SqlReader sqlrReader = dbtnTableEntry.getSqlReader();

                String rawQuery = qiTableEntry.formRawQuery();

                mRawTable.setReader(sqlrReader);

                populateTable(qiTableEntry, sqlrReader, rawQuery, mRawTable);
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * A failed query leaves an empty TableResult, so the table shows an empty model rather than
     * keeping its old data. The boolean is true here for raw tables and false for joined ones.
     */
    public void populateTable
    (QueryInterface qiTableEntry, SqlReader sqlrReader, String strQ, JTable jtable)
    {
        TableResult tr = new TableResult ();
        try
        {
            tr = sqlrReader.query(strQ);
        }
        catch(Exception e)
        {
            e.printStackTrace ();
        }
        try
        {
            TableResultTableModel trmodel = new TableResultTableModel
                (tr, qiTableEntry, strQ, true);
            jtable.setModel(trmodel);
        }
        catch(Exception e)
        {
            e.printStackTrace ();
        }
    }

    /**
     * The entry is cast to TableEntry, so other kinds throw ClassCastException, which is caught
     * and printed. Unlike the raw table, a failed query skips setModel and leaves the old joined
     * data.
     */
    public void populateJoinedTable(QueryInterface qiTableEntry) {
        try {
            TableEntry tableEntry = (TableEntry) qiTableEntry;
            SqlReader sqlrReader = tableEntry.getSqlReader();

            String joinedQuery = qiTableEntry.formJoinedQuery();

            // Get the result
            TableResult tr = sqlrReader.query(joinedQuery);

            // Format into a JTable
            TableResultTableModel trmodel = new TableResultTableModel
                (tr, tableEntry, joinedQuery, false);

            mJoinedTable.setReader(sqlrReader);
            mJoinedTable.setModel(trmodel);
        }
        catch(Exception e) {
            e.printStackTrace ();
        }
    }
    
    /**
     * The raw model is set before the tabs are cleared; removeAll only detaches the tab components
     * and leaves their table models in place.
     */
    public void populateTables(QueryInterface qiTableEntry) 
    {
        try {
            populateRawTable(qiTableEntry);
            mTabs.removeAll();

            //Only query for the joined table for the TableEntry node if it
            // has types

            if (qiTableEntry instanceof TableEntry &&
                ((TableEntry) qiTableEntry).hasType()) {         
                populateJoinedTable(qiTableEntry);
                if (mTabs.indexOfTab(JOINED_TAB) == -1) {
                    mTabs.addTab(JOINED_TAB, mJoinedTab);
                }
            }
        }
        catch(Exception e) {
            e.printStackTrace ();
        }
    }
    
    /**
     * Appends the query under the user query node of the selected database: the position is the
     * existing node's child count, or 0 when getUserQueryNode(false) returns null. A DB root must
     * be on the selection path.
     */
    public void addUserQuery(UserQuery userQuery, boolean bForce) 
    {
        DBRootNode dbn = getCurrentDBRootNode();
        int nInsertPos = 0;
        if (dbn.getUserQueryNode(false) != null) 
        {
            nInsertPos = dbn.getUserQueryNode(false).getChildCount();
        }
        
        treemodelMain.insertNodeInto
        (userQuery, dbn.getUserQueryNode(true), nInsertPos);
        // With bForce the new node is also selected and shown in the tabs.
        if (bForce) {
            selectAndShowTreeNode(userQuery);
        }
    }

    /**
     * Same pattern as addUserQuery, but under the Tcl workspace node of the tree root rather than
     * of a database.
     */
    public void addTclWorkspace
        (TclWorkspaceTreeNode tclWorkspaceTreeNode, boolean bForce) 
    {
        TreeRoot rootTemp = (TreeRoot) treemodelMain.getRoot();
        int nInsertPos = 0;
        if (rootTemp.getTclWorkspaceNode(treemodelMain, false) != null) 
        {
            nInsertPos = rootTemp.getTclWorkspaceNode
                    (treemodelMain, false).getChildCount();
        }
        treemodelMain.insertNodeInto
            (tclWorkspaceTreeNode, 
             rootTemp.getTclWorkspaceNode(treemodelMain, true), nInsertPos);
        if (bForce) {
            selectAndShowTreeNode(tclWorkspaceTreeNode);
        }
    }

    /**
     * Same pattern under the template editor node of the tree root.
     */
    public void addTemplateEditor(TemplateEditorTreeNode templateEditorTreeNode,
    		 boolean bForce) 
    {
    	Log.debug("STCExplorerPanel.addTemplateEditor");
        TreeRoot rootTemp = (TreeRoot) treemodelMain.getRoot();
        int nInsertPos = 0;
        if (rootTemp.getTemplateEditorNode(treemodelMain, false) != null) {
            nInsertPos = rootTemp.getTemplateEditorNode(treemodelMain, false).
                    getChildCount();
        }
        treemodelMain.insertNodeInto
            (templateEditorTreeNode, 
             rootTemp.getTemplateEditorNode(treemodelMain, true), nInsertPos);
        if (bForce) {
            selectAndShowTreeNode(templateEditorTreeNode);
        }
    }

    /**
     * Shuts down each workspace in child order and logs it with a number starting at 1. The nodes
     * stay in the tree, and each child is cast to TclWorkspaceTreeNode.
     */
    public void closeTclWorkspaces() {
        TreeRoot rootTemp = getTreeRoot();
        TreeNode twn = rootTemp.getTclWorkspaceNode (treemodelMain, false);
        if (null != twn) {
            int numKids = twn.getChildCount();
            for (int i = 0; i < numKids; i++) {
                TclWorkspaceTreeNode node =
                    (TclWorkspaceTreeNode) twn.getChildAt(i);
                Log.write("Shutting down Tcl Workspace #" + (i + 1),
                    "level=info");
                node.shutdown();
            }
        }
    }
    
    /**
     * Java evaluates arguments left to right, so getGraphsNode(true) runs before
     * getGraphsNode(false).getChildCount() reads the insert position. The insert runs on the event
     * thread and the call waits for it.
     */
    public void addGraph(final UserGraph userGraph, boolean bForce) 
    {
        final DBRootNode dbn = getCurrentDBRootNode();
        final DefaultTreeModel tm = treemodelMain;
        Utility.invokeAndWaitQuietly(new Runnable() {
            public void run() {
                tm.insertNodeInto
                (userGraph, dbn.getGraphsNode(true),
                        dbn.getGraphsNode(false).getChildCount());
            }
        });
        if (bForce) {
            selectAndShowTreeNode(userGraph);
        }
    }
    
    /**
     * The selection is set and then handleTreeSelection is called directly; when the node is not a
     * DefaultMutableTreeNode, neither happens.
     */
    protected void selectAndShowTreeNode(Object nodeNew) 
    {
        TreePath tpStruct = showTreeNode(nodeNew);
        if(null != tpStruct) 
        {
            mTree.setSelectionPath(tpStruct);
            handleTreeSelection(nodeNew);
        }
    }

    /**
     * Only DefaultMutableTreeNode nodes yield a path; others return null.
     */
    protected TreePath showTreeNode(Object nodeNew) 
    {
        TreePath tpStruct = null;
        if (nodeNew instanceof DefaultMutableTreeNode) 
        {
            DefaultMutableTreeNode dmnodeNew = 
                (DefaultMutableTreeNode) nodeNew;
            tpStruct = new TreePath(dmnodeNew.getPath());
            mTree.scrollPathToVisible(tpStruct);
        }
        return tpStruct;
    }
    
    /**
     * The paging panel is handed over on each display because setPagingPanel can replace it at any
     * time.
     */
    public void showUserQuery(UserQuery uqToDisplay) 
    {
        mTabs.removeAll();
        // Set the tab with the current paging panel
        mUserQueryPanel.setPagingPanel(getPagingPanel());
        mUserQueryPanel.setUserQuery(uqToDisplay);
        if (mTabs.indexOfTab(QUERY_TAB) == -1) {
            mTabs.insertTab(QUERY_TAB, null, mUserQueryPanel, null, 0);
        }
    }
    
    /**
     * The workspace's own panel becomes the only tab, at index 0.
     */
    public void showTclWorkspace(TclWorkspaceTreeNode twtn) 
    {
        mTabs.removeAll();
        if (mTabs.indexOfTab(TCL_WORKSPACE_TAB) == -1) {
            mTabs.insertTab(TCL_WORKSPACE_TAB, null, twtn.getPanel(), null, 0);
        }
    }

    public void showTemplateEditor(TemplateEditorTreeNode tetn) {
        mTabs.removeAll();
        if (mTabs.indexOfTab(TEMPLATE_EDITOR_TAB) == -1) {
            STCTemplateEditorPanel ted = tetn.getPanel();
            mTabs.insertTab(TEMPLATE_EDITOR_TAB, null, ted, null, 0);
        }
    }

    /**
     * Static and once per JVM: the first 3D failure shows a dialog, and later ones are only
     * logged.
     */
    static boolean bNotifiedOfMissing3D = false;

    /**
     * Static synchronized, so two failing threads cannot both pass the flag check and show the
     * dialog twice.
     */
    public static synchronized void NotifyUserOfMissing3D(ThreeDException e3d)
    {
        String szMsg = "Could not create a 3D Chart.<p><p>You may need to " +
                "upgrade your graphics driver to support 3D graphics." +
                "<p>Linux: Minimum glx version of 1.3, find out by " +
                "running <code>glxinfo</code>";
        Log.warn("Unable to create a 3D Chart");
        Log.write(e3d);
        if (!bNotifiedOfMissing3D) {
            JOptionPane.showMessageDialog
                (null, "<html>" + szMsg + "</html>)", "Unable to create a 3D Chart",
                    JOptionPane.WARNING_MESSAGE);
            bNotifiedOfMissing3D = true;
        }
    }

    /**
     * A 3D panel is tried only for THREE_D_GRAPH graphs whose type is not PIE_GRAPH: BAR_GRAPH gives
     * a bar chart and other types give a line chart. When 3D is disabled, fails, or does not apply,
     * a plain ChartPanel of the same graph is returned.
     */
    public static JPanel panelFromUserGraph(UserGraph ug) {
        JPanel jpanRetVal = null;
        if ((UserGraph.THREE_D_GRAPH == ug.getDimensions()) && (UserGraph.PIE_GRAPH != ug.getGraphType())) {
            CategoryDataset cds = ug.getGraph(ug.getSqlReader()).
                getCategoryPlot().getDataset();
            // The "Enable 3D Chart" switch is read from the preferences of ChartFactory's package
            // and defaults to true.
            Preferences jprefs = Preferences.userNodeForPackage(ChartFactory.class);
            boolean is3D = jprefs.getBoolean("Enable 3D Chart", true);
            
       		try 
       		{
       			if(is3D)
       			{
       				// "Rendering 3D Chart" is stored as true before a 3D panel is built and set
       				// back to false only after its constructor returns.
       				jprefs.putBoolean("Rendering 3D Chart", true);
       				
					if (UserGraph.BAR_GRAPH == ug.getGraphType())
					{
						jpanRetVal = new ThreeDBarChart(cds, "", "", "");
						jprefs.putBoolean("Rendering 3D Chart", false);
					} 
					else 
					{
						jpanRetVal = new ThreeDLineChart(cds, "", "", "");
						jprefs.putBoolean("Rendering 3D Chart", false);
					}
       			}
       			else
       			{
       				// With 3D disabled a warning dialog appears on every call, and the plain chart
       				// panel below is used instead.
       				String szMsg = "<html>3D graph viewing is disabled<p><p>You may need to " +
       		        "upgrade your graphics driver to support 3D graphics." +
       		        "<p>Linux: Minimum glx version of 1.3, find out by " +
       		        "running <code>glxinfo</code><p>You can enable 3D viewing by enabling from Tools &gt; preferences &gt; Charts menu" +
       		        "</html>";

       				JOptionPane.showMessageDialog
                    	(null, szMsg+")", "3D Chart Disabled",
                         JOptionPane.WARNING_MESSAGE);
       			}
			}
        	catch (ThreeDException threeDEx)
        	{
                NotifyUserOfMissing3D(threeDEx);
        	}
        }
        // Every case without a 3D panel falls back to a plain ChartPanel built from the same
        // graph.
        if (null == jpanRetVal) {
            jpanRetVal =
                    new ChartPanel(ug.getGraph(ug.getSqlReader()));
        }
        return jpanRetVal;
    }

    /**
     * Filtering is switched off for user graphs: both menu items are disabled and typeOfGraph
     * becomes 0. A plain ChartPanel's chart is moved into the shared chart panel so its popup and
     * property handling apply; 3D panels are shown as they are.
     */
    public void showUserGraph(UserGraph ug) {
        Log.write("ug Graph: " + ug.getGraph(ug.getSqlReader()),
            "level=debug" );

        menuFilterItem.setEnabled(false);
        menuClearFilterItem.setEnabled(false);
        typeOfGraph = 0;
        JPanel jpanelGraphToDisplay = panelFromUserGraph(ug);
        if (jpanelGraphToDisplay instanceof ChartPanel) {
	        ChartPanel cptemp = (ChartPanel) jpanelGraphToDisplay;
	        mChartPanel.setChart(cptemp.getChart());
	        jpanelGraphToDisplay = mChartPanel;
        }
        mUserGraphDisplayed = ug;
        mTabs.removeAll();
        if (mTabs.indexOfTab(GRAPH_TAB) == -1) {
            mTabs.addTab(GRAPH_TAB, jpanelGraphToDisplay);
    }
    }
    
    /**
     * Enables filtering, records the template graph type and creates a new worker, registering
     * this panel on that worker's toolbar buttons. The worker then runs as a background task on
     * the parent frame, which must be an STCExploreFrame.
     */
    public void showTemplateGraph(TemplateGraphTreeNode graphNode) {
        menuFilterItem.setEnabled(true);
        menuClearFilterItem.setEnabled(true);
        typeOfGraph = TEMPLATE_GRAPH;
        templateWorkerForGraph = new TemplateWorker(this,graphNode);
        templateWorkerForGraph.templateGraphToolbar.btnFilter.addActionListener(this);
        templateWorkerForGraph.templateGraphToolbar.btnClearFilters.addActionListener(this);
        ((STCExploreFrame)frmParent).startBackgroundTask(templateWorkerForGraph);
    }
    
    /**
     * Right after removeAll the index check is always -1, so a TemplateWorker for the table node
     * is always started in the background.
     */
    public void showTable(TableTreeNode tableNode) {
        // remove existing tabs
        mTabs.removeAll();
        if(mTabs.indexOfTab(VIEW_NEW_GRID_TAB) == -1) {
        	((STCExploreFrame)frmParent).startBackgroundTask(new TemplateWorker(this, tableNode));
        }
    }
    
    /**
     * Depth-first and recursive: every result node in the subtree is marked dirty, and other nodes
     * are only walked through.
     */
    public void updateTreeNode(DefaultMutableTreeNode nodeNew) {
        if(nodeNew instanceof EotResultNode) {
            ((EotResultNode) nodeNew).setDirty();
        }
        for(int i = 0; i < nodeNew.getChildCount(); i++) {
            updateTreeNode((DefaultMutableTreeNode)nodeNew.getChildAt(i));
        }
    }
    
    /**
     * The first of grid, chart and template that matches decides the view; a node that is none of
     * these leaves the tabs empty.
     */
    public void showEotResultNode(final EotResultNode ern) 
    {
        mTabs.removeAll();
        if (ern.isGrid()) {
            try {
                // The grid panel is built with the current paging panel, and a failure shows an
                // "Error" tab instead.
                if (mTabs.indexOfTab(VIEW_GRID_TAB) == -1) {
                    mTabs.insertTab(VIEW_GRID_TAB, null,
                    ern.getPanel(getPagingPanel()), null, 0);
                }
            } catch (Exception e) {
                e.printStackTrace ();
                JTextArea jtaTemp = new JTextArea ("No data available for this view");
                mTabs.addTab ("Error", jtaTemp);
            }
            finally {
                // In devMode a "Source" tab with the query and its parameters is added even after
                // an error; a failure to read the parameters is ignored.
                if (Boolean.getBoolean("com.pribelor.analyzer.devMode")) {
                    StringBuffer sbQuery = new StringBuffer ("Query:\n\n");
                    sbQuery.append ("\n\nQuery Used:\n\n");
                    sbQuery.append (ern.getQuery());
                    sbQuery.append ("\n\nParameters:\n\n");
                    try {
                        sbQuery.append ((
                            SqliteSqlReader.tableResultToString
                            (
                                ern.getQueryParams(ern.getSqlReader(), ern.getHandle())
                            )
                        ));
                    } catch (Exception e) {
                        // Do nothing
                    }
                    JTextArea jtaQuery =
                    new JTextArea (sbQuery.toString ());
                    jtaQuery.setLineWrap(true);
                    mTabs.addTab ("Source", jtaQuery);
                }
            }
        }        
        else if (ern.isChart()) {
        	// Enables filtering for tree charts, binds the chart view to the node and shows its
        	// chart inside graphPanel.
        	menuFilterItem.setEnabled(true);
	        menuClearFilterItem.setEnabled(true);
	        typeOfGraph = TREE_CHART;
	        viewChartPanel.setEotResultNode(ern);
	        mChartPanel.setChart(viewChartPanel.getChart());
	    	graphPanel.add(mChartPanel,BorderLayout.CENTER);
            if (mTabs.indexOfTab(VIEW_GRAPH_TAB) == -1) {
                mTabs.insertTab(VIEW_GRAPH_TAB, null,
                	graphPanel, null, 0);
            }
        }
        else if (ern.isTemplate()) {
            // The template tab is added and the panel is reset and given the template before
            // changeTemplate is queued with invokeLater, so the change runs after the current
            // event has finished.
            try {
                if (mTabs.indexOfTab(TEMPLATE_TAB) == -1) {
                    mTabs.addTab(TEMPLATE_TAB, mTemplatedViewPanel);
                }
                 mTemplatedViewPanel.Reset ();
                DynamicTemplate dtUse = ern.getDynamicTemplateWithoutUpdate();
                dtUse.frmParent = frmParent;
                mTemplatedViewPanel.setDynamicTemplate(dtUse);
                mTemplatedViewPanel.setDbnode(ern);
                SwingUtilities.invokeLater(new Runnable() {
                	public void run() {
                	mTemplatedViewPanel.changeTemplate();
                	}
                });
            }
            catch (Exception e) {
                e.printStackTrace ();
            }
        }
    }
    
    /**
     * A DB root has no view of its own; the tabs are just cleared.
     */
    public void showDBRootNode(final DBRootNode dbrmdn) {
        mTabs.removeAll();
    }
    
    /**
     * The paging panel is disabled on every selection. Nodes are dispatched by the first
     * instanceof that matches, in the order below, so a node matching several types goes to the
     * earliest branch. Unknown nodes clear the tabs, and listeners are notified after each
     * dispatch.
     */
    public void handleTreeSelection(Object nodeNew) 
    {
        if (null != getPagingPanel()) {
            getPagingPanel().setEnabled(false);
        }
        if( nodeNew instanceof TableEntry ) 
        {
            showTableEntry((TableEntry) nodeNew);
        }
        else if( nodeNew instanceof UserQuery ) 
        {
            showUserQuery((UserQuery)nodeNew);
        }        
        else if(nodeNew instanceof UserGraph) 
        {
            showUserGraph((UserGraph)nodeNew);
        }
        else if(nodeNew instanceof TemplateGraphTreeNode) 
        {
            showTemplateGraph((TemplateGraphTreeNode)nodeNew);
        }
        else if(nodeNew instanceof EotResultNode) 
        {
            showEotResultNode((EotResultNode)nodeNew);
        }
        else if (nodeNew instanceof DBRootNode) {
            showDBRootNode((DBRootNode)nodeNew);
        }
        else if (nodeNew instanceof TclWorkspaceTreeNode) {
            showTclWorkspace((TclWorkspaceTreeNode) nodeNew);
        }
        else if (nodeNew instanceof TemplateEditorTreeNode) {
            showTemplateEditor((TemplateEditorTreeNode) nodeNew);
        }
        else if (nodeNew instanceof TableTreeNode) {
        	showTable((TableTreeNode)nodeNew);
        }
        else if (nodeNew instanceof DynamicResultViewNode){
        	decideAndShowDRVNode((DynamicResultViewNode) nodeNew);
        }
        else if (nodeNew instanceof DeferredIterationNode) {
        	((STCExploreFrame)frmParent).startBackgroundTask((Runnable) new IterationOpenWorker
        			(this, (DeferredIterationNode) nodeNew));
        }
        else {
            mTabs.removeAll();
        }
        fireChanged();
    }
    
    /**
     * Asks only when a previous view node exists, the warning is not suppressed, the previous
     * node's database name differs ignoring case, and user-created views exist. Otherwise it
     * returns 0, the value of JOptionPane.YES_OPTION, so skipping the dialog counts as yes.
     */
    private int showPopupDialog(final DynamicResultViewNode dynamicResultViewNode, boolean userDRVExists){
    	int returnVal = 0;
    	if(null != previousVisitedNode && !bIsDRVSwitchCheckBoxSelected && 
    			!previousVisitedNode.getSqlReader().getDbName().equalsIgnoreCase(dynamicResultViewNode.getSqlReader().getDbName()) && userDRVExists){
        	returnVal = JOptionPane.showConfirmDialog(null, new Object[]{"Navigating to a different DataBase DRV \n"
            		+ "will delete the User DRVs from the \n"
            		+ "previous Database. \n"
            		+ "Do you wish to continue? ", drvSwitchCheckBox}, "Continue?", JOptionPane.YES_NO_OPTION);
        	// The checkbox state is saved whatever the answer was.
        	bIsDRVSwitchCheckBoxSelected  = drvSwitchCheckBox.isSelected();
        	setDRVSwitchingMessageDisplay(bIsDRVSwitchCheckBoxSelected);
        }
    	return returnVal;
    }    
    
    /**
     * Reselecting the current node shows it at once. Any node whose database is not the one
     * STCExploreFrame.getDbLoadedInTestCenter reports goes through the confirmation: on yes, a
     * populator runs in the background, user views under the previous parent are removed and the
     * node is recorded; on no, the previous node is reselected and shown instead.
     */
    private void decideAndShowDRVNode(final DynamicResultViewNode dynamicResultViewNode){
    	if(null != previousVisitedNode){
    		if(dynamicResultViewNode == previousVisitedNode){
    			showDrvNode(dynamicResultViewNode);
    			return;
    		}
    	}
    	boolean userDRVExists = false;
		if(null != previousVisitedNode){
			userDRVExists =	userCreatedDRVexists(previousVisitedNode.getParent());
		}
		
		DynamicResultViewNode nodeTobeShown = dynamicResultViewNode;
		
		// A node from the database already loaded is shown directly, without a populator or a
		// dialog.
		if(!dynamicResultViewNode.getSqlReader().getDbName().equals(STCExploreFrame.getDbLoadedInTestCenter())){
			if(showPopupDialog(dynamicResultViewNode, userDRVExists) == JOptionPane.YES_OPTION){
				DynamicResultViewPopulator drvPopulator = new DynamicResultViewPopulator("Populating: "+dynamicResultViewNode.toString());
				drvPopulator.setSelectedObject(dynamicResultViewNode);
				drvPopulator.setSTCExplorerPanel(this);
				drvPopulator.setUserDrvExists(userDRVExists);
				((STCExploreFrame)frmParent).startBackgroundTask((Runnable) drvPopulator);
				if(userDRVExists && null != previousVisitedNode){
					removeUserCreatedNodes(previousVisitedNode.getParent());
				}
				previousVisitedNode = dynamicResultViewNode;
			}
			else{
				// Reachable only with a previous node, because without one showPopupDialog returns
				// YES_OPTION.
				TreePath tp = new TreePath(previousVisitedNode.getPath());
				mTree.setSelectionPath(tp);
				mTree.scrollPathToVisible(tp);
				nodeTobeShown = previousVisitedNode;
			}
		}
		showDrvNode(nodeTobeShown);
	}
    
	/**
	 * Accepts a view node, or a DB root, for which its dynamic result query node is used; any
	 * other node gives false. A NAV_PARENT node gives false; otherwise the children are scanned
	 * from last to first and the first USER_DRV found returns true.
	 */
	private boolean userCreatedDRVexists(TreeNode drvNode){
		boolean returnVal =  false;
		if(!(drvNode instanceof DynamicResultViewNode)){
			if(!(drvNode instanceof DBRootNode)){
				return returnVal;
			}
			drvNode = ((DBRootNode)drvNode).getDynamicResultQueryNode(true);
		}
		if(drvNode instanceof DynamicResultViewNode){
			if(((DynamicResultViewNode) drvNode).getTypeOfDRVNode() == TypeOfDRV.NAV_PARENT){
            	Log.debug("Dynamic Results Query parent seleted. Nothing to load in panel");
	            return returnVal;
			}
		}
		if (null != drvNode) {
            for (int i = drvNode.getChildCount() - 1; i >= 0; i--) {
                DynamicResultViewNode drvChildNode = (DynamicResultViewNode) drvNode.getChildAt(i);
                if (drvChildNode.getTypeOfDRVNode().equals(TypeOfDRV.USER_DRV)) {
                	return true;
                }
            }
        }
		return returnVal;
	}

    /**
     * USER_DRV marks nodes added through addDrvNode, and nodes of type NAV_PARENT are skipped by
     * userCreatedDRVexists.
     */
    public static enum TypeOfDRV{NAV_PARENT,DB_DRV, USER_DRV};
    
	/**
	 * Walks the children backwards so each removal shifts only indexes already visited. Children
	 * [DB_DRV, USER_DRV, USER_DRV] lose index 2, then index 1, and keep index 0.
	 * listUserCreatedDRVNodes is not updated here.
	 */
	public void removeUserCreatedNodes(TreeNode drvNode){
		if (null != drvNode) {
            for (int i = drvNode.getChildCount() - 1; i >= 0; i--) {
                DynamicResultViewNode drvChildNode = (DynamicResultViewNode) drvNode.getChildAt(i);
                if (drvChildNode.getTypeOfDRVNode().equals(TypeOfDRV.USER_DRV)) {
                	((DefaultTreeModel)mTree.getModel()).removeNodeFromParent((DynamicResultViewNode) drvNode.getChildAt(i));
                }
            }
        }
	}
    
    
	/**
	 * Makes the view tab current, binding the node and the panel to each other, then works out the
	 * subscription. With no current facade a new one is made. For the same view object the facade
	 * is kept and, if subscribed, unsubscribed and subscribed again. For a different object a new
	 * facade replaces the old, and the old is unsubscribed only if it was subscribed. Loading is
	 * queued on the event thread.
	 */
	private void showDrvNode(final DynamicResultViewNode dynamicResultViewNode) {
		try {
			if (mTabs.indexOfTab(DYNAMIC_RESULT_VIEW_TAB) == -1) {
				mTabs.addTab(DYNAMIC_RESULT_VIEW_TAB,mDynamicResultsViewPanel);
				mTabs.setSelectedIndex(mTabs.indexOfTab(DYNAMIC_RESULT_VIEW_TAB));
			}
			mTabs.setSelectedIndex(mTabs.indexOfTab(DYNAMIC_RESULT_VIEW_TAB));
		} catch (Exception e) {
		}
		mDynamicResultsViewPanel.setCurrentDrvNode(dynamicResultViewNode);
		dynamicResultViewNode.setDrvPanel(mDynamicResultsViewPanel);
		DynamicResultViewFascade dynFac = mDynamicResultsViewPanel.getCurrentDrv();
		boolean subscribeTemp = true;
		boolean unSubscribeTemp = false;
		com.jalririx.tc.core.proxy.ProxyObject unSubscribeObjectTemp = null;
		com.jalririx.tc.core.proxy.ProxyObject drvObjectClickedTemp = dynamicResultViewNode.getDrvObject();
		// Nodes without a view object, such as parents, stop here after the tab switch;
		// previousVisitedNode is not updated for them.
		if (null == drvObjectClickedTemp) {
			Log.debug("Nothing to subscribe. May be parent node. : " + dynamicResultViewNode.toString());
			return;
		}
		if(null == dynFac) {
			dynFac = new DynamicResultViewFascade(dynamicResultViewNode, this.getCurrentSqlReader(), this.getCurrentDBRootNode());
		}
		else {
			if (dynamicResultViewNode.getDrvObject().equals(dynFac.getDrvObject())) {
				if(dynFac.isSubscribed()) {
					unSubscribeTemp = true;
					unSubscribeObjectTemp = dynFac.getDrvObject();
				}
			} else {
				if(dynFac.isSubscribed()) {
					subscribeTemp = true;
					unSubscribeTemp = true;
					unSubscribeObjectTemp = dynFac.getDrvObject();
					// The loader's reader comes from the new node, so an unsubscribe is requested
					// only when the old facade's node used the same reader object.
					if(dynFac.getDrvTreeNode().getSqlReader() != dynamicResultViewNode.getSqlReader()){
						unSubscribeTemp = false;
					}
				}
				dynFac = new DynamicResultViewFascade(dynamicResultViewNode,
					this.getCurrentSqlReader(), this.getCurrentDBRootNode());
			}
		}
		dynFac.setDrvTreeNode(dynamicResultViewNode);
		// The node is recorded here as well, so later visits compare against the node actually
		// shown.
		this.previousVisitedNode = dynamicResultViewNode;
		DynamicResultViewLoader dynLoader = new DynamicResultViewLoader(
				"Loading Dynamic Result View : "
						+ (String) drvObjectClickedTemp.getValue("Name"));
		dynLoader.setDoUnSubscribe(unSubscribeTemp);
		dynLoader.setToUnSubscribeDrv(unSubscribeObjectTemp);
		dynLoader.setDoSubscribe(subscribeTemp);
		dynLoader.setToSubscribeDrv(drvObjectClickedTemp);
		dynLoader.setReader(dynFac.getDrvTreeNode().getSqlReader());
		dynFac.registerUpdateListener(mDynamicResultsViewPanel);
		final DynamicResultViewFascade drvff = dynFac;
		final DynamicResultViewLoader drvlf = dynLoader;
		mDynamicResultsViewPanel.setCurrentDrv(dynFac);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				drvff.populate(drvlf);
			}
		});
		
	}
    
    /**
     * Static. Without a session it does nothing. When the number of view nodes under the DB root
     * differs from the session's DynamicResultView children, an error is logged and nothing
     * changes. Otherwise names and proxy objects are copied by position, the i-th proxy onto the
     * i-th node, so both lists must share one order.
     */
    public static void updateDrvNodes(DBRootNode dbNode) {
        // Do synchronization
        BllSession bllSession = STCExploreFrame.getBllSession();
        if (null == bllSession) {
            return;
        }
        int existingCount = dbNode.getDynamicResultQueryNode(true).getChildCount();        
        List listToSync = bllSession.getProxyModel().projectInstance().getChildren("base.core.DynamicResultView");
        int updatedCount = listToSync.size();
        if (existingCount != updatedCount) {
            Log.error("Updating Drv Nodes List: Cnt does not match, Old - New: " + existingCount +" - "+updatedCount);
            return;
        }
        int index = 0;
        for (Iterator iter = listToSync.iterator(); iter.hasNext();) {
            ProxyObject pObj = (ProxyObject) iter.next();
            DynamicResultViewNode drvNode = (DynamicResultViewNode) dbNode.getDynamicResultQueryNode(false).getChildAt(index);
            if (null != drvNode) {
                    drvNode.setVisibleName((String) pObj.getValue("Name"));
                    drvNode.setDrvObject(pObj);
            }
            index++;
        }
    }
    
    /**
     * Expands every deferred iteration in a background worker on the parent frame.
     */
    public void loadDeferredIterations() {
        ((STCExploreFrame)frmParent).startBackgroundTask((Runnable) new ExpandAllDeferredWorker(this));
    }

    /**
     * Null unless the selected tab is a TemplateViewPanel.
     */
    public TemplateData getTemplateViewTemplateData() {
        TemplateData td = null;
        Component comp = mTabs.getSelectedComponent();
        if (null != comp) {
            if (comp instanceof TemplateViewPanel) {
                TemplateViewPanel tpv = (TemplateViewPanel) comp;
                td = tpv.getTemplateData();
            }
        }
        return td;
    }

    public DynamicTemplate getTemplateViewDynamicTemplate() {
        DynamicTemplate dt = null;
        Component comp = mTabs.getSelectedComponent();
        if (comp instanceof TemplateViewPanel) {
            dt = ((TemplateViewPanel) comp).getDynamicTemplate();
        }
        return dt;
    }

    public boolean isCurrentNodeReportable() {
        return true;
    }        
    
    /**
     * Table entries, user queries, grid result nodes and table tree nodes can be graphed; anything
     * else, including no selection, cannot.
     */
    public boolean isCurrentNodeGraphable() {
        boolean bGraphable = false;
        Object nodeNew = getCurrentlySelectedTreeNode();
        if( (nodeNew instanceof TableEntry ) || (nodeNew instanceof UserQuery )) 
        {
            bGraphable = true;
        }
        else if (nodeNew instanceof EotResultNode  && ((EotResultNode)nodeNew).isGrid() )
        {
            bGraphable = true;
        }        
        else if (nodeNew instanceof TableTreeNode) {
            bGraphable = true;
        }
        return bGraphable;
    }
    
    /**
     * Same set as isCurrentNodeGraphable except table tree nodes.
     */
    public boolean isCurrentNodeCSVExportable() {
        boolean bCSVExportable = false;
        Object nodeNew = getCurrentlySelectedTreeNode();
        if( (nodeNew instanceof TableEntry ) || (nodeNew instanceof UserQuery )) 
        {
            bCSVExportable = true;
        }
        else if (nodeNew instanceof EotResultNode  && ((EotResultNode)nodeNew).isGrid() )
        {
            bCSVExportable = true;
        }        
        return bCSVExportable;
    }

    /**
     * Takes the query from the selected tab, matching the query panel, the grid panel and the
     * chart view by identity; any other tab gives null. A found query is rewritten by
     * LimitNullifier and printed to standard output before it is returned.
     */
    public String getQueryForCSVExport() {
        String szQuery = null;
        Component comp = mTabs.getSelectedComponent();
        if (comp == mUserQueryPanel) {
            UserQuery uq = mUserQueryPanel.getUserQuery();
            szQuery = uq.getQuery();
        }
        else if (comp == mViewGridPanel) {
            szQuery = mViewGridPanel.getEotResultNode().getQuery();
        }
        else if (comp == viewChartPanel) {
            szQuery = viewChartPanel.getEotResultNode().getQuery();
        }
        if (null != szQuery) {
            LimitNullifier ln = LimitNullifier.create();
            szQuery = ln.transform(szQuery);
            System.out.println("Transformed query for CSV: " + szQuery);
        }
        return szQuery;
    }

     /**
      * Shows a modal chooser over the whole tree, starting from the current selection. On OK, and
      * unless the non-refresh flag is set, the first dynamic result view node among the chosen
      * nodes is selected and shown. Returns the dialog only on OK, otherwise null.
      */
     public ChooseReportContents showNodeSelectionDialog(String strTitle) {
         Object objSelected = null;
         if (null != mTree.getSelectionPath()) {
             objSelected = mTree.getSelectionPath().getLastPathComponent();
         }
         ChooseReportContents crc = new ChooseReportContents(frmParent, strTitle, true,
             (DefaultMutableTreeNode)treemodelMain.getRoot(), objSelected);
         crc.setVisible(true);
         if (crc.isOK()) {
              if(!nonRefreshDRVResultView) {
			        List selected = crc.getSelectedNodes();
			        for (Iterator iterSelected = selected.iterator(); iterSelected.hasNext();) {
			            Object object = iterSelected.next();
			            if (object instanceof DynamicResultViewNode) {
			            	selectAndShowTreeNode(object);
			            	break;
			            } 
			        }
           		}
         	}
         return (crc.isOK() ? crc : null);
     }
     
     public ChooseReportContents showNodeSelectionDialog() {
         return showNodeSelectionDialog("Choose Report Contents");
     }

     /**
      * Builds the same chooser around the current selection without showing it.
      */
     public ChooseReportContents currentSelectedNode() {
         Object objSelected = null;
         if (null != mTree.getSelectionPath()) {
             objSelected = mTree.getSelectionPath().getLastPathComponent();
         }
         return (new ChooseReportContents(frmParent, "Choose Report Contents", true,
             (DefaultMutableTreeNode)treemodelMain.getRoot(), objSelected));
     }
     
    public void addChangeListener(javax.swing.event.ChangeListener listener ) {
        mChangeListeners.add(listener);
    }
            
     public void removeDocumentListListener( ChangeListener listenerToRemove ) 
     {
        mChangeListeners.remove (listenerToRemove);
    }
    
    /**
     * Each listener gets its own new ChangeEvent with this panel as source, in the order the
     * listeners were added.
     */
    protected void fireChanged() {
        Iterator iter = mChangeListeners.iterator ();
        while (iter.hasNext ())
        {
            ChangeListener dListener = (ChangeListener) (iter.next ());
            ChangeEvent change = new javax.swing.event.ChangeEvent(this);
            dListener.stateChanged(change);
        }
    }
    
    public DefaultTreeModel getTreeModel()
    {
        return treemodelMain;
    }
    
    /**
     * The view proxy is the parent of the resource's object. When it exists, a USER_DRV node for
     * it is appended to the current database's view node and tracked, and a sync is then applied
     * on the session. Without a parent nothing happens.
     */
    public void addDrvNode(DRVDataResource drvResource) {
    	ProxyObject drvProxyObject =  drvResource.getPRQObject().getParent();
    	DBRootNode dbRootNode = this.getCurrentSqlReader().getDBRootNode();
    	if (null != drvProxyObject) {
    		int cnt = 0;
            if (dbRootNode.getDynamicResultQueryNode(true) != null) {
                cnt = dbRootNode.getDynamicResultQueryNode(false).getChildCount();
                DynamicResultViewNode drvNodeTemp = new DynamicResultViewNode(this.getCurrentSqlReader(), "");
                drvNodeTemp.setVisibleName((String) drvProxyObject.getValue("Name"));
                drvNodeTemp.setDrvObject(drvProxyObject);
                drvNodeTemp.setTypeOfDRVNode(TypeOfDRV.USER_DRV);
                
                this.getTreeModel().insertNodeInto(drvNodeTemp, dbRootNode.getDynamicResultQueryNode(true), cnt);
				addToUserCreatedDRVNodesList(drvNodeTemp);
            }
            BllSession bllSession = STCExploreFrame.getBllSession();
            bllSession.getMessageService().applySync(bllSession.getProxyModel().systemInstance());
    	}
    }
    
    /**
     * The list is created again if it is null, so tracking never fails on a missing list.
     */
    private void addToUserCreatedDRVNodesList(DynamicResultViewNode drvNodeTemp){
    	if(null == listUserCreatedDRVNodes){
    		listUserCreatedDRVNodes = new ArrayList<DynamicResultViewNode>();
    	}
    	listUserCreatedDRVNodes.add(drvNodeTemp);
    }
    
    /**
     * Removes each tracked node from the model and then empties the list.
     */
    public void removeAllUserCreatedDRVNodes(){
    	if(null != listUserCreatedDRVNodes){
    		for(int i=0;i<listUserCreatedDRVNodes.size();i++){
    			getTreeModel().removeNodeFromParent(listUserCreatedDRVNodes.get(i));
    		}
    		listUserCreatedDRVNodes.clear();
    	}
    }
    
    /**
     * The tracking list itself is returned, so changes made by callers change what
     * removeAllUserCreatedDRVNodes removes.
     */
    public List<DynamicResultViewNode> getUserCreatedDRVNodes(){
    	return listUserCreatedDRVNodes;
    }
    
    /**
     * Setting always-on-top and clearing it again raises the frame without leaving it pinned above
     * other windows.
     */
    public void toFront() {
    	frmParent.setAlwaysOnTop(true);
    	frmParent.setAlwaysOnTop(false);
    }

    /**
     * The worker is added to the status list before it executes, so its progress appears from the
     * start; validate and repaint lay out and draw the new status entry.
     */
    public void startBackgroundTask(NamedWorker worker) {
    	// start the task and add information to it
    	listWorkerStatus.addNewWorker(worker);
        worker.execute();
        this.validate();
        this.repaint();
    }
    
}
