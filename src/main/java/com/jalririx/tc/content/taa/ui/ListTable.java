package com.jalririx.tc.content.taa.ui;

import com.jalririx.tc.content.taa.Repository;
import com.jalririx.tc.content.taa.RowTableModel;
import com.jalririx.tc.content.taa.TestOutcome;

import javax.swing.JButton;
import javax.swing.table.TableCellRenderer;

import org.jdesktop.swingx.JXTable;

public class ListTable extends JXTable 
{
	private Repository repository;
	
	public ListTable(RowTableModel model, Repository r)
	{
		super(model);
		repository = r;
	    // Wrapping the existing default keeps non-Component values in JButton columns drawn as
	    // before.
	    TableCellRenderer oldTBCV = getDefaultRenderer(JButton.class);
	    setDefaultRenderer(JButton.class, new JTableButtonCellRenderer(oldTBCV));
	    setDefaultRenderer(TestOutcome.Verdict.class, new VerdictCellRenderer());
	    // The verdict renderer takes only verdicts, so String columns keep the plain text renderer.
	    setDefaultRenderer(String.class, getDefaultRenderer(Object.class));
	    // Button cells are only painted, so clicks on them are passed on by this listener.
	    addMouseListener( new JTableButtonMouseListener(this));
	}
	
	public Object getItemForRow(int row) 
	{
		RowTableModel model=(RowTableModel)getModel();
		// The selected row is a view index; sorting the table makes it differ from the model's.
		return model.getItemForRow(convertRowIndexToModel(row));
	}
}
