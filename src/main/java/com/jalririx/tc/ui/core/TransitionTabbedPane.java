package com.jalririx.tc.ui.core;

import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.JTabbedPane;
import javax.swing.Timer;

/** 
 * A tabbed pane that animates the change from one tab to another.
 * Each step of the animation is painted over the new tab by {@link #paintTransition};
 * this pane fades the old tab out, subclasses paint their own transition.
 *
 */ 
public class TransitionTabbedPane extends JTabbedPane implements ActionListener {

	/** Milliseconds between two animation steps. */
	private final int stepDelay;
	/** Number of steps of one transition. */
	private int animationLength = 10;
	/** Current step, or -1 when no transition runs. */
	private int step = -1;
	/** Picture of the tab shown before the change. */
	private Image previousTab = null;
	private Timer timer = null;

	/** 
	 * Create a new transition pane.
	 * @param stepDelay the milliseconds between two steps of the transition
	 */
	public TransitionTabbedPane(int stepDelay) {
		super();
		this.stepDelay = stepDelay;
	}

	public int getAnimationLength() {
		return animationLength;
	}

	public void setAnimationLength(int animationLength) {
		this.animationLength = animationLength;
	}

	/** Takes a picture of the tab being left, then starts the transition to the new one. */
	@Override
	public void setSelectedIndex(int index) {
		Component current = getSelectedComponent();
		int previous = getSelectedIndex();
		previousTab = null;
		if (current != null && previous != index && isShowing()
				&& current.getWidth() > 0 && current.getHeight() > 0) {
			BufferedImage img = new BufferedImage(current.getWidth(), current.getHeight(), BufferedImage.TYPE_INT_RGB);
			Graphics g = img.getGraphics();
			current.paint(g);
			g.dispose();
			previousTab = img;
		}
		super.setSelectedIndex(index);
		if (previousTab != null) {
			step = 0;
			if (timer == null) {
				timer = new Timer(Math.max(1, stepDelay), this);
			}
			timer.restart();
		}
	}

	/** One animation step. */
	public void actionPerformed(ActionEvent e) {
		step++;
		if (step >= animationLength) {
			timer.stop();
			step = -1;
			previousTab = null;
		}
		repaint();
	}

	@Override
	public void paint(Graphics g) {
		super.paint(g);
		Component current = getSelectedComponent();
		if (step >= 0 && current != null) {
			Graphics2D g2 = (Graphics2D)g.create();
			Rectangle rect = current.getBounds();
			g2.clip(rect);
			paintTransition(g2, step, rect, previousTab);
			g2.dispose();
		}
	}

	/** 
	 * Paint a single step of the transition over the new tab.
	 * @param g the graphics of this pane
	 * @param tile the step, 0 to {@link #getAnimationLength()} - 1
	 * @param rect the area of the tab
	 * @param previousImage picture of the tab shown before the change
	 */
	public void paintTransition(Graphics2D g, int tile, Rectangle rect, Image previousImage) {
		if (previousImage != null) {
			float alpha = 1f - ((float)tile / animationLength);
			g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, Math.max(0f, Math.min(1f, alpha))));
			g.drawImage(previousImage, (int)rect.getX(), (int)rect.getY(), null);
		}
	}
}
