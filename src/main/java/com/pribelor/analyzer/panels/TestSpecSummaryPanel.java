/*
 * Draws a test spec summary from a tree Container and its ResultDocument. The top block has two
 * text columns of load profile, name and version details. Beneath it sits a row of per-phase
 * tables, then two columns of configuration tables. init builds every table once from the
 * container's data, and some tables exist only when their data is present. paintComponent lays
 * everything out on each paint, tracking the lowest and rightmost extent reached. It then sets
 * that extent, at least 500 pixels wide, as the preferred size and revalidates.
 */
package com.pribelor.analyzer.panels;

import com.pribelor.analyzer.components.JCanvas;
import com.pribelor.analyzer.components.table.RenderableTable;
import com.pribelor.analyzer.components.table.TextTableCell;
import com.pribelor.analyzer.data.LoadProfileData;
import com.pribelor.analyzer.data.NameData;
import com.pribelor.analyzer.data.NameValuePairData;
import com.pribelor.analyzer.data.NameValuePairsList;
import com.pribelor.analyzer.data.TitleVersionData;
import com.pribelor.analyzer.tree.Container;
import com.pribelor.analyzer.tree.ResultDocument;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Iterator;

public class TestSpecSummaryPanel extends JCanvas
{
	/**
	 * Shared by all instances; drawing and measuring of text both use it.
	 */
	private static Font					mTextFont							= new Font("Lucida Sans", Font.PLAIN, 12);

	private Container					mContainer							= null;

	/**
	 * Holds one RenderableTable per child of the "phasesContainer" container, in iteration order;
	 * it is empty, but not null, once init has run.
	 */
	private ArrayList					mPhasesTables						= null;
	/**
	 * Load constraint, burst mode and cookie jar tables stay null when their data is absent; the
	 * TCP, network profile and proxy tables are always built.
	 */
	private RenderableTable				mLoadConstraintTable				= null;
	private RenderableTable				mTCPParamsTable						= null;
	private RenderableTable				mNetworkProfileTable				= null;
	private RenderableTable				mBurstModeTable						= null;
	private RenderableTable				mCookieJarTable						= null;
	private RenderableTable				mProxyConfigTable					= null;

	public TestSpecSummaryPanel(Container container)
	{
		super();
		mContainer = container;

		init();
	}

