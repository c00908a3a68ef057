/*
 * Metadata and validation for one property kind: name, type, value count, visibility, default,
 * description, bounds and enumerated values, plus validators for candidate values in several Java
 * types and initializers that fill value arrays with the default.
 */
package com.jalririx.tc.core.pcm;

import java.math.BigInteger;
import java.util.Map;

public interface PropertyInfo {

	String getName();
	String getType();
	int getCount();
	boolean isVisible();
	String getDefaultValue();
	String getDescription();
	String getMinValue();
	String getMaxValue();
	/**
	 * Returns a raw Map, so key and value types are not checked at compile time.
	 */
	Map getEnumeratedValues();
	boolean contains(String strValue);
	/**
	 * Takes no argument, unlike validateDefault, which checks a caller-supplied string.
	 */
	void setDefaultValue();
	boolean validateMin(String minValue);
	boolean validateMax(String maxValue);
	boolean validateDefault(String strDefaultValue);
	boolean validateValue(int nValue);
	boolean validateValue(long lValue);
	boolean validateValue(String strValue);
	boolean validateValue(byte[] byteValue);
	boolean validateValue(BigInteger biNValue);
	boolean validateValue(double dValue);
	boolean validateEnumeratedValuesAndDefault(Map enumeratedValues, String strDefaultValue);
	/**
	 * Offset forms fill nValues slots starting at nOffset; the one-argument overloads take only
	 * the array.
	 */
	void initCurrentValuesWithDefault(int[] n, int nOffset, int nValues);
	void initCurrentValuesWithDefault(long[] n, int nOffset, int nValues);
	void initCurrentValuesWithDefault(String[] logicNumber, int nOffset, int nValues);
	void initCurrentValuesWithDefault(BigInteger[] n, int nOffset, int nValues);
	void initCurrentValuesWithDefault(byte[][] n, int nOffset, int nValues);
	void initCurrentValuesWithDefault(double[] n, int nOffset, int nValues);
	void initCurrentValuesWithDefault(boolean[] n, int nOffset, int nValues);
	void initCurrentValuesWithDefault(int[] n);
	void initCurrentValuesWithDefault(long[] n);
	void initCurrentValuesWithDefault(String[] logicNumber);
	void initCurrentValuesWithDefault(byte[][] n);
	void initCurrentValuesWithDefault(BigInteger[] n);
	void initCurrentValuesWithDefault(double[] n);
	void initCurrentValuesWithDefault(boolean[] n);

}
