package com.jalririx.tc.core.plugin;

import com.jalririx.tc.core.log.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Base class for plugins. Plugins are dynamic extensions loaded at run time. Each plugin registers
 * itself with the application and provides the required functionality.
 */
public abstract class AbstractPlugin {
	private static boolean bPluginsLoaded = false;

	/** Ensure that all the plugins are loaded. For now the list of plugins is static and
	 * every plugin in it is included. The plugins are loaded once per process.
	 */
	public static synchronized void loadPlugins() {
		if (bPluginsLoaded) {
			return;
		}
		bPluginsLoaded = true;
		
		AbstractPlugin pint;
		
		List<String> strListPluginNames =  new ArrayList<String>(Arrays.asList
		(
			"com.jalririx.tc.content.core.CorePlugin",
			"com.jalririx.tc.content.pga.PgaPlugin",
			"com.jalririx.tc.content.admin.AdminPlugin",
			"com.jalririx.tc.content.ips.IpsPlugin",
			"com.jalririx.tc.content.iptv.IptvPlugin",
			"com.jalririx.tc.content.alp.DpgPlugin",
			"com.jalririx.tc.content.pppox.PppoxPlugin",
			"com.jalririx.tc.content.eventmgr.EventManagerPlugin"
		));

		// Each name is loaded on its own, in list order. A missing or failing class is logged and
		// skipped, so the later plugins still register.
		for (String strPluginName : strListPluginNames) {
			try {
				// The class needs a public no-argument constructor. A class that is not an
				// AbstractPlugin throws ClassCastException, which none of these catches handle.
				pint = (AbstractPlugin)Class.forName(strPluginName).newInstance();
				pint.register();
			} catch (ClassNotFoundException e) {
				Log.warn("Unable to find plugin " + strPluginName);
				Log.write(e);
			} catch (InstantiationException e) {				
				Log.warn("Unable to instantiate plugin " + strPluginName);
				Log.write(e);				
			} catch (IllegalAccessException e) {				
				Log.warn("Unable to instantiate plugin " + strPluginName);
				Log.write(e);				
			}
		}
	}
	
	/**
	 * Cause the plugin to register itself with the framework.
	 */
	public abstract void register();
}
