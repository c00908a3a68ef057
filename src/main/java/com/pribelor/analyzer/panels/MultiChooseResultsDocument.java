/*
 * Dialog that lists every ResultDocument in a DocumentList as a check box and returns the ones the
 * user checked. The constructor lays out the list and the buttons, then places the dialog on
 * screen. OK and Cancel record the choice and dispose the dialog, and Select All checks every
 * item. After the dialog closes, callers read isOK and getSelectedDocuments.
 */
package com.pribelor.analyzer.panels;

import com.pribelor.analyzer.panels.controls.CheckBoxList;
import com.pribelor.analyzer.panels.controls.CheckBoxListItem;
import com.pribelor.analyzer.tree.Container;
import com.pribelor.analyzer.tree.DocumentList;
import com.pribelor.analyzer.tree.ResultDocument;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class MultiChooseResultsDocument
		extends JDialog
		implements ActionListener
{
	private final static int WIDTH = 500;
	private final static int HEIGHT = 500;
	JButton mCancelButton = new JButton("Cancel");
	JButton mOKButton = new JButton("OK");
	JButton mSelectAll = new JButton("Select All");
	CheckBoxList mDocDisplay = null;
	DocumentList mDocumentList = null;
	/**
	 * Becomes true only when OK is pressed; getSelectedDocuments and isOK report it.
	 */
	boolean mOKChose = false;

	public MultiChooseResultsDocument( Frame parentFrame, String title, boolean modal, DocumentList documentList )
	{
		super( parentFrame, title, modal );

		mDocumentList = documentList;
		try
		{
			this.setSize( new Dimension(WIDTH,HEIGHT)  );
			mOKButton.addActionListener(this);
			mCancelButton.addActionListener(this);
			mSelectAll.addActionListener(this);

			JPanel buttonFrame = new JPanel();
			JPanel buttonFrame2 = new JPanel();

			buttonFrame.add( mOKButton, null );
			buttonFrame.add( mCancelButton, null );
			buttonFrame2.add(mSelectAll);

			JPanel buttonPanel = new JPanel( new BorderLayout() );
			buttonPanel.add( buttonFrame2, BorderLayout.WEST );
			buttonPanel.add( buttonFrame, BorderLayout.CENTER );

			this.getContentPane().setLayout( new BorderLayout() );

			try
			{
				createDocDisplayList();
			}
			catch( Exception e )
			{
				e.printStackTrace();
				// If the list cannot be built, for example because the no-argument constructor
				// passed a null document list, the dialog shows an empty list instead.
				mDocDisplay = new CheckBoxList( new Vector() );
			}
			this.getContentPane().add( new JScrollPane( mDocDisplay ), BorderLayout.CENTER );
			this.getContentPane().add( buttonPanel, BorderLayout.SOUTH );

			// pack resizes the dialog to its preferred size, so it replaces the earlier setSize.
			this.pack();

			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			// Centres the dialog horizontally and places it a third of the way down the space left
			// over vertically. For example, a 1080-pixel-high screen and a 480-pixel-high dialog
			// give y = 600/3 = 200.
			this.setLocation( screenSize.width / 2 - this.getWidth() / 2, ( screenSize.height - this.getHeight() ) / 3 );

		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}

	public MultiChooseResultsDocument()
	{
		this( null, "", false, null );
	}

	public CheckBoxList createDocDisplayList( )
	{
		String temp;
		Vector checkBoxes = new Vector();

		Iterator iter = mDocumentList.iterator();
		while( iter.hasNext() )
		{
			Container cont = (Container)iter.next();
			// Each Container is iterated as ResultDocuments. The label is the document name alone,
			// or "name: display name" when the two differ.
			for( ResultDocument doc : (Iterable<ResultDocument>)cont )
			{
				if ( doc.getDocumentName().equals(doc.getDisplayName()) )
				{
					temp = doc.getDocumentName();
				}
				else
				{
					temp = doc.getDocumentName() + ": " + doc.getDisplayName();
				}

				checkBoxes.add( new CheckBoxListItem( temp, doc ) );
			}
		}

		mDocDisplay = new CheckBoxList( checkBoxes );
		mDocDisplay.setSelectedIndex( 0 );
		return( mDocDisplay );
	}

	public Vector getSelectedDocuments( )
	{
		// Returns null unless OK was pressed. Otherwise it returns the documents attached to the
		// checked items, in list order.
		if( mOKChose )
		{
			Vector checkedItems = mDocDisplay.getCheckedItems();
			Vector docs = new Vector();
			for( int i=0; i<checkedItems.size(); i++ )
			{
				docs.add( ((CheckBoxListItem)checkedItems.get(i)).getData() );
			}
			return( docs );
		}
		return( null );
	}

	public boolean isOK( )
	{
		return( mOKChose );
	}

	public void actionPerformed(ActionEvent e)
	{
		if( e.getSource() == mOKButton )
		{
			mOKChose = true;
			dispose();
		}
		else if( e.getSource() == mCancelButton )
		{
			mOKChose = false;
			dispose();
		}
		else if( e.getSource() == mSelectAll )
		{
			mDocDisplay.checkAllItems();
		}
	}
}
