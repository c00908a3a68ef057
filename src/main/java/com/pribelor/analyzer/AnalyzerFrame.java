package com.pribelor.analyzer;

import com.pribelor.analyzer.components.RenderedDefaultPanel;
import com.pribelor.analyzer.html.ReportEditFrame;
import com.pribelor.analyzer.info.SystemInfoDialog;
import com.pribelor.analyzer.menus.OpenRecentMenu;
import com.pribelor.analyzer.panels.AnalyzerTabbedPane;
import com.pribelor.analyzer.panels.MultiChooseResultsDocument;
import com.pribelor.analyzer.parser.ResultsParser;
import com.pribelor.analyzer.preferences.PrefDialog;
import com.pribelor.analyzer.remote.LoadRemoteFile;
import com.pribelor.analyzer.template.CreateTemplateFrame;
import com.pribelor.analyzer.template.TemplateRegistry;
import com.pribelor.analyzer.tree.AnalyzerTree;
import com.pribelor.analyzer.tree.DocumentList;
import com.pribelor.analyzer.tree.NamedResultsContainer;
import com.pribelor.analyzer.tree.ResultDocument;
import com.pribelor.analyzer.tree.ResultsTreeModel;
import com.pribelor.analyzer.utilities.OpenResultsFileChooser;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.filechooser.FileFilter;
import javax.swing.tree.TreePath;

/**
 * Analyzer Frame<br>
 * Main application window: results tree, tabbed panels and menus.
 */
public class AnalyzerFrame extends JFrame
{
	public static Image mgFrameIcon = null;
	private Embedded mEmbedded      = null;
	
	private File mLastFileOpened = null;
	private File mLastFileSaved  = null;
	
	private JMenuBar mMenuBar 			    = null;
	private JMenu    mMenuFile 			    = null;
	private OpenRecentMenu mOpenRecent		= null;
	private JMenuItem mMenuFileOpen         = null;
	private JMenuItem mMenuFileOpenFolder   = null;
	private JMenuItem mMenuFileOpenFromServer   = null;
	private JMenuItem mMenuFileClose        = null;
	private JMenuItem mMenuFileExit         = null;
	
	
	private JMenu mMenuTools = null;
	private JMenuItem mMenuToolsPreferences = null;
	
	
	private JMenu mMenuReports				  = null;
	private JMenuItem mMenuItemGeneratePDF           = null;
	private JMenuItem mMenuItemGenerateHTML          = null;
	private JMenuItem mMenuItemApplyTemplate         = null;
	private JMenuItem mMenuItemCSVFromTemplate       = null;
	private JMenuItem mMenuItemEditHTML              = null;
	private JMenuItem mCreateTemplate                = null;
	
	private JMenu    mMenuHelp 				= null;
	private JMenuItem mMenuHelpAbout        = null;
	private JMenuItem mMenuHelpDocs         = null;
	private JMenuItem mMenuHelpSysInfo      = null;
	
	private JToolBar  mToolBar 				   = null;
	private JButton   mOpenButton 			   = null;
	private JButton   mCloseButton 			   = null;
	private JButton   mHelpButton 			   = null;
	private ImageIcon mOpenButtonImage		   = null;
	private ImageIcon mCloseButtonImage 	   = null;
	private ImageIcon mHelpButtonImage 		   = null;
	
	private JLabel     mStatusBar 			   = null;
	
	private JSplitPane mSplitPane1 			   = null;
	private AnalyzerTabbedPane mMainTabbedPane = null;
	private AnalyzerTree mTree                 = null;
	private JPanel mDefaultPanel               = null;
	private ResultsTreeModel mTreeModel        = null;
	private MenuMouseAdapter mMenuModifiers    = null;
	
	PrefDialog mPrefDialog = null;
	
	/**
	 * Initializes the Embedded instance, the frame icon and the UI.
	 */
	public void init() 
	{
		try 
		{
			mEmbedded = new Embedded();
			// The parent frame is registered before the UI is built, because dialogs such as the
			// file choosers use it as their owner.
			Embedded.setParentFrame( this );
			
			// The icon is loaded once per process and shared with Embedded. Later frames reuse it.
			if ( null == mgFrameIcon ) {
				URL url = ClassLoader.getSystemResource( "analyzer_16.gif");
				mgFrameIcon = Toolkit.getDefaultToolkit().createImage( url );
				Embedded.mgFrameIcon = mgFrameIcon;
			}
			// Window events are enabled so processWindowEvent receives them without a registered
			// listener.
			enableEvents(AWTEvent.WINDOW_EVENT_MASK);
			jbInit();
		} catch(Exception e)  {
			// Any failure while building is only printed. The frame can be left partly
			// constructed.
			e.printStackTrace();
		}
	}
	
