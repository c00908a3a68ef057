/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.pribelor.analyzer.panels.graphs;

public class ResultsSummaryGraphType
{
}
