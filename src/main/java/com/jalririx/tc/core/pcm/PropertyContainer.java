/*
 * Contract for a node in a tree of named, typed containers that hold ordered Property lists and
 * child containers, with support for cloning, parent and child navigation, lookups by type, and
 * insertion or removal that can be validated first.
 */
package com.jalririx.tc.core.pcm;

import java.util.Iterator;
import java.util.List;

public interface PropertyContainer {

	/**
	 * All three copy operations take the source container as their argument.
	 */
	void copy(PropertyContainer pcOriginal);
	void copyAttributes(PropertyContainer pcOriginal);
	void copyChildren(PropertyContainer pcOriginal);
	
	/**
	 * The clone variants return Object, so callers must cast; deepClone further down returns
	 * PropertyContainer directly.
	 */
	Object clone();
	Object shallowClone();
	/**
	 * These variants take the instance id that the new copy should carry.
	 */
	Object cloneAndSetInstanceId(int instanceId);
	Object shallowCloneAndSetInstanceId(int instanceId);
	boolean setInstanceId(int instanceId);
	boolean setInstanceIdRecursively(int instanceId);
	
	/**
	 * CloneListener objects registered here are the ones that notifyListeners can inform about a
	 * child container.
	 */
	void addCloneListener(CloneListener listener);

	void notifyListeners(PropertyContainer child);

	String getName();
	/**
	 * The setters return a boolean result rather than void, so callers can check the outcome.
	 */
	boolean setName(String strName);
	String getType();
	boolean setType(String strType);
	String getFamily();
	boolean setFamily(String strType);
	
	PropertyContainer getPropertyContainer(String strPath);
	
	/**
	 * All iterators here are raw types, so elements come back as Object and need casting.
	 */
	Iterator getPropertyIterator();
	Iterator getPropertyIteratorByType(String strType);
	Iterator getContainerIterator();
	Iterator getContainerIteratorSorted(String strType);
	
	int getParentCount();
	PropertyContainer getParent();
	Iterator getParentIterator();
	int getChildCount();
	int getPropertyCount();

	/**
	 * This setter takes a radix, while the recursive variant below takes only the flag.
	 */
	void setEventGenerationEnabled(boolean bGenerateEvents, int radix);
	void addRef();
	int getRef();
	void release();
	boolean isEventGenerationEnabled();

	void setEventGenerationEnabledRecursively(boolean bGenerateEvents);
	boolean isWritable();
	int getInstanceId();
	
	boolean containsProperty(String name);
	boolean containsContainer(String name);
	boolean appendProperty(Property prop);
	
	void createPropListOfSize(int newSize);
	void createChildListOfSize(int newSize);
	
	/**
	 * Inserts position a property relative to one already in the list; insertHelper takes the same
	 * pair plus an int that selects where to add.
	 */
	boolean insertBefore(Property prop, Property propExisting);
	boolean insertAfter(Property prop, Property propExisting);
	boolean appendPropertyContainer(PropertyContainer pc);
	/**
	 * The NoParentRef variants are separate methods from their plain counterparts, so choose
	 * between them deliberately.
	 */
	boolean appendNoParentRef(PropertyContainer pc);
	boolean validateAddContainer(PropertyContainer pcChild, String strType, boolean bUseKeyValue);
	boolean validateAddContainer(PropertyContainer pcChild, String strType);
	boolean insertContainerBefore(PropertyContainer pc, PropertyContainer pcBefore);
	boolean insertBeforeNoParentRef(PropertyContainer pc, PropertyContainer pcBefore);
	/**
	 * The bUseKeyValue overloads add a flag to the two-argument forms.
	 */
	boolean insertContainerBefore(PropertyContainer pc, PropertyContainer pcBefore, boolean bUseKeyValue);
	boolean insertContainerAfter(PropertyContainer pc, PropertyContainer pcAfter);
	boolean insertAfterNoParentRef(PropertyContainer pc, PropertyContainer pcBefore);
	boolean insertContainerAfter(PropertyContainer pc, PropertyContainer pcAfter, boolean bUseKeyValue);
	Property getProperty(String name);
	boolean removePropertyContainer(String strType);

