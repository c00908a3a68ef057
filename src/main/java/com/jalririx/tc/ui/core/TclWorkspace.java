package com.jalririx.tc.ui.core;

import com.pribelor.analyzer.sqlite.EvalListener;
import com.pribelor.analyzer.sqlite.StcPcAdapter;
import com.pribelor.analyzer.sqlite.TclInterpreterFactory;
import com.jalririx.tc.core.log.Log;
import com.jalririx.tc.core.pcm.PropertyContainer;

import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import tcl.lang.Interp;

/**
 * Viewer above a Tcl console. Console evaluations come back through handleEvalEvent to refresh the
 * viewer.
 */
public class TclWorkspace extends JPanel implements EvalListener
{
	private final transient PCViewer pcviewer;

	private final transient com.pribelor.analyzer.sqlite.TclConsolePanel consoleTcl;

	private final transient Interp tclInterp = TclInterpreterFactory.getInterpreter();

	public TclWorkspace(PropertyContainer pc)
	{
		// Set the layout.
		setLayout(new GridBagLayout());
		// Add the tool bar and its buttons.
		JToolBar toolbar = new JToolBar("Tcl Workspace Tools");
		addButtons(toolbar);
		Utility.constrainGrowHorizLeft(this, toolbar, 0, 0);
		// The workspace is a split pane: The top has the pc
		// viewer, the bottom has the tcl console panel.
		JSplitPane workspacesplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		workspacesplit.setOneTouchExpandable(true);
		// The top pane takes 80% of extra height on resize, and the divider starts at 60%.
		workspacesplit.setResizeWeight(0.80);
		workspacesplit.addComponentListener(new ComponentAdapter()
		{
			public void componentResized(ComponentEvent e)
			{
				JSplitPane sp = (JSplitPane)e.getComponent();
				sp.setDividerLocation(0.60);
				sp.removeComponentListener(this);
			}
		});
		Utility.constrainExpandBoth(this, workspacesplit, 0, 1);
		// Create and add the PC Viewer.
		pcviewer = new PCViewer(pc, 0);
		workspacesplit.setTopComponent(pcviewer);
		// Create and add the Tcl Console.
		consoleTcl = new com.pribelor.analyzer.sqlite.TclConsolePanel(this);
		workspacesplit.setBottomComponent(consoleTcl);
	}

	private void addButtons(JToolBar tb)
	{
		// Add the 'run wizard' button.
		JButton button = tb.add(
			new AbstractAction("Run Wizard", Utility.getIcon("New24.gif"))
			{
				public void actionPerformed(ActionEvent e)
				{
					WizardRegistry wr = WizardRegistry.getInstance();
					Object[] wizards = wr.getWizardList().toArray();
					Object selectedValue =
						JOptionPane.showInputDialog(TclWorkspace.this,
										"Which wizard would you like to run?",
										"Select a Wizard",
										JOptionPane.PLAIN_MESSAGE, null,
										wizards, wizards.length > 0 ? wizards[0] : null);

					if (null != selectedValue)
					{
						try
						{
							// The wizard runs off the event thread so a long script does not
							// freeze the UI. The viewer refresh is posted back to the event
							// thread.
							final Wizard w = (Wizard)selectedValue;
							// Now run the wizard in another thread.
							Thread t =
								new Thread()
								{
									public void run()
									{
										w.run();
										// Make sure the Upper Window is updated.
										SwingUtilities.invokeLater(
											new Runnable()
											{
												public void run()
												{
													pcviewer.update();
												}
											});
									}
								};
							t.start();
						}
						catch (ClassCastException ex)
						{
							Log.write("Selected object not a wizard!",
								  "level=error");
						}
					}
					else
					{
						Log.write("No wizard selected", "level=debug");
					}
				}
			});
		// Modify and set the tooltip for the button.
		button.setToolTipText("Run Wizard");
	}

	public void giveConsoleFocus()
	{
		consoleTcl.requestFocusInWindow();
	}

	// ====================================================================
	// Evaluation event handling (Tcl eval).
	// ====================================================================
	// This method handles the tcl eval events of the STC console.
	public void handleEvalEvent(String cmdit)
	{
		// Surrounding spaces are trimmed so the prefix checks match. Only commands starting with
		// one of these prefixes cause a refresh; create rebuilds the tree, config, reserve and
		// release refresh properties, and the rest do a full update.
		cmdit = cmdit.trim();
		Log.debug("handling command '" + cmdit + "'");

		if (cmdit.startsWith("stc::create"))
		{
			pcviewer.updateTree();
		} // The following change the properties or states.
		else if (cmdit.startsWith("stc::config")
			 || cmdit.startsWith("stc::reserve")
			 || cmdit.startsWith("stc::release"))
		{
			pcviewer.updateProperties();
		} // The following change state.
		else if (cmdit.startsWith("stc::connect")
			 || cmdit.startsWith("stc::disconnect")
			 || cmdit.startsWith("stc::delete")
			 || cmdit.startsWith("stc::perform")
			 || cmdit.startsWith("stc::subscribe")
			 || cmdit.startsWith("stc::unsubscribe")
			 || cmdit.startsWith("stc::waitUntilComplete"))
		{
			pcviewer.update();
		}
	}

	public void shutdown()
	{
		consoleTcl.shutdown();
	}

	/**
	 * Standalone test. It sources the script "t", then opens a workspace on "system1" in a dialog.
	 */
	public static void main(String[] args)
	{
		try
		{
			TclInterpreterFactory.getInterpreter().eval("source t");
			TclWorkspace tw = new TclWorkspace(new StcPcAdapter("system1"));
			JDialog d = new JDialog();
			d.add(tw);
			d.pack();
			d.setVisible(true);
			// Focus is requested only after the dialog is visible, since requestFocusInWindow
			// needs a showing component.
			tw.giveConsoleFocus();
		}
		catch (Exception e)
		{
			Log.error("Error in main: " + e);
			Log.write(e);
		}
	}
}
