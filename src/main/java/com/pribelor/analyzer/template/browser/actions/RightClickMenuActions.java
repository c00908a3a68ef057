/*
 * Backs the browser's right-click table menu: on construction it derives the current URL, page
 * name and template database key from the panel's URL. Each action, whether used as an Action
 * field or reached through actionPerformed by command text, looks up the page in TemplateRegistry,
 * applies a column, summary or reset change to the selected table, then reloads the panel at the
 * same URL so the edit shows. setSelectedTable should run before an action so the page knows the
 * table and reset has an original snapshot.
 */
package com.pribelor.analyzer.template.browser.actions;

import com.pribelor.analyzer.template.AddColumnAction;
import com.pribelor.analyzer.template.AddSummaryAction;
import com.pribelor.analyzer.template.DelColumnAction;
import com.pribelor.analyzer.template.DynamicTemplate;
import com.pribelor.analyzer.template.DynamicTemplateInterface;
import com.pribelor.analyzer.template.DynamicTemplatePage;
import com.pribelor.analyzer.template.TemplateRegistry;
import com.pribelor.analyzer.template.browser.BrowserUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.xhtmlrenderer.swing.ScalableXHTMLPanel;

public class RightClickMenuActions implements ActionListener {

	public Action mAddColumn;
	public Action mDeleteColumn;
	public Action mSummaryColumn;
	public Action mResetTable;
	public Action mCancel;

	private JPanel mPanel = null;
	private String mSelectedTable = null;
	private String mCurrentUrl = null;
	private String mCurrentPage = null;
	private String mCurrentDbKey = null;

	public RightClickMenuActions() {
		this(null);
	}

	/**
	 * Whenever it is not null, the panel must be a ScalableXHTMLPanel with a URL; the no-argument
	 * constructor leaves the URL, page and key null.
	 */
	public RightClickMenuActions(JPanel panel) {
		this.mPanel = panel;
		init();
	}

	private void init() {
		initActions();
		if (null != mPanel) {
			ScalableXHTMLPanel panel = (ScalableXHTMLPanel) mPanel;
			mCurrentUrl = panel.getURL().toString();
			String path = panel.getURL().getPath();

			String page = BrowserUtils.getFileNameFromPath(path);
			mCurrentDbKey = BrowserUtils.getTemplateDatabaseKey(path);

			// The page path is stored in the file name with "++" in place of "/", so a file name
			// of reports++sales becomes the page reports/sales.
			mCurrentPage = page.replaceAll("\\+\\+", "/");

		}
	}

