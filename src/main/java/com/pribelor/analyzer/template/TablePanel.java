/*
 * A Swing tab that lists a template's tables, edits the selected table's XML definition in a text
 * area, and previews it as rendered XHTML. Selecting a row in tableTables calls valueChanged,
 * which writes the editor text back into the row being left and loads the newly selected row's
 * definition into txaScript. From then on, every document change in txaScript is copied into that
 * row through modelTables. The Render button builds a RenderableTable from the editor text with
 * the template's substitutions and shows it in view. iiLastRow ties these paths together: it names
 * the row whose definition the editor currently holds.
 */
package com.pribelor.analyzer.template;

import com.pribelor.analyzer.components.table.RenderableTable;
import com.pribelor.analyzer.components.table.RenderableTableFactory;
import com.pribelor.analyzer.template.browser.PanelManager;
import com.jalririx.tc.core.log.Log;
import com.jalririx.tc.ui.core.Utility;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.ByteArrayInputStream;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellEditor;

import org.xhtmlrenderer.simple.FSScrollPane;
import org.xhtmlrenderer.swing.ScalableXHTMLPanel;

public class TablePanel extends TemplateEditorTab implements
    ActionListener, ListSelectionListener, DocumentListener, 
    TableHolder 
{
    /**
     * Index of the row whose definition is loaded in txaScript; -1 means none. flushEditor writes
     * the editor text into this index, so it must always match what the editor shows.
     */
    protected transient int iiLastRow = -1;
    
    protected transient JButton btnAdd = new JButton("Add");
    protected transient JButton btnRemove = new JButton("Remove");
    protected transient JButton btnRender = new JButton("Render");
    
    protected transient JTable tableTables = null;

    protected transient JTextArea txaScript = null;

    protected transient TableCanvas canvasTable = null;
    
    /**
     * Set by loadEditor and cleared only by flushEditor with fClear true; the focus listener
     * writes the editor text into it.
     */
    protected transient TableData tabledataCurrent = null;
    
    protected transient TablesTableModel modelTables = null;
    
    /**
     * Shared with modelTables, which reads its table list; setTemplateData updates both so they
     * stay in step.
     */
    protected transient TemplateData template = null;
    
    /**
     * Shows the HTML built by doRender; scroll wraps it for display.
     */
    private ScalableXHTMLPanel view;
    private PanelManager manager;
    private JScrollPane scroll; 
    
    /**
     * Creates a table panel for the given template.
     */
    public TablePanel(TemplateData data) 
    {
        super(new BorderLayout());
        this.template = data;
        
        initLayout();
    }

    public TemplateData getTemplateData ()
    {
        return template;
    }
    
    /**
     * Generates this GUI, adding appropriate listeners.
     */
    protected void initLayout() 
    {
        // Model our table that will list displayed tables
        modelTables = new TablesTableModel(template);
        
        JPanel dataPanel = new JPanel();
        dataPanel.setLayout(new GridBagLayout());
        int yy = 0;
        
        txaScript = new JTextArea(10,50);

        
        Utility.constrainGrowHorizLeft(dataPanel, new JLabel("XML:"), 0, yy++);
            Utility.constrainExpandBoth(dataPanel,
                                        new JScrollPane(txaScript),
                                        0, yy++);
            // From here on, each edit in the text area flushes the whole text into the selected
            // row through insertUpdate, removeUpdate or changedUpdate.
            txaScript.getDocument().addDocumentListener(this);
        
        JPanel displayPanel = new JPanel();
        displayPanel.setLayout(new GridBagLayout());
        
        canvasTable = new TableCanvas();
        
        manager = new PanelManager();

        view = new ScalableXHTMLPanel(manager);
        view.setCenteredPagedView(true);
        view.setBackground(Color.LIGHT_GRAY);
        
        scroll = new FSScrollPane(view);
        
        // Writes straight into the current TableData without firing model events, so the
        // Definition column only refreshes through the document listener's flushEditor.
        txaScript.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent foe) {
                if (null != tabledataCurrent) {
                    tabledataCurrent.mDefinition = txaScript.getText();
                }
            }
        });

        Utility.constrainExpandBoth(displayPanel, scroll, 0,0,2,1);
        Utility.constrainExpandHoriz(displayPanel,
                                     btnRender,
                                     0, 1);

        AddColumnAction addColumnAction = new AddColumnAction(this, null);
        Utility.constrainExpandHoriz(displayPanel, 
                                     new JButton(addColumnAction),
                                     1, 1);
        
        DelColumnAction delColumnAction = new DelColumnAction(this);
        Utility.constrainExpandHoriz(displayPanel, 
                                     new JButton(delColumnAction),
                                     0, 2);

        AddSummaryAction addSummaryAction = new AddSummaryAction(this, null);
        Utility.constrainExpandHoriz(displayPanel, 
                                     new JButton(addSummaryAction),
                                     1, 2);
        
        JSplitPane mainPanel = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, 
                                              dataPanel, 
                                              displayPanel);
        mainPanel.setOneTouchExpandable(true);
        // A weight of 0.5 gives the editor and preview sides equal shares of any extra width when
        // the pane is resized.
        mainPanel.setResizeWeight(0.5);
        mainPanel.setDividerLocation(0.5);

        Box bnpNorth = Box.createHorizontalBox();
            bnpNorth.add(Box.createHorizontalGlue());
            bnpNorth.add(btnAdd);
            bnpNorth.add(Box.createHorizontalStrut(5));
        
        AddTableFromStatAction addFromStatAction = new AddTableFromStatAction(this);
            bnpNorth.add(new JButton(addFromStatAction));

            bnpNorth.add(Box.createHorizontalStrut(5));
            bnpNorth.add(btnRemove);
            bnpNorth.add(Box.createHorizontalGlue());
        
        JPanel pnpPanel1 = new JPanel(new BorderLayout());
        tableTables = new JTable(modelTables);
        tableTables.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tableTables.getSelectionModel().addListSelectionListener(this);
        pnpPanel1.add(new JScrollPane(tableTables), BorderLayout.CENTER);
        pnpPanel1.add(bnpNorth, BorderLayout.SOUTH);
        
        // The list of tables sits on top, with the editor and preview split below it; the divider
        // starts 150 pixels down.
        JSplitPane leftPanel = new JSplitPane(JSplitPane.VERTICAL_SPLIT, pnpPanel1, mainPanel);
        leftPanel.setOneTouchExpandable(true);
        leftPanel.setDividerLocation(150);
        add(leftPanel, BorderLayout.CENTER);
        
        //Assign listeners
        btnAdd.addActionListener(this);
        btnRemove.addActionListener(this);
        btnRender.addActionListener(this);
    }

    /**
     * Updates the template associated with this table panel.
     * 
     * @param data the template associated with this table panel.
     */
    public void setTemplateData(TemplateData data) 
    {
        template = data;
        modelTables.setData(template);
    }



    /**
     * Called when our tab is about to be deselected.  We need
     * to flush any of our current editor contents.
     */
    @Override
    public void tabDeselected()
    {
        if (iiLastRow != -1)
        {
            // flush our current editor results before deselecting this tab.
            flushEditor(iiLastRow, false);
        }
        // Commits any name-cell edit in progress, so the new name reaches
        // TablesTableModel.setValueAt before the tab loses focus.
        stopEdits();
    }

    public void stopEdits()
    {
        // A name cell being edited holds its text in the editor component; stopCellEditing pushes
        // it into the model, so later actions see the typed name.
        if (tableTables.isEditing()) 
        {
            TableCellEditor tce = tableTables.getCellEditor(tableTables.getEditingRow(), tableTables.getEditingColumn());

            tce.stopCellEditing();
        }
    }

    /**
     * Handles the add, remove and render buttons after stopping cell editing.
     * @param ae ncessary for implementing the actionPerformed method.
     */
    public void actionPerformed(ActionEvent ae) 
    {
        // ensure any edits are stopped before actions are performed
        stopEdits();
        
        if (ae.getSource() == btnAdd) 
        {
            // The new TableData starts with the sample definition. Selecting the last row fires
            // valueChanged, which flushes the old row and loads the new one into the editor.
            modelTables.addRow("name");
            int newRow = modelTables.getRowCount() - 1;
            tableTables.getSelectionModel().setSelectionInterval(newRow, newRow);
        } 
        else if (ae.getSource() == btnRemove) 
        {
            int iRow = tableTables.getSelectedRow();
            if (iRow != -1) 
            {
                // prevents the removed row from being flushed afterwards
                iiLastRow = -1;
                modelTables.deleteRow(iRow);
            }
        } 
        else if (ae.getSource() == btnRender) 
        {
            doRender();
        }
    }


    /**
     * Renders the table displayed in the form.
     */
    protected void doRender()
    {
        String text = txaScript.getText();
        try
        {
            // Renders the live editor text, not the stored definition, so a preview does not
            // depend on a flush having happened. Any exception is only logged, and the preview
            // keeps its previous document.
            RenderableTable table = RenderableTableFactory.createFromXML(text, template.createSubstitutions());
            
            StringBuffer sbBuf = new StringBuffer();
            
            sbBuf.append("<html>");
            sbBuf.append("<head>");
            // The stylesheet link is relative, so it is resolved against the base URI passed to
            // setDocument below.
            sbBuf.append("<link rel='stylesheet' type='text/css' href='stdtheme.css' />");
            sbBuf.append("</head>");
            sbBuf.append("<body>");
            
            sbBuf.append("<div style='");
            sbBuf.append("'>");
            sbBuf.append(table.renderXML());
            sbBuf.append("</div>");
            sbBuf.append("</body>");
            sbBuf.append("</html>");

            // Encoded as UTF-8 bytes because setDocument takes a stream rather than a string.
            ByteArrayInputStream generatedContent = new ByteArrayInputStream(sbBuf.toString().getBytes("UTF-8"));
        
            view.setDocument(generatedContent, "template:tbl-1///");
        }
        catch(Exception le)
        {
            Log.write(le);
        }
    }
    
    /**
     * Flushes the editor into the selected row first, so the caller gets the definition as
     * currently typed.
     */
    public TableData getSelectedTable()
    {
        // flush any current data in our editor
        flushEditor(tableTables.getSelectedRow(), false);
        
        return (TableData)template.getTables().get(tableTables.getSelectedRow());
    }
    
    public void updateSelectedTable()
    {
        int iRow = tableTables.getSelectedRow();
        if (iRow >= 0)
        {
            TableData selectedTable = (TableData) template.getTables().get(iRow);
            // Pushes the stored definition into column 1. loadEditor then replaces the editor
            // text, and its document events flush that same text back into the row.
            modelTables.setValueAt(selectedTable.mDefinition, iRow, 1);
            loadEditor(iRow);
        }
    }
    
    public void updateTableList()
    {
        modelTables.setData(template);
    }

    protected void loadEditor(int iRow)
    {
        // Reads the row from the model and places its definition in the editor. The text is set
        // before tabledataCurrent, so document events fired by setText write to the row at
        // iiLastRow.
        TableData selectedTable = modelTables.getRow(iRow);
        txaScript.setText(selectedTable.mDefinition);
        tabledataCurrent = selectedTable;
    }
        
    protected void flushEditor(int iRow, boolean fClear)
    {
        // flush our changes back to the table model
        if (iRow != -1)
        {
            // fireTableRowsUpdated refreshes the Definition column so the list shows the flushed
            // text.
            modelTables.getRow(iRow).mDefinition = txaScript.getText();
            modelTables.fireTableRowsUpdated(iRow, iRow);
        }
        if(fClear)
        {
            tabledataCurrent = null;
        }
        
    }
    
    /**
     * 
     * @param lse ignored in this implementation.
     */
    public void valueChanged(ListSelectionEvent lse) 
    {
        // check to see if the row the user selected is not the current row
        // if it is not, then their selection has changed
        int iRow = tableTables.getSelectedRow();
        // Repeated selection events for the same row do nothing, so the editor is not reloaded
        // while the user stays on one table.
        if (iRow != iiLastRow)
        {
            // their selection has changed from iiLastRow to iRow,
            // if iiLastRow >= 0 then we need to flush our current edits 
            if (iiLastRow >= 0)
            {
                flushEditor(iiLastRow, true);
            }
            
            // This must be updated before loadEditor runs. setText first clears and then inserts
            // text, and each step flushes into iiLastRow. With the new index already set, the new
            // row ends up with its own definition. If the old index were still set, the old row
            // would be overwritten with the new row's text.
            iiLastRow = iRow;
            
            // With no selection, iRow is -1: the editor keeps its text, but because iiLastRow is
            // now -1, later edits are no longer flushed to any row.
            if (iRow >= 0)
            {
                // Put the data from the table model into our edit boxes.
                loadEditor(iRow);
            }
        }        
    }

    public String getPageName()    
    {
        return null;
    }
    
    /**
     * All three document callbacks copy the full editor text into the row at iiLastRow. As a
     * result, the model always matches the editor while a row is selected.
     */
    public void changedUpdate(DocumentEvent de) 
    {
        if (iiLastRow >= 0)
        {
            flushEditor(iiLastRow, false);
        }
    }

    public void insertUpdate(DocumentEvent de)
    {
        if (iiLastRow >= 0)
        {
            flushEditor(iiLastRow, false);
        }
    }

    public void removeUpdate(DocumentEvent de) 
    {
        if (iiLastRow >= 0)
        {
            flushEditor(iiLastRow, false);
        }
    }
}
