package com.pribelor.analyzer.template.browser;

import com.pribelor.analyzer.template.DynamicTemplate;
import com.pribelor.analyzer.template.DynamicTemplateInterface;
import com.pribelor.analyzer.template.TemplateRegistry;
import com.pribelor.analyzer.template.browser.actions.RightClickMenuActions;

import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import org.xhtmlrenderer.render.Box;
import org.xhtmlrenderer.swing.BasicPanel;
import org.xhtmlrenderer.swing.FSMouseListener;
import org.xhtmlrenderer.swing.ScalableXHTMLPanel;

/**
 * Flying Saucer mouse listener that shows a column-action popup when the user right-clicks inside
 * a table content block.
 */
public class BrowserMouseListener implements FSMouseListener {

	//
	// Table Action Menu Constants
	//
	public static final String ADD_COL_MENU          = "Add a Column";
	public static final String DEL_COL_MENU          = "Delete a Column";
	public static final String ADD_SUMMARY_MENU      = "Add a Summary for a Column";
	public static final String RESET_COL_MENU        = "Reset";
	public static final String CANCEL_COL_MENU       = "Cancel";
	//
	// CLASS PROPERTIES
	// 
	// Right-click
	// 
	private boolean mRightClick = false;
	private MouseEvent mMouEvt = null;

	public BrowserMouseListener() {
		super();
	}

	/**
	 * onMouseDragged might need to be implemented to "scroll" as the mouse drgs the panel
	 */

	/* (non-Javadoc)
	 * @see org.xhtmlrenderer.swing.FSMouseListener#onMouseDragged(org.xhtmlrenderer.swing.BasicPanel, java.awt.event.MouseEvent)
	 */
	public void onMouseDragged(BasicPanel panel, MouseEvent event) {
	}

	/* (non-Javadoc)
	 * @see org.xhtmlrenderer.swing.FSMouseListener#onMouseOver(org.xhtmlrenderer.swing.BasicPanel, org.xhtmlrenderer.render.Box)
	 */
	public void onMouseOver(BasicPanel panel, Box box) {
	}

	/* (non-Javadoc)
	 * @see org.xhtmlrenderer.swing.FSMouseListener#onMouseUp(org.xhtmlrenderer.swing.BasicPanel, org.xhtmlrenderer.render.Box)
	 */
	public void onMouseUp(BasicPanel panel, Box box) {
		// The flag is cleared before handling, so one right press shows at most one popup.
		if (mRightClick) {
			mRightClick = false;
			handleRightClick(panel, box);
		}
	}

	/* (non-Javadoc)
	 * @see org.xhtmlrenderer.swing.FSMouseListener#onMouseOut(org.xhtmlrenderer.swing.BasicPanel, org.xhtmlrenderer.render.Box)
	 */
	public void onMouseOut(BasicPanel panel, Box box) {
	}

	/**
	 * @param     panel
	 * @param     event
	 * @return    void
	 */
	public void onMousePressed(BasicPanel panel, MouseEvent event) {
		//TODO: set left-click and right-click 
		if ( MouseEvent.BUTTON3 == event.getButton() ) {
			mRightClick = true;
			// The press event is kept because onMouseUp receives
			// only a Box, and the popup is placed at these coordinates.
			mMouEvt = event;
		}
	    
	}
	
	/**
	 * @param     panel
	 * @param     box
	 * @return    void
	 */
	private void handleRightClick(BasicPanel panel, Box box) {
		Box mouseClickedBox = box;

		if (mouseClickedBox != null) {
			//
			// Determine the type of item that was clicked on
			// 
			// Obtain the id of the current <div> or the next parent <div> that contains
			//    the clicked on item
			// 
			String divId = mouseClickedBox.getContainingLayer().getMaster().getElement().getAttribute("id");
			String contentBlockName = "";
			if (divId != null && ! divId.equals("")) {
				contentBlockName = BrowserUtils.getContentNameFromDivId(divId);
			}
			// Each "??" pair in the content name becomes a space before the name is used as the
			// table name.
			contentBlockName = contentBlockName.replaceAll("\\?\\?", " ");
			
			String contentType = BrowserUtils.getContentTypeFromDivId(divId);
			
			if (contentType.equals(BrowserUtils.CONTENT_TYPE_TABLE)) {
				JPopupMenu popUpMenu = this.showPopupMenuForTable(panel, contentBlockName);
	            popUpMenu.show(panel, mMouEvt.getX(), mMouEvt.getY());
			}
		}
		// This is cleared on every path, including a null box or non-table content, so no event
		// outlives its click.
		mMouEvt = null;
	}

