package com.pribelor.analyzer.panels;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;

/**
 * This panel allows for dynamic addition of other components.
 * As components are added, it will adjust the panel to display them.
 * The layout of the panel will be to show a given number of components
 * per row
 */

public class DynamicSplitPanel extends JPanel
{
	private int mColumnCount = 1;
	
	/**
	 * JPanels in display order, filled row by row, left to right.
	 */
	ArrayList mComponents = new ArrayList();

	public DynamicSplitPanel()
	{
		super.setLayout(new BorderLayout());	

		setBorder(new EtchedBorder());
		setOpaque(true);
	}

	/**
	 * Expects a count of at least 1, because recomputeLayout divides by it.
	 */
	public void setColumnCount(int count)
	{
		mColumnCount = count;
		recomputeLayout();
	}
	
	// only supports JPanels
	public void addPanel(JPanel panel)
	{
		// A panel already shown is ignored, so each panel appears once and the layout is not
		// rebuilt.
		if (! mComponents.contains(panel))
		{
			panel.setBorder(new LineBorder(Color.white, 2));
			mComponents.add(panel);
			recomputeLayout();
		}
	}

	public void removePanel(JPanel panel)
	{
		if (mComponents.contains(panel))
		{
			mComponents.remove(panel);
			// Clears the white border that addPanel set, so the panel leaves with no border.
			panel.setBorder(null);
			recomputeLayout();
		}
	}

	public int getPanelCount() { return mComponents.size(); }

	/**
	 * Always clears every highlight first. A null or foreign panel just leaves nothing
	 * highlighted.
	 */
	public void selectPanel(JPanel panel)
	{
		setAllToUnselected();
		if ((panel != null) && (mComponents.contains(panel)))
			panel.setBorder(new LineBorder(Color.blue, 2));
	}

	public void setAllToUnselected()
	{
		Iterator oIt = mComponents.iterator();
		while (oIt.hasNext())
		{
			JPanel tempPanel = (JPanel) oIt.next();
			tempPanel.setBorder(new LineBorder(Color.white, 2));
		}
	}

	/**
	 * Rebuilds the whole tree from mComponents on every change: rows are nested vertical splits
	 * and each row is a chain of horizontal splits. Example: 5 panels at 2 columns give 5/2 = 2
	 * rows plus 1 for the remainder, so 3 rows, and the last row holds 5 - 2*2 = 1 panel. With no
	 * panels rowCount is 0 and the panel is left empty.
	 */
	protected void recomputeLayout()
	{
		int panelCount = getPanelCount();
		this.removeAll();

		JSplitPane previousRow = null;
		int rowCount = panelCount / mColumnCount;
		if ((panelCount % mColumnCount) != 0) rowCount++;
		JSplitPane previousColumn = null;

		for (int curRow = 0; curRow < rowCount; curRow++)
		{
			int curColumnCount = mColumnCount;
			if (curRow == (rowCount - 1)) 
			{
				curColumnCount = panelCount - ((rowCount - 1) * mColumnCount);
			} 
			else
			{
				previousRow = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
				// Weight 1/(rows left) gives the top row an equal share of what this split holds.
				// With 3 rows the first split gives 1/3, the nested one 1/2 of the rest, so all
				// rows get about the same height.
				previousRow.setResizeWeight(1.0 / (rowCount - curRow));
				previousRow.setBorder(null);
				// The first vertical split becomes the root and each later one nests in the bottom
				// of the one before it, so only the last row has no split of its own.
				if (previousColumn == null) this.add(previousRow, BorderLayout.CENTER);
				else previousColumn.setBottomComponent(previousRow);
				previousColumn = previousRow;
			}

			// each row starts its own chain of column split panes
			previousRow = null;

			for (int curColumn = 0; curColumn < curColumnCount; curColumn++)
			{
				int componentCount = (curRow * mColumnCount) + curColumn;
				Component component = (Component) mComponents.get(componentCount);
				
				// if its the last column then just add it
				if (curColumn == (curColumnCount - 1))
				{
					// Where the last component of a row goes: after a column split it goes right.
					// With one column it is added directly if there is only one row. Otherwise the
					// last row takes the bottom of the last vertical split and other rows take the
					// top of their own split.
					if (previousRow != null) previousRow.setRightComponent(component);
					else 
					if (previousColumn == null) this.add(component);
					else 
					if (curRow == (rowCount - 1)) previousColumn.setBottomComponent(component); 
					else previousColumn.setTopComponent(component);
				}
				else // its not the last column, must add a col split pane
				{
					JSplitPane colSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
					colSplitPane.setResizeWeight(1.0 / (curColumnCount - curColumn));
					colSplitPane.setBorder(null);
					// if first column in this row
					if (previousRow == null) 
					{
						if (previousColumn == null) this.add(colSplitPane, BorderLayout.CENTER);
						else 
						if (curRow == (rowCount - 1)) previousColumn.setBottomComponent(colSplitPane);
						else previousColumn.setTopComponent(colSplitPane);
					} 
					else 
					{
						previousRow.setRightComponent(colSplitPane);
					}

					// set the previous column split pane
					previousRow = colSplitPane;
					colSplitPane.setLeftComponent(component);
				}
			}
		}
		revalidate();
		repaint();
	}
}
