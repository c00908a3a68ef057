/*
 * Draws the top-level summary view of one test result document on a Swing canvas: a block of text,
 * up to three named graphs and up to three tables stacked below them. Every value is looked up by
 * type or container name in the single ResultDocument given to the constructor. The get...Table
 * methods build each RenderableTable on first use and keep it in a field, so later paints reuse
 * it. The draw... methods call those getters, render the table at a given origin and return its
 * width and height as a Point. paintComponent places everything at fixed coordinates, stacks the
 * tables using the returned sizes, then enlarges the preferred size to fit and revalidates.
 */
package com.pribelor.analyzer.summary;

import com.pribelor.analyzer.components.table.MultiLineTableCell;
import com.pribelor.analyzer.components.table.NumberTableCell;
import com.pribelor.analyzer.components.table.RenderableTable;
import com.pribelor.analyzer.components.table.TextTableCell;
import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.HTTPResultsSummaryData;
import com.pribelor.analyzer.data.LoadProfileData;
import com.pribelor.analyzer.data.NameData;
import com.pribelor.analyzer.data.PageURLSummaryData;
import com.pribelor.analyzer.data.RealTimeStatsInterface;
import com.pribelor.analyzer.data.ResponseTimeSummaryData;
import com.pribelor.analyzer.data.ResultsSummaryData;
import com.pribelor.analyzer.data.TCPSummaryData;
import com.pribelor.analyzer.data.UserProfileData;
import com.pribelor.analyzer.panels.graphs.GraphObject;
import com.pribelor.analyzer.tree.Container;
import com.pribelor.analyzer.tree.ResultDocument;
import com.pribelor.analyzer.tree.UserProfileContainer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;

/**
 * Provides various views of the highest level summary data for a tests results.
 */
public class ResultsSummaryCanvas extends AbstractSummaryCanvas
{
	/**
	 * Source of every lookup in this class; set once in the constructor and then read by the table
	 * builders, the graph getters and the paint code.
	 */
	private ResultDocument mResultDocument = null;

	// Cached tables
	private RenderableTable mSummaryTable = null;
	/**
	 * Each table field stays null until its getter first builds it. From then on the getter
	 * returns the stored object instead of rebuilding it. Nothing in this class clears these
	 * fields, so a table shows the document as it was when the table was first built.
	 */
	private RenderableTable mUserProfileDefinitionsTable = null;
	private RenderableTable mUserProfilePageSummaryTable = null;
	private RenderableTable mUserProfileURLSummaryTable = null;


	/**
	 * Constructor
	 */
	public ResultsSummaryCanvas(ResultDocument inResultDocument)
	{
		super();
		mResultDocument = inResultDocument;
		// A non-opaque Swing component does not promise to fill every pixel, so whatever lies
		// behind the canvas is painted before it.
		setOpaque(false);
	}


	// ================================
	//  Background Methods
	// ================================
	/**
	 * Paints the background of the summary tab
	 */
	protected void paintBackground(Graphics2D g)
	{
		// The top half is plain white. The bottom half blends from white at the midpoint to a pale
		// green at the bottom edge, so the two halves meet without a visible edge.
		g.setColor(Color.white);
		g.fillRect(0, 0, getWidth(), getHeight() / 2);
		
		Color halfGreen = new Color(197, 204, 153);
		// Both x coordinates are 0, so the colour changes only with y. For a 400-pixel-high canvas
		// it is white at y=200 and reaches the green at y=400.
		g.setPaint(new GradientPaint(0.0f, getHeight() / 2, Color.white, 0, getHeight(), halfGreen));
		g.fillRect(0, getHeight() / 2, getWidth(), getHeight());
	}

	// ================================
	//  Summary/Results Summary Data Methods
	// ================================

