/*
 * Presents an object named by a handle string as a PropertyContainer, reading its attributes
 * through sJava.salGet as a flat token list and parsing them into per-attribute StcPropertyAdapter
 * objects plus their joined string values. Property reads (getProperty, getPropertyIterator,
 * getOneAttribute) first call updatePropertyCache, which rebuilds the three cached collections
 * only when they are missing or older than MAX_CACHE_AGE. Children come from the "children"
 * attribute, split on whitespace into new adapters that share this adapter's interpreter.
 * StcPropertyAdapter.setValue calls forceUpdatePropertyCache after writing, so the next read sees
 * the new value. Many of the other interface methods return fixed values or do nothing.
 */
package com.pribelor.analyzer.sqlite;

import com.jalririx.tc.core.log.Log;
import com.jalririx.tc.core.pcm.CloneListener;
import com.jalririx.tc.core.pcm.PrimaryKey;
import com.jalririx.tc.core.pcm.Property;
import com.jalririx.tc.core.pcm.PropertyContainer;
import com.jalririx.tc.core.pcm.Structure;
import com.jalririx.tc.core.pcm.StructureTemplate;
import com.jalririx.tc.ui.core.PCViewerDialog;
import com.jalririx.tc.ui.sJava.StringVector;
import com.jalririx.tc.ui.sJava.sJava;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import tcl.lang.Interp;

public class StcPcAdapter implements PropertyContainer {
	
	/**
	 * Static and not final, so the one threshold is shared by every adapter; cacheIsStale compares
	 * elapsed milliseconds against it.
	 */
	private static int MAX_CACHE_AGE = 500; // Milliseconds
	
	/**
	 * Passed to every StcPropertyAdapter and child StcPcAdapter created here, so they all evaluate
	 * on the same interpreter.
	 */
	private transient Interp tclInterp;
	/**
	 * Reassigned by every getChildList call, so it holds the most recently built child list rather
	 * than acting as a cache.
	 */
	private transient List listChildren = null;
	/**
	 * Holds StcPropertyAdapter objects, one per stored attribute, in the order the attributes
	 * appear in the token list.
	 */
	private transient List listPropertyInfo = null;
	/**
	 * Starts at 0, so the first staleness check fails on age as well as on the null collections.
	 */
	private transient long lLastPropertyValueUpdateTime = 0;
	/**
	 * Attribute name to StcPropertyAdapter; if a name repeats, the map keeps the later adapter
	 * while the list keeps both.
	 */
	private transient Map mapProperties = null;
	/**
	 * Attribute name to the space-joined value string; getOneAttribute reads from here.
	 */
	private transient Map mapPropertyValues = null;
	/**
	 * Passed to sJava.salGet, returned as the name and used by StcPropertyAdapter to build its
	 * config command.
	 */
	private transient String strHandle;
    private transient String strName = null;
	
	/**
	 * Used for child adapters so they reuse the parent's interpreter.
	 */
	public StcPcAdapter(Interp tI, String strH) {
		tclInterp= tI;
		strHandle = strH;
	}
	
	/**
	 * Gets its interpreter from TclInterpreterFactory instead of taking one from the caller.
	 */
	public StcPcAdapter(String strH) {
		tclInterp = TclInterpreterFactory.getInterpreter();
		strHandle = strH;
	}
	
	public void copy(PropertyContainer propContainer) {

    }

    public void copyAttributes(PropertyContainer pc) {

    }

    public void copyChildren(PropertyContainer pc) {

    }

    public Object clone() {
        return this;
    }

    public Object shallowClone() {
        return this;
    }

    public Object cloneAndSetInstanceId(int instId) {
        return this;
    }

    public Object shallowCloneAndSetInstanceId(int instId) {
        return this;
    }

    public boolean setInstanceId(int instId) {
        return true;
    }

    public boolean setInstanceIdRecursively(int instId) {
        return true;
    }

    public void addCloneListener(CloneListener c) {

    }

    public void notifyListeners(PropertyContainer pc) {

    }

    /**
     * Returns the handle itself, e.g. "system1".
     */
    public synchronized String getName() {
		return strHandle;
	}

	public boolean setName(String name) {
		return true;
	}

	/**
	 * Strips any trailing run of digits, so "port12" gives "port" and "system1" gives "system"; an
	 * all-digit handle gives "". The result is interned, so equal types share one String instance.
	 */
	public String getType() {
		return strHandle.replaceAll("\\d+$", "").intern();
	}

	public boolean setType(String type) {
		return true;
	}

	public String getFamily() {
		return "";
	}

	public boolean setFamily(String family) {
		return true;
	}

	public PropertyContainer getPropertyContainer(String strHandle) {
		return this;
	}
	
