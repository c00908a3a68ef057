/*
 * Modal progress dialog that appears only when the work lasts long enough: showIfNecessary queues
 * an AsyncDialogShower that waits 500 ms before showing it, and allDone cancels that pending show
 * and disposes the dialog. Callers create it with showIfNecessary, do their work, then call
 * allDone.
 */
package com.pribelor.analyzer.utilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class PleaseWaitDialog extends JDialog
{
    private static final int WIDTH = 200;
    private static final int HEIGHT = 100;
    JProgressBar mProgressBar = new JProgressBar();
    JLabel mTitle = new JLabel();
    /**
     * Shower that will display this dialog, kept so allDone can detach the dialog from it.
     */
    AsyncDialogShower mShower = null;
    
    protected PleaseWaitDialog(Frame inParent, String inTitle, boolean inModal)
    {
        super(inParent, inTitle, inModal);
        
        try
        {
            // Configure the panel and display
            JPanel theMainPanel = new JPanel(new BorderLayout());
            JPanel theProgressPanel = new JPanel();
            mTitle.setHorizontalAlignment(SwingConstants.CENTER);
            mTitle.setText("Please wait...");
            
            // Indeterminate progress bars were incorporated in 1.4
            if (JVMVersion.isCompatibleWith1_4())
                mProgressBar.setIndeterminate(true);
            theProgressPanel.add(mProgressBar);
            theMainPanel.add(mTitle, BorderLayout.NORTH);
            theMainPanel.add(theProgressPanel, BorderLayout.CENTER);
            this.getContentPane().add(theMainPanel);
            
            this.pack();    
            
            // Center the dialog horizontally and place it
            // a third of the way down the screen
            Dimension sd = Toolkit.getDefaultToolkit().getScreenSize();
            // With a 1200x900 screen and a 200x100 dialog this gives x=500 and y=266.
            this.setLocation(sd.width/2 - this.getWidth()/2,
                (sd.height - this.getHeight())/3);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    public static PleaseWaitDialog showIfNecessary(Frame inParent)
    {
        PleaseWaitDialog theDialog = new PleaseWaitDialog(inParent, "Please Wait", true);
        
        AsyncDialogShower theShower = new AsyncDialogShower(theDialog, 500);
        theDialog.setShower(theShower);
        // invokeLater runs the shower on the event dispatch thread, where it sleeps for the delay
        // before making the dialog visible.
        SwingUtilities.invokeLater(theShower);
        return theDialog;
    }
    
    public void allDone()
    {
        // Clearing the shower's dialog first means a shower that has not yet read it finds null
        // and shows nothing.
        if (mShower!=null)
            mShower.setDialog(null);
        mShower = null;
        
        dispose();
    }
    
    protected void setShower(AsyncDialogShower inShower)
        { mShower = inShower; }
}