	/**
	 * Creates the summary table portion of the report
	 * 
	 * @return A table component containing the summary portion of the report
	 */
	public RenderableTable getSummaryTable()
	{
		// The table is built only by a call that finds all four required data sets. A call that
		// finds one missing returns null and leaves the field null, so the next call tries again.
		if (mSummaryTable == null)
		{
			ResultsSummaryData resultsSummaryData = (ResultsSummaryData)mResultDocument.getDataWithType("ResultsSummary");
			// HTTPResultsSummary is optional: it is not part of the null check below. Its presence
			// switches every rate cell from named per-second values to its own accessors.
			HTTPResultsSummaryData httpResultsSummaryData = (HTTPResultsSummaryData)mResultDocument.getDataWithType("HTTPResultsSummary");
			TCPSummaryData tcpSummaryData = (TCPSummaryData)mResultDocument.getDataWithType("TCPSummary");
			ResponseTimeSummaryData responseTimeSummaryData = (ResponseTimeSummaryData)mResultDocument.getDataWithType("ResponseTimeSummary");
			PageURLSummaryData pageURLSummaryData = (PageURLSummaryData)mResultDocument.getDataWithType("PageURLSummary");
		
			if ((resultsSummaryData == null) || (tcpSummaryData == null)
				|| (responseTimeSummaryData == null) || (pageURLSummaryData == null))
			{
				return null;  // not enough data to create the table
			}

			// The grid has 12 columns. The green title cell holds one column. Transactions take 3
			// (row label, total, rate), times take 6 (row label plus five measurements), and TCP
			// connections take 2 (row label, value). The title cell's 1 and 6 match one column and
			// the two header rows plus four data rows built below.
			mSummaryTable = new RenderableTable();

			//  Header
			mSummaryTable.addRow();
			mSummaryTable.addCell(new MultiLineTableCell("Test Results", "Summary", 1, 6, Color.green));
			mSummaryTable.addCell(new TextTableCell("Transactions", 3, 1, Color.lightGray));
			// Covers the row-label column plus the five timing columns named on the next header
			// row.
			mSummaryTable.addCell(new TextTableCell("Time (ms)", 6, 1, Color.lightGray));
			mSummaryTable.addCell(new TextTableCell("TCP Connections", 2, 1, Color.lightGray));

			mSummaryTable.addRow();
			// Blank cell above the Attempted/Successful/Unsuccessful/Aborted labels of the
			// transaction group.
			mSummaryTable.addCell(new TextTableCell("", 1, 1, Color.lightGray));
			mSummaryTable.addCell(new TextTableCell("Total", 1, 1, Color.lightGray));
			mSummaryTable.addCell(new MultiLineTableCell("Rate Per", "Second", 1, 1, Color.lightGray));
			// Blank cell above the Minimum/Maximum/Average labels of the time group.
			mSummaryTable.addCell(new TextTableCell("", 1, 1, Color.lightGray));
			mSummaryTable.addCell(new MultiLineTableCell("Page", "Response", 1, 1, Color.lightGray));
			mSummaryTable.addCell(new MultiLineTableCell("URL", "Response", 1, 1, Color.lightGray));
			mSummaryTable.addCell(new MultiLineTableCell("To TCP", "SYN/ACK", 1, 1, Color.lightGray));
			mSummaryTable.addCell(new MultiLineTableCell("To First", "Data Byte", 1, 1, Color.lightGray));
			mSummaryTable.addCell(new MultiLineTableCell("Est. Server", "Response", 1, 1, Color.lightGray));

			// TCP group header: a blank above its row labels, then a caption that depends on
			// whether the TCP data carries a connection rate.
			mSummaryTable.addCell(new TextTableCell("", 1, 1, Color.lightGray));
			// The caption follows the attempted-connection value used in the first data row: "Rate
			// Per Second" when the rate is present, otherwise "Total" for the plain count.
			if (tcpSummaryData.getNumberValueForName("Total Attempted TCP Connection Rate") != null)
				mSummaryTable.addCell(new MultiLineTableCell("Rate Per", "Second", 1, 1, Color.lightGray));
			else
				mSummaryTable.addCell(new MultiLineTableCell("Total", 1, 1, Color.lightGray));
		
			// First row
			mSummaryTable.addRow();
			mSummaryTable.addCell(new TextTableCell("Attempted", 1, 1, Color.lightGray));
			// tempNumber is reused for every lookup. Each value is read into it just before the
			// cell that shows it is added, so the order of these pairs must stay as it is.
			Number tempNumber = null;
			tempNumber = resultsSummaryData.getNumberValueForName("Total Attempted Transactions");
			mSummaryTable.addCell(new NumberTableCell(tempNumber));
			// With HTTP summary data the rate comes from its accessor. Without it, the rate is
			// read by name from the results summary, and a missing value becomes a "-" text cell
			// instead of a number cell.
			if (httpResultsSummaryData == null)
			{
				// Get rate files
				tempNumber = resultsSummaryData.getNumberValueForName("Attempted Transactions/Sec");
				if (tempNumber == null)
					mSummaryTable.addCell(new TextTableCell("-"));
				else
					mSummaryTable.addCell(new NumberTableCell(tempNumber));
			}
			else
			{
				// Get converted file
				tempNumber = httpResultsSummaryData.getAttemptedRate();
				mSummaryTable.addCell(new NumberTableCell(tempNumber));
			}
			// Row label for the time group. The five cells that follow are minimums, in the same
			// column order as the second header row: page, URL, SYN/ACK, first data byte,
			// estimated server response.
			mSummaryTable.addCell(new TextTableCell("Minimum", 1, 1, Color.lightGray));

			// *** Get Page and URL Response Times
			tempNumber = pageURLSummaryData.getNumberValueForName("Minimum Page Response Time (ms)");
			mSummaryTable.addCell(new NumberTableCell(tempNumber));
			tempNumber = pageURLSummaryData.getNumberValueForName("Minimum URL Response Time (ms)");
			mSummaryTable.addCell(new NumberTableCell(tempNumber));

			// SYN/ACK timing is read from the TCP summary, while first-byte and server times come
			// from the response time summary.
			tempNumber = tcpSummaryData.getNumberValueForName("Minimum Time To TCP SYN/ACK (ms)");  // TODO:  Should we check in both data types?
			mSummaryTable.addCell(new NumberTableCell(tempNumber));
			tempNumber = responseTimeSummaryData.getNumberValueForName("Minimum Time To First Data Byte (ms)");
			mSummaryTable.addCell(new NumberTableCell(tempNumber));
			tempNumber = responseTimeSummaryData.getNumberValueForName("Minimum Estimated Server Response Time (ms)");
			mSummaryTable.addCell(new NumberTableCell(tempNumber));

			mSummaryTable.addCell(new TextTableCell("Attempted", 1, 1, Color.lightGray));
			// Prefers the connection rate and falls back to the total count when the rate is
			// absent.
			tempNumber = tcpSummaryData.getNumberValueForName("Total Attempted TCP Connection Rate");
			if (tempNumber == null)
				tempNumber = tcpSummaryData.getNumberValueForName("Total Attempted TCP Connections");
			mSummaryTable.addCell(new NumberTableCell(tempNumber));


			// Second Row
			mSummaryTable.addRow();
			// Same layout as the Attempted row, with successful values and maximum times.
			mSummaryTable.addCell(new TextTableCell("Successful", 1, 1, Color.lightGray));
			tempNumber = resultsSummaryData.getNumberValueForName("Total Successful Transactions");
			mSummaryTable.addCell(new NumberTableCell(tempNumber));
			if (httpResultsSummaryData == null)
			{
				// Get rate files
				tempNumber = resultsSummaryData.getNumberValueForName("Successful Transactions/Sec");
				if (tempNumber == null)
					mSummaryTable.addCell(new TextTableCell("-"));
				else
					mSummaryTable.addCell(new NumberTableCell(tempNumber));
			}
			else
			{
				// Get converted file
				tempNumber = httpResultsSummaryData.getSucessfulRate();
				mSummaryTable.addCell(new NumberTableCell(tempNumber));
			}
			// Maximum times follow, in the same five-column order as the minimums above.
			mSummaryTable.addCell(new TextTableCell("Maximum", 1, 1, Color.lightGray));

			// *** Get Page and URL Response Times
			tempNumber = pageURLSummaryData.getNumberValueForName("Maximum Page Response Time (ms)");
			mSummaryTable.addCell(new NumberTableCell(tempNumber));
			tempNumber = pageURLSummaryData.getNumberValueForName("Maximum URL Response Time (ms)");
			mSummaryTable.addCell(new NumberTableCell(tempNumber));

			tempNumber = tcpSummaryData.getNumberValueForName("Maximum Time To TCP SYN/ACK (ms)");
			mSummaryTable.addCell(new NumberTableCell(tempNumber));
			tempNumber = responseTimeSummaryData.getNumberValueForName("Maximum Time To First Data Byte (ms)");
			mSummaryTable.addCell(new NumberTableCell(tempNumber));
			tempNumber = responseTimeSummaryData.getNumberValueForName("Maximum Estimated Server Response Time (ms)");
			mSummaryTable.addCell(new NumberTableCell(tempNumber));
		
			mSummaryTable.addCell(new TextTableCell("Established", 1, 1, Color.lightGray));
			// Same rate-then-count fallback as the attempted connections.
			tempNumber = tcpSummaryData.getNumberValueForName("Total Established TCP Connection Rate");
			if (tempNumber == null)
				tempNumber = tcpSummaryData.getNumberValueForName("Total Established TCP Connections");
			mSummaryTable.addCell(new NumberTableCell(tempNumber));

			// Third row
			mSummaryTable.addRow();
			mSummaryTable.addCell(new TextTableCell("Unsuccessful", 1, 1, Color.lightGray));
			tempNumber = resultsSummaryData.getNumberValueForName("Total UnSuccessful Transactions");
			// A non-null, nonzero unsuccessful count is shown in red; null or zero uses the
			// default colour. longValue truncates, so a fractional count such as 0.5 is treated as
			// zero here.
			NumberTableCell tempCell = null;
			if ((tempNumber == null) || (tempNumber.longValue() == 0))
				tempCell = new NumberTableCell(tempNumber);
			else
				tempCell = new NumberTableCell(tempNumber, Color.red);
			mSummaryTable.addCell(tempCell);
			if (httpResultsSummaryData == null)
			{
				// Same rate source choice as the rows above: named per-second value or "-" without
				// HTTP data, the HTTP accessor otherwise.
				tempNumber = resultsSummaryData.getNumberValueForName("UnSuccessful Transactions/Sec");
				if (tempNumber == null)
					mSummaryTable.addCell(new TextTableCell("-"));
				else
					mSummaryTable.addCell(new NumberTableCell(tempNumber));
			}
			else
			{
				tempNumber = httpResultsSummaryData.getUnsuccessfulRate();
				mSummaryTable.addCell(new NumberTableCell(tempNumber));
			}
			// Average times, in the same five-column order.
			mSummaryTable.addCell(new TextTableCell("Average", 1, 1, Color.lightGray));

			// *** Get Page and URL Response Times
			tempNumber = pageURLSummaryData.getNumberValueForName("Average Page Response Time (ms)");
			mSummaryTable.addCell(new NumberTableCell(tempNumber));
			tempNumber = pageURLSummaryData.getNumberValueForName("Average URL Response Time (ms)");
			mSummaryTable.addCell(new NumberTableCell(tempNumber));

			tempNumber = tcpSummaryData.getNumberValueForName("Average Time To TCP SYN/ACK (ms)");
			mSummaryTable.addCell(new NumberTableCell(tempNumber));
			tempNumber = responseTimeSummaryData.getNumberValueForName("Average Time To First Data Byte (ms)");
			mSummaryTable.addCell(new NumberTableCell(tempNumber));
			tempNumber = responseTimeSummaryData.getNumberValueForName("Average Estimated Server Response Time (ms)");
			mSummaryTable.addCell(new NumberTableCell(tempNumber));
		
			// Blank filler two columns wide and two rows tall. It covers the TCP columns of this
			// row and of the Aborted row that follows, because only two TCP value rows exist
			// (Attempted and Established).
			mSummaryTable.addCell(new TextTableCell("", 2, 2, Color.lightGray));

			// Fourth row
			mSummaryTable.addRow();
			// The Aborted row carries only transaction values. After its rate it adds a 6-column
			// blank across the time group, and its TCP columns are already covered by the filler
			// above.
			mSummaryTable.addCell(new TextTableCell("Aborted", 1, 1, Color.lightGray));
			tempNumber = resultsSummaryData.getNumberValueForName("Total Aborted Transactions");
			mSummaryTable.addCell(new NumberTableCell(tempNumber));
			if (httpResultsSummaryData == null)
			{
				tempNumber = resultsSummaryData.getNumberValueForName("Aborted Transactions/Sec");
				if (tempNumber == null)
					mSummaryTable.addCell(new TextTableCell("-"));
				else
					mSummaryTable.addCell(new NumberTableCell(tempNumber));
			}
			else
			{
				tempNumber = httpResultsSummaryData.getAbortedRate();
				mSummaryTable.addCell(new NumberTableCell(tempNumber));
			}

			mSummaryTable.addCell(new TextTableCell("", 6, 1, Color.lightGray));
		}

		// Returns the cached table, whether it was built on this call or an earlier one.
		return mSummaryTable;
	}


