/*
 * Single-method callback interface whose implementers supply handleInvalidation, with no arguments
 * or result.
 */
package com.pribelor.analyzer.sqlite;

public interface InvalidateListener
{
    public void handleInvalidation();
}
