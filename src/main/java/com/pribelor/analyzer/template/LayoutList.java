/*
 * List whose label in the layout tree reads "Contents".
 */
package com.pribelor.analyzer.template;

import java.util.ArrayList;

public class LayoutList extends ArrayList
{
	public String toString()
	{
		return "Contents";
	}
}