	/**
	 * Internal method draws only the summary table portions of the summary document.
	 * 
	 * @param g Graphics context
	 * @param x X Position to start drawing
	 * @param y Y Position to start drawing
	 */
	protected Point drawSummaryTable(Graphics2D g, int x, int y)
	{
		// Without ResultsSummary data nothing is drawn and a zero size is returned, so
		// paintComponent moves the next table down by only its 10-pixel gap.
		ResultsSummaryData resultsSummaryData = (ResultsSummaryData)mResultDocument.getDataWithType("ResultsSummary");
		if (resultsSummaryData == null)
			return new Point(0, 0);

		// Called to fill mSummaryTable. If another required data set is missing the field stays
		// null, and the size below stays (0, 0).
		getSummaryTable();

		Point size = new Point(0, 0);
		if (mSummaryTable != null)
		{
			mSummaryTable.render(g, x, y);
			// The size is read after rendering, and the caller uses it to place the next table.
			size.x = mSummaryTable.getWidth();
			size.y = mSummaryTable.getHeight();
		}
		
		return size;
	}


	// ================================
	//  User Profile Data Methods
	// ================================

	/**
	 * Retrieves the user profile definitions table
	 */
	public RenderableTable getUserProfileDefinitionsTable()
	{
		// Per-profile configuration table: one row per user profile, showing its percentage, think
		// time, optional line speed and packet loss, abort setting, protocol and connection
		// settings.
		if (mUserProfileDefinitionsTable == null)
		{
			mUserProfileDefinitionsTable = new RenderableTable();

			UserProfileContainer userProfileData = (UserProfileContainer)mResultDocument.getContainer("userProfileContainer");
			// *** Determine if interface info is displayed
			boolean showInterfaceInfo = (mResultDocument.getContainer("interfacesContainer") == null);

			if (userProfileData == null)
			{
				return null;
			}

			mUserProfileDefinitionsTable.addRow();
			// The title cell spans 2 + profile count rows: the two header rows plus one row per
			// profile.
			mUserProfileDefinitionsTable.addCell(new MultiLineTableCell("User Profile", "Definitions", 1, 2 + userProfileData.size(), Color.green));
			// The Test caption spans 10 columns with interface info and 8 without. That equals the
			// number of column headers added on the next row.
			mUserProfileDefinitionsTable.addCell(new TextTableCell("Test", showInterfaceInfo ? 10 : 8, 1, Color.lightGray));

			mUserProfileDefinitionsTable.addRow();
			mUserProfileDefinitionsTable.addCell(new TextTableCell("Profile", 1, 1, Color.lightGray));
			mUserProfileDefinitionsTable.addCell(new TextTableCell("Percentage", 1, 1, Color.lightGray));
			mUserProfileDefinitionsTable.addCell(new MultiLineTableCell("Think Time", "(seconds)", 1, 1, Color.lightGray));
			if (showInterfaceInfo)
			{
				mUserProfileDefinitionsTable.addCell(new MultiLineTableCell("Line", "Speed", "(Kbps)", 1, 1, Color.lightGray));
				mUserProfileDefinitionsTable.addCell(new MultiLineTableCell("Packet Loss", "per Million", 1, 1, Color.lightGray));
			}
			mUserProfileDefinitionsTable.addCell(new TextTableCell("Aborted", 1, 1, Color.lightGray));

			mUserProfileDefinitionsTable.addCell(new TextTableCell("Protocol", 1, 1, Color.lightGray));
			mUserProfileDefinitionsTable.addCell(new MultiLineTableCell("Persistent", "Connection", 1, 1, Color.lightGray));
			mUserProfileDefinitionsTable.addCell(new MultiLineTableCell("Transactions", "Per", "Connection", 1, 1, Color.lightGray));
			mUserProfileDefinitionsTable.addCell(new MultiLineTableCell("Connections", "Per", "Server", 1, 1, Color.lightGray));

			// Now add all of the table cells
			for (UserProfileData profileData : (Iterable<UserProfileData>)userProfileData)
			{
				mUserProfileDefinitionsTable.addRow();
				mUserProfileDefinitionsTable.addCell(new TextTableCell(profileData.getDisplayName()));

				// A missing percentage shows "n/a"; a missing line speed or packet-loss value
				// shows "?". The other strings are passed to their cells as read, including null.
				String tempString = profileData.getValueForName("Percentage");
				if (tempString == null)
					tempString = "n/a";
				mUserProfileDefinitionsTable.addCell(new TextTableCell(tempString));

				// Think time is shown as a number cell without any null check.
				mUserProfileDefinitionsTable.addCell(new NumberTableCell(profileData.getThinkTime()));

				if (showInterfaceInfo)
				{
					if (profileData.getLineSpeed() != null)
						mUserProfileDefinitionsTable.addCell(new NumberTableCell(profileData.getLineSpeed()));
					else
						mUserProfileDefinitionsTable.addCell(new TextTableCell("?"));

					tempString = profileData.getValueForName("Packets Loss/Million");
					if (tempString == null)
						tempString = "?";
					mUserProfileDefinitionsTable.addCell(new TextTableCell(tempString));
				}

				tempString = profileData.getValueForName("Abort");  // ToDo:  Find the right value
				mUserProfileDefinitionsTable.addCell(new TextTableCell(tempString));

				tempString = profileData.getValueForName("Protocol");
				mUserProfileDefinitionsTable.addCell(new TextTableCell(tempString));

				tempString = profileData.getValueForName("Persistent Connection");
				mUserProfileDefinitionsTable.addCell(new TextTableCell(tempString));

				// The Transactions Per Connection column is filled from the profile's maximum
				// requests per connection.
				tempString = profileData.getMaxRequestsPerConnection();
				mUserProfileDefinitionsTable.addCell(new TextTableCell(tempString));

				tempString = profileData.getValueForName("Connections per Server");
				mUserProfileDefinitionsTable.addCell(new TextTableCell(tempString));
			}
		}

		return mUserProfileDefinitionsTable;
	}

