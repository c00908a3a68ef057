// Stand-in for the test center client API's object factory (com.jalririx.tc.core.proxy.ProxyFactory):
// creates objects in the session's in-memory model and finds them by handle.
package com.jalririx.tc.core.proxy;

import com.jalririx.tc.core.datatypes.Handle;

public class ProxyFactory {
	private final ProxyModel model;

	public ProxyFactory(ProxyModel model) {
		this.model = model;
	}

	/** type is the full class name, such as "base.core.Port"; parent may be null. */
	public ProxyObject createInstance(String type, ProxyObject parent) {
		return model.create(type, parent);
	}

	/** Null when no object of the session has the handle. */
	public ProxyObject lookupObject(Handle h) {
		return model.lookup(h);
	}
}
