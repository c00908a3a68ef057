package com.pribelor.analyzer.template;

import java.util.ArrayList;
import java.util.List;

/**
 * A CSV row made of cells, each holding static text or a statistic name or value.
 * 
 *
 */
public class CSVRowWithCells extends CSVRowData
{
	/** the list of cells to be rendered for this row. Cells can represent static text or 
	 *  statistic values or names. Used to drive what may possibly be header rows of a CSV file. */
	protected transient List mCells = new ArrayList();
	
	/**
	 * Creates a new instance of the CSVRowWithCells class
	 */
	public CSVRowWithCells(){super();}
	
	/**
	 * Returns this row's list of CSVCellData instances.
	 * 
	 * @return a List of CSVCellData instances.
	 */
	public List getCells()
	{
		// Returns the live list, so changes made by the caller alter what this row renders.
		return mCells;
	}
	
	/**
	 * Adds a cell to this row's list of cells. As such, cell can contain static
	 * text or a statistic name or value.
	 * 
	 * @param type the type of data this represents -- static text, a statistic name,
	 *   	       or the value of a statistic
	 * @param value  the data itself. As a string value, will be output in plain text
	 *   	         form
	 * 
	 * @return a reference to the CSVCellData object that was added to the list of cells
	 */
	public CSVCellData addCell(String type, String value)
	{
		// Cells render in the order added. Statistic-typed cells need setStatistic called on the
		// returned cell.
		CSVCellData cellData = new CSVCellData(type, value);
		
		mCells.add(cellData);
		
		return cellData;
	}
}