	/**
	 * Internal method that renders the User Profile Definitions Summary table
	 */
	protected Point drawUserProfileDefinitionsTable(Graphics2D g, int x, int y)
	{
		// Builds the table if needed, renders it at (x, y) and reports its size. paintComponent
		// calls this only when the user profile container exists.
		getUserProfileDefinitionsTable();
		mUserProfileDefinitionsTable.render(g, x, y);
		int width = mUserProfileDefinitionsTable.getWidth();
		int height = mUserProfileDefinitionsTable.getHeight();

		return new Point(width, height);
	}


	/**
	 * Gets the Transaction Summary Page Table if there is no URL data or the Transaction Summary URL table
	 * otherwise
	 */
	public RenderableTable getTransactionSummaryTable()
	{
		// Returns null when the document has no user profile container.
		RenderableTable summaryTable = null;

		UserProfileContainer userProfileContainer = (UserProfileContainer)mResultDocument.getContainer("userProfileContainer");
		if (userProfileContainer != null)
		{
			// A URL count of 0 selects the per-page table and any other count selects the per-URL
			// table, so this method builds only one of the two.
			if (userProfileContainer.getURLCount() == 0)
				summaryTable = getUserProfilePageSummaryTable();
			else
				summaryTable = getUserProfileURLSummaryTable();
		}

		return summaryTable;
	}