	/**
	 * Makes a light-gray header row from list.toString(), then one row per pair with the name left
	 * and the value right aligned. The list must not be null, and a null iterator leaves only the
	 * header.
	 */
	protected RenderableTable createTableForData(NameValuePairsList list)
	{
		RenderableTable ret = new RenderableTable();

		ret.addRow();
		ret.addCell(new TextTableCell(list.toString(), 2, 1, Color.lightGray));

		if (list.iterator() == null)
			return ret;

		for (Iterator it = list.iterator(); it.hasNext();)
		{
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
		Container phasesContainer = mContainer.getContainer("phasesContainer");
		mPhasesTables = new ArrayList();
		// A missing phases container leaves the list empty, so no phase tables are drawn.
		if (phasesContainer != null)
		{
			for (Iterator it = phasesContainer.iterator(); it.hasNext();)
			{
				// Each child of the phases container must be a NameValuePairsList, or the cast
				// throws.
				NameValuePairsList l = (NameValuePairsList) it.next();
				mPhasesTables.add(createTableForData(l));
			}
		}

		NameValuePairsList loadConstraintList = (NameValuePairsList) mContainer.getDataWithType("Load Constraints");
		if (loadConstraintList != null)
			mLoadConstraintTable = createTableForData(loadConstraintList);
		// There is no null check for these three: "TCP Parameters", "Network Profile" and "Proxy
		// Configuration" data must exist, or createTableForData throws.
		mTCPParamsTable = createTableForData((NameValuePairsList) mContainer.getDataWithType("TCP Parameters"));
		mNetworkProfileTable = createTableForData((NameValuePairsList) mContainer.getDataWithType("Network Profile"));

		NameValuePairsList burstModeList = (NameValuePairsList) mContainer.getDataWithType("Burst Mode");
		if (burstModeList != null)
			mBurstModeTable = createTableForData(burstModeList);

		NameValuePairsList cookieJarList = (NameValuePairsList) mContainer.getDataWithType("Cookie Jar Management");
		if (cookieJarList != null)
			mCookieJarTable = createTableForData(cookieJarList);

		mProxyConfigTable = createTableForData((NameValuePairsList) mContainer.getDataWithType("Proxy Configuration"));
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

		// The document, its load profile, the version and the test name are all dereferenced
		// below, so each must be present whenever the panel paints.
		ResultDocument rd = mContainer.getDocument();
		LoadProfileData loadProfile = rd.getLoadProfile();
		TitleVersionData version = (TitleVersionData) mContainer.getDataWithType("Version");
		NameData testName = (NameData) mContainer.getDataWithType("Test Name");

		g2d.setFont(mTextFont);
		fontHeight = g2d.getFontMetrics().getHeight();

		//*********************************************************************
		//	Render top data
		//*********************************************************************

		curX = 15;
		curY += fontHeight;
		g2d.drawString("Test: " + rd.getDocumentName(), curX, curY);

		curY += fontHeight;
		g2d.drawString("Start: " + loadProfile.getStart(), curX, curY);

		curY += fontHeight;
		g2d.drawString("End: " + loadProfile.getEnd(), curX, curY);

		curY += fontHeight;
		// Durations are looked up by their stored labels and printed as returned.
		g2d.drawString("Expected Test Duration (seconds): " + loadProfile.getValueForName("Calculated Test Duration (sec)"), curX, curY);

		curY += fontHeight;
		g2d.drawString("Actual Test Duration (seconds): " + loadProfile.getValueForName("Actual Test Duration (sec)"), curX, curY);

		// Adds one font height below the five left lines: with a 15-pixel font they sit at 15 to
		// 75, and tmpHeight becomes 90.
		curY += fontHeight;

		//	update height if neccessary
		if (curY > tmpHeight)
			tmpHeight = curY;

		curX = 300;
		// The right text column restarts at the top at x 300; its five lines end at 5 times
		// fontHeight, one line above the left column's end.
		curY = fontHeight;
		g2d.drawString("Load Specification: " + loadProfile.getLoadType(), curX, curY);

		//	Fall back to HTTP when no protocol is given
		curY += fontHeight;
		// The protocol line needs a non-null test name; the lookup goes by partial name.
		String protocols = testName.getValueForPartialName("Protocol");
		if (protocols == null)
			protocols = "(HTTP)";
		g2d.drawString("Protocols: " + protocols, curX, curY);

		curY += fontHeight;
		g2d.drawString("Description: " + testName.getDescription(), curX, curY);

		curY += fontHeight;
		g2d.drawString("Version: " + version.getVersion(), curX, curY);

		curY += fontHeight;
		g2d.drawString("Results Version: " + version.getResultsVersion(), curX, curY);

		//	update height if neccessary
		if (curY > tmpHeight)
			tmpHeight = curY;

		//*********************************************************************
		//	Flow over Phases tables
		//*********************************************************************
		curX = 5;
		// Phase tables go left to right in one row at the same y, 5 pixels apart. With widths 200
		// and 150, curX goes 5, 210, 365 and totalWidth becomes 365, while tmpHeight becomes the
		// bottom of the tallest table.
		curY = tmpHeight;

		for (Iterator it = mPhasesTables.iterator(); it.hasNext();)
		{
			RenderableTable t = (RenderableTable) it.next();

			t.render(g2d, curX, curY);

			if (curY + t.getHeight() > tmpHeight)
				tmpHeight = curY + t.getHeight();

			curX += t.getWidth() + 5;

			//	Update width
			totalWidth = curX;
		}

		//*********************************************************************
		//	Render tables, flow two columns
		//*********************************************************************

		curX = 5;
		// Both table columns start one font height below whichever ends lower, the text block or
		// the phase row.
		curY = tmpHeight + fontHeight;

		innerWidth = 0;

		//	Load constraints;
		if (mLoadConstraintTable != null)
		{
			mLoadConstraintTable.render(g2d, curX, curY);

			innerWidth = mLoadConstraintTable.getWidth();

			// Each table is followed by one font height of gap before the next.
			curY += mLoadConstraintTable.getHeight() + fontHeight;
		}

		//	Protocol stacks;
		mTCPParamsTable.render(g2d, curX, curY);

		if (mTCPParamsTable.getWidth() > innerWidth)
			innerWidth = mTCPParamsTable.getWidth();

		curY += mTCPParamsTable.getHeight() + fontHeight;

		//	Network profile
		mNetworkProfileTable.render(g2d, curX, curY);

		if (mNetworkProfileTable.getWidth() > innerWidth)
			innerWidth = mNetworkProfileTable.getWidth();

		curY += mNetworkProfileTable.getHeight() + fontHeight;

		//	height of the left column
		totalHeight = curY;

		//	set the current x coord
		curX += innerWidth + 10;

		innerWidth = 0;

		// The right column is aligned with the top of the left one.
		curY = tmpHeight + fontHeight;

		//	Burst mode
		if (mBurstModeTable != null)
		{
			mBurstModeTable.render(g2d, curX, curY);

			innerWidth = mBurstModeTable.getWidth();

			curY += mBurstModeTable.getHeight() + fontHeight;
		}

		//	Cookie Jar
		if (mCookieJarTable != null)
		{
			mCookieJarTable.render(g2d, curX, curY);

			if (mCookieJarTable.getWidth() > innerWidth)
				innerWidth = mCookieJarTable.getWidth();

			curY += mCookieJarTable.getHeight() + fontHeight;
		}

		//	Proxy configuration
		mProxyConfigTable.render(g2d, curX, curY);

		if (mProxyConfigTable.getWidth() > innerWidth)
			innerWidth = mProxyConfigTable.getWidth();

		// totalHeight is the lower of the two column bottoms, and totalWidth is the right column's
		// right edge plus 5 when that exceeds the phase row.
		curY += mProxyConfigTable.getHeight() + fontHeight;

		//	update height if neccessary
		if (totalHeight < curY)
			totalHeight = curY;

		//	update width
		if (totalWidth < curX + innerWidth + 5)
			totalWidth = curX + innerWidth + 5;

		//*********************************************************************
		//	Update
		//*********************************************************************

		if (totalWidth < 500)
			totalWidth = 500;

		// The preferred width never drops below 500 pixels, even for narrow tables.
		setPreferredSize(totalWidth, totalHeight);
		revalidate();
		super.paintComponent(g);
	}
}
