/*
 * Lets the user pick a subset of text category values from a checkbox list in a modal dialog. The
 * constructor stores the values, and initLayout builds the list model from them with every box
 * unchecked. OK or Cancel records the choice in bIsConfirmed and disposes the dialog. Callers read
 * wasConfirmed and then getFilters, which returns whatever boxes are checked regardless of which
 * button closed the dialog.
 */
package com.pribelor.analyzer.sqlite;

import com.pribelor.analyzer.help.HelpAction;
import com.pribelor.analyzer.help.STCResultsViewerHelpMap;
import com.pribelor.analyzer.panels.controls.CheckBoxList;
import com.pribelor.analyzer.panels.controls.CheckBoxListItem;
import com.jalririx.tc.core.log.Log;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ConfigureGraphFilterDialog extends JDialog implements ActionListener 
{
	/**
	 * Name of the only card added to the CardLayout panel.
	 */
	public static final String TEXTUAL_PANEL = "textual";

	private final transient JButton oKButton = new JButton("OK");
	private final transient JButton cancelButton = new JButton("Cancel");

	private transient boolean bIsConfirmed = false;

	private transient CheckBoxList textualValues = null;
	private transient List <String> categoryValues = null;

	public ConfigureGraphFilterDialog(String title, boolean modal, List <String> listTextColValues)
	{
		// The owner is a new Frame that is never shown.
		super(new Frame(), title, modal);

		categoryValues = listTextColValues;

		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		initLayout();						

		setSize(400, 300);
		setLocationRelativeTo(this);

	}

	protected void initLayout() 
	{
		this.getContentPane().setLayout(new BorderLayout());

		JButton btnHelp = new JButton(new HelpAction(STCResultsViewerHelpMap.CREATE_GRAPH));

		Box bxPanel = Box.createHorizontalBox();

		bxPanel.setBorder(BorderFactory.createEmptyBorder(10, 5, 5, 5));

		bxPanel.add(Box.createHorizontalGlue());
		bxPanel.add(Box.createHorizontalStrut(10));
		bxPanel.add(oKButton);
		bxPanel.add(Box.createHorizontalStrut(10));
		bxPanel.add(cancelButton);
		bxPanel.add(Box.createHorizontalStrut(10));		
		bxPanel.add(btnHelp);

		// composeTextualPanel runs here and creates textualValues, so the setModel and loadData
		// calls below depend on this order.
		CardLayout  layout = new CardLayout();
		JPanel typePanel = new JPanel(layout);
		typePanel.add(composeTextualPanel(), TEXTUAL_PANEL);
		typePanel.setBorder(BorderFactory.createEmptyBorder(22, 0, 0, 5));
		layout.show(typePanel, TEXTUAL_PANEL);

		textualValues.setModel(getUniqueTextualItems());
		loadData();

		JPanel pnlButtons = new JPanel(new BorderLayout());
		pnlButtons.add(bxPanel, BorderLayout.SOUTH);
		pnlButtons.setBorder(BorderFactory.createEmptyBorder(10, 5, 5, 5));

		getContentPane().add(pnlButtons, BorderLayout.SOUTH);

		getContentPane().add(typePanel,BorderLayout.CENTER);


		oKButton.addActionListener(this);
		cancelButton.addActionListener(this);

	}

	/**
	 * Leaves every checkbox in the list unchecked, so the dialog opens with no filters chosen.
	 */
	protected void loadData()
	{
		JCheckBox selectAll = new JCheckBox("Selected");

		selectAll.setSelected(false);

		textualValues.uncheckAllItems();	
	}

	protected JComponent composeTextualPanel() 
	{		
		JComponent textual = new JPanel(new BorderLayout());
		textualValues = new CheckBoxList();
		textual.add(new JScrollPane(textualValues), BorderLayout.CENTER);

		return textual;
	}

	/**
	 * Adds one CheckBoxListItem per entry in categoryValues, in order and with duplicates kept,
	 * passing the same string as both constructor arguments. Any exception is logged and the model
	 * built so far is returned; for example, a null categoryValues fails at size() and yields an
	 * empty model.
	 */
	public DefaultListModel getUniqueTextualItems() 
	{
		DefaultListModel uniqueItems = new DefaultListModel();

		try
		{
			String strTextVal = null;

			for(int i=0; i < categoryValues.size();i++)
			{
				strTextVal = categoryValues.get(i);

				uniqueItems.addElement(new CheckBoxListItem(strTextVal, categoryValues.get(i)));
			}
		}
		catch(Exception e)
		{
			Log.write(e);
		}

		return uniqueItems;
	}

	/**
	 * Closing the dialog from the window's own close button also leaves bIsConfirmed false.
	 */
	public void actionPerformed(ActionEvent e) 
	{
		if(e.getSource() == oKButton)
		{
			bIsConfirmed = true;
			dispose();
		}
		else if(e.getSource() == cancelButton)
		{
			bIsConfirmed = false;
			dispose();
		}
	}    

	public Vector<CheckBoxListItem> getFilters()
	{
		return textualValues.getCheckedItems();
	}

	public boolean wasConfirmed()
	{
		return bIsConfirmed;
	}	
}
