/*
 * Stores NameValuePairData entries in insertion order in a private list and looks them up by whole
 * name, ignoring case, or by partial name, as a case-sensitive substring. Every lookup walks the
 * list from the start and returns the first match, so among duplicate names the earliest pair
 * wins. The numeric getters parse a found value as a Long first, then as a Double, and map
 * Infinity text to a large Long; an absent or unparseable value gives null.
 */
package com.pribelor.analyzer.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class NameValuePairsList extends DefaultDataType implements Serializable {

	private final static String DATATYPE = "NameValuePairsList";

	//
	// member vars
	//

	private ArrayList mList = new ArrayList();


	//
	// public methods
	//

	public String getType() {

		return DATATYPE;
	}


	public String toString() {
		return DATATYPE;
	}


	/**
	 * A null name matches nothing, because equalsIgnoreCase returns false for null.
	 */
	public NameValuePairData getPairWithName(String name) {
		if (iterator() != null) {
			for (Iterator iter = iterator(); iter.hasNext(); ) {
				NameValuePairData pair = (NameValuePairData)iter.next();
				if (pair.hasName(name)) {
					return pair;
				}
			}
		}
		return null;
	}


	public String getValueForName(String name) {
		String value = null;
		NameValuePairData pair = getPairWithName(name);
		if (pair != null) {
			value = pair.getValue();
		}

		return value;
	}


	/**
	 * Returns the first value whose name contains the fragment, so a short fragment can match an
	 * earlier, unrelated entry.
	 */
	public String getValueForPartialName(String partialName) {
		if (iterator() != null) {
			for (Iterator iter = iterator(); iter.hasNext(); ) {
				NameValuePairData pair = (NameValuePairData)iter.next();
				if (pair.hasPartialName(partialName)) {
					return pair.getValue();
				}
			}
		}
		return null;
	}


	public String getCompleteNameForPartialName(String partialName) {
		if (iterator() != null) {
			for (Iterator iter = iterator(); iter.hasNext(); ) {
				NameValuePairData pair = (NameValuePairData)iter.next();
				if (pair.hasPartialName(partialName)) {
					return pair.getName();
				}
			}
		}

		return null;
	}


	/**
	 * "42" gives Long 42 and "4.2" gives Double 4.2; "Infinity" in exact case parses as Double
	 * positive infinity, so only other casings such as "INFINITY" reach the Long.MAX_VALUE branch.
	 */
	public Number getNumberValueForName(String name) {
		String value = getValueForName(name);
		Number num = null;
		if (value != null) {
			try {
				num = new Long(value);
			} catch (NumberFormatException e) {
				try {
						num = new Double(value);
				} catch (NumberFormatException f) {
					if (value.equalsIgnoreCase("Infinity")) {
						num = new Long(Long.MAX_VALUE);
					}
				}
			}
		}

		return num;
	}


	public Number getNumberValueForPartialName(String partialName) {
		String value = getValueForPartialName(partialName);
		Number num = null;
		if (value != null) {
			// Checked before parsing, so any casing of Infinity yields Long.MAX_VALUE - 1 here,
			// unlike getNumberValueForName.
			if (value.equalsIgnoreCase("Infinity")) {
				return new Long(Long.MAX_VALUE - 1L);
			}

			try {
				num = new Long(value);
			} catch (NumberFormatException e) {
				try {
					num = new Double(value);
				} catch (NumberFormatException f) {
				}
			}
		}

		return num;
	}


	/**
	 * Returns true when every nonempty value parses as a float equal to zero; an empty list, or
	 * one with only empty values, also gives true, and any nonnumeric value gives false.
	 */
	public boolean areAllValuesZero() {
		boolean allZero = true;
		if (iterator() != null) {
			for (Iterator iter = iterator(); iter.hasNext(); ) {
				NameValuePairData pair = (NameValuePairData)iter.next();
				// empty values are skipped
				if (pair.getValue().length() > 0) {
					try {
						float value = Float.parseFloat(pair.getValue());
						if (value != 0.0) {
							allZero = false;
							return allZero;
						}
					} catch (Exception ex) {
						// Cannot parse non-zero string
						allZero = false;
						break;
					}
				}
			}
		}

		return allZero;
	}


	// NB: not !!! overrides ArrayList
	public boolean addPair(Object pair) {
		// Accepts any object, but every lookup casts entries to NameValuePairData, so a non-pair
		// entry makes lookups throw ClassCastException.
		return mList.add(pair);
	}


	// replace pair of same name
	// NB: not !!! overrides ArrayList (replace uses index)
	public boolean replacePair(NameValuePairData pair) {

		// find and remove current if present;
		NameValuePairData currentPair = getPairWithName(pair.getName());
		if (currentPair != null) {

			// Only the first pair with a matching name is removed; the new pair is appended at the
			// end, so its index may differ from the old one.
			mList.remove(currentPair);
		}

		return addPair(pair);
	}


	public NameValuePairData getPairAt(int index) {
		return (NameValuePairData)mList.get(index);
	}


	public int getPairIndex(NameValuePairData pair) {
		return mList.indexOf(pair);
	}


	public Iterator iterator() {
		return mList.iterator();
	}


	public int size() {
		return mList.size();
	}


	// useful for testing
	public void dump() {
		if (iterator() != null) {
			for (Iterator iter = iterator(); iter.hasNext(); ) {
				NameValuePairData pair = (NameValuePairData)iter.next();
				System.out.println("Dumping Name: " + pair.getName() +
				                   "   Value: " + pair.getValue());
			}
		}
	}

}