	/**
	 * Builds one row per user profile from that profile's page statistics, then a Totals row. The
	 * columns are page count, average successful transactions per second,
	 * attempted/successful/unsuccessful/aborted counts, the last three as percentages of
	 * attempted, and minimum, maximum and average page response time.
	 */
	public RenderableTable getUserProfilePageSummaryTable()
	{
		if (mUserProfilePageSummaryTable == null)
		{
			mUserProfilePageSummaryTable = new RenderableTable();

			UserProfileContainer userProfileData = (UserProfileContainer)mResultDocument.getContainer("userProfileContainer");

			if (userProfileData == null)
			{
				return null;
			}

			mUserProfilePageSummaryTable.addRow();
			// The title spans 3 + profile count rows: two header rows, one row per profile and the
			// Totals row. The header spans add up to 13 columns: Test 1, Count 1, Transactions 8
			// (rate, four counts, three percentages), Response Time 3.
			mUserProfilePageSummaryTable.addCell(new MultiLineTableCell("Transaction", "Summary", 1, 3 + userProfileData.size(), Color.green));
			mUserProfilePageSummaryTable.addCell(new TextTableCell("Test", 1, 1, Color.lightGray));
			mUserProfilePageSummaryTable.addCell(new TextTableCell("Count", 1, 1, Color.lightGray));
			mUserProfilePageSummaryTable.addCell(new TextTableCell("Transactions", 8, 1, Color.lightGray));
			mUserProfilePageSummaryTable.addCell(new TextTableCell("Response Time (ms)", 3, 1, Color.lightGray));

			// Second Header row
			mUserProfilePageSummaryTable.addRow();
			mUserProfilePageSummaryTable.addCell(new TextTableCell("Profile", 1, 1, Color.lightGray));
			mUserProfilePageSummaryTable.addCell(new TextTableCell("Page", 1, 1, Color.lightGray));
			mUserProfilePageSummaryTable.addCell(new MultiLineTableCell("Average", "Successful", "Per Second", 1, 1, Color.lightGray));
			mUserProfilePageSummaryTable.addCell(new MultiLineTableCell("Attempted", 1, 1, Color.lightGray));
			mUserProfilePageSummaryTable.addCell(new MultiLineTableCell("Successful", 1, 1, Color.lightGray));
			mUserProfilePageSummaryTable.addCell(new MultiLineTableCell("Unsuccessful", 1, 1, Color.lightGray));
			mUserProfilePageSummaryTable.addCell(new TextTableCell("Aborted", 1, 1, Color.lightGray));
			mUserProfilePageSummaryTable.addCell(new MultiLineTableCell("Percent", "Successful", 1, 1, Color.lightGray));
			mUserProfilePageSummaryTable.addCell(new MultiLineTableCell("Percent", "Unsuccessful", 1, 1, Color.lightGray));
			mUserProfilePageSummaryTable.addCell(new MultiLineTableCell("Percent", "Aborted", 1, 1, Color.lightGray));
			mUserProfilePageSummaryTable.addCell(new TextTableCell("Minimum", 1, 1, Color.lightGray));
			mUserProfilePageSummaryTable.addCell(new TextTableCell("Maximum", 1, 1, Color.lightGray));
			mUserProfilePageSummaryTable.addCell(new TextTableCell("Average", 1, 1, Color.lightGray));
		
			// Now add all of the table cells
			long testDuration = mResultDocument.getActualTestDuration().longValue();
			// These totals accumulate across all profiles and feed only the final Totals row.
			long totalPageCount = 0;
			long totalAttemptedTransactions = 0;
			long totalSuccessfulTransactions = 0;
			long totalUnsuccessfulTransactions = 0;
			long totalAbortedTransactions = 0;
			for (UserProfileData profileData : (Iterable<UserProfileData>)userProfileData)
			{
				mUserProfilePageSummaryTable.addRow();
				mUserProfilePageSummaryTable.addCell(new TextTableCell(profileData.getDisplayName()));

				// Page Count
				int pageCount = profileData.getPageCount();
				totalPageCount += pageCount;
				mUserProfilePageSummaryTable.addCell(new NumberTableCell(new Integer(pageCount)));

				// Attempted Transactions
				Number attemptedTransactions = profileData.sumColumnForPages("Attempted Transactions", null);
				// Counts are accumulated through longValue, so any fractional part of a summed
				// column is dropped from the totals.
				totalAttemptedTransactions += attemptedTransactions.longValue();
	
				// Successful Transactions
				Number successfulTransactions = profileData.sumColumnForPages("Successful Transactions", null);
				totalSuccessfulTransactions += successfulTransactions.longValue();
	
				// Unsuccessful Transactions
				Number unsuccessfulTransactions = profileData.sumColumnForPages("UnSuccessful Transactions", null);
				totalUnsuccessfulTransactions += unsuccessfulTransactions.longValue();

				// Aborted Transactions
				Number abortedTransactions = profileData.sumColumnForPages("Aborted Transactions", null);
				totalAbortedTransactions += abortedTransactions.longValue();
	
				// Uses integer division, and stays 0 when the duration is 0 so nothing is divided
				// by zero. For example, 250 successful over 100 seconds shows 2, not 2.5.
				long avgSuccesfulRate = 0;
				if (testDuration != 0)
					avgSuccesfulRate = successfulTransactions.longValue() / testDuration;
				mUserProfilePageSummaryTable.addCell(new NumberTableCell(new Long(avgSuccesfulRate)));
				mUserProfilePageSummaryTable.addCell(new NumberTableCell(attemptedTransactions));
				mUserProfilePageSummaryTable.addCell(new NumberTableCell(successfulTransactions));

				NumberTableCell unsuccessfulCell = null;
				// Red highlight only for a nonzero unsuccessful count, matching the summary
				// table's convention.
				if (unsuccessfulTransactions.longValue() == 0)
					unsuccessfulCell = new NumberTableCell(unsuccessfulTransactions);
				else
					unsuccessfulCell = new NumberTableCell(unsuccessfulTransactions, Color.red);
				mUserProfilePageSummaryTable.addCell(unsuccessfulCell);

				mUserProfilePageSummaryTable.addCell(new NumberTableCell(abortedTransactions));

				// Percentages keep two decimals by truncation: count × 10000 ÷ attempted in long
				// arithmetic, then ÷ 100.0. With 2 successful of 3 attempted, 20000 / 3 = 6666,
				// shown as 66.66. All three stay 0 when nothing was attempted.
				double percentSuccessfulTransactions = 0;
				double percentUnsuccessfulTransactions = 0;
				double percentAbortedTransactions = 0;
				if (attemptedTransactions.longValue() != 0)
				{
					percentSuccessfulTransactions = ((successfulTransactions.longValue() * 10000) / attemptedTransactions.longValue()) / 100.0;
					percentUnsuccessfulTransactions = ((unsuccessfulTransactions.longValue() * 10000) / attemptedTransactions.longValue()) / 100.0;
					percentAbortedTransactions = ((abortedTransactions.longValue() * 10000) / attemptedTransactions.longValue()) / 100.0;
				}
				mUserProfilePageSummaryTable.addCell(new NumberTableCell(new Double(percentSuccessfulTransactions)));
				mUserProfilePageSummaryTable.addCell(new NumberTableCell(new Double(percentUnsuccessfulTransactions)));
				mUserProfilePageSummaryTable.addCell(new NumberTableCell(new Double(percentAbortedTransactions)));

				// Response time info
				Number minResponseTime = profileData.doOperationForPages("Minimum Response Time", null, UserProfileData.OPERATION_MIN, false);
				Number maxResponseTime = profileData.doOperationForPages("Maximum Response Time", null, UserProfileData.OPERATION_MAX, false);
				Number avgResponseTime = profileData.doOperationForPages("Average Response Time", null, UserProfileData.OPERATION_AVERAGE, false);
				mUserProfilePageSummaryTable.addCell(new NumberTableCell(minResponseTime));
				mUserProfilePageSummaryTable.addCell(new NumberTableCell(maxResponseTime));
				// Truncates toward zero to three decimals: 12.34567 × 1000 = 12345.67, cast to
				// 12345, then divided back gives 12.345.
				double avgResponseRounded = (((long)(avgResponseTime.doubleValue() * 1000)) / 1000.0);
				mUserProfilePageSummaryTable.addCell(new NumberTableCell(new Double(avgResponseRounded)));
			}
		
			double totalSuccessfulPercentage = 0;
			double totalUnsuccessfulPercentage = 0;
			double totalAbortedPercentage = 0;
			// Total percentages are computed from the summed counts, not by averaging the
			// per-profile percentages. A profile with 1 of 1 successful and another with 0 of 3
			// give 10000 / 4 = 2500, shown as 25.0, not 50.
			if (totalAttemptedTransactions != 0)
			{
				totalSuccessfulPercentage = ((totalSuccessfulTransactions * 10000) / totalAttemptedTransactions) / 100.0;
				totalUnsuccessfulPercentage = ((totalUnsuccessfulTransactions * 10000) / totalAttemptedTransactions) / 100.0;
				totalAbortedPercentage = ((totalAbortedTransactions * 10000) / totalAttemptedTransactions) / 100.0;
			}

			// Finally add totals
			mUserProfilePageSummaryTable.addRow();
			// The Totals row keeps the 13-column shape: a blank under the rate column and a
			// 3-column blank under response time.
			mUserProfilePageSummaryTable.addCell(new TextTableCell("Totals", 1, 1, Color.lightGray));
			mUserProfilePageSummaryTable.addCell(new NumberTableCell(new Long(totalPageCount)));
			mUserProfilePageSummaryTable.addCell(new TextTableCell("", 1, 1, Color.lightGray));
			mUserProfilePageSummaryTable.addCell(new NumberTableCell(new Long(totalAttemptedTransactions)));
			mUserProfilePageSummaryTable.addCell(new NumberTableCell(new Long(totalSuccessfulTransactions)));

			NumberTableCell unsuccessCell = null;
			// Same red rule as the per-profile rows, applied to the summed unsuccessful count.
			if (totalUnsuccessfulTransactions == 0)
				unsuccessCell = new NumberTableCell(new Long(totalUnsuccessfulTransactions));
			else
				unsuccessCell = new NumberTableCell(new Long(totalUnsuccessfulTransactions), Color.red);

			mUserProfilePageSummaryTable.addCell(unsuccessCell);
			mUserProfilePageSummaryTable.addCell(new NumberTableCell(new Long(totalAbortedTransactions)));
			mUserProfilePageSummaryTable.addCell(new NumberTableCell(new Double(totalSuccessfulPercentage)));
			mUserProfilePageSummaryTable.addCell(new NumberTableCell(new Double(totalUnsuccessfulPercentage)));
			mUserProfilePageSummaryTable.addCell(new NumberTableCell(new Double(totalAbortedPercentage)));
			mUserProfilePageSummaryTable.addCell(new TextTableCell("", 3, 1, Color.lightGray));  // TODO:  Should this be the total of max, min, avg?
		}

		return mUserProfilePageSummaryTable;
	}


