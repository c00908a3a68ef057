/*
 * Registers an EventManagerDbPreparePlugin instance with DbPreparePlugin, so its table setup is
 * part of database preparation.
 */
package com.jalririx.tc.content.eventmgr;

import com.jalririx.tc.core.db.DbPreparePlugin;
import com.jalririx.tc.core.plugin.AbstractPlugin;

public class EventManagerPlugin extends AbstractPlugin {
    @Override
    public void register() {
        DbPreparePlugin.register(new EventManagerDbPreparePlugin());
    }
}
