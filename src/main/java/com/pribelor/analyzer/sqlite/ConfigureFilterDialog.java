/*
 * Runs a Swing dialog that builds an SqlFilter one table column at a time. Picking a column in the
 * left list first writes the controls' state for the previous column into mSqlFilter through
 * flushData. It then shows either a checkbox list of the column's distinct values or a numeric
 * range panel prefilled with its min and max, and restores any stored condition for the new column
 * through loadData. mLastColumnIndex links these steps, and isColumnNumerical also sets the
 * numerical flag on the filter that both steps read. Update SQL renders the filter against the
 * base query, OK either keeps a hand-edited query or flushes the shown column, and Filter Options
 * hands the filter to a column-relations dialog; callers then read wasConfirmed and getFilter.
 */
package com.pribelor.analyzer.sqlite;

import com.pribelor.analyzer.help.HelpAction;
import com.pribelor.analyzer.help.STCResultsViewerHelpMap;
import com.pribelor.analyzer.panels.controls.CheckBoxList;
import com.pribelor.analyzer.panels.controls.CheckBoxListItem;
import com.pribelor.analyzer.sqlite.filter.SqlFilter;
import com.pribelor.analyzer.sqlite.filter.SqlFilterItem;
import com.pribelor.analyzer.sqlite.filter.SqlNumericalFilter;
import com.pribelor.analyzer.sqlite.filter.SqlTextualFilter;
import com.pribelor.analyzer.utilities.ObjectCloner;
import com.jalririx.tc.core.log.Log;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

/**
 * Acts as its own listener for every button, every radio button, the From Query box and the column
 * list's selection, so actionPerformed and valueChanged dispatch on the event source.
 */
public class ConfigureFilterDialog extends JDialog implements ActionListener, ListSelectionListener
{
    public static final String NUMERICAL_PANEL = "numerical";
    public static final String TEXTUAL_PANEL = "textual";
    /**
     * Pattern used by getColumnMinMax to round each value to at most 14 fraction digits; it has no
     * grouping separator, so the formatted text parses back with Double.parseDouble.
     */
    private final transient String NUMBER_FORMAT = "###############.##############";
    
    /**
     * These labels double as radio-button texts and as the type strings passed to addTypeOfFilter;
     * EQUAL and NOT_EQUAL are shared by the textual and numerical groups, so a stored type alone
     * does not tell which group set it.
     */
    public static final String GREATER = "GREATER THAN";
    public static final String GREATER_EQUAL = "GREATER THAN EQUAL TO";
    
    public static final String LESS = "LESS THAN";
    public static final String LESS_EQUAL = "LESS THAN EQUAL TO";
    public static final String EQUAL = "EQUAL TO";
    public static final String NOT_EQUAL = "NOT EQUAL TO";
    public static final String BETWEEN = "BETWEEN";
    
    SelectionTable mTargetTable = null;
    String mQuery = null;
    JList   mColumnList = null;
    JButton mUpdateButton = new JButton("Update SQL");
    JButton mOKButton = new JButton("OK");
    JButton mCancelButton = new JButton("Cancel");
    JButton mHelpButton = null;
    JButton btnNext = new JButton("Filter Options...");
    /**
     * Set true only by OK or by a confirmed relations dialog; Cancel, an unconfirmed relations
     * dialog or closing the window leaves it false.
     */
    boolean mConfirmed = false;
    /**
     * Set by flushData when a numeric field fails to parse; OK reads it to keep the dialog open.
     */
    boolean mFlushFailed = false;
    
    JRadioButton btnTextEqual = new JRadioButton(EQUAL);
    JRadioButton btnNot = new JRadioButton(NOT_EQUAL);
    
    JRadioButton btnGreater = new JRadioButton(GREATER);
    JRadioButton btnGreaterEqual = new JRadioButton(GREATER_EQUAL);
    JRadioButton btnLess = new JRadioButton(LESS);
    JRadioButton btnLessEqual = new JRadioButton(LESS_EQUAL);
    JRadioButton btnEqual = new JRadioButton(EQUAL);
    JRadioButton btnBetween = new JRadioButton(BETWEEN);
    JRadioButton btnNotEqual = new JRadioButton(NOT_EQUAL);
    JLabel fromLabel = new JLabel("From");
    JLabel lblGreater = new JLabel("Greater Than");
    JLabel lblGreaterEqual = new JLabel("Greater Than and Equal To");
    JLabel lblLess = new JLabel("Less Than");
    JLabel lblLessEqual = new JLabel("Less Than and Equal To");
    JLabel lblEqual = new JLabel("Equal To");
    JLabel lblNotEqual = new JLabel("Not Equal To");
    JLabel toLabel = new JLabel("To");
    JPanel mTextualPanel = null;
    CheckBoxList mTextualValues = null;
    JComponent mNumericalPanel = null;
    /**
     * Marks whether the numerical range is applied: flushData stores the column's range only while
     * this is checked and removes it otherwise.
     */
    JCheckBox mSelected = new JCheckBox("Selected");
    /**
     * When checked and the query area is not empty, OK takes the query area's text as the filter's
     * user query instead of flushing the controls.
     */
    JCheckBox fromQuery = new JCheckBox("From Query");
    JTextField mFromField = new JTextField(15);
    JTextField mToField = new JTextField(15);
    
