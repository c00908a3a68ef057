/*
 * Main window of a results reporting tool. It wraps an explorer panel in menus, a toolbar and a
 * worker status list, and turns each user action into a call that queues a background worker:
 * opening, closing, printing, graphing, or exporting PDF, HTML, spreadsheet or CSV. It saves
 * window geometry to user preferences on every move and resize, and connects the shared BLL
 * session lazily, only when the ini setting asks for it. main prepares settings and the look and
 * feel, builds and restores the frame, then applies command-line options. Those options can open
 * databases, start the template HTTP server and a Derby network server, write the server config,
 * or show a Tcl workspace. Static fields carry the session, the print settings and the name of the
 * database loaded into TestCenter across the app.
 */
package com.pribelor.analyzer.sqlite;

import com.pribelor.analyzer.CLI;
import com.pribelor.analyzer.help.HelpAction;
import com.pribelor.analyzer.help.STCResultsViewerHelpMap;
import com.pribelor.analyzer.info.SystemInfoDialog;
import com.pribelor.analyzer.pdf.ChooseReportContents;
import com.pribelor.analyzer.pdf.custom.CustomPDFWorker;
import com.pribelor.analyzer.template.ComputedData;
import com.pribelor.analyzer.template.DynamicTemplate;
import com.pribelor.analyzer.template.ServerTarget;
import com.pribelor.analyzer.template.TemplateData;
import com.pribelor.analyzer.template.TemplateServer;
import com.pribelor.analyzer.template.TemplateXml;
import com.pribelor.analyzer.template.protocol.template.Handler;
import com.jalririx.tc.core.Environment;
import com.jalririx.tc.core.db.SqlReader;
import com.jalririx.tc.core.db.SqlReaderFactory;
import com.jalririx.tc.core.log.Log;
import com.jalririx.tc.core.session.AwtBllSynchronizationContext;
import com.jalririx.tc.core.session.BllService;
import com.jalririx.tc.core.session.BllSession;
import com.jalririx.tc.core.session.ClientEnvironment;
import com.jalririx.tc.dynamicresultview.AddDRVAction;
import com.jalririx.tc.ui.core.ChartFactory;
import com.jalririx.tc.ui.core.ConsolidateDbsAction;
import com.jalririx.tc.ui.core.LoadAllIterationsAction;
import com.jalririx.tc.ui.core.OpenDatabaseAction;
import com.jalririx.tc.ui.core.OpenJdbcDatabaseAction;
import com.jalririx.tc.ui.core.ShowPreferencesAction;
import com.jalririx.tc.ui.core.Utility;
import com.jalririx.tc.ui.prefs.PreferencesDialog;
import com.jalririx.tc.ui.progress.NamedWorker;
import com.jalririx.tc.ui.progress.WorkerStatusPanelList;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.prefs.Preferences;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.filechooser.FileFilter;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.OptionBuilder;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.PosixParser;
import org.apache.derby.drda.NetworkServerControl;

public class STCExploreFrame extends JFrame implements ActionListener, ChangeListener, ServerTarget {

	/**
	 * Default for the preference that makes main set swing.noxp before any Swing UI is built.
	 */
	public static final boolean WINXP_THEME_ISSUE_PRESENT_DEFAULT = false;
	/**
	 * Milliseconds RefreshThread sleeps between continuous refresh passes, so a pass starts about
	 * every 10 seconds plus the refresh time.
	 */
	public static final int REFRESH_INTERVAL = 10000;
	/**
	 * Preference key for the path last picked in the open dialog; doOpen(boolean) starts the
	 * chooser there when it is still a readable file.
	 */
	public static final String LAST_OPENED_FILE = "Last Opened File";
	/**
	 * The LAST_FRAME_* keys hold the normal (unmaximized) bounds as doubles, written by
	 * storeWindowState and read back by main.
	 */
	public static final String LAST_FRAME_WIDTH = "RR Last Width";
	public static final String LAST_FRAME_HEIGHT = "RR Last Height";
	public static final String LAST_FRAME_XPOS = "RR Last x position";
	public static final String LAST_FRAME_YPOS = "RR Last y position";
	/**
	 * The LAST_BUT_ONE_* keys receive the previous LAST_FRAME_* values on each move or resize;
	 * main uses them when it restores a maximized window.
	 */
	public static final String LAST_BUT_ONE_FRAME_WIDTH = "RR Last but one Width";
	public static final String LAST_BUT_ONE_FRAME_HEIGHT = "RR Last but one Height";
	public static final String LAST_BUT_ONE_FRAME_XPOS = "RR Last but one x position";
	public static final String LAST_BUT_ONE_FRAME_YPOS = "RR Last but one y position";
	public static final String LAST_FRAME_MAXIMIZED = "RR Last Maximized";
	/**
	 * Fallback x and y position, and the margin applied on each side when a saved size is larger
	 * than the screen.
	 */
	public static final int DEFAULT_INSET = 50;
	/**
	 * The constructor sets these from the screen size minus 100; until then both defaults equal
	 * DEFAULT_INSET. Example: a 1920x1080 screen gives 1820x980.
	 */
	public static Dimension DEFAULT_SCREENSIZE = null;
	public static int DEFAULT_FRAME_WIDTH = DEFAULT_INSET;
	public static int DEFAULT_FRAME_HEIGHT = DEFAULT_INSET;
	public static final boolean DEFAULT_FRAME_MAXIMIZED = true;
	public static final String WINXP_THEME_ISSUE_PRESENT = "WinXP Theme Issue Present";
	/**
	 * Preference node keyed by this class's package; main opens the same node through
	 * STCExploreFrame.class, so both sides see the same keys.
	 */
	private transient Preferences prefs;
	private transient ImageIcon mOpenButtonImage = null;
	private transient ImageIcon mPrintButtonImage = null;
	private transient ImageIcon mCloseButtonImage = null;
	private transient ImageIcon mGraphButtonImage = null;
	private transient ImageIcon mQueryButtonImage = null;
	private transient ImageIcon mDRVButtonImage = null;
	private transient ImageIcon mPDFReportButtonImage = null;
	private transient ImageIcon mHssfReportButtonImage = null;
	private transient ImageIcon mHTMLReportButtonImage = null;
	private transient ImageIcon mRefreshButtonImage = null;
	private transient ImageIcon mSingleRefreshButtonImage = null;
	private transient ImageIcon mCSVButtonImage = null;
	private transient JMenuBar mMenuBar = null;
	private transient JMenu mMenuFile = null;
	private transient JMenuItem mMenuFileOpen = null;
	private transient JMenuItem mMenuFileOpenFolder = null;
	private transient JMenuItem mMenuFilePrint = null;
	private transient JMenuItem mMenuFilePrintPgSet = null;
	private transient JMenuItem mMenuFileClose = null;
	private transient JMenuItem mMenuFileExit = null;
	private transient JMenu    mMenuTools = null;

	private transient JMenuItem mMenuToolsPreferences = null;

	private transient JMenuItem mMenuToolsAddDynamicResultView = null;
	
	private transient JMenu mMenuReports = null;
	private transient JMenuItem mMenuItemGeneratePDF = null;
	private transient JMenuItem mMenuItemGenerateCustomizedPDF = null;
	private transient JMenuItem mMenuItemGenerateHssf = null;
	private transient JMenuItem mMenuItemGenerateHTML = null;
	private transient JMenuItem mMenuItemGenerateCSV = null;
	private transient JMenu mMenuHelp = null;
	private transient JMenuItem mMenuHelpAbout = null;
	private transient JMenuItem mMenuHelpDocs = null;
	private transient JMenuItem mMenuHelpSysInfo = null;
	
