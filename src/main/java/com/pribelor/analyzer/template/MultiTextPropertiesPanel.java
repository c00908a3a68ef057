/*
 * Extends the text properties panel with a scrollable multi-line text area that shows and edits
 * the text of a MultiTextContent. condition() fills the area from the content and flush() writes
 * it back, and both touch the area only when the current content is a MultiTextContent.
 */
package com.pribelor.analyzer.template;

import com.jalririx.tc.ui.core.Utility;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentListener;

public class MultiTextPropertiesPanel extends TextPropertiesPanel implements DocumentListener {

    protected transient JTextArea txaMultiText;

    public MultiTextPropertiesPanel(PropertiesPanel parent) {
        super(parent);
    }

    @Override
    protected void setupCustomLayout(JPanel panel) {
        txaMultiText = new JTextArea(5, 10);
        Utility.constrainNoGrowRight(panel, new JLabel("Multiple Line Text"), 0, 2);
        Utility.constrainExpandBoth(panel, new JScrollPane(txaMultiText, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED), 1, 2);
        // The panel listens to the area's document itself, so its inherited DocumentListener
        // methods receive every edit.
        txaMultiText.getDocument().addDocumentListener(this);
    }

    public String getType() {
        return PropertiesPanel.CONTENT_TYPES[PropertiesPanel.MULTITEXT_CONTENT];
    }

    @Override
    protected void condition() {
        super.condition();
        if (getLayoutContent() instanceof MultiTextContent) {
            MultiTextContent tc = (MultiTextContent) getLayoutContent();
            // The inherited tracking flag is cleared around setText, so loading the stored text is
            // not tracked as an edit.
            mTrackDocumentChanges = false;
            txaMultiText.setText(tc.mText);
            mTrackDocumentChanges = true;
        }
    }

    @Override
    protected void flush() {
        // Other content types skip the inherited flush as well, not only the text area.
        if (getLayoutContent() instanceof MultiTextContent) {
            super.flush();
            MultiTextContent tc = (MultiTextContent) getLayoutContent();
            tc.mText = txaMultiText.getText();
            mPropertiesPanel.mLayoutContent.mResetOnNextDraw = true;
        }
    }
}
