/*
 * Modal dialog that asks for a content type, chosen from PropertiesPanel.CONTENT_TYPES, and a
 * name. The caller makes it visible, which blocks until either button or the window close disposes
 * it. The caller then reads isConfirmed, getName and getType_2, and the components keep their
 * values after disposal.
 */
package com.pribelor.analyzer.template;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class AddLayoutContentDialog extends JDialog implements ActionListener
{
	protected transient JComboBox mTypes = new JComboBox( PropertiesPanel.CONTENT_TYPES );
	protected transient JButton    mAddButton = new JButton( "Add" );
	protected transient JButton    mCancelButton = new JButton( "Cancel" );
	protected transient JTextField mName = new JTextField( 8 );
	protected transient boolean    mConfirmed = false;
	
	public AddLayoutContentDialog( Frame owner )
	{
		super( owner, "Add New Content", true );
		
		setDefaultCloseOperation( JDialog.DISPOSE_ON_CLOSE );
		
		initLayout();
		
		pack();
	}
	
	private void initLayout()
	{
		Box buttons = Box.createHorizontalBox();
		JPanel bottom = null;

		getContentPane().setLayout( new BorderLayout() );

		buttons.add( Box.createHorizontalGlue() );
		buttons.add( mAddButton );
		buttons.add( Box.createHorizontalStrut( 3 ) );
		buttons.add( mCancelButton );
		buttons.add( Box.createHorizontalStrut( 5 ) );

		bottom = new JPanel( new GridLayout( 2, 2 ) );
		bottom.add( new JLabel( "Type" ) );
		bottom.add( mTypes );
		bottom.add( new JLabel( "Name" ) );
		bottom.add( mName );
		
		getContentPane().add( bottom, BorderLayout.CENTER );
		getContentPane().add( buttons, BorderLayout.SOUTH );
		
		mAddButton.addActionListener( this );
		mCancelButton.addActionListener( this );
	}
	
	public void actionPerformed( ActionEvent e )
	{
		// Only Add confirms; Cancel and closing the window both leave mConfirmed false.
		if(e.getSource() == mAddButton)
		{
			mConfirmed = true;
		}
		
		dispose();
	}

	public boolean isConfirmed()
    {
        return mConfirmed;
    }

	/**
	 * Overrides Component.getName, so any code that asks this dialog for its component name gets
	 * the typed text.
	 */
	@Override
	public String getName()
    {
		return mName.getText();
    }
	
	// Not named getType() because Window.getType() returns Window.Type
	public String getType_2()
	{
		return (String)mTypes.getSelectedItem();
	}

}
