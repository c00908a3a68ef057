package com.jalririx.tc.ui.core;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;

/** 
 * A tabbed pane that 
 * uses a venetian blind transition. 
 *
 */ 
public class VenetianPane extends TransitionTabbedPane {

	/** 
	 * Create a new transition pane with a venetian blind transition. 
	 * @param stepDelay passed on to {@link TransitionTabbedPane}
	 */
	public VenetianPane(int stepDelay) {
		super(stepDelay);
		// Set the number of animation steps.
		setAnimationLength(20);
	}
	
	/** Paint a single step of the venetian animation. */ 
	@Override
	public void paintTransition(Graphics2D g, int tile, Rectangle rect, Image previousImage) {
		// Divide the transition in half.
		int halfTiles = getAnimationLength() / 2;
		// A rectangle representing a single slat. 
		Rectangle tileRect = new Rectangle();
	
		// Draw from the left to the middle.
		if ((tile >= 0) && (tile < halfTiles)) {
			// Draw the previous tab under the tile.
			if (previousImage != null) {
				// The previous tab image is drawn only during the first half of the animation.
				g.drawImage(previousImage, (int)rect.getX(), (int)rect.getY(), null);
			}
			// Create the slat. 
			tileRect = new Rectangle((int)rect.getX(), (int)rect.getY(), tile, (int)rect.getHeight());
		} 
		
		// Draw from the middle to the right. 
		if ((tile >= halfTiles) && (tile < getAnimationLength())) {
			// Create the slat. 
			tileRect = new Rectangle((int)rect.getX(), (int)rect.getY(), getAnimationLength()-tile, (int)rect.getHeight());
			// Move the slat, except for the first slat, which is in the middle. 
			tileRect.translate(tile - halfTiles, 0);
		}
		// Cover the tab area with white slats (rectangles).
		int r = 0;
		// With animation length 20, halfTiles is 10. A 400-pixel-wide area then gets 40 slats
		// spaced 10 pixels apart. At tile 3 each slat is 3 wide; at tile 15 each is 5 wide and
		// shifted 5 right.
		while (r < (rect.getWidth() / halfTiles)) {
			g.setColor(Color.white);
			g.fill(tileRect);
			tileRect.translate(halfTiles, 0);
			r++;
		}		
	}
	
}
