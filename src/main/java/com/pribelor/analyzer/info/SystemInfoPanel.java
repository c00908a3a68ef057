/*
 * Shows every JVM system property, read once at construction, in a two-column table. It also has a
 * label that a background thread refreshes each second with heap usage, and a GC button. The
 * thread starts in the constructor and runs until dispose is called or the thread is interrupted,
 * so owners must call dispose when discarding the panel.
 */
package com.pribelor.analyzer.info;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class SystemInfoPanel extends JPanel 
	{
	private final transient MemoryUsageThread threadMemoryUsage;
	
	public SystemInfoPanel()
		{
		super(new BorderLayout());
		
		JPanel buttonPanel = new JPanel(new BorderLayout());
		JLabel lblMemoryUsage = new JLabel();
		buttonPanel.add(lblMemoryUsage, BorderLayout.WEST);
		JButton btnGC = new JButton("GC");
		btnGC.addActionListener(new ActionListener() 
			{
			public void actionPerformed(ActionEvent e) 
				{
				// System.gc is only a request. Any effect appears in the label at its next
				// refresh, within about a second.
				System.gc();
				return;
				}
			});
		buttonPanel.add(btnGC, BorderLayout.EAST);

		// The label is handed to the thread, which is the only thing that updates it after this
		// point.
		threadMemoryUsage = new MemoryUsageThread(lblMemoryUsage);
		threadMemoryUsage.start();
		
		add(buttonPanel, BorderLayout.SOUTH);
		Properties prop = System.getProperties();

		int len = prop.size();
		final String[] cols = { "Name", "Value" } ;
		// The table data is a snapshot, so property changes after construction are not shown.
		String[][] values = new String[len][2];
		int i = 0;
		
		for (Enumeration e = prop.propertyNames(); e.hasMoreElements() == true; i++)
			{
			String name = (String)e.nextElement();
			values[i][0] = name;
			values[i][1] = (String)prop.get(name);
			}

		JTable tblProperties = new JTable(values, cols);
		add(new JScrollPane(tblProperties), BorderLayout.CENTER);
		}

	/**
	 * This only sets the stop flag. The thread exits after its current sleep, up to about one
	 * second later.
	 */
	public void dispose()
		{
		if (threadMemoryUsage != null)
			threadMemoryUsage.markDone();
		}

	/**
	 * This represents a Thread to update the text associated with
	 * the label which gives current memory usage to the user.
	 */
	class MemoryUsageThread extends Thread 
		{
		/**
		 * volatile makes the write in markDone, which runs on another thread, visible to the run
		 * loop.
		 */
		private transient volatile boolean bStopFlag = false;
		private final transient JLabel lblMemoryUsage;
		
		public MemoryUsageThread(JLabel memoryComp)
			{
			lblMemoryUsage = memoryComp;
			return;
			}
		
		/**
		 * Looping runner
		 */
		public void run()
			{
			// Each pass refreshes the label and then sleeps 1000 ms. An interrupt during the sleep
			// ends the loop in the same way as markDone.
			while (bStopFlag == false)
				{
				updateMemoryUsage();
					
				try
					{
					sleep(1000);
					}
				catch (InterruptedException ie)
					{
					bStopFlag = true;
					}
				}
			return;
			}

		/**
		 * Indicate that it is time to exit
		 */
		public void markDone()
			{
			bStopFlag = true;
			return;
			}
		
		/**
		 * Updates memory usage.
		 */
		protected void updateMemoryUsage()
			{
			long total = Runtime.getRuntime().totalMemory();
			long free = Runtime.getRuntime().freeMemory();
			long usedMemory = total - free;

			// Shifting right by 10 divides by 1024 and truncates. For example, 268435456 bytes
			// shows as 262144KB and 1500 bytes shows as 1KB.
			String text = "Memory: " + (usedMemory >> 10) + "KB Used  " + (total >> 10) + "KB allocated";
			lblMemoryUsage.setText(text);
			return;
			}
		}		
	}