    JPanel mFilterPanels = null;
    CardLayout mCards = new CardLayout();
    
    JTextArea mQueryArea = new JTextArea(4, 40);
    
    SqlFilter mSqlFilter = new SqlFilter();
    
    /**
     * Index in mColumnList of the column whose state the controls currently show; -1 until a
     * column is first picked, which makes flushData and loadData return at once.
     */
    int mLastColumnIndex = -1;
    /**
     * Written by getRowCount as a side result and read by its callers right after it returns.
     */
    boolean bIsResultTableModelEmpty = false; //it is true, if resultTableModel is null
    
    /**
     * Optional model of query results; when present, value lists and min/max come from it, while
     * column names and column types always come from the target table's model.
     */
    TableResultTableModel resultTableModel = null;
    /**
     * Builds the whole UI in initLayout before sizing, so the column list and both filter cards
     * exist before any call to setFilter or loadData.
     */
    public ConfigureFilterDialog(Frame owner, String title, boolean modal,
        SelectionTable targetTable, String query, TableResultTableModel resultTableModel)
    {
        super(owner, title, modal);
        mTargetTable = targetTable;
        mQuery = query;
        this.resultTableModel = resultTableModel;
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        initLayout();
        setSize(500, 350);
        setLocationRelativeTo((Component)this);
    }
    
    public ConfigureFilterDialog(SelectionTable targetTable, String query)
    {
        // Opens modal on Swing's shared hidden owner frame without a result model, so rows and
        // values come from the target table's model.
        this((Frame)null, "Configure Filter", true, targetTable, query, null);
    }
    
