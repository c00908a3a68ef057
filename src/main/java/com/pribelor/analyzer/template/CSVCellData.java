package com.pribelor.analyzer.template;

/**
 * 
 * Facilitates rendering cell-oriented CSV data. Supports static and statistic-based
 * values.
 *
 */
public class CSVCellData
{
    /** use this as type for static elements. examples: header names */
	public static final String STATIC_TEXT_TYPE = "staticText";
	
    /** use this as type for statistic names */
	public static final String STATISTIC_NAME_TYPE = "statisticName";
	
    /** use this as type for the value of a statistic. Assumes scalar statistic */
	public static final String STATISTIC_VALUE_TYPE = "statisticValue";
	
	/** the type of this cell. Specifies what to display in the cell. Type is one of
	 *  the STATIC_TEXT_TYPE, STATISTIC_NAME_TYPE, or STATISTIC_VALUE_TYPE. */
	protected transient String mType = null;
	
	/** the value of this CSV cell. Cell value can be static text or a statistic name.
	 *  As such, value should not be a Number. */
	protected transient String mValue = null;
	
	/** Holds the statistic for this CSV cell (if it uses one) */
	protected transient BaseData mBaseData = null;
	
	/**
	 * Creates a new CSVCellData instance. The type of the cell indicates the value as
	 * stored by this instance to be either static text, a statistic's name, or 
	 * the value of a scalar statistic.
	 * 
	 * @param type the type of data this represents -- static text, a statistic name, 
	 *   	       or the value of a statistic
	 * @param value the data itself. As a string value, will be output in plain text
	 *              form
	 */
	public CSVCellData(String type, String value)
	{
		mType  = type;
		mValue = value;
	}
	
	/**
	 * Returns this cell's type, used to determine whether the value stored is a constant
	 * value (static text), a statistic's name, or a statistic's value.
	 * 
	 * @return one of the static type variables indicating whether this represents a
	 *         statistic, a statistic's value, or static data.
	 */
	public String getType()
	{
		return mType;
	}
	
	/**
	 * Returns the value associated with this cell. The value can be static text, the name
	 * of a statistic, or the value of a statistic.
	 * 
	 * @return this cell's value or null if not set.
	 */
	public String getValue()
	{
		return mValue;
	}
	
	/**
	 * Returns a boolean indicating if this data's presence is tied to a statistic.
	 * 
	 * @return true if this data's presence is tied to a statistic being present; otherwise, false.
	 */
	public boolean usesStatistic()
	{
		// A null type matches neither statistic type and yields false.
		if (STATISTIC_NAME_TYPE.equals(mType) ||
		    STATISTIC_VALUE_TYPE.equals(mType))
		{
			return true;
		}
		
		return false;
	}
	
	/**
	 * Associates a statistic with this cell. This is needed if the type
	 * of data this is has to do with a statistic.
	 * 
	 * @param bd the statistic associated with this cell's data
	 */
	public void setStatistic(BaseData bd)
	{
		mBaseData = bd;
	}
	
	/**
	 * Returns the CSV output of this cell.  
	 * 
	 * @return the output of this cell, or an empty String if there is none.
	 */
	public String getOutput()
	{
		String output = "";
		
		// Static text returns the stored value as is, which can be null. An unknown type yields
		// "".
		if (STATIC_TEXT_TYPE.equals(getType()))
		{
			output = getValue();
		}
		else if (STATISTIC_NAME_TYPE.equals(getType()))
		{
			// Statistic cells render "" until setStatistic has been given a non-null statistic.
			if (mBaseData != null)
			{
				output = mBaseData.mName;
			}
		}
		else if (STATISTIC_VALUE_TYPE.equals(getType()))
		{
			if (mBaseData != null && mBaseData.getValueObject() != null)
			{
				// Uses the raw value's toString, so the value prints with no number formatting.
				output = mBaseData.getValueObject().toString();
			}
		}
		
		return output;
	}
}
