/*
 * Represents one subnet as a name/value list whose first pair holds its name, and serves as a tree
 * container whose children stay in insertion order in mUserProfiles.
 */
package com.pribelor.analyzer.data;

import com.pribelor.analyzer.tree.ContainerInterface;

import java.io.Serializable;
import java.util.ArrayList;

public class SubnetData extends NameValuePairsList implements ContainerInterface, Serializable
{
	public static final String DATATYPE = "Subnet";

	public static final String RANGE = "Range";
	public static final String DESCRIPTION = "Description";

	public static final boolean SHOW_USER_PROFILES_AS_CHILDREN = true;

	private InterfaceData mInterface = null;

	private ArrayList mUserProfiles = new ArrayList();

	public String getType()
	{
		return DATATYPE;
	}

	public String getSubnetName()
	{
		return getPairAt(0).getValue();
	}

	public void setInterface(InterfaceData data)
	{
		mInterface = data;
	}

	public InterfaceData getInterface()
	{
		return mInterface;
	}

	public String toString()
	{
		return getSubnetName();
	}

	// ContainerInterface methods

	public void addChild(Object child)
	{
		mUserProfiles.add(child);

		// Every child is stored, but only DataType children are bound to this subnet's document
		// and get graphers added, so getDocument() must be set before such a child arrives.
		if((SHOW_USER_PROFILES_AS_CHILDREN) && (child instanceof DataType))
		{
			((DataType)child).setDocument(getDocument());
			getDocument().addGraphersForData((DataType)child);
		}
	}

	public Object getChildAt(int index)
	{
		return mUserProfiles.get(index);
	}

	public int getChildCount()
	{
		return mUserProfiles.size();
	}

	public boolean isLeaf()
	{
		return (getChildCount() == 0);
	}

	public int indexOfChild(Object data)
	{
		return mUserProfiles.indexOf(data);
	}

}
