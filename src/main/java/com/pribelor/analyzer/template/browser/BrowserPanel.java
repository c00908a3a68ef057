package com.pribelor.analyzer.template.browser;

import com.jalririx.tc.core.log.Log;

import java.awt.BorderLayout;
import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.net.URL;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.xhtmlrenderer.event.DocumentListener;
import org.xhtmlrenderer.swing.ScalableXHTMLPanel;

/**
 * Shows template pages (XHTML from template: URLs) with a tool bar holding the page chooser and
 * the text size buttons. Call init() and then createActions() before use.
 */
public class BrowserPanel extends JPanel implements DocumentListener {

	private static final long serialVersionUID = 1L;

	/** The panel rendering the page. */
	public ScalableXHTMLPanel view;

	protected PanelManager manager;
	protected BrowserStartup root;
	protected JComboBox pageChooser;
	protected String mStartPage = "";
	protected String mCurrentUrl = "";

	public BrowserPanel() {
		super(new BorderLayout());
	}

	/**
	 * Creates the user agent and the page view.
	 */
	public void init() {
		manager = new PanelManager();
		view = new ScalableXHTMLPanel(manager);
		view.setBackground(Color.white);
		view.addDocumentListener(this);
		// right-click on a table offers the column actions
		view.addMouseTrackingListener(new BrowserMouseListener());
		add(view, BorderLayout.CENTER);
	}

	/**
	 * Creates the actions and the tool bar that uses them.
	 */
	public void createActions() {
		root = new BrowserStartup(this);

		pageChooser = new JComboBox();
		pageChooser.setAction(root.actions.pageSelection);

		Box bar = Box.createHorizontalBox();
		bar.add(new JLabel("Page: "));
		bar.add(pageChooser);
		bar.add(Box.createHorizontalStrut(5));
		bar.add(new JButton(root.actions.decreaseFont));
		bar.add(new JButton(root.actions.resetFont));
		bar.add(new JButton(root.actions.increaseFont));
		bar.add(Box.createHorizontalGlue());
		add(bar, BorderLayout.NORTH);
	}

	public PanelManager getPanelManager() {
		return manager;
	}

	/**
	 * Forgets the page shown, the page chooser's pages and the cached images and graphs.
	 */
	public void Reset() {
		mCurrentUrl = "";
		mStartPage = "";
		if (pageChooser != null) {
			pageChooser.setModel(new DefaultComboBoxModel());
		}
		manager.clearImageCache();
	}

	/**
	 * Sets the pages the chooser offers (page name to page URL).
	 */
	public void setTemplatePages(TemplatePageComboBoxModel model) {
		if (pageChooser != null) {
			pageChooser.setModel(model);
		}
	}

	public void setStartPage(String url) {
		mStartPage = url;
	}

	/**
	 * Opens a page URL in the view.
	 */
	public void loadPage(String url) {
		Log.debug("BrowserPanel: loading " + url);
		mCurrentUrl = url;
		try {
			view.setDocument(url);
		} catch (Exception e) {
			Log.error("Could not load the page " + url);
			Log.write(e);
		}
	}

	/**
	 * Shows the given XHTML, resolving its links against the user agent's base URL.
	 */
	public void loadXml(String xml) {
		try {
			view.setDocument(new ByteArrayInputStream(xml.getBytes("UTF-8")), manager.getBaseURL());
		} catch (Exception e) {
			Log.error("Could not show the page XHTML");
			Log.write(e);
		}
	}

	public String getCurrentUrl() {
		return mCurrentUrl;
	}

	/**
	 * Keeps the current URL and the page chooser in step with the page shown, also when a link
	 * on a page opened it.
	 */
	public void documentLoaded() {
		URL url = view.getURL();
		if (url == null) {
			return;
		}
		mCurrentUrl = url.toString();
		if (pageChooser != null && pageChooser.getModel() instanceof TemplatePageComboBoxModel) {
			TemplatePageComboBoxModel model = (TemplatePageComboBoxModel) pageChooser.getModel();
			Object previous = model.getSelectedItem();
			// The chooser's action would open each page tried, so it is detached meanwhile.
			pageChooser.setAction(null);
			try {
				boolean found = false;
				for (int i = 0; i < model.getSize() && !found; i++) {
					model.setSelectedItem(model.getElementAt(i));
					found = mCurrentUrl.equals(model.getSelectedItemUrl());
				}
				if (!found) {
					model.setSelectedItem(previous);
				}
			} finally {
				pageChooser.setAction(root.actions.pageSelection);
			}
		}
	}

	public void documentStarted() {
	}

	public void onLayoutException(Throwable t) {
		Log.error("Template page layout failed: " + t);
	}

	public void onRenderException(Throwable t) {
		Log.error("Template page rendering failed: " + t);
	}
}
