/*
 * Receives DocumentList notifications when result documents are added or removed.
 */
package com.pribelor.analyzer.tree;

public interface DocumentListListener {
    public void documentAdded(ResultDocument document);
    public void documentRemoved(ResultDocument document);
}
