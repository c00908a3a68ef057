// Stand-in for the test center client API's class description of an object
// (com.jalririx.tc.core.proxy.ClassMetaData): the class name and the default of each property.
package com.jalririx.tc.core.proxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ClassMetaData {
	/** Properties whose value is a list; callers fill these lists in place. */
	private static final List<String> LIST_PROPERTIES = Arrays.asList("ResultData", "SelectProperties",
			"WhereConditions", "GroupByProperties", "SortBy", "FromObjects", "DependedEotProperties",
			"ResultProviders", "SaveAtEotProperties", "PropertyNameList", "PropertyDisplayNameList",
			"RelativesList", "SrcList", "ReturnList", "AvailableGroups", "AvailableSortBy", "AvailableWhere");
	private static final List<String> BOOLEAN_PROPERTIES = Arrays.asList("IsDummy", "IsGrouped",
			"ExecuteSynchronous");
	private static final List<String> STRING_PROPERTIES = Arrays.asList("Name", "EffectivePropName",
			"PropertyName", "PropertyDisplayName", "PropertyGroup", "EotTblName", "EotPropertyEquation",
			"ColumnPropertyId", "ColumnCaption", "RecommendedLimit", "DatabaseFileName",
			"DatabaseConnectionString", "PropertyUnitType", "PropertyType");

	private final String type;

	ClassMetaData(String type) {
		this.type = type;
	}

	/** The short class name: "Port" for "base.core.Port". */
	public String getName() {
		return type.substring(type.lastIndexOf('.') + 1);
	}

	String getType() {
		return type;
	}

	/** A fresh default for the property, or null for a property the class does not know. */
	Object defaultValue(String prop) {
		if (LIST_PROPERTIES.contains(prop)) {
			return new ArrayList<Object>();
		} else if (BOOLEAN_PROPERTIES.contains(prop)) {
			return Boolean.FALSE;
		} else if ("LimitSize".equals(prop)) {
			return Long.valueOf(0);
		} else if ("PropertyUnitType".equals(prop)) {
			return "None";
		} else if ("State".equals(prop)) {
			return "INIT";
		} else if (STRING_PROPERTIES.contains(prop)) {
			return "";
		}
		return null;
	}
}
