package com.jalririx.tc.ui.progress;

import com.jalririx.tc.ui.core.Utility;

import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

/** List of status panels. */
public class WorkerStatusPanelList extends JPanel {
	/** Iterator to track active workers and thier positon in list. */
	private transient int iiWorkerNext = 0;

	/** List of workers currently active. */
	private final transient List<Runnable> listWorkers = new LinkedList<Runnable>();
	
	/** Handle lookup. */
	private final transient Map<Runnable, WorkerStatusPanel> mapWorkerPanels;
	
	//-----------------------------------------------------------------------------
	/** Constructs panel. -Does layout first time. */
	public WorkerStatusPanelList() {
		super();
		mapWorkerPanels = new HashMap<Runnable, WorkerStatusPanel>();
		setLayout(new GridBagLayout());
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.JComponent#getMinimumSize()
	 */
	public Dimension getMinimumSize() {
		// A zero minimum lets the enclosing layout shrink the list away entirely.
		return new Dimension(0, 0);
	}
	
	/** Adds a UI panel for the supplied worker. */
	private void addWorkerPanel(final Runnable worker) {
		// Every worker passed in must be a NamedWorker.
		final WorkerStatusPanel panel = new WorkerStatusPanel((NamedWorker)worker);
		// Row indices only increase. Rows freed by removed panels stay empty and take no height in
		// GridBagLayout.
		Utility.constrainExpandHoriz(this, panel, 0, iiWorkerNext++);
		panel.setParent(this); 
		mapWorkerPanels.put(worker, panel);
		setVisible(true);
	}
	
	/** Add worker to internal loop-back array and to the UI panel array. */
	public void addNewWorker(Runnable worker) {
		// One lock guards the list and the panel map together.
		synchronized (listWorkers) {
			listWorkers.add(worker);
			addWorkerPanel (worker);
		}
	}
	
	/** Removes a worker and associated panel. */
	public void removeWorker(Runnable worker) {
		synchronized (listWorkers) {
			// Removing a worker that is not present is harmless.
			listWorkers.remove(worker);
			WorkerStatusPanel panel = mapWorkerPanels.remove(worker);
			if (null != panel) {
				remove(panel);
				validate();
				repaint();
			}
			// Hidden when the last worker leaves, and shown again by addWorkerPanel.
			if (listWorkers.size() == 0) {
				setVisible(false);
			}
		}
	}
}