    /**
     * Column names are taken in model order, so a list index equals the model column index that
     * isColumnNumerical, getUniqueTextualItems and getColumnMinMax receive.
     */
    protected void initLayout()
    {
        getContentPane().setLayout(new BorderLayout());
        
        TableModel model = getTableModel();
        
        int n = model.getColumnCount();
        String[] names = new String[n];
        for(int i=0; i<n; ++i)
        {
            names[i] = model.getColumnName(i);
        }
        mQueryArea.setEditable(false);
        mQueryArea.setLineWrap(true);
        mQueryArea.setWrapStyleWord(true);
        mColumnList = new JList(names);
        mColumnList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        JScrollPane pane = new JScrollPane(mColumnList);
        Box west = Box.createVerticalBox();
        west.add(new JLabel("Filter On"));
        west.add(Box.createVerticalStrut(3));
        west.add(pane);
        west.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 10));
        
        mHelpButton = new JButton(new HelpAction(STCResultsViewerHelpMap.CREATE_GRAPH));
        Box buttons = Box.createHorizontalBox();
        buttons.setBorder(BorderFactory.createEmptyBorder(10, 5, 5, 5));
        buttons.add(Box.createHorizontalGlue());
        buttons.add(mHelpButton);
        buttons.add(Box.createHorizontalStrut(10));
        buttons.add(mUpdateButton);
        buttons.add(Box.createHorizontalStrut(10));
        buttons.add(mOKButton);
        buttons.add(Box.createHorizontalStrut(10));
        buttons.add(mCancelButton);
        buttons.add(Box.createHorizontalStrut(10));
        buttons.add(btnNext);
        btnNext.setToolTipText("Configure Column Relations");
        
        // The textual card is added first, so CardLayout shows it until a numerical column is
        // selected.
        mFilterPanels = new JPanel(mCards);
        mFilterPanels.add(composeTextualPanel(), TEXTUAL_PANEL);
        mFilterPanels.add(composeNumericalPanel(), NUMERICAL_PANEL);
        mFilterPanels.setBorder(BorderFactory.createEmptyBorder(22, 0, 0, 5));
        
        JPanel south = new JPanel(new BorderLayout());
        south.add(fromQuery, BorderLayout.NORTH);
        south.add(new JScrollPane(mQueryArea), BorderLayout.CENTER);
        south.add(buttons, BorderLayout.SOUTH);
        south.setBorder(BorderFactory.createEmptyBorder(10, 5, 5, 5));
        JPanel overall = new JPanel(new BorderLayout());
        overall.add(west, BorderLayout.WEST);
        overall.add(mFilterPanels, java.awt.BorderLayout.CENTER);
        
        final JSplitPane splitter = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        splitter.setOneTouchExpandable(true);
        splitter.add(overall, JSplitPane.TOP);
        splitter.add(south, JSplitPane.BOTTOM);
        getContentPane().add(splitter, BorderLayout.CENTER);
        
        splitter.setDividerLocation(175);
        mUpdateButton.addActionListener(this);
        mOKButton.addActionListener(this);
        mCancelButton.addActionListener(this);
        btnNext.addActionListener(this);
        fromQuery.addActionListener(this);
        mColumnList.addListSelectionListener(this);
        
        // An empty base query disables the query area and every query-related control; a null
        // query does not match here and leaves them enabled.
        if("".equals(mQuery))
        {
            fromQuery.setEnabled(false);
            mUpdateButton.setEnabled(false);
            mQueryArea.setEnabled(false);
            btnNext.setEnabled(false);
        }
    }
    
    /**
     * Returns null for an empty filter so callers can tell that no condition was set; otherwise it
     * returns the dialog's own mSqlFilter object.
     */
    public SqlFilter getFilter()
    {
        if(mSqlFilter.isEmpty())
            return null;
        return mSqlFilter;
    }
    
    /**
     * A null argument keeps the current filter; otherwise the filter becomes the object
     * ObjectCloner.copy returns. The reload refreshes the controls for the column already shown
     * and does nothing before any column is picked.
     */
    public void setFilter(SqlFilter filter)
    {
        if(filter != null)
            mSqlFilter = (SqlFilter)ObjectCloner.copy(filter);

        loadData(mLastColumnIndex); //reload current column condition state.
    }
    
    /**
     * Only the textual pair is set here; a label other than EQUAL or NOT_EQUAL leaves the
     * selection as it was, and a null label throws NullPointerException.
     */
    public void setButtonToSelected(String filter){
        if(filter.equals(EQUAL))
            btnTextEqual.setSelected(true);
        else if (filter.equals(NOT_EQUAL))
            btnNot.setSelected(true);        
    }
    
    /**
     * Returns null when neither textual button is selected; flushData stores the result as the
     * textual filter's type.
     */
    public String getSelectedButtonLabelForTextual(){
        String btnText = null;
        if(btnTextEqual.isSelected())
            btnText = btnTextEqual.getText();
        else if(btnNot.isSelected())
            btnText = btnNot.getText();
        return btnText;
    }
    
    /**
     * Checks Between first, then the others, returning the text of the first selected button or
     * null; the seven share one ButtonGroup, so at most one is selected.
     */
    public String getSelectedButtonLabelForNumerical(){
        String btnText = null;
        if(btnBetween.isSelected())
            btnText = btnBetween.getText();
        else if(btnGreater.isSelected())
            btnText = btnGreater.getText();
        else if(btnGreaterEqual.isSelected())
            btnText = btnGreaterEqual.getText();
        else if(btnLess.isSelected())
            btnText = btnLess.getText();
        else if(btnLessEqual.isSelected())
            btnText = btnLessEqual.getText();
        else if(btnEqual.isSelected())
            btnText = btnEqual.getText();
        else if(btnNotEqual.isSelected())
            btnText = btnNotEqual.getText();

        return btnText;
    }
    
    /**
     * Hides every operator label and both fields, then shows only what the operator needs: Between
     * shows From, To and both fields; Greater, Greater-or-equal, Equal and Not-equal show their
     * label and the From field; Less and Less-or-equal show their label and the To field. The
     * matching radio button is also selected, so a stored type string can drive both. An unmatched
     * or null label leaves every label and field hidden.
     */
    public void setPanelLayoutForSelectedButton(String selectedButton)
    {
        fromLabel.setVisible(false);
        toLabel.setVisible(false);
        lblGreater.setVisible(false);
        lblGreaterEqual.setVisible(false);
        lblLessEqual.setVisible(false);
        lblLess.setVisible(false);
        lblEqual.setVisible(false);
        lblNotEqual.setVisible(false);
        
        mFromField.setVisible(false);
        mToField.setVisible(false);
        
        if(btnBetween.getText().equals(selectedButton))
        {                 
            fromLabel.setVisible(true);
            toLabel.setVisible(true);
            
            mFromField.setVisible(true);            
            mToField.setVisible(true);
            
            btnBetween.setSelected(true);
        }
        else if(btnGreater.getText().equals(selectedButton))
        {
            lblGreater.setVisible(true);
            mFromField.setVisible(true);
            
            btnGreater.setSelected(true);
        }
        else if(btnGreaterEqual.getText().equals(selectedButton))
        {
            lblGreaterEqual.setVisible(true);
            mFromField.setVisible(true);
            
            btnGreaterEqual.setSelected(true);
        }
        else if(btnLess.getText().equals(selectedButton))
        {
            lblLess.setVisible(true);
            mToField.setVisible(true);
            
            btnLess.setSelected(true);
        }
        else if(btnLessEqual.getText().equals(selectedButton))
        {
            lblLessEqual.setVisible(true);
            mToField.setVisible(true);
            
            btnLessEqual.setSelected(true);
        }
        else if(btnEqual.getText().equals(selectedButton))
        {
            lblEqual.setVisible(true);
            mFromField.setVisible(true);
            
            btnEqual.setSelected(true);
        }
        else if(btnNotEqual.getText().equals(selectedButton))
        {
            lblNotEqual.setVisible(true);
            mFromField.setVisible(true);
            
            btnNotEqual.setSelected(true);
        }
    }
    
    /**
     * Resets the Selected box and every checkbox, then restores the column's stored item. It must
     * run after the checkbox list model and numeric fields are set for this column, since it
     * checks items in the current list and overwrites the prefilled From and To.
     */
    protected void loadData(int index)
    {
        if(index == -1)
            return;
        
        Object obj = mColumnList.getModel().getElementAt(index);
        String colName = obj.toString();
        SqlFilterItem item = mSqlFilter.get(colName);
        mSelected.setSelected(false);
        
        mTextualValues.uncheckAllItems();
        
        if(item != null)
        {
            // isColumnNumerical sets the numerical flag whenever it returns true, so this branch
            // is chosen by the column test alone.
            if(isColumnNumerical(index) && mSqlFilter.isNumericalFilter())
            {
                try
                {
                    setNumericalFilter((SqlNumericalFilter)item);
                }
                catch(ClassCastException cce)
                {
                    setTextualFilter((SqlTextualFilter)item);
                    mSqlFilter.setNumericalFilter(true);
                }
            }
            else
            {
                try
                {
                    setTextualFilter((SqlTextualFilter)item);
                }
                catch(ClassCastException cce)
                {
                    // A numerical item under a textual column is loaded into the range fields and
                    // the flag is set to false, so flushData for this column then takes the
                    // textual branch.
                    setNumericalFilter((SqlNumericalFilter)item);
                    mSqlFilter.setNumericalFilter(false);
                }
            }
        }
        else //set default button state.
        {
            // With no stored condition both groups fall back to Equal and Between, and the Between
            // layout shows both fields.
            btnTextEqual.setSelected(true);
            btnBetween.setSelected(true);
            setPanelLayoutForSelectedButton(btnBetween.getText());
        }
    }
    
    /**
     * Checks each stored value in the current checkbox list by matching its data string, then
     * selects the stored operator in the textual group.
     */
    private void setTextualFilter(SqlTextualFilter stf)
    {
        String item = null;
        for(Object o : stf.getItems())
        {
            item = o.toString();
            mTextualValues.checkItemWithData(item);
        }
        setButtonToSelected(stf.getTypeOfFilter(stf.mName));
    }
    
    /**
     * Bounds are written back with Double.toString, so a stored 5 shows as 5.0; Selected is
     * checked since flushData stores a numerical item only while that box is checked.
     */
    private void setNumericalFilter(SqlNumericalFilter snf)
    {
        setPanelLayoutForSelectedButton(snf.getTypeOfFilter(snf.mName));
        mFromField.setText(Double.toString(snf.mFrom));
        mToField.setText(Double.toString(snf.mTo));
        mSelected.setSelected(true);
    }
    
    /**
     * Writes the controls' state for the column at index into mSqlFilter; it runs before switching
     * column, rendering SQL, accepting with OK and opening the relations dialog, so edits to the
     * shown column reach the filter first.
     */
    protected void flushData(int index)
    {
        SqlFilterItem item = null;
        // Cleared before the index check so an earlier failure does not block OK when no column
        // has been picked.
        mFlushFailed = false;
        
        if(index == -1)
            return;
        
        Object obj = mColumnList.getModel().getElementAt(index);
        String colName = obj.toString();
        item = mSqlFilter.get(colName);
        
        if(isColumnNumerical(index) && mSqlFilter.isNumericalFilter())
        {
            if(item == null)
                item = new SqlNumericalFilter();
            
            SqlNumericalFilter snf = null;
            // An existing textual item for this column is replaced by a new numerical one rather
            // than converted.
            try
            {
                snf = (SqlNumericalFilter)item;
            }
            catch(ClassCastException cce)
            {
                snf = new SqlNumericalFilter();
            }
            
            // When the column already has a numerical item, snf is that stored object, so these
            // assignments change it in place.
            snf.mName = colName;
            snf.addTypeOfFilter(getSelectedButtonLabelForNumerical());
            try
            {
                // Both fields must parse even when one is hidden; valueChanged prefills them with
                // the column's min and max. For example From "10" and To "abc" shows the message,
                // sets mFlushFailed and skips both the put and the remove.
                snf.mFrom = Double.parseDouble(mFromField.getText());
                snf.mTo = Double.parseDouble(mToField.getText());
                if(mSelected.isSelected()){
                    mSqlFilter.put(colName, snf);
                }
                else{
                    mSqlFilter.remove(colName);
                }
            }
            catch(NumberFormatException nfe)
            {
                JOptionPane.showMessageDialog(null, "Please enter a valid number.");
                mFlushFailed = true;
            }
            
            mSqlFilter.setNumericalFilter(true);
        }
        else
        {
            if(item == null)
                item = new SqlTextualFilter();
            SqlTextualFilter stFilter = null;
            try
            {
                stFilter = (SqlTextualFilter)item;
            }
            catch (ClassCastException ce)
            {
                stFilter = new SqlTextualFilter();
            }
            // Items are cleared first so the checked values replace rather than extend the list;
            // when stFilter is the stored object this happens in place.
            stFilter.clearItems();
            Vector items = mTextualValues.getCheckedItems();
            // No checked value means no condition on this column, so any stored item is removed.
            if(items == null || items.size() <= 0)
            {
                mSqlFilter.remove(colName);
            }
            else
            {
                stFilter.mName = colName;
                for(Iterator i = items.iterator(); i.hasNext();)
                {
                    CheckBoxListItem lItem = (CheckBoxListItem)i.next();
                    // The item's data string is stored; getUniqueTextualItems makes label and data
                    // the same cell text.
                    stFilter.addItem(lItem.getData().toString());
                }
                stFilter.addTypeOfFilter(getSelectedButtonLabelForTextual());
                mSqlFilter.put(colName, stFilter);
            }
            
            mSqlFilter.setNumericalFilter(false);
        }
    }
    
    /**
     * Equal starts selected, and a ButtonGroup only moves the selection, so one of the pair stays
     * selected from here on.
     */
    protected JPanel composeTextualRadioButtonsGroup(){
        ButtonGroup filterGroup = new ButtonGroup();
        filterGroup.add(btnTextEqual);
        btnTextEqual.addActionListener(this);
        btnTextEqual.setSelected(true);
        filterGroup.add(btnNot);
        btnNot.addActionListener(this);
        
        JPanel radioButtonPanel = new JPanel(new GridLayout());
        radioButtonPanel.add(btnTextEqual);
        radioButtonPanel.add(btnNot);
        return radioButtonPanel;
    }
    
    /**
     * All seven operators share one group with Between preselected, matching the layout loadData
     * sets when no condition is stored; the 4 by 2 grid leaves its eighth cell empty.
     */
    protected JPanel composeNumericalRadioButtonsGroup(){
        ButtonGroup filterGroup = new ButtonGroup();
        filterGroup.add(btnGreater);
        btnGreater.addActionListener(this);
        filterGroup.add(btnGreaterEqual);
        btnGreaterEqual.addActionListener(this);
        
        filterGroup.add(btnLess);
        btnLess.addActionListener(this);
        filterGroup.add(btnLessEqual);
        btnLessEqual.addActionListener(this);
        
        filterGroup.add(btnEqual);
        btnEqual.addActionListener(this);
        filterGroup.add(btnNotEqual);
        btnNotEqual.addActionListener(this);
        
        filterGroup.add(btnBetween);
        btnBetween.addActionListener(this);
        btnBetween.setSelected(true);
        JPanel radioButtonPanel = new JPanel(new GridLayout(4, 2)); 
        radioButtonPanel.add(btnGreater);
        radioButtonPanel.add(btnGreaterEqual);
        
        radioButtonPanel.add(btnLess);
        radioButtonPanel.add(btnLessEqual);
        
        radioButtonPanel.add(btnEqual);
        radioButtonPanel.add(btnBetween);        
        radioButtonPanel.add(btnNotEqual);       
        
        return radioButtonPanel;
    }
    
    protected JComponent composeTextualPanel()
    {
        mTextualPanel = new JPanel(new BorderLayout());
        mTextualValues = new CheckBoxList();
        JScrollPane pane = new JScrollPane(mTextualValues);
        mTextualPanel.add(pane, BorderLayout.CENTER);
        
        JPanel radioGroupPanel = composeTextualRadioButtonsGroup();
        mTextualPanel.add(radioGroupPanel, BorderLayout.SOUTH);
        
        return mTextualPanel;
    }
    
    /**
     * Every operator label and both fields are added once here with only From visible among the
     * labels; setPanelLayoutForSelectedButton later just toggles visibility, so the order added is
     * the order shown.
     */
    protected JComponent composeNumericalPanel()
    {        
        Box numericalPanel = Box.createVerticalBox();
        
        mSelected.setAlignmentX(Component.LEFT_ALIGNMENT);
        numericalPanel.add(mSelected);
        numericalPanel.add(Box.createVerticalStrut(5));
        
        fromLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        mFromField.setAlignmentX(Component.LEFT_ALIGNMENT);
        numericalPanel.add(fromLabel);
        numericalPanel.add(Box.createVerticalStrut(1));
        
        lblGreater.setAlignmentX(Component.LEFT_ALIGNMENT);
        numericalPanel.add(lblGreater);
        lblGreater.setVisible(false);
        
        lblGreaterEqual.setAlignmentX(Component.LEFT_ALIGNMENT);
        numericalPanel.add(lblGreaterEqual);
        lblGreaterEqual.setVisible(false);
        
        lblLess.setAlignmentX(Component.LEFT_ALIGNMENT);
        numericalPanel.add(lblLess);
        lblLess.setVisible(false);
        
        lblLessEqual.setAlignmentX(Component.LEFT_ALIGNMENT);
        numericalPanel.add(lblLessEqual);
        lblLessEqual.setVisible(false);
        
        lblEqual.setAlignmentX(Component.LEFT_ALIGNMENT);
        numericalPanel.add(lblEqual);
        lblEqual.setVisible(false);
        
        lblNotEqual.setAlignmentX(Component.LEFT_ALIGNMENT);
        numericalPanel.add(lblNotEqual);
        lblNotEqual.setVisible(false);
        
        numericalPanel.add(mFromField);
        numericalPanel.add(Box.createVerticalStrut(5));
        
        mFromField.setAlignmentX(Component.LEFT_ALIGNMENT);
        mToField.setAlignmentX(Component.LEFT_ALIGNMENT);
        numericalPanel.add(toLabel);
        numericalPanel.add(Box.createVerticalStrut(1));
        numericalPanel.add(mToField);
        numericalPanel.add(Box.createVerticalGlue());
        
        numericalPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        
        JPanel radioButtonPanel = composeNumericalRadioButtonsGroup();
        mNumericalPanel = new JPanel(new BorderLayout());
        
        mNumericalPanel.add(numericalPanel, BorderLayout.NORTH);
        mNumericalPanel.add(radioButtonPanel, BorderLayout.CENTER);
         
        return mNumericalPanel;
    }
    
    public TableModel getTableModel()
    {
        return mTargetTable.getModel();
    }
    
    /**
     * return number of rows in resultTableModel if not-null
     *        else return number of rows in data TableModel
     */
    private int getRowCount(TableModel tableModel){

    	// A null resultTableModel is detected by the NullPointerException from calling it; the
    	// flag is reset first so each call reflects the model actually used.
    	int nRowCount=0;
    	bIsResultTableModelEmpty = false;
    	
    	try{
    		nRowCount=resultTableModel.getRowCount();
    	}catch(java.lang.NullPointerException npe){
    		nRowCount = tableModel.getRowCount();
    		bIsResultTableModelEmpty = true;
    	}
    	
    	return nRowCount;    	
    }
    
    /**
     * Lists each distinct cell text of the column once, in first-seen order, as an item whose
     * label and data are the same string. A null cell is skipped.
     */
    public DefaultListModel getUniqueTextualItems(int index, TableResultTableModel _resultTableModel)
    {
    
    	// Callers pass the field resultTableModel, because the row count comes from the field
    	// through getRowCount while values are read from the parameter.
    	TableModel tableModel = getTableModel();
        
        DefaultListModel model = new DefaultListModel();
        Set uniqueColumnValues = new HashSet();
        try
        {
        	int nRowCount = getRowCount(tableModel);
        	
            Object obj = null;
            String value = "";
            String itemName = null;
            for(int i = 0; i<nRowCount; ++i)
            {
            	if(bIsResultTableModelEmpty){
            		
            		if(tableModel instanceof TemplateTableModel)
            			obj = ((TemplateTableModel)tableModel).getValueAt(i, index);
            		else
            			obj = tableModel.getValueAt(i, index);
            	}else{
            		obj = _resultTableModel.getValueAt(i, index);
            	}
                if(obj == null)
                    continue;
                value = obj.toString();
                // Seen strings are kept in a HashSet so each is listed once; rows A, B, A give the
                // items A, B.
                if(!uniqueColumnValues.contains(value))
                {
                    itemName = value;
                    model.addElement(new CheckBoxListItem(itemName, itemName));
                    uniqueColumnValues.add(value);
                }
            }
        }
        catch(Exception e)
        {
            // Any read failure ends the scan and returns the items gathered so far.
            e.printStackTrace();
        }
        
        return model;
    }
    
    /**
     * Returns a two-element list [min, max] of the column's numeric values, read from the same
     * model that getRowCount picks; valueChanged uses it to prefill From and To.
     */
    public java.util.List<Double> getColumnMinMax(int index, TableResultTableModel _resultTableModel)
    {        
        TableModel tableModel = getTableModel();
        
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        try
        {
        	int nRowCount=getRowCount(tableModel);
        	
            for(int i = 0; i<nRowCount; ++i)
            {
                String value;
            	// A null cell becomes the text "null", which fails to parse and sends the scan to
            	// the catch.
            	if(bIsResultTableModelEmpty)
            		value= ""+tableModel.getValueAt(i, index);
            	else
            		value=""+_resultTableModel.getValueAt(i, index);
            	
    			// Grouping commas are dropped, so "1,250.5" parses as 1250.5; an empty cell is
    			// skipped.
    			value = value.replace(",", "");  			
				double num = 0.0;
				if(!"".equals(value))
				{
					num = Double.parseDouble(value);
					// Rounds to at most 14 fraction digits with US symbols, so 3.141592653589793
					// becomes 3.14159265358979.
					num = Double.parseDouble(new DecimalFormat(NUMBER_FORMAT, DecimalFormatSymbols.getInstance(Locale.US)).format(num));
					if(num < min)
	                    min = num;
	                
	                if(num > max)
	                    max = num;
				}
                
            }
        }
        catch(Exception e){
            // Any unparsable value makes the result 0 to 1, discarding values already scanned.
            min = 0;
            max = 1;
        }
        
        // With no numeric value seen, as in an all-empty column or one with no rows, the result
        // falls back to [0.0, 100.0].
        if(min == Double.MAX_VALUE)
            min = 0;
        
        if(max == -Double.MAX_VALUE)
            max = 100;
        
        ArrayList list = new ArrayList();
        list.add(new Double(min));
        list.add(new Double(max));
        
        return list;
    }
    
    /**
     * Order matters: the previous column is flushed while mLastColumnIndex still names it, then
     * the card and its values are set for the new column, and only then does loadData lay any
     * stored condition over the min/max prefill.
     */
    @Override
    public void valueChanged(ListSelectionEvent e)
    {
        if(e.getSource() == mColumnList)
        {
            int index = mColumnList.getSelectedIndex();
            System.out.println("Column Index: " + index);
            System.out.println("Numerical: " + isColumnNumerical(index));
            // A repeated event for an unchanged selection does nothing, so the controls are not
            // reset.
            if(mLastColumnIndex == index)
                return;
            
            flushData(mLastColumnIndex);
            if(isColumnNumerical(index) && mSqlFilter.isNumericalFilter())
            {
                mCards.show(mFilterPanels, NUMERICAL_PANEL);
                List values = getColumnMinMax(index, resultTableModel);
                mFromField.setText(((Double)values.get(0)).toString());
                mToField.setText(((Double)values.get(1)).toString());
            }
            else
            {
                mCards.show(mFilterPanels, TEXTUAL_PANEL);
                mTextualValues.setModel(getUniqueTextualItems(index, resultTableModel));
            }
            
            loadData(index);
            mLastColumnIndex = index;
        }
    }
    
    /**
     * OK and Cancel end with dispose, and so does Filter Options whenever its relations dialog was
     * shown.
     */
    public void actionPerformed(ActionEvent ae)
    {
        if(ae.getSource() == mUpdateButton)
        {
            // Flushes the shown column first so the rendered SQL includes its latest edits.
            flushData(mLastColumnIndex);
			String sSql = mSqlFilter.getQuery(mQuery);
			mQueryArea.setText(sSql);
        }
        else if( ae.getSource() == mOKButton )
        {            
            // A checked From Query with non-empty text stores that text as the user query and
            // skips flushing, so control edits are not saved; otherwise a failed flush keeps the
            // dialog open.
            if(!"".equals(mQueryArea.getText()) && fromQuery.isSelected())
            {
                mSqlFilter.setUserQuery(mQueryArea.getText());
            }
            else
            {
                flushData(mLastColumnIndex);
                if(mFlushFailed)
                    return;
            }
            
            mConfirmed = true;
            dispose();
        }
        
        else if(ae.getSource() == btnNext)
        {
            
            // The relations dialog gets the dialog's own mSqlFilter and is shown only when its
            // listColumnNames has more than one entry; this dialog then closes whichever way it
            // ends, and mConfirmed tells callers whether relations were accepted.
            flushData(mLastColumnIndex);
            try{
                ConfigureColumnRelationForFilters columnRelationsForm = new ConfigureColumnRelationForFilters(this, mSqlFilter);
                if(columnRelationsForm.listColumnNames.size() > 1)
                {
                    columnRelationsForm.setModal(true);
                    columnRelationsForm.setVisible(true);
                    if(columnRelationsForm.wasConfirmed)
                    {
                        mSqlFilter.setColumnRelations(columnRelationsForm.getColumnRelations());
                        mConfirmed = true;
                        dispose(); //parent.
                    }
                    else
                    {
                        mConfirmed = false;
                        dispose(); //parent.
                    }
                }
                else
                {
                    // With one column or none, the relations dialog is disposed without being
                    // shown and this dialog stays open.
                    JOptionPane.showMessageDialog(null, "One or fewer columns were selected and hence no relations can be established.");
                    columnRelationsForm.dispose();
                }
            }catch(Exception e)
            {
                e.printStackTrace();
            }            
        }
        else if( ae.getSource() == mCancelButton )
        {
            mConfirmed = false;
            dispose();
        }
        else if(ae.getSource() == btnBetween
                || ae.getSource() == btnGreater
                || ae.getSource() == btnGreaterEqual
                || ae.getSource() == btnLess
                || ae.getSource() == btnLessEqual
                || ae.getSource() == btnEqual
                || ae.getSource() == btnNotEqual
                )
        {
            // Any operator change lays out the numerical panel again for the newly selected
            // button.
            String label = getSelectedButtonLabelForNumerical();
            setPanelLayoutForSelectedButton(label);
        }
        else if(ae.getSource() == fromQuery)
        {
            // Checking From Query disables the filter controls and makes the query area editable;
            // unchecking reverses both.
            if(fromQuery.isSelected())
            {
                setComponentsEnabled(false);
            }
            else
            {
                setComponentsEnabled(true);
            }
        }
    }
    
    /**
     * enabled goes to every filter control and its inverse to the query area's editability, so the
     * query can be edited only while the controls are off.
     */
    public void setComponentsEnabled(boolean enabled)
    {
        mQueryArea.setEditable(!enabled);
        mColumnList.setEnabled(enabled);
        mTextualValues.setEnabled(enabled);
        mFromField.setEnabled(enabled);
        mToField.setEnabled(enabled);
        
        //numerical buttons
        btnNotEqual.setEnabled(enabled);
        btnEqual.setEnabled(enabled);
        btnGreaterEqual.setEnabled(enabled);
        btnLessEqual.setEnabled(enabled);
        btnGreater.setEnabled(enabled);
        btnLess.setEnabled(enabled);
        btnBetween.setEnabled(enabled);
        
        //textual buttons
        btnTextEqual.setEnabled(enabled);
        btnNot.setEnabled(enabled);
        
        //column relations button
        btnNext.setEnabled(enabled);
    }
    
    public boolean wasConfirmed()
    {
        return mConfirmed;
    }
    
    /**
     * Returns the first column whose name equals name, or -1 when none does.
     */
    public int findColumnIndexWithName(String name)
    {
        String colName = null;
        TableModel model = getTableModel();
        int n = model.getColumnCount();
        for(int i=0; i<n; ++i)
        {
            colName = model.getColumnName(i);
            if(colName.equals(name))
                return i;
        }
        
        return -1;
    }
    
    /**
     * A column counts as numerical when its declared class is exactly Number or when every
     * non-empty cell, with commas removed, parses as a double, so a column with no rows counts
     * too. A true result also sets the filter's numerical flag, which loadData, flushData and
     * valueChanged read right after calling this.
     */
    public boolean isColumnNumerical(int index)
    {
     
        TableModel tableModel = getTableModel();
        
        if((tableModel.getColumnClass(index) == Number.class))
        {
            mSqlFilter.setNumericalFilter(true);
            return true;
        }
        
        try
        {
            int nRowCount=tableModel.getRowCount();
            Object value = null;
            for(int i=0; i<nRowCount; ++i)
            {
            	value = tableModel.getValueAt(i, index);
            	// A null cell throws NullPointerException here and, like a parse failure, makes
            	// the column textual.
            	String val = value.toString(); 
            	val = val.replace(",", "");
            	// throws if any non-empty cell is not a number
            	if(!"".equals(val))
            		Double.parseDouble(val);
            }
            mSqlFilter.setNumericalFilter(true);
            return true;
        }
        catch(Exception e)
        {
            Log.debug("Exception "+e);
        	return false;
        }
    }    
}