	/**
	 * Uses a strict comparison: after a rebuild at t=1000 ms, a read at t=1500 reuses the cache
	 * and a read at t=1501 rebuilds. A null collection also forces a rebuild.
	 */
	private boolean cacheIsStale() {
		return (System.currentTimeMillis() - lLastPropertyValueUpdateTime) > MAX_CACHE_AGE 
				|| null == listPropertyInfo || null == mapProperties || null == mapPropertyValues;		
	}
	
	/**
	 * Parses a flat token list in which a "-name" token starts an attribute and the tokens after
	 * it, joined by single spaces, form its value. For example, ["-a","x","y","-b","z"] gives a="x
	 * y" and b="z". A "-" followed by a digit or ".", such as -5, is a value token. An attribute
	 * with no value tokens is never stored. All three collections are
	 * replaced with new instances rather than cleared, so iterators handed out earlier keep the
	 * old snapshot.
	 */
	synchronized void forceUpdatePropertyCache() {
		List listProps = getAllAttributesAsList();
		StcPropertyInfoAdapter psaPI = null;
		String strName = "";
		String strValue = "";
		listPropertyInfo = new ArrayList();
		mapProperties = new HashMap();
		mapPropertyValues = new HashMap();
		Iterator iter = listProps.iterator();
		while (iter.hasNext()) {
			String strTemp = (String) iter.next();
			// A bare "-" passes this test and starts an attribute whose name is empty.
			if (strTemp.startsWith("-") && !strTemp.matches("-[\\d.].*")) {
				// strValue is still empty before the first attribute name and for attributes
				// without value tokens, so neither case saves anything.
				if (!strValue.equals("")) {  // Previous one, save
					StcPropertyAdapter spa = new StcPropertyAdapter(tclInterp, psaPI, this);
					listPropertyInfo.add(spa);
					mapProperties.put(psaPI.getName(), spa);
					mapPropertyValues.put(psaPI.getName(), strValue);
					Log.debug("Cached: " + strHandle + "." + psaPI.getName() + " == " + strValue);
				}
				// Cleared so the next attribute's value starts empty.
				strValue = "";
				// Next one
				strName = strTemp.substring(1);
				// Every attribute is typed "string", whatever its text looks like.
				psaPI = new StcPropertyInfoAdapter(strName, "string");
			} else {
				// Continuation of value
				if (strValue.equals(""))
					strValue += strTemp;
				else
					strValue += " " + strTemp;
			}
		}
		// The last attribute has no following "-name" token to trigger its save, so it is stored
		// here. The null check covers an empty token list. Unlike the in-loop save, this one does
		// not log.
		if (null != psaPI && !strValue.equals("")) {  // Last one, save
			StcPropertyAdapter spa = new StcPropertyAdapter(tclInterp, psaPI, this);
			listPropertyInfo.add(spa);
			mapProperties.put(psaPI.getName(), spa);
			mapPropertyValues.put(psaPI.getName(), strValue);
		}
		
		// Stamped after parsing, so the cache age counts from the end of the rebuild.
		lLastPropertyValueUpdateTime = System.currentTimeMillis();
	}
	
	/**
	 * Synchronized on the adapter along with forceUpdatePropertyCache, so concurrent readers
	 * cannot start overlapping rebuilds. Does nothing while the cache is fresh.
	 */
	synchronized void updatePropertyCache() {
		if (cacheIsStale()) {
			Log.write("Cache for " + strHandle + " attributes is stale, updating...", 
					"level=debug");
			forceUpdatePropertyCache();
		}
	}
    
	/**
	 * Yields StcPropertyAdapter objects in the order their attributes were parsed.
	 */
	public synchronized Iterator getPropertyIterator() {
		updatePropertyCache();
		return listPropertyInfo.iterator();
	}

	public Iterator getPropertyIteratorByType(String arg0) {
		return null;
	}

	/**
	 * Rebuilds the child list on every call, so each iteration returns new StcPcAdapter objects
	 * for the same handles.
	 */
	public Iterator getContainerIterator() {
		return getChildList().iterator();
	}

	public Iterator getContainerIteratorSorted(String arg0) {
		return null;
	}

	public PropertyContainer getParent() {
		return this;
	}

	public Iterator getParentIterator() {
		return Collections.EMPTY_LIST.iterator();
	}

	public int getParentCount() {
		return 0;
	}

	public int getChildCount() {
		return 0;
	}

	public int getPropertyCount() {
		return 0;
	}

	public void setEventGenerationEnabled(boolean arg0, int arg1) {

    }

    public void addRef() {

    }

    public int getRef() {
        return 0;
    }

    public void release() {

    }

    public boolean isEventGenerationEnabled() {
        return true;
    }

    public void setEventGenerationEnabledRecursively(boolean arg0) {

    }

    public boolean isWritable() {
		return true;
	}

	public int getInstanceId() {
		return 0;
	}

	public boolean containsProperty(String s) {
        return true;
    }

