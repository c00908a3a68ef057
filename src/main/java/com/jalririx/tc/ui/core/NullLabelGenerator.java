package com.jalririx.tc.ui.core;

import org.jfree.chart.labels.CategoryItemLabelGenerator;
import org.jfree.data.category.CategoryDataset;

/**
 * A label generator that doesn't produce any results.
 */
public class NullLabelGenerator implements CategoryItemLabelGenerator {
    /**
     * Returns the row label.
     *
     * @param dataset the dataset (<code>null</code> not permitted).
     * @param row     the row index (zero-based).
     * @return The label.
     */
    public String generateRowLabel(CategoryDataset dataset, int row) {
        // Every label is the empty string; the dataset and indices are never read.
        return "";
    }

    /**
     * Returns the column label.
     *
     * @param dataset the dataset (<code>null</code> not permitted).
     * @param column  the column index (zero-based).
     * @return The label.
     */
    public String generateColumnLabel(CategoryDataset dataset, int column) {
        // The dataset and column index are ignored, so an out-of-range index still returns "".
        return "";
    }

    /**
     * Generates a label for the specified item.
     *
     * @param dataset the dataset (<code>null</code> not permitted).
     * @param row     the row (series) index (zero-based).
     * @param column  the column (category) index (zero-based).
     * @return The label.
     */
    public String generateLabel(CategoryDataset dataset, int row, int column) {
        // The row and column are not checked, and the result is always "".
        return "";
    }
}
