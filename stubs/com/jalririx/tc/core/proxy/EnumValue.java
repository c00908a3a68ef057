// Stand-in for the test center client API's enumeration value of a property
// (com.jalririx.tc.core.proxy.EnumValue).
package com.jalririx.tc.core.proxy;

public class EnumValue {
	private final String itemName;

	public EnumValue(String itemName) {
		this.itemName = itemName;
	}

	public String getItemName() {
		return itemName;
	}

	/** The in-memory session has no separate display texts: an item shows as its name. */
	public String getDisplayName() {
		return itemName;
	}
}
