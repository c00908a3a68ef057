/*
 * Modal or modeless dialog that lists every ResultDocument found in each Container of a
 * DocumentList and lets the user pick one. The list allows a single selection, with its first
 * entry preselected. OK or Cancel records the choice in mOKChose and disposes the dialog;
 * afterward the caller reads isOK and getSelectedDocument.
 */
package com.pribelor.analyzer.panels;

import com.pribelor.analyzer.tree.Container;
import com.pribelor.analyzer.tree.DocumentList;
import com.pribelor.analyzer.tree.ResultDocument;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;

/*
 * This provides a simple GUI for displaying a list of DocumentListElement
 * and allows the user to chose one or press the cancel button.
 */
public class ChooseResultsDocument
   extends JDialog
{
   private static final int WIDTH       = 400;
   private static final int HEIGHT      = 300;
   JButton                  mCancelButton = new JButton("Cancel");
   JButton                  mOKButton     = new JButton("OK");
   JList                    mDocDisplay   = null;
   DocumentList             mDocumentList = null;
   /** This is set to true if the user chose 'OK' */
   boolean                  mOKChose      = false;

   /**
    * The document list must be stored before createDocDisplayList runs, which it does further down
    * in this constructor.
    */
   public ChooseResultsDocument(Frame parent, String title, boolean modal, DocumentList documentList)
   {
      super(parent, title, modal);
      mDocumentList = documentList;
      try
      {
         this.setSize(new Dimension(WIDTH, HEIGHT));
         Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
         // Centers horizontally and puts the top one third of the way down the spare height: on a
         // 1920x1080 screen this gives x = 960 - 200 = 760 and y = (1080 - 300) / 3 = 260.
         this.setLocation(screenSize.width / 2 - WIDTH / 2, (screenSize.height - this.getHeight()) / 3);
         TitledBorder titledBorder = new TitledBorder("Choose Test to Create Report For");
         titledBorder.setTitleFont(new Font("Dialog", Font.PLAIN, 18));

         JPanel contentPane = new JPanel(new BorderLayout());
         contentPane.setBorder(titledBorder);
         getContentPane().add(contentPane);

         ButtonActionAdapter listener = new ButtonActionAdapter();
         mOKButton.addActionListener(listener);
         mCancelButton.addActionListener(listener);

         JPanel buttonsPanel = new JPanel();
         buttonsPanel.add(mOKButton, null);
         buttonsPanel.add(mCancelButton, null);
         contentPane.add(buttonsPanel, BorderLayout.SOUTH);
         contentPane.add(new JScrollPane(createDocDisplayList()), BorderLayout.CENTER);
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }

   public ChooseResultsDocument()
   {
      this(null, "", false, null);
   }

   /** For this call to be effective, the mDocumentList must
    * be set prior to this call. */
   public JList createDocDisplayList()
   {
      Vector<DocumentListElement> docList = new Vector<DocumentListElement>();
      Container container = null;
      // Entries follow container order, then document order inside each container, with no
      // de-duplication.
      for (Iterator containers = mDocumentList.iterator(); containers.hasNext();)
      {
         container = (Container)containers.next();
         for (Iterator documents = container.iterator(); documents.hasNext();)
         {
            docList.add(new DocumentListElement((ResultDocument)documents.next()));
         }

      }
      mDocDisplay = new JList(docList);
      // On an empty list JList ignores this index, so nothing is selected and getSelectedDocument
      // returns null.
      mDocDisplay.setSelectedIndex(0);
      mDocDisplay.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      return mDocDisplay;
   }

   public ResultDocument getSelectedDocument()
   {
      // Returns a document only after OK was pressed and an entry is selected; otherwise null.
      if (mOKChose && mDocDisplay.getSelectedValue() != null)
      {
         return ((DocumentListElement)mDocDisplay.getSelectedValue()).mDocument;
      }
      else
      {
         return null;
      }
   }

   public boolean isOK()
   {
      return mOKChose;
   }

   class DocumentListElement
   {
      public ResultDocument mDocument = null;

      public DocumentListElement(ResultDocument document)
      {
         mDocument = document;
      }

      /**
       * JList renders each entry with this text, "document name: display name".
       */
      public String toString()
      {
         return mDocument.getDocumentName() + ": " + mDocument.getDisplayName();
      }
   }

   class ButtonActionAdapter
      implements ActionListener
   {
      public void actionPerformed(ActionEvent e)
      {
         // Both buttons dispose the dialog; only OK sets the flag that getSelectedDocument needs.
         if (e.getSource() == mOKButton)
         {
            mOKChose = true;
            ChooseResultsDocument.this.dispose();
         }
         else if (e.getSource() == mCancelButton)
         {
            mOKChose = false;
            ChooseResultsDocument.this.dispose();
         }
      }
   }
}