	/**
	 * Same layout and arithmetic as the page table, except that counts and response times are
	 * combined over each profile's URLs instead of its pages, and the second column counts URLs.
	 */
	public RenderableTable getUserProfileURLSummaryTable()
	{
		if (mUserProfileURLSummaryTable == null)
		{
			mUserProfileURLSummaryTable = new RenderableTable();

			UserProfileContainer userProfileData = (UserProfileContainer)mResultDocument.getContainer("userProfileContainer");

			if (userProfileData == null)
			{
				return null;
			}

			mUserProfileURLSummaryTable.addRow();
			mUserProfileURLSummaryTable.addCell(new MultiLineTableCell("Transaction", "Summary", 1, 3 + userProfileData.size(), Color.green));
			mUserProfileURLSummaryTable.addCell(new TextTableCell("Test", 1, 1, Color.lightGray));
			mUserProfileURLSummaryTable.addCell(new TextTableCell("Count", 1, 1, Color.lightGray));
			mUserProfileURLSummaryTable.addCell(new TextTableCell("Transactions", 8, 1, Color.lightGray));
			mUserProfileURLSummaryTable.addCell(new TextTableCell("Response Time (ms)", 3, 1, Color.lightGray));

			// Second header row
			mUserProfileURLSummaryTable.addRow();
			mUserProfileURLSummaryTable.addCell(new TextTableCell("Profile", 1, 1, Color.lightGray));
			mUserProfileURLSummaryTable.addCell(new TextTableCell("URL", 1, 1, Color.lightGray));
			mUserProfileURLSummaryTable.addCell(new MultiLineTableCell("Average", "Successful", "Per Second", 1, 1, Color.lightGray));
			mUserProfileURLSummaryTable.addCell(new MultiLineTableCell("Attempted", 1, 1, Color.lightGray));
			mUserProfileURLSummaryTable.addCell(new MultiLineTableCell("Successful", 1, 1, Color.lightGray));
			mUserProfileURLSummaryTable.addCell(new MultiLineTableCell("Unsuccessful", 1, 1, Color.lightGray));
			mUserProfileURLSummaryTable.addCell(new TextTableCell("Aborted", 1, 1, Color.lightGray));
			mUserProfileURLSummaryTable.addCell(new MultiLineTableCell("Percent", "Successful", 1, 1, Color.lightGray));
			mUserProfileURLSummaryTable.addCell(new MultiLineTableCell("Percent", "Unsuccessful", 1, 1, Color.lightGray));
			mUserProfileURLSummaryTable.addCell(new MultiLineTableCell("Percent", "Aborted", 1, 1, Color.lightGray));
			mUserProfileURLSummaryTable.addCell(new TextTableCell("Minimum", 1, 1, Color.lightGray));
			mUserProfileURLSummaryTable.addCell(new TextTableCell("Maximum", 1, 1, Color.lightGray));
			mUserProfileURLSummaryTable.addCell(new TextTableCell("Average", 1, 1, Color.lightGray));
		
			// Now add all of the table cells
			long testDuration = mResultDocument.getActualTestDuration().longValue();
			// Sum of the per-profile URL counts, shown in the Totals row.
			long totalURLCount = 0;
			long totalAttemptedTransactions = 0;
			long totalSuccessfulTransactions = 0;
			long totalUnsuccessfulTransactions = 0;
			long totalAbortedTransactions = 0;
			for (UserProfileData profileData : (Iterable<UserProfileData>)userProfileData)
			{
				mUserProfileURLSummaryTable.addRow();
				mUserProfileURLSummaryTable.addCell(new TextTableCell(profileData.getDisplayName()));

				// URL Count
				int urlCount = profileData.getURLCount();
				totalURLCount += urlCount;
				mUserProfileURLSummaryTable.addCell(new NumberTableCell(new Integer(urlCount)));

				// Attempted Transactions
				Number attemptedTransactions = profileData.sumColumnForURLs("Attempted Transactions", null);
				totalAttemptedTransactions += attemptedTransactions.longValue();
	
				// Successful Transactions
				Number successfulTransactions = profileData.sumColumnForURLs("Successful Transactions", null);
				totalSuccessfulTransactions += successfulTransactions.longValue();
	
				// Unsuccessful Transactions
				Number unsuccessfulTransactions = profileData.sumColumnForURLs("UnSuccessful Transactions", null);
				totalUnsuccessfulTransactions += unsuccessfulTransactions.longValue();

				// Aborted Transactions
				Number abortedTransactions = profileData.sumColumnForURLs("Aborted Transactions", null);
				totalAbortedTransactions += abortedTransactions.longValue();
	
				// Whole-number rate, 0 for a zero duration, as in the page table.
				long avgSuccesfulRate = 0;
				if (testDuration != 0)
					avgSuccesfulRate = successfulTransactions.longValue() / testDuration;
				mUserProfileURLSummaryTable.addCell(new NumberTableCell(new Long(avgSuccesfulRate)));
				mUserProfileURLSummaryTable.addCell(new NumberTableCell(attemptedTransactions));
				mUserProfileURLSummaryTable.addCell(new NumberTableCell(successfulTransactions));

				NumberTableCell unsuccessfulCell = null;
				if (unsuccessfulTransactions.longValue() == 0)
					unsuccessfulCell = new NumberTableCell(unsuccessfulTransactions);
				else
					unsuccessfulCell = new NumberTableCell(unsuccessfulTransactions, Color.red);
				mUserProfileURLSummaryTable.addCell(unsuccessfulCell);

				mUserProfileURLSummaryTable.addCell(new NumberTableCell(abortedTransactions));

				double percentSuccessfulTransactions = 0;
				double percentUnsuccessfulTransactions = 0;
				double percentAbortedTransactions = 0;
				// Two-decimal truncated percentages, for example 1 of 8 attempted gives 10000 / 8
				// = 1250, shown as 12.5.
				if (attemptedTransactions.longValue() != 0)
				{
					percentSuccessfulTransactions = ((successfulTransactions.longValue() * 10000) / attemptedTransactions.longValue()) / 100.0;
					percentUnsuccessfulTransactions = ((unsuccessfulTransactions.longValue() * 10000) / attemptedTransactions.longValue()) / 100.0;
					percentAbortedTransactions = ((abortedTransactions.longValue() * 10000) / attemptedTransactions.longValue()) / 100.0;
				}
				mUserProfileURLSummaryTable.addCell(new NumberTableCell(new Double(percentSuccessfulTransactions)));
				mUserProfileURLSummaryTable.addCell(new NumberTableCell(new Double(percentUnsuccessfulTransactions)));
				mUserProfileURLSummaryTable.addCell(new NumberTableCell(new Double(percentAbortedTransactions)));

				// Response time info
				Number minResponseTime = profileData.doOperationForURLs("Minimum Response Time", null, UserProfileData.OPERATION_MIN);
				Number maxResponseTime = profileData.doOperationForURLs("Maximum Response Time", null, UserProfileData.OPERATION_MAX);
				Number avgResponseTime = profileData.doOperationForURLs("Average Response Time", null, UserProfileData.OPERATION_AVERAGE);
				mUserProfileURLSummaryTable.addCell(new NumberTableCell(minResponseTime));
				mUserProfileURLSummaryTable.addCell(new NumberTableCell(maxResponseTime));
				// Same three-decimal truncation as the page table.
				double avgResponseRounded = (((long)(avgResponseTime.doubleValue() * 1000)) / 1000.0);
				mUserProfileURLSummaryTable.addCell(new NumberTableCell(new Double(avgResponseRounded)));
			}
		
			double totalSuccessfulPercentage = 0;
			double totalUnsuccessfulPercentage = 0;
			double totalAbortedPercentage = 0;
			// Totals are computed from summed counts and are all 0 when nothing was attempted in
			// any profile.
			if (totalAttemptedTransactions != 0)
			{
				totalSuccessfulPercentage = ((totalSuccessfulTransactions * 10000) / totalAttemptedTransactions) / 100.0;
				totalUnsuccessfulPercentage = ((totalUnsuccessfulTransactions * 10000) / totalAttemptedTransactions) / 100.0;
				totalAbortedPercentage = ((totalAbortedTransactions * 10000) / totalAttemptedTransactions) / 100.0;
			}

			// Finally add totals
			mUserProfileURLSummaryTable.addRow();
			// The Totals row mirrors the page table: a blank under the rate column and a 3-column
			// blank under response time.
			mUserProfileURLSummaryTable.addCell(new TextTableCell("Totals", 1, 1, Color.lightGray));
			mUserProfileURLSummaryTable.addCell(new NumberTableCell(new Long(totalURLCount)));
			mUserProfileURLSummaryTable.addCell(new TextTableCell("", 1, 1, Color.lightGray));
			mUserProfileURLSummaryTable.addCell(new NumberTableCell(new Long(totalAttemptedTransactions)));
			mUserProfileURLSummaryTable.addCell(new NumberTableCell(new Long(totalSuccessfulTransactions)));

			NumberTableCell unsuccessCell = null;
			if (totalUnsuccessfulTransactions == 0)
				unsuccessCell = new NumberTableCell(new Long(totalUnsuccessfulTransactions));
			else
				unsuccessCell = new NumberTableCell(new Long(totalUnsuccessfulTransactions), Color.red);

			mUserProfileURLSummaryTable.addCell(unsuccessCell);
			mUserProfileURLSummaryTable.addCell(new NumberTableCell(new Long(totalAbortedTransactions)));
			mUserProfileURLSummaryTable.addCell(new NumberTableCell(new Double(totalSuccessfulPercentage)));
			mUserProfileURLSummaryTable.addCell(new NumberTableCell(new Double(totalUnsuccessfulPercentage)));
			mUserProfileURLSummaryTable.addCell(new NumberTableCell(new Double(totalAbortedPercentage)));
			mUserProfileURLSummaryTable.addCell(new TextTableCell("", 3, 1, Color.lightGray));  // TODO:  Should this be the total of max, min, avg?
		}

		return mUserProfileURLSummaryTable;
	}


