/*
 * Shows a modal list of remote file entries to pick from, plus a checkbox asking for conversion to
 * LoadRunner format. The caller passes the entries and calls setVisible(true), which blocks until
 * OK or Cancel disposes the dialog. It then reads isOK, getSelectedNames and getLoadRunner.
 * LoadRemoteFile passes FilenamePathPair objects, so the list shows each one's file name.
 */
package com.pribelor.analyzer.remote;

import com.pribelor.analyzer.Embedded;
import com.jalririx.tc.core.log.Log;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class ChooseRemoteFile extends JDialog implements ActionListener
{
  protected transient JButton mOKButton = new JButton("OK");
  protected transient JButton mCancelButton = new JButton("Cancel");
  protected transient boolean mOKChose = false;
  protected transient JList mList = null;
  protected transient Vector mListItems = null;
  protected transient JCheckBox mLoadRunnerFormat = new JCheckBox("Convert to LoadRunner format");

  public ChooseRemoteFile(Frame parent, String title, Vector listItems)
  {
    super(parent, title, true);
    mListItems = listItems;
    try
    {
      jbInit();
      //Center the dialog
      Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
      // jbInit must run first so that getWidth and getHeight hold the 400 by 300 size. The dialog
      // is centred across and placed a third of the way down. For a 1920 by 1080 screen: x = 960 -
      // 200 = 760, y = (1080 - 300) / 3 = 260.
      setLocation(d.width/2-this.getWidth()/2, (d.height-this.getHeight())/3);
    }
    catch (Exception ex)
    {
      Log.write(ex);
    }
  }

  public ChooseRemoteFile(Vector listItems)
  {
    // Uses the embedded application's parent frame as owner.
    this(Embedded.getParentFrame(), "Choose File to Open", listItems);
  }

  void jbInit() throws Exception
  {
    this.setSize(new Dimension(400, 300));
    Border titledBorder = new TitledBorder("Choose Remote Files to Open");
    ((TitledBorder)titledBorder).setTitleFont(new Font("Dialog", Font.PLAIN, 18));
    mList = new JList(mListItems);
    // Preselects the first entry. With an empty list, JList ignores the out-of-range index and
    // nothing is selected.
    mList.setSelectedIndex(0);
    JPanel middlePanel = new JPanel(new BorderLayout());
    middlePanel.setBorder(titledBorder);
    middlePanel.add(new JScrollPane(mList), BorderLayout.CENTER);
    mOKButton.addActionListener(this);
    mCancelButton.addActionListener(this);
    JPanel bottomPanel = new JPanel(new BorderLayout());
    Box buttons = Box.createHorizontalBox();
    buttons.add(Box.createHorizontalGlue());
    buttons.add(mOKButton);
    buttons.add(Box.createHorizontalStrut(5));
    buttons.add(mCancelButton);
    buttons.add(Box.createHorizontalStrut(5));
    //The LoadRunner option is always shown, whatever the system property says
    boolean option = Boolean.getBoolean("com.pribelor.analyzer.loadRunner") || true;
    if(option)
    {
      bottomPanel.add(mLoadRunnerFormat, BorderLayout.NORTH);
    }
    bottomPanel.add(buttons, BorderLayout.SOUTH);
    this.getContentPane().add(middlePanel, BorderLayout.CENTER);
    this.getContentPane().add(bottomPanel, BorderLayout.SOUTH);
  }


  public Vector getSelectedNames()
  {
    Vector selected = new Vector();
    ListModel lstmodel = mList.getModel();
    int size = lstmodel.getSize();
    // Walks every index in model order, so the result keeps list order and is empty when nothing
    // is selected.
    for(int i = 0; i < size; i++)
    {
      if(mList.isSelectedIndex(i))
        selected.add(lstmodel.getElementAt(i));
    }
    return selected;
  }

  public boolean getLoadRunner()
  {
    return mLoadRunnerFormat.isSelected();
  }

  public boolean isOK()
  {
    // Stays false when the window is closed from its title bar, since only the OK button sets it.
    return mOKChose;
  }

  public void actionPerformed(ActionEvent ae)
  {
    Object src = ae.getSource();
    if(src == mOKButton)
    {
      mOKChose = true;
      this.dispose();
    }
    else if(src == mCancelButton)
    {
      mOKChose = false;
      this.dispose();
    }
  }
}