	/**
	 * Buttons created here are wired to this frame in initLayout; mAddDynamicResultViewButton,
	 * mCSVButton and mHelpButton are created later, in initLayout and initMenus.
	 */
	protected transient JToolBar  mToolBar = new JToolBar();
	protected transient JButton mOpenButton = new JButton();
	protected transient JButton mPrintButton = new JButton();
	protected transient JButton mCloseButton = new JButton();
	protected transient JButton mAddDynamicResultViewButton = null;
	protected transient JButton mAddQueryButton = new JButton();
	protected transient JButton mGraphButton = new JButton();
	protected transient JButton mReportButton = new JButton();
	protected transient JButton mHtmlButton = new JButton();
	protected transient JButton mHssfButton = new JButton();
	protected transient JButton mCSVButton = null;
	protected transient JButton mHelpButton = null;
	protected transient JToggleButton mRefreshButton = new JToggleButton();
	protected transient JButton mSingleRefreshButton = new JButton();
	/**
	 * Central explorer panel. Its change events drive conditionAll, and most actions read the
	 * current node or SqlReader from it.
	 */
	protected transient STCExplorerPanel mSTCExplorerPanel = null;
	/**
	 * Thread that runs continuous refresh while mRefreshButton is selected; set back to null when
	 * the toggle is cleared.
	 */
	protected transient RefreshThread threadRefresh = null;
	/**
	 * Paging control. The explorer panel gets a reference to it in initLayout, and it starts out
	 * disabled.
	 */
	protected transient PagingPanel panelPaging = null;
	/**
	 * Status list shown at the bottom; startBackgroundTask adds each started worker to it.
	 */
	protected transient WorkerStatusPanelList listWorkerStatus = new WorkerStatusPanelList();
	/**
	 * Returned by getBllConnectionSession. It is a separate field from bllSession, which
	 * initBllSession fills.
	 */
	public static transient BllSession session = null;
	/**
	 * clientEnvironment, bllSession and awtSyncContext are set together in
	 * initTestCenterConnection and reset to null together when it fails.
	 */
	private static ClientEnvironment clientEnvironment;
	private static BllSession bllSession;
	private static AwtBllSynchronizationContext awtSyncContext;
	/**
	 * Set when the ini setting turns TestCenter loading off or the connection fails; while it is
	 * true, both dynamic result view controls stay disabled.
	 */
	private static boolean bTCLoadFailed = false;
	/**
	 * Set at the start of initTestCenterConnection, so initBllSession attempts the connection at
	 * most once per run, even after a failure.
	 */
	private static boolean bTCLoadAttempted = false;
	public static final String LOG_FILE_DATE_FORMAT = "MM-dd-yyyy-HH-mm-ss-SSS";
	public static final Properties iniProp = new Properties();
	/**
	 * Trimmed name of the database loaded into TestCenter; the single-refresh button compares it
	 * case-insensitively with the current reader's name.
	 */
	private static String dbLoadedInTestCenter;
	/**
	 * Page format shared by print code through the static getters; it starts as the printer job's
	 * default page and is replaced only when page setup is confirmed.
	 */
	private static PageFormat mPageFormat = PrinterJob.getPrinterJob().defaultPage();
	/**
	 * Attribute set handed to the page dialog, so choices made in one page setup carry over to the
	 * next.
	 */
	private static PrintRequestAttributeSet mPrReqAset = new HashPrintRequestAttributeSet();

	
	/**
	 * Builds the layout before conditionAll, because conditioning reads the menu items and the
	 * explorer panel that initLayout creates. Registers for panel changes and installs the URL
	 * handler factory. When the ini setting does not request TestCenter, it marks the TestCenter
	 * load as failed. Finally it hooks move and resize events so window state is persisted.
	 */
	public STCExploreFrame() {
		super("Jalririx TestCenter Results Reporter");
		// The screen size is read here, so the default frame size is known before storeWindowState
		// or main use it as a preference fallback.
		DEFAULT_SCREENSIZE = Toolkit.getDefaultToolkit().getScreenSize();
		DEFAULT_FRAME_WIDTH = DEFAULT_SCREENSIZE.width - 100;
		DEFAULT_FRAME_HEIGHT = DEFAULT_SCREENSIZE.height - 100;

		this.prefs = Preferences.userNodeForPackage( this.getClass() );

		initLayout();
		conditionAll();
		
		mSTCExplorerPanel.addChangeListener( this );
		
		// A JVM accepts URL.setURLStreamHandlerFactory only once and throws an Error on a second
		// call, so Throwable is caught; constructing a second frame only logs. After this block,
		// bTCLoadFailed is set when useTestCenter is false.
		try {
			URL.setURLStreamHandlerFactory(new URLStreamHandlerFactoryImpl());
		} catch (Throwable e) {
			Log.error("Error occured while setting custom URL Stream Handler for template");
		}
		
		//check if Test Center needs to be loaded on initial startup
		if (!useTestCenter())
			bTCLoadFailed = true;
		
		 // Each move and each resize writes the state right away, so the saved bounds are current
		 // even if the process ends without a clean shutdown.
		 this.addComponentListener(new ComponentAdapter(){
			 public void componentMoved(ComponentEvent e){
		         storeWindowState();
		     }
			 public void componentResized(ComponentEvent e){
		         storeWindowState();
		     }
		 });
	}

	/**
	 * Shifts the stored bounds one slot back, then records the new state. The LAST_* values are
	 * read as doubles and stored as truncated ints. Example: moving a normal window from x=100 to
	 * x=300 leaves LAST_BUT_ONE x=100 and LAST x=300. When the window is maximized, LAST_* are
	 * left as they are, so after the event both key sets hold the last normal bounds.
	 */
	private void storeWindowState(){
        prefs.putInt(LAST_BUT_ONE_FRAME_XPOS, (int)prefs.getDouble(LAST_FRAME_XPOS, DEFAULT_INSET));
        prefs.putInt(LAST_BUT_ONE_FRAME_YPOS, (int)prefs.getDouble(LAST_FRAME_YPOS, DEFAULT_INSET));
        prefs.putInt(LAST_BUT_ONE_FRAME_WIDTH, (int)prefs.getDouble(LAST_FRAME_WIDTH, DEFAULT_FRAME_WIDTH));
        prefs.putInt(LAST_BUT_ONE_FRAME_HEIGHT, (int)prefs.getDouble(LAST_FRAME_HEIGHT, DEFAULT_FRAME_HEIGHT));

		// Only the state equal to MAXIMIZED_BOTH counts as maximized; a window maximized in one
		// direction only has its bounds saved as normal.
		if (Frame.MAXIMIZED_BOTH == getExtendedState())
			prefs.putBoolean(LAST_FRAME_MAXIMIZED, true);
		else {
			prefs.putBoolean(LAST_FRAME_MAXIMIZED, false); // already normal
			Rectangle bounds = this.getBounds();
			prefs.putDouble(LAST_FRAME_WIDTH, bounds.getWidth() );
			prefs.putDouble(LAST_FRAME_HEIGHT, bounds.getHeight() );
			prefs.putDouble(LAST_FRAME_XPOS, bounds.getX() );
			prefs.putDouble(LAST_FRAME_YPOS, bounds.getY() );
		}
	}

	//check if TestCenter UI needs to be loaded during startup
	private static boolean useTestCenter(){
		// Only the value "true", in any letter case, enables loading; any other value gives false.
		if (IniSettings.getIniSettings().getINIProperty("loadTestCenter").equalsIgnoreCase("true")){
			return true;
		}else {
		  return false;
		}
	}
	//------initialize the Test Center session
	private static void initTestCenterConnection(){
			try{
				// Set before anything can throw, so a failed attempt is not retried by
				// initBllSession.
				bTCLoadAttempted = true;
				
				//disable the check for max path length when creating the client environment
				if (0 != Environment.setenv("STC_DISABLE_MAX_PATH_CHECK", "1", true))
					Log.error("Error occured while setting Environment variable");
			
				// The environment and the AWT synchronization context must exist before
				// createSession, which takes both.
				clientEnvironment = new ClientEnvironment();
			    awtSyncContext = new AwtBllSynchronizationContext();
			    bllSession = BllService.createSession(awtSyncContext, clientEnvironment);
			    
			    try{
			    Log.message("Loading TestCenter conf file");
			    // Reads stcbll.ini from the working directory; setupServerConnection writes this
			    // same file when the -a option is given.
			    bllSession.connectLocal("stcbll.ini"); //use default conf file
			    }catch(Exception e1){
			    	Log.error("Error occured loading TestCenter");
			    	bTCLoadFailed = true;
			    	bllSession = null;
			    	clientEnvironment = null;
			    	awtSyncContext = null;
			    };
			}catch(Exception e){
		    	Log.error("Error occured loading TestCenter");
		    	bTCLoadFailed = true;
		    	bllSession = null;
		    	clientEnvironment = null;
		    	awtSyncContext = null;
			}
	}//end initTestCenterConnection()
	
	protected void initLayout() {

		// Created first because initMenus, the toolbar actions and AddDRVAction all take the panel
		// as an argument.
		mSTCExplorerPanel = new STCExplorerPanel( false, this );

		Container contentPane = this.getContentPane();
		contentPane.setLayout( new BorderLayout() );
		contentPane.add( mSTCExplorerPanel, BorderLayout.CENTER );
		contentPane.add( listWorkerStatus, BorderLayout.SOUTH );

		// Icons must be loaded before initMenus, which passes them to the menu item constructors
		// and button setters.
		initIcons();
		initMenus();
		
		// toolbar
		mCSVButton = new JButton(mCSVButtonImage);
		// mCSVButton is created in this method, after initIcons, so its icon is already loaded;
		// unlike the other report buttons it is not enabled or disabled by conditionToolbar.
		mCSVButton.setToolTipText("Export to CSV File");

		mToolBar.setRollover(true);
		mToolBar.setFloatable( false );
		mToolBar.add( mOpenButton );
		mToolBar.add( mPrintButton );
		mToolBar.add( mCloseButton );
		// Added here rather than in initMenus, so it takes its place in the order this method sets
		// up.
		mToolBar.add( new ConsolidateDbsAction( this, mSTCExplorerPanel ) );
		mToolBar.addSeparator();
		
		// The empty name keeps the toolbar button icon-only; the menu version built in initMenus
		// has a text label.
		AddDRVAction aAction = new com.jalririx.tc.dynamicresultview.AddDRVAction(mSTCExplorerPanel, "");
		mAddDynamicResultViewButton = new JButton( aAction );
		mAddDynamicResultViewButton.setIcon(mDRVButtonImage);
		mAddDynamicResultViewButton.setToolTipText("Create a New Dynamic Result View");
		mToolBar.add( mAddDynamicResultViewButton );
        mToolBar.add( mAddQueryButton );
		mToolBar.add( mGraphButton );

		// Utility.addAction places each action both in the Tools menu and on the toolbar; the
		// first call also gives the action a tooltip, a mnemonic and the Ctrl-E style keystroke.
		Utility.addAction( mMenuTools, mToolBar, new ShowTemplateEditorAction( this, "Query16.gif" ), "Show Template Editor", KeyEvent.VK_E, "control E" );
		Utility.addAction( mMenuTools, mToolBar, new LoadAllIterationsAction( mSTCExplorerPanel ) );
		Utility.addAction( mMenuTools, mToolBar, new ShowPreferencesAction(  ) );

		mToolBar.addSeparator();

		mToolBar.add( mReportButton );
		mToolBar.add( mHtmlButton );
		mToolBar.add( mHssfButton );
		mToolBar.add( mCSVButton );
		mToolBar.addSeparator();
		mToolBar.add( mRefreshButton );
		mToolBar.add( mSingleRefreshButton );
		mToolBar.addSeparator();
		// The explorer panel gets the same paging panel that sits on the toolbar, so paging state
		// shown there follows the panel.
		panelPaging  = new PagingPanel();
		mSTCExplorerPanel.setPagingPanel( panelPaging );
		mToolBar.add( panelPaging );
		mToolBar.addSeparator();

		// Passing a null toolbar to addAction puts About only in the Help menu.
		AbstractAction mMenuHelpAboutAction = new AbstractAction( "About", Utility.getIcon("STCResultsAnalyzer16.png") ) {
			public void actionPerformed(ActionEvent e) {
				new STCResultsAnalyzerAboutBox(STCExploreFrame.this).setVisible(true);
			}
		};
		Utility.addAction(mMenuHelp, null, mMenuHelpAboutAction, "About Results Reporter", KeyEvent.VK_A, null);
		// mHelpButton is non-null here because initMenus created it earlier in this method.
		mToolBar.add( this.mHelpButton );

		contentPane.add( mToolBar,  BorderLayout.NORTH );

		// Paging starts disabled; this line runs after the panel is placed on the toolbar.
		panelPaging.setEnabled( false );

		// Each plain button routes to actionPerformed, which picks its branch by comparing the
		// event source. The dynamic result view button has no branch there, so its work is done by
		// its AddDRVAction.
		mOpenButton.addActionListener( this );
		mPrintButton.addActionListener( this );

		mCloseButton.addActionListener( this );
		mAddDynamicResultViewButton.addActionListener( this );
		mAddQueryButton.addActionListener( this );
		mReportButton.addActionListener( this );
		mHtmlButton.addActionListener( this );
		mHssfButton.addActionListener( this );
		mCSVButton.addActionListener( this );
		mGraphButton.addActionListener( this );
		mRefreshButton.addActionListener( this );
		mSingleRefreshButton.addActionListener( this );
	}

