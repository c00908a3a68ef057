// Stand-in for the test center's SWIG/JNI wrapper type StringVector (a std::vector<std::string>),
// kept in Java memory.
package com.jalririx.tc.ui.sJava;

import java.util.ArrayList;
import java.util.List;

public class StringVector {
	private final List<String> items = new ArrayList<String>();

	public StringVector() {
	}

	public void add(String value) {
		items.add(value);
	}

	public long size() {
		return items.size();
	}

	public String get(int i) {
		return items.get(i);
	}
}
