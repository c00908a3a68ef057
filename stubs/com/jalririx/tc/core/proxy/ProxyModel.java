// Stand-in for the test center client API's object model of a session
// (com.jalririx.tc.core.proxy.ProxyModel): the in-memory tree of objects by handle. It starts with
// the system object, its project and its result provider registry; the registry lists the result
// providers of the classes the session knows (Project, Port, StreamBlock), which gain properties
// when a database is loaded. The model object is also the lock that changes notify.
package com.jalririx.tc.core.proxy;

import com.jalririx.tc.core.datatypes.Handle;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProxyModel {
	private final Map<Long, ProxyObject> objects = new HashMap<Long, ProxyObject>();
	private long nextHandle = 1;
	private final ProxyObject system;
	private final ProxyObject project;

	public ProxyModel() {
		system = create("base.core.StcSystem", null);
		system.setValue("Name", "StcSystem 1");
		project = create("base.framework.Project", system);
		project.setValue("Name", "Project 1");
		ProxyObject registry = create("base.core.ResultProviderRegistry", system);
		List<String> providers = (List<String>) registry.getValue("ResultProviders");
		providers.add("Project:CLASSES:Port");
		providers.add("Port:CLASSES:StreamBlock");
		providers.add("StreamBlock");
	}

	public ProxyObject systemInstance() {
		return system;
	}

	public ProxyObject projectInstance() {
		return project;
	}

	synchronized ProxyObject create(String type, ProxyObject parent) {
		ProxyObject obj = new ProxyObject(this, new Handle(nextHandle++), type, parent);
		objects.put(Long.valueOf(obj.getHandle().getValue()), obj);
		if (null != parent) {
			parent.addChild(obj);
		}
		return obj;
	}

	synchronized ProxyObject lookup(Handle handle) {
		return (null == handle) ? null : objects.get(Long.valueOf(handle.getValue()));
	}

	synchronized void forget(ProxyObject obj) {
		objects.remove(Long.valueOf(obj.getHandle().getValue()));
	}
}
