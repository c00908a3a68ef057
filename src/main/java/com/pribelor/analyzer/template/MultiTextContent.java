package com.pribelor.analyzer.template;

public class MultiTextContent extends TextContent {
    public MultiTextContent() {
    }

    public MultiTextContent(String name) {
        super(name);
    }
    @Override
    public String getType() {
        // Must equal CONTENT_TYPES[MULTITEXT_CONTENT] so that this content maps to the same type as in
        // LayoutPanel's add dialog.
        return PropertiesPanel.CONTENT_TYPES[PropertiesPanel.MULTITEXT_CONTENT];
    }
}
