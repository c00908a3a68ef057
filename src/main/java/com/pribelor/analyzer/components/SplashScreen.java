/*
 * Builds, centres and shows the window within its constructor, so creating one is all a caller
 * does; the one-shot timer and a mouse press both end in close, which stops the timer and disposes
 * the window.
 */
package com.pribelor.analyzer.components;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.Timer;

/**
 * Borderless window showing an image from the classpath root, centred on the screen. It closes
 * itself after the given time, or at once when clicked.
 */
public class SplashScreen extends JWindow implements ActionListener
{
	private Timer mTimer = null;

	public SplashScreen(Frame owner, String imageName, int duration)
	{
		super(owner);

		JLabel label = new JLabel();
		URL imageURL = ClassLoader.getSystemResource(imageName);
		// A missing image leaves an empty label with only its border, and no error is raised.
		if (imageURL != null)
			label.setIcon(new ImageIcon(imageURL));
		label.setBorder(BorderFactory.createMatteBorder(2, 2, 2, 2, Color.black));
		getContentPane().add(label, BorderLayout.CENTER);
		// pack has to come first so getWidth and getHeight give the image's size; for a 400x300
		// window on a 1920x1080 screen the location is (760, 390).
		pack();

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		setLocation((screenSize.width - getWidth()) / 2, (screenSize.height - getHeight()) / 2);

		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				close();
			}
		});

		mTimer = new Timer(duration, this);
		mTimer.setRepeats(false);
		mTimer.start();
		setVisible(true);
	}

	public void actionPerformed(ActionEvent e)
	{
		close();
	}

	protected void close()
	{
		mTimer.stop();
		setVisible(false);
		dispose();
	}
}