    public boolean containsContainer(String s) {
        return true;
    }

    public boolean appendProperty(Property p) {
        return true;
    }

    public void createPropListOfSize(int i) {

    }

    public void createChildListOfSize(int i) {

    }

    public boolean insertBefore(Property p1, Property p2) {
        return true;
    }

    public boolean insertAfter(Property p1, Property p2) {
        return true;
    }

    public boolean appendPropertyContainer(PropertyContainer p) {
        return true;
    }

    public boolean appendNoParentRef(PropertyContainer p) {
        return true;
    }

    public boolean validateAddContainer(PropertyContainer p, String s, boolean b) {
        return true;
    }

    public boolean validateAddContainer(PropertyContainer p, String s) {
        return true;
    }

    public boolean insertContainerBefore(PropertyContainer p1, PropertyContainer p2) {
        return true;
    }

    public boolean insertBeforeNoParentRef(PropertyContainer p1, PropertyContainer p2) {
        return true;
    }

    public boolean insertContainerBefore(PropertyContainer p1, PropertyContainer p2, boolean b) {
        return true;
    }

    public boolean insertContainerAfter(PropertyContainer p1, PropertyContainer p2) {
        return true;
    }

    public boolean insertAfterNoParentRef(PropertyContainer p1, PropertyContainer p2) {
        return true;
    }

    public boolean insertContainerAfter(PropertyContainer p1, PropertyContainer p2, boolean b) {
        return true;
    }

    /**
     * Returns null both for an unknown name and for an attribute that had no value tokens, since
     * neither is stored.
     */
    public Property getProperty(String name) {
		updatePropertyCache();
		return (Property) mapProperties.get(name);
	}

	public boolean removePropertyContainer(String s) {
        return true;
    }

    public boolean removeOrDeleteAll(boolean b) {
        return true;
    }

    public boolean validateRemoveContainer(String s) {
        return true;
    }

    public boolean deletePropertyContainer(String s) {
        return true;
    }
    
    public String toString() {
    	return "";
    }

	public int getContainerCountByType(String arg0) {
		return 0;
	}

	public Iterator getContainerIteratorByType(String arg0) {
		return null;
	}

	public Iterator getContainerIteratorByTypeSorted(String arg0, String arg1) {
		return null;
	}

	public Iterator getContainerTypesIterator() {
		return null;
	}

	public Iterator getParentIteratorByType(String arg0) {
		return null;
	}

	public PropertyContainer getParentByType(String arg0) {
		return this;
	}

	public int getChildIndex(PropertyContainer arg0) {
		return 0;
	}

	public PropertyContainer getRoot() {
		return null;
	}

	public int getGreatestDepth() {
		return 0;
	}

	public boolean isParentArraySet() {
		return true;
	}

	public void setParentArray() {

	}

	public void addToParentArray(PropertyContainer arg0) {

	}

	public void removeFromParentArray(PropertyContainer arg0) {

	}

	public void copyPropertyAttributes(PropertyContainer arg0) {

	}

	public void cacheAppendedType(PropertyContainer arg0) {

	}

	public int getCachedCount(String arg0) {
		return 0;
	}

	public void setLastAppendCount(String arg0, int arg1) {

	}

	public boolean removeAllChildren() {
		return true;
	}

	public boolean deleteAllChildren() {
		return true;
	}

	public boolean deleteOrRemoveAllChildren(boolean arg0) {
		return true;
	}

	public boolean deleteOrRemoveAllChildrenOfType(String arg0, boolean arg1) {
		return true;
	}

	public boolean deleteAllChildrenOfType(String arg0) {
		return true;
	}

	public boolean removeAllChildrenOfType(String arg0) {
		return true;
	}

	public boolean isChildArraySet() {
		return true;
	}

	public void setChildArray() {

	}

	public void addToChildArray(PropertyContainer arg0, String arg1) {

	}

	public void removeNamedChild(String arg0) {

	}

	public void setChildArraySize(int arg0) {

	}

	public boolean containsNamedChild(String arg0) {
		return true;
	}

	public Iterator getChildIterator() {
		return null;
	}

	public PropertyContainer getNamedChild(String arg0) {
		return null;
	}

	public void setChildrenFromList(List arg0) {

	}

	public boolean isPropertyArraySet() {
		return true;
	}

	public void setPropertyArray() {

	}

	public void addToPropertyArray(Property arg0) {

	}

	public int getPropertyIndex(String arg0) {
		return 0;
	}

	public int getPropertyIndex(Property arg0) {
		return 0;
	}

	public void removeProperty(Property arg0) {

	}

	public void setPropertyArraySize(int arg0) {

	}

	public boolean removeProperty(String propName) {
		return true;
	}

	public PropertyContainer deepClone() {
		return null;
	}

	public void deLinkParents() {

	}

