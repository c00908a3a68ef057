/*
 * Registers a DpgDbPreparePlugin instance with DbPreparePlugin whenever this plugin's register
 * method runs.
 */
package com.jalririx.tc.content.alp;

import com.jalririx.tc.core.db.DbPreparePlugin;
import com.jalririx.tc.core.plugin.AbstractPlugin;

public class DpgPlugin extends AbstractPlugin {
	@Override
	public void register() {
		DbPreparePlugin.register(new DpgDbPreparePlugin());
	}
}
