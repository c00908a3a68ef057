/*
 * Edits the reported statistics of a template as a table, where each row pairs a query or XPath
 * with a column name and its resolved value. In document mode a tree of the document list sits
 * beside the table. Clicking a node there writes its path into the XPath field and shows the
 * resolved value. The New, Add, Remove and Update buttons change rows through ReportedTableModel,
 * and each first commits any open cell edit. Values come from resolvePath, which queries the first
 * database in STC mode and the document list otherwise, and the table reloads when the template
 * reports a change to its reported list.
 */
package com.pribelor.analyzer.template;

import com.pribelor.analyzer.tree.AnalyzerTree;
import com.pribelor.analyzer.tree.DocumentList;
import com.pribelor.analyzer.tree.ResultDocument;
import com.jalririx.tc.core.db.SqlReader;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTable;

public class ReportedPanel extends TemplateEditorTab implements ActionListener, ListSelectionListener, TableHolder, TemplateListener {
	protected transient TemplateData mTemplateData = null;
	protected transient AnalyzerTree mTree = new AnalyzerTree();
	protected transient TemplateTreeModel mTreeModel = null;
	protected transient DocumentListQuery mDocumentListQuery = null;
	protected transient JTextField mXPath = null;
	protected transient JTextArea mCellValue = null;
	protected transient JXTable mReportedTable = null;
	protected transient ReportedTableModel mTableModel = null;
	protected transient JButton mNew = new JButton("New");
	protected transient JButton mAdd = new JButton("Add");
	protected transient JButton mRemove = new JButton("Remove");
	protected transient JButton mUpdate = new JButton("Update");
	protected transient List mDBs = null;


	public ReportedPanel(DocumentList documentList, List dbs, TemplateData templateData) {
		super(new BorderLayout());
		mDBs = dbs;
		mTemplateData = templateData;
		// Registering as a listener makes handleReportedListChange reload the table when this
		// template's reported list changes; setTemplateData moves the registration to new data.
		mTemplateData.addListener(this);
		initLayout(documentList);
	}
	
	public TemplateData getTemplateData() {
		return mTemplateData;
	}
	
	public TableData getSelectedTable() {
		return null;
	}
	
	public void updateSelectedTable() {
		updateTableList();
	}
	
	public void updateTableList() {
		mTableModel.setData(mTemplateData);
	}
	
	
	protected void initLayout(DocumentList documentList) {
		mTableModel = new ReportedTableModel(mTemplateData);
			
		mTreeModel = new TemplateTreeModel(documentList);
		
		mDocumentListQuery = new DocumentListQuery(documentList); 

		mTree.setModel(mTreeModel);
		mTree.addMouseListener(new TreeMouseAction(mTree));

		Box box = Box.createVerticalBox();
		
		mXPath = new JTextField();
		Box cellValueBox = null;
		Box horiBox = Box.createHorizontalBox();
		// STC templates take SQL queries instead of XPaths, so only the label differs; the text
		// field is the same.
		if (mTemplateData != null && mTemplateData.isSTC()) {
			
			horiBox.add(new JLabel("Query: "));
		}
		else {
			horiBox.add(new JLabel("XPath: "));
		}
		horiBox.add(Box.createHorizontalStrut(5));
		horiBox.add(mXPath);
		
		mCellValue = new JTextArea(3, 80);
		mCellValue.setEditable(true);
		mCellValue.setLineWrap(true);
		mCellValue.setWrapStyleWord(true);
		cellValueBox = Box.createHorizontalBox();
		cellValueBox.add(new JLabel("Cell Value: ")); 
		cellValueBox.add(mCellValue);
		box.add(horiBox);
		box.add(cellValueBox);
		
		mReportedTable = new JXTable(mTableModel);
		mReportedTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		ListSelectionModel rowSM = mReportedTable.getSelectionModel();
		rowSM.addListSelectionListener(this);
		
		Box buttonBox = Box.createHorizontalBox();
		buttonBox.add(Box.createHorizontalGlue());
		buttonBox.add(mNew);
		buttonBox.add(new JButton(new AddReportedStatisticAction(this)));
		// Add builds its row from the XPath field filled by the tree, so it is offered only
		// outside STC mode.
		if (mTemplateData.isSTC() == false) {
			buttonBox.add(Box.createHorizontalStrut(5));
			buttonBox.add(mAdd);
		}
		buttonBox.add(Box.createHorizontalStrut(5));
		buttonBox.add(mRemove);
		buttonBox.add(Box.createHorizontalStrut(5));
		buttonBox.add(mUpdate);
		buttonBox.add(Box.createHorizontalGlue());
		
		box.add(buttonBox);
		
		// With a document list, the tree sits to the left of the table and of the box holding the
		// field, cell value and buttons. Without one, the table sits above the cell-value box and
		// the XPath field is not shown at all.
		if (documentList != null) {
			JPanel dateEntryPanel = new JPanel(new BorderLayout());
			dateEntryPanel.add(box, BorderLayout.SOUTH);
			dateEntryPanel.add(new JScrollPane(mReportedTable), BorderLayout.CENTER);
			JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, 
				new JScrollPane(mTree),
				dateEntryPanel);
			add(splitPane, BorderLayout.CENTER);
		}
		else {
			JSplitPane tableCellSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
			tableCellSplitPane.add(new JScrollPane(mReportedTable), JSplitPane.TOP);
			tableCellSplitPane.add(new JScrollPane(cellValueBox), JSplitPane.BOTTOM);
			tableCellSplitPane.setDividerLocation(575);
			add(tableCellSplitPane, BorderLayout.CENTER);
			add(buttonBox, BorderLayout.SOUTH);
		}
		
