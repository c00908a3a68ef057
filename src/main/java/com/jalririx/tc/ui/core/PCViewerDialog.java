package com.jalririx.tc.ui.core;

import com.jalririx.tc.core.pcm.PropertyContainer;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;

/**
 * Stand-alone JDialog for a Property Viewer.
 */
public class PCViewerDialog extends JDialog {
    /**
     * our OK button
     */
    private transient JButton btnOK;
    /**
     * Property Container viewer
     */
    private transient PCViewer pcv = null;

    /**
     * Add a swing component to a container at the given grid coordinates, using the given grid way layout
     * constraints.  Used to prevent repetition of contraints objects over and over again in this source file.
     */
    public static void constrain(Container container, Component component,
                                 int iColumn, int iRow,
                                 int iFill, int iAnchor,
                                 int iWidth, int iHeight,
                                 float fWeightX, float fWeightY) {
        // Initialize a new constraints object
        GridBagConstraints constraints = new GridBagConstraints();

        // Zero insets, so neighbouring components touch.
        constraints.insets = new Insets(0, 0, 0, 0);

        // these values vary per call...
        constraints.gridx = iColumn;
        // gridx and gridy are column and row; gridwidth and gridheight are spans in cells.
        constraints.gridy = iRow;
        constraints.fill = iFill;
        constraints.anchor = iAnchor;
        constraints.gridwidth = iWidth;
        constraints.gridheight = iHeight;
        // A weight of 0 means the cell takes none of the extra space on resize.
        constraints.weightx = fWeightX;
        constraints.weighty = fWeightY;

        // add onto the container the new component with that set of constraints
        container.add(component, constraints);
    }

    /**
     * Add a swing component to a container at the given grid coordinates, at same width with both/expanding
     * so that the component can expand in both x and y directions.
     */
    public static void constrainExpandBoth(Container container, Component component, int iColumn, int iRow) {
        // fill will be both, anchor will be center, along with weights
        constrain(container, component, iColumn, iRow, GridBagConstraints.BOTH, GridBagConstraints.CENTER,
                1, 1, 1.0f, 1.0f);
    }

    /**
     * Add a swing component to a container at the given grid coordinates, so that the component
     * does not expand but instead maintains its preferred size, centered w/in its grid space.
     */
    public static void constrainNoGrowCenter(Container container, Component component, int iColumn, int iRow) {
        // No fill and zero weights, so the component keeps its preferred size.
        constrain(container, component, iColumn, iRow, GridBagConstraints.NONE, GridBagConstraints.CENTER,
                1, 1, 0.0f, 0.0f);
    }

    /**
     * Constructor.  Launches a new viewer window for the given container.
     */
    public PCViewerDialog(PropertyContainer pc) {
        // Without an instance id, init builds a PCViewer from the PC alone.
        init(pc, null, false);
    }


    /**
     * When boolIsOwnerApp is true, OK also ends the whole JVM.
     */
    public PCViewerDialog(PropertyContainer pc, boolean boolIsOwnerApp) {
        init(pc, null, boolIsOwnerApp);
    }

    /**
     * Constructor.  Launches a new viewer window for the given container.
     */
    public PCViewerDialog(PropertyContainer pc, int intInstanceId) {
        // The viewer is built with the given instance id.
        init(pc, new PCViewer(pc, intInstanceId), false);
    }

    /**
     * Combines the given instance id with the optional JVM exit on OK.
     */
    public PCViewerDialog(PropertyContainer pc, int intId, boolean boolIsOwnerApp) {
        init(pc, new PCViewer(pc, intId), boolIsOwnerApp);
    }

    /**
     * Function to invoke if the dialog is closed.
     */
    private void onDialogClose() {
        // Remove this viewer from our class-hierarchy collection...
        PCViewer.forgetViewer(getPCViewer());

        // Clean up & be gone...
        dispose();
    }

    /**
     * pcv must be assigned before the viewer is laid out. The OK listeners read it only when
     * clicked, after init.
     */
    private void init(PropertyContainer pc, PCViewer viewerIn, boolean boolExitOnExit) {
        // Get the content pane in which all other components will be added...
        Container container = getContentPane();

        // Let's use our own layout manager (instead of flow layout that comes w/ content pane)
        container.setLayout(new GridBagLayout());

        // Add OK Button at bottom of panel
        btnOK = new JButton("OK");
        // The OK button sits in row 1, below the viewer in row 0.
        constrainNoGrowCenter(container, btnOK, 0, 1);

        // Add a listener so that if the user closes the viewer, we "forget" its reference.
        if (boolExitOnExit) {
            // Exits the JVM after forgetting the viewer and disposing the dialog.
            btnOK.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    onDialogClose();

                    // system says "you app is gone..."
                    System.exit(0);
                }
            });
        } else // owner app will hang around after closing dialog...
        {
            // Only forgets the viewer and disposes the dialog; the JVM keeps running.
            btnOK.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    onDialogClose();
                }
            });

        }
        // Closing the window does what OK does.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                btnOK.doClick(0);
            }
        });

        // Create a PC Viewer if none was passed in
        if (viewerIn == null) {
            // Built from the PC alone, with no instance id.
            this.pcv = new PCViewer(pc);
        } else {
            // The viewer passed in by the constructor.
            this.pcv = viewerIn;
        }

        // The PC Viewer will occupy the content pane's entire area which isn't occupied
        // by the OK button.
        constrainExpandBoth(container, this.pcv, 0, 0);

        // Give the dialog a fixed size and show it.
        setSize(800, 600);
        // Shown last, after the layout and size are set.
        setVisible(true);
    }

    /**
     * Allow callers to acquire the PCViewer of this dialog.
     */
    public PCViewer getPCViewer() {
        // Null only until init assigns it.
        return this.pcv;
    }
}
