/*
 * Holds a name and type pair as PropertyInfo. StcPcAdapter creates one for each parsed attribute,
 * with the name taken from the "-name" token and the type "string". Both fields are set only in
 * the constructor. The other methods return fixed results: a count of 1, visible, an empty
 * default, null for description and limits, and true from every validate method; the
 * initCurrentValuesWithDefault overloads do nothing.
 */
package com.pribelor.analyzer.sqlite;

import com.jalririx.tc.core.pcm.PropertyInfo;

import java.math.BigInteger;
import java.util.Map;

public class StcPropertyInfoAdapter implements PropertyInfo {

	private String strName;
	private String strType;
	
	/**
	 * Stores its arguments as given, without checks; for the token "-rate", StcPcAdapter passes
	 * "rate".
	 */
	public StcPropertyInfoAdapter(String name, String type) {
		strName = name;
		strType = type;
	}
	
	public String getName() {
		return strName;
	}

	public String getType() {
		return strType;
	}

	/**
	 * Fixed at one value, matching StcPropertyAdapter.getNoOfValues.
	 */
	public int getCount() {
		return 1;
	}

	public boolean isVisible() {
		return true;
	}

	/**
	 * Returns "" while description, minimum and maximum return null.
	 */
	public String getDefaultValue() {
		return "";
	}

	public String getDescription() {
		return null;
	}

	public String getMinValue() {
		return null;
	}

	public String getMaxValue() {
		return null;
	}

	public Map getEnumeratedValues() {
		return null;
	}

	/**
	 * Always false, whatever the argument.
	 */
	public boolean contains(String arg0) {
		return false;
	}

	public void setDefaultValue() {

	}

	/**
	 * Every validation overload, from here to validateEnumeratedValuesAndDefault, accepts any
	 * input.
	 */
	public boolean validateMin(String min) {
        return true;
    }

    public boolean validateMax(String max) {
        return true;
    }
    
    public boolean validateDefault(String defVal) {
        return true;
    }
    
    public boolean validateValue(int val) {
        return true;
    }

    public boolean validateValue(long val) {
        return true;
    }

    public boolean validateValue(String val) {
        return true;
    }
    
    public boolean validateValue(byte[] val) {
        return true;
    }
    
    public boolean validateValue(BigInteger val) {
        return true;
    }
    
    public boolean validateValue(double val) {
        return true;
    }
    
    public boolean validateEnumeratedValuesAndDefault(Map values, String defVal){
        return true;
    }

    /**
     * Each overload leaves the passed array unchanged.
     */
    public void initCurrentValuesWithDefault(int[] arrOfInt, int index, int count){
    }
    
    public void initCurrentValuesWithDefault(long[] arrOfLong, int index, int count){
    }
    
    public void initCurrentValuesWithDefault(String[] arrOfString, int index, int count){
    }
    
    public void initCurrentValuesWithDefault(BigInteger[] arrOfBigInteger, int index, int count){
    }
    
    public void initCurrentValuesWithDefault(byte[][] arrOfByteArray, int index, int count){
    }
    
    public void initCurrentValuesWithDefault(double[] arrOfDouble, int index, int count){
    }
    
    public void initCurrentValuesWithDefault(boolean[] arrOfBoolean, int index, int count){
    }
    
    public void initCurrentValuesWithDefault(int[] arrOfInt){
    }
    
    public void initCurrentValuesWithDefault(long[] arrOfLong){
    }
    
    public void initCurrentValuesWithDefault(String[] arrOfString){
    }
    
    public void initCurrentValuesWithDefault(byte[][] arrOfByteArray){
    }
    
    public void initCurrentValuesWithDefault(BigInteger[] arrOfBigInteger){
    }
    
    public void initCurrentValuesWithDefault(double[] arrOfDouble){
    }
    
    public void initCurrentValuesWithDefault(boolean[] arrOfBoolean){
    }

}
