/*
 * Registering this plugin passes a new IptvDbPreparePlugin to DbPreparePlugin.register.
 */
package com.jalririx.tc.content.iptv;

import com.jalririx.tc.core.db.DbPreparePlugin;
import com.jalririx.tc.core.plugin.AbstractPlugin;

public class IptvPlugin extends AbstractPlugin
{

	@Override
	public void register() {
		
		DbPreparePlugin.register(new IptvDbPreparePlugin());
	}
}
