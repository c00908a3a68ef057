/*
 * Draws a summary of a reflector test spec held in a tree Container: two version lines at the top
 * and, below them, one table built from the container's "Reflector Name" name/value pairs. The
 * constructor stores the container and calls init, which builds that table once. paintComponent
 * renders the prebuilt table and reads the version data again on each paint. It then sets the
 * drawn extent as the preferred size and revalidates.
 */
package com.pribelor.analyzer.panels;

import com.pribelor.analyzer.components.JCanvas;
import com.pribelor.analyzer.components.table.RenderableTable;
import com.pribelor.analyzer.components.table.TextTableCell;
import com.pribelor.analyzer.data.NameValuePairData;
import com.pribelor.analyzer.data.NameValuePairsList;
import com.pribelor.analyzer.data.TitleVersionData;
import com.pribelor.analyzer.data.reflector.ReflectorNameData;
import com.pribelor.analyzer.tree.Container;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.Iterator;

public class ReflectorTestSpecSummaryPanel extends JCanvas
{
	/**
	 * Shared by all instances; the text lines and table cells use it, so fontHeight in
	 * paintComponent follows its size.
	 */
	private static Font					mTextFont							= new Font("Lucida Sans", Font.PLAIN, 12);

	private Container					mContainer							= null;

	private RenderableTable				mConfigurationParamsTable			= null;

	public ReflectorTestSpecSummaryPanel(Container container)
	{
		super();
		// Must be assigned before init runs, because init reads the container straight away.
		mContainer = container;

		init();
	}

	/**
	 * Builds a table whose first row is a light-gray header holding the list's string form,
	 * followed by one row per pair. Name cells are left aligned and value cells right aligned. The
	 * list must not be null, since it is used before any check.
	 */
	protected RenderableTable createTableForData(NameValuePairsList list)
	{
		RenderableTable ret = new RenderableTable();

		ret.addRow();
		ret.addCell(new TextTableCell(list.toString(), 2, 1, Color.lightGray));

		// A null iterator yields a table holding only the header row.
		if (list.iterator() == null)
			return ret;

		for (Iterator it = list.iterator(); it.hasNext();)
		{
			// Every element must be a NameValuePairData, or this cast throws ClassCastException.
			NameValuePairData nvPair = (NameValuePairData) it.next();

			ret.addRow();

			TextTableCell cell = new TextTableCell(nvPair.getName(), mTextFont);
			cell.setAlignment(TextTableCell.ALIGN_LEFT);
			ret.addCell(cell);

			cell = new TextTableCell(nvPair.getValue(), mTextFont);
			cell.setAlignment(TextTableCell.ALIGN_RIGHT);
			ret.addCell(cell);
		}

		return ret;
	}

	protected void init()
	{
		TitleVersionData version = (TitleVersionData) mContainer.getDataWithType("Version");

		// The container must hold "Reflector Name" data, since a null here makes
		// createTableForData throw on list.toString(). The table is built only here, so data added
		// to the container later is not shown.
		mConfigurationParamsTable = createTableForData((ReflectorNameData) mContainer.getDataWithType("Reflector Name"));
	}

	public void paintComponent(Graphics g)
	{
		Graphics2D g2d = (Graphics2D) g;
		int fontHeight = 0;
		int curX = 0;
		int curY = 0;
		int tmpHeight = 0;
		int innerWidth = 0;
		int totalWidth = 0;
		int totalHeight = 0;

		mContainer.getDocument();
		TitleVersionData version = (TitleVersionData) mContainer.getDataWithType("Version");
		ReflectorNameData testName = (ReflectorNameData) mContainer.getDataWithType("Reflector Name");

		g2d.setFont(mTextFont);
		fontHeight = g2d.getFontMetrics().getHeight();

		//*********************************************************************
		//	Render top data
		//*********************************************************************

		curX = 15;
		curY += fontHeight;
		// Baselines step down one font height at a time, so with a 15-pixel font the two lines sit
		// at y 15 and 30; Version data must exist by paint time.
		g2d.drawString("Version: " + version.getVersion(), curX, curY);

		curY += fontHeight;
		g2d.drawString("Results Version: " + version.getResultsVersion(), curX, curY);

		//	update height if neccessary
		if (curY > tmpHeight)
			tmpHeight = curY;

		//*********************************************************************
		//	Render table
		//*********************************************************************
		curX = 5;
		// The table starts one blank line below the text, at y 45 for a 15-pixel font.
		curY = tmpHeight + fontHeight;

		innerWidth = 0;

		mConfigurationParamsTable.render(g2d, curX, curY);

		if (mConfigurationParamsTable.getWidth() > innerWidth)
			innerWidth = mConfigurationParamsTable.getWidth();

		// Leaves one font height of margin below the table: a 100-pixel table starting at 45 ends
		// the layout at 160, which becomes totalHeight.
		curY += mConfigurationParamsTable.getHeight() + fontHeight;

		//	update height if neccessary
		if (tmpHeight < curY)
			tmpHeight = curY;

		//	update width
		if (totalWidth < curX + innerWidth + 5)
			totalWidth = curX + innerWidth + 5;

		//	update total height
		totalHeight = tmpHeight;

		//*********************************************************************
		//	Update
		//*********************************************************************

		setPreferredSize(totalWidth, totalHeight);
		revalidate();
		super.paintComponent(g);
	}

}
