/*
 * Holds one name and value string, set only by the constructor; whole-name matching ignores case,
 * while partial matching is a case-sensitive substring test.
 */
package com.pribelor.analyzer.data;

import java.io.Serializable;

public class NameValuePairData implements Serializable {

	//
	// member vars
	//

	private String mName = null;
	private String mValue = null;


	//
	// public methods
	//

	public NameValuePairData(String name, String value) {
		mName = name;
		mValue = value;
	}


	public String getName() {
		return mName;
	}


	public boolean hasName(String name) {
		if (mName.equalsIgnoreCase(name)) {
			return true;
		} else {
			return false;
		}
	}


	public boolean hasPartialName(String partialName) {
		// For example, the partial name "Proto" matches "Protocol", but "proto" does not.
		if (mName.indexOf(partialName) != -1) {
			return true;
		} else {
			return false;
		}
	}


	public String getValue() {
		return mValue;
	}

}
