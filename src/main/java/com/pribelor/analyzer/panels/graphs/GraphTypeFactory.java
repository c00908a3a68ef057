/*
 * Lets a factory append the graphs it offers for a DataType or a Container to a list shared with
 * other factories.
 */
package com.pribelor.analyzer.panels.graphs;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.tree.Container;

import java.util.ArrayList;

public interface GraphTypeFactory
{

	public void addGraphers( DataType data, ArrayList possibles );

	public void addGraphers( Container container, ArrayList possibles );

}
