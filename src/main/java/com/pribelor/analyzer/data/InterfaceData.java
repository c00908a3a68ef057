/*
 * Represents one interface as a name-value list that also serves as a tree container. Added
 * children go into a private list, and DataType children are also bound to this interface's
 * document and passed to addGraphersForData.
 */
package com.pribelor.analyzer.data;

import com.pribelor.analyzer.tree.ContainerInterface;

import java.io.Serializable;
import java.util.ArrayList;

public class InterfaceData extends NameValuePairsList
		implements ContainerInterface, Serializable
{
	public static final String DATATYPE = "Interface";
	public static final String DESCRIPTION = "Description";
	public static final String PHYSICAL_IF = "Physical i/f";
	public static final String ROUTED = "Routed";

	private ArrayList mSubnets = new ArrayList();


	public String getType()
	{
		return DATATYPE;
	}


	/**
	 * Takes the value of the first pair as the name, so the list must not be empty.
	 */
	public String getInterfaceName()
	{
		return getPairAt(0).getValue();
	}


	/**
	 * Missing or empty values give -1, and non-numeric text throws NumberFormatException.
	 */
	public int getPhysicalInterfaceNumber()
	{
		String valueString = getValueForName(PHYSICAL_IF);
		if (valueString != null && valueString.length() > 0)
			return Integer.parseInt(valueString);
		else
			return -1;
	}


	/**
	 * A Routed value of 1 means router and 0 means switch; any other value, or none at all, makes
	 * both isRouter and isSwitch false.
	 */
	public boolean isRouter()
	{
		Number routedNumber = getNumberValueForName(ROUTED);
		if (routedNumber != null && routedNumber.intValue() == 1)
			return true;
		return false;
	}


	public boolean isSwitch()
	{
		Number routedNumber = getNumberValueForName(ROUTED);
		if (routedNumber != null && routedNumber.intValue() == 0)
			return true;
		return false;
	}


	public String toString()
	{
		return getInterfaceName();
	}


	/**
	 * The document must be set before a DataType child is added, or the addGraphersForData call
	 * throws NullPointerException.
	 */
	public void addChild(Object childObject)
	{
		mSubnets .add(childObject);
		if (childObject instanceof DataType)
		{
			DataType data = (DataType) childObject;
			data.setDocument(getDocument());
			getDocument().addGraphersForData(data);
		}
	}


	public Object getChildAt(int index)
	{
		return mSubnets.get(index);
	}


	public int getChildCount()
	{
		return mSubnets.size();
	}


	public boolean isLeaf()
	{
		return (getChildCount() == 0);
	}


	public int indexOfChild(Object child)
	{
		return mSubnets.indexOf(child);
	}

}
