package com.pribelor.analyzer.summary;

import com.pribelor.analyzer.components.JCanvas;
import com.pribelor.analyzer.panels.graphs.GraphObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Base for summary canvases that paste snapshots of graphs onto a transparent canvas.
 */
public class AbstractSummaryCanvas extends JCanvas {

	public AbstractSummaryCanvas() {
		super();
		setOpaque(false);
	}

	/**
	 * Rewrites the pixels of img in place and returns the same image; null passes through
	 * unchanged. The raster must be backed by a DataBufferInt (an INT_RGB or INT_ARGB image), or
	 * the cast throws. Pixels matching clr become fully transparent and all others become fully
	 * opaque.
	 */
	protected BufferedImage makeImageTransparent(Color clr, BufferedImage img) {

		if (img != null) {
			int[] imgData = ((DataBufferInt) (img.getRaster().getDataBuffer()))
					.getData();

			// Packs clr as 0xRRGGBB and ignores its alpha; white gives 0xffffff.
			int selectedColor = clr.getBlue()
					| (clr.getGreen() << 8)
					| (clr.getRed() << 16);

			int noAlpha = 0;

			for (int i = 0; i < imgData.length; i++) {

				// Masks off the alpha byte so a pixel matches on colour alone.
				int newRGB = imgData[i] & 0xffffff;

				if (newRGB == selectedColor) {
					imgData[i] = noAlpha;
				} else {
					// Forces full opacity, e.g. 0x00336699 becomes 0xff336699.
					imgData[i] = (0xff << 24) | newRGB;
				}
			}
		}
		return img;
	}

	/**
	 * Returns the first element whose name equals name. Returns null for a null list, a null name
	 * or no match. Elements must be GraphObjects, or the cast throws.
	 */
	protected GraphObject findGraphObjectByName(ArrayList arryBoxObjects,
			String name) {
		if (arryBoxObjects != null && name != null) {
			Iterator iter = arryBoxObjects.iterator();
			while (iter.hasNext()) {
				GraphObject bo = (GraphObject) iter.next();
				if (name.equals(bo.getName())) {
					return bo;
				}
			}
		}
		return null;
	}

	/**
	 * addGraph - This function constructs a new BufferedImage of type
	 * TYPE_INT_ARGB, painting the graph into it, and draws that image onto
	 * the given graphics.
	 * 
	 * Transparency is managed by finding the color white and making it
	 * transparent.
	 * 
	 * @param g2
	 * @param graphObject
	 * @param xOfTopLeftCorner
	 * @param yOfTopLeftCorner
	 * @param panelWidth
	 * @param panelHeight
	 */
	protected void addGraph(final Graphics2D g2, final GraphObject graphObject,
			final int xOfTopLeftCorner, final int yOfTopLeftCorner,
			final int panelWidth, final int panelHeight) {

		// define the new image with transparency bits (TYPE_INT_ARGB).
		BufferedImage img = new BufferedImage(panelWidth, panelHeight,
				BufferedImage.TYPE_INT_ARGB);

		// now paint the new image
		Graphics2D imgGraphics = img.createGraphics();
		try {
			graphObject.paintToArbitraryGraphics(imgGraphics, 0, 0,
					panelWidth, panelHeight);
		} finally {
			imgGraphics.dispose();
		}

		// make the image transparent
		makeImageTransparent(Color.white, img);

		// place the image on the canvas (this)
		g2.drawImage(img, xOfTopLeftCorner, yOfTopLeftCorner, null);

		// draw a black border around the image
		g2.setColor(Color.black);
		// drawRect covers width+1 by height+1 pixels, so the right and bottom edges sit one pixel
		// outside the image. White inside the graph itself also became transparent above.
		g2.drawRect(xOfTopLeftCorner, yOfTopLeftCorner, panelWidth, panelHeight);
	}
}
