package com.pribelor.analyzer.panels;

import com.pribelor.analyzer.Embedded;
import com.pribelor.analyzer.data.NameValuePairData;
import com.pribelor.analyzer.data.ProtocolSummaryData;
import com.pribelor.analyzer.panels.controls.CheckBoxList;
import com.pribelor.analyzer.panels.controls.CheckBoxListItem;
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
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Modal dialog for a summary trend graph: name, optional graph type, documents on the left and
 * summary fields on the right. isOK and getSelectedDates only report a selection after OK passes
 * the name checks.
 */
public class ChooseSummaryTrendSettings extends JDialog implements ActionListener, DocumentListener
{
/**
 * Constants for types.
 */
 public static final int LINE_GRAPH            = 0;
 public static final int VERTICAL_BAR_GRAPH    = 1;
 public static final int HORIZONTAL_BAR_GRAPH  = 2;

 /**
  * getGraphType returns the combo index, so this order must stay in step with LINE_GRAPH,
  * VERTICAL_BAR_GRAPH and HORIZONTAL_BAR_GRAPH.
  */
 public static final String[] GRAPH_TYPES = { "Line", "Vertical Bar", "Horizontal Bar" };

/**
 * Constants.
 */
 private static final String TITLE   = "Configure Summary Trending Graph";
 private static final int    WIDTH   = 500;
 private static final int    HEIGHT  = 300;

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
 private CheckBoxList    mTestDateList   = null;

/**
 * Y axis selection.
 */
 private CheckBoxList    mYAxisList      = null;

/**
 * Set to true when name is manually set, turned off when summary fields are selected.
 */
 private boolean    mNameDirty = false;

/**
 * Allows the user to choose the type of chart.
 */
 protected boolean      mShowTypes  = true;

