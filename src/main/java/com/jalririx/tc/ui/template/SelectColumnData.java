/*
 * Builds a wizard page where the user picks a column, either by choosing a table listed in the
 * data source's TableIndex and reading its columns, or, when editing an existing table, by showing
 * only that table and deriving its columns from its definition text. The constructor chooses the
 * path: "Add", or no selected table, goes through initComponents; otherwise the definition is
 * checked for "table iterate" to choose between a stat lookup and XML header parsing. Both paths
 * add controls to a GridBagLayout using the shared iRow counter, then fill listColumn's model.
 * Each constructor sets the static command field, which getDescription reads.
 */
package com.jalririx.tc.ui.template;

import SQLite.TableResult;

import com.pribelor.analyzer.template.ReportedTableModel;
import com.pribelor.analyzer.template.TableData;
import com.pribelor.analyzer.template.TableHolder;
import com.jalririx.tc.core.db.SqlReaderFactory;
import com.jalririx.tc.core.db.TcDbException;
import com.jalririx.tc.core.log.Log;
import com.jalririx.tc.ui.core.Utility;

import java.awt.Component;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Reader;
import java.io.StringReader;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.netbeans.spi.wizard.Wizard;
import org.netbeans.spi.wizard.WizardPage;
import org.netbeans.spi.wizard.WizardPanelNavResult;

/**
 * Let the user select a column in a database
 *
 */
public class SelectColumnData extends WizardPage implements ActionListener {
    /**
     * Component names set on the table combo and column list; WizardPage stores a named
     * component's value in the wizard settings under its name.
     */
    public static final String TABLE_NAME_ID = "tableName";
    public static final String COLUMN_NAME_ID = "columnName";

    private final transient JComboBox cmbTable = new JComboBox();
    private final transient JList listColumn = new JList();
    /**
     * Next free GridBag row; each setup method uses it and then increments it, so the order of
     * setup calls decides the vertical order of the controls.
     */
    private transient int iRow;
    private transient TableHolder tableHolder = null;
    private transient TableData tableData = null;
    /**
     * Static, so it is shared by all instances and holds whatever the most recently constructed
     * page passed in.
     */
    private static String command = null;
    transient boolean bIsSingleQueryTable = false;

    public SelectColumnData(TableHolder tableHolder, String commandRef) {
        this.tableHolder = tableHolder;
        tableData = tableHolder.getSelectedTable();
        command = commandRef;
        // "Add" takes priority: a selected table is ignored in that case.
        if (("Add".equals(command)) || (null == tableData)) {
            initComponents();
        }
        else {
            bIsSingleQueryTable = checkForSingleQueryTable();
            initComponentsForSelectedTable(bIsSingleQueryTable);
        }
    }

    private boolean checkForSingleQueryTable() {
        boolean bIsSingleQuery = false;
        // Any occurrence of the text anywhere in the definition counts.
        int iterateIndex = tableData.getDefinition().indexOf("table iterate");
        if (iterateIndex==-1) bIsSingleQuery = false;
        else bIsSingleQuery = true;
        return bIsSingleQuery;
    }

    /**
     * Static so it can be called without an instance; a null command falls through to "Choose a
     * Column".
     */
    public static String getDescription() {
        if ("Add".equals(command)) 
        {
        	return "Choose a Table and Column";
        }
        else return "Choose a Column";
    }

    private void setupTablePicker() {
        Utility.constrainExpandHoriz(this, new JLabel("<html><b>Choose a table:</b></html>"),
                1, iRow++);
        try {
            // Takes every row of TableIndex sorted by name and uses only the second field of each
            // row.
            TableResult dtrTables = SqlReaderFactory.create(tableHolder.getTemplateData().getDataSourceName())
                .query("select * from TableIndex order by TableName");
            for (String[] row : (Vector<String[]>) dtrTables.rows) {
                String strName = row[1]; // The table name is the second column
                cmbTable.addItem(strName);
            }
        }
        catch (TcDbException ex) {
            // Failures are only logged, so the page is still built and the combo keeps whatever
            // names were added before the error.
            Log.warn("Unable to run query to find list of tables: " + ex);
            Log.write(ex);
        }
        catch (Exception ex) {
            Log.warn("Error while getting list of tables: " + ex);
            Log.write(ex);
        }

        cmbTable.setName(TABLE_NAME_ID);
        Utility.constrainExpandHoriz(this, cmbTable, 1, iRow++);
    }

    private void setupSelectedTable() {
    	
        Utility.constrainExpandHoriz(this, new JLabel("<html><b>Choose a column from the table:</b></html>"),
                1, iRow++);
        try {
        	// The combo holds only the selected table's name, so there is nothing else to switch
        	// to.
        	cmbTable.addItem(tableData.getName());
        }
        catch (Exception ex) {
            Log.warn("Error while getting list of tables: " + ex);
            Log.write(ex);
        }
        cmbTable.setName(TABLE_NAME_ID);
        Utility.constrainExpandHoriz(this, cmbTable, 1, iRow++);
    }
    
    private void setupColumnPicker() {
        Utility.constrainExpandHoriz(this, new JLabel("Choose a column:"), 1, iRow++);
        listColumn.setName(COLUMN_NAME_ID);
        Utility.constrainExpandBoth(this, new JScrollPane(listColumn), 1, iRow++);
    }

    public void actionPerformed(ActionEvent ev) {
        updateColumnsForCurrentTable();
    }

