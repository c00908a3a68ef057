package com.jalririx.tc.ui.progress;

import com.jalririx.tc.core.log.Log;

import javax.swing.SwingWorker;

/** Represents a named worker task. */
public abstract class NamedWorker extends SwingWorker<Void, Integer> {
	/** Total worker count. --Set by derived worker class. */
	protected int ciTotalItems = 0;
	/** Currently processed worker count. --Set by derived worker class. */
	protected int ciProcessedItems = 0;
    /** String of item being worked. */
	protected String strDescription;
	
	//-----------------------------------------------------------------------------
	/** Constructs worker with the supplied custom context. */
	public NamedWorker(String strDesc) {
		super();
		strDescription = strDesc;
	}

	//-----------------------------------------------------------------------------
    /**
	 * Setting the total count of an item for which progress is to be monitored.
	 * @param iTotal Processed count;
	 */
	public void setTotalCount(int iTotal) {
		ciTotalItems = iTotal;
	}
	
	//-----------------------------------------------------------------------------
    /**
	 * Setting an item processed count, this automatically updates the percentage completed.
	 * @param iProcessed Processed count;
	 */
	public void setProcessedCount(int iProcessed) {
		ciProcessedItems = iProcessed;
		if (ciTotalItems > 0) {
			// Example: 37 of 120 gives 3700 / 120 = 30. A processed count above the total is
			// capped at 100. setProgress accepts only 0..100, so a negative count with a known
			// total throws.
			setProgress(Math.min(iProcessed * 100 / ciTotalItems, 100));
		}
		else if (iProcessed > 0) {
			// With no total, a value of 1 lets listeners see that work has started.
			setProgress(1); // i.e. unknown total, but at least some progress. Probably not excatly 1%
		}
		else {
			setProgress(0);
		}
    }

	//-----------------------------------------------------------------------------
    /**
	 * Increaing in an item processed count, this automatically updates the percentage completed.
	 */
	public void incrementProcessedCount() {
		// Builds on the stored count, not on the current progress value.
		setProcessedCount(ciProcessedItems + 1);
		Log.debug("total count : " + ciTotalItems + " process count : " + ciProcessedItems);
    }
    
    /** @return description of this worker. */
    public String getDescription() {
        return strDescription ;
    }
	 
 	//-----------------------------------------------------------------------------
	/**
	 * Forces an update of property listeners of the progress variable even if the progress did not change from 
	 * the previous set. This is used for progress monitors that would never exceed 0% progress.
	 */
	private void forceProgressUpdateToListeners() {
		// firePropertyChange does not notify when old equals new, so an old value one lower is
		// reported. Example: at 40 it fires 39 -> 40. At 0 the lower value is also 0, so it fires
		// 0 -> 1.
		int iOldValue = getProgress();
		int iNewValue = iOldValue;
		// try to notify with a lower value first, in order to enforce an update
		// of at least the text label
		int iLowerValue = Math.max(0, iNewValue - 1);
		if (iOldValue == iLowerValue) {
			iNewValue = 1;
		}
		firePropertyChange("progress", iLowerValue, iNewValue);
	}
	
	//-----------------------------------------------------------------------------
	/** Sets description text of this task to the supplied one. */
	public void setDescription(String strDesc) {
		strDescription = strDesc;
		// A null old value makes the event fire even when the text is unchanged. Listeners read
		// getDescription, so the field is assigned first.
		firePropertyChange("description", null, strDesc);
	}

	//-----------------------------------------------------------------------------
	/**
	 * @return True if this worker will display an indeterminate progress, False if it will 
	 * show its actual progress/
	 */
    public boolean isIndeterminate() {
        return false;
    }

	//-----------------------------------------------------------------------------
	/** @return Total number of items that will be processed. */
	protected int getTotalCount() {
		// Read once at the start of doInBackground.
		return 0; // default no total, derived class should override this.
	}

	/** @return Total number of items that will be processed. */
	public int getTotalItemsCount() {
		return ciTotalItems; 
	}

	//-----------------------------------------------------------------------------
	/** @return Number of items processed so far. */
	public int getTotalProcessedCount() {
		return ciProcessedItems;
	}

	//-----------------------------------------------------------------------------
	/** Derived class must override. Execution logic of the task to be performed. */
	protected abstract void performTask();
	
	/* (non-Javadoc)
	 * @see javax.swing.SwingWorker#doInBackground()
	 */
	@Override
	public Void doInBackground() {
		setProgress(0);
		// This replaces any total set before execution with getTotalCount(), which is 0 unless
		// overridden.
		setTotalCount(getTotalCount());
		performTask();
		// WorkerStatusPanel treats 100 as completion. If performTask throws, this line is skipped,
		// and the panel relies on the DONE state instead.
		setProgress(100);
		return null;
	}
}
