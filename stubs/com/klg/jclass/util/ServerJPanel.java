// Stand-in for JClass Chart (com.klg.jclass), a commercial chart renderer that no registry serves:
// a panel that paints itself off screen (no display needed; print() skips the volatile back buffer) into an image at its current size.
package com.klg.jclass.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

public class ServerJPanel extends JPanel
{
	public ServerJPanel()
	{
		super();
	}

	public BufferedImage serverSnapshot()
	{
		if (getWidth() <= 0 || getHeight() <= 0)
		{
			Dimension size = getPreferredSize();
			setSize(Math.max(1, size.width), Math.max(1, size.height));
		}
		layoutTree(this);
		BufferedImage image = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(getBackground() != null ? getBackground() : java.awt.Color.white);
		g.fillRect(0, 0, getWidth(), getHeight());
		print(g);
		g.dispose();
		return image;
	}

	/** Lays out a component tree that may have no screen peer (validate does nothing then). */
	static void layoutTree(Component component)
	{
		if (component instanceof Container)
		{
			Container container = (Container)component;
			container.doLayout();
			for (int i = 0; i < container.getComponentCount(); i++)
				layoutTree(container.getComponent(i));
		}
	}
}