    private void updateColumnsForTable(String strTable) {
        DefaultListModel model = new DefaultListModel();

        try {
            // The query returns at most one row; only the column names are read, never row values.
            TableResult dtr = SqlReaderFactory
                    .create(tableHolder.getTemplateData().getDataSourceName()).query("select * from " + strTable + " limit 1");
            for (int i = 0; i < dtr.ncolumns; i++)
                model.addElement(dtr.column[i]);

            listColumn.setModel(model);
            // Preselects the first column; on failure the list keeps its previous model.
            if (dtr.ncolumns > 0)
                listColumn.setSelectionInterval(0, 0);
        }
        catch (TcDbException ex) {
            Log.warn("Unable to run query to find list of columns: " + ex);
            Log.write(ex);
        }
        catch (Exception ex) {
            Log.warn("Error while getting list of columns: " + ex);
            Log.write(ex);
        }

    }

    private void updateColumnsForSingleQueryTable() {
        String definition = tableData.getDefinition();
        // The stat name is the text between "=$" and the first "$\"". For x=$cpu$" this gives cpu.
        // If either marker is missing, substring throws and the exception is not caught here.
        String statName = definition.substring(definition.indexOf("=$") + 2,
                definition.indexOf("$\""));
        Log.debug("stat name is :" + statName);

        //get stat index
        ReportedTableModel rptTblModel = new ReportedTableModel(tableHolder.getTemplateData());
        int nRow = -1;
        
        // Column 1 of the reported table holds stat names, compared exactly; the first match wins.
        for (int i = 0; i < rptTblModel.getRowCount(); i++) {
            if (((String) rptTblModel.getValueAt(i, 1)).equals(statName)) {
                nRow = i;
                break;
            }
        }

        DefaultListModel model = new DefaultListModel();
        Log.debug("stat present at :" + nRow);
        // No matching stat leaves an empty column list.
        if (nRow == -1) {
            listColumn.setModel(model);
            return;
        }
        // Column 2 holds the stat's column list as text.
        String strStatsColumns = (String) rptTblModel.getValueAt(nRow, 2);
        int nIndex = strStatsColumns.indexOf("],");
        // When "]," is present, the two leading characters are dropped and the text is cut there.
        // For "[[a, b],[c]]" this gives "a, b", which becomes the tokens a and b. Without "]," the
        // whole text is tokenized as is.
        if ((nIndex)!=-1)
        {
        	strStatsColumns = strStatsColumns.substring(2, nIndex);
        }
        
        // Remove extra spaces
        strStatsColumns = strStatsColumns.replaceAll(", ", ",");
        
        // StringTokenizer skips empty tokens, so ",," adds no blank entry.
        StringTokenizer st = new StringTokenizer(strStatsColumns, ",");
        while (st.hasMoreTokens())
            model.addElement(st.nextToken());

        listColumn.setModel(model);
    }

    private void updateColumnsForSelectedTable() {
        SAXReader reader = new SAXReader();
        try {
            // The definition is parsed as XML, and the first child of the root is treated as the
            // header row.
            Reader in = new StringReader(tableData.getDefinition());
            Document doc = reader.read(in);

            Element root = doc.getRootElement();
            DefaultListModel model = new DefaultListModel();

            // take the cells of the first child element of root as column names
                Iterator iter = root.elementIterator();

                if (iter.hasNext()) {
                    Element tableRow = (Element)iter.next();
                    Iterator iterTR = tableRow.elementIterator();
                    while(iterTR.hasNext()) {
                        Element tableCellText = (Element)iterTR.next();
                        // Replaces the two characters backslash and n, not a real newline:
                        // Total\nTime becomes Total Time.
                        model.addElement(tableCellText.getText().replace("\\n", " "));
                    }
                }
                
            listColumn.setModel(model);
        }
        catch (DocumentException e) {
            // On a parse failure, setModel is not reached and the list keeps its current model.
            Log.write(e);
        }
        catch (Exception ex) {
            Log.write(ex);
        }

    }

    /**
     * Runs on every combo change and once during setup; it does nothing when no table is selected,
     * for example when the table query failed.
     */
    private void updateColumnsForCurrentTable() {
        String strTable = (String) cmbTable.getSelectedItem();
        if (null != strTable) {
            updateColumnsForTable(strTable);
        }
    }

    private void initComponents() {
        setLayout(new GridBagLayout());

        iRow = 1;
        setupTablePicker();
        setupColumnPicker();

        // Setup some of the listeners after we've added values into the components
        // so that we don't trigger them a zillion times in the building process
        // and take a long time to load
        cmbTable.addActionListener(this);
        // JComboBox selects the first item added, so this fills the list for it, because no event
        // reached the listener while items were added.
        updateColumnsForCurrentTable();
    }

    /**
     * No listener is added because the combo holds only the one table.
     */
    private void initComponentsForSelectedTable(boolean bisSingleQuery) {
        setLayout(new GridBagLayout());

        iRow = 1;
        setupSelectedTable();
        setupColumnPicker();

        if (bisSingleQuery)
        {
            Log.debug("Its a single query table");
            updateColumnsForSingleQueryTable();
        }
        else
        {
            updateColumnsForSelectedTable();
        }
    }

    /**
     * Finish is always allowed; nothing about the selection is checked.
     */
    public WizardPanelNavResult allowFinish(String stepName,Map settings,Wizard wizard) {
        Log.debug("SelectColumnData:allowFinish");
        return WizardPanelNavResult.PROCEED;
    }

    /**
     * Returning null reports no problem, so the page is always considered valid.
     */
    protected String validateContents(Component comp, Object event) {
        return null;
    }

}
