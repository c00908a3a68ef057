/*
 * List whose label in the layout tree reads "Layers".
 */
package com.pribelor.analyzer.template;

import java.util.ArrayList;

public class LayoutLayersList extends ArrayList
{
	public String toString()
	{
		return "Layers";
	}
}