 /**
  * A non-empty JComboBox starts on index 0, so the type is LINE_GRAPH unless it is changed. When
  * mShowTypes is false the combo is never added, but it still answers getGraphType.
  */
 protected JComboBox    mGraphType  = new JComboBox( GRAPH_TYPES );

/**
 * Constructor.
 */
 public ChooseSummaryTrendSettings( Frame pFrame, Trendable pTrendable, boolean pShowGraphTypes )
 {
  super( pFrame, TITLE, true );
  mShowTypes = pShowGraphTypes;
  mTrendable = pTrendable;
  try
  {
   // Layout
   getContentPane().setLayout( new BorderLayout() );
   JPanel aNorthPnl = new JPanel();
    aNorthPnl.add( new JLabel( "Name:" ) );
    mNameField.setColumns( 30 );
    aNorthPnl.add( mNameField );
    mNameField.getDocument().addDocumentListener( this );
    if ( mShowTypes ) aNorthPnl.add( mGraphType );
   getContentPane().add( aNorthPnl, BorderLayout.NORTH );

   mOKButton.addActionListener( this );
   mCancelButton.addActionListener( this );
   JPanel aSouthPnl = new JPanel();
    aSouthPnl.add( mOKButton, null );
    aSouthPnl.add( mCancelButton, null );
   getContentPane().add( aSouthPnl, BorderLayout.SOUTH );
    
   // Center Panel
   JSplitPane aCenterPane = new JSplitPane();
   aCenterPane.setDividerSize( 9 );
   aCenterPane.setOneTouchExpandable( true );
    // The date list asks getTrendableDocuments for AVALANCHE_FILE, while the field list asks for -1,
    // so the two lists can be built from different document sets.
    aCenterPane.add( new JScrollPane( initTestDateList(ResultDocument.AVALANCHE_FILE) ), JSplitPane.LEFT  );
    aCenterPane.add( new JScrollPane( createYAxisList() ), JSplitPane.RIGHT );
   getContentPane().add( aCenterPane, BorderLayout.CENTER );
   setSize( new Dimension( WIDTH, HEIGHT ) );
   Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
   // Centers the dialog horizontally and puts a third of the spare height above it. For example,
   // on 1920x1080 a 500x300 dialog lands at (710, 260).
   setLocation( screenSize.width / 2 - getWidth() / 2, (screenSize.height - getHeight()) / 3 );
  }
  catch ( Exception e ) { e.printStackTrace(); }
 }


//=======================================================================
//	METHODS
//=======================================================================

/**
 * Set the name, used for editing a chart.
 */
 public void setName( String pName )
 {
  mNameField.setText( pName );
  // Marks the name as user-set so that checking fields stops rebuilding it. The document listener
  // also sets the flag when the text changes.
  mNameDirty = true;
 }

/**
 * return the current name.
 */
 public String getName()
 {
  return mNameField.getText();
 }

/**
 * Return the current type specified in mGraphType.
 * Used to specify the type.
 */
 public int getGraphType()
 {
  return mGraphType.getSelectedIndex();
 }

/**
 * @param pType 0 for line, 1 for vertical, 2 for horizontal bars.
 * Used to specify the type.
 */
 public void setGraphType( int pType )
 {
  // JComboBox throws IllegalArgumentException for an index outside -1 to 2.
  mGraphType.setSelectedIndex( pType );
 }

/**
 * Create a list of test dates from which to choose.
 */
 protected CheckBoxList initTestDateList(int pFileType)
 {
  Vector aItems = new Vector();
  ArrayList<ResultDocument> aDocs = mTrendable.getTrendableDocuments(pFileType);
  for ( ResultDocument aDoc : aDocs )
  {
   String aName = aDoc.toString();
   // Inside a DocumentList, rows show the document name and the display name instead of toString.
   if ( mTrendable instanceof DocumentList ) aName = aDoc.getDocumentName() + " - " + aDoc.getDisplayName();
   CheckBoxListItem aItem = new CheckBoxListItem( aName, aDoc );
   // Every date starts checked, so an untouched dialog trends all documents.
   aItem.setSelected( true );
   aItems.add( aItem );
  }
  mTestDateList =  new CheckBoxList( aItems );
  mTestDateList.setSelectedIndex( 0 );
  return mTestDateList;
 }

/**
 * @return the documents of the checked dates, or null if OK was not chosen.
 */
 public Vector getSelectedDates()
 {
  // A null result means Cancel or a window close. An empty Vector means OK with nothing checked.
  if ( mOKChose )
  {
   Vector aItems = mTestDateList.getCheckedItems();
   Vector aRet = new Vector();
   // Returns the ResultDocument objects attached as item data when the list was built.
   for ( int i=0; i<aItems.size(); i++ ) aRet.add( ((CheckBoxListItem) aItems.get(i)).getData() );
   return aRet;
  }
  else return null;
 }

/**
 * Check the given documents in the dates list.
 */
 public void setSelectedDates( Vector pDates )
 {
  mTestDateList.uncheckAllItems();
  for ( int i=0; i<pDates.size(); i++ )
  {
   mTestDateList.checkItemWithData( pDates.get(i)  );
  }
 }

//====================================================

/**
 * Set up y-axis field items from the first document.
 * Adds listeners.
 */
 public CheckBoxList createYAxisList()
 {
  Vector aItems = new Vector();
  // Field names come only from the first document. On an empty document list the y-axis list is
  // empty.
  ArrayList<ResultDocument> aDocs = mTrendable.getTrendableDocuments(-1);
  if ( aDocs.size() > 0 )
  {
    ResultDocument aDoc = aDocs.get(0);
    for ( Iterator aDocIter = aDoc.iterator(); aDocIter.hasNext(); ) // for each datum
    {
     Object aObj = aDocIter.next();
     if ( aObj instanceof ProtocolSummaryData ) // if we find the protocol summary data, work from there
     {
      ProtocolSummaryData aData = (ProtocolSummaryData) aObj;
      // Summary data without an iterator contributes no fields.
      if ( aData.iterator() == null ) continue;
      for ( Iterator anIter = aData.iterator(); anIter.hasNext(); ) // for each element type of the datum 
      {
       NameValuePairData aField = (NameValuePairData) anIter.next();
       String aName = aField.getName();
       // The item data is the field name String, and getSelectedSummaryItems casts it back to
       // String.
       aItems.add( new CheckBoxListItem( aName, aField.getName() ) );
      }
     }
    }
  }
  mYAxisList =  new CheckBoxList( aItems );
  // initialize to the first y-axis element
  mYAxisList.setSelectedIndex( 0 );
  // Only the y-axis list drives the default name. Date clicks leave the name alone.
  CheckBoxListListener aY2Listener = new CheckBoxListListener(mYAxisList);
  mYAxisList.addMouseListener( aY2Listener );
  mYAxisList.addKeyListener( aY2Listener );
  return mYAxisList;
 }

/**
 * @return names of the checked y-axis summary fields.
 */
 public String[] getSelectedSummaryItems()
 {
  Vector aItems = mYAxisList.getCheckedItems();
  String[] aArray = new String[ aItems.size() ];
  for ( int i=0; i<aItems.size(); i++ )
  {
   aArray[i] = (String) ((CheckBoxListItem) aItems.get(i)).getData();
  }
  return aArray;
 }

/**
 * Set items checked in y-axis list.
 */
 public void setSelectedSummaryItems( String[] pVector )
 {
  mYAxisList.uncheckAllItems();
  for ( int i=0; i<pVector.length; i++ )
  {
   mYAxisList.checkItemWithData( pVector[i] );
  }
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
   // A name must be 1 to 50 characters. On failure the dialog stays open and mOKChose stays false.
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
  public void keyPressed(KeyEvent e) { if ( e.getKeyChar() == ' ' ) doCheck(); }
  public void keyTyped(KeyEvent e) { }
  public void keyReleased(KeyEvent e) { }
  protected void doCheck()
  {
   // Once the name is edited by hand, nothing but this method clears mNameDirty, so automatic
   // naming stays off for the life of the dialog.
   if ( !mNameDirty )
   {
    String[] aItems = getSelectedSummaryItems();
    StringBuffer aBuf = new StringBuffer();
    for (int i=0; i<aItems.length; i++)
    {
     // Uses the first word of each checked field, joined by " + ". For example, "Peak Flow" and
     // "Mean Pressure" become "Peak + Mean".
     int i1 = aItems[i].indexOf(' ');
     if ( i1 == -1 ) aBuf.append( aItems[i] );
     else aBuf.append( aItems[i].substring(0,i1) );
     if ( i != aItems.length-1 ) aBuf.append( " + " );
    }
    // Truncates so the generated name always passes the 50-character check on OK.
    if ( aBuf.length() > 50 ) aBuf.setLength(50);
    setName( aBuf.toString() );
    // setName and the document listener both set the flag. Clearing it afterwards keeps later
    // clicks regenerating the name, so this line must stay after setName.
    mNameDirty = false;
   }
  }
 }
}