	public JToolBar getRRToolBar() {
			return mToolBar;
	}
	/**
	 * Returns the public session field, not the bllSession that initBllSession fills.
	 */
	public static BllSession getBllConnectionSession() {
		return session;
	}

	/**
	 * Null until initTestCenterConnection succeeds, and reset to null when it fails.
	 */
	public static AwtBllSynchronizationContext getSyncContext() {
		return awtSyncContext;
	}

	/**
	 * Resource names have no path, so they are looked up at the root of this class's class loader.
	 */
	protected void initIcons() {
		ClassLoader cl = getClass().getClassLoader();
		
		mOpenButtonImage = new ImageIcon( cl.getResource("open_database.png") );
		mPrintButtonImage = new ImageIcon( cl.getResource("print.png") );
		mCloseButtonImage = new ImageIcon( cl.getResource("close_database.png") );
		mGraphButtonImage = new ImageIcon( cl.getResource("chart_userdefined.png") );
		mQueryButtonImage = new ImageIcon( cl.getResource("sql_eserdefined.png") );
		mDRVButtonImage = new ImageIcon( cl.getResource("DRV-icon.gif") );
		mPDFReportButtonImage = new ImageIcon( cl.getResource("generatepdf.png") );
		mHssfReportButtonImage = new ImageIcon( cl.getResource("table.png") );
		mHTMLReportButtonImage = new ImageIcon( cl.getResource("generate_html.png") );
		mCSVButtonImage = new ImageIcon( cl.getResource("exportto_csv.png") );
		mRefreshButtonImage = new ImageIcon( cl.getResource("refresh_database.png") );
		mSingleRefreshButtonImage = new ImageIcon( cl.getResource("Refresh16.gif") );
	}

