// Stand-in for the test center client API's proxy of one controller object
// (com.jalririx.tc.core.proxy.ProxyObject). The object lives in the in-memory ProxyModel of the
// session: it has a handle, a class, properties, a parent and children, and tells its listeners of
// every property change; adding or removing a child fires "children" with the new child list.
package com.jalririx.tc.core.proxy;

import com.jalririx.tc.core.datatypes.Handle;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProxyObject {
	private final ProxyModel model;
	private final Handle handle;
	private final ClassMetaData classMetaData;
	private ProxyObject parent;
	private final List<ProxyObject> children = new ArrayList<ProxyObject>();
	private final Map<String, Object> values = new HashMap<String, Object>();
	private final PropertyChangeSupport support = new PropertyChangeSupport(this);

	ProxyObject(ProxyModel model, Handle handle, String type, ProxyObject parent) {
		this.model = model;
		this.handle = handle;
		this.classMetaData = new ClassMetaData(type);
		this.parent = parent;
	}

	/** An unset property gives its class default, kept from then on, so lists can be filled in place. */
	public Object getValue(String prop) {
		synchronized (model) {
			if (!values.containsKey(prop)) {
				Object def = classMetaData.defaultValue(prop);
				if (null == def) {
					return null;
				}
				values.put(prop, def);
			}
			return values.get(prop);
		}
	}

	public void setValue(String prop, Object value) {
		Object old;
		synchronized (model) {
			old = values.put(prop, value);
			model.notifyAll();
		}
		support.firePropertyChange(prop, old, value);
	}

	public Handle getHandle() {
		return handle;
	}

	/** The first child of the given type, or null. */
	public ProxyObject getChild(String type) {
		List<ProxyObject> list = getChildren(type);
		return list.isEmpty() ? null : list.get(0);
	}

	public List<ProxyObject> getChildren(String type) {
		List<ProxyObject> list = new ArrayList<ProxyObject>();
		synchronized (model) {
			for (ProxyObject child : children) {
				if (child.classMetaData.getType().equals(type)) {
					list.add(child);
				}
			}
		}
		return list;
	}

	/** Every object of the given type below this one, depth first. */
	public List<ProxyObject> getDescendents(String type) {
		List<ProxyObject> list = new ArrayList<ProxyObject>();
		synchronized (model) {
			for (ProxyObject child : children) {
				if (child.classMetaData.getType().equals(type)) {
					list.add(child);
				}
				list.addAll(child.getDescendents(type));
			}
		}
		return list;
	}

	public ProxyObject getParent() {
		return parent;
	}

	/** Removes the object and everything below it from the session. */
	public void delete() {
		ProxyObject oldParent;
		synchronized (model) {
			for (ProxyObject child : new ArrayList<ProxyObject>(children)) {
				child.delete();
			}
			model.forget(this);
			oldParent = parent;
			parent = null;
		}
		if (null != oldParent) {
			oldParent.removeChild(this);
		}
	}

	void addChild(ProxyObject child) {
		List<ProxyObject> oldList;
		List<ProxyObject> newList;
		synchronized (model) {
			oldList = new ArrayList<ProxyObject>(children);
			children.add(child);
			newList = new ArrayList<ProxyObject>(children);
			model.notifyAll();
		}
		support.firePropertyChange("children", oldList, newList);
	}

	private void removeChild(ProxyObject child) {
		List<ProxyObject> oldList;
		List<ProxyObject> newList;
		synchronized (model) {
			oldList = new ArrayList<ProxyObject>(children);
			children.remove(child);
			newList = new ArrayList<ProxyObject>(children);
			model.notifyAll();
		}
		support.firePropertyChange("children", oldList, newList);
	}

	/** A copy of the child list. */
	List<ProxyObject> children() {
		synchronized (model) {
			return new ArrayList<ProxyObject>(children);
		}
	}

	/** The names of the properties set or read so far. */
	List<String> propertyNames() {
		synchronized (model) {
			return new ArrayList<String>(values.keySet());
		}
	}

	public ClassMetaData getClassMetaData() {
		return classMetaData;
	}

	/** The property's value read as an enumeration item. */
	public EnumValue getEnumValue(String prop) {
		Object value = getValue(prop);
		return new EnumValue(null == value ? "" : value.toString());
	}

	public void addPropertyChangeListener(String prop, PropertyChangeListener l) {
		support.addPropertyChangeListener(prop, l);
	}

	public void removePropertyChangeListener(String prop, PropertyChangeListener l) {
		support.removePropertyChangeListener(prop, l);
	}

	/** The class name, a dot and the handle, as in "Port.12". */
	@Override
	public String toString() {
		return classMetaData.getName() + "." + handle.getValue();
	}
}
