/*
 * Shows a modal dialog that lists each column key of a SqlFilter's filter map with its where
 * clause, with an AND/OR combo box between each neighbouring pair of columns. The user picks how
 * the column conditions combine. The constructor copies the map keys into listColumnNames and
 * reads the filter's stored relations, then initLayout builds one label per column and one combo
 * per gap, preselecting stored relations by position. OK copies the combo selections into a new
 * list that getColumnRelations returns, while Cancel and the window close leave the list as it was
 * read from the filter.
 */
package com.pribelor.analyzer.sqlite;

import com.pribelor.analyzer.sqlite.filter.SqlFilter;
import com.jalririx.tc.core.log.Log;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

public class ConfigureColumnRelationForFilters extends JDialog implements ActionListener 
{

	JButton btnOk = new JButton("OK");
	JButton btnCancel = new JButton("Cancel");

	JLabel lblColumnName = null;
	JComboBox columnRelation = null;

	protected transient List <String> listColumnNames;
	private transient List <String> listColumnRelations;
	private transient List <JComboBox> listComboBoxColumnRelations;
	
	ConfigureFilterDialog parentFilterDialog = null;
	SqlFilter configSqlFilter = null;

	/**
	 * Set true only by the OK button and false by Cancel; closing the window also leaves it false.
	 */
	boolean wasConfirmed = false;


	public ConfigureColumnRelationForFilters(ConfigureFilterDialog parent, SqlFilter selectedSqlFilter) 
	{
		// A null owner with modal set to true makes setVisible block until the dialog is disposed.
		super((Frame) null,"Set Column Relations", true);
		Log.debug("creating relation dialog");
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		
		parentFilterDialog = parent;
		configSqlFilter = selectedSqlFilter;

		// Column names must exist before initLayout runs, because its loop is sized by them.
		createColumnsList(configSqlFilter);
		listColumnRelations = configSqlFilter.getColumnRelations();

		initLayout();		

		setSize(400, 300);
		setLocationRelativeTo(this);
	}


	/**
	 * Column order follows the key set's iteration order, so the order of the labels, and the
	 * index each combo box maps to, depend on the map type.
	 */
	protected void createColumnsList(SqlFilter configSqlFilter)
	{
		Set setKeys = configSqlFilter.getFilterMap().keySet();

		listColumnNames = new ArrayList <String>();
		
		Iterator iter = setKeys.iterator();

		while(iter.hasNext())
		{
			String key = (String) iter.next();
			
			listColumnNames.add(key);
		}
	}


	protected void initLayout() 
	{
		getContentPane().setLayout(new BorderLayout());

		Box bxPanel = Box.createVerticalBox();

		TitledBorder ttlColumnName = BorderFactory.createTitledBorder("COLUMN");

		String[] listColumnRelItems = {"AND", "OR"};

		listComboBoxColumnRelations = new ArrayList <JComboBox>();

		bxPanel.add(Box.createVerticalGlue());
		// For n columns this adds n labels and n-1 combo boxes; with columns A, B and C, combo 0
		// sits between A and B and combo 1 between B and C, so combo i has index i in
		// listComboBoxColumnRelations.
		for(int columnNumber = 0;columnNumber < listColumnNames.size() ; columnNumber++)
		{			
			// Looks up the column's filter by name and shows it as "name = clause".
			String whereClause = configSqlFilter.get(listColumnNames.get(columnNumber)).formWhereClause();
			String msgColumnName = listColumnNames.get(columnNumber) + " = " + whereClause; 
			
			lblColumnName = new JLabel(msgColumnName);
			lblColumnName.setAlignmentX(Component.LEFT_ALIGNMENT);
			// Every label shares the one TitledBorder instance, and the empty inner border pads
			// the text.
			lblColumnName.setBorder(BorderFactory.createCompoundBorder(ttlColumnName,
					BorderFactory.createEmptyBorder(10, 5, 5, 270)));
			bxPanel.add(lblColumnName);
			bxPanel.add(Box.createVerticalGlue());
			
			// a relation combo box sits between each pair of columns
			if(columnNumber < (listColumnNames.size() - 1))
			{
				listComboBoxColumnRelations.add(new JComboBox(listColumnRelItems));
				listComboBoxColumnRelations.get(columnNumber).setAlignmentX(Component.CENTER_ALIGNMENT);
				listComboBoxColumnRelations.get(columnNumber).setMaximumSize(new Dimension(100,25));
				
				// Stored relations are matched to combo boxes by index; when none are stored, each
				// combo keeps its first item, AND.
				if(null != listColumnRelations && listColumnRelations.size() > 0)
					listComboBoxColumnRelations.get(columnNumber).setSelectedItem(listColumnRelations.get(columnNumber));
				
				bxPanel.add(listComboBoxColumnRelations.get(columnNumber));
				bxPanel.add(Box.createVerticalGlue());
			}
		}

		Box boxButtonPanel = Box.createHorizontalBox();

		boxButtonPanel.setBorder(BorderFactory.createEmptyBorder(10, 5, 5, 5));

		boxButtonPanel.add(btnOk);
		boxButtonPanel.add(Box.createHorizontalStrut(10));
		boxButtonPanel.add(btnCancel);
		boxButtonPanel.add(Box.createHorizontalGlue());
		boxButtonPanel.setAlignmentX(Component.CENTER_ALIGNMENT);

		btnOk.addActionListener(this);
		btnCancel.addActionListener(this);

		JPanel pnlButtons = new JPanel(new BorderLayout());
		pnlButtons.add(boxButtonPanel, BorderLayout.EAST);

		JScrollPane scrollPane = new JScrollPane(bxPanel);

		getContentPane().add(scrollPane,BorderLayout.CENTER);
		getContentPane().add(pnlButtons,BorderLayout.SOUTH);
	}

	/**
	 * Rebuilds the relation list from scratch in combo order, so relation i joins column i and
	 * column i+1; actionPerformed calls this on OK before dispose.
	 */
	public void setRelations()
	{
		listColumnRelations = new ArrayList <String>();
		
		for(int columnNumber = 0;columnNumber < listComboBoxColumnRelations.size() ; columnNumber++)
		{			 
			listColumnRelations.add((String) listComboBoxColumnRelations.get(columnNumber).getSelectedItem());
		}
	}
	
	/**
	 * Before OK this is the filter's own list; after OK it is the new list, which is not written
	 * back into the filter here.
	 */
	public List <String> getColumnRelations()
	{
		return listColumnRelations;
	}


	public void actionPerformed(ActionEvent e) 
	{
		if(e.getSource() == btnOk)
		{
			setRelations();
			wasConfirmed = true;
			dispose();
		}
		else if(e.getSource() == btnCancel)
		{
			wasConfirmed = false;
			dispose();
		}
	}

}
