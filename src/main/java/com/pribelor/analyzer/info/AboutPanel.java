package com.pribelor.analyzer.info;

import com.pribelor.analyzer.Application;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class AboutPanel extends JPanel 
	{
	public static final Color TEXT_COLOR = new Color(26, 28, 150);
	public static final String VERSION_PROPERTY_STRING = "version";
	public static final String BUILDNUMBER_PROPERTY_STRING = "buildNumber";
	
	private static final String VERSION_STRING = "Version: ";
	private static final String COPYRIGHT_PROPERTY_STRING = "copyright";
	private static final String BUILDDATE_STRING = "Build: ";
	private static final String BUILDDATE_PROPERTY_STRING = "buildDate";
						
	/**
	 * Layout is set by the super call before init2 adds components, because every add below passes
	 * GridBagConstraints.
	 */
	public AboutPanel()
		{
		super(new GridBagLayout());
		init2();
		return;
		}
	
	protected void init2()
		{
		// ResourceBundle.getBundle and getString throw MissingResourceException when the bundle or
		// a key is absent, so any of the four keys missing stops construction.
		ResourceBundle myBundle = ResourceBundle.getBundle("com.pribelor.analyzer.about", Locale.getDefault() );
		String versionText = VERSION_STRING + myBundle.getString(VERSION_PROPERTY_STRING);
		String copyrightText = myBundle.getString(COPYRIGHT_PROPERTY_STRING);
		// With buildDate "D" and buildNumber "7", this yields "Build: D (Build #7)".
		String buildDate = BUILDDATE_STRING + myBundle.getString(BUILDDATE_PROPERTY_STRING) + " (Build #" + myBundle.getString(BUILDNUMBER_PROPERTY_STRING) + ")";
		String appName = Application.getApplicationName();
	
		Insets i = new Insets(0, 0, 0, 0);
		// Each label sits in column 0, with rows 0 to 3 giving the top-to-bottom order. It is
		// anchored west and has no fill, and ipadx 20 widens each label by 20 pixels.
		add(createColoredLabel(appName), new GridBagConstraints(0,0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, i, 20, 0));	
		add(createColoredLabel(versionText), new GridBagConstraints(0,1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, i, 20, 0));		
		add(createColoredLabel(copyrightText), new GridBagConstraints(0,2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, i, 20, 0));		
		add(createColoredLabel(buildDate), new GridBagConstraints(0,3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, i, 20, 0));		
		
		// A non-opaque panel lets the container's background show behind the labels.
		setOpaque(false);				
		return;
		}

	
	protected JLabel createColoredLabel(String text)
		{
		JLabel label = new JLabel(text);
		label.setForeground(TEXT_COLOR);
		return label;
		}
	}
