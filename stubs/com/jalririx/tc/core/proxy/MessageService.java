// Stand-in for the test center client API's command channel to the controller
// (reached through BllSession.getMessageService()). Commands run at once against the session's
// in-memory objects. The session holds no live results: subscribing a dynamic result view gives
// it a row per chosen object with the chosen properties' values as the loaded database holds them
// (no filter, grouping, sorting or limit is applied), and nothing here produces a measured value.
package com.jalririx.tc.core.proxy;

import com.jalririx.tc.core.datatypes.Handle;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MessageService {
	/** The classes the session knows, each with the class of its children. */
	private static final String[][] CLASSES = { { "Project", "base.framework.Project", "Port" },
			{ "Port", "base.core.Port", "StreamBlock" }, { "StreamBlock", "traffic.l2l3.StreamBlock", "" } };

	private final ProxyModel model;
	private final ProxyFactory factory;
	/** The loaded database's row of each object, by "Class.column". */
	private final Map<ProxyObject, Map<String, String>> rows = new HashMap<ProxyObject, Map<String, String>>();

	public MessageService(ProxyModel model, ProxyFactory factory) {
		this.model = model;
		this.factory = factory;
	}

	/** Pending changes are already applied: the objects are local. */
	public void applySync(ProxyObject root) {
	}

	public void executeCallbackCommand(ProxyObject cmd, Runnable onDone) {
		executeSyncCommand(cmd);
		onDone.run();
	}

	/** Runs the command; its State becomes COMPLETED, or FAILED with the reason in Status. */
	public boolean executeSyncCommand(ProxyObject cmd) {
		String name = cmd.getClassMetaData().getName();
		try {
			if ("LoadFromDatabaseCommand".equals(name)) {
				loadFromDatabase((String) cmd.getValue("DatabaseConnectionString"));
			} else if ("GetPresentationResultQueryOptionsCommand".equals(name)) {
				getQueryOptions(cmd, lookup(cmd, "PresentationResultQuery"));
			} else if ("GetL2L3PropertyDisplayNamesCommand".equals(name)) {
				for (Object prop : (List<?>) cmd.getValue("PropertyNameList")) {
					String s = (String) prop;
					((List<Object>) cmd.getValue("PropertyDisplayNameList")).add(s.substring(s.lastIndexOf('.') + 1));
				}
			} else if ("CloneCommand".equals(name)) {
				for (Object h : (List<?>) cmd.getValue("SrcList")) {
					ProxyObject src = factory.lookupObject((Handle) h);
					if (null == src) {
						throw new IllegalArgumentException("no object with handle " + h);
					}
					((List<Object>) cmd.getValue("ReturnList")).add(copy(src, src.getParent()).getHandle());
				}
			} else if ("SubscribeDynamicResultViewCommand".equals(name)
					|| "UnsubscribeDynamicResultViewCommand".equals(name)) {
				ProxyObject prq = lookup(cmd, "DynamicResultView").getChild("base.core.PresentationResultQuery");
				for (ProxyObject data : prq.getChildren("base.framework.ResultViewData")) {
					data.delete();
				}
				if ("SubscribeDynamicResultViewCommand".equals(name)) {
					subscribe(prq);
				}
			} else if ("ExpandResultViewDataCommand".equals(name)) {
				lookup(cmd, "ResultViewData");
			} else if ("GetRelativesCommand".equals(name)) {
				ProxyObject config = lookup(cmd, "Config");
				for (ProxyObject child : config.children()) {
					((List<Object>) cmd.getValue("RelativesList")).add(child.getHandle());
				}
			} else {
				throw new IllegalArgumentException("unknown command " + name);
			}
			cmd.setValue("State", "COMPLETED");
			return true;
		} catch (Exception e) {
			cmd.setValue("Status", e.toString());
			cmd.setValue("State", "FAILED");
			System.err.println("BllSession stand-in: " + name + " failed: " + e);
			return false;
		}
	}

	private ProxyObject lookup(ProxyObject cmd, String prop) {
		ProxyObject obj = factory.lookupObject((Handle) cmd.getValue(prop));
		if (null == obj) {
			throw new IllegalArgumentException(prop + " names no object");
		}
		return obj;
	}

	/**
	 * A ResultViewData per chosen object of the class of the query's properties (the deepest one
	 * when they name several), or when none is chosen, per such object below the chosen ones; its
	 * ResultData holds each property's value from the database row of the object or of its
	 * ancestor of the property's class, "" where there is none.
	 */
	private void subscribe(ProxyObject prq) {
		List<?> props = (List<?>) prq.getValue("SelectProperties");
		int depth = 0;
		for (Object prop : props) {
			for (int i = 0; i < CLASSES.length; i++) {
				if (((String) prop).startsWith(CLASSES[i][0] + ".")) {
					depth = Math.max(depth, i);
				}
			}
		}
		List<ProxyObject> chosen = new ArrayList<ProxyObject>();
		List<ProxyObject> below = new ArrayList<ProxyObject>();
		for (Object h : (List<?>) prq.getValue("FromObjects")) {
			ProxyObject obj = factory.lookupObject((Handle) h);
			if (typeOf(obj).equals(CLASSES[depth][1])) {
				chosen.add(obj);
			}
			below.addAll(obj.getDescendents(CLASSES[depth][1]));
		}
		for (ProxyObject obj : chosen.isEmpty() ? below : chosen) {
			List<String> values = new ArrayList<String>();
			for (Object prop : props) {
				String value = null;
				for (ProxyObject o = obj; null != o && null == value; o = o.getParent()) {
					value = rows.containsKey(o) ? rows.get(o).get(prop) : null;
				}
				values.add(null == value ? "" : value);
			}
			ProxyObject data = factory.createInstance("base.framework.ResultViewData", prq);
			data.setValue("ResultData", values);
		}
	}

	/** Group, filter and sort are offered on the selected properties; no limit is recommended. */
	private void getQueryOptions(ProxyObject cmd, ProxyObject prq) {
		for (Object prop : (List<?>) prq.getValue("SelectProperties")) {
			((List<Object>) cmd.getValue("AvailableGroups")).add(prop);
			((List<Object>) cmd.getValue("AvailableWhere")).add(prop);
			((List<Object>) cmd.getValue("AvailableSortBy")).add(prop);
		}
		cmd.setValue("RecommendedLimit", "");
	}

	/** A copy of src and everything below it, under parent; list values are copied too. */
	private ProxyObject copy(ProxyObject src, ProxyObject parent) {
		ProxyObject dst = factory.createInstance(typeOf(src), parent);
		for (String prop : src.propertyNames()) {
			Object value = src.getValue(prop);
			dst.setValue(prop, (value instanceof List) ? new ArrayList<Object>((List<?>) value) : value);
		}
		for (ProxyObject child : src.children()) {
			copy(child, dst);
		}
		return dst;
	}

	private static String typeOf(ProxyObject obj) {
		return obj.getClassMetaData().getType();
	}

	/**
	 * Loads the configuration kept in a results database: the project's objects are replaced by a
	 * Port for each distinct Name of the database's Port table and a StreamBlock for each row of its
	 * StreamBlock table (under the port whose Handle is its ParentHnd), and each class with a table of
	 * its name gets that table's columns as its result properties. Each port and stream block keeps
	 * the values of its (first) row for subscriptions.
	 */
	private void loadFromDatabase(String path) throws SQLException {
		if (null == path || !new File(path).isFile()) {
			throw new IllegalArgumentException("no database file " + path);
		}
		ProxyObject project = model.projectInstance();
		for (ProxyObject child : project.children()) {
			child.delete();
		}
		rows.clear();
		ProxyObject registry = model.systemInstance().getChild("base.core.ResultProviderRegistry");
		for (ProxyObject provider : registry.getChildren("base.core.ResultProvider")) {
			provider.delete();
		}
		List<Object> providers = (List<Object>) registry.getValue("ResultProviders");
		providers.clear();

		Connection conn = DriverManager.getConnection("jdbc:sqlite:" + path);
		try {
			Map<String, String> tables = new HashMap<String, String>();
			Statement st = conn.createStatement();
			ResultSet rs = st.executeQuery("SELECT name FROM sqlite_master WHERE type = 'table'");
			while (rs.next()) {
				tables.put(rs.getString(1).toLowerCase(), rs.getString(1));
			}
			rs.close();
			for (String[] cls : CLASSES) {
				String table = tables.get(cls[0].toLowerCase());
				List<String> props = new ArrayList<String>();
				if (null != table) {
					ProxyObject provider = factory.createInstance("base.core.ResultProvider", registry);
					provider.setValue("Name", cls[0]);
					rs = st.executeQuery("PRAGMA table_info(\"" + table.replace("\"", "\"\"") + "\")");
					while (rs.next()) {
						String column = rs.getString("name");
						ProxyObject p = factory.createInstance("base.framework.ExternalStaticResultProperty", provider);
						p.setValue("Name", cls[0] + "." + column);
						p.setValue("EffectivePropName", cls[0] + "." + column);
						p.setValue("PropertyName", column);
						p.setValue("PropertyType", rs.getString("type").toLowerCase());
						p.setValue("EotTblName", table);
						p.setValue("EotPropertyEquation", column);
						props.add(cls[0] + "." + column);
					}
					rs.close();
				}
				StringBuilder sb = new StringBuilder(cls[0]);
				if (!props.isEmpty()) {
					sb.append(":PROPS:");
					for (int i = 0; i < props.size(); i++) {
						sb.append(i > 0 ? "," : "").append(props.get(i));
					}
				}
				if (cls[2].length() > 0) {
					sb.append(":CLASSES:").append(cls[2]);
				}
				providers.add(sb.toString());
			}
			Map<String, ProxyObject> portsByHandle = new HashMap<String, ProxyObject>();
			if (tables.containsKey("port")) {
				Map<String, ProxyObject> portsByName = new LinkedHashMap<String, ProxyObject>();
				rs = st.executeQuery("SELECT * FROM \"" + tables.get("port") + "\"");
				List<String> cols = columns(rs);
				while (rs.next()) {
					String name = cols.contains("name") ? rs.getString("Name") : "Port " + (portsByName.size() + 1);
					ProxyObject port = portsByName.get(name);
					if (null == port) {
						port = factory.createInstance("base.core.Port", project);
						port.setValue("Name", name);
						portsByName.put(name, port);
						rows.put(port, row(rs, "Port"));
					}
					if (cols.contains("handle")) {
						portsByHandle.put(rs.getString("Handle"), port);
					}
				}
				rs.close();
			}
			if (tables.containsKey("streamblock")) {
				rs = st.executeQuery("SELECT * FROM \"" + tables.get("streamblock") + "\"");
				List<String> cols = columns(rs);
				int n = 0;
				while (rs.next()) {
					n++;
					ProxyObject port = cols.contains("parenthnd") ? portsByHandle.get(rs.getString("ParentHnd")) : null;
					if (null != port) {
						ProxyObject sb = factory.createInstance("traffic.l2l3.StreamBlock", port);
						sb.setValue("Name", cols.contains("name") ? rs.getString("Name") : "StreamBlock " + n);
						rows.put(sb, row(rs, "StreamBlock"));
					}
				}
				rs.close();
			}
			st.close();
		} finally {
			conn.close();
		}
	}

	/** The current row's values by "cls.column". */
	private static Map<String, String> row(ResultSet rs, String cls) throws SQLException {
		Map<String, String> row = new HashMap<String, String>();
		for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
			row.put(cls + "." + rs.getMetaData().getColumnName(i), rs.getString(i));
		}
		return row;
	}

	private static List<String> columns(ResultSet rs) throws SQLException {
		List<String> cols = new ArrayList<String>();
		for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
			cols.add(rs.getMetaData().getColumnName(i).toLowerCase());
		}
		return cols;
	}
}