	/**
	 * Internal method that renders the User Profile Summary table
	 */
	protected Point drawTransactionSummaryTable(Graphics2D g, int x, int y)
	{
		// A null table, which happens without a user profile container, gives a zero size and
		// nothing is drawn.
		RenderableTable transactionSummaryTable = getTransactionSummaryTable();
		
		Point size = new Point(0, 0);
		if (transactionSummaryTable != null)
		{
			transactionSummaryTable.render(g, x, y);
			size.setLocation(transactionSummaryTable.getWidth(), transactionSummaryTable.getHeight());
		}

		return size;
	}

	// ================================
	//  Graphing Methods
	// ================================

	/**
	 * Retrieves a transaction per second graph
	 */
	public GraphObject getTransactionPerSecondGraph()
	{
		// Each graph getter asks the document for the graph objects tied to one data item or
		// container and picks the one with the given name. This one uses the real-time data.
		RealTimeStatsInterface realTimeData = (RealTimeStatsInterface)mResultDocument.getDataWithType("RealTimeData");
		return findGraphObjectByName(mResultDocument.getGraphObjects(realTimeData), "Transactions Per Second");
	}


	public GraphObject getTransactionStatsGraph()
	{
		// The transaction statistics graph is looked up among the graphs tied to the
		// ResultsSummary data.
		DataType resultsSummaryData = mResultDocument.getDataWithType("ResultsSummary");
		return findGraphObjectByName(mResultDocument.getGraphObjects(resultsSummaryData), "Transaction Statistics");
	}
	
	
	public GraphObject getTransportErrorsGraph()
	{
		// The transport error graph is looked up among the graphs tied to the user profile
		// container.
		UserProfileContainer userProfileContainer = (UserProfileContainer)mResultDocument.getContainer("userProfileContainer");
		return findGraphObjectByName(mResultDocument.getGraphObjects(userProfileContainer), "Transport Error Analysis");
	}


