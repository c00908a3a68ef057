/*
 * A selection set that reports every object as selected, whatever entries the map holds.
 */
package com.pribelor.analyzer.pdf;

public class AllDocumentItems extends SelectedDocumentItems {
    public boolean isSelected(Object obj) {
        return true;
    }

    public boolean isSelected(Object obj, String identifier) {
        return true;
    }
}
