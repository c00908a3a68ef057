/*
 * Shows a "Trying to connect..." dialog whose only control is a Cancel button. Pressing Cancel
 * sets the cancel flag on the given LoadRemoteFile, which checks that flag after reading the file
 * lists and before showing error messages. The press is also recorded for cancelClicked, and the
 * dialog is disposed.
 */
package com.pribelor.analyzer.remote;

import com.jalririx.tc.core.log.Log;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Indicates that the program is attempting to connect to and read in the names
 * from avalanche
 */
public class ConnectStatusDialog extends JDialog implements ActionListener
{
  protected transient JButton mCancelButton = new JButton("Cancel");
  protected transient boolean mCancelClicked = false;
  protected transient LoadRemoteFile mFileLoader = null;

  public ConnectStatusDialog(Frame parent, String title, boolean modal, LoadRemoteFile fileLoader)
  {
    super(parent, title, modal);
    mFileLoader = fileLoader;
    try
    {
      jbInit();
      //Center the dialog
      Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
      // Same placement as ChooseRemoteFile: centred across and a third of the way down, using the
      // 300 by 150 size set in jbInit.
      setLocation(d.width/2-this.getWidth()/2, (d.height-this.getHeight())/3);
    }
    catch (Exception ex)
    {
      Log.write(ex);
    }
  }

  void jbInit() throws Exception
  {
    this.setSize(new Dimension(300, 150));
    JPanel middlePanel = new JPanel(new BorderLayout());
    middlePanel.add(new JLabel("Trying to connect..."), BorderLayout.CENTER);
    JPanel panel = new JPanel();
    mCancelButton.addActionListener(this);
    panel.add(mCancelButton);
    middlePanel.add(panel, BorderLayout.SOUTH);
    this.getContentPane().add(middlePanel);
  }

  public boolean cancelClicked()
  {
    return mCancelClicked;
  }

  public void actionPerformed(ActionEvent ae)
  {
    Object src = ae.getSource();
    if(src == mCancelButton)
    {
      // A null loader is allowed; the dialog then only records the click and closes.
      if(mFileLoader != null)
        mFileLoader.setCancelOpen(true);
      mCancelClicked = true;
      this.dispose();
    }
  }
}
