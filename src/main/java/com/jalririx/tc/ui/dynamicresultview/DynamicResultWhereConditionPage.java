/*
 * A Swing panel where the user builds WHERE-style conditions. The upper table holds filter rows:
 * property, comparison operator, value and an AND/OR relation. "Add Filters To Condition" joins
 * every filter row into one string and appends it to the lower condition table. Selecting a
 * condition parses it back into filter rows, so it can be edited and put back with "Update
 * Condition". The panel registers itself as an observer of its DRVDataResource: update() reloads
 * the property choices, column widths and condition list, and every change to the condition model
 * is pushed back through setWhereConditionList. Values are quoted when the property's type, looked
 * up in the proxy model's result provider registry, is STRING, IP, IPV6 or MAC.
 */
package com.jalririx.tc.ui.dynamicresultview;

import com.pribelor.analyzer.sqlite.STCExploreFrame;
import com.jalririx.tc.core.log.Log;
import com.jalririx.tc.core.proxy.ProxyObject;
import com.jalririx.tc.ui.core.RRComboBoxRenderer;
import com.jalririx.tc.ui.core.RRComboBoxUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.DefaultCellEditor;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Handles three kinds of callback. actionPerformed dispatches the toolbar buttons, valueChanged
 * loads a selected condition into the filter table, and update reacts to notifications from the
 * data resource.
 */
