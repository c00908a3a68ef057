/*
 * Provides the Swing tab for editing a template's computed statistics. A table of the template's
 * computed rows, served by ComputedTableModel, sits above a script area and a read-only value
 * field. mLastRow records which row the editor currently holds, and mCurrentData holds that row's
 * ComputedData. Each selection change first writes the editor's script back into the old row
 * (flushEditor) and then loads the new row (loadEditor). Compute saves the script and loads the
 * reported stats, plus the computed stats up to the selected row, into ComputeStats. It then
 * evaluates the script and shows the result. As a TemplateListener, the panel reloads its model
 * when the computed list changes.
 */
package com.pribelor.analyzer.template;

import com.jalririx.tc.core.log.Log;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import tcl.lang.TclException;

public class ComputedPanel extends TemplateEditorTab
    implements ActionListener, ListSelectionListener, TemplateListener
{
    protected transient TemplateData mTemplateData = null;
    protected transient JTextArea mScript = null;
    protected transient JTextField mValue = null;
    protected transient JTable mComputedTable = null;
    protected transient ComputedTableModel mTableModel = null;
    /**
     * Index of the row whose script is shown in mScript; -1 means none, and flushEditor then
     * writes nothing back.
     */
    protected transient int mLastRow = -1;
    /**
     * ComputedData loaded into the editor, or null when no row is loaded; in that case doCompute
     * evaluates a throwaway ComputedData built from strScript and shows the raw result.
     */
    protected transient ComputedData mCurrentData = null;

    protected transient JButton mAdd = new JButton( "Add" );
    protected transient JButton mRemove = new JButton( "Remove" );
    protected transient JButton mCompute = new JButton( "Compute" );
    
    /**
     * Result of the most recent evaluation, returned by getResult; it stays null until doCompute
     * succeeds.
     */
    private transient Object objResult = null;
    private transient String strScript = "";
    /**
     * Name given to the most recent row added through addStatistic; setScript copies a script only
     * into a selected row with this name.
     */
    private transient String strNewStat = "";
    
    public ComputedPanel( TemplateData templateData )
    {
        super( new BorderLayout() );
        
        mTemplateData = templateData;
        // Registering here lets handleComputedListChange refresh the table when the template's
        // computed list changes.
        mTemplateData.addListener( this );
        
        // Must come after mTemplateData is assigned, because initLayout builds the table model
        // from it.
        initLayout();
    }
    
    protected void initLayout()
    {
        // Bottom/script panel.
        
        JPanel bottom = new JPanel( new BorderLayout() );

        mTableModel = new ComputedTableModel( mTemplateData );

        mScript = new JTextArea( 10, 50 );

        Box scriptBox = Box.createHorizontalBox();
        scriptBox.add( new JLabel( "Script: " ) );
        scriptBox.add( Box.createHorizontalStrut( 5 ) );
        scriptBox.add( new JScrollPane( mScript ) );
        
        mValue = new JTextField( 40 );
        mValue.setEditable( false );
        
        Box valueBox = Box.createHorizontalBox();
        valueBox.add( new JLabel( "Value: " ) );
        valueBox.add( Box.createHorizontalStrut( 5 ) );
        valueBox.add( mValue );
        valueBox.add( Box.createHorizontalStrut( 5 ) );
        valueBox.add( mCompute );
     
        Box buttonBox = Box.createHorizontalBox();
        buttonBox.add( Box.createHorizontalGlue() );
        buttonBox.add( mAdd );
        buttonBox.add( Box.createHorizontalStrut( 5 ) );
        buttonBox.add( mRemove );
        buttonBox.add( Box.createHorizontalGlue() );
        
        // Top panel: table of computed items with add/remove buttons.
        
        JPanel top = new JPanel( new BorderLayout() );

        mComputedTable = new JTable( mTableModel );
        mComputedTable.setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
        mComputedTable.getSelectionModel().addListSelectionListener( this );
        
        top.add( new JScrollPane( mComputedTable ), BorderLayout.CENTER );
        top.add( buttonBox, BorderLayout.SOUTH );
        
        bottom.add( scriptBox, BorderLayout.CENTER );
        bottom.add( valueBox, BorderLayout.SOUTH );
        
        JSplitPane splitPane = new JSplitPane( JSplitPane.VERTICAL_SPLIT,
                                               top,
                                               bottom );
        splitPane.setDividerLocation( 150 );

        add( splitPane, BorderLayout.CENTER );

        mAdd.addActionListener( this );
        mRemove.addActionListener( this );
        mCompute.addActionListener( this );
    }
    
    public void setTemplateData( TemplateData data )
    {
        mTemplateData = data;
        mTemplateData.addListener( this );
        // setData fires a full data change, so the table redraws from the new template's computed
        // list.
        mTableModel.setData( mTemplateData );
    }
    
    /**
     * Writes the editor script into the current row but keeps mCurrentData bound, then commits any
     * open cell edit so it is stored before the tab is left.
     */
    public void tabDeselected()
    {
    	flushEditor( mLastRow, false );
       	stopEdits();
    }
    
    public void stopEdits()
    {
        // Commits an in-progress name or Persisted edit into the model; every button action calls
        // this first so it sees the committed values.
        if( mComputedTable.isEditing() )
        {
            mComputedTable.getCellEditor(
                mComputedTable.getEditingRow(),
                mComputedTable.getEditingColumn() ).stopCellEditing();
        }
    }
    
    public void actionPerformed( ActionEvent event )
    {
        stopEdits();
        
        if( event.getSource() == mAdd )
        {
            // Appends a row named "name" whose initial value is the current value-field text;
            // selecting it then triggers valueChanged, which loads it into the editor.
            addStatistic( "name", mValue.getText(), false );
        }
        else if( event.getSource() == mRemove )
        {
            removeStatistic();
            mScript.setText( "" );
        }
        else if( event.getSource() == mCompute )
        {
        	// setScript stores the text into the row only if it is the newly added, selected row,
        	// so the loaded row is also updated directly before evaluation.
        	setScript( mScript.getText() );
            if( null != mCurrentData )
            {
                mCurrentData.setScript( mScript.getText() );
            }
        	doCompute();
        	// fireTableDataChanged clears the selection, which flushes the editor and unbinds it;
        	// reselecting the row reloads it, so the value field shows the row's stored value.
        	int selRow = mComputedTable.getSelectedRow();
        	mTableModel.fireTableDataChanged();
        	if( selRow >= 0 )
        	{
        		mComputedTable.setRowSelectionInterval( selRow, selRow );
        	}
        }
    }

    /**
     * Pop up warning dialog for any script exceptions
     */
    protected void doPopUpWarningMessage( TclException e)
    {
        JOptionPane.showMessageDialog(
            null, "Tcl Error: " +  e.getMessage(), "Tcl Error Warning", JOptionPane.WARNING_MESSAGE);
    }
    
    /**
     * Determine if a statistic already exists
     */
    public boolean statDoesExist( String strCompStat )
    {
        // Linear scan of the Name column using exact, case-sensitive equals; an empty table
        // returns false.
        boolean found = false;
        String searchedValue;
        
        for( int x = 0; x < mTableModel.getRowCount(); x++ )
        {
            searchedValue = (String) mTableModel.getValueAt( x, 0 );
            if( searchedValue.equals( strCompStat ))
            {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Adds a computed statistic with the given name and initial value to the
     * table, unless it already exists, and selects the last row.
     * @param name the statistic name
     * @param text the initial value
     * @param exists true if the statistic is already in the table
     */
    public void addStatistic( String name, String text, boolean exists )
    {
        // With exists true nothing is added, and the last row is only reselected.
        if( !exists )
        {
            strNewStat = name;
            mTableModel.addRow( name, text );
        }
        int newRow = mTableModel.getRowCount() - 1;
        mComputedTable.getSelectionModel().setSelectionInterval( newRow, newRow );
    }
    
    /**
     * Removes computed statistic from the table
     */
    public void removeStatistic()
    {
        // Get list of selected rows.
        int[] selRows = mComputedTable.getSelectedRows();
        
        // getSelectedRows returns an empty array when nothing is selected, so the loop is simply
        // skipped.
        if( null != selRows )
        {
            // Deletes from the highest index down, so earlier deletions do not shift rows still to
            // be deleted; with rows 1 and 3 selected, row 3 goes first, then row 1.
            for( int i = selRows.length - 1; i >= 0; i-- )
            {
            	// The first pass saves the editor's script into the loaded row; resetting mLastRow
            	// to -1 makes later passes write nothing.
            	flushEditor( mLastRow, true );
            	mLastRow = -1;
            	mTableModel.deleteRow( selRows[i] );
            }
        }
    }
    
    public Object getResult( )
    {
        return objResult;
    }
    
    /**
     * Any failure while loading or evaluating is logged, except Tcl errors, which are shown in a
     * warning dialog.
     */
    public void doCompute( )
    {
        ComputeStats computeStats = new ComputeStats();
        try
        {
        	if( null != mTemplateData )
        	{
	            computeStats.loadReportStats( mTemplateData.getDataSourceName(), mTemplateData.getReported() );
	            
	            // Only evaluate up to and including the selected computed stat
	            int selRow = mComputedTable.getSelectedRow();
	            // Only computed rows 0 through the selection are loaded; with selRow 2 that is
	            // rows 0, 1 and 2, and with no selection (-1) the list is empty.
	            List computedSubList = new ArrayList();
	            for (int index = 0; index <= selRow; index++)
	            {
	                computedSubList.add( mTemplateData.getComputed().get( index ) );
	            }
	            
	            computeStats.loadComputedStats( computedSubList );
        	}
            
            try
            {
                // Falls back to a temporary ComputedData holding strScript when no row is loaded,
                // so the result is not stored in any row.
                ComputedData data = mCurrentData;
                if( null == data )
                {
                    data = new ComputedData();
                    data.setScript( strScript );
                }
                objResult = computeStats.evaluateScript( data );

                if( mCurrentData == null )
                {
                    if( null != mValue )
                    {
                        mValue.setText( objResult.toString() );
                    }
                }
                else
                {
	                // Stores the result in the loaded row, so the table's Value column shows it
	                // after the next refresh.
	                mCurrentData.mValue = objResult;
	        		if( null != mValue )
	        		{
	        			mValue.setText( mCurrentData.valueToString() );
	        		}
                }
            }
            catch( TclException te )
            {
                doPopUpWarningMessage( te );
            }
        }
        catch( Exception e )
        {
            Log.write( e );
        }
    }
    
    /**
     * Always stores the text in strScript, but copies it into a row only when that row's name
     * equals strNewStat and it is the selected row. For example, after Add the selected row "name"
     * gets the script; once renamed, it no longer matches.
     */
    public void setScript( String strScript )
    {
        this.strScript = strScript;

        for( int index = 0; index < mTableModel.getRowCount(); index++ )
        {
            String tableStat = (String) mTableModel.getValueAt( index, 0 );
            // The selection is re-read on every pass; with no selection, selectedStat is null and
            // no row matches.
            int selectedRow = mComputedTable.getSelectedRow();
            String selectedStat = selectedRow < 0 ? null : (String) mComputedTable.getValueAt( selectedRow, 0 );

            if( tableStat.equals( strNewStat ) && tableStat.equals( selectedStat ) )
            {
                mTableModel.getRow( index ).setScript( strScript );
            }
        }
    }
    
    public String getScript()
    {
        return strScript;
    }

    /**
     * Loads properties of a computed statistic into the GUI.
     * @param row
     */
    protected void loadEditor( int row )
    {
        // mCurrentData is set last, after the script and value fields show this row's data.
        ComputedData data = mTableModel.getRow( row );
                
        mScript.setText( data.getScript() );
        mValue.setText( mTableModel.getValueAt( row, 1 ).toString() );
        mCurrentData = data;
    }
    
    /**
     * Retrieves properties of computed statistic from the GUI.
     * @param row
     */
    protected void flushEditor( int row, boolean clearCurrentData )
    {
        if( row != -1 )
        {
            mTableModel.getRow( row ).setScript( mScript.getText() );
            mValue.setText( "" );
        }
        if( clearCurrentData )
        {
            mCurrentData = null;
        }
    }
    
    public void valueChanged( ListSelectionEvent event )
    {
        // getSelectedRow returns the lowest selected index, so extending a multi-selection below
        // the current row does not reload the editor.
        int selectedRow = mComputedTable.getSelectedRow();

        if( selectedRow != mLastRow )
        {
            // The old row is flushed before the new one loads, so script edits are not lost when
            // the selection moves.
            if( mLastRow >= 0 )
            {
                flushEditor( mLastRow, true );
            }                
            mLastRow = selectedRow;
            if( selectedRow >= 0 )
            {
                loadEditor( selectedRow );
            }
        }
    }
    
    /**
     * Reported-list changes do not affect this table, so nothing is done.
     */
    public void handleReportedListChange()
    {
    }
    
    public void handleComputedListChange()
    {
        updateSelectedTable();
    }
    
    public void updateSelectedTable()
    {
        updateTableList();
    }
    
    public void updateTableList()
    {
        mTableModel.setData( mTemplateData );
    }
}
