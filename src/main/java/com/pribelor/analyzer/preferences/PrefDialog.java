/*
 * Edits one stored option, an optional cap on how many URLs are processed. The values live in the
 * user preferences node for the package of PreferenceKeys, under "enable url limit" and "url
 * limit". showDialog reloads the stored values into the controls before showing, so unsaved edits
 * from an earlier showing are dropped. OK writes the controls back and hides the dialog, and
 * Cancel reloads and hides it. The number field is enabled only while the checkbox is ticked.
 */
package com.pribelor.analyzer.preferences;

import com.pribelor.analyzer.PreferenceKeys;
import com.jalririx.tc.core.log.Log;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.prefs.Preferences;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class PrefDialog
	extends JDialog
	implements ActionListener
{
	private final transient JButton mButtonOK     = new JButton("OK");
	private final transient JButton mButtonCancel = new JButton("Cancel");
	private final transient JCheckBox mEnableUrlLimit = new JCheckBox("Max. URLs to Process: ");
	private final transient IntegerTextField mUrlLimit = new IntegerTextField("100",6);

	public PrefDialog(final Frame owner,
					  final String title,
					  final boolean modal)
	{
		super(owner,title,modal);

		try
		{
			this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);

			this.jbInit();
			this.initListeners();
			// pack lays the panels out first, and the fixed 400 by 400 size set next replaces the
			// packed size. Any exception while building is only logged, which can leave the dialog
			// partly built.
			this.pack();
            this.setSize(new Dimension(400,400));
		}
		catch (Exception e)
		{
			Log.write(e);
		}
		return;
	}

	public PrefDialog()
	{
		// Owns a fresh, unshown Frame and is non-modal.
		this(new Frame(),"PrefDialog",false);
		return;
	}

	private void jbInit()
		throws Exception
	{
		final JPanel jpContent = new JPanel();
		jpContent.setLayout(new BorderLayout());
		this.getContentPane().add(jpContent);

		final JPanel jpPrefPane = new JPanel();
		jpPrefPane.setLayout(new BoxLayout(jpPrefPane,BoxLayout.Y_AXIS));
		{
			final JPanel jpPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
			jpPanel.add(this.mEnableUrlLimit);
			jpPanel.add(this.mUrlLimit);
			jpPrefPane.add(jpPanel);

		}

		JPanel jpButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		jpButtonPanel.add(this.mButtonOK);
		jpButtonPanel.add(this.mButtonCancel);

		jpContent.add(jpPrefPane,BorderLayout.CENTER);
		jpContent.add(jpButtonPanel,BorderLayout.SOUTH);
		return;
	}

	private void initListeners()
	{
		this.mEnableUrlLimit.addActionListener(this);
		this.mButtonOK.addActionListener(this);
		this.mButtonCancel.addActionListener(this);
		return;
	}

	public void actionPerformed(ActionEvent evt)
	{
		final Object component = evt.getSource();
		if(component == this.mButtonOK)
		{
			this.saveAll();
			// Hiding rather than disposing keeps the dialog and its controls for reuse by
			// showDialog.
			this.setVisible(false);
		}
		else if(component == this.mButtonCancel)
		{
			this.cancelAll();
			this.setVisible(false);
		}
        else if(component == this.mEnableUrlLimit)
		{
			this.update();
		}
		return;
	}

	public void saveAll()
	{
		final Preferences prefs = Preferences.userNodeForPackage(PreferenceKeys.class);
        prefs.put("enable url limit",(mEnableUrlLimit.isSelected() == true)? "true" : "false");
		// Stored as the raw field text. A failed flush is only logged.
		prefs.put("url limit",this.mUrlLimit.getText());
		try
		{
			prefs.flush();
		}
		catch(Exception ex)
		{
			Log.write(ex);
		}
		return;
	}

	public void cancelAll()
	{
		final Preferences prefs = Preferences.userNodeForPackage(PreferenceKeys.class);
		// Missing keys fall back to a disabled limit of "100". Any stored value other than exactly
		// "true" counts as disabled.
		boolean enable = prefs.get("enable url limit","false").equals("true");
		this.mUrlLimit.setEnabled(enable);
		this.mEnableUrlLimit.setSelected(enable);
		this.mUrlLimit.setText(prefs.get("url limit","100"));
		this.update();
		return;
	}

	public void dispose()
	{
		// Resets the controls to the stored values before the window is released.
		this.cancelAll();
		super.dispose();
		return;
	}

	public void showDialog()
	{
		this.cancelAll();
		this.setVisible(true);
		return;
	}

	private void update()
	{
		this.mUrlLimit.setEnabled(this.mEnableUrlLimit.isSelected());
		return;
	}
}
