/*
 * Lays out one panel per item of a Container in a grid with a fixed number of columns and as many
 * rows as needed. Each SpreadsheetData item becomes a GenericSpreadsheetPanel, and each
 * NameValuePairsList becomes a GenericNameValuePairsPanel in 9-point text; each is placed under a
 * label made from the item's toString. Items of any other type are skipped. Panel state is not
 * kept.
 */
package com.pribelor.analyzer.panels;

import com.pribelor.analyzer.data.NameValuePairsList;
import com.pribelor.analyzer.data.SpreadsheetData;
import com.pribelor.analyzer.tree.Container;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class MultiDetailPanel
		extends JPanel
		implements PanelState
{
	private Container mContainer = null;
	private int mColumnCount = 1;

	public MultiDetailPanel( Container container, int columnCount )
	{
		mContainer = container;
		mColumnCount = columnCount;
		// With zero rows, GridLayout adds rows as needed to hold the given number of columns.
		setLayout( new GridLayout( 0, mColumnCount ) );		

		for( Object obj : mContainer )
		{
			JPanel theNewPanel=null;

			if( obj instanceof SpreadsheetData)
			{
				SpreadsheetData spreadsheet = (SpreadsheetData)obj;
				theNewPanel = new JPanel(new BorderLayout());
				theNewPanel.add(new JLabel( spreadsheet.toString() ), BorderLayout.NORTH);
				theNewPanel.add( new GenericSpreadsheetPanel( spreadsheet ) , BorderLayout.CENTER );
			}
			else if( obj instanceof NameValuePairsList )
			{
				NameValuePairsList nameValuePairs = (NameValuePairsList)obj;
				theNewPanel = new JPanel(new BorderLayout());
				theNewPanel.add(new JLabel( nameValuePairs.toString() ), BorderLayout.NORTH );

				GenericNameValuePairsPanel panel = new GenericNameValuePairsPanel( nameValuePairs );
				panel.setFontSize(9);
				theNewPanel.add( panel, BorderLayout.CENTER );
			}

            if( theNewPanel != null )
            {
                add( theNewPanel );
            }
		}
	}
    // For the PanelState iFC
	public Object getPanelState( )
	{
		return null;
	}

    // For the PanelState iFC
	public void setPanelState( Object state )
	{
		
	}
}
