package com.pribelor.analyzer.summary;

import com.pribelor.analyzer.components.JCanvas;
import com.pribelor.analyzer.data.InterfaceData;
import com.pribelor.analyzer.data.NetworkDriverStatsData;
import com.pribelor.analyzer.data.SubnetData;
import com.pribelor.analyzer.data.UserProfileData;
import com.pribelor.analyzer.tree.Container;
import com.pribelor.analyzer.utilities.Arrowhead;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Draws four columns from left to right: user profiles, subnets, virtual interfaces and ports.
 * Arrows link each profile to its subnet, each subnet to its interface, and each interface to its
 * physical port.
 */
public class InterfaceSummaryPanel extends JCanvas {

	private static final Color TITLE_FILL = new Color(81, 183, 224);

	private static final Color BOX_FILL = new Color(80, 80, 204);

	// ------------------------------------------
	// Data structures
	// ------------------------------------------

	private Container mContainer = null;

	// ------------------------------------------
	// Drawing objects
	// ------------------------------------------

	class BoxDrawer {

		/**
		 * One drawer is reused for every box, so setShape must precede each drawBox and
		 * drawContents.
		 */
		Graphics2D g2D = null;
		int left = 0;
		int top = 0;
		int width = 0;
		int height = 0;
		int titleHeight = 0;

		Font textFont = new Font("Lucida Sans", Font.PLAIN, 12);
		FontMetrics fm = null;

		public BoxDrawer(Graphics2D g2d) {
			super();
			g2D = g2d;
			fm = g2d.getFontMetrics(textFont);
			// The title bar is exactly one line of the 12pt font high.
			titleHeight = fm.getHeight();
		}

		public void setShape(int x, int y, int w, int h) {
			left = x;
			top = y;
			width = w;
			height = h;
		}

		public void drawBox(String title) {
			// fill the entire box
			g2D.setColor(BOX_FILL);
			g2D.fillRect(left, top, width, height);
			g2D.setColor(TITLE_FILL);
			// fill the title bar
			g2D.fillRect(left, top, width, titleHeight);

			// draw a black line at the bottom of the title bar
			g2D.setColor(Color.black);
			g2D.drawLine(left, top + titleHeight, left + width, top
					+ titleHeight);

			// draw the entire box's 3D rectangle around the x,y,w,h area
			g2D.draw3DRect(left, top, width, height, true);

			// draw the title into the title bar
			drawTitle(title);
		}

		protected void drawTitle(String title) {
			int titleWidth = fm.stringWidth(title);
			g2D.setColor(Color.yellow);
			// Centres the title in the box; a title wider than the box starts left of it. The
			// baseline sits 2 px above the line under the title bar.
			g2D.drawString(title, left + ((width - titleWidth) / 2), top
					+ titleHeight - 2);
		}

		public void drawContents(String line1, String line2, String line3,
				String line4) {

			g2D.setColor(Color.yellow);

			// y starts at the top of the box
			int y = top;

			// add the title
			y += titleHeight;

			// add the gap between the title and the rest of the box
			int lineHeight = fm.getHeight();
			// The first content baseline is top + 2 * lineHeight + 2, and each line adds
			// lineHeight + 2. With lineHeight 15 the baselines fall at top+32, +49 and +66.
			y += lineHeight + 2;

			// A null line is skipped without advancing y, so the lines after it move up.
			if (line1 != null) {
				y = drawTextLine(line1, y, lineHeight);
			}
			if (line2 != null) {
				y = drawTextLine(line2, y, lineHeight);
			}
			if (line3 != null) {
				y = drawTextLine(line3, y, lineHeight);
			}
			if (line4 != null) {
				y = drawTextLine(line4, y, lineHeight);
			}

		}

		protected int drawTextLine(String line, int y, int lineHeight) {
			if (line != null) {
				g2D.drawString(line, left + 5, y);
				y += lineHeight + 2;
			}
			return y;
		}
	}

	/**
	 * InterfaceSummaryPanel - Constructor. This panel accepts the user
	 * interface data structures to summarize.
	 * 
	 * @param container
	 */
	public InterfaceSummaryPanel(final Container container) {
		super();
		// set the model
		mContainer = container;
		setOpaque(false);
	}