public class DynamicResultWhereConditionPage extends JPanel implements ActionListener, ListSelectionListener,
		DRVDataObserver {

	private transient JButton jButtonAddCondition;
	private transient JButton jButtonAddFilter;
	private transient JButton jButtonDeleteAllFilters;
	private transient JButton jButtonDeleteCondition;
	private transient JButton jButtonDeleteFilter;
	private transient JButton jButtonUpdateCondition;
	private transient JPanel mainPanel;
	private transient JScrollPane filterTablePane;
	private transient JScrollPane conditionTablePane;
	private transient JTable jFilterTable;
	private transient JTable jConditionTable;
	private transient JLabel filterLabel;
	private transient JLabel conditionLabel;
	private transient JToolBar filterToolBar;
	private transient JToolBar conditionToolBar;

	/**
	 * Property names offered in the Property Name and Value combos, rebuilt from
	 * drvData.getAvailableWhere() on each populateComboBoxValues call. Being a HashSet, it drops
	 * duplicates and keeps no order.
	 */
	protected transient Set<String> hSetComboBoxValues = new HashSet<String>();
	/**
	 * Operators offered in the Condition column and used to size that column;
	 * getFirstIndexForCondition searches for the same six symbols when parsing.
	 */
	protected final transient String CONDITION_VALUES[] = { "<", "<=", ">", ">=", "=", "!=" };
	/**
	 * Relations offered in the Relation column; getFirstIndexForRelation looks for these as
	 * space-delimited words.
	 */
	protected final transient String RELATION_VALUES[] = { "AND", "OR" };

	/**
	 * Shared data resource: supplies the property names and selection list, and receives the
	 * condition list whenever the condition table changes.
	 */
	protected transient DRVDataResource drvData;

	/**
	 * Compared with the PropertyType item name in checkForStringType; a property of any of these
	 * four types gets its value wrapped in single quotes.
	 */
	static final transient String STRING = "STRING";
	static final transient String IP = "IP";
	static final transient String IPV6 = "IPV6";
	static final transient String MAC = "MAC";

	public DynamicResultWhereConditionPage(DRVDataResource source) {
		drvData = source;
		initComponents();
	}

	/**
	 * Preloads the given strings as condition rows. initComponents has already attached the model
	 * listener, so each preloaded row is also pushed to drvData.
	 */
	public DynamicResultWhereConditionPage(DRVDataResource source, List<String> modifiedWhereConditionList) {
		drvData = source;
		initComponents();

		addFilterToConditionTable(modifiedWhereConditionList);
	}

	/**
	 * The order matters. setUpFilterPane calls populateComboBoxValues, which enables or disables
	 * jButtonAddFilter, so the filter toolbar must exist first. The layout needs every component
	 * built, and listeners are attached last so construction does not fire button handlers.
	 */
	private void initComponents() {

		drvData.addObserver(this);
		mainPanel = new JPanel();

		setUpFilterToolBar();
		setUpFilterPane();

		setUpAddConditionButton();

		setUpConditionToolBar();
		setUpConditionPane();

		setPageLayout();

		attachListeners();

	}

	private void setUpFilterToolBar() {

		filterToolBar = new JToolBar();
		filterLabel = new JLabel("Filters: ");
		filterLabel.setFont(new java.awt.Font("SansSerif", Font.BOLD, 11));
		jButtonAddFilter = new JButton("Add Filter");
		jButtonDeleteFilter = new JButton("Delete Filter");
		jButtonDeleteAllFilters = new JButton("Delete All");
		filterToolBar.add(filterLabel);
		filterToolBar.addSeparator();
		filterToolBar.add(jButtonAddFilter);
		filterToolBar.addSeparator();
		filterToolBar.add(jButtonDeleteFilter);
		filterToolBar.addSeparator();
		filterToolBar.add(jButtonDeleteAllFilters);
		filterToolBar.setRollover(true);
		filterToolBar.setFloatable(false);
	}

	/**
	 * Creates the four-column filter table: 0 Property Name, 1 Condition, 2 Value, 3 Relation.
	 */
	private void setUpFilterPane() {

		filterTablePane = new JScrollPane();
		jFilterTable = new JTable();

		jFilterTable.setModel(new FilterTableModel((new String[] { "Property Name", "Condition", "Value", "Relation" })));
		// Sets the table tooltip to the hovered cell's text, or to a prompt when the cell is
		// empty; String.valueOf turns a null cell into "null", which is why that text counts as
		// empty too.
		jFilterTable.addMouseMotionListener(new MouseMotionAdapter() {

			public void mouseMoved(MouseEvent e) {
				Point p = e.getPoint();
				int row = jFilterTable.rowAtPoint(p);
				int column = jFilterTable.columnAtPoint(p);

				String sTooltipText = null;

				// Column 3 (Relation) gets a tooltip only when its cell is editable; otherwise the
				// tooltip is set to null, which removes it.
				if (column != 3) {
					sTooltipText = String.valueOf(jFilterTable.getValueAt(row, column));

					if (null == sTooltipText || "".equals(sTooltipText) || "null".equalsIgnoreCase(sTooltipText)) {
						sTooltipText = "Click for combo box";
					}
				} else {
					if (jFilterTable.getModel().isCellEditable(row, column)) {
						sTooltipText = String.valueOf(jFilterTable.getValueAt(row, column));

						if (null == sTooltipText || "".equals(sTooltipText) || "null".equalsIgnoreCase(sTooltipText)) {
							sTooltipText = "Click for combo box";
						}
					}
				}

				jFilterTable.setToolTipText(sTooltipText);
			}
		});

		// Fills the property-name set before the model listener below is attached, so the first
		// table event already finds names to offer.
		populateComboBoxValues();

		// On every filter-model change, builds a fresh editable combo from the current property
		// names and installs it as the editor for both Property Name and Value. Editable means a
		// typed value is accepted as well as a listed one.
		jFilterTable.getModel().addTableModelListener(new TableModelListener() {

			public void tableChanged(TableModelEvent e) {

				String[] comboValues = getComboBoxValues();

				JComboBox propertyNameComboBox = new JComboBox(comboValues);
				propertyNameComboBox.setRenderer(new RRComboBoxRenderer(comboValues));
				propertyNameComboBox.setUI(new RRComboBoxUI());
				propertyNameComboBox.addActionListener(DynamicResultWhereConditionPage.this);
				propertyNameComboBox.setEditable(true);

				jFilterTable.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(propertyNameComboBox));
				jFilterTable.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(propertyNameComboBox));
			}
		});

		// Operator and relation editors are installed once here; the property editors are replaced
		// on each model event above.
		setupTableColumns();

		filterTablePane.setViewportView(jFilterTable);
		filterTablePane.getViewport().setBackground(Color.WHITE);
	}

	/**
	 * Loads the arrow icon as a resource through this class's class loader.
	 */
	private void setUpAddConditionButton() {

		ClassLoader cl = this.getClass().getClassLoader();
		ImageIcon downward_arrow = new ImageIcon(cl.getResource("DownArrow.gif"));
		jButtonAddCondition = new JButton("Add Filters To Condition", downward_arrow);
	}

	private void setUpConditionToolBar() {

		conditionToolBar = new JToolBar();
		conditionLabel = new JLabel("Conditions: ");
		conditionLabel.setFont(new java.awt.Font("SansSerif", Font.BOLD, 11));
		jButtonDeleteCondition = new JButton("Delete Condition");
		jButtonUpdateCondition = new JButton("Update Condition");
		// Starts disabled; valueChanged enables it once a condition row is selected, and
		// updateCondition disables it again.
		jButtonUpdateCondition.setEnabled(false);
		conditionToolBar.add(conditionLabel);
		conditionToolBar.addSeparator();
		conditionToolBar.add(jButtonDeleteCondition);
		conditionToolBar.addSeparator();
		conditionToolBar.add(jButtonUpdateCondition);
		conditionToolBar.setRollover(true);
		conditionToolBar.setFloatable(false);
	}

	private void setUpConditionPane() {

		conditionTablePane = new JScrollPane();
		jConditionTable = new JTable();

		// The tooltip shows the full text of the hovered condition, which can be longer than the
		// column.
		jConditionTable.addMouseMotionListener(new MouseMotionAdapter() {

			public void mouseMoved(MouseEvent e) {
				Point p = e.getPoint();
				int row = jConditionTable.rowAtPoint(p);
				int column = jConditionTable.columnAtPoint(p);

				String sTooltipText = String.valueOf(jConditionTable.getValueAt(row, column));

				jConditionTable.setToolTipText(sTooltipText);
			}
		});

		jConditionTable.setModel(new ConditionTableModel((new String[] { "Added Conditions" })));

		conditionTablePane.setViewportView(jConditionTable);
		conditionTablePane.getViewport().setBackground(Color.WHITE);
	}

	/**
	 * Returns the position of the earliest comparison operator, or -1 if there is none. The loop
	 * takes a candidate when it is found and earlier, or when nothing has been found yet. For
	 * "size >= 10": "<" gives -1, ">" and ">=" give 5, "=" gives 6, so the result is 5. A
	 * two-character operator starts at the same index as its first symbol, so the caller reads the
	 * whole operator up to the next space.
	 */
	private int getFirstIndexForCondition(String columnVals) {

		int conditionValues[] = new int[6];

		conditionValues[0] = columnVals.indexOf("<");
		conditionValues[1] = columnVals.indexOf(">");
		conditionValues[2] = columnVals.indexOf("<=");
		conditionValues[3] = columnVals.indexOf(">=");
		conditionValues[4] = columnVals.indexOf("!=");
		conditionValues[5] = columnVals.indexOf("=");

		int indexOfCondition = conditionValues[0];
		for (int i = 1; i < conditionValues.length; i++) {
			if ((conditionValues[i] < indexOfCondition && conditionValues[i] != -1) || (indexOfCondition == -1)) {
				indexOfCondition = conditionValues[i];
			}
		}

		return indexOfCondition;
	}

	/**
	 * Case-sensitive search for AND or OR as a word between single spaces; returns the earliest hit or -1.
	 */
	private int getFirstIndexForRelation(String columnVals) {

		int relationValues[] = new int[2];

		relationValues[0] = columnVals.indexOf(" AND ");
		relationValues[1] = columnVals.indexOf(" OR ");

		int indexOfRelation = relationValues[0];
		for (int i = 1; i < relationValues.length; i++) {
			if ((relationValues[i] < indexOfRelation && relationValues[i] != -1) || (indexOfRelation == -1)) {
				indexOfRelation = relationValues[i];
			}
		}

		// Adds one to skip the leading space, so the index points at the relation word. For "'x'
		// AND b", " AND " is found at 3 and 4 is returned.
		return indexOfRelation == -1 ? -1 : indexOfRelation + 1;
	}

	/**
	 * Removes the surrounding quotes from a value. When a quote is present, only the text between
	 * the first and last quote is kept, so " 'abc' " becomes "abc"; otherwise only whitespace is
	 * trimmed.
	 */
	private String trim(String colValue) {

		if (colValue.contains("'")) {
			int firstQuotePos = colValue.indexOf("'");
			int secondQuotePos = colValue.lastIndexOf("'");
			colValue = colValue.substring(firstQuotePos + 1, secondQuotePos);
		}

		return colValue.trim();
	}

	// Splits a condition string into filter rows, one row per clause joined by AND/OR.
	private void parseConditionStringAndCreateRows(String columnVals) {

		// Relies on the layout written by createConditionString: "prop op value [relation ...]",
		// with spaces between cells. Tracing "name = 'x' AND port > 5": prop "name", op "=", rest
		// " 'x' AND port > 5". The relation is found at 5, the value is "x", the relation is
		// "AND", and the row [name, =, x, AND] is added. The recursive call on " port > 5" then
		// adds [port, >, 5, ""].
		int indexOfCondition = getFirstIndexForCondition(columnVals);

		String propName = columnVals.substring(0, indexOfCondition).trim();

		columnVals = columnVals.substring(indexOfCondition, columnVals.length());

		// The operator runs from its first symbol up to the first space, so "<=" or "!=" is read
		// whole.
		int firstSpacePos = columnVals.indexOf(" ");
		String cond = columnVals.substring(0, firstSpacePos).trim();

		columnVals = columnVals.substring(firstSpacePos, columnVals.length());

		int indexOfRelation = getFirstIndexForRelation(columnVals);
		String value = "";
		String relation = "";

		// No further relation means this is the last clause; its relation cell is left empty.
		if (indexOfRelation == -1) {
			value = trim(columnVals.substring(0, columnVals.length()));
			((FilterTableModel) jFilterTable.getModel()).addRow(new Object[] { propName, cond, value, relation });
		} else {

			value = trim(columnVals.substring(0, indexOfRelation));

			columnVals = columnVals.substring(indexOfRelation, columnVals.length());

			int secondSpacePos = columnVals.indexOf(" ");
			relation = columnVals.substring(0, secondSpacePos);
			relation = relation.trim();

			columnVals = columnVals.substring(secondSpacePos, columnVals.length());

			((FilterTableModel) jFilterTable.getModel()).addRow(new Object[] { propName, cond, value, relation });
			// Parses the rest after the relation word, adding one more row per clause.
			parseConditionStringAndCreateRows(columnVals);
		}

	}

	/**
	 * -1 means no row is selected, and then nothing is parsed.
	 */
	private void populateFilterTable(int selectedRow) {

		if (selectedRow != -1) {
			String columnVals = (String) jConditionTable.getModel().getValueAt(selectedRow, 0);
			parseConditionStringAndCreateRows(columnVals);
		}
	}

	/**
	 * With an empty selection list, all conditions are removed and the available property list is
	 * set to null. Otherwise the condition model is given the available property names and prunes
	 * its rows against them.
	 */
	private void updateConditionTable() {

		if (drvData.getSelectionListValue().isEmpty() || null == drvData.getSelectionListValue()) {
			((ConditionTableModel) jConditionTable.getModel()).removeAll();
			drvData.setAvailableWhere(null);
		}

		else {
			List<String> availableConditionList = drvData.getAvailableWhere();
			((ConditionTableModel) jConditionTable.getModel()).removeEmptyPropertyRows(availableConditionList);
		}
	}

	/**
	 * Rebuilds the property-name set from drvData. Add Filter is enabled only when at least one
	 * name is available.
	 */
	private void populateComboBoxValues() {

		List<String> providerItems = drvData.getAvailableWhere();

		hSetComboBoxValues = new HashSet<String>();

		for (int i = 0; i < providerItems.size(); i++) {
			hSetComboBoxValues.add(providerItems.get(i));
		}

		jButtonAddFilter.setEnabled(true);
		if(hSetComboBoxValues.size() == 0 || hSetComboBoxValues==null)
			jButtonAddFilter.setEnabled(false);
	}

	/**
	 * Returns a snapshot of the set, in HashSet iteration order, for use as combo items.
	 */
	public String[] getComboBoxValues() {
		return hSetComboBoxValues.toArray(new String[hSetComboBoxValues.size()]);
	}

	/**
	 * Installs a new FilterTableCellRenderer on the Relation column each time a filter row is
	 * added or deleted.
	 */
	private void setBackgroundColor(FilterTableModel tableModel) {

		FilterTableCellRenderer relationRenderer = new FilterTableCellRenderer();
		jFilterTable.getColumnModel().getColumn(3).setCellRenderer(relationRenderer);
	}

	private void addNewRowToFilterTable() {

		FilterTableModel tableModel = (FilterTableModel) jFilterTable.getModel();
		// The new row starts with an empty first cell; the user fills it through the combo
		// editors.
		tableModel.addRow(new Object[] { null });

		setBackgroundColor(tableModel);
	}

	/**
	 * Removes the selected filter rows from the highest index down, so each removal leaves the
	 * remaining indices valid. Any active edit is stopped first, so its editor does not stay
	 * attached to a removed row.
	 */
	private void deleteRowFromFilterTable() {

		FilterTableModel tableModel = (FilterTableModel) jFilterTable.getModel();

		int[] rowNumber = jFilterTable.getSelectedRows();
		DefaultCellEditor celleditor = (DefaultCellEditor) jFilterTable.getCellEditor();

		if (null != rowNumber) {
			for (int i = rowNumber.length - 1; i >= 0; i--) {

				if (celleditor != null) {
					celleditor.stopCellEditing();
				}

				tableModel.removeRow(rowNumber[i]);
			}
		}

		setBackgroundColor(tableModel);
	}

	/**
	 * Removes every filter row, last to first, stopping any active edit first;
	 * addFilterToConditionTable and Delete Condition both use it to empty the filter table.
	 */
	private void deleteAllRowsFromFilterTable() {

		FilterTableModel tableModel = (FilterTableModel) jFilterTable.getModel();

		if (null != tableModel) {

			int totalRows = tableModel.getRowCount();
			DefaultCellEditor celleditor = (DefaultCellEditor) jFilterTable.getCellEditor();

			for (int i = totalRows - 1; i >= 0; i--) {

				if (celleditor != null) {
					celleditor.stopCellEditing();
				}

				tableModel.removeRow(i);
			}
		}
	}

	/**
	 * Joins every cell of every filter row, in row then column order, each followed by a space. A
	 * Value cell is quoted when its row's property has a string-like type and the value has no
	 * quote yet. Any empty cell appends the marker "null", except the Relation cell of the last
	 * row. Rows [name, =, x, AND] and [port, >, 5, ""], with name of type STRING, give "name = 'x'
	 * AND port > 5".
	 */
	private String createConditionString(FilterTableModel tableModel, int selectedRows) {

		StringBuffer buffer = new StringBuffer();

		for (int rows = 0; rows < tableModel.getRowCount(); rows++) {

			for (int cols = 0; cols < tableModel.getColumnCount(); cols++) {

				String columnVal = (String) tableModel.getValueAt(rows, cols);

				if (null != columnVal && !"".equals(columnVal)) {
					if (cols == 2) {

						String cellVal = (String) tableModel.getValueAt(rows, 0);

						if (null != cellVal && checkForStringType(cellVal) && !columnVal.contains("'")) {
							buffer.append("'" + columnVal + "' ");
						} else {
							buffer.append(columnVal + " ");
						}
					}

					else {
						buffer.append(columnVal + " ");
					}
				}

				else {

					// The last clause needs no relation, so only its empty relation is allowed.
					// Any other gap leaves "null" in the string, and addFilterToConditionTable
					// rejects it.
					if (cols == 3 && rows == (tableModel.getRowCount() - 1)) {
						buffer.append("");
					} else {
						buffer.append("null");
					}
				}
			}
		}

		buffer.toString().trim();

		return buffer.toString().trim();
	}

	/**
	 * Requires at least one selected filter row. The loop breaks after its first pass, so the
	 * condition is always built from the whole filter table and added at most once.
	 */
	private void addFilterToConditionTable() {

		try {
			FilterTableModel tableModel = (FilterTableModel) jFilterTable.getModel();

			ConditionTableModel conditionTableModel = (ConditionTableModel) jConditionTable.getModel();

			int[] selectedRows = jFilterTable.getSelectedRows();

			if (null != selectedRows) {
				for (int i = selectedRows.length - 1; i >= 0; i--) {

					String conditionString = createConditionString(tableModel, selectedRows[i]);

					// An invalid string shows an error and keeps the filters for correction. A
					// valid one clears the filters and appends a condition row, which fires the
					// listener that updates drvData.
					if (conditionString.contains("null")) {
						JOptionPane.showMessageDialog(null, "Invalid Condition !", "Error", JOptionPane.ERROR_MESSAGE);
					} else {
						deleteAllRowsFromFilterTable();
						conditionTableModel.addRow(new String[] { conditionString });
					}
					break;
				}
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			// An index error is logged at debug level and the action is dropped.
			Log.debug("" + e);
		}

	}

	/**
	 * Copies the list, then appends each string as a one-column condition row; a null list adds
	 * nothing.
	 */
	private void addFilterToConditionTable(List<String> modifiedWhereConditionList) {
		List<String> tempArray = new ArrayList<String>();

		if (null != modifiedWhereConditionList) {
			for (int i = 0; i < modifiedWhereConditionList.size(); i++) {

				tempArray.add(modifiedWhereConditionList.get(i));
			}

			for(int i=0;i<tempArray.size();i++)
			{
				((DefaultTableModel)jConditionTable.getModel()).addRow(new String[]{tempArray.get(i)});	
			}
		}
	}

	/**
	 * Removes the selected condition rows from the highest index down; each removal fires the
	 * model listener, so drvData receives the reduced list.
	 */
	public void deleteRowFromConditionTable() {

		DefaultTableModel tableModel = (DefaultTableModel) jConditionTable.getModel();

		int[] rowNumber = jConditionTable.getSelectedRows();
		DefaultCellEditor celleditor = (DefaultCellEditor) jConditionTable.getCellEditor();

		if (null != rowNumber) {
			for (int i = rowNumber.length - 1; i >= 0; i--) {

				if (celleditor != null) {
					celleditor.stopCellEditing();
				}

				tableModel.removeRow(rowNumber[i]);
			}
		}
	}

	/**
	 * Scans this object's ExternalDynamicResultProperty children and returns the PropertyType item
	 * name of the first one whose EffectivePropName occurs in columnName and does not contain
	 * "Project". Returns "" when none matches. Because the match is by substring, a column
	 * "RxFrameCount" matches an EffectivePropName "FrameCount".
	 */
	private String getExternalDynamicProviderType(ProxyObject resultProviderRegistry, String columnName) {
		String propertyType = "";

		// get properties of external dynamic providers
		List<ProxyObject> externalDynamicResultProperties = resultProviderRegistry
				.getChildren("base.framework.ExternalDynamicResultProperty");

		for (int i = 0; i < externalDynamicResultProperties.size(); i++) {
			String effectivePropName = (String) externalDynamicResultProperties.get(i).getValue("EffectivePropName");

			// check in ExternalDynamicResultProperty PropertyConfig
			// Result props
			if (columnName.contains(effectivePropName) && !effectivePropName.contains("Project")) {
				propertyType = externalDynamicResultProperties.get(i).getEnumValue("PropertyType").getItemName();
				break;
			}
		}

		return propertyType;
	}

	/**
	 * Looks up the property type first on the first ResultProviderRegistry under the system
	 * instance. If that finds nothing, it tries each ResultProvider child in order until one
	 * yields a type. Only STRING, IP, IPV6 and MAC count as string types; an unknown type gives
	 * false, so the value stays unquoted.
	 */
	private boolean checkForStringType(String columnName) {

		ProxyObject resultProviderRegistry = null;
		String columnType = "";
		List<ProxyObject> resultProviderRegistrys = STCExploreFrame.getBllSession().getProxyModel().systemInstance()
				.getChildren("base.core.ResultProviderRegistry");
		resultProviderRegistry = resultProviderRegistrys.get(0);

		columnType = getExternalDynamicProviderType(resultProviderRegistry, columnName);

		if ("".equals(columnType)) { // we are not able to find

			// get result providers children
			List<ProxyObject> resultProviders = resultProviderRegistry.getChildren("base.core.ResultProvider");

			for (int i = 0; i < resultProviders.size(); i++) {

				columnType = getExternalDynamicProviderType(resultProviders.get(i), columnName);

				if (!"".equals(columnType)) {
					break;
				}
			}
		}

		boolean isType = false;

		if (columnType.equals(STRING) || columnType.equals(IP) || columnType.equals(IPV6) || columnType.equals(MAC)) {
			isType = true;
		}

		return isType;
	}

	/**
	 * Appends the edited condition, then deletes the still-selected original, so an edit becomes a
	 * new last row. The deletion happens only when the row count grew; an invalid condition leaves
	 * the original in place. Both buttons are reset in either case.
	 */
	private void updateCondition() {

		int conditionCount = jConditionTable.getModel().getRowCount();
		addFilterToConditionTable();
		if (jConditionTable.getModel().getRowCount() > conditionCount) {
			deleteRowFromConditionTable();
		}
		jButtonUpdateCondition.setEnabled(false);
		jButtonAddCondition.setEnabled(true);
	}

	/**
	 * Returns the longest entry padded with one space on each side; ties keep the earlier entry.
	 * For CONDITION_VALUES: "<" gives " < ", "<=" gives " <= ", and nothing longer follows, so "
	 * <= " is returned. An empty array gives "".
	 */
	private String getLongestComboBoxString(String[] comboValues) {

		String longestValue = "";
		for (int i = 0; i < comboValues.length; i++) {
			if (comboValues[i].length() + 2 > longestValue.length()) {
				longestValue = " " + comboValues[i] + " ";
			}
		}
		return longestValue;
	}

	/**
	 * Appends a temporary row of the longest strings, measures each column's renderer on it and
	 * widens the column's preferred width to fit plus the margin, then removes the row. Widths
	 * only grow. The Value column is sized with the longest property name, because its combo
	 * offers the same names.
	 */
	private void adjustColumnWidths() {

		TableColumnModel columnModel = jFilterTable.getColumnModel();

		String[] conditionComboValues = getComboBoxValues();
		String longestPropName = getLongestComboBoxString(conditionComboValues);
		String longestConditionValue = getLongestComboBoxString(CONDITION_VALUES);
		String longestRelationValue = getLongestComboBoxString(RELATION_VALUES);

		FilterTableModel fm = (FilterTableModel) jFilterTable.getModel();

		fm.addRow(new Object[] { longestPropName, longestConditionValue, longestPropName, longestRelationValue });

		int row = fm.getRowCount() - 1;

		for (int column = 0; column < jFilterTable.getColumnCount(); column++) {
			TableColumn tableColumn = columnModel.getColumn(column);
			int preferredWidth = tableColumn.getPreferredWidth();
			int maxWidth = preferredWidth;
			int modelColumn = tableColumn.getModelIndex();
			TableCellRenderer cellRenderer = jFilterTable.getCellRenderer(row, column);
			Component c = cellRenderer.getTableCellRendererComponent(jFilterTable, fm.getValueAt(row, modelColumn),
					false, false, row, column);
			maxWidth = Math.max(preferredWidth, c.getPreferredSize().width);
			if (maxWidth >= 0) {
				tableColumn.setPreferredWidth(maxWidth + columnModel.getColumnMargin());
			}
		}

		fm.removeRow(row);
	}

	/**
	 * The operator and relation editors are non-editable combos, so those cells can hold only
	 * listed values.
	 */
	private void setupTableColumns() {
		TableColumn conditionColumn = jFilterTable.getColumnModel().getColumn(1);
		JComboBox conditionComboBox = new JComboBox(CONDITION_VALUES);
		conditionComboBox.setRenderer(new RRComboBoxRenderer(CONDITION_VALUES));
		conditionColumn.setCellEditor(new DefaultCellEditor(conditionComboBox));

		TableColumn relationColumn = jFilterTable.getColumnModel().getColumn(3);
		JComboBox relationComboBox = new JComboBox(RELATION_VALUES);
		relationComboBox.setRenderer(new RRComboBoxRenderer(RELATION_VALUES));
		relationColumn.setCellEditor(new DefaultCellEditor(relationComboBox));

	}

	/**
	 * Stacks, top to bottom: filter toolbar, filter table, the Add button (indented 266 pixels),
	 * condition toolbar and condition table. Toolbars are fixed at 25 high; the tables start at
	 * 520 by 132 and grow with the panel. mainPanel then fills this panel inside container gaps.
	 */
	private void setPageLayout() {

		GroupLayout jPanel1Layout = new GroupLayout(mainPanel);
		mainPanel.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(jPanel1Layout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						GroupLayout.Alignment.TRAILING,
						jPanel1Layout
								.createSequentialGroup()
								.addGroup(
										jPanel1Layout
												.createParallelGroup(GroupLayout.Alignment.TRAILING)
												.addGroup(
														GroupLayout.Alignment.LEADING,
														jPanel1Layout
																.createSequentialGroup()
																.addContainerGap()
																.addComponent(
																		conditionTablePane,
																		GroupLayout.DEFAULT_SIZE,
																		520, Short.MAX_VALUE))
												.addGroup(
														GroupLayout.Alignment.LEADING,
														jPanel1Layout.createSequentialGroup().addContainerGap()
																.addComponent(filterTablePane, GroupLayout.DEFAULT_SIZE, 520, Short.MAX_VALUE))
												.addGroup(
														GroupLayout.Alignment.LEADING,
														jPanel1Layout
																.createSequentialGroup()
																.addContainerGap()
																.addComponent(filterToolBar,
																		GroupLayout.DEFAULT_SIZE, 520,
																		Short.MAX_VALUE))
												.addGroup(
														GroupLayout.Alignment.LEADING,
														jPanel1Layout
																.createSequentialGroup()
																.addGap(266, 266, 266)
																.addComponent(jButtonAddCondition,
																		GroupLayout.PREFERRED_SIZE,
																		GroupLayout.DEFAULT_SIZE,
																		GroupLayout.PREFERRED_SIZE))
												.addGroup(
														jPanel1Layout.createSequentialGroup().addContainerGap()
																.addComponent(conditionToolBar, GroupLayout.DEFAULT_SIZE, 520, Short.MAX_VALUE)))
								.addContainerGap()));

		jPanel1Layout
				.setVerticalGroup(jPanel1Layout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanel1Layout
										.createSequentialGroup()
										.addGap(19, 19, 19)
										.addComponent(filterToolBar, GroupLayout.PREFERRED_SIZE,
																									25,
																									GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(filterTablePane, GroupLayout.DEFAULT_SIZE,
																									132,
																									Short.MAX_VALUE)
										.addGap(19, 19, 19)
										.addComponent(jButtonAddCondition,
																									GroupLayout.PREFERRED_SIZE,
																									GroupLayout.DEFAULT_SIZE,
																									GroupLayout.PREFERRED_SIZE)
										.addGap(19, 19, 19)
										.addComponent(conditionToolBar, GroupLayout.PREFERRED_SIZE,
																									25,
																									GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(conditionTablePane, GroupLayout.DEFAULT_SIZE,
																									132,
																									Short.MAX_VALUE)
										.addContainerGap(GroupLayout.DEFAULT_SIZE,
																									Short.MAX_VALUE)));

		GroupLayout whereConditionPageLayout = new GroupLayout(this);

		this.setLayout(whereConditionPageLayout);
		whereConditionPageLayout.setHorizontalGroup(whereConditionPageLayout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				whereConditionPageLayout.createSequentialGroup().addContainerGap()
						.addComponent(mainPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addContainerGap()));
		whereConditionPageLayout.setVerticalGroup(whereConditionPageLayout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				whereConditionPageLayout.createSequentialGroup().addContainerGap()
						.addComponent(mainPanel, GroupLayout.DEFAULT_SIZE, 378, Short.MAX_VALUE)
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

	}

	private void attachListeners() {

		jButtonAddFilter.addActionListener(this);
		jButtonDeleteFilter.addActionListener(this);
		jButtonDeleteAllFilters.addActionListener(this);

		jButtonAddCondition.addActionListener(this);
		jButtonUpdateCondition.addActionListener(this);
		jButtonDeleteCondition.addActionListener(this);

		// Selecting a condition row loads it into the filter table; see valueChanged.
		jConditionTable.getSelectionModel().addListSelectionListener(this);

		// Any change to the condition model (add, remove, update) hands the whole table to
		// drvData, keeping the resource's condition list in step.
		jConditionTable.getModel().addTableModelListener(new TableModelListener() {

			public void tableChanged(TableModelEvent e) {
				drvData.setWhereConditionList(jConditionTable);
			}
		});

	}

	/**
	 * Dispatches on the identity of the event source. The property combos also report here but
	 * match no branch.
	 */
	public void actionPerformed(ActionEvent event) {

		if (event.getSource() == jButtonAddFilter) {
			addNewRowToFilterTable();
		}

		else if (event.getSource() == jButtonDeleteFilter) {
			deleteRowFromFilterTable();
		}

		else if (event.getSource() == jButtonDeleteAllFilters) {
			deleteAllRowsFromFilterTable();
		}

		else if (event.getSource() == jButtonAddCondition) {
			addFilterToConditionTable();
		}

		else if (event.getSource() == jButtonUpdateCondition) {
			updateCondition();
		}

		else if (event.getSource() == jButtonDeleteCondition) {
			// Clearing the filters after the deletion removes whatever rows the deleted condition
			// had loaded into them.
			deleteRowFromConditionTable();
			deleteAllRowsFromFilterTable();
		}
	}

	public void valueChanged(ListSelectionEvent event) {

		// Intermediate events during a mouse drag are skipped. Afterwards the panel switches to
		// update mode: Update is enabled and Add is disabled until updateCondition runs.
		if (!event.getValueIsAdjusting()) {
			populateFilterTable(jConditionTable.getSelectedRow());
			jButtonUpdateCondition.setEnabled(true);
			jButtonAddCondition.setEnabled(false);
		}
	}

	public void update(String from) {
		// Acts only when this panel's toString() does not contain from. Names are reloaded before
		// widths are measured, so the sizing uses the new names; the conditions are then pruned
		// against the available list.
		if (!(toString().contains(from))) {

			populateComboBoxValues();
			adjustColumnWidths();
			updateConditionTable();
		}
	}
}
