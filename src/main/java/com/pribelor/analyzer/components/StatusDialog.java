/*
 * Shows a modeless progress dialog with a bold task title, a status line and an optional stop
 * button, and lets long-running work report through StatusIndicator. Each setTaskTitle or
 * setTaskStatus call sets a label and then repaints at once through updateContents. Pressing the
 * stop button sets a flag. The next title or status update then throws TaskStoppedException, which
 * is how the running task learns to end.
 */
package com.pribelor.analyzer.components;

import com.jalririx.tc.core.log.Log;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class StatusDialog extends JDialog implements StatusIndicator, ActionListener
{
	private static final int WIDTH		= 500;		// pixels
	private static final int HEIGHT		= 150;		// pixels
	
	private final transient JLabel	mTitle			= new JLabel("");
	private final transient JLabel	mStatus			= new JLabel("Please wait");
	private transient JButton		mStopButton		= null;
	private transient boolean		mHasBeenStopped	= false;
	
	/**
	 * The dialog is modeless because the third super argument is false, so it never blocks its
	 * parent. Any setup exception is only logged, which can leave a partly built dialog.
	 */
	public StatusDialog(Frame parent, String title, boolean hasStopButton, String stopButtonText) {
		super(parent, title, false);

		try {
			setSize (WIDTH, HEIGHT);
			Dimension size = Toolkit.getDefaultToolkit().getScreenSize();
			// Centres the dialog across the screen and places its top a third of the way down; on
			// a 1920x1080 screen this gives (710, 310).
			setLocation(size.width/2-(WIDTH/2), (size.height-getHeight())/3);
			
			mTitle.setFont(mTitle.getFont().deriveFont(Font.BOLD, 18.0f));
			
			JPanel panel = new JPanel(new BorderLayout());
			panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
			panel.add(mTitle, BorderLayout.NORTH);
			panel.add(mStatus, BorderLayout.CENTER);
			setContentPane(panel);
			
			if (hasStopButton) {
				JPanel buttonPanel = new JPanel(new FlowLayout());
				mStopButton = new JButton(stopButtonText);
				mStopButton.addActionListener(this);
				buttonPanel.add(mStopButton);
				// The button row goes into the SOUTH slot of the BorderLayout panel that was just
				// set as the content pane.
				getContentPane().add(buttonPanel, BorderLayout.SOUTH);
			}
		} catch (Exception e) {
			Log.write(e);
		}
	}
	
	public void setVisible(boolean flag) {
		super.setVisible(flag);
		updateContents();
	}

	public void setTaskTitle(String title) throws TaskStoppedException {
		if (mHasBeenStopped)
			throw new TaskStoppedException("User has stopped this operation");
		mTitle.setText(title);
		// Clears the status line so a new task never shows the previous task's message.
		mStatus.setText("");
		updateContents();
	}

	public void setTaskStatus(String status) throws TaskStoppedException {
		if (mHasBeenStopped)
			throw new TaskStoppedException("User has stopped this operation");
		mStatus.setText(status);
		updateContents();
	}
	
	public void updateContents() {
		// Paints right away instead of queuing a repaint; off the event thread, invokeAndWait
		// blocks until painting is done, and the Graphics is disposed in finally on both paths.
		final Graphics graphics = getGraphics();
		try {
			if (SwingUtilities.isEventDispatchThread()) {
				paint(graphics);
			} else {
				try {
					SwingUtilities.invokeAndWait(
							new Runnable() { 
								public void run() { 
									try { paint(graphics); } catch (Exception e) { Log.write(e); }
								} 
							} 
					);
				} catch (Exception e) {
					Log.write(e);
				}
			}
		} finally {
			if (graphics != null)
				graphics.dispose();
		}
	}
	
	public void actionPerformed(ActionEvent event) {
		if (event.getSource() == mStopButton) {
			// The flag is never reset, so once stopped every later title or status update throws.
			mHasBeenStopped	= true;
		}
	}
}
