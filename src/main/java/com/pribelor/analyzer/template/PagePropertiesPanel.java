/*
 * Swing editor for one NamedLayout's width and height and, when the layout is a NamedLayoutPage,
 * its display flag, iterate settings, grid size, page size and orientation. condition loads values
 * into the controls with both tracking flags off, so the listener callbacks that setText and
 * setSelectedIndex fire are ignored. After that, edits reach the model through flush: text edits
 * flush directly, a page-size choice fills in preset dimensions first, and an orientation choice
 * swaps width and height. The display checkbox writes its flag straight to the page without
 * checking the flags.
 */
package com.pribelor.analyzer.template;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class PagePropertiesPanel
    extends JPanel
    implements DocumentListener, ActionListener, ItemListener
{

    protected transient JComboBox mPageSize = new JComboBox(NamedLayoutPage.PAGE_TYPES);
    protected transient JComboBox mOrientation = new JComboBox(NamedLayoutPage.ORIENTATION_TYPES);
    protected transient JTextField mWidth = new JTextField(4);
    protected transient JTextField mHeight = new JTextField(4);
    /**
     * Off until the end of condition, so text set by conditionDimensions and condition does not
     * write half-loaded values back to the model.
     */
    protected transient boolean mTrackDocumentChanges = false;
    /**
     * Same guard as mTrackDocumentChanges, for the page size and orientation combo boxes in
     * actionPerformed.
     */
    protected transient boolean trackComboBoxChanges = false;
    /**
     * Null until condition is called; every flush path checks it, so edits before then are
     * dropped.
     */
    protected transient NamedLayout mNamedLayout = null;
    protected transient LayoutPanel mLayoutPanel = null;
    protected transient JCheckBox mDisplayCB = new JCheckBox("", true);
    protected transient JCheckBox mIterateCheckBox = new JCheckBox();
    protected transient JComboBox mIterateType = new JComboBox(NamedLayoutPage.ITERATE_TYPES);
    protected transient JTextField mGridRows = new JTextField(4);
    protected transient JTextField mGridColumns = new JTextField(4);

    public
        PagePropertiesPanel(TemplateData inVal1, LayoutPanel inTemplatePanel)
    {
        super(new BorderLayout());
        mLayoutPanel = inTemplatePanel;
        initLayout();
    }

    protected void
        initLayout()
    {
        JPanel mSouthPanel = null;
        // Nine label/control rows in two columns; adding a row means raising the row count or
        // GridLayout will add a column.
        mSouthPanel = new JPanel(new GridLayout(9, 2));
        mSouthPanel.setBorder(BorderFactory.createTitledBorder("Dimensions"));
        mSouthPanel.add(new JLabel("Display"));
        mSouthPanel.add(mDisplayCB);
        mSouthPanel.add(new JLabel("Page Size"));
        mSouthPanel.add(mPageSize);
        mSouthPanel.add(new JLabel("Orientation"));
        mSouthPanel.add(mOrientation);
        mSouthPanel.add(new JLabel("Width"));
        mSouthPanel.add(mWidth);
        mSouthPanel.add(new JLabel("Height"));
        mSouthPanel.add(mHeight);
        // Only these combo boxes get action listeners; the iterate checkbox and iterate type have
        // none, so their values reach the page only on the next flush caused by another control.
        mPageSize.addActionListener(this);
        mOrientation.addActionListener(this);
        mDisplayCB.addItemListener(this);
        mSouthPanel.add(new JLabel("Iterate"));
        mSouthPanel.add(mIterateCheckBox);
        mSouthPanel.add(new JLabel("Iterate Type"));
        mSouthPanel.add(mIterateType);
        mSouthPanel.add(new JLabel("Grid Rows"));
        mSouthPanel.add(mGridRows);
        mSouthPanel.add(new JLabel("Grid Columns"));
        mSouthPanel.add(mGridColumns);
        mGridRows.getDocument().addDocumentListener(this);
        mGridColumns.getDocument().addDocumentListener(this);

        add(mSouthPanel, BorderLayout.NORTH);
        mWidth.getDocument().addDocumentListener(this);
        mHeight.getDocument().addDocumentListener(this);

    }

    public void
        condition(NamedLayout inVal1)
    {
        mTrackDocumentChanges = false;
        trackComboBoxChanges = false;
        mNamedLayout = inVal1;
        // Dimensions are loaded for any NamedLayout; the remaining fields exist only on
        // NamedLayoutPage.
        conditionDimensions();
        if (mNamedLayout instanceof NamedLayoutPage)
        {
            NamedLayoutPage tmpNamedLayoutPage = (NamedLayoutPage) mNamedLayout;
            mIterateCheckBox.setSelected(tmpNamedLayoutPage.mIterate);
            mIterateType.setSelectedIndex(tmpNamedLayoutPage.mIterateType);
            mGridRows.setText(Integer.toString(tmpNamedLayoutPage.mGridRows));
            mGridColumns.setText(Integer.toString(tmpNamedLayoutPage.mGridColumns));
            // This fires actionPerformed, but trackComboBoxChanges is still false, so no preset
            // size overwrites the width and height just loaded.
            mPageSize.setSelectedIndex(tmpNamedLayoutPage.pageType);
            mOrientation.setSelectedIndex(tmpNamedLayoutPage.orientationType);
            // itemStateChanged still runs here because it ignores the flags, but it only writes
            // back the page's own value.
            mDisplayCB.setSelected(tmpNamedLayoutPage.mDisplayed);
        }
        mTrackDocumentChanges = true;
        trackComboBoxChanges = true;

    }

    public void
        conditionDimensions()
    {
        if (mNamedLayout != null)
        {
            mWidth.setText(Integer.toString(mNamedLayout.mWidth));
            mHeight.setText(Integer.toString(mNamedLayout.mHeight));
        }
    }

    public void
        flushDimensions()
    {
        if (mNamedLayout != null)
        {
            // Each call to setText fires a remove and then an insert event, so flush can run while
            // a field is briefly empty; that text parses to 0 until the insert arrives.
            mNamedLayout.mWidth = parseDimensionalText(mWidth.getText());
            mNamedLayout.mHeight = parseDimensionalText(mHeight.getText());
            // Repaints the view so the new page size shows at once; mLayoutPanel must be non-null
            // by now.
            mLayoutPanel.mViewPanel.repaint();
        }
    }

    public int
        parseDimensionalText(String inVal1)
    {
        try
        {
            // Any text that is not a plain integer, such as "", "12.5" or "abc", gives 0 instead
            // of an exception.
            return Integer.parseInt(inVal1);
        }
        catch ( Exception ex)
        {
            return 0;
        }
    }

    public void
        flush()
    {
        if (mNamedLayout != null)
        {
            // Dimensions are flushed first; the page-specific fields below are written from the
            // controls' current state.
            flushDimensions();
        }

        if (mNamedLayout instanceof NamedLayoutPage)
        {
            NamedLayoutPage tmpNamedLayoutPage = (NamedLayoutPage) mNamedLayout;
            tmpNamedLayoutPage.mDisplayed = mDisplayCB.isSelected();
            tmpNamedLayoutPage.mIterate = mIterateCheckBox.isSelected();
            // The page receives display strings rather than indexes; the setters do the
            // conversion.
            tmpNamedLayoutPage.setIterateType((String) mIterateType.getSelectedItem());
            tmpNamedLayoutPage.setGridRowsString(mGridRows.getText());
            tmpNamedLayoutPage.setGridColumnsString(mGridColumns.getText());
            tmpNamedLayoutPage.setPageSize((String) mPageSize.getSelectedItem());
            tmpNamedLayoutPage.setPageOrientation((String) mOrientation.getSelectedItem());
        }
    }

    public void
        updatePageWidthHeight(int inVal1)
    {

        // Index 2 gives 595 by 842; an index outside 1–3 gives 0 for both.
        int tmpWidth = getPageWidth(inVal1);
        int tmpheight = getPageHeight(inVal1);
        // These setText calls fire document events, so flush already runs once per change; the
        // final flush makes sure the finished pair is saved.
        mWidth.setText(new Integer(tmpWidth).toString());
        mHeight.setText(new Integer(tmpheight).toString());
        //explicit flush to save the page size info
        flush();
    }


    public void
        rotatePage()
    {
        String tmpWidthString = mWidth.getText();
        String tmpHeightString = mHeight.getText();
        // Swaps the two texts whatever orientation was chosen, so 612 by 792 becomes 792 by 612.
        // Choosing the same orientation again therefore swaps back.
        mHeight.setText(tmpWidthString);
        mWidth.setText(tmpHeightString);
        //explicit flush to save the orientation info
        flush();
    }


    public int
        getPageWidth(int inVal1)
    {
        int pageWidth = 0;

        // Index 0 has no case and falls through to 0; actionPerformed never passes it because
        // index 0 keeps the typed dimensions.
        switch (inVal1)
        {
            case 1:
                pageWidth = 612;//8.5*72;
                break;
            case 2:
                pageWidth = 595;//A4
                break;
            case 3:
                pageWidth = 612;//8.5*72;
                break;
        }

        return pageWidth;
    }

    public int
        getPageHeight(int inVal1)
    {
        int pageHeight = 0;
        switch (inVal1)
        {
            case 1:
                pageHeight = 792;//11*72
                break;
            case 2:
                pageHeight = 842;//A4
                break;
            case 3:
                pageHeight = 1008;//14*72
                break;
        }

        return pageHeight;
    }

    private void
        setDisplayedForPage(boolean inVal1)
    {
        if (mNamedLayout instanceof NamedLayoutPage)
        {
            ( (NamedLayoutPage) mNamedLayout).mDisplayed = inVal1;
        }
    }


    /* -----------------------------------------------------------
         put this class in the listen list of the text field and
         implement the document listener interface as below
       ----------------------------------------------------------- */

    public void
        changedUpdate(DocumentEvent inVal1)
    {
        if (mTrackDocumentChanges == true)
        {
            flush();
        }
    }

    public void
        insertUpdate(DocumentEvent inVal1)
    {
        if (mTrackDocumentChanges == true)
        {
            flush();
        }
    }

    public void
        removeUpdate(DocumentEvent inVal1)
    {
        if (mTrackDocumentChanges == true)
        {
            flush();
        }
    }

    public void
        itemStateChanged(ItemEvent inVal1)
    {

        // The cast holds because mDisplayCB is the only component registered for item events.
        JCheckBox tmpCB = (JCheckBox) inVal1.getItemSelectable();
        if (tmpCB == mDisplayCB)
        {
            if (inVal1.getStateChange() == ItemEvent.DESELECTED)
            {
                setDisplayedForPage(false);
            }
            else
            if (inVal1.getStateChange() == ItemEvent.SELECTED)
            {
                setDisplayedForPage(true);
            }
        }
    }

    public void
        actionPerformed(ActionEvent inVal1)
    {

        Object tmpObject = inVal1.getSource();
        int selectedIndex;
        if (trackComboBoxChanges == true)
        {
            if ( (JComboBox) tmpObject == mPageSize)
            {
                selectedIndex = ( (JComboBox) inVal1.getSource()).getSelectedIndex();
                // Index 0 keeps whatever width and height are typed and only saves the selection;
                // any other index loads that preset's dimensions.
                if (selectedIndex != 0)
                {
                    updatePageWidthHeight(selectedIndex);
                }
                else
                {
                    flush();
                }
            }
            else
            if ( (JComboBox) tmpObject == mOrientation)
            {
                rotatePage();
            }
        }
    }
}
