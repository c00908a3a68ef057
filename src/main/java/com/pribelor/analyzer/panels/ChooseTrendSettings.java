/*
 * Modal dialog that lets the user name a realtime trending graph and pick which realtime data sets
 * and which columns to plot. The constructor builds one tab per device name. Each tab has a data
 * list on the left and a column list on the right, and the two lists are added in step to the
 * Vectors mTestDateList and mYAxisList so that every getter and setter can walk all tabs. The name
 * field and the column lists share mNameDirty: clicking columns rebuilds a default name only until
 * the name has been edited. After the dialog closes, isOK tells whether a valid OK was accepted,
 * and getSelectedDates returns null otherwise.
 */
package com.pribelor.analyzer.panels;

import com.pribelor.analyzer.Embedded;
import com.pribelor.analyzer.data.RealTimeData;
import com.pribelor.analyzer.data.RealTimeStatsInterface;
import com.pribelor.analyzer.data.TestProtocolRegistry;
import com.pribelor.analyzer.panels.controls.CheckBoxList;
import com.pribelor.analyzer.panels.controls.CheckBoxListItem;
import com.pribelor.analyzer.panels.graphs.trending.RealtimeColumnDescriptor;
import com.pribelor.analyzer.tree.ContainerInterface;
import com.pribelor.analyzer.tree.DocumentList;
import com.pribelor.analyzer.tree.ResultDocument;
import com.pribelor.analyzer.tree.Trendable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class ChooseTrendSettings extends JDialog implements ActionListener, DocumentListener
{
/**
 * Constants.
 */
 private static final String TITLE   = "Configure Realtime Trending Graph";
 private static final int    WIDTH   = 800;
 private static final int    HEIGHT  = 600;

/**
 * Test document referenced by this chart.
 */
 private Trendable   mTrendable  = null;

/**
 * OK Button.
 */
 private JButton     mOKButton   = new JButton( "OK" );

/**
 * Cancel Button.
 */
 private JButton     mCancelButton   = new JButton( "Cancel" );

/**
 * Displays name of trend graph.
 */
 private JTextField  mNameField  = new JTextField();

/**
 * Set to true when OK is chosen.
 */
 private boolean    mOKChose = false;

/**
 * Document dates selection.
 */
 private Vector    mTestDateList   = new Vector();

/**
 * Y axis selection.
 */
 private Vector    mYAxisList      = new Vector();

/**
 * Set to true when name is manually set, turned off when columns are selected.
 */
 private boolean    mNameDirty = false;

/**
 * Constructor.
 */
 public ChooseTrendSettings( Frame pFrame, Trendable pTrendable )
 {
  // Passing true makes the dialog modal, so it blocks input to the other windows of pFrame while
  // it is shown.
  super( pFrame, TITLE, true );
  mTrendable = pTrendable;
  try
  {
   // Layout
   getContentPane().setLayout( new BorderLayout() );
   JPanel aNorthPnl = new JPanel();
    aNorthPnl.add( new JLabel( "Name:" ) );
    mNameField.setColumns( 30 );
    aNorthPnl.add( mNameField );
    // The listener is added before any call to setName, so programmatic text changes also reach
    // insertUpdate/removeUpdate and mark the name dirty.
    mNameField.getDocument().addDocumentListener( this );
   getContentPane().add( aNorthPnl, BorderLayout.NORTH );

   mOKButton.addActionListener( this );
   mCancelButton.addActionListener( this );
   JPanel aSouthPnl = new JPanel();
    aSouthPnl.add( mOKButton, null );
    aSouthPnl.add( mCancelButton, null );
   getContentPane().add( aSouthPnl, BorderLayout.SOUTH );
    
   // Center Panel
   JTabbedPane aPanel = initDocumentTypeTabs();
   getContentPane().add( aPanel, BorderLayout.CENTER );   
   setSize( new Dimension( WIDTH, HEIGHT ) );
   // pack() resizes the window to its layout's preferred size, so it replaces the 800x600 size set
   // just before.
   pack();
   Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
   // Centres the dialog horizontally and puts a third of the free vertical space above it; e.g. a
   // 1920x1080 screen and an 800x600 dialog give x = 960-400 = 560 and y = (1080-600)/3 = 160.
   setLocation( screenSize.width / 2 - getWidth() / 2, (screenSize.height - getHeight()) / 3 );
  }
  catch ( Exception e ) { e.printStackTrace(); }
 }


//=======================================================================
//	METHODS
//=======================================================================

/**
 * Creates a tab for each device that has realtime data.
 */
 protected JTabbedPane initDocumentTypeTabs()
 {
  JTabbedPane aPanel = new JTabbedPane();
  // Passing -1 asks for the trendable documents without a specific file type; the tabs are then
  // filtered by device name.
  ArrayList<ResultDocument> aDocs = mTrendable.getTrendableDocuments(-1);
  for ( ResultDocument aDoc : aDocs )
  {
   List aDataList = aDoc.getAllDataWithType("RealTimeData");
   int aFN = aDoc.getFileType();
   String aName = aDoc.getDeviceName();
   // Documents with no RealTimeData are skipped. A device name that already has a tab is skipped
   // as well, so only the first document seen for each device builds that tab.
   if ( aDataList != null && aDataList.size() > 0 && aPanel.indexOfTab( aName ) == -1 )
   {
    // The data list is built from every document of this file type, but the column list uses only
    // this document's data list.
    CheckBoxList aList1 = initTestDateList( aFN );
    mTestDateList.add(aList1);
    CheckBoxList aList2 = createYAxisList( aFN, aDataList );
    mYAxisList.add( aList2 );
    JSplitPane aCenterPane = new JSplitPane();
    aCenterPane.setDividerSize( 9 );
    aCenterPane.setOneTouchExpandable( true );
    aCenterPane.add( new JScrollPane(aList1), JSplitPane.LEFT );
    aCenterPane.add( new JScrollPane(aList2), JSplitPane.RIGHT );
    aPanel.addTab( aName, aCenterPane );
   }
  }
  return aPanel;
 }

//==========================================================================

/**
 * Create a list of test dates from which to choose.
 */
 protected CheckBoxList initTestDateList( int pTT )
 {
  Vector aItems = new Vector();
  ArrayList<ResultDocument> aDocs = mTrendable.getTrendableDocuments(pTT);
  for ( ResultDocument aDoc : aDocs )
  {
   // Each RealTimeData becomes a checked item, followed by its child statistics as unchecked
   // items. For example, one data set with two children gives three rows: the parent (checked) and
   // two rows indented by two spaces (unchecked).
   List aList = aDoc.getAllDataWithType( "RealTimeData" );
   if ( aList != null && aList.size() > 0 )
   {
    for ( RealTimeData aData : (List<RealTimeData>) aList )
    {
     String aName = aDoc.toString();
     if ( mTrendable instanceof DocumentList ) aName = aDoc.getDocumentName() + " - " + aDoc.getDisplayName();
     // The data's own text is appended only when the document holds more than one RealTimeData, so
     // that rows from the same document stay distinguishable.
     if ( aList.size() > 1 ) aName += " " + aData.toString();
     CheckBoxListItem aItem = new CheckBoxListItem( aName, aData );
     aItem.setSelected( true );
     aItems.add( aItem );
     ContainerInterface aCont = aData;
     if ( !aCont.isLeaf() )
     {
      for ( int i1=0; i1<aCont.getChildCount(); i1++ )
      {
       // Each child is cast to RealTimeStatsInterface, so a child of any other type would throw
       // ClassCastException here.
       RealTimeStatsInterface aData2 = (RealTimeStatsInterface) aCont.getChildAt( i1 );
       String aName2 = "  " + aName + " - " + aData2.toString();
       CheckBoxListItem aItem2 = new CheckBoxListItem( aName2, aData2 );
       aItem2.setSelected(false);
       aItems.add( aItem2 );
      }
     }
    }
   }
  }
  CheckBoxList aList =  new CheckBoxList( aItems );
  aList.setSelectedIndex( 0 );
  return aList;
 }

//====================================================

/**
 * Set the name, used for editing a chart.
 */
 public void setName( String pName )
 {
  mNameField.setText( pName );
  mNameDirty = true;
 }

/**
 * return the current name.
 */
 public String getName()
 {
  return mNameField.getText();
 }

//====================================================

/**
 * @return the data of the checked dates in all tabs, or null if OK was not chosen.
 */
 public Vector getSelectedDates()
 {
  // Returning null instead of an empty Vector lets callers tell a cancel apart from an OK with
  // nothing checked.
  if ( mOKChose )
  {
   Vector aVec2 = new Vector();
   // Results are concatenated in tab order, with each tab's checked items in list order.
   for ( Object anObj : mTestDateList )
   {
    CheckBoxList aList = (CheckBoxList) anObj;
    Vector aItems = aList.getCheckedItems();
    for ( int i=0; i<aItems.size(); i++ ) 
    {
     aVec2.add( ((CheckBoxListItem) aItems.get(i)).getData() );
    }
   }
   return aVec2;
  }
  else return null;
 }

/**
 * Check the given data in the dates lists of all tabs.
 */
 public void setSelectedDates( Vector pDates )
 {
  // Each tab's list is cleared and then asked to check every entry of pDates, so an entry is
  // checked in whichever tab holds a matching item.
  for ( Object anObj : mTestDateList )
  {
   CheckBoxList aList = (CheckBoxList) anObj;
   aList.uncheckAllItems();
   for ( int i=0; i<pDates.size(); i++ )
   {
    aList.checkItemWithData( pDates.get(i) );
   }
  }
 }

//====================================================

/**
 * Set up y-axis field items.
 * Adds listeners.
 */
 protected CheckBoxList createYAxisList( int pFN, List pDataList )
 {
  // The map keys items by column name, so a column that appears in several data sets of one tab is
  // listed only once.
  Map aMap = new HashMap();
  Vector aItems = new Vector();
  if ( pDataList != null && pDataList.size() > 0 )
  {
   int aCount = 1;
   for ( Object anObj : pDataList )
   {
    RealTimeStatsInterface aData = (RealTimeStatsInterface) anObj;
    // Column 0 is skipped; only columns from index 1 upward are offered.
    for ( int i=1; i<aData.getColumnCount(); i++ )
    {
     String aName = aData.getColumnName(i);
     // Avoid adding duplicate columns
     CheckBoxListItem aObj = (CheckBoxListItem) aMap.get( aName );
     if ( aObj == null )
     {
      // aCount numbers the distinct names from 1 in the order they are first seen, and it restarts
      // for each tab. For example, data A with columns [_, CPU, Mem] and data B with [_, Mem, Net]
      // give CPU=1, Mem=2, Net=3.
      RealtimeColumnDescriptor aItem = new RealtimeColumnDescriptor( aName, aCount++, pFN );
      aObj = new CheckBoxListItem( aName, aItem );
      // A protocol is looked up only for AVALANCHE_FILE. Other descriptors carry none.
      if ( pFN == ResultDocument.AVALANCHE_FILE ) 
      {
       // The protocol lookup uses i, the column's position inside this data set, not the
       // descriptor's running index aCount.
       aItem.setProtocol( TestProtocolRegistry.getProtocolForRealtimeColumn( i, aData ) );
      }
      aItems.add( aObj );
      aMap.put( aName, aObj );
     }
    }
   }
  }
  CheckBoxList aList =  new CheckBoxList( aItems );
  aList.setSelectedIndex( 0 );
  // Each column list gets its own listener, but doCheck builds the name from the checked columns
  // of all tabs.
  CheckBoxListListener aListener = new CheckBoxListListener(aList);
  aList.addMouseListener( aListener );
  aList.addKeyListener( aListener );
  return aList;
 }

/**
 * @return descriptors of the checked y-axis columns in all tabs.
 */
 public List getSelectedColumns()
 {
  ArrayList aRet = new ArrayList();
  for ( Object anObj : mYAxisList )
  {
   CheckBoxList aList = (CheckBoxList) anObj;
   Vector aItems = aList.getCheckedItems();
   for ( int i=0; i<aItems.size(); i++ )
   {
    aRet.add( ((CheckBoxListItem) aItems.get(i)).getData() );
   }
  }
  return aRet;
 }

/**
 * Set items checked in y-axis list.
 */
 public void setSelectedColumns( List pSelColumns )
 {
  for ( Object anObj : mYAxisList )
  {
   CheckBoxList aList = (CheckBoxList) anObj;
   // Every column list is cleared first, so columns that are not named in pSelColumns end up
   // unchecked.
   aList.uncheckAllItems();
   // check it but match index
   ListModel aModel = aList.getModel();
   int aNI = aModel.getSize();
   for (int i=0; i<aNI; i++)
   {
    CheckBoxListItem anItem = (CheckBoxListItem) aModel.getElementAt(i);
    RealtimeColumnDescriptor aData = (RealtimeColumnDescriptor) anItem.getData();
    // Match on column index and file type
    int aCI = aData.getIndex();
    int aFN = aData.getFileType();
    for ( int i1=0; i1<pSelColumns.size(); i1++ ) 
    {
     RealtimeColumnDescriptor aData1 = (RealtimeColumnDescriptor) pSelColumns.get(i1);
     int aCI1 = aData1.getIndex();
     int aFN1 = aData1.getFileType();
     if ( aCI == aCI1 && aFN == aFN1 ) anItem.setSelected(true);
    }
   }
  }
 }

/**
 * Converts selected columns to column names.
 */
 public String[] getSelectedColumnNames()
 {
  // The names come back in the same order as getSelectedColumns returns them: by tab, then by list
  // position.
  List aList = getSelectedColumns();
  int aNI = aList.size();
  String[] aNames = new String[ aNI ];
  for ( int i=0; i<aNI; i++ )
  {
   aNames[i] = ((RealtimeColumnDescriptor) aList.get(i)).getName();
  }
  return aNames;
 }

//================================================================================

/**
 * @return true if user chose ok.
 */
 public boolean isOK()
 {
  return mOKChose;
 }

//================================================================================

/**
 * responds to buttons.
 */
  
 public void actionPerformed(ActionEvent e) 
 {
  if ( e.getSource() == mOKButton )
  {
   // An empty name, or one longer than 50 characters, shows a warning and leaves the dialog open
   // with mOKChose unchanged.
   if ( getName().length() == 0 ) 
   {
    JOptionPane.showMessageDialog( Embedded.getParentFrame(), "A name must be specified", "Invalid Name", JOptionPane.WARNING_MESSAGE );
   }
   else if ( getName().length() > 50 ) 
   {
    JOptionPane.showMessageDialog( Embedded.getParentFrame(), "Name cannot exceed 50 characters", "Invalid Name", JOptionPane.WARNING_MESSAGE );
   }
   else
   {
    mOKChose = true;
    dispose();
   }
  }
  else if ( e.getSource() == mCancelButton )
  {
   mOKChose = false;
   dispose();
  }
 }

/**
 * Sets NameDirty flag to true.
 */
 public void insertUpdate(DocumentEvent e) { mNameDirty = true; }
 /**
  * Every edit marks the name dirty, including the setText done by setName.
  */
 public void removeUpdate(DocumentEvent e) { mNameDirty = true; }
 public void changedUpdate(DocumentEvent e) { mNameDirty = true; }  

//================================================================================

/**
 * On list click, create default name from list of column names.
 */
 class CheckBoxListListener implements MouseListener, KeyListener
 {
  protected CheckBoxList mList = null;
  public CheckBoxListListener( CheckBoxList pList ) { mList = pList; }
  public void mouseClicked(MouseEvent e) { doCheck(); }    
  public void mousePressed(MouseEvent e) { }
  public void mouseReleased(MouseEvent e) { }
  public void mouseEntered(MouseEvent e) { }
  public void mouseExited(MouseEvent e) { }
  /**
   * A space-bar press is handled the same way as a mouse click.
   */
  public void keyPressed(KeyEvent e) { if ( e.getKeyChar() == ' ' ) doCheck(); }
  public void keyTyped(KeyEvent e) { }
  public void keyReleased(KeyEvent e) { }
  protected void doCheck()
  {
   if ( !mNameDirty )
   {
    String[] aItems = getSelectedColumnNames();
    StringBuffer aBuf = new StringBuffer();
    for (int i=0; i<aItems.length; i++)
    {
     // Only the text before the first space of each column name is used. For example, "CPU Load %"
     // and "Mem" give "CPU + Mem".
     int i1 = aItems[i].indexOf(' ');
     if ( i1 == -1 ) aBuf.append( aItems[i] );
     else aBuf.append( aItems[i].substring(0,i1) );
     if ( i != aItems.length-1 ) aBuf.append( " + " );
    }
    // Truncating to 50 characters keeps the generated name within the length that the OK button
    // accepts.
    if ( aBuf.length() > 50 ) aBuf.setLength(50);
    setName( aBuf.toString() );
    // setName and the document events both set mNameDirty to true, so it is reset here so that
    // later column clicks keep regenerating the name.
    mNameDirty = false;
   }
  }
 }
}