	/**
	 * paintComponent - This is the default method which causes the panel to be
	 * painted within the UI.
	 */
	public void paintComponent(final Graphics pen) {

		// The layout is rebuilt on every paint. Afterwards the preferred size becomes the fixed
		// column width and the tallest column's bottom, and revalidate lets an enclosing scroll
		// pane follow.
		Graphics2D g2D = (Graphics2D) pen;
		BoxDrawer boxDraw = new BoxDrawer(g2D);
		int panelWidth = 0;

		// Get a reference to the viewable area of the canvas so we know
		// how much known drawn area is available to scroll within
		Dimension viewDim = getPreferredSize();
		panelWidth = viewDim.width;

		Font textFont = new Font("Lucida Sans", Font.PLAIN, 12);
		Font textFontBold = textFont.deriveFont(Font.BOLD, 18f);

		g2D.setFont(textFont);

		// keep a list of profiles - used with the subnet
		HashMap profileMap = new HashMap();
		// Profiles are deduplicated by name, while subnets keep every occurrence in tree order.
		ArrayList subnetList = new ArrayList();

		// step through all interfaces to gather the assets we
		// intend to show in the summary window for interfaces
		Iterator ifaces = mContainer.iterator();
		InterfaceData interfaceData = null;
		SubnetData subnetData = null;
		while (ifaces.hasNext()) {
			interfaceData = (InterfaceData) ifaces.next();

			for (int sn = 0; sn < interfaceData.getChildCount(); ++sn) {
				subnetData = (SubnetData) interfaceData.getChildAt(sn);
				subnetList.add(subnetData);

				// throw the user profiles into a different structure
				for (int up = 0; up < subnetData.getChildCount(); ++up) {
					UserProfileData profileData = (UserProfileData) subnetData
							.getChildAt(up);
					// A name seen under several subnets gets one box, filled from the last
					// occurrence put.
					profileMap.put(profileData.getProfileName(), profileData);
				}
			}
		}

		// Some size variables
		int margin = 10;
		// Column x positions are 10, 170, 430 and 560. Each row advances 115 px (80 box + 35 gap).
		int gapBetweenColumns = 10;
		int firstColumnTopY = 60;
		int gapBetweenRows = 35;
		int userW = 150;
		int subnetW = 250;
		int interfaceW = 120;
		int portW = 140;
		int userH = 80;
		int subnetH = 80;
		int interfaceH = 80;
		int portH = 80;

		// Definitions
		int x = margin;
		int y = firstColumnTopY;
		// draw the header for User Data
		FontMetrics headFm = g2D.getFontMetrics(textFontBold);
		g2D.setFont(textFontBold);
		int titleWidth = headFm.stringWidth("User");
		// Column headers are centred above firstColumnTopY (60). Two-line headers use baselines 25
		// and 45, and single-line headers use 35.
		int titleX = ((userW - titleWidth) / 2);
		g2D.setColor(Color.black);
		g2D.drawString("User", x + titleX, y - 35);
		String titleStr = "Profile";
		titleWidth = headFm.stringWidth(titleStr);
		titleX = ((userW - titleWidth) / 2);
		g2D.drawString(titleStr, x + titleX, y - 15);

		g2D.setFont(textFont);
		int firstColumnMaxY = 0;

		// HashMap to contain profile data rectangles keyed on profile name
		HashMap profileRects = new HashMap();

		// Get the first map
		Iterator iter = profileMap.keySet().iterator();
		// HashMap iteration order is unspecified, so profile boxes need not follow tree order.
		UserProfileData profileData = null;

		// loop through the user profile data
		while (iter.hasNext()) {

			// format the output
			String profileName = (String) iter.next();
			profileData = (UserProfileData) profileMap.get(profileName);
			int y1 = y;
			int x1 = x;
			boxDraw.setShape(x1, y1, userW, userH);
			boxDraw.drawBox(profileName);
			boxDraw.drawContents("Percent: "
					+ profileData.getValueForName("Percentage"), profileData
					.getValueForName("Protocol"), null, null);

			// save the rectangle for later mapping of arrowheads
			Rectangle userProfileRect = new Rectangle(x1, y1, userW, userH);
			// Keyed by profile name; the arrow pass looks rectangles up by that same name.
			profileRects.put(profileName, userProfileRect);

			y += userH + gapBetweenRows;
		}

		// Move on to the SUBNETS column
		firstColumnMaxY = y;
		// y is now one row gap below the last profile box and seeds the tallest-column height.
		x = margin + userW + gapBetweenColumns;
		y = firstColumnTopY;
		// draw the header for Subnet Data
		g2D.setFont(textFontBold);
		titleWidth = headFm.stringWidth("Subnet");
		titleX = ((subnetW - titleWidth) / 2);
		int titleY = y - 25;
		g2D.setColor(Color.black);
		g2D.drawString("Subnet", x + titleX, titleY);

		g2D.setFont(textFont);

		// HashMap to contain subnet data rectangles keyed on subnet data
		HashMap subnetRects = new HashMap();

		iter = subnetList.iterator();
		while (iter.hasNext()) {

			subnetData = (SubnetData) iter.next();

			String subnetName = subnetData.getSubnetName();
			int y1 = y;
			int x1 = x;
			boxDraw.setShape(x1, y1, subnetW, subnetH);
			boxDraw.drawBox(subnetName);
			boxDraw.drawContents(subnetData.getValueForName("Description"),
					subnetData.getValueForName("Range"), null, null);
			y += subnetH + gapBetweenRows;

			// save the rectangle for later mapping of arrowheads
			Rectangle subnetRect = new Rectangle(x1, y1, subnetW, subnetH);
			// Keyed by the SubnetData instance; the arrow pass looks up the same instances taken
			// from the tree.
			subnetRects.put(subnetData, subnetRect);
		}

		if (y > firstColumnMaxY) {
			firstColumnMaxY = y;
		}

		// Move on to the INTERFACES column
		x = margin + userW + gapBetweenColumns + subnetW + gapBetweenColumns;
		y = firstColumnTopY;
		// draw the header for Interface Data
		g2D.setFont(textFontBold);
		titleWidth = headFm.stringWidth("Virtual");
		titleX = ((interfaceW - titleWidth) / 2);
		titleY = y - 35;
		g2D.setColor(Color.black);
		g2D.drawString("Virtual", x + titleX, titleY);
		titleStr = "Interface";
		titleWidth = headFm.stringWidth(titleStr);
		titleX = ((interfaceW - titleWidth) / 2);
		g2D.drawString(titleStr, x + titleX, y - 15);

		g2D.setFont(textFont);

		// HashMap to contain interface data rectangles keyed on interface data
		HashMap interfaceRects = new HashMap();

		iter = mContainer.iterator();
		while (iter.hasNext()) {

			interfaceData = (InterfaceData) iter.next();

			String interfaceName = interfaceData.getInterfaceName();
			int y1 = y;
			int x1 = x;

			boxDraw.setShape(x1, y1, interfaceW, interfaceH);
			boxDraw.drawBox(interfaceName);
			String routed = "Switch";
			// Only the value "1" shows Router; any other value shows Switch.
			if (interfaceData.getValueForName("Routed").equals("1")) {
				routed = "Router";
			}
			boxDraw.drawContents(interfaceData.getValueForName("Description"),
					"Physical I/F: "
							+ interfaceData.getValueForName("Physical i/f"),
					routed, null);

			// save the rectangle for later mapping of arrowheads
			Rectangle interfaceRect = new Rectangle(x1, y1, interfaceW,
					interfaceH);
			interfaceRects.put(interfaceData, interfaceRect);

			y += interfaceH + gapBetweenRows;
		}

		if (y > firstColumnMaxY) {
			firstColumnMaxY = y;
		}

		/**
		 * Now let's add PORT records from the network driver stats data;
		 * these can be attached to interface definitions.
		 */
		NetworkDriverStatsData ndsData = (NetworkDriverStatsData) mContainer
				.getDocument().getDataWithType("NetworkDriverStatsData");

		x = margin + userW + gapBetweenColumns + subnetW + gapBetweenColumns
				+ interfaceW + gapBetweenColumns;
		y = firstColumnTopY;
		// draw the header for Port Data
		g2D.setFont(textFontBold);
		titleWidth = headFm.stringWidth("Port");
		titleX = ((portW - titleWidth) / 2);
		titleY = y - 25;
		g2D.setColor(Color.black);
		g2D.drawString("Port", x + titleX, titleY);

		g2D.setFont(textFont);

		// HashMap to contain port data rectangles keyed on device number
		HashMap portMap = new HashMap();

		// The two arrays are read in parallel by index, so physMACs must be at least as long as
		// devNumbers.
		int[] devNumbers = ndsData.getDeviceNumbers();
		String[] physMACs = ndsData.getMACAddresses();

		for (int port = 0; port < devNumbers.length; ++port) {

			String devNumber = Integer.toString(devNumbers[port]);

			String portName = physMACs[port];
			int y1 = y;
			int x1 = x;
			boxDraw.setShape(x1, y1, portW, portH);
			boxDraw.drawBox(devNumber);
			boxDraw.drawContents(portName, null, null, null);
			y += portH + gapBetweenRows;

			// save the rectangle for later mapping of arrowheads
			Rectangle portRect = new Rectangle(x1, y1, portW, portH);
			// Keyed by the device number as a decimal string, e.g. "3". An interface's "Physical
			// i/f" value must equal it exactly for its port arrow to be drawn.
			portMap.put(devNumber, portRect);
		}

		if (y > firstColumnMaxY) {
			firstColumnMaxY = y;
		}

		// calculate the panel width
		panelWidth = x + portW + gapBetweenColumns;

		// -----------------------------------------------------------
		// draw mapping arrow lines between columns
		// -----------------------------------------------------------
		Rectangle from = null;
		Rectangle to = null;
		Arrowhead drawFromTo = new Arrowhead();

		// ifRect = interface rectangle
		// subnetRect = subnet rectangle
		// upRect = user profile rectangle
		Rectangle ifRect = null;
		Rectangle subnetRect = null;
		Rectangle upRect = null;

		int x1;
		int y1;
		int x2;
		int y2;

		// draw in any interface arrow lines
		g2D.setColor(Color.darkGray);

		ifaces = mContainer.iterator();
		while (ifaces.hasNext()) {

			// draw an arrow line between an interface and all of its subnets
			interfaceData = (InterfaceData) ifaces.next();

			for (int sn = 0; sn < interfaceData.getChildCount(); ++sn) {

				subnetData = (SubnetData) interfaceData.getChildAt(sn);

				// draw line between subnet and its interface
				subnetRect = (Rectangle) subnetRects.get(subnetData);
				// Both maps were filled from this same traversal earlier in this paint, so every
				// subnet and interface has a rectangle.
				ifRect = (Rectangle) interfaceRects.get(interfaceData);

				from = subnetRect;
				to = ifRect;
				// Each arrow runs from the middle of the source's right edge to the middle of the
				// target's left edge. A subnet box at (170, 60) starts at (420, 100), and an
				// interface at (430, 60) ends at (430, 100).
				x1 = (int) (from.getX() + from.getWidth());
				y1 = (int) (from.getY() + (from.getHeight() / 2));
				x2 = (int) to.getX();
				y2 = (int) (to.getY() + (to.getHeight() / 2));
				drawFromTo.draw(g2D, x1, y1, x2, y2);

				// Every profile name here was put into profileRects earlier in this paint, so
				// upRect is found.
				for (int up = 0; up < subnetData.getChildCount(); ++up) {

					UserProfileData upData = (UserProfileData) subnetData
							.getChildAt(up);

					// draw line between user profile and its subnet
					upRect = (Rectangle) profileRects
							.get(upData.getProfileName());
					subnetRect = (Rectangle) subnetRects.get(subnetData);

					from = upRect;
					to = subnetRect;
					x1 = (int) (from.getX() + from.getWidth());
					y1 = (int) (from.getY() + (from.getHeight() / 2));
					x2 = (int) to.getX();
					y2 = (int) (to.getY() + (to.getHeight() / 2));
					drawFromTo.draw(g2D, x1, y1, x2, y2);

				}
			}

			// draw line between interface and its physical port
			String physName = interfaceData.getValueForName("Physical i/f");
			from = (Rectangle) interfaceRects.get(interfaceData);
			to = (Rectangle) portMap.get(physName);
			// A physical interface name may match no port, so only this arrow is guarded.
			if (from != null && to != null) {
				x1 = (int) (from.getX() + from.getWidth());
				y1 = (int) (from.getY() + (from.getHeight() / 2));
				x2 = (int) to.getX();
				y2 = (int) (to.getY() + (to.getHeight() / 2));
				drawFromTo.draw(g2D, x1, y1, x2, y2);
			}
		}

		// Set the size of the drawable area to the current canvas size
		setPreferredSize(panelWidth, firstColumnMaxY);

		// initiate the scrollBars adjustment
		revalidate();

		// Call super method
		super.paintComponent(pen);
	}

}