	/**
	 * A boolean flag chooses between deleting and removing, and named wrappers such as
	 * removeAllChildren and deleteAllChildren cover each choice.
	 */
	boolean removeOrDeleteAll(boolean bDelete);
	
	boolean validateRemoveContainer(String type);
	boolean deletePropertyContainer(String type);
	
	int getContainerCountByType(String strType);
	Iterator getContainerIteratorByType(String strType);
	Iterator getContainerIteratorByTypeSorted(String strType, String strSortPropName);
	Iterator getContainerTypesIterator();
	Iterator getParentIteratorByType(String strType);

	PropertyContainer getParentByType(String strType);
	int getChildIndex(PropertyContainer findPc);
	
	PropertyContainer getRoot();
	int getGreatestDepth();

	/**
	 * The parent, child and property collections each have an is-set check and a setter that goes
	 * with the add, remove and sizing calls.
	 */
	boolean isParentArraySet();
	void setParentArray();
	void addToParentArray(PropertyContainer parentPC);
	void removeFromParentArray(PropertyContainer parentToRemove);
	void copyPropertyAttributes(PropertyContainer pcOriginal);
	void cacheAppendedType(PropertyContainer newPc);
	int getCachedCount(String strType);
	void setLastAppendCount(String strType, int newCount);
	
	boolean removeAllChildren();
	boolean deleteAllChildren();
	boolean deleteOrRemoveAllChildren(boolean bDelete);
	boolean deleteOrRemoveAllChildrenOfType(String strType, boolean bDelete);
	boolean deleteAllChildrenOfType(String strType);
	boolean removeAllChildrenOfType(String strType);
	boolean isChildArraySet();
	void setChildArray();
	void addToChildArray(PropertyContainer newPC, String strType);
	void removeNamedChild(String strType);
	void setChildArraySize(int newChildSize);
	boolean containsNamedChild(String strType);
	Iterator getChildIterator();
	PropertyContainer getNamedChild(String name);
	void setChildrenFromList(List oldList);
	boolean isPropertyArraySet();
	void setPropertyArray();
	void addToPropertyArray(Property prop);
	int getPropertyIndex(String strName);
	void removeProperty(Property property);
	void setPropertyArraySize(int newPropertiesSize);
	boolean removeProperty(String strName);
	PropertyContainer deepClone();
	void deLinkParents();
	void deleteRecursively();
	StructureTemplate getStructureTemplate();
	/**
	 * nAction is an int code that selects the add or remove check.
	 */
	boolean validateAddOrRemove(PropertyContainer pcChild, int nAction);
	boolean validateAppendProp(Property prop);
	boolean validateAppendPropUsingPK(Property prop);
	boolean insertHelper(Property propToAdd, Property propInList, int whereToAdd);
	int getContainerCountByParentRelationType(String strType);
	PrimaryKey getPrimaryKey();
	String getKeyValue();
	boolean validateAddContainerWithoutId(PropertyContainer pcToAdd);

	Structure getRefPC();
	void setRefIfNull();
	void decrementNextChildIndex();
	void resetCachedChildCount();
	void decrementNextParentIndex();
	Property getNamedPropertyForReadOnly(String name);
	/**
	 * These read a named property's value with a radix and return it as a string, int, long or
	 * boolean.
	 */
	String getPropertyValueByName(String name, int radix);
	int getIntPropertyValueByName(String name, int radix);
	long getLongPropertyValueByName(String name, int radix);
	boolean getBoolPropertyValueByName(String name, int radix);
	Iterator getNonDefaultPropertyIterator();
	void addToPropertyArrayDirect(Property prop, int newOffset);
	Iterator getCommandIterator();
	void setPropArrayToNull();
	boolean isWindowed();
	void setWindowed(boolean windowed);
	Iterator getNonDefaultPropertyIteratorWithoutNameProp();

}
