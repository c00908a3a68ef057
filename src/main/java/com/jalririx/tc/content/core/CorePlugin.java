/*
 * Registers a CoreDbPreparePlugin instance with DbPreparePlugin so that its AllDevice preparation
 * takes part.
 */
package com.jalririx.tc.content.core;

import com.jalririx.tc.core.db.DbPreparePlugin;
import com.jalririx.tc.core.plugin.AbstractPlugin;

public class CorePlugin extends AbstractPlugin {
    @Override
    public void register() {
        DbPreparePlugin.register(new CoreDbPreparePlugin());
    }
}
