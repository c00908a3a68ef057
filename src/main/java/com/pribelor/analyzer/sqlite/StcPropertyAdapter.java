/*
 * Represents one attribute of a StcPcAdapter as a Property without storing its value. Reads call
 * the parent's getOneAttribute, which refreshes the parent's cache when it is stale. setValue
 * builds a stc::config Tcl command from the parent's handle, the attribute name and the new value,
 * evaluates it, and then forces the parent to rebuild its cache. The other setters return false
 * and the typed getters return fixed values.
 */
package com.pribelor.analyzer.sqlite;

import com.jalririx.tc.core.pcm.Property;
import com.jalririx.tc.core.pcm.PropertyContainer;
import com.jalririx.tc.core.pcm.PropertyInfo;

import tcl.lang.Interp;
import tcl.lang.TclException;
import tcl.lang.TclList;
import tcl.lang.TclObject;
import tcl.lang.TclString;

public class StcPropertyAdapter implements Property {

	/**
	 * Used to build the config list and to evaluate it in setValue.
	 */
	private Interp tclInterpreter;
	/**
	 * Supplies the attribute name for reads and writes and the type returned by getType.
	 */
	private PropertyInfo propInfo;
	/**
	 * Supplies the handle for writes and the cached values for reads.
	 */
	private StcPcAdapter spcParent;
	
	public StcPropertyAdapter(Interp tI, PropertyInfo pi, StcPcAdapter spcP) {
		tclInterpreter = tI;
		propInfo = pi;
		spcParent = spcP;
	}
	
	public boolean isWritable() {
		return true;
	}
		
	/**
	 * The copy shares the same interpreter, info and parent objects, so it reads and writes the
	 * same attribute.
	 */
	public Object clone() {
        return new StcPropertyAdapter(tclInterpreter, propInfo, spcParent);
    }

    public boolean isSynchronized() {
		return true;
	}

	public boolean setSynchronized() {
		return false;
	}

	public void setWriteFlag(boolean arg0) {

	}

	public PropertyInfo getPropertyInfo() {
		return propInfo;
	}

	public String getValue(int index) {
		return "";
	}

	/**
	 * Delegates to getArrayValue, so both accessors return the same cached string.
	 */
	public String getValue() {
		return getArrayValue();
	}

	public byte[] getValueByteArray() {
		return null;
	}

	public void getValueByteArray(byte[] arg0, int arg1) {

	}

	public byte[] getValueByteArray(int arg0) {
		return null;
	}

	public boolean setValueCheckId(String newValue, int instId) {
		return false;
	}
    
    public boolean setValueCheckId(int newValue, int instId) {
        return false;
    }
    
    public boolean setValueCheckId(long newValue, int instId) {
        return false;
    }
    
    public boolean setValueCheckId(boolean newValue, int instId) {
        return false;
    }
    
    public boolean setValueCheckId(String value, int arrIndex, int instanceId) {
        return false;
    }
    
    public boolean setValueCheckId(byte[] value, int instanceId) {
        return false;
    }

    public boolean setValueCheckId(byte[] value, int arrIndex, int instanceId) {
        return false;
    }
    
	public boolean setArrayValueCheckId(String arg0, int arg1) {
		return false;
	}

	public void setParentPC(PropertyContainer pc) {
		// The cast throws ClassCastException for any container that is not a StcPcAdapter.
		spcParent = (StcPcAdapter) pc;
	}

	public PropertyContainer getParentPC() {
		return spcParent;
	}

	public void notifyERM(PropertyContainer arg0, String arg1, int arg2) {

	}

	public boolean setValue(byte[] arg0, int arg1) {
		return false;
	}

	/**
	 * For parent handle "port1", attribute "rate" and value "10 Mbps", this evaluates the list
	 * stc::config port1 -rate {10 Mbps}. Returns true on success and false if evaluation throws a
	 * TclException.
	 */
	public boolean setValue(String value) {
  	  boolean bReturn=true;
  	  try {
  	      // Built as a Tcl list so the value is always passed as a single word
  	      TclObject configCmd = TclList.newInstance();
  	      TclList.append(tclInterpreter, configCmd, TclString.newInstance("stc::config"));
  	      TclList.append(tclInterpreter, configCmd, TclString.newInstance(String.valueOf(spcParent.getHandle())));
  	      TclList.append(tclInterpreter, configCmd, TclString.newInstance("-" + propInfo.getName()));
  	      // String.valueOf turns a null value into the text "null".
  	      TclList.append(tclInterpreter, configCmd, TclString.newInstance(String.valueOf(value)));
  	      String strConfigCmd = configCmd.toString();
            System.out.println(strConfigCmd);
            // Evaluates the list object directly, so its elements are not split or substituted
            // again.
            tclInterpreter.eval(configCmd, 0);
            // Rebuilds immediately instead of waiting for the cache to age, so the next getValue
            // reflects the write. Skipped when eval throws.
            spcParent.forceUpdatePropertyCache();
        } catch (TclException e) {
            e.printStackTrace();
            bReturn=false;
        }

		return bReturn;
	}

	public boolean setValue(String arg0, int arg1) {
		return false;
	}

	public boolean setValue(byte[] arg0) {
		return false;
	}

	/**
	 * May trigger a parent cache rebuild; returns null if the attribute is absent or has no value.
	 */
	public String getArrayValue() {
		return spcParent.getOneAttribute(propInfo.getName());
	}

	public boolean setArrayValue(String arg0) {
		return false;
	}

	public String getSqlType() {
		return null;
	}

	public String getNaturalMin() {
		return null;
	}

	public String getNaturalMax() {
		return null;
	}

	public String getNaturalDefault() {
		return null;
	}

	public boolean equals(Property arg0) {
		return false;
	}

	public int getPropSizeInBytes() {
		return 0;
	}

	public int getNoOfValues() {
		// Always reports a single value, matching StcPropertyInfoAdapter.getCount.
		return 1;
	}

	/**
	 * Maps a missing value to "" so the result is never null.
	 */
	public String toString() {
		String value = getArrayValue();
		return value == null ? "" : value;
	}

    public boolean setValue(Property arg0) {
		return false;
	}

	public void populateWithDefault() {

	}

	public void initFirstValue() {

	}

	/**
	 * Taken from the property info; StcPcAdapter always creates that info with type "string".
	 */
	public String getType() {
		return propInfo.getType();
	}

	public int getParentPCInstanceId() {
		return 0;
	}

	public String getFormattedValue() {
		return null;
	}

	public boolean setValue(int arg0, int arg1) {
		return false;
	}

    public int setPropertyValueAsInt(int value, int instanceId) {
        return 0;
    }
    
    public int getPropertyValueAsInt(int instanceId) {
        return 0;
    }
    
    public boolean setValue(long arg0, int arg1) {
		return false;
	}

    public int setPropertyValueAsLong(long value, int instanceId) {
        return 0;
    }
    
    public long getPropertyValueAsLong(int instanceId) {
        return 0;
    }
    
    public boolean setValue(boolean arg0, int arg1) {
		return false;
	}
    
    public int setPropertyValueAsBool(boolean value, int instanceId) {
        return 0;
    }
    
    public boolean getPropertyValueAsBool(int instanceId) {
        return false;
    }
    
    public boolean setValueCheckId(int value, int arrIndex, int instanceId) {
        return false;
    }
    
    public boolean setValueCheckId(long value, int arrIndex, int instanceId) {
        return false;
    }
    
    public boolean setValueCheckId(boolean value, int arrIndex, int instanceId) {
        return false;
    }
   
}
