package com.pribelor.analyzer.panels.controls;

/**
 * Holder for a label, a checked flag and an arbitrary data object. toString returns the label,
 * which is the text the list renderer displays.
 */
public class CheckBoxListItem
{
	String mLabel = null;
	boolean mChecked = false;
	Object mData = null;

	/**
	 * Constructor which takes the items label and data
	 *
	 * @param label String
	 * @param obj Object
	 */
	public CheckBoxListItem(String label, Object obj)
	{
		mLabel = label;
		mData = obj;
	}

	/**
	 * Returns the label
	 * @return String
	 */
	public String toString()
	{
		return mLabel;
	}

	/**
	 * Returns whether or not the item is checked
	 * @return boolean
	 */
	public boolean getSelected()
	{
		return mChecked;
	}

	/**
	 * Sets the item checked/unchecked
	 * @param val boolean
	 */
	public void setSelected(boolean val)
	{
		mChecked = val;
	}

	/**
	 * Returns the associated data
	 * @return Object
	 */
	public Object getData()
	{
		return mData;
	}

}	// end of CheckBoxListItem class