		mNew.addActionListener(this);
		mAdd.addActionListener(this);
		mRemove.addActionListener(this);
		mUpdate.addActionListener(this);
	}
	
	public void setTemplateData(TemplateData data) {
		// Unregister from the old data first so it no longer notifies this panel.
		mTemplateData.removeListener(this);
		mTemplateData = data;
		mTemplateData.addListener(this);
		mTableModel.setData(data);
	}
	
	public void addReported(String xpath, String column) {
		// Committing a pending cell edit first lets the typed value reach its own row before the
		// row list changes.
		stopEdits();
		
		// An unnamed row is numbered by the row count before insertion, so with three rows the new
		// one is named untitled_3.
		if (column == null) {
			column = "untitled_" + mTableModel.getRowCount();
		}
		// The row is inserted with a "-" placeholder, and its real value and multivalued flag are
		// filled in afterwards.
		ReportedData data = mTableModel.addRow(xpath, column, "-");
		data.mValue = resolvePath(data, xpath);
		data.mMultivalued = determineMultivalued(data.mValue);
	}

	@Override
	public void tabDeselected() {
		stopEdits();
	}
	
	/**
	 * Commits the value of an open cell editor to the model, and does nothing when no cell is
	 * being edited.
	 */
	protected void stopEdits() {
		if (mReportedTable.isEditing()) {
			mReportedTable.getCellEditor(mReportedTable.getEditingRow(), mReportedTable.getEditingColumn()).stopCellEditing();																		 										
		}	
	}

	public void actionPerformed(ActionEvent e) {
		stopEdits();
		
		if (e.getSource() == mNew) {
			if (mTemplateData.isSTC()) {
				mTableModel.addRow("select Name from Test", "Name", "-");
			}
			else {
				mTableModel.addRow("wa.compute_wa.totalHttpAttemptedTxns", "", "-");
			}
			
			// New rows go at the end of the model; its view index selects the new row. This also
			// fires valueChanged, which loads its query into the cell-value box.
			int selRow = mReportedTable.convertRowIndexToView(mTableModel.getRowCount() - 1);
			mReportedTable.getSelectionModel().setSelectionInterval(selRow, selRow);
		}
		else if (e.getSource() == mAdd) {
			// The name is taken from the last path segment, so doc/node/leaf gives leaf. A quoted
			// final segment such as doc/"a/b" gives a/b, and Math.max keeps the end index from
			// falling below the start.
			String column = "name";
			String value = mXPath.getText();
			if (value.endsWith("\"")) {
				int start = value.lastIndexOf("/\"") + 2;
				column = value.substring(start, Math.max(start, value.length() - 1));
			}
			else {
				column = value.substring(value.lastIndexOf('/') + 1);
			}
			// Only the text before the first space is kept, so "leaf x" becomes leaf.
			if (column.indexOf(' ') !=  -1) {
				column = column.substring(0, column.indexOf(" "));
			}
			// Unlike addReported, this resolves the value before the row is added and sets no
			// multivalued flag.
			mTableModel.addRow(mXPath.getText(), column, resolvePath(null, mXPath.getText()));
		}
		else if (e.getSource() == mRemove) {
			// Selected view rows are mapped to model indices and sorted, then deleted from the
			// highest down so that earlier deletions do not shift the indices still waiting to be
			// deleted. For example, model rows 1 and 3 are removed as 3 first, then 1.
			int []selRows = mReportedTable.getSelectedRows();
			
			if (null != selRows) {
				for (int i = 0; i < selRows.length; i++) {
					selRows[i] = mReportedTable.convertRowIndexToModel(selRows[i]);
				}
				Arrays.sort(selRows);
				for (int i = selRows.length - 1; i >= 0; i--) {
					mTableModel.deleteRow(selRows[i]);
				}
			}
		}
		else if (e.getSource() == mUpdate) {
			int selRow = mReportedTable.getSelectedRow();
			int selColumn = mReportedTable.getSelectedColumn();
		
			if (mReportedTable.isEditing()) {
				mReportedTable.getCellEditor(mReportedTable.getEditingRow(), mReportedTable.getEditingColumn()).stopCellEditing();																		 										
			}	
			
			// Column 2 holds the read-only resolved value, so Update applies only when another
			// column is selected, and the cell-value text then replaces column 0. The table's
			// setValueAt takes view indices, while getRow needs the model index computed after it.
			if (selRow != -1 && selColumn != 2) {
		    	mReportedTable.setValueAt(mCellValue.getText(), selRow, 0);
		    	int modelRow = mReportedTable.convertRowIndexToModel(selRow);
		    	ReportedData data = mTableModel.getRow(modelRow);
		    	// The value is resolved again from the new text. A null result keeps the previous
		    	// multivalued flag, and the row event repaints the row.
		    	data.mValue = resolvePath(data, data.mXPath);
		    	if (data.mValue != null) {
		    		data.mMultivalued = determineMultivalued(data.mValue);
		    	}
		    	mTableModel.fireTableRowsUpdated(modelRow, modelRow);
			}
		}		
	}
	
	/**
	 * True for double, String and int arrays and for any List; every other value, including null,
	 * counts as single-valued.
	 */
	protected boolean determineMultivalued(Object value) {
    	if (value instanceof double[] || value instanceof String[] || value instanceof int[] || value instanceof List) {
    		return true;
    	}
    	return false;
	}
	
	/**
	 * In STC mode the query goes to the first database after parameter substitution with index 0,
	 * giving null when no database is open. In document mode the document-list query is used when
	 * it accepts the text, and otherwise the tree model looks the path up. Any exception is
	 * printed and null is returned.
	 */
	protected Object resolvePath(ReportedData data, String query) {
		try {
			Object value = null;
			
			if (mTemplateData.isSTC()) {
				if (mDBs != null && mDBs.size() > 0) {
					value = ((SqlReader)mDBs.get(0)).resolveQueryToStatistics(data, mTemplateData.resolveParameterizedReportedStatQuery(query, 0));
				}
			}
			else {
				if (mDocumentListQuery.isValidQuery(query)) {
					value = mDocumentListQuery.resolveQuery(query);
				}
				else {
					value = mTreeModel.getValueForXPath(query);
				}
			}
					
			return value;
		}	
		catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * Builds the path from every node after the root, each preceded by "/". A result document
	 * contributes its file type name, and a name that contains "/" is quoted, so root, doc, a/b
	 * becomes /doc/"a/b".
	 */
	protected String treePathToXPath(Object []path) {
		StringBuffer strBuf = new StringBuffer();
		
		// the root node is not part of the path
		for (int i = 1; i < path.length; i++) {
			Object obj = path[i];
			String value = obj.toString();
			if (obj instanceof ResultDocument) {
				value = ResultDocument.FILE_TYPES[((ResultDocument) obj).getFileType()];
			}

			if (value.indexOf('/') != -1) {
				value = "\"" + value + "\"";
			}
			
			if (i > 0) strBuf.append("/");
			
			strBuf.append(value);
		}
		
		return strBuf.toString();
	}
	
	
	/**
	 * Listener callback from the registered TemplateData, which reloads the table from the
	 * reported list.
	 */
	public void handleReportedListChange() {
		updateTableList();
	}
	
	
	public void handleComputedListChange() {
		
	}
    
	/**
	 * Fills the XPath field and the cell-value box from the tree node under the pointer, and
	 * selects that node.
	 */
	class TreeMouseAction extends MouseAdapter {
		
		private transient JTree mTree;
		
		public TreeMouseAction(JTree tree) {
			mTree = tree;
		}

		/**
		 * Press, release and click each run the same handler, so a single click resolves the path
		 * up to three times.
		 */
		public void mousePressed(MouseEvent event) {
	        detectTreeMenuClick(event);
	    }

		public void mouseReleased(MouseEvent event) {
	        detectTreeMenuClick(event);
	    }
 
		public void mouseClicked(MouseEvent event) {
			detectTreeMenuClick(event);
		}

		private void detectTreeMenuClick(MouseEvent event) {
	        TreePath treePath = mTree.getPathForLocation(event.getX(), event.getY());
	        // A click outside any node leaves the field, the value and the selection unchanged.
	        if (treePath == null) {
	            return;
	        }
	        
	        mXPath.setText(treePathToXPath(treePath.getPath()));
	        
	        Object resolved = resolvePath(null, mXPath.getText());
	        mCellValue.setText(resolved != null ? resolved.toString() : "");
	        mTree.setSelectionPath(treePath);

	        Object comp = treePath.getLastPathComponent();
	        if (!event.isPopupTrigger()) {
	               if (event.getID() == MouseEvent.MOUSE_PRESSED) {
	            	   handleTreeSelection(comp);
	               }
            }		
		}
		
		private void handleTreeSelection(Object comp) {
		}
	}
	
	
	/**
	 * Mirrors the selected row into the cell-value box. The query column and the value column show
	 * their own text, and any other selected column shows the query.
	 */
	public void valueChanged(ListSelectionEvent e) {
		int selRow = mReportedTable.getSelectedRow();
		int selColumn = mReportedTable.getSelectedColumn();
		
		if (selRow != -1) {
			selRow = mReportedTable.convertRowIndexToModel(selRow);
			if (selColumn == 0 || selColumn == 2) {
				mCellValue.setText(mTableModel.getValueAt(selRow, selColumn).toString());			
			}
			else {
				mCellValue.setText(mTableModel.getValueAt(selRow, 0).toString());
			}
		}
	}
	
	
	public String getPageName() {
		return null;
	}
}
