/*
 * Paints verdict cells as text on a coloured background: green for PASS, red for FAIL and white
 * for any other verdict, always with black text.
 */
package com.jalririx.tc.content.taa.ui;

import com.jalririx.tc.content.taa.TestOutcome;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class VerdictCellRenderer extends JLabel implements TableCellRenderer
{
	public VerdictCellRenderer() 
	{
		// Opaque so the background colour is painted; one label is reused for every cell, so both
		// colours are set on each call.
		setOpaque(true);
	}

	public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column ) 
	{
		Color cellColor = Color.white;
		TestOutcome.Verdict verdict = (TestOutcome.Verdict)value;
		
		switch(verdict)
		{
		case PASS:
			cellColor = Color.green;
			break;
		case FAIL:
			cellColor = Color.red;
			break;
		default:
			break;
		}
		
		setBackground(cellColor);
		setForeground(Color.black);
		
		setText(value.toString());
		return this;
	}
}
