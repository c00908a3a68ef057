/*
 * Shows a dialog holding a SystemInfoPanel above a single OK button. Pressing OK and closing the
 * window both go through dismissWindow. dismissWindow stops the panel's memory thread before
 * disposing the dialog. Whenever the window gains focus, a deferred request moves keyboard focus
 * to OK.
 */
package com.pribelor.analyzer.info;

import com.jalririx.tc.core.log.Log;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class SystemInfoDialog extends JDialog 
	{
	private transient JButton btnDismiss = new JButton("OK");
	private transient SystemInfoPanel panelSystemInfo = null;

	/**
	 * Show the system information panel.
	 */
	public static void show(JFrame parent)
		{
		// The dialog is made modal before it is shown, so setVisible blocks until it is closed.
		// While the dialog is open, focus on OK comes from the window-focus listener.
		SystemInfoDialog siDlg = new SystemInfoDialog(parent);
		siDlg.setLocationRelativeTo(parent);
		siDlg.setModal(true);
		siDlg.setVisible(true);
		siDlg.setDefaultFocus();
		return;
		}
	
	public void setDefaultFocus()
		{
        // invokeLater queues the request behind pending events, so it runs after the window has
        // finished activating.
        SwingUtilities.invokeLater(new Runnable()
            {
            public void run()
                {
                btnDismiss.requestFocusInWindow();
                }
            });
		return;
		}
	
	public SystemInfoDialog(Frame parent)
		{
		super(parent);
		addWindowFocusListener(new WindowAdapter()
			{
		    public void windowGainedFocus(WindowEvent event) 
		    	{
		    	setDefaultFocus();
		    	}
			});
		// This makes the processWindowEvent override below receive WINDOW_CLOSING.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		// On failure the error is logged and construction carries on. pack still sizes whatever
		// content was added.
		try  
			{
			setTitle("System Information");
			setResizable(true);
			getContentPane().add(createInfoPanel(), null);
			}
		catch(Exception e) 
			{
			Log.warn("Unable to show system information dialog");
			Log.write(e);
			}
		pack();
		}
	

	private JPanel createInfoPanel()
		{
		JPanel buttonPanel = null;
		JPanel infoPanel = null;
		
		infoPanel = new JPanel(new BorderLayout());
		buttonPanel = new JPanel(new FlowLayout());
		btnDismiss.addActionListener(new ActionListener() 
			{
			public void actionPerformed(ActionEvent e) 
				{
				dismissWindow();
				}
			});
		buttonPanel.add(btnDismiss, null);

		panelSystemInfo = new SystemInfoPanel();
		infoPanel.add(panelSystemInfo, BorderLayout.CENTER);
		infoPanel.add(buttonPanel, BorderLayout.SOUTH);
		return infoPanel;
		}

	
	private void dismissWindow()
		{
		panelSystemInfo.dispose();		// Stop the memory usage thread
		dispose();
		return;
		}
	
	protected void processWindowEvent(WindowEvent e) 
		{
		// Cleanup runs before the superclass applies the default close operation.
		if (e.getID() == WindowEvent.WINDOW_CLOSING) 
			{
			dismissWindow();
			}
		super.processWindowEvent(e);
		}	
	
	}