	// ================================
	//  Paint Routines
	// ================================

	/**
	 * Paints the current panel and dispatches additional paint calls for contained panels
	 */
	@Override
	public void paintComponent(Graphics originalG)
	{
		Graphics2D g = (Graphics2D)originalG;

		// Starts from the current preferred size. The sizing at the end only raises these values
		// and never lowers them.
		Dimension size = this.getPreferredSize();
		int maxWidth = size.width;
		int maxHeight = size.height;

		// Do any needed preparation
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);

		LoadProfileData loadProfileData = mResultDocument.getLoadProfile();
		mResultDocument.getDataWithType("ResultsSummary");
		UserProfileContainer userProfileData = (UserProfileContainer)mResultDocument.getContainer("userProfileContainer");
		// The test name comes from the test specification container when that container exists.
		// Without it the Protocols line is skipped.
		Container testSpecificationData = mResultDocument.getContainer("testSpecificationContainer");
		NameData testNameData = null;
		if (testSpecificationData != null)
			testNameData = (NameData)testSpecificationData.getDataWithType("Test Name");

		// *** Nothing is drawn without a load profile
		if (loadProfileData == null)
			return;

		// This point is reached only when a load profile exists. Without one the method returns
		// earlier, before any drawing, resizing or superclass painting.
		Font plainFont14 = new Font("Lucida Sans", Font.PLAIN, 14);
		int firstRowY = 20;
		int rowDY = 17;
		// Text lines are drawn at x=15 starting at y=20, 17 pixels apart: device name 20, load
		// type 37, start 54, end 71, duration 88, and Protocols at 105 when a test name exists.
		int leftTextX = 15;
		g.setFont(plainFont14);

		int textRowY = firstRowY;
		g.drawString(mResultDocument.getDeviceName(), leftTextX, textRowY);

		// Basic information
		textRowY += rowDY;
		g.drawString("Load Specification: " + loadProfileData.getLoadType(), leftTextX, textRowY);
		textRowY += rowDY;
		g.drawString("Start Time: " + loadProfileData.getStart(), leftTextX, textRowY);
		textRowY += rowDY;
		g.drawString("End Time: " + loadProfileData.getEnd(), leftTextX, textRowY);
		textRowY += rowDY;
		g.drawString("Actual Test Duration: " + mResultDocument.getActualTestDuration() + " seconds", leftTextX, textRowY);
		textRowY += rowDY;

		if (testNameData != null)
		{
			// Looks up a value by the partial name "Protocol"; if none is found the line reads
			// "(HTTP)".
			String protocolString = testNameData.getValueForPartialName("Protocol");
			if (protocolString == null)
				protocolString = "(HTTP)";
			g.drawString("Protocols: " + protocolString, leftTextX, textRowY);
		}

		// *** Transactions per second graph ***
		int maxGraphWidth = 400;
		int maxGraphHeight = 200;
		int leftGraphX = 10;
		int leftGraphY = 120;
		GraphObject tpsGraphic = getTransactionPerSecondGraph();

		if (tpsGraphic != null)
		{
			addGraph(g, tpsGraphic, leftGraphX, leftGraphY, maxGraphWidth, maxGraphHeight);
		}

		// The right column sits at x=415, 5 pixels past the left graph's widest right edge of 410.
		// Transaction statistics go at y=10 and transport errors at y=170, each up to 380 by 150.
		maxGraphWidth = 380;
		maxGraphHeight = 150;
		int rightGraphX = 415;
		int rightGraphY = 10;
		GraphObject transactionGraphic = getTransactionStatsGraph();

		if (transactionGraphic != null)
		{
			addGraph(g, transactionGraphic, rightGraphX, rightGraphY, maxGraphWidth, maxGraphHeight);
		}

		// The next slot is one graph height plus a 10-pixel gap lower: 10 + 150 + 10 = 170.
		rightGraphY += maxGraphHeight + 10;
		GraphObject transportErrorsGraphic = getTransportErrorsGraph();

		if (transportErrorsGraphic != null)
		{
			addGraph(g, transportErrorsGraphic, rightGraphX, rightGraphY, maxGraphWidth, maxGraphHeight);
		}

		leftGraphX = 10;
		// Tables start below the right column at 170 + 150 + 10 = 330. That also clears the left
		// graph's lowest edge at 120 + 200 = 320.
		rightGraphY += maxGraphHeight + 10;

		int tableY = rightGraphY;

		// Each table is drawn at x=10, and the next one starts 10 pixels below the returned
		// height. A missing table returns height 0, leaving only the gap.
		Point resultsSummarySize = drawSummaryTable(g, leftGraphX, tableY);
		tableY += resultsSummarySize.y + 10;

		Point profileDefinitionsSize = new Point(0, 0);
		Point profileSummarySize = new Point(0, 0);

		// Both profile tables depend on the user profile container. Without it their sizes stay
		// (0, 0) and do not affect the width.
		if (userProfileData != null)
		{
			profileDefinitionsSize = drawUserProfileDefinitionsTable(g, leftGraphX, tableY);
			tableY += profileDefinitionsSize.y + 10;

			profileSummarySize = drawTransactionSummaryTable(g, leftGraphX, tableY);
			tableY += profileSummarySize.y + 10;
		}

		// Determine minimum size for location
		int finalWidth = maxWidth;
		int finalHeight = maxHeight;
		// Width is the largest of the current preferred width, 695, and each table's width plus
		// 20. For example, a 900-pixel summary table with a 700 preferred width gives 920.
		if (finalWidth < 695)
			finalWidth = 695;
		if (finalWidth < resultsSummarySize.x + 20)
			finalWidth = resultsSummarySize.x + 20;
		if (finalWidth < profileDefinitionsSize.x + 20)
			finalWidth = profileDefinitionsSize.x + 20;
		if (finalWidth < profileSummarySize.x + 20)
			finalWidth = profileSummarySize.x + 20;
		// Height grows to include the last table and its trailing 10-pixel gap.
		if (tableY > finalHeight)
			finalHeight = tableY;
		// The new size is stored on every paint. revalidate then queues a layout pass so
		// containers pick up the changed preferred size. Because the size never shrinks here,
		// repeated paints settle at the largest size reached.
		setPreferredSize(finalWidth, finalHeight);
		revalidate();

		super.paintComponent(originalG);
	}


}
