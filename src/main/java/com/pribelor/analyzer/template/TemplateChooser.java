/*
 * Modal dialog that lists templates, given as files or strings, so the user can pick one. Apply
 * and Cancel both dispose it, and only Apply marks it confirmed. Because the dialog is modal,
 * showing it blocks until it is disposed; after that, isConfirmed and getSelectedTemplate report
 * the outcome.
 */
package com.pribelor.analyzer.template;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;

public class TemplateChooser extends JDialog implements ActionListener
{
	protected transient JButton mApplyButton = new JButton("Apply");
	protected transient JButton mCancelButton = new JButton("Cancel");
	/**
	 * Each constructor replaces this with a list of the given templates before initLayout, which
	 * must run afterward so the scroll pane shows that list.
	 */
	protected transient JList mTemplates = new JList();
	/**
	 * Stays false when the dialog is closed by Cancel or by the window's close button.
	 */
	protected transient boolean mConfirmed = false;
	
	public TemplateChooser(Frame parent, File[] templates)
	{
		super(parent, "Choose Template", true);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		
		mTemplates = new JList(templates);
		
		initLayout();
		
		pack();
		
	}
	
	public TemplateChooser(Frame parent, String[] templates)
	{
		super(parent, "Choose Template", true);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		
		mTemplates = new JList(templates);
		
		initLayout();
		
		pack();
		
	}
	
	private void initLayout()
	{
		this.getContentPane().setLayout(new BorderLayout());
		
		Box buttons = Box.createHorizontalBox();
		buttons.add(Box.createHorizontalGlue());
		buttons.add(mApplyButton);
		buttons.add(Box.createHorizontalStrut(3));
		buttons.add(mCancelButton);
		buttons.add(Box.createHorizontalStrut(5));
		
		JLabel tempLabel = new JLabel("Choose a template to apply:");
		this.getContentPane().add(tempLabel, BorderLayout.NORTH);
		JScrollPane sp = new JScrollPane(mTemplates);
		this.getContentPane().add(sp, BorderLayout.CENTER);
		this.getContentPane().add(buttons, BorderLayout.SOUTH);
		
		mApplyButton.addActionListener(this);
		mCancelButton.addActionListener(this);
	}
	
	public void actionPerformed(ActionEvent e)
	{
        // Any other source, here Cancel, only closes the dialog.
        if (e.getSource() == mApplyButton)
        {
        	mConfirmed = true;
        }
        dispose();
	}
	
	public boolean isConfirmed()
	{
		return mConfirmed;
	}
	
	public Object getSelectedTemplate()
	{
		// Null when no entry is selected, even after Apply.
		return mTemplates.getSelectedValue();
	}
}