	/* (non-Javadoc)
	 * @see org.xhtmlrenderer.swing.FSMouseListener#reset()
	 */
	public void reset() {
	}
	
	/**
	 * @param tableName - The name of the current Table
	 */
	private JPopupMenu showPopupMenuForTable(final JPanel panel, final String tableName) {
		JPopupMenu tablePopUpMenu = new JPopupMenu("Menu for the Template Table");
		
        // The panel must be a ScalableXHTMLPanel; any other BasicPanel throws ClassCastException
        // here.
        ScalableXHTMLPanel xhtmlPanel = (ScalableXHTMLPanel)panel;
        
		//
		// Get the complete page name from the url and strip the file extension
		// 
            
		String currentbrowserURL = xhtmlPanel.getURL().getPath();
		String currentXhtmlPageName = BrowserUtils.getPageNameFromPath(currentbrowserURL);
		// Each "++" in the page name is turned into "/" before the page lookup.
		currentXhtmlPageName = currentXhtmlPageName.replaceAll("\\+\\+", "/");

		//
		// Get Template according to currentTemplateKey
		// 
		String currentTemplateKey = BrowserUtils.getTemplateDatabaseKey(currentbrowserURL);
		DynamicTemplateInterface dynamicTemplateImpl = null;
		
		try {
			dynamicTemplateImpl = TemplateRegistry.getDynamicTemplateFromBrowserKey(currentTemplateKey);
		} catch (Exception ex) {
			ex.printStackTrace();
			// When the template lookup fails, the menu is returned with no items.
			return(tablePopUpMenu);
		}
		
		//
		// Determine if the selected Table is a fixed table
		// 
		String templateXmlForTableName = ((DynamicTemplate) dynamicTemplateImpl).getDynamicTemplatePage(currentXhtmlPageName).getTableXmlFromTableName(tableName);
		boolean addMenuEnabled = false;
		boolean deleteMenuEnabled = false;
		boolean summaryMenuEnabled = false;
		// Any table XML lacking the literal "<table iterate=" counts as a fixed table.
		if (templateXmlForTableName.indexOf("<table iterate=") == -1) {
			//
			// A fixed table allows all column actions
			// 
				addMenuEnabled = true;
				deleteMenuEnabled = true;
				summaryMenuEnabled = true;
		} else {
			//
			// An iterating table only allows deleting a column
			// 
			deleteMenuEnabled = true;
		}
		
		//
		// Add the Table Actions to the Right-Click Menu
		// 
		
		//
		// Create an instance of the Menu Item Action
		//    Sets the selected table name
		//    Sets the action listener for all the menu items
		// 
		RightClickMenuActions menuActions = new RightClickMenuActions(xhtmlPanel);
		menuActions.setSelectedTable( tableName );
		
		JMenuItem addTableColumn = new JMenuItem(ADD_COL_MENU);
		tablePopUpMenu.add(addTableColumn);
		addTableColumn.addActionListener(menuActions);
		addTableColumn.setEnabled( addMenuEnabled );
		
	    JMenuItem delTableColumn = new JMenuItem(DEL_COL_MENU);
		tablePopUpMenu.add(delTableColumn);
		delTableColumn.addActionListener(menuActions);
		delTableColumn.setEnabled(deleteMenuEnabled);
		
		JMenuItem addTableSummary = new JMenuItem(ADD_SUMMARY_MENU);
		tablePopUpMenu.add(addTableSummary);
		addTableSummary.addActionListener(menuActions);
		addTableSummary.setEnabled(summaryMenuEnabled);
		
		tablePopUpMenu.addSeparator();

	    JMenuItem resetTable = new JMenuItem(RESET_COL_MENU);
		tablePopUpMenu.add(resetTable);
		resetTable.addActionListener(menuActions);
		resetTable.setEnabled(true);
		
		tablePopUpMenu.addSeparator();

	    JMenuItem cancelAction = new JMenuItem(CANCEL_COL_MENU);
	    tablePopUpMenu.add(cancelAction);
	    cancelAction.addActionListener(menuActions);
	    cancelAction.setEnabled(true);
	    
	    return (tablePopUpMenu);
	}

}
