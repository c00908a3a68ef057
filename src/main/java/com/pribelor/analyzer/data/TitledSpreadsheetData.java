package com.pribelor.analyzer.data;

import java.io.Serializable;

/**
 * A SpreadsheetData with a title: the table's title line, which is also its type, so
 * getDataWithType finds it by that name and the tree shows it by that title.
 */
public class TitledSpreadsheetData extends SpreadsheetData implements Serializable
{
	/** the title of the table */

	private String mTitle = null;

	public TitledSpreadsheetData()
	{
		super();
	}

	public TitledSpreadsheetData(int initialRowCapacity)
	{
		super(initialRowCapacity);
	}

	public void setTitle(String inTitle)
	{
		mTitle = inTitle;
	}

	public String getTitle()
	{
		return mTitle;
	}

	public String getType()
	{
		return mTitle;
	}

	public String toString()
	{
		return mTitle;
	}
}
