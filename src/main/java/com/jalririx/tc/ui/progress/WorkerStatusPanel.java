package com.jalririx.tc.ui.progress;

import com.jalririx.tc.ui.core.Utility;

import java.awt.Color;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/** Panel to display status for a background worker task. */
public class WorkerStatusPanel extends JPanel implements PropertyChangeListener {
	/** Allows this to update parent on cancellation. */
	private transient WorkerStatusPanelList listParent;
	
	/** Worker to be used for operation. */ 
	private final transient NamedWorker worker;
	
	/** Button used to cancel the operation. */
	private final transient JButton btnCancel = new JButton("Cancel");
	
	/** Description of this worker. */
	private final transient JLabel lblDescription = new JLabel();
	
	/** Progress bar. */
	private final transient JProgressBar barProgress;
	
	//-----------------------------------------------------------------------------
	/** Constructs a status panel for the supplied worker. */
	public WorkerStatusPanel(final NamedWorker worker) {
		super();
		
		// The 0..100 range matches SwingWorker's progress property.
		barProgress = new JProgressBar(0, 100);
		
		this.worker = worker;
		
		lblDescription.setText(worker.getDescription());

		if (worker.isIndeterminate()) {
			barProgress.setIndeterminate(true);
			barProgress.setStringPainted(false);
		}
		else {
			barProgress.setStringPainted(true);
		}
		
		setLayout(new GridBagLayout());
		setBorder(BorderFactory.createLineBorder(Color.black));
        
		int ii = 0;
		Utility.constrainNoGrowLeft(this, barProgress, ii++, 0);
		Utility.constrainGrowHorizCenter(this, lblDescription, ii++, 0, 1, 1);
		Utility.constrainNoGrowRight(this, btnCancel, ii++, 0);

		// Registered after all components exist, because events may arrive as soon as the worker
		// runs.
		worker.addPropertyChangeListener(this);
		
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnCancel.setEnabled(false);
				btnCancel.setText("Cancelling...");
				// The worker's state later becomes DONE, which removes this panel in
				// propertyChange.
				worker.cancel(true); // interrupts the worker thread
			}
		});
	}

	/* (non-Javadoc)
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		// Names are compared by identity, which matches only because both sides are string
		// literals. A name built at runtime would not match.
		if ("progress" == evt.getPropertyName()) {
			int iValue = ((Integer)evt.getNewValue()).intValue();
			barProgress.setValue(iValue);
			
			if (100 == iValue) {
				btnCancel.setEnabled(false);
				btnCancel.setText("Done");
				// switch indeterminate progress workers back to a determinate display
				barProgress.setIndeterminate(false);
				barProgress.setStringPainted(true);
				// setParent must have been called before the worker reaches 100.
				listParent.removeWorker(worker);
			}
		}
		else if ("description" == evt.getPropertyName()) {
			lblDescription.setText(worker.getDescription());
			revalidate();
		}
		else if ("canceled" == evt.getPropertyName() || ("state" == evt.getPropertyName() && evt.getNewValue().toString().equals("DONE"))) {
			// This can run a second time after reaching 100, so removeWorker must tolerate a
			// worker that was already removed.
			listParent.removeWorker(worker);
		}
	}
	
	//-----------------------------------------------------------------------------
	/** Sets the parent (used to signal removal). */
	public void setParent(WorkerStatusPanelList listParent) {
		this.listParent = listParent;
	}
}