	/**
	 * Builds the menu bar. Menu items are routed through one MenuActionAdapter, while the toolbar
	 * buttons get icons and tooltips here. Accelerators use the platform's menu shortcut key, for
	 * example Ctrl on Windows.
	 */
	protected void initMenus() {
		mMenuBar = new JMenuBar();
		mMenuFile = new JMenu( "File" );
		mMenuFile.setMnemonic( KeyEvent.VK_F );
		mMenuFileOpen = new JMenuItem( "Result Database..." );
		mMenuFileOpen.setMnemonic( KeyEvent.VK_D );
		mMenuFileOpenFolder = new JMenuItem( "Folder of Databases..." );
		mMenuFileOpenFolder.setMnemonic( KeyEvent.VK_F );
		mMenuFilePrintPgSet = new JMenuItem( "Printing Page Setup" );
		mMenuFilePrintPgSet.setMnemonic( KeyEvent.VK_U );
		mMenuFilePrint = new JMenuItem( "Print", mPrintButtonImage );
		mMenuFilePrint.setMnemonic( KeyEvent.VK_P );
		mMenuFileClose = new JMenuItem( "Close", mCloseButtonImage );
		mMenuFileClose.setMnemonic( KeyEvent.VK_C );
		mMenuFileExit = new JMenuItem( "Exit Results Reporter" );
		mMenuFileExit.setMnemonic( KeyEvent.VK_X );

		mMenuTools = new JMenu( "Tools" );
		mMenuTools.setMnemonic( KeyEvent.VK_T );

		// A second AddDRVAction instance, separate from the toolbar one, with a visible label for
		// the Tools menu.
		AddDRVAction aAction = new com.jalririx.tc.dynamicresultview.AddDRVAction(mSTCExplorerPanel, "Create Dynamic Result View");
		mMenuToolsAddDynamicResultView = new JMenuItem( aAction );
		mMenuToolsAddDynamicResultView.setIcon(this.mDRVButtonImage);
		mMenuToolsAddDynamicResultView.setToolTipText("Create a New Dynamic Result View");
			
		mMenuReports = new JMenu( "Report" );
		mMenuReports.setMnemonic( KeyEvent.VK_R );
		mMenuItemGeneratePDF = new JMenuItem( "Generate PDF...", mPDFReportButtonImage );
		mMenuItemGeneratePDF.setMnemonic( KeyEvent.VK_P );
		mMenuItemGenerateHssf = new JMenuItem( "Generate Spreadsheet...", mHssfReportButtonImage );
		mMenuItemGenerateHssf.setMnemonic( KeyEvent.VK_S );
		mMenuItemGenerateHTML = new JMenuItem( "Generate HTML...", mHTMLReportButtonImage );
		mMenuItemGenerateHTML.setMnemonic( KeyEvent.VK_H );
		mMenuItemGenerateCSV = new JMenuItem( "Generate CSV...", mCSVButtonImage );
		mMenuItemGenerateCSV.setMnemonic( KeyEvent.VK_V );
		mMenuItemGenerateCustomizedPDF = new JMenuItem("Generate Custom Report...", mPDFReportButtonImage);
		mMenuItemGenerateCustomizedPDF.setMnemonic( KeyEvent.VK_K );
		mMenuHelp = new JMenu( "Help" );
		mMenuHelp.setMnemonic( KeyEvent.VK_H );
		
		mMenuHelpDocs = new JMenuItem( new HelpAction( STCResultsViewerHelpMap.WELCOME ) );
		mMenuHelpDocs.setMnemonic( KeyEvent.VK_H );
		
		mMenuHelpSysInfo = new JMenuItem( "System Information" );
		mMenuHelpSysInfo.setMnemonic( KeyEvent.VK_S );

		// A single adapter serves every File, Report and Help item; it chooses the handler by
		// event source.
		MenuActionAdapter menuActionAdapter = new MenuActionAdapter(this);
		
		// These shortcut keys must not clash; O, P, W, Q, G, K, H, S and V are each used once with
		// the shortcut mask.
		mMenuFileOpen.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_O, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() ) );
		mMenuFilePrint.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_P, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() ) );
		mMenuFileClose.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_W, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() ) );
		mMenuFileExit.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_Q, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() ) );

		
		mMenuItemGeneratePDF.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_G, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() ) );
		mMenuItemGenerateCustomizedPDF.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_K, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() ));
		mMenuItemGenerateHTML.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_H, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() ) );
		mMenuItemGenerateHssf.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_S, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() ) );
		mMenuItemGenerateCSV.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_V, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() ) );

		mMenuFileOpen.addActionListener( menuActionAdapter );
		mMenuFileOpenFolder.addActionListener( menuActionAdapter );
		mMenuFilePrintPgSet.addActionListener( menuActionAdapter );
		mMenuFilePrint.addActionListener( menuActionAdapter );
		mMenuFileClose.addActionListener( menuActionAdapter );
		mMenuFileExit.addActionListener( menuActionAdapter );
		
		mMenuItemGeneratePDF.addActionListener( menuActionAdapter );
		mMenuItemGenerateHssf.addActionListener( menuActionAdapter );
		mMenuItemGenerateHTML.addActionListener( menuActionAdapter );
		mMenuItemGenerateCSV.addActionListener( menuActionAdapter );
		mMenuItemGenerateCustomizedPDF.addActionListener(menuActionAdapter);
		
		mMenuHelpSysInfo.addActionListener( menuActionAdapter );
		
		mOpenButton.setIcon( mOpenButtonImage );
		mOpenButton.setToolTipText("Open Result Database");
		mPrintButton.setIcon( mPrintButtonImage );
		mPrintButton.setToolTipText("Print");
		mCloseButton.setIcon( mCloseButtonImage );
		mCloseButton.setToolTipText("Close Result Database");
		mGraphButton.setIcon( mGraphButtonImage );
		mGraphButton.setToolTipText("Create Graph");
		mRefreshButton.setIcon( mRefreshButtonImage );
		mRefreshButton.setToolTipText("Continuous Refresh");
		mSingleRefreshButton.setIcon( mSingleRefreshButtonImage );
		mSingleRefreshButton.setToolTipText("Refresh");
		mReportButton.setIcon( mPDFReportButtonImage );
		mReportButton.setToolTipText("Generate PDF Report");
		mHtmlButton.setIcon( mHTMLReportButtonImage );
		mHtmlButton.setToolTipText("Generate HTML Report");
		mHssfButton.setIcon( mHssfReportButtonImage );
		mHssfButton.setToolTipText("Generate Spreadsheet");
		mAddQueryButton.setIcon( mQueryButtonImage );
		mAddQueryButton.setToolTipText("Create Query");
		// Help documentation opens through HelpAction from both this toolbar button and the Help
		// menu item.
		mHelpButton = new JButton( new HelpAction( STCResultsViewerHelpMap.WELCOME ) );

		
		// initLayout adds these same buttons again. Adding a component that is already in a
		// container first removes it, so the final toolbar order comes from initLayout.
		mToolBar.add( mOpenButton );
		mToolBar.add( mPrintButton );
		mToolBar.add( mCloseButton );
		mToolBar.add( mHelpButton );
		
		mToolBar.putClientProperty( "JToolBar.isRollover", Boolean.TRUE );

		// The Open submenu groups three entries: single database, folder of databases, and a JDBC
		// connection through OpenJdbcDatabaseAction.
		JMenu open = new JMenu( "Open" );
		open.setMnemonic( KeyEvent.VK_O );
		open.setIcon( mOpenButtonImage );
		open.add( mMenuFileOpen );
		open.add( mMenuFileOpenFolder );
		open.add( new JMenuItem( new OpenJdbcDatabaseAction( this, mSTCExplorerPanel )));
		mMenuFile.add( open );
		mMenuFile.addSeparator();
		mMenuFile.add( mMenuFilePrintPgSet );
		mMenuFile.add( mMenuFilePrint );
		mMenuFile.addSeparator();
		mMenuFile.add( mMenuFileClose );
		mMenuFile.addSeparator();
		mMenuFile.add( mMenuFileExit );
		
		mMenuTools.add(mMenuToolsAddDynamicResultView);

		mMenuReports.add( mMenuItemGeneratePDF );
		mMenuReports.add( mMenuItemGenerateHTML );
		mMenuReports.add( mMenuItemGenerateHssf );
		mMenuReports.add( mMenuItemGenerateCSV );
		mMenuReports.add(mMenuItemGenerateCustomizedPDF);

		mMenuHelp.add( mMenuHelpDocs );
		mMenuHelp.add( mMenuHelpSysInfo );
		mMenuHelp.addSeparator();
		
		mMenuBar.add( mMenuFile );
		mMenuBar.add( mMenuTools );
		mMenuBar.add( mMenuReports );
		mMenuBar.add( mMenuHelp );

		this.setJMenuBar( mMenuBar );
	}

	public void conditionAll() {
		conditionMenus();
		conditionToolbar();
	}

	/**
	 * Close needs a removable node, and the four report items need a reportable node. Dynamic
	 * result views need both a current SqlReader and TestCenter not marked failed. Example: with a
	 * database node selected while loading is off in the ini, Close is enabled but the dynamic
	 * result view item is not.
	 */
	public void conditionMenus() {
		
		mMenuFileClose.setEnabled( mSTCExplorerPanel.isCurrentNodeRemovable() );
		
		mMenuItemGeneratePDF.setEnabled( mSTCExplorerPanel.isCurrentNodeReportable() );
		mMenuItemGenerateHssf.setEnabled( mSTCExplorerPanel.isCurrentNodeReportable() );
		mMenuItemGenerateHTML.setEnabled( mSTCExplorerPanel.isCurrentNodeReportable() );
		mMenuItemGenerateCSV.setEnabled( mSTCExplorerPanel.isCurrentNodeReportable() );
		boolean bIsCurrentRNodeSqlReaderNotNull = (mSTCExplorerPanel.getCurrentSqlReader() != null);
		mMenuToolsAddDynamicResultView.setEnabled( bIsCurrentRNodeSqlReaderNotNull && !bTCLoadFailed );
	
	}

	/**
	 * Mirrors conditionMenus for the toolbar. Query creation needs only a current SqlReader, while
	 * the dynamic result view button also needs TestCenter to be available.
	 */
	public void conditionToolbar() {
		mCloseButton.setEnabled( mSTCExplorerPanel.isCurrentNodeRemovable() );
		mGraphButton.setEnabled( mSTCExplorerPanel.isCurrentNodeGraphable() );
		
		mReportButton.setEnabled( mSTCExplorerPanel.isCurrentNodeReportable() );
		mHtmlButton.setEnabled( mSTCExplorerPanel.isCurrentNodeReportable() );
		mHssfButton.setEnabled( mSTCExplorerPanel.isCurrentNodeReportable() );
		
		boolean bIsCurrentRNodeSqlReaderNotNull = (mSTCExplorerPanel.getCurrentSqlReader() != null);
		mAddQueryButton.setEnabled( bIsCurrentRNodeSqlReaderNotNull );
		mAddDynamicResultViewButton.setEnabled( bIsCurrentRNodeSqlReaderNotNull && !bTCLoadFailed );
	}

	/**
	 * Events from other sources are ignored; only changes in the explorer panel re-evaluate which
	 * actions are allowed.
	 */
	public void stateChanged( ChangeEvent event ) {
		if ( event.getSource() == mSTCExplorerPanel ) {
			conditionAll();
		}
	}

	public void actionPerformed( ActionEvent event ) {
		if ( event.getSource() == mOpenButton ) {
			doOpen( false );
		} else if ( event.getSource() == mPrintButton ) {
			doPrintCurrent();
		} else if ( event.getSource() == mCloseButton  ) {
			doClose();
		} else if ( event.getSource() == mAddQueryButton ) {
			// Each click adds a new query with the same default name, and passing true makes it
			// the selected node.
			String userQueryName = "Untitled Query";
			UserQuery query = new UserQuery( mSTCExplorerPanel.getCurrentSqlReader(), userQueryName );
			mSTCExplorerPanel.addUserQuery( query, true );
		} else if ( event.getSource() == mGraphButton ) {
			doGraph();
		}  else if ( event.getSource() == mReportButton ) {
			doPDFReport();
		} else if ( event.getSource() == mHtmlButton ) {
			doHTMLReport();
		} else if ( event.getSource() == mHssfButton ) {
			doHssfReport();
		} else if ( event.getSource() == mCSVButton ) {
			doCSV();
		} else if ( event.getSource() == mRefreshButton ) {
			// Selecting the toggle starts a new thread. Clearing it only lowers the flag, so the
			// running thread ends after its current sleep, up to 10 seconds later.
			if ( mRefreshButton.isSelected()) {
				threadRefresh = new RefreshThread();
				threadRefresh.start();
			} else {
				threadRefresh.mContinue = false;
				threadRefresh = null;
			}

		} else if ( event.getSource() == mSingleRefreshButton ) {
			// Refreshes the panel first, then reloads into TestCenter only when a reader exists
			// and its database is not the one already loaded. Example: loaded "Run1.db" and
			// current "run1.db" match case-insensitively, so TestCenter is not reloaded.
			doRefresh();
			if (mSTCExplorerPanel.getCurrentSqlReader() == null)
				return;
			String dbLoadedInTestCenter =  getDbLoadedInTestCenter();
			if (dbLoadedInTestCenter != null && dbLoadedInTestCenter.equalsIgnoreCase(mSTCExplorerPanel.getCurrentSqlReader().getDbName())){
				Log.debug("Not refreshing database in TestCenter");
				return;
			}
			//refresh the database in TestCenter
			DatabaseOpenWorker.loadDbInTestCenterWithWarning(mSTCExplorerPanel.getCurrentSqlReader());
			
		}
	}

	/**
	 * Defaults permanent to false.
	 */
	public void doOpen( String database, boolean selectNewlyAdded ) {
		doOpen( database, selectNewlyAdded, false);
	}
	
	/**
	 * Defaults shouldBuildTree to true.
	 */
	public void doOpen( String database, boolean selectNewlyAdded, boolean permanent ) {
		doOpen( database, selectNewlyAdded, permanent, true);
	}
	
	/**
	 * A name beginning with "jdbc:" is treated as a connection URL. Its reader is created on the
	 * calling thread, and the open worker is then queued. Any other name is treated as a file path
	 * and delegated to the File overload.
	 */
	public void doOpen( String database, boolean selectNewlyAdded, boolean permanent, boolean shouldBuildTree) {
		if (database.startsWith("jdbc:")) {
			//open external JDBC database
			Log.message("Opening JDBC DB: "+database);
			
			try {
				SqlReader rdr = SqlReaderFactory.create(database);
				// The cast selects the Runnable overload of startBackgroundTask, so the worker
				// runs later on the event dispatch thread.
				startBackgroundTask((Runnable) new DatabaseOpenWorker( mSTCExplorerPanel, 
																	   rdr, 
																	   false, 
																	   shouldBuildTree) );

				conditionAll();
				
			} catch (Exception e) {
				// Failures creating the reader or queuing the worker are only logged; nothing is
				// shown to the user.
				Log.error("Problem opening JDBC DB");
				Log.write(e);
			}

		} else {
			//open a file-based database
			File aDatabase = new File( database );
			doOpen( aDatabase, selectNewlyAdded, permanent, shouldBuildTree);
		} 
	}

	/**
	 * Shows an open dialog that starts at the last picked file when it is still readable. Folder
	 * mode allows one file or directory; file mode offers .db and .trl filters, with .db
	 * preselected. Directories are accepted by both filters so the user can browse. Only
	 * getSelectedFile is read.
	 */
	public void doOpen( boolean folderMode ) {
		String filename = prefs.get( LAST_OPENED_FILE, "." );
		File patho = new File( filename );
		File pathn = null;

		JFileChooser jfc = null;

		if (patho.isFile() && patho.canRead() ) {
			jfc = new JFileChooser( patho );
		} else {
			jfc = new JFileChooser();
		}

		if( folderMode ) {
			jfc.setFileSelectionMode( JFileChooser.FILES_AND_DIRECTORIES );
			jfc.setMultiSelectionEnabled( false );
		} else {
			jfc.setMultiSelectionEnabled( true );
			FileFilter ff1 = new FileFilter() {
				public String getDescription() {
					return "Jalririx TestCenter Results Database ( *.db )";
				}
				public boolean accept(File f) {
					if ( f.isFile() ) {
						return f.getName().toLowerCase().endsWith( ".db" );
					} else {
						return true;
					}
				}
			};
			jfc.addChoosableFileFilter( ff1 );
			jfc.addChoosableFileFilter( new FileFilter() {
				public String getDescription() {
					return "Timed Result Log ( *.trl )";
				}
				public boolean accept(File f) {
					if ( f.isFile() ) {
						return f.getName().toLowerCase().endsWith( ".trl" );
					} else {
						return true;
					}
				}
			});
			jfc.setFileFilter(ff1);
		}

		int returnVal = jfc.showOpenDialog( this );
		if( returnVal == JFileChooser.APPROVE_OPTION ) {
			pathn = jfc.getSelectedFile();
			// The pick is saved before any open is attempted, so even a missing file becomes the
			// next starting point.
			prefs.put( LAST_OPENED_FILE, pathn.getAbsolutePath() );

			// A picked path containing "jdbc:" is handed to OpenDatabaseAction. Otherwise the file
			// is opened through doOpen(File, false) when it exists, and a File Not Found dialog is
			// shown when it does not.
			if (pathn.getPath().contains("jdbc:")) {
					//open external JDBC database
					OpenDatabaseAction opendbAction = new OpenDatabaseAction( mSTCExplorerPanel );
					opendbAction.doOpen(pathn, false);
			} else {
						//open a file-based database
						if (pathn.exists()) 
							this.doOpen( pathn, false );
				else
								JOptionPane.showMessageDialog(
								this, 
								"The file \"" + pathn.getName() + "\" could not be found.", 
								"File Not Found",
								JOptionPane.ERROR_MESSAGE );
			} 
		}
	}

	/**
	 * Defaults permanent to false.
	 */
	public boolean doOpen( File database, boolean selectNewlyAdded ) {
		return doOpen( database, selectNewlyAdded, false);
	}
	
	/**
	 * Defaults shouldBuildTree to true.
	 */
	public boolean doOpen( File database, boolean selectNewlyAdded, boolean permanent) {
		return doOpen( database, selectNewlyAdded, permanent, true);
	}
	
	/**
	 * Returns false for null or a missing path. Otherwise it queues an open worker and returns
	 * true, which means the work was queued, not that the open succeeded. A directory opens every
	 * file directly inside it whose name ends in ".db" (case-sensitive), oldest first. Example:
	 * b.db (older), a.db (newer) and notes.txt give the list [b.db, a.db].
	 */
	public boolean doOpen( File database, boolean selectNewlyAdded, boolean permanent,  boolean shouldBuildTree) {
		if (database == null)
				return false;

		if (!database.exists()) 
				return false;
	

		DatabaseOpenWorker dbOpenWorker = null;
		if (database.isDirectory()) {
			File[] files = database.listFiles();
			// fileByLastModified sorts ascending, so the oldest database is handed to
			// MultipleDatabaseOpenWorker first.
			Arrays.sort( files, fileByLastModified );
			List<String> dbList = new ArrayList<String>();
			for (int i = 0; i < files.length; i++) {
				File f = files[i];
				if (f.isDirectory()) {
					// we don't want to open folders at the moment...
					Log.debug("Folders will not be opened...");
				} else if (f.getName().endsWith(".db") ) {
					dbList.add(f.getAbsolutePath());
				}
			}
			dbOpenWorker = new MultipleDatabaseOpenWorker( mSTCExplorerPanel, dbList, selectNewlyAdded );
		} else {
					dbOpenWorker = new DatabaseOpenWorker( mSTCExplorerPanel, database.getAbsolutePath(), 
																			   selectNewlyAdded, 
																			   shouldBuildTree); 
		}

			// The Runnable cast selects the invokeLater overload for both worker kinds.
			startBackgroundTask( (Runnable) dbOpenWorker );

		conditionAll();
		return true;
	}

	/**
	 * A null from pageDialog means the dialog was cancelled, and the previous format is kept.
	 */
	public void doPrintPgSetup(){
		PrinterJob printerJob = PrinterJob.getPrinterJob();
		PageFormat pageFormat = printerJob.pageDialog( mPrReqAset );
		if (pageFormat != null)
			mPageFormat = pageFormat;
	}
	
	/**
	 * Sets full-data mode before the node selection dialog; a null chooser means the user
	 * cancelled, and nothing is printed.
	 */
	public void doPrint() {
		Utility.setFullData(true);
		ChooseReportContents contentChooser = 
										mSTCExplorerPanel.showNodeSelectionDialog("Select Nodes to Print");

		if (null != contentChooser) {
			Log.debug("Starting to print Selected nodes...");
			this.startBackgroundTask(new NodePrinterWorker(contentChooser, mSTCExplorerPanel));
		}
	}//end method doPrint
	
	/**
	 * Prints only the currently selected tree node, without a selection dialog, by wrapping it in
	 * a one-element list.
	 */
	public void doPrintCurrent() {
		Utility.setFullData(true);
		List nodesSelected = new ArrayList();
		nodesSelected.add(mSTCExplorerPanel.getCurrentlySelectedTreeNode());
		Log.debug("Starting to print Selected node...");
		this.startBackgroundTask(new NodePrinterWorker(nodesSelected, mSTCExplorerPanel));
	}//end method doPrintCurrent()
	
	public void doClose() {
		mSTCExplorerPanel.closeCurrentTreeNode();
		conditionAll();
	}

	/**
	 * Needs a non-empty table selection; otherwise it shows a hint. The graph name uses the number
	 * of existing graph children: with 3 graphs it is "Untitled Graph 3", and with no graphs node
	 * it is "Untitled Graph 0". The dialog is modal, so setVisible blocks until it closes, and the
	 * graph is added only if the user confirmed.
	 */
	public void doGraph() {
		TableSelection sel = mSTCExplorerPanel.getTableSelection();

		if ( !sel.isEmtpy() ) {
			DBRootNode dbNode = mSTCExplorerPanel.getCurrentDBRootNode();
			SqlReader sqlReader = mSTCExplorerPanel.getCurrentSqlReader();
			int idx = 0;
			if ( dbNode.getGraphsNode( false ) != null ) {
				idx = dbNode.getGraphsNode( false ).getChildCount();
			}
			UserGraph graph = new UserGraph( sqlReader, "Untitled Graph " + idx, sel );

			ConfigureGraphDialog cgd = new ConfigureGraphDialog( graph, STCExploreFrame.this, "Configure Graph", true );
			cgd.setLocationRelativeTo( STCExploreFrame.this );
			cgd.setVisible( true );

			if ( cgd.confirmedOnClose() ) {
				mSTCExplorerPanel.addGraph( graph, true );
			}
		} else {
			JOptionPane.showMessageDialog( null, "Please make a selection that includes at least two columns before creating a chart.", "Insufficient Data Selected", JOptionPane.INFORMATION_MESSAGE	);
		}
	}
	
	// NOTE: the NamedWorker shows up as a named worker in the worker status bar
	public void startBackgroundTask( NamedWorker worker ) {
			// The worker is listed before execute so the status bar shows it from the start;
			// validate and repaint make the new status row appear.
			listWorkerStatus.addNewWorker( worker );
			worker.execute();
			validate();
			repaint();
	}

	// NOTE: plain Runnable workers are run later on the event dispatch thread
	public void startBackgroundTask( Runnable worker ) {
			// Unlike the NamedWorker overload, the Runnable runs on the event dispatch thread once
			// pending events are handled; it is not a separate background thread.
			listWorkerStatus.addNewWorker( worker );
			SwingUtilities.invokeLater( worker );
			validate();
			repaint();
	}

	/**
	 * Sets full-data mode, then asks for nodes and then for a file; cancelling either step ends
	 * the export without a worker.
	 */
	protected void doCSV() {
		Utility.setFullData(true);
		ChooseReportContents contentChooser = mSTCExplorerPanel.showNodeSelectionDialog( );

		if (null != contentChooser) {
			File outputFile = CsvWorker.getSelectedFile( this, prefs );

			//outputFile is NULL if user cancelled save dialog
			if (outputFile != null) {
				Log.debug("Start to save the CSV report to " + outputFile.getName());
				CsvWorker csvWorker = new CsvWorker(outputFile, contentChooser);
				startBackgroundTask( csvWorker );
			}
		}
	}

	/**
	 * For each computed entry named "RRFrontPageText", shows its current text for editing. The
	 * default button is "Keep Original Text" at index 1. Choosing "Accept Changes", index 0,
	 * equals YES_OPTION and writes the edited text into that entry's mValue. Closing the dialog
	 * leaves the value unchanged.
	 */
	public void confirmFrontPageInfo(TemplateData templateData) {
		List<ComputedData> computedDatas = templateData.getComputed();
		for (int i = 0; i < computedDatas.size(); i++) {
			if (computedDatas.get(i).getName().equals("RRFrontPageText")) {
				JPanel panel = new JPanel();
				JTextArea notesText = new JTextArea(5, 10);
				notesText.setText(computedDatas.get(i).getValueObject().toString());
				JLabel notesLabel = new JLabel("UserNotes");
				Utility.constrainNoGrowRight( panel, notesLabel, 0, 2);
				Utility.constrainExpandBoth( panel, new JScrollPane(notesText, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED), 1, 2 );
				final Object[] options = {"Accept Changes", "Keep Original Text"};
				if (JOptionPane.showOptionDialog(null,
												panel, 
												"Edit Results Reporter Front Page",
												JOptionPane.YES_NO_OPTION,
												JOptionPane.QUESTION_MESSAGE,
												null, options, options[1]) == JOptionPane.YES_OPTION) {
					
					String newNotesText = notesText.getText();
					computedDatas.get(i).mValue = newNotesText;
				}
			}
		}
	}//end method confirmFrontPageInfo

	
	/** Do PDF Report from either Tree or Template
	 * */
	public void doPDFReport()  {
		Utility.setFullData(true);
		Object selectedNode = mSTCExplorerPanel.getCurrentlySelectedTreeNode();
		DynamicTemplate dynTemplate = null;
		TemplateData tData = null;
		if (selectedNode instanceof EotResultNode) {
			EotResultNode eotn = (EotResultNode)selectedNode;
			if (eotn.isTemplate()) {
				try {
					dynTemplate = eotn.getFullyUpdatedDynamicTemplate();
					tData = dynTemplate.getTemplateData();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (selectedNode instanceof DBRootNode) {
			tData = mSTCExplorerPanel.getTemplateViewTemplateData();
		}

		try {		
			if (tData != null) {
				// The front-page text is confirmed before the save dialog, so edits are in the
				// template data before the worker reads it.
				confirmFrontPageInfo(tData);

				File outputFile = PdfWorker.getSelectedFile( this, prefs );
				//outputFile is NULL if user cancelled save dialog
				if (outputFile != null) {
					Log.debug("Starting Template-based PDF export...");
					startBackgroundTask( new TemplatePdfWorker(outputFile, dynTemplate) );
				}
			} else {
				ChooseReportContents contentChooser = 
					mSTCExplorerPanel.showNodeSelectionDialog();

				if (null != contentChooser) {
					File outputFile = PdfWorker.getSelectedFile( this, prefs );

					//outputFile is NULL if user cancelled save dialog
					if (outputFile != null) {
						Log.debug("Starting tree-based PDF export...");
						startBackgroundTask( new TreePdfWorker(outputFile, contentChooser) );
					}
				} //if chooser not cancelled
			}//end: template else all results pdf
		} catch (Exception e) {
			Log.write(e);
			JOptionPane.showMessageDialog(null, "Unexpected Error. Please review log for more information.");
		}
	}//end method doPDFReport
	
	/**
	 * Runs a chain of steps, any of which can end it early: at least one supported database must
	 * be loaded, then the user picks databases, templates are loaded, data items are chosen, and a
	 * target folder is set. clearData runs first, so each run starts from empty shared state in
	 * CustomPDFWorker.
	 */
	private void doCustomReport() {

		TreeRoot treeRoot = mSTCExplorerPanel.getTreeRoot();
		ArrayList loadedDBs = null;
		boolean bSupportedDBFound = false;
		CustomPDFWorker.clearData();
		// The && short-circuits, so loadedDBs is only computed when at least one database root
		// exists; with zero roots it stays null and the method returns at the next check.
		if (treeRoot.getDBRootCount() > 0 && (loadedDBs = CustomPDFWorker.getLoadedSupporedDB(treeRoot)).size() > 0)
			bSupportedDBFound = true;
		if( ! bSupportedDBFound ) {
			JOptionPane.showMessageDialog(
				this, 
				"Please load at least one summary database from RFC2544 benchmarking test.",
				"Insufficient Data Loaded",
				JOptionPane.ERROR_MESSAGE );
			return;
		}

		if( ! CustomPDFWorker.getSelectedBD(this, loadedDBs) ) {
			return;
		}

		if( ! CustomPDFWorker.loadTemplates() ) {
			JOptionPane.showMessageDialog(
				null, 
				"Relevant template file is not found.",
				"Insufficient Data Loaded",
				JOptionPane.ERROR_MESSAGE );
			return;
		}

		if( ! CustomPDFWorker.getSelectedDataItems(this)) {
			return;
		}
		
		String targetFolder = CustomPDFWorker.getSelectedTargetFolder();
		// Both a null and an empty folder name stop the export.
		if(targetFolder == null || targetFolder.length() == 0)
			return;
		
		Log.debug("Starting custom PDF export...");
		this.startBackgroundTask( new CustomPDFWorker() );		
	}
	
	/**
	 * Spreadsheet export always uses the node chooser, with no template path; unexpected
	 * exceptions are logged and reported in a dialog.
	 */
	public void doHssfReport()  {
		Utility.setFullData(true);
		try {
			ChooseReportContents contentChooser = 
				mSTCExplorerPanel.showNodeSelectionDialog();

			if (null != contentChooser) {
				File outputFile = HssfWorker.getSelectedFile( this, prefs );

				//outputFile is NULL if user cancelled save dialog
				if (outputFile != null) {
					Log.debug("Starting tree-based spreadsheet export...");
					startBackgroundTask( new HssfWorker(outputFile, contentChooser) );
				}
			} //if chooser not cancelled
		} catch (Exception e) {
			Log.write(e);
			JOptionPane.showMessageDialog(null, "Unexpected Error. Please review log for more information.");
		}
	}//end method doHssfReport
	
	/**
	 * Chooses between template and tree export with the same rules as doPDFReport. Exceptions from
	 * the chooser or the save dialog are not caught here.
	 */
	public void doHTMLReport() {
		Utility.setFullData(true);
		Object selectedNode = mSTCExplorerPanel.getCurrentlySelectedTreeNode();
		DynamicTemplate dynTemplate = null;
		TemplateData tData = null;
		if (selectedNode instanceof EotResultNode) {
			EotResultNode eotn = (EotResultNode)selectedNode;
			if (eotn.isTemplate()) {
				try {
					dynTemplate = eotn.getFullyUpdatedDynamicTemplate();
					tData = dynTemplate.getTemplateData();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (selectedNode instanceof DBRootNode) {
			tData = mSTCExplorerPanel.getTemplateViewTemplateData();
		}
		
		if (tData != null) {
			confirmFrontPageInfo(tData);
			File outputFile = HtmlWorker.getSelectedFile( this, prefs );
			//outputFile is NULL if user cancelled save dialog
			if (outputFile != null) {
				Log.debug("Starting HTML export...");
				this.startBackgroundTask( new TemplateHtmlWorker(outputFile, dynTemplate) );
			}
		} else {
			ChooseReportContents contentChooser = 
				mSTCExplorerPanel.showNodeSelectionDialog();

			if (null != contentChooser) {
				File outputFile = HtmlWorker.getSelectedFile( this, prefs );

				//outputFile is NULL if user cancelled save dialog
				if (outputFile != null) {
					Log.debug("Starting tree-based HTML export...");
					startBackgroundTask( new TreeHtmlWorker(outputFile, contentChooser ) );
				}
			} //if chooser not cancelled
		}
	}//end method doHTMLReport

	
	/**
	 * Writes stcbll.ini with a [msg] section holding the server address, which connectLocal later
	 * reads. A server without a colon gets ":5009" appended, so "lab-host" becomes
	 * "lab-host:5009". An existing config is renamed to stcbll.ini.bak only when no backup exists
	 * yet, so the first backup is kept across repeated calls. An IOException from opening the file
	 * propagates.
	 */
	public void setupServerConnection(String stcServer) throws IOException {
		String server = stcServer;

		if (server.indexOf(":") == -1)
			server += ":5009";

		File preConfigFile = new File("stcbll.ini");
		File preConfigFileCopy = new File("stcbll.ini.bak");

		if (!preConfigFileCopy.exists() && preConfigFile.exists())
			preConfigFile.renameTo(preConfigFileCopy);

		PrintWriter pw = new PrintWriter(new FileOutputStream(preConfigFile));

		pw.println("[msg]");
		pw.println("serverAddress="+server);
		pw.close();
	}

	public void doPreferences() {
		PreferencesDialog.display( this );
	}
	
	/**
	 * The target is the object handle passed with -v; the new workspace node is added and
	 * selected.
	 */
	public void doTclWorkspace(String target) {
		Log.debug("Showing Tcl Workspace...");
		TclWorkspaceTreeNode tclWorkspace = new TclWorkspaceTreeNode(target);
		mSTCExplorerPanel.addTclWorkspace(tclWorkspace, true);
	}//end method doTclWorkspace
	
	/**
	 * When the template view has data, the editor opens that template's source file and its data
	 * source database before the node is added; without data it opens empty.
	 */
	public void doTemplateEditor() {
		Log.debug("STCExploreFrame: Showing Template Editor...");
		TemplateEditorTreeNode templateEditor = new TemplateEditorTreeNode(mSTCExplorerPanel.getTreeModel());
		TemplateData tData = mSTCExplorerPanel.getTemplateViewTemplateData();
		if (tData != null) {
			File templateFile = tData.getSourceFile();
			templateEditor.getPanel().doOpen(templateFile, tData.getDataSource());
			templateEditor.getPanel().doOpenDB(tData.getDataSourceName());
		}
		
		mSTCExplorerPanel.addTemplateEditor(templateEditor, true);
		Log.debug("STCExploreFrame: Template Editor shown.");
	}//end method doTemplateEditor
	
	/**
	 * Locks on the panel object, so this refresh does not overlap any other code that synchronizes
	 * on the same panel.
	 */
	public void doRefresh(){
		synchronized (this.mSTCExplorerPanel){
			this.mSTCExplorerPanel.doRefresh();
		}
	}//end method doRefresh
	
	/** The template opened through the server; null until one is opened. */
	private TemplateData mServerTemplateData = null;
	/** The database last opened through the server; the opened template is filled from it. */
	private String mServerDbName = null;
	/** The HTTP server that -s started; null without it. */
	private TemplateServer mTemplateServer = null;

	/**
	 * Replaces any template opened earlier; a parse failure propagates to the caller and leaves
	 * the previous value in place.
	 */
	public void openTemplate(String filename) throws Exception {
		mServerTemplateData = new TemplateXml().fromFile(new File(filename), null);
	}
	
	/**
	 * A template opened through the server takes priority over the one in the template view.
	 */
	public TemplateData getTemplateData() {
		if (null != mServerTemplateData) {
			return mServerTemplateData;
		}
		return this.mSTCExplorerPanel.getTemplateViewTemplateData();
	}
	
	/**
	 * Refreshes the panel, then refills the server template from a fresh reader for the last
	 * database opened by the server. It needs both openTemplate and openDB to have run first. The
	 * refill errors are logged, not thrown.
	 */
	public void updateTemplate(boolean doPdf) {
		doRefresh();
		if (null != mServerTemplateData && null != mServerDbName) {
			try {
				mServerTemplateData.clearAll();
				mServerTemplateData.update(SqlReaderFactory.create(mServerDbName), null);
			} catch (Exception e) {
				Log.write(e);
			}
		}
	} //end updateTemplate
	
	/**
	 * True when os.name contains "windows" in any letter case.
	 */
	public static boolean isWindows() {
		if (System.getProperty("os.name").toLowerCase().indexOf("windows") > -1)
			return true;
		else
			return false;
	}


	/**
	 * Logs and iconifies, disconnects the BLL session if one was created, closes Tcl workspaces,
	 * then exits with status 0. It is reached from both window closing and the Exit menu item.
	 */
	private void shutdown() {
		Log.write( "Results Reporter exiting.", "level=message" );
		setState( Frame.ICONIFIED );
		if ( null != bllSession ) bllSession.disconnect();
		mSTCExplorerPanel.closeTclWorkspaces();
		System.exit(0);
	}

	public static ClientEnvironment getClientEnvironment() {
		return clientEnvironment;
	}
	
	public static BllSession getBllSession() {
		return bllSession;
	}
	
	/**
	 * Connects lazily, on the first call, when the ini setting enables TestCenter. Later calls
	 * return the stored result, which is null if loading is disabled or failed.
	 */
	public static BllSession initBllSession() {
		if (!bTCLoadAttempted && useTestCenter()) {
			initTestCenterConnection();
		}
		return bllSession;
	}//end method initBllSession()
	
	public static String getDbLoadedInTestCenter() {
		return dbLoadedInTestCenter;
	}//end getDbLoadedInTestCenter();
	 
	/**
	 * The name is trimmed, so " run1.db " matches "run1.db" in the single-refresh comparison.
	 */
	public static void setDbLoadedInTestCenter(String db) {
		dbLoadedInTestCenter = db.trim();
	}//end method setDbLoadedInTestCenter(String db)
	
	/**
	 * The non-repeating 1000 ms Swing timer stops the server on the event dispatch thread a second
	 * later, so the current request can be answered first.
	 */
	public void stopReceived() {
		// stops the server once it has answered the request; the window stays open
		javax.swing.Timer stopTimer = new javax.swing.Timer(1000, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				mTemplateServer.stop();
			}
		});
		stopTimer.setRepeats(false);
		stopTimer.start();
	}//end stopReceived()

	 
	/**
	 * Returns true in every path. A database still being updated is left as it is. Otherwise it is
	 * opened as selected and permanent without building the tree, and its name is recorded so
	 * updateTemplate can later refill the server template from it.
	 */
	public boolean openDB(String dbName) {
		Log.debug("openDB by server: " + dbName);
		
		if (mSTCExplorerPanel.isDbBusy(dbName)) {
			Log.debug("DB currently being updated, returning: " + dbName);
			return true;
		}
		
		Log.debug("Opening Db: " + dbName);
		doOpen(dbName, true, true, false);
		mServerDbName = dbName;
		Log.debug("openDB completed by server: " + dbName);
		
		return true;
	}

	
	public void closeAllDBs() {
		mSTCExplorerPanel.closeAllDBs();
	}
	
	public static PageFormat getPrintPageFormat() {
		return mPageFormat;
	}

	public static void setPrintPageFormat(PageFormat printPageFormat) {
		mPageFormat = printPageFormat;
	}
	
	public static PrintRequestAttributeSet getPrintAttributes() {
		return mPrReqAset;
	}
	
	public static void setPrintAttributes(PrintRequestAttributeSet printAttrSet) {
		mPrReqAset = printAttrSet;
	}


	/**
	 * Reads settings and starts logging, applies workarounds saved in preferences, and sets the
	 * look and feel. It then builds the frame on the event dispatch thread, restores its geometry,
	 * shows it, and handles the command-line options. Options are applied after the frame exists,
	 * because each one calls methods on it.
	 */
	public static void main( String[] args ) {
		//need to force reading of settings (as early as possible)
		IniSettings iniSettings = IniSettings.getIniSettings();

		// Version and build number come from the about resource bundle for the default locale and
		// are only logged.
		ResourceBundle rb = ResourceBundle.getBundle( "com.pribelor.analyzer.about",Locale.getDefault());
		String ver = rb.getString("version");
		String buildNumber = rb.getString("buildNumber");
		String java = System.getProperty( "java.version" );


		//init log files
		IniSettings.getIniSettings().initializeLog();
		
		Log.message( "=====================================================" );
		Log.message( "Results Reporter Version: " + ver );
		Log.message( "Results Reporter Build Number: " + buildNumber );
		Log.message( "Java Version:             " + java );
		Log.message( "=====================================================" );

		Preferences prefs = Preferences.userNodeForPackage( STCExploreFrame.class );
		// swing.noxp has to be set before any Swing component exists, which is why this check
		// comes before the look and feel and the frame.
		if ( prefs.getBoolean( WINXP_THEME_ISSUE_PRESENT, WINXP_THEME_ISSUE_PRESENT_DEFAULT ) ) {
			System.setProperty("swing.noxp", "true");
		}

		Preferences chartPrefs = Preferences.userNodeForPackage( ChartFactory.class );
		// A "Rendering 3D Chart" flag still true at startup is treated as a crash during 3D
		// rendering. Choice 0 turns 3D off and the other choice turns it on. The flag is then
		// cleared, so the warning appears once per crash.
		if ( chartPrefs.getBoolean( "Rendering 3D Chart", false ) ) {
			Object[] options = { "Disable 3D Support", "Enable 3D Support" };
			if ( JOptionPane.showOptionDialog( null,
					"<html><font color=\"red\">WARNING:</font> Results Reporter has detected that a crash occurred while viewing 3D charts." +
					" This usually happens due to bugs in older video card drivers." +
					"<p>We recommend disabling 3D support for now. With 3D support disabled you can see the same data, just in the 2D style." +
					" 3D support can be re-enabled at any time from the Tools &gt; Preferences menu." +
					" <p>Please check with your video card manufacturer for the latest drivers and re-enable 3D support once installed.</html>",
					"3D Support Warning",
					JOptionPane.YES_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[ 1 ]
		                                    ) == 0) {
				chartPrefs.putBoolean( "Enable 3D Chart", false );
			} else {
				chartPrefs.putBoolean( "Enable 3D Chart", true );
			}
			chartPrefs.putBoolean( "Rendering 3D Chart", false );
		}

		// The custom look and feel is tried only on Windows; if it fails, the system look and feel
		// is used. Other platforms keep Swing's default.
		try {
			if (isWindows())
				UIManager.setLookAndFeel("org.fife.plaf.VisualStudio2005.VisualStudio2005LookAndFeel");
		} catch (Exception e) {
			Log.warn("Warning: L&F not available: " + e.getMessage());
			try {
				UIManager.setLookAndFeel( UIManager.getSystemLookAndFeelClassName() );
			} catch (Throwable e1) {
				e1.printStackTrace();
			}
		}

		// Popups and tooltips become heavyweight windows, so they can show above heavyweight
		// components in the frame.
		JPopupMenu.setDefaultLightWeightPopupEnabled( false );
		ToolTipManager.sharedInstance().setLightWeightPopupEnabled( false );

		STCExploreFrame tefMain = null;
		try {
			// The frame is built on the event dispatch thread, and invokeAndWait blocks until it
			// is done. A NullPointerException raised during construction is rethrown so the outer
			// catch can handle it; other failures are only logged.
			StcLauncher initFrame = new StcLauncher();

			try {
				SwingUtilities.invokeAndWait( initFrame );
			} catch ( Exception exception ) {
				if ( exception.getCause() instanceof NullPointerException )
					throw (NullPointerException) exception.getCause();
				Log.error( "Interrupted while waiting for main frame to be constructed." );
				Log.write( exception );
			}

			tefMain = initFrame.getFrame();
		} catch ( NullPointerException e ) {
			// let the user try to restart to workaround a windows theme problem.
			prefs.putBoolean( WINXP_THEME_ISSUE_PRESENT, true );
			JOptionPane.showMessageDialog( null,
			                               "<html><h3>Please Restart Results Reporter</h3>" +
			                               "<p>Results Reporter needs to restart to work around a windows bug." +
			                               "<p><p>This only needs to be done once." +
			                               "<p><p>After you restart Results Reporter it should appear normally.</html>",
			                               "Please Restart Results Reporter",
			                               JOptionPane.INFORMATION_MESSAGE );
			System.exit( 1 ); // shutdown immediately
		}

		final STCExploreFrame tefm = tefMain;
		// Closing the window goes through shutdown, which exits the process after disconnecting.
		tefm.addWindowListener( new WindowAdapter() {
			public void windowClosing( WindowEvent e ) {
				tefm.shutdown();
			}
		} );

		// swallow typed 'p' keys on the main frame
		tefm.addKeyListener( new KeyAdapter() {
			public void keyTyped( KeyEvent e ) {
				if ( e.getKeyChar() == 'p' ) e.consume();
			}
		} );

		int bound_xpos;
		int bound_ypos;
		int bound_width;
		int bound_height;

		// A maximized restore takes its bounds from the LAST_BUT_ONE_* keys, which
		// storeWindowState leaves at the normal bounds, so un-maximizing returns to a real size.
		// Oversized saved values are clamped: width 2500 on a 1920-wide screen becomes x=50 and
		// width 1820.
		boolean maximized = prefs.getBoolean( LAST_FRAME_MAXIMIZED, DEFAULT_FRAME_MAXIMIZED );

		if ( maximized ) {
			tefm.setExtendedState( Frame.MAXIMIZED_BOTH );
			bound_xpos = prefs.getInt( LAST_BUT_ONE_FRAME_XPOS, DEFAULT_INSET );
			bound_ypos = prefs.getInt( LAST_BUT_ONE_FRAME_YPOS, DEFAULT_INSET );
			bound_width = (int)prefs.getDouble( LAST_BUT_ONE_FRAME_WIDTH, DEFAULT_FRAME_WIDTH );
			bound_height = (int)prefs.getDouble( LAST_BUT_ONE_FRAME_HEIGHT, DEFAULT_FRAME_HEIGHT );
		} else {
			bound_xpos = (int)prefs.getDouble( LAST_FRAME_XPOS, DEFAULT_INSET );
			bound_ypos = (int)prefs.getDouble( LAST_FRAME_YPOS, DEFAULT_INSET );
			bound_width = (int)prefs.getDouble( LAST_FRAME_WIDTH, DEFAULT_FRAME_WIDTH );
			bound_height = (int)prefs.getDouble( LAST_FRAME_HEIGHT, DEFAULT_FRAME_HEIGHT );
		}

		Dimension screendim = Toolkit.getDefaultToolkit().getScreenSize();

		if (bound_width > screendim.width) {
			bound_xpos = DEFAULT_INSET;
			bound_width = screendim.width - bound_xpos * 2;
		}
		if (bound_height > screendim.height) {
			bound_ypos = DEFAULT_INSET;
			bound_height = screendim.height - bound_ypos * 2;
		}

		tefm.setBounds(bound_xpos, bound_ypos, bound_width, bound_height);
		
		// The icon is set and the frame shown in a later event-dispatch task, after the bounds are
		// set.
		java.net.URL imgURL = ClassLoader.getSystemResource("STCResultsAnalyzer.png");
		final Image image = Toolkit.getDefaultToolkit().createImage(imgURL);
		
		javax.swing.SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				tefm.setIconImage( image );                               
				tefm.setFocusable( true );
				tefm.setVisible( true );
			}
		});
		
		TclInterpreterFactory.initSwank();
		
		String webDesc = "Starts the web server.";
		// OptionBuilder keeps static state and resets it on each create call, so each option's
		// calls must run in this exact order, ending with create.
		OptionBuilder.withLongOpt( "open" );
		OptionBuilder.withArgName( "file" );
		OptionBuilder.hasArg();
		OptionBuilder.withDescription( "open a result file at the given path" );
		Option fileOption = OptionBuilder.create( 'o' );

		OptionBuilder.withLongOpt( "server" );
		OptionBuilder.withArgName( "port" );
		OptionBuilder.hasArg();
		OptionBuilder.withDescription( webDesc );
		Option serverOption = OptionBuilder.create( 's' );

		OptionBuilder.withLongOpt( "attach" );
		OptionBuilder.withArgName( "stc_server" );
		OptionBuilder.hasArg();
		OptionBuilder.withDescription( "Attach to an existing STC BLL" );
		Option attachOption = OptionBuilder.create( 'a' );

		OptionBuilder.withLongOpt( "view" );
		OptionBuilder.withArgName( "object_handle" );
		OptionBuilder.hasArg();
		OptionBuilder.withDescription( "View the specified config object" );
		Option viewOption = OptionBuilder.create( 'v' );

		OptionBuilder.withLongOpt( "log" );
		OptionBuilder.hasArg();
		OptionBuilder.withDescription( "Set Log Level" );
		Option logLevelOption = OptionBuilder.create( 'l' );

		OptionBuilder.withLongOpt( "plugin");
		OptionBuilder.hasArg();
		OptionBuilder.withDescription("Force Plugin Conversion");
		Option convertDatabases = OptionBuilder.create( 'g' );
		
		Options cliOptions = new Options();
		cliOptions.addOption( fileOption );
		cliOptions.addOption( serverOption );
		cliOptions.addOption( attachOption );
		cliOptions.addOption( viewOption );
		cliOptions.addOption( logLevelOption );
		cliOptions.addOption( convertDatabases );

		try {
			PosixParser parser = new PosixParser();
			CommandLine cl = parser.parse( cliOptions,
					args );

			
			// -g enables forced plugin conversion only for the value "yes" in any letter case; any
			// other value, or no -g, leaves it false.
			if (cl.hasOption('g')) {
				if ("yes".equals(cl.getOptionValue('g').toLowerCase())) {
					CLI.FORCE_PLUGIN_CONVERSION = true;
				} else {
					CLI.FORCE_PLUGIN_CONVERSION = false;
				}
			} else {
					CLI.FORCE_PLUGIN_CONVERSION = false;
			}
				
			Log.debug("Force plugin convsersion set to " + CLI.FORCE_PLUGIN_CONVERSION);

			// getOptionValues returns every value given for -o, and each database is opened and
			// selected in the order given.
			if ( cl.hasOption( 'o' ) ) {
				String databases[] = cl.getOptionValues( 'o' );
				for ( int i = 0; i < databases.length; i++ ) {
					Log.debug("call doOpen from CLI");
					tefm.doOpen( databases[i], true, false );
				}
			}

			// When the template server cannot bind its port, the user is warned and the app
			// continues without it. The Derby network server is started only after the template
			// server is up, and a Derby failure is logged without stopping the template server.
			if ( cl.hasOption( 's' ) ) {
				int port = CLI.getPortFromCommandLine( cl );
				TemplateServer rrServer = null;
				try {
					rrServer = new TemplateServer(port, tefm);
					// Stored so stopReceived can stop this server later.
					tefm.mTemplateServer = rrServer;
					Log.debug("Done starting the Results Reporter Server on port: "+port);

					// start up the Derby db server
					try {
						// bind to the loopback address only, so the server is reachable from this machine alone
						byte b[] = { 127, 0, 0, 1 };
						final NetworkServerControl serverController = new NetworkServerControl( InetAddress.getByAddress( b ), NetworkServerControl.DEFAULT_PORTNUMBER );
						// A null writer for start means Derby prints no console messages for it.
						serverController.start( null );
					} catch (Exception e) {
						Log.error( "Unable to start Derby server" );
						Log.write( e );
					}

				} catch (java.io.IOException e) {
					JOptionPane.showMessageDialog( null,
						    					  
					                                             "The Results Reporter Server could not be started on the requested port (" + port +
																 ").  Continuing without the update server running.  " +
																 "No updates from either Tcl scripts or the STC Application " +
																 "will be received.",
							"Results Reporter Server Could Not Be Started",
							    					   JOptionPane.WARNING_MESSAGE );
					Log.message( "Unable to start Results Reporter server on port " + port );
					Log.write( e );
				}
			}

			// Only the config file is written here; the connection itself happens later, when
			// initBllSession first runs.
			if ( cl.hasOption( 'a' ) ) {
				String stcServer = cl.getOptionValue( 'a' );
				Log.debug("Attaching to PAF/STC server: " + stcServer);
				try {
					tefm.setupServerConnection(stcServer);
				} catch (IOException e) {
					Log.write("Unable to setup server connection config file: " + e, "level=debug");
					e.printStackTrace();
				}		
			}

			if ( cl.hasOption( 'v' ) ) {
				String objectHandle = cl.getOptionValue( 'v' );
				Log.debug("Showing object: " + objectHandle);
				tefm.doTclWorkspace( objectHandle );
			}

			// Boolean.getBoolean is true only when the system property is set to "true" in any
			// letter case. Both paths are relative to the working directory, and doOpen quietly
			// returns false for a missing file.
			if( Boolean.getBoolean("com.pribelor.analyzer.openLastRecent") ) {
				tefm.doOpen(new File("stcFiles\\avalancheResults.db"), false);
				tefm.doOpen(new File("default-2007-01-09_15-43-45.db"), false);
			}
			
		} catch ( Exception exp ) {
			// Parse errors, and exceptions thrown while handling the options, are logged; the
			// frame stays open.
			Log.error( "Exception while parsing command-line arguments" );
			Log.write( exp );
		}



	}

	/**
	 * Supplies the Handler for the "template" protocol. Any other protocol gets null, which makes
	 * URL fall back to its built-in handlers.
	 */
	private static final class URLStreamHandlerFactoryImpl implements URLStreamHandlerFactory {
		public java.net.URLStreamHandler createURLStreamHandler(String protocol) {
			if (protocol == null){
				throw new IllegalArgumentException( "Argument 'protocol' cannot be null." );
			}
							
			URLStreamHandler handler = null;
			if (protocol.equals("browser")){
			}
			if (protocol.equals("template"))
			{
				handler = new Handler();
			}
			
			return handler;
		}
	}	

	/**
	 * Each pass runs doRefresh on the event dispatch thread and waits for it, then sleeps.
	 * Interrupts are ignored, so the thread stops only when mContinue turns false. The flag is
	 * volatile, so a write from the event dispatch thread is seen at the next loop check.
	 */
	class RefreshThread extends Thread {
		private volatile boolean mContinue = true;
		public void run() {
			while ( mContinue ) {
				Utility.invokeAndWaitQuietly(new Runnable() {
					public void run() {
						doRefresh();
					}
				});
				try {
					Thread.sleep(REFRESH_INTERVAL);
				} catch (Exception interrupt) {
				};
			}
		}
	}

	/**
	 * Orders files by last-modified time, oldest first, and compares the long values directly,
	 * which avoids the overflow of subtracting them. Files reporting 0, such as ones that cannot
	 * be read, sort first.
	 */
	Comparator fileByLastModified = new Comparator() {
		public int compare(Object a, Object b) {
			File fa = (File)a;
			File fb = (File)b;
			long msa = fa.lastModified();
			long msb = fb.lastModified();
			if (msa < msb) {
				return -1;
			} else if (msa > msb) {
				return +1;
			} else {
				return 0;
			}
		}
	};

	/**
	 * Created with this same frame, so mAdaptee and STCExploreFrame.this refer to the same window.
	 * It picks the handler by comparing the event source with each menu item field.
	 */
	class MenuActionAdapter implements ActionListener {
		transient STCExploreFrame mAdaptee = null;

		MenuActionAdapter(STCExploreFrame adaptee) {
			this.mAdaptee = adaptee;
		}

		public void actionPerformed(ActionEvent event) {
			if ( event.getSource() == mMenuFileOpen) {
				doOpen( false );
			} else if (  event.getSource() == mMenuFileOpenFolder) {
				doOpen( true );
			} else if (  event.getSource() == mMenuFilePrintPgSet) {
				doPrintPgSetup();
			}else if (  event.getSource() == mMenuFilePrint) {
				doPrint();
			}else if (  event.getSource() == mMenuFileClose) {
				doClose();
			} else if ( event.getSource() == mMenuFileExit) {
				shutdown();
			} else if ( event.getSource() == mMenuItemGeneratePDF) {
				doPDFReport();
			} else if ( event.getSource() == mMenuItemGenerateHssf) {
				doHssfReport();
			} else if ( event.getSource() == mMenuItemGenerateHTML) {
				doHTMLReport();
			} else	if ( event.getSource() == mMenuItemGenerateCSV) {
				doCSV();
			} else	if ( event.getSource() == mMenuHelpSysInfo) {
				SystemInfoDialog.show( mAdaptee );
			} else	if ( event.getSource() == mMenuToolsPreferences ) {
				STCExploreFrame.this.doPreferences();
			} else	if ( event.getSource() == mMenuHelpAbout) {
				new STCResultsAnalyzerAboutBox( mAdaptee ).setVisible( true );
			}
			else	if ( event.getSource() == mMenuItemGenerateCustomizedPDF) {
				STCExploreFrame.this.doCustomReport();
			}

		}
	}
	
}