	/**
	 * Creates and lays out all the UI.
	 * @throws Exception
	 */
	private void jbInit() throws Exception
	{
		mMenuBar  = new JMenuBar();
		mMenuFile = new JMenu("File");
		mOpenRecent = null;
		
		mMenuFileOpen     = new JMenuItem("File...");
		mMenuFileOpenFolder = new JMenuItem("Folder of Files...");
		mMenuFileOpenFromServer = new JMenuItem("From Server...");
		mMenuFileClose    = new JMenuItem("Close...");
		mMenuFileExit     = new JMenuItem("Quit "+Application.getApplicationName());
		
		mMenuTools = new JMenu("Tools");
		mMenuToolsPreferences = new JMenuItem("Preferences...");
		
		mMenuReports = new JMenu("Report");
		mMenuItemGeneratePDF  = new JMenuItem("Generate PDF...");
		mMenuItemGenerateHTML = new JMenuItem("Generate HTML...");
		mMenuItemApplyTemplate = new JMenuItem("Apply Template...");
		mMenuItemCSVFromTemplate = new JMenuItem("New CSV from Template...");
		mMenuItemEditHTML     = new JMenuItem( "Edit HTML Report..." );
		mCreateTemplate       = new JMenuItem( "Create Template...");
		
		
		mMenuHelp = new JMenu("Help");
		mMenuHelpAbout    = new JMenuItem("About "+Application.getApplicationName()+"...");
		mMenuHelpDocs     = new JMenuItem("Online Documentation...");
		mMenuHelpSysInfo  = new JMenuItem("System Information...");

		mToolBar = new JToolBar();
		mOpenButton = new JButton();
		mCloseButton = new JButton();
		mHelpButton  = new JButton();
		
		mStatusBar = new JLabel();
		
		mSplitPane1 = new JSplitPane( JSplitPane.HORIZONTAL_SPLIT );
		
		mMainTabbedPane = new AnalyzerTabbedPane();
		
		mTree = new AnalyzerTree();
		mDefaultPanel = null;
		mTreeModel    = new ResultsTreeModel(null);
		// The tree model listens to the document list, so documents added or removed there appear
		// in the tree.
		getDocumentList().addDocumentListListener( mTreeModel );
		mMenuModifiers = new MenuMouseAdapter();
		
		setIconImage( mgFrameIcon );
		
		//
		//  set mContentPane layout
		//
		JPanel mContentPane = (JPanel)getContentPane();
		mContentPane.setLayout(new BorderLayout());
		
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		int width  = 1000;
		int height = 700;
		// Centring example: on a 1920x1080 screen, a 1000x700 window gets left (1920-1000)/2 = 460
		// and top (1080-700)/2 = 190. A screen smaller than the window gives a negative offset.
		int left   = (screenSize.width-width)/2;
		int top    = (screenSize.height-height)/2;
		if ( PreferenceKeys.shouldUsePreferences() ) {
			Preferences prefs = Preferences.userNodeForPackage( PreferenceKeys.class );
			width  = prefs.getInt( "main window width", width );
			height = prefs.getInt( "main window height", height );
			// Top and left default to -1 when no position was ever saved. If either is missing,
			// the window is centred using the width and height just read, even though those may
			// themselves be stored values.
			top  = prefs.getInt( "main window top", -1 );
			left = prefs.getInt( "main window left", -1 );
			if ( ( top == -1 ) || ( left == -1 ) ) {
			    left   = (screenSize.width-width)/2;
			    top    = (screenSize.height-height)/2;
			}
		}
		this.setSize(new Dimension(width, height));
		this.setLocation( new Point(left,top) );
		this.setTitle( Application.getApplicationName() );
		
		//
		//  status bar
		//
		mStatusBar.setText(" ");
		
		//
		//  wire in menus
		//
		MenuActionAdapter menuAdapter = new MenuActionAdapter( this );
		
		// The menu shortcut mask is the platform's usual key. Shift plus that key with O opens
		// from a server.
		mMenuFileOpen.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_O, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() ) );
		mMenuFileOpenFromServer.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_O, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() + ActionEvent.SHIFT_MASK ) );
		mMenuFileClose.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_W, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() ) );
		mMenuFileExit.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_Q, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() ) );
		mMenuItemGeneratePDF.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_G, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() ) );
		
		mMenuFileOpen.addActionListener( menuAdapter );
		mMenuFileOpenFolder.addActionListener( menuAdapter );
		// Only the "File..." item records mouse modifiers. doFileOpen reads them to detect Ctrl.
		mMenuFileOpen.addMouseListener( mMenuModifiers );
		mMenuFileOpenFromServer.addActionListener( menuAdapter );
		mMenuFileClose.addActionListener( menuAdapter );
		mMenuFileExit.addActionListener( menuAdapter );
		
		mMenuToolsPreferences.addActionListener( menuAdapter );
		
		mMenuItemGeneratePDF.addActionListener( menuAdapter );
		mMenuItemGenerateHTML.addActionListener( menuAdapter );
		mMenuItemApplyTemplate.addActionListener( menuAdapter );
		mMenuItemCSVFromTemplate.addActionListener( menuAdapter );
		mMenuItemEditHTML.addActionListener( menuAdapter );
		mCreateTemplate.addActionListener( menuAdapter );
		
		mMenuHelpAbout.addActionListener( menuAdapter );
		mMenuHelpDocs.addActionListener( menuAdapter );
		mMenuHelpSysInfo.addActionListener( menuAdapter );
		
		mOpenButtonImage = new ImageIcon( AnalyzerFrame.class.getResource("openFile.gif") );
		mCloseButtonImage = new ImageIcon( AnalyzerFrame.class.getResource("closeFile.gif") );
		mHelpButtonImage = new ImageIcon( AnalyzerFrame.class.getResource("help.gif") );
		mOpenButton.setIcon( mOpenButtonImage );
		mOpenButton.setToolTipText( "Open File..." );
		mCloseButton.setIcon( mCloseButtonImage );
		mCloseButton.setToolTipText( "Close File..." );
		mHelpButton.setIcon( mHelpButtonImage );
		mHelpButton.setToolTipText( "Help" );
		mToolBar.add( mOpenButton );
		mToolBar.add( mCloseButton );
		mToolBar.add( mHelpButton );
		mSplitPane1.setDividerSize( 9 );
		mSplitPane1.setOneTouchExpandable( true );
		mContentPane.setPreferredSize(new Dimension(109, 543));
		
		// Setup Tree
		mTreeModel.setRoot( getDocumentList() );
		mTree.setModel( mTreeModel );
		mTree.putClientProperty("JTree.lineStyle", "Angled");
		mTree.addMouseListener( new TreeMouseAction(mTree) );
		
		//
		//  frame menus
		//
		JMenu  openMenu = new JMenu("Open");
		openMenu.add( mMenuFileOpen );
		openMenu.add( mMenuFileOpenFolder );
		openMenu.add( mMenuFileOpenFromServer );
		
		mMenuFile.add( openMenu );
		// The recent-files menu exists only when preferences are used. Otherwise mOpenRecent stays
		// null, which is why every use of it is null-checked.
		if ( PreferenceKeys.shouldUsePreferences() ) {
			mOpenRecent = new OpenRecentMenu( this );
			mMenuFile.add( mOpenRecent );
		}
		mMenuFile.add( mMenuFileClose );
		mMenuFile.addSeparator();
		// There is no Quit item when embedded; the host owns the application's lifetime.
		if ( !Embedded.isEmbedded() )
			mMenuFile.add( mMenuFileExit );
		
		mMenuTools.add( mMenuToolsPreferences );
		
		mMenuReports.add( mMenuItemGeneratePDF );
		mMenuReports.add( mMenuItemGenerateHTML );
		// The template items are added only if the template folder exists when the menus are
		// built. A folder created later needs a new frame.
		if ( TemplateRegistry.getTemplateFolder().exists() ) {
		    mMenuReports.add( mMenuItemApplyTemplate );
		    mMenuReports.add( mMenuItemCSVFromTemplate );
		}
		mMenuReports.addSeparator();
		mMenuReports.add( mMenuItemEditHTML );
		if ( TemplateRegistry.allowTemplateCreation() ) {
		    mMenuReports.addSeparator();
		    mMenuReports.add( mCreateTemplate );
		}
		
		mMenuHelp.add( mMenuHelpAbout );
		mMenuHelp.add( mMenuHelpDocs );
		mMenuHelp.addSeparator();
		mMenuHelp.add( mMenuHelpSysInfo );
		
		mMenuBar.add( mMenuFile );
		mMenuBar.add( mMenuTools );
		mMenuBar.add( mMenuReports );
		mMenuBar.add( mMenuHelp );
		
		setJMenuBar(mMenuBar);
		
		mContentPane.add( mStatusBar, java.awt.BorderLayout.SOUTH );
		mContentPane.add( mSplitPane1, java.awt.BorderLayout.CENTER );
		
		JScrollPane jsp = null;
		
		mSplitPane1.add( mMainTabbedPane, "right" );
		jsp = new JScrollPane( mTree );
		mSplitPane1.add( jsp, "left" );
		mSplitPane1.setDividerLocation( 250 );
		
		// Starts with no selection, so the default panel is shown until a tree item is picked.
		showPanels( null );
	}
	
	/**
	 * Set current status
	 * @param inMsg is the informative String to show
	 */
	public void setStatus( String inMsg )
	{
		mStatusBar.setText( inMsg );
		// setText only schedules a repaint. Painting immediately makes the message visible even
		// while the caller keeps the event thread busy, for example during parsing.
		mStatusBar.paintImmediately( 0, 0, mStatusBar.getWidth(), mStatusBar.getHeight() );
	}
	
	/**
	 * Clear status - set to just a space.
	 */
	public void clearStatus()
	{ 
		// A single space rather than an empty string keeps the label at text height, so the status
		// bar does not collapse.
		mStatusBar.setText(" "); 
	}
	
	/**
	 * Clear status worker thread method.
	 * @param inDelayInMillis is the time to live in Millis.
	 */
	public void clearStatusLater( final long inDelayInMillis )
	{
		// Each call starts its own thread, so the caller is not blocked. When the delay expires,
		// whatever text is showing is cleared, including a message set after this call.
		new Thread()
		{
			public void run()
			{
				try { Thread.sleep( inDelayInMillis ); } catch (InterruptedException e) {}
				mStatusBar.setText(" ");
			}
		}.start();
	}
	
	/**
	 * Get the docs list.
	 * @return the one docs list (DocumentList) for this application
	 */
	public DocumentList getDocumentList() {
		return Embedded.getDocumentList();
	}
	
	/**
	 * Access to the last file path used when saving a file.
	 * @return the last file saved, the first file opened if none was set, or null.
	 */
	public File getLastFileSaved()
	{
		return mLastFileSaved;
	}
	
	/**
	 * Set the last file save path
	 * @param inFile is the new last file saved
	 */
	public void setLastFileSaved( File inFile )
	{
		mLastFileSaved = inFile;
	}
	
	/**
	 * Access to the last recent file (from file menu)
	 * that was opened - by click action.
	 */
	public void openLastRecent()
	{
		// Does nothing when preferences are off and there is no recent menu.
		if ( null != mOpenRecent )
			mOpenRecent.triggerLastItem();
	}
	
	/**
	 * Open a file from generic web server
	 */
	public void doFileOpenFromServer() {
		(new LoadRemoteFile( getDocumentList(), mOpenRecent )).start();
	}
	
	/**
	 * A completely generic open method.
	 * Parses the files the user selects into the document list.
	 * @param inDoFolder determines whether folders may be selected
	 * as well as files. False means one or more file selections.
	 * @see #openLastRecent
	 * @see DocumentList
	 */
	public void doFileOpen( boolean inDoFolder )
	{
		if ( null == mLastFileOpened ) {
			if ( PreferenceKeys.shouldUsePreferences() ) {
				Preferences prefs = Preferences.userNodeForPackage( PreferenceKeys.class );
				String curPath = prefs.get( "last file path", "" );
				if ( null != curPath && curPath.length() > 0 )
					mLastFileOpened = new File( curPath );
			}
		}
		
		OpenResultsFileChooser fileChooser = new OpenResultsFileChooser( mLastFileOpened );

		// Use inDoFolder by default;
		// but give control key setting precedence
		boolean doFolder = inDoFolder;
		// The saved modifiers come only from the most recent mouse event on the "File..." item.
		// Holding Ctrl there forces folder mode. Opening by accelerator or from the folder item
		// reuses whatever was saved last.
		if ( ( mMenuModifiers.getModifiers() & ActionEvent.CTRL_MASK) != 0 )
			doFolder = true;
		
		// Configure file chooser based on chosen command
		// either folder or one-or-more file selections
		if ( doFolder ) {
			fileChooser.setFileSelectionMode( JFileChooser.FILES_AND_DIRECTORIES );
			fileChooser.setMultiSelectionEnabled( false );
		}
		else {
			fileChooser.setMultiSelectionEnabled( true );
		}
		
		// Get and handle user results
		int rv = fileChooser.showOpenDialog( Embedded.getParentFrame() );
		if ( rv == JFileChooser.APPROVE_OPTION ) {
			File [] files = fileChooser.getSelectedFiles();
			if ( null != files && files.length > 0 ) {
				ResultsParser.parseFiles( files, getDocumentList() );
				// The first selected file becomes the starting location for the next chooser. When
				// preferences are on, it is also persisted across runs.
				mLastFileOpened = files[0];
				
				if ( PreferenceKeys.shouldUsePreferences() ) {
					Preferences prefs = Preferences.userNodeForPackage( PreferenceKeys.class );
					prefs.put( "last file path", mLastFileOpened.getAbsolutePath() );
					
					// Add Folder OR Files to Open Recent as history
					// regardless of success or failure.
					if ( doFolder ) {
						// In folder mode the chooser also allows a single file. The recent history
						// records a folder entry or a one-file entry to match what was picked.
						File folder = fileChooser.getSelectedFile();
						if ( folder.isDirectory() ) {
						   if ( null != mOpenRecent )
							   mOpenRecent.addRecentlyOpenedFolderPreference( fileChooser.getSelectedFile() );
						}
						else {
							File [] fileArray = new File [] { folder };
							if ( null != mOpenRecent )
								mOpenRecent.addRecentlyOpenedFilePreference( fileArray );
						}
					}
					else {
						if ( null != mOpenRecent )
							mOpenRecent.addRecentlyOpenedFilePreference( files );
					}
				}
				
				getDocumentList().clearTrendGraphObjects();
			}
			
			// Set last file saved.
			if ( null == mLastFileSaved )
				mLastFileSaved = mLastFileOpened;
		}
	}
	
	/**
	 * Close a file
	 */
	public void doFileClose( ActionEvent inEvent )
	{
		String title = "Choose Test(s) To Close:";
		MultiChooseResultsDocument pickDialog = new MultiChooseResultsDocument( Embedded.getParentFrame(), title, true, getDocumentList() );
		pickDialog.setVisible( true );
		if ( pickDialog.isOK() ) {
			Vector selectedDocs = pickDialog.getSelectedDocuments();
			// Each chosen document is removed from its container. A container left empty is itself
			// removed, but only when its parent is the DocumentList. The cast assumes every
			// document's parent is a NamedResultsContainer.
			for ( int t = 0; t < selectedDocs.size(); t++ ) {
				ResultDocument nextDoc = (ResultDocument)selectedDocs.get( t );
				NamedResultsContainer container = (NamedResultsContainer)nextDoc.getParentContainer();
				container.remove( nextDoc );
				container.clearTrendGraphObjects();
				if ( container.size() == 0 ) {
					Object objParent = container.getParentContainer();
					if ( objParent instanceof DocumentList ) {
						DocumentList docList = (DocumentList)objParent;
						docList.remove( container );
					}
				}
			}
			
			mTreeModel.fireNodeContentsChanged( null );
			// The tabs are emptied before showPanels(null) so that no panel keeps showing data
			// from a removed document.
			mMainTabbedPane.unpopulateTabs(); // must clear out valid children components as documents were deleted.
			mMainTabbedPane.clearPanelState();
			showPanels( null );
			getDocumentList().clearTrendGraphObjects();
		}
	}
	
	/**
	 * Exit and close the app.
	 */
	public void doFileExit()
	{
		//
		// Save window size and position preferences
		//
		if ( PreferenceKeys.shouldUsePreferences() ) {
			Preferences prefs = Preferences.userNodeForPackage( PreferenceKeys.class );
			// These key names must match the ones read when the window is laid out. Otherwise the
			// saved geometry is never restored.
			prefs.putInt( "main window width", getWidth() );
			prefs.putInt( "main window height", getHeight() );
			Point wndLocation = getLocation();
			prefs.putInt( "main window top", wndLocation.y );
			prefs.putInt( "main window left", wndLocation.x );
		}
		
		// When embedded, only the host-supplied parent frame is disposed and cleared, so the host
		// JVM keeps running. Standalone, the whole process exits.
		if ( !Embedded.isEmbedded() )
			System.exit(0);
		else {
			Embedded.getParentFrame().dispose();
			Embedded.setParentFrame( null );
		}
	}
	
	/**
	 * Show the about dialog box.
	 *
	 * @param inEvent  ignored
	 */
	public void doHelpAbout( ActionEvent inEvent )
	{
		AboutBox dlg = new AboutBox( this );
		dlg.setVisible( true );
		dlg = null;
	}
	
	/**
	 * Show System Information
	 *
	 * @param inEvent unused it is a required method param.
	 */
	public void doSysInfo( ActionEvent inEvent )
	{
		SystemInfoDialog.show( this );
	}
	
	// Show user preferences
	void doPreferences()
	{
		// The dialog is created once and reused. It is centred on the screen only at creation, so
		// a moved dialog keeps its place.
		if ( null == mPrefDialog ) {
			mPrefDialog = new PrefDialog( this, "Preferences", true );
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			Dimension dlgSize    = mPrefDialog.getSize();
			mPrefDialog.setLocation( ( screenSize.width - dlgSize.width )/2, 
                                     ( screenSize.height - dlgSize.height )/2 );
		}
		mPrefDialog.showDialog();
	}
	
	/**
	 * Must be provided a relative url to our jar resource,
	 * to build the full URL path and allow us to return it.
	 * If we are not running from within a jar it will
	 * fall back to jar file in same directory used by release.
	 * @param inRelativeURL is the relative path to the directory
	 * within the jar that contains the resource in question.
	 * @return the full URL with jar prefix
	 */
	public String createPathToJarInSameDirectory( String inRelativeURL )
	{
		// Example: "jar:file:/opt/app/Analyzer.jar!/com/pribelor/analyzer" keeps everything before
		// "Analyzer.jar", giving "jar:file:/opt/app/". An unpacked
		// "file:/opt/app/classes/com/pribelor/analyzer" is cut to "file:/opt/app/classes", trimmed to
		// its parent "file:/opt/app/", then prefixed to give "jar:file:/opt/app/".
		String relativeToPackageFolder = "/com/pribelor/analyzer";
		String fullURL = getClass().getResource( relativeToPackageFolder ).toExternalForm();
		String partialURL = "";
		int posOfJar = fullURL.indexOf( "Analyzer.jar" );
		if ( -1 != posOfJar ) {
			partialURL = fullURL.substring( 0, posOfJar );
		}
		else {
			posOfJar = fullURL.indexOf( relativeToPackageFolder );
			partialURL = fullURL.substring( 0, posOfJar );
			int lastEnd = partialURL.lastIndexOf( "/" );
			partialURL = partialURL.substring( 0, lastEnd + 1 );
			partialURL = "jar:"+partialURL;
		}
		return partialURL + inRelativeURL;
	}
	
	/**
	 * Display the local help documentation in a browser.
	 *
	 * @param inEvent not used
	 */
	public void doHelpDocs( ActionEvent inEvent )
	{
		// The empty path resolves against the working directory. The help is found only when the
		// application is launched from the folder that holds "docs".
		File currentDir = new File( "" );
		String helpPath = currentDir.getAbsolutePath() + File.separator + "docs" + File.separator + "Avalanche Analyzer Help"
				+ File.separator + "Aval_Analyzer_Help" + File.separator + "WebHelp" + File.separator + "index.htm";
		try {
			BrowserLauncher.openURL( helpPath );
		}
		catch ( Exception e ) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reveal and select a document in the left tree panel and
	 * concurrently act as if clicked by user (e.g., show grid with it).
	 * @param inResultsDoc is the document to show
	 */
	public void selectDocument( ResultDocument inResultsDoc )
	{
		if ( null != inResultsDoc ) {
			TreePath path = mTreeModel.createTreePath( inResultsDoc );
			mTree.setSelectionPath( path );
			showPanels( inResultsDoc );
		}
	}
	
	/**
	 * Method for handling Window Closing event.
	 * @param inEvent contains the activity that caused this method to be called
	 */
	protected void processWindowEvent( WindowEvent inEvent )
	{
		// A closing event is not passed on to JFrame, so the default close operation never
		// applies. Every close goes through doFileExit, which saves the geometry first.
		if ( WindowEvent.WINDOW_CLOSING == inEvent.getID() ) {
			doFileExit();
		}
		else {
			super.processWindowEvent(inEvent);
		}
	}
	
	//
	// Simple Class to detect (and store) the modifiers
	// present for a click action on a specific menu.
	// This allows the result to be persistent during
	// method callbacks after menuing is over.
	//
	class MenuMouseAdapter extends MouseAdapter
	{
		/**
		 * This holds the modifiers from the latest mouse event until the next one replaces them.
		 * It starts at 0.
		 */
		int mSavedModifiers = 0;
		
		public void mousePressed( MouseEvent inEvent )
		{
			saveModifiers( inEvent );
		}
		
		public void mouseReleased( MouseEvent inEvent )
		{
			saveModifiers( inEvent );
		}
		
		public void mouseClicked( MouseEvent inEvent )
		{
			saveModifiers( inEvent );
		}
		
		public void saveModifiers( MouseEvent inEvent )
		{
			mSavedModifiers = inEvent.getModifiers();
		}
		
		public int getModifiers() {
			return mSavedModifiers;
		}
	}
	
	//
	//  Main Tree Widget Mouse behavior.
	//  Selects the clicked node and shows its panels.
	//
	class TreeMouseAction extends MouseAdapter
	{
		JTree mTree;
		
		public TreeMouseAction( JTree tree ) {
			mTree = tree;
		}
		
		public void mousePressed(MouseEvent inEvent) {
			detectTreeMenuClick( inEvent );
		}
		
		public void mouseReleased(MouseEvent inEvent) {
			detectTreeMenuClick( inEvent );
		}
		
		public void mouseClicked(MouseEvent inEvent) {
			detectTreeMenuClick( inEvent );
		}
		
		//
		//  Determine state of mouse and act accordingly
		//
		private void detectTreeMenuClick( MouseEvent inEvent )
		{
			int x = inEvent.getX(), y = inEvent.getY();
			TreePath path = mTree.getPathForLocation(x, y);
			if ( null == path ) return;
			mTree.setSelectionPath( path );
			Object obj = path.getLastPathComponent();
			// The selection follows every mouse event, including popup triggers. Panels are
			// rebuilt only on a plain press, so one click does not repopulate them three times.
			if ( !inEvent.isPopupTrigger() ) {
				int inType = inEvent.getID();
				if ( inType == MouseEvent.MOUSE_PRESSED ) {
					handleTreeSelection( obj );
				}
			}
		}
		
		private void handleTreeSelection( Object inObj )
		{
			showPanels( inObj );
		}
	}
	
	/**
	 * Refresh and repopulate with data the center tabbed panes (Label Panels)
	 * @param inObj must be the last path component (the user-selected
	 * tree item), or null.
	 */
	protected void showPanels( Object inObj )
	{
		// The divider position is read first because replacing the right component resets it. The
		// saved value is restored at the end, so the user's split survives every refresh.
		int loc = mSplitPane1.getDividerLocation();
		
		mMainTabbedPane.populateTabs( inObj );
		
		// With no tabs to show, the right side gets the placeholder panel instead of an empty
		// tabbed pane.
		if ( mMainTabbedPane.getTabCount() == 0 ) {
			JPanel panel = getDefaultPanel();
			mSplitPane1.setRightComponent( panel );
		}
		else {
			mSplitPane1.setRightComponent( mMainTabbedPane );
		}

		// Order matters! Set Divider location AFTER right comp set.
		mSplitPane1.setDividerLocation( loc );
	}
	
	/**
	 * Fetch the panel shown when there are no tabs, creating it on first use.
	 * @return the default panel
	 */
	private JPanel getDefaultPanel() {
		// Created on first use and then reused.
		if ( null == mDefaultPanel )
			mDefaultPanel = new RenderedDefaultPanel();
		return mDefaultPanel;
	}
	
	/**
	 * Let the user pick an HTML report and open it for editing.
	 */
	protected void doReportEditHTML()
	{
		JFileChooser chooser = new JFileChooser();
		chooser.addChoosableFileFilter(new FileFilter() {
			public boolean accept(File f) {
				// Directories are accepted so the user can navigate into them. The extension test
				// is case-sensitive, so ".HTML" is not listed.
				if (f.isDirectory()) {
					return true;
				}
				
				String name = f.getName();
				if ( name.endsWith(".html") || name.endsWith(".htm") ) {
					return true;
				} else {
					return false;
				}
			}
			public String getDescription() {
				return "HTML files only (*.html)";
			}
		});
		chooser.setDialogTitle( "Choose HTML Report to Edit" );
		chooser.setMultiSelectionEnabled( false );
		int rv = chooser.showOpenDialog( this );
		if ( rv == JFileChooser.APPROVE_OPTION ) {
			File file = chooser.getSelectedFile();
			if ( null != file ) {
				new ReportEditFrame( file, mgFrameIcon );
			}
		}
	}
	
	/**
	 * Handle template creation. Opens the template creation UI.
	 */
	protected void doReportTemplateCreation()
	{
		CreateTemplateFrame frame = new CreateTemplateFrame( getDocumentList() );
		frame.initLayout( false );
		// Fixed position and size on every open.
		frame.setBounds( 100, 100, 800, 600 );
		frame.setVisible( true );
	}
	
	//
	// Internally wired menu adapter to various doXXXX() methods.
	//
	class MenuActionAdapter implements ActionListener
	{
		AnalyzerFrame mAdaptee = null;
		MenuActionAdapter( AnalyzerFrame inAdaptee )
		{
			mAdaptee = inAdaptee;
		}
		
		public void actionPerformed( ActionEvent inEvent )
		{
			// Dispatch compares the event source by identity. A source that matches no item is
			// ignored.
			if ( inEvent.getSource() == mMenuFileOpen ) {
				mAdaptee.doFileOpen( false );
			}
			else if ( inEvent.getSource() == mMenuFileOpenFolder ) {
				mAdaptee.doFileOpen( true );
			}
			else if ( inEvent.getSource() == mMenuFileOpenFromServer ) {
				mAdaptee.doFileOpenFromServer();
			}
			else if ( inEvent.getSource() == mMenuFileClose ) {
				mAdaptee.doFileClose( inEvent );
			}
			else if ( inEvent.getSource() == mMenuFileExit ) {
				mAdaptee.doFileExit();
			}
			else if ( inEvent.getSource() == mMenuItemGeneratePDF ) {
				mEmbedded.doReportGeneratePDF();
			}
			else if ( inEvent.getSource() == mMenuItemGenerateHTML ) {
				mEmbedded.doReportGenerateHTML();
			}
			else if ( inEvent.getSource() == mMenuItemApplyTemplate ) {
				// Template failures are printed and swallowed, so the menu stays usable.
				try {
				    mEmbedded.doReportApplyTemplate();
				}
				catch ( Exception e ) { e.printStackTrace(); }
			}
			else if ( inEvent.getSource() == mMenuItemCSVFromTemplate ) {
				try {
				    mEmbedded.doCSVFromTemplate();
				}
				catch ( Exception e ) { e.printStackTrace(); }
			}
			else if ( inEvent.getSource() == mMenuItemEditHTML ) {
				mAdaptee.doReportEditHTML();
			}
			else if ( inEvent.getSource() == mCreateTemplate ) {
				mAdaptee.doReportTemplateCreation();
			}
			else if ( inEvent.getSource() == mMenuHelpAbout ) {
				mAdaptee.doHelpAbout( inEvent );
			}
			else if ( inEvent.getSource() == mMenuHelpDocs ) {
				mAdaptee.doHelpDocs( inEvent );
			}
			else if ( inEvent.getSource() == mMenuHelpSysInfo ) {
				mAdaptee.doSysInfo( inEvent );
			}
			else if ( inEvent.getSource() == mMenuToolsPreferences ) {
				mAdaptee.doPreferences();
			}
		}
	}
	
}
