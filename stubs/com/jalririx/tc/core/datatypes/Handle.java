// Stand-in for the test center client API's object handle (com.jalririx.tc.core.datatypes.Handle):
// a number naming one object of the session, equal by value.
package com.jalririx.tc.core.datatypes;

public class Handle {
	private final long value;

	public Handle(long value) {
		this.value = value;
	}

	public long getValue() {
		return value;
	}

	@Override
	public boolean equals(Object o) {
		return (o instanceof Handle) && ((Handle) o).value == value;
	}

	@Override
	public int hashCode() {
		return (int) (value ^ (value >>> 32));
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
