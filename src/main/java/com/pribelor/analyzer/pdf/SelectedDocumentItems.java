/*
 * Maps report items to Boolean checked states. Section entries use DocumentSectionKey keys built
 * from an object and a section type. The count and index methods let callers walk the selected
 * documents or named result sets as if they were lists. Both follow the map's iteration order, so
 * a count and the index lookups agree only while the map is unchanged.
 */
package com.pribelor.analyzer.pdf;

import com.pribelor.analyzer.report.DocumentSectionKey;
import com.pribelor.analyzer.tree.NamedResultsContainer;
import com.pribelor.analyzer.tree.ResultDocument;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 By default, everything is selected
 */
public class SelectedDocumentItems extends HashMap {
    public static DocumentSectionKey create(Object key, String sectionType) {
        return new DocumentSectionKey(key, sectionType);
    }

    public void addItem(Object obj, boolean selected) {
        put(obj, new Boolean(selected));
    }

    /**
     * get returns null for an absent key, which is read as true. So isSelected is true on an empty
     * map, while isAnySelected is false.
     */
    public boolean isSelected(Object obj) {
        Boolean selected = (Boolean) get(obj);
        boolean bSelected = true;
        if (null != selected) {
            bSelected = selected.booleanValue();
        }
        return bSelected;
    }

    public boolean isSelected(Object obj, String sectionType) {
        return isSelected(SelectedDocumentItems.create(obj, sectionType));
    }

    /**
     * Looks only at stored values, so objects that count as selected only because they were never
     * added do not make this true.
     */
    public boolean isAnySelected() {
        for (Iterator iter = values().iterator(); iter.hasNext();) {
            Boolean bool = (Boolean) iter.next();
            if (bool.booleanValue())
                return true;
        }

        return false;
    }

    /**
     * Only keys stored in the map are counted, so an unlisted container is not counted even though
     * isSelected reports it selected.
     */
    public int getNamedResultsSelectionCount() {
        int count = 0;

        Set set = keySet();
        for (Iterator iter = set.iterator(); iter.hasNext();) {
            Object obj = iter.next();
            if (obj instanceof NamedResultsContainer) {
                if (isSelected(obj))
                    count++;
            }
        }

        return count;
    }

    /**
     * index is zero-based among the selected containers. With selected A, unselected B and
     * selected C in iteration order, index 1 returns C. An index out of range returns null.
     */
    public NamedResultsContainer getSelectedNamedResults(int index) {
        NamedResultsContainer con = null;

        Set set = keySet();
        int count = 0;
        for (Iterator iter = set.iterator(); iter.hasNext();) {
            Object obj = iter.next();
            if (obj instanceof NamedResultsContainer) {
                if (isSelected(obj)) {
                    if (count == index) {
                        con = (NamedResultsContainer) obj;
                        break;
                    } else {
                        count++;
                    }
                }
            }
        }

        return con;
    }

    public int getDocumentSelectionCount() {
        int count = 0;

        Set set = keySet();
        for (Iterator iter = set.iterator(); iter.hasNext();) {
            Object obj = iter.next();
            if (obj instanceof ResultDocument) {
                if (isSelected(obj))
                    count++;
            }
        }

        return count;
    }

    /**
     * Works the same way as getSelectedNamedResults, but over documents. Returns null when index
     * is negative or not below getDocumentSelectionCount.
     */
    public ResultDocument getSelectedDocument(int index) {
        ResultDocument doc = null;

        Set set = keySet();
        int count = 0;
        for (Iterator iter = set.iterator(); iter.hasNext();) {
            Object obj = iter.next();
            if (obj instanceof ResultDocument) {
                if (isSelected(obj)) {
                    if (count == index) {
                        doc = (ResultDocument) obj;
                        break;
                    } else {
                        count++;
                    }
                }
            }
        }

        return doc;
    }
}
