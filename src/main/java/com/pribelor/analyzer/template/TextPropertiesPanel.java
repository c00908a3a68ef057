/*
 * Swing form for editing a TextContent's size, colour, text and linked page. condition copies the
 * content's values into the fields, and every later edit in any field calls flush to write all
 * values back and then notifies the owning PropertiesPanel. A tracking flag is turned off while
 * condition fills the fields, so those programmatic changes are not written straight back.
 */
package com.pribelor.analyzer.template;

import com.jalririx.tc.ui.core.Utility;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class TextPropertiesPanel extends BasePropertiesPanel implements DocumentListener
{
    protected transient JTextField mSize = new JTextField(3);
    protected transient JTextField mText = new JTextField(20);
    protected transient JTextField mColor = new JTextField(10);
    /**
     * Starts false, so document events fired before the first condition never reach flush.
     */
    protected transient boolean mTrackDocumentChanges = false;
    protected transient PropertiesPanel mPropertiesPanel = null;
    protected transient JTextField mLinkedPage = new JTextField(20);

    public TextPropertiesPanel(PropertiesPanel propertiesPanel)
    {
        // initLayout runs before mPropertiesPanel is set. Tracking is still off at that point, so
        // no listener path uses the panel yet.
        initLayout();
        mPropertiesPanel = propertiesPanel;
    }

    /**
     * Gives this class a chance to add additional components to the
     * top panel. Subclasses should override this.
     */
    protected void setupCustomLayout( JPanel panel )
    {
        // Takes grid row 2, between the colour row (1) and the link row (3), so an override that
        // replaces it keeps that row order.
        Utility.constrainNoGrowRight(panel, new JLabel("Text"), 0, 2);
        Utility.constrainExpandBoth(panel, mText, 1, 2);

        mText.setName("TemplateEditorSingleLineTextField");
    }

    protected void initLayout()
    {
        JPanel topPanel = new JPanel(new GridBagLayout());
        Utility.constrainNoGrowRight(topPanel, new JLabel("Size"), 0, 0);
        Utility.constrainExpandHoriz(topPanel, mSize, 1, 0);
        Utility.constrainNoGrowRight(topPanel, new JLabel("Color"), 0, 1);
        Utility.constrainExpandHoriz(topPanel, mColor, 1, 1);

        // The custom rows are added between the fixed colour and link rows.
        setupCustomLayout( topPanel );

        Utility.constrainNoGrowRight(topPanel, new JLabel("Link"), 0, 3);
        Utility.constrainExpandHoriz(topPanel, mLinkedPage, 1, 3);

        setLayout(new BorderLayout());
        add(topPanel, BorderLayout.NORTH);

        // All four fields share this listener, so an edit in any of them flushes every value.
        mText.getDocument().addDocumentListener(this);
        mSize.getDocument().addDocumentListener(this);
        mColor.getDocument().addDocumentListener(this);
        mLinkedPage.getDocument().addDocumentListener(this);
    }

    @Override
    public String getType()
    {
        return PropertiesPanel.CONTENT_TYPES[PropertiesPanel.TEXT_CONTENT];
    }

    @Override
    protected void condition()
    {
        // Does nothing unless the current content is a TextContent.
        if(getLayoutContent() instanceof TextContent)
        {
            TextContent content = (TextContent)getLayoutContent();
            // Tracking is off during the setText calls, which would otherwise each fire a flush
            // while the fields are only partly filled.
            mTrackDocumentChanges = false;
            mSize.setText(Integer.toString(content.mSize));
            mText.setText(content.mText);
            mColor.setText(content.getColor());
	        mLinkedPage.setText(content.mLinkedPage);
            mTrackDocumentChanges = true;
        }
    }

    @Override
    protected void flush()
    {
        if(getLayoutContent() instanceof TextContent)
        {
            TextContent content = (TextContent)getLayoutContent();
            // The size is parsed by the PropertiesPanel rather than with Integer.parseInt.
            content.mSize = mPropertiesPanel.parseDimensionalText(mSize.getText());
            content.mText = mText.getText();
            content.setColor(mColor.getText());
	        content.setLinkedPage(mLinkedPage.getText());
            // Flags the properties panel's current layout content to be reset when it is next
            // drawn.
            mPropertiesPanel.mLayoutContent.mResetOnNextDraw = true;
        }
    }

    public void changedUpdate(DocumentEvent e)
    {
        // Insert, remove and attribute changes all take the same path: flush, then tell the parent
        // panel that sub-properties changed.
        if(mTrackDocumentChanges)
        {
            flush();
            mPropertiesPanel.subPropertiesChanged();
        }
    }

    public void insertUpdate(DocumentEvent e)
    {
        if(mTrackDocumentChanges)
        {
            flush();
            mPropertiesPanel.subPropertiesChanged();
        }
    }

    public void removeUpdate(DocumentEvent e)
    {
        if(mTrackDocumentChanges)
        {
            flush();
            mPropertiesPanel.subPropertiesChanged();
        }
    }
}
