/*
 * Dialog that wraps a scrollable TclConsolePanel with a Close button below it; main opens one on
 * its own for trying the console.
 */
package com.pribelor.analyzer.sqlite;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;

public class TclConsoleDialog extends JDialog {

	public TclConsoleDialog() {
		init();
	}
	
	
	public TclConsoleDialog( Frame parent, String title ) {
		super( parent, title );
		
		init();
	}
	
	
	public void init() {
		getContentPane().setLayout( new BorderLayout() );
		
		// Add the panel
		getContentPane().add( new JScrollPane( new TclConsolePanel() ), BorderLayout.CENTER );
		
		// Add a close button
		JButton closeButton = new JButton( "Close" );
		getContentPane().add( closeButton, BorderLayout.SOUTH );
		
		closeButton.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				// Close only hides the dialog, so the same console and its Tcl state remain if it
				// is shown again.
				TclConsoleDialog.this.setVisible( false );
			}
		});
	}
	
	
	public static void main( String args[] ) {
		TclConsoleDialog dialog = new TclConsoleDialog();
		
		dialog.setSize( new Dimension( 800, 600 ) );
		// pack runs after setSize and resizes the dialog to its preferred size, so the 800 by 600
		// size does not last.
		dialog.pack();
		
		dialog.setVisible( true );
	}
}
