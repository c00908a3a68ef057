package com.pribelor.analyzer.panels;

import com.pribelor.analyzer.Embedded;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Toolkit;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Special dialog that just displays a nice little message to the user
 * while waiting for some synch process to finish.
 */
public class WorkingDialog extends JDialog
{
   /**
    * Dialog size
    */
   private static final int WIDTH = 500;
   private static final int HEIGHT = 100;
   
   /**
    * Status label
    */
   private JLabel mStatus = new JLabel("Please wait");

   /**
    * Constructor
    * @param frame
    * @param title
    * @param modal
    */
   public WorkingDialog(Frame frame, String title, boolean modal)
   {
      super(frame, title, modal);
      
      try {
         setSize(WIDTH, HEIGHT);
         Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();   
         // WIDTH and HEIGHT are used both for setSize and for the centering arithmetic, so
         // changing one changes both.
         setLocation((screenSize.width/2) - (WIDTH/2), (screenSize.height - getHeight())/3);
         
         // Setup contents
         getContentPane().setLayout(new BorderLayout());
         getContentPane().add(mStatus, BorderLayout.CENTER);
       
      } catch(Exception ex) {
         // A setup failure is only printed, and the dialog is still constructed.
         ex.printStackTrace();   
      }
   }
   
   /**
    * Default constructor
    */
   public WorkingDialog()
   {
      // The default is non-modal with an empty title, parented to Embedded.getParentFrame().
      this(Embedded.getParentFrame(), "", false);
   }
   
   /**
    * Override to update contents
    * @param show
    */
   public void setVisible(boolean show)
   {
      super.setVisible(show);
      
      // The dialog is painted straight away so the message appears without waiting for a normal
      // repaint cycle.
      updateContents();
   }
   
   /**
    * Sets new status text
    * @param status
    */
   public void setStatus(String status)
   {
      mStatus.setText(status);
      
      updateContents();
   }
   
   /**
    * Update contents by painting the dialog directly.
    */
   public void updateContents()
   {
      // Paint if possible
      final Graphics g = getGraphics();
      if (SwingUtilities.isEventDispatchThread())
      {
         paint(g);
      }
      else
      {
         Runnable paintTask = new Runnable() {
            public void run() {
               try {
                  paint(g);
               }
               catch (Exception ex) {
                  ex.printStackTrace();
               }
            }
         };
         
         // Dispatch a paint if needed.
         try {
            // invokeAndWait blocks the calling thread until the paint has run, so the text is on
            // screen before control returns. It throws if called on the event dispatch thread,
            // which is why that case is handled separately above.
            SwingUtilities.invokeAndWait(paintTask);
         } catch(Exception ex) {
            ex.printStackTrace();   
         }
      }
      if (g != null) {
         g.dispose();
      }
   }
}
