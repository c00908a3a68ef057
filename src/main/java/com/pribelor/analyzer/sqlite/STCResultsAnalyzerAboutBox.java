package com.pribelor.analyzer.sqlite;

import com.jalririx.tc.core.log.Log;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class STCResultsAnalyzerAboutBox extends JDialog implements ActionListener
{


	public static final int WIDTH=402;
	public static final int HEIGHT=308;

	private transient JButton btnDismiss = new JButton("OK");

	/**
	 * The dialog is created non-modal, so setVisible returns at once and the focus request follows
	 * immediately.
	 */
	public static void show(Frame parent)
	{
		STCResultsAnalyzerAboutBox dialog = new STCResultsAnalyzerAboutBox(parent);
		dialog.setVisible(true);
		dialog.setDefaultFocus();
	}

	public void setDefaultFocus()
	{
		btnDismiss.requestFocusInWindow();
	}

	public STCResultsAnalyzerAboutBox(Frame parent)
	{
		super(parent);

		//add window listener to get the correct focus
		this.addWindowFocusListener( new WindowAdapter()
			{
				public void windowGainedFocus(WindowEvent we)
				{
					setDefaultFocus();
				}
			}
		);

		// Needed so processWindowEvent receives the closing event and can dispose the dialog.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);

		// Any failure while loading the image or reading the bundle is logged and leaves the
		// dialog without content and at its default size.
		try
		{
			URL url			=	ClassLoader.getSystemResource("STCAboutBoxGraphic.jpg");
			ImageIcon img	=	new ImageIcon(url);

			JPanel pnlBkgdContainer	=	new PanelWithBackground(new BorderLayout(), img);
			JPanel pnlInner			=	createAboutPanel();
			pnlInner.setOpaque(false);
			pnlBkgdContainer.add(pnlInner, BorderLayout.SOUTH);
			getContentPane().setLayout(new BorderLayout());
			getContentPane().add(pnlBkgdContainer, BorderLayout.CENTER);
			// Sizes the dialog to the background panel, whose preferred size is derived from the
			// image.
			this.setSize(pnlBkgdContainer.getPreferredSize());
		}
		catch (Exception e)
		{
			Log.write(e);
		}

		this.setLocationRelativeTo(parent);
	}

	/**
	 * Create the about panel with the product information and the OK button.
	 * @return the about panel
	 * @throws Exception
	 */
	private JPanel createAboutPanel() throws Exception
	{
		JPanel pnlMain			=	new JPanel(new BorderLayout());
		JPanel pnlbtn			= 	new JPanel(new FlowLayout());

		btnDismiss.addActionListener(this);
		pnlbtn.add(btnDismiss, null);
		// The button, its panel and the info panel are made non-opaque so the background image
		// shows through.
		btnDismiss.setOpaque(false);
		pnlbtn.setOpaque(false);
		JPanel pnlInfo			=	new InfoPanel();
		pnlMain.add(pnlInfo, BorderLayout.NORTH);
		pnlMain.add(pnlbtn, BorderLayout.SOUTH);

		return pnlMain;
	}

	protected void dismissWindow()
	{
		this.dispose();
	}

	protected void processWindowEvent(WindowEvent e)
	{
		// Disposes on close before the default handling runs.
		if (e.getID() == WindowEvent.WINDOW_CLOSING)
		{
			dismissWindow();
		}
		super.processWindowEvent(e);
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == btnDismiss)
		{
			dismissWindow();
		}
	}

	/**
	 * Text comes from the resource bundle com.pribelor.analyzer.about under the keys below. A missing
	 * key throws out of the constructor.
	 */
	protected class InfoPanel extends JPanel
	{
		public final Color TEXT_COLOR = new Color(26, 28, 150);

		private final String VERSION_STRING = "Version: ";
		private final String VERSION_PROPERTY_STRING = "version";
		private final String COPYRIGHT_PROPERTY_STRING = "copyright";
		private final String PRODUCT_NAME = "productName";
		private final String BUILDDATE_STRING = "Build: ";
		private final String BUILDDATE_PROPERTY_STRING="buildDate";
		private final String BUILDNUMBER_PROPERTY_STRING = "buildNumber";

		public InfoPanel()
		{
			super( new GridBagLayout());
			init();
		}

		protected void init()
		{
			//read all data from a resource bundle
			ResourceBundle infoBundle = ResourceBundle.getBundle("com.pribelor.analyzer.about", Locale.getDefault());

			String versionString = new StringBuffer()
							.append(VERSION_STRING)
							.append(infoBundle.getString(VERSION_PROPERTY_STRING)).toString();

			String copyrightString = infoBundle.getString(COPYRIGHT_PROPERTY_STRING);

			// Gives Build: <buildDate> (Build #<buildNumber>), built from two bundle keys.
			String buildDateString = new StringBuffer()
							.append(BUILDDATE_STRING)
							.append(infoBundle.getString(BUILDDATE_PROPERTY_STRING))
							.append(" (Build #").append(infoBundle.getString(BUILDNUMBER_PROPERTY_STRING)).append(")").toString();

			String productName = infoBundle.getString(PRODUCT_NAME);

			// The four labels fill grid rows 0 to 3, each anchored west with 20 pixels of
			// horizontal padding; the last row also gets 17 pixels of vertical padding.
			Insets desiredInsets = new Insets(0,0,0,0);
			//add the labels
			this.add( createColoredLabel(productName), new GridBagConstraints(0,0,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE, desiredInsets, 20, 0 ) );
			this.add( createColoredLabel(versionString), new GridBagConstraints(0,1,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE, desiredInsets, 20, 0 ) );
			this.add( createColoredLabel(copyrightString), new GridBagConstraints(0,2,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE, desiredInsets, 20, 0 ) );
			this.add( createColoredLabel(buildDateString), new GridBagConstraints(0,3,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE, desiredInsets, 20, 17 ) );

			this.setOpaque(false);
		}

		protected JLabel createColoredLabel(String text)
		{
			JLabel label = new JLabel(text);
			label.setForeground(TEXT_COLOR);

			return label;
		}
	}

	protected class PanelWithBackground extends JPanel
	{
		private transient ImageIcon imgBackground = null;
		public PanelWithBackground(LayoutManager mgr, ImageIcon img)
		{
			super(mgr);
			imgBackground = img;
			this.setOpaque(false);
		}
		public Dimension getMinimumSize()
		{
			return getPreferredSize();
		}

		public Dimension getMaximumSize()
		{
			return getPreferredSize();
		}
		public Dimension getPreferredSize()
		{
			// Image size scaled up by integer division: a 380 by 270 image gives 400 by 300,
			// leaving a margin around it; minimum and maximum return the same value, so the panel
			// keeps this size.
			return new Dimension( (imgBackground.getIconWidth()*20)/19, (imgBackground.getIconHeight()*10)/9);
		}

		public void paintComponent(Graphics g)
		{
			// Centers the image: in a 400-wide panel a 380-wide image starts at x = 10.
			int x=(getWidth()-imgBackground.getIconWidth())/2;
			int y=(getHeight()-imgBackground.getIconHeight())/2;

			g.drawImage(imgBackground.getImage(), x, y, null);

			// Called after drawing the image; the panel is not opaque, so the superclass paints no
			// background over it.
			super.paintComponent(g);
		}
	}
}