	private void initActions() {
		// Each Action wraps one private method, so menu items built from these Actions and
		// commands routed through actionPerformed run the same handlers.
		mAddColumn = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				addNewColumn();

			}
		};

		mDeleteColumn = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				deleteColumn();
			}
		};

		mSummaryColumn = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				addSummaryColumn();
			}
		};

		mResetTable = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				resetTable();
			}
		};

		mCancel = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				cancel();
			}
		};
	}

	/**
	 * Looks up the template and page afresh on every call, marks the selected table on the page,
	 * runs AddColumnAction with the panel as event source and reloads the current URL; any
	 * exception is printed and the reload is skipped.
	 */
	private void addNewColumn() {
		try {
			DynamicTemplate dynamicTemplate = (DynamicTemplate) TemplateRegistry
					.getDynamicTemplateFromBrowserKey(mCurrentDbKey);
			DynamicTemplatePage page = dynamicTemplate
					.getDynamicTemplatePage(mCurrentPage);
			page.setSelectedTable(mSelectedTable);
			AddColumnAction action = new AddColumnAction(page, dynamicTemplate);
			ActionEvent event = new ActionEvent(mPanel, 0, "");
			action.actionPerformed(event);
			ScalableXHTMLPanel panel = (ScalableXHTMLPanel) mPanel;
			panel.setDocument(mCurrentUrl);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	private void deleteColumn() {
		try {
			DynamicTemplate dynamicTemplate = (DynamicTemplate) TemplateRegistry
					.getDynamicTemplateFromBrowserKey(mCurrentDbKey);
			DynamicTemplatePage page = dynamicTemplate
					.getDynamicTemplatePage(mCurrentPage);
			page.setSelectedTable(mSelectedTable);
			DelColumnAction action = new DelColumnAction(page);
			// Unlike addNewColumn, the event source here is this object rather than the panel.
			ActionEvent event = new ActionEvent(this, 0, "");
			action.actionPerformed(event);
			ScalableXHTMLPanel panel = (ScalableXHTMLPanel) mPanel;
			panel.setDocument(mCurrentUrl);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	private void addSummaryColumn() {
		// The template and page are looked up separately; if the registry lookup throws,
		// getDynamicTemplatePage returns null and the method ends before any change.
		DynamicTemplate dynamicTemplate = getDynamicTemplate();
		DynamicTemplatePage page = getDynamicTemplatePage();
		if (null == page) {
			return;
		}

		AddSummaryAction action = new AddSummaryAction(page, dynamicTemplate);
		ActionEvent event = new ActionEvent(page, 0, "");
		action.actionPerformed(event);
		ScalableXHTMLPanel panel = (ScalableXHTMLPanel) mPanel;
		panel.setDocument(mCurrentUrl);
	}

	private void resetTable() {
		// showConfirmDialog offers Yes, No and Cancel; only Yes, whose value equals OK_OPTION,
		// goes on to reset.
		Integer response = JOptionPane.showConfirmDialog(null,
				"Are you Sure you want to reset this table to its original state?");
		if (response == JOptionPane.OK_OPTION) {

			DynamicTemplateInterface dynamicTemplateInterface = null;
			try {
				dynamicTemplateInterface = TemplateRegistry
						.getDynamicTemplateFromBrowserKey(mCurrentDbKey);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			DynamicTemplatePage page = ((DynamicTemplate) dynamicTemplateInterface)
					.getDynamicTemplatePage(mCurrentPage);
			String currentTableXml = page
					.getTableXmlFromTableName(mSelectedTable);
			String oldTableXml = page
					.getOriginalTableXmlFromTableName(mSelectedTable);
			// The original XML is the snapshot setSelectedTable stored on first selection; writing
			// it back replaces the current table XML, and the reload shows the restored table.
			if (currentTableXml.equals(oldTableXml)) {
				JOptionPane.showMessageDialog(null,
						"The table is already in its original state");
			} else {

				page.setTableXmlForTableName(mSelectedTable, oldTableXml);
				ScalableXHTMLPanel panel = (ScalableXHTMLPanel) mPanel;
				panel.setDocument(mCurrentUrl);
			}
		}
	}

	private void cancel() {

	}

	/**
	 * Registry errors are printed and swallowed, and null is returned.
	 */
	private DynamicTemplatePage getDynamicTemplatePage() {
		DynamicTemplateInterface dynamicTemplateInterface = null;
		try {
			dynamicTemplateInterface = TemplateRegistry
					.getDynamicTemplateFromBrowserKey(mCurrentDbKey);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return ((DynamicTemplate) dynamicTemplateInterface)
				.getDynamicTemplatePage(mCurrentPage);
	}

	/**
	 * Unlike getDynamicTemplatePage, a lookup that throws still falls through and returns null to
	 * the caller.
	 */
	private DynamicTemplate getDynamicTemplate() {
		DynamicTemplateInterface dynamicTemplateInterface = null;

		try {
			dynamicTemplateInterface = TemplateRegistry
					.getDynamicTemplateFromBrowserKey(mCurrentDbKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return (DynamicTemplate) dynamicTemplateInterface;
	}

	public String getSelectedTable() {
		return mSelectedTable;
	}

	/**
	 * Besides storing the name, this passes the selection to the page and records the table's
	 * current XML as its original only when none is stored yet, so later calls keep the first
	 * snapshot that resetTable restores.
	 */
	public void setSelectedTable(String selectedTable) {
		this.mSelectedTable = selectedTable;

		// also, set the original XML if it is empty
		DynamicTemplatePage page = getDynamicTemplatePage();
		if (null != page) {

			// tell the page what table is seleted
			page.setSelectedTable(mSelectedTable);

			// get current table's original xml
			String original = page
					.getOriginalTableXmlFromTableName(mSelectedTable);

			// get current.
			String current = page.getTableXmlFromTableName(mSelectedTable);

			// if there is no original, set it.
			if (null == original || original.equals("")) {
				page.setOriginalTableXmlFromTableName(mSelectedTable, current);
			}

		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		// Command strings must match the menu labels exactly; "Cancel" and any other command do
		// nothing.
		if (e.getActionCommand().equals("Add a Column")) {
			addNewColumn();
		} else if (e.getActionCommand().equals("Delete a Column")) {
			deleteColumn();
		} else if (e.getActionCommand().equals("Add a Summary for a Column")) {
			addSummaryColumn();
		} else if (e.getActionCommand().equals("Reset")) {
			resetTable();
		} else if (e.getActionCommand().equals("Cancel")) {
			return;
		} else {
			return;
		}

	}

}
