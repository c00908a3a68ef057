package com.pribelor.analyzer.template;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Properties editor for TableLayoutContent: the table name, font size and alternate row colors.
 * Every change is written back at once.
 */
public class TablePropertiesPanel extends BasePropertiesPanel implements ActionListener, DocumentListener
{
    protected transient JComboBox mTables = null;
    protected transient JCheckBox mAltRowColor = null;
    protected transient JTextField mFontSize = new JTextField(3);
    
    protected transient PropertiesPanel mPropertiesPanel = null;
    
    /**
     * Kept false while condition() fills the widgets. removeAllItems, addItem and setText fire
     * listeners, which must not flush a half-loaded state.
     */
    protected transient boolean mTrackChanges = false;
    
    /**
     * Creates the panel for the given properties panel.
     */
    public TablePropertiesPanel(PropertiesPanel propertiesPanel)
    {
        // initLayout runs before mPropertiesPanel is set. No listener reaches it yet, because
        // mTrackChanges starts false.
        initLayout();
        mPropertiesPanel = propertiesPanel;
    }
    
    protected void initLayout()
    {
        // init ui elements
        setLayout(new BorderLayout());
        
        mTables = new JComboBox();
        mAltRowColor = new JCheckBox();
        // Matches TableLayoutContent's default of true.
        mAltRowColor.setSelected(true);
        
        // Three label and widget pairs, added row by row in the order below.
        JPanel pnpCenter = new JPanel(new GridLayout(3, 2));
        pnpCenter.add(new JLabel("Table"));
        pnpCenter.add(mTables);
        pnpCenter.add(new JLabel("Font Size"));
        pnpCenter.add(mFontSize);
        pnpCenter.add(new JLabel("Alternate Row Colors"));
        pnpCenter.add(mAltRowColor);
        add(pnpCenter, BorderLayout.NORTH);
        
        // assign listeners
        mTables.addActionListener(this);
        mFontSize.getDocument().addDocumentListener(this);
        mAltRowColor.addActionListener(this);
    }
    
    /**
     * Returns the table content type.
     * @return the table content type
     */
    @Override
    public String getType()
    {
        // Must stay the same CONTENT_TYPES entry as TableLayoutContent.getType.
        return PropertiesPanel.CONTENT_TYPES[PropertiesPanel.TABLE_CONTENT];
    }

    /**
     * Saves changes to the table content once the combo box or alternating color
     * state changes.
     * @param ae not used.
     */
    public void actionPerformed(ActionEvent ae) 
    {
        if (mTrackChanges)
        {
            // all we need to do here is save changes to our table layout content
            flush();
            // tell properties panel our sub properties has changed
            mPropertiesPanel.subPropertiesChanged();
        }
    }
    
    /**
     * Called when new layout contents has been selected that this class can manage.  
     * @precondition that the class has been intialized with all necessary
     * state information.
     */
    @Override
    protected void condition()
    {
        mTrackChanges = false;
        
        // load global table list
        mTables.removeAllItems();
        
        Iterator itTables = mTemplateData.getTables().iterator();
        while(itTables.hasNext())
        {
            TableData tableData = (TableData) itTables.next();
            // Items are names only. With duplicate names, setSelectedItem picks the first equal
            // one.
            mTables.addItem(tableData.mName);
        }

        // initialize our current state
        if (getLayoutContent() instanceof TableLayoutContent)
        {
            TableLayoutContent tableLayoutContent = (TableLayoutContent)getLayoutContent();
            // A name that is not in the list leaves the combo box's current selection in place,
            // usually the first table. The next flush writes that name back.
            mTables.setSelectedItem(tableLayoutContent.getTableName());
            mFontSize.setText(Integer.toString(tableLayoutContent.mFontSize));
            mAltRowColor.setSelected(tableLayoutContent.isAltRowColor());
        }
        // Re-enabled only after every widget holds the content's values.
        mTrackChanges = true;
    }
    
    /**
     * Writes changes back to our content.
     * @precondition that the class has been intialized with all necessary
     * state information.
     */
    @Override
    protected void flush()
    {
        // so long as our content is a table content, save our current state in the
        // content
        if (getLayoutContent() instanceof TableLayoutContent)
        {
            TableLayoutContent tableLayoutContent = (TableLayoutContent)getLayoutContent();
            // With no tables in the list this stores null.
            tableLayoutContent.setTableName((String)mTables.getSelectedItem());
            tableLayoutContent.mFontSize = mPropertiesPanel.parseDimensionalText(mFontSize.getText());
            tableLayoutContent.setAltRowColor(mAltRowColor.isSelected());
            // Flags the content to be rebuilt on its next draw so the new settings show.
            mPropertiesPanel.mLayoutContent.mResetOnNextDraw = true;
        }        
    }

    /**
     * Saves changes to the table content once the font size changes.
     * @param de not used.
     */
    public void changedUpdate(DocumentEvent de) 
    {
        // Runs on every keystroke in the font size field, so partial input is parsed and saved.
        if (mTrackChanges)
        {
            // all we need to do here is save changes to our table layout content
            flush();
            // tell properties panel our sub properties has changed
            mPropertiesPanel.subPropertiesChanged();
        }
    }

    /**
     * Saves changes to the table content once the font size changes.
     * @param de not used.
     */
    public void insertUpdate(DocumentEvent de) 
    {
        if (mTrackChanges)
        {
            // all we need to do here is save changes to our table layout content
            flush();
            // tell properties panel our sub properties has changed
            mPropertiesPanel.subPropertiesChanged();
        }
    }

    /**
     * Saves changes to the table content once the font size changes.
     * @param de not used.
     */
    public void removeUpdate(DocumentEvent de) 
    {
        if (mTrackChanges)
        {
            // all we need to do here is save changes to our table layout content
            flush();
            // tell properties panel our sub properties has changed
            mPropertiesPanel.subPropertiesChanged();
        }
    }

}
