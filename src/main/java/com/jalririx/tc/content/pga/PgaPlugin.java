/*
 * Registering this plugin passes a new PgaDbPreparePlugin to DbPreparePlugin.register.
 */
package com.jalririx.tc.content.pga;

import com.jalririx.tc.core.db.DbPreparePlugin;
import com.jalririx.tc.core.plugin.AbstractPlugin;

public class PgaPlugin extends AbstractPlugin
{

	@Override
	public void register() {
		
		DbPreparePlugin.register(new PgaDbPreparePlugin());
	}
}
