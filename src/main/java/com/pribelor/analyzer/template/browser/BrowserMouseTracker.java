package com.pribelor.analyzer.template.browser;

import java.awt.event.MouseEvent;

import org.xhtmlrenderer.swing.BasicPanel;
import org.xhtmlrenderer.swing.MouseTracker;

/**
 * Replaces MouseTracker's click handling without calling super, so clicks reach only the
 * right-click check in mouseClicked.
 */
public class BrowserMouseTracker extends MouseTracker {

	public BrowserMouseTracker(BasicPanel panel) {
		super(panel);
	}

	/**
	 * Check if it is a right-click event.  Point a handle action to it later
	 * 
	 * @param e the mouse event
     * @return void
     */
    public void mouseClicked(MouseEvent e) {
		//
		// Check for a right-click event
		//
		if ( MouseEvent.BUTTON3 == e.getButton() ) {
			this.handleRightClick(e);
		}
	}

    /**
	 * Handles a right-click event.
	 * 
	 * @param e the mouse event
     * @return void
     */
	private void handleRightClick(final MouseEvent e) {
		//TODO - write right-click event handler
	}

	

}
