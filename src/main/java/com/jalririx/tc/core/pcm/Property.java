/*
 * Contract for one typed value slot held by a PropertyContainer: values are read and written as
 * strings, byte arrays, ints, longs or booleans, many calls taking a radix, and each property
 * links to its parent container and a PropertyInfo descriptor.
 */
package com.jalririx.tc.core.pcm;

public interface Property {

	boolean isWritable();
	/**
	 * Redeclared here because Object.clone is protected, so callers can copy a property through
	 * the interface.
	 */
	Object clone();
	boolean isSynchronized();
	boolean setSynchronized();
	void setWriteFlag(boolean newFlag);
	PropertyInfo getPropertyInfo();

	String getValue(int radix);
	String getValue();
	void getValueByteArray(byte[] uc, int index);
	byte[] getValueByteArray(int radix);
	byte[] getValueByteArray();
	/**
	 * The CheckId setters take an index next to the value and report a boolean result, as the
	 * plain setValue overloads do.
	 */
	boolean setValueCheckId(String value, int radix);
	boolean setValueCheckId(int value, int index);
	boolean setValueCheckId(long value, int index);
	boolean setValueCheckId(boolean value, int index);
	boolean setValueCheckId(String value, int index, int radix);
	boolean setValueCheckId(byte[] value, int index);
	boolean setValueCheckId(byte[] value, int index, int radix);
	boolean setArrayValueCheckId(String javaScriptArray, int radix);
	void setParentPC(PropertyContainer pc);
	PropertyContainer getParentPC();
	void notifyERM(PropertyContainer pc, String propertyName, int instanceId);
	boolean setValue(byte[] byteArrValue, int radix);
	boolean setValue(String strValue);
	boolean setValue(String strValue, int radix);
	boolean setValue(byte[] value);
	String getArrayValue();
	boolean setArrayValue(String value);
	String getSqlType();
	String getNaturalMin();
	String getNaturalMax();
	String getNaturalDefault();
	/**
	 * This overloads equals rather than overriding Object.equals, so collections and other callers
	 * of equals(Object) never reach it.
	 */
	boolean equals(Property p2);
	int getPropSizeInBytes();
	int getNoOfValues();
	String toString();
	boolean setValue(Property p);
	void populateWithDefault();
	void initFirstValue();
	String getType();
	int getParentPCInstanceId();
	String getFormattedValue();
	boolean setValue(int i, int radix);
	/**
	 * The setPropertyValueAs methods return an int, unlike the boolean setValue overloads that
	 * take the same arguments.
	 */
	int setPropertyValueAsInt(int i, int radix);
	int getPropertyValueAsInt(int radix);
	boolean setValue(long lValue, int radix);
	int setPropertyValueAsLong(long lValue, int radix);
	long getPropertyValueAsLong(int radix);
	boolean setValue(boolean b, int radix);
	int setPropertyValueAsBool(boolean b, int radix);
	boolean getPropertyValueAsBool(int radix);
	boolean setValueCheckId(int value, int index, int radix);
	boolean setValueCheckId(long value, int index, int radix);
	boolean setValueCheckId(boolean value, int index, int radix);

}