	public void deleteRecursively() {

	}
	
	public StructureTemplate getStructureTemplate() {
		return null;
	}

	public boolean validateAddOrRemove(PropertyContainer arg0, int arg1) {
		return true;
	}

	public boolean validateAppendProp(Property arg0) {
		return true;
	}

	public boolean validateAppendPropUsingPK(Property arg0) {
		return true;
	}

	public boolean insertHelper(Property arg0, Property arg1, int arg2) {
		return true;
	}
    
    
    public int getContainerCountByParentRelationType(String type){
        //DO Nothing.
        return 0;
    }

	public PrimaryKey getPrimaryKey() {
		return null;
	}

	public String getKeyValue() {
		return "";
	}

	public boolean validateAddContainerWithoutId(PropertyContainer arg0) {
		return true;
	}

	public Structure getRefPC() {
		return null;
	}

	public void setRefIfNull() {
		
	}

	public void decrementNextChildIndex() {
		
	}

	public void resetCachedChildCount() {
		
	}
	
    public void decrementNextParentIndex() {
        
    }
	
    public Property getNamedPropertyForReadOnly(String name) {
        return null;
    }
    
    public String getPropertyValueByName(String name, int valueType) {
        return "";
    }
    
    public int getIntPropertyValueByName(String name, int valueType) {
        return 0;
    }
    
    public long getLongPropertyValueByName(String name, int valueType) {
        return 0;
    }
    
    public boolean getBoolPropertyValueByName(String name, int valueType) {
        return true;
    }
    
    public Iterator getNonDefaultPropertyIterator() {
        return null;
    }
    
    public void addToPropertyArrayDirect(Property property, int index) {
        
    }
    
    public Iterator getCommandIterator() {
        return null;
    }
    
    public void setPropArrayToNull() {
        
    }
        
    public boolean isWindowed() {
        return true;
    }
    
    public void setWindowed(boolean windowed) {
        
    }
        
	public Iterator getNonDefaultPropertyIteratorWithoutNameProp() {
        return null;
    }
    
	/**
	 * Package-private accessor that StcPropertyAdapter uses to name the target object in its
	 * config command.
	 */
	String getHandle() {
		return strHandle;
	}
	
	/**
	 * The children are parsed from the cached "children" attribute value, so they can be up to
	 * MAX_CACHE_AGE old.
	 */
	private List getChildList() {
		listChildren = getOneAttributeAsPCAdapters("children");
		return listChildren;
	}
	
	/**
	 * Returns the space-joined value tokens, or null if the attribute is absent or had no values.
	 */
	String getOneAttribute(String strName) {
		updatePropertyCache();
		return (String) mapPropertyValues.get(strName);
	}
	
	/**
	 * Copies the StringVector element by element into a new ArrayList, keeping the order.
	 */
	private List svToList(StringVector sv) {
		List listResult = new ArrayList((int) sv.size() + 1);
		for (int n = 0; n < sv.size(); n++)
			listResult.add(sv.get(n));
		return listResult;
	}

	/**
	 * Calls salGet with this adapter's handle and a new, empty StringVector, then converts the
	 * returned vector.
	 */
	private List getAllAttributesAsList() {
		StringVector sv = new StringVector();
		StringVector svResult = sJava.salGet(strHandle, sv);
		return svToList(svResult);
	}
	
	/**
	 * Returns an empty list when the attribute is missing; otherwise makes one adapter per
	 * whitespace-separated handle.
	 */
	private List getOneAttributeAsPCAdapters(String strName) {
		List listResult = new ArrayList();
		String strTemp = getOneAttribute(strName);
		if (null != strTemp) {
			Log.debug("About to parse " + strName + "  of " + strHandle + ": " + strTemp);
			// Splits on each single whitespace character, so "port1  port2" gives ["port1", "",
			// "port2"].
			String[] listValues = strTemp.split("\\s");
			for (int n = 0; n < listValues.length; n++) {
				String strChildHandle = listValues[n].trim();
				Log.debug("Child " + n + " : '" + strChildHandle + "'");
				// Drops the empty pieces that repeated whitespace produces, so the example above
				// yields two adapters.
				if (strChildHandle.length() > 0) {
					listResult.add(new StcPcAdapter(tclInterp, strChildHandle));
				}
			}
		}
		
		return listResult;
	}
	
	/**
	 * Builds a viewer dialog over the object with handle "system1", after loading a Tcl script
	 * named "t" into the factory's interpreter.
	 */
	public static void main(String args[]) {
		try {
			Interp tI = TclInterpreterFactory.getInterpreter();
			tI.eval("source t");
			StcPcAdapter spc = new StcPcAdapter("system1");
			new PCViewerDialog(spc);
		} catch (Exception e) {
			Log.error("Error in main: " + e);
			Log.write(e);
		}
	}
}
