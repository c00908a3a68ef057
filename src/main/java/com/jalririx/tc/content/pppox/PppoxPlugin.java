/*
 * Registers a new PppoxDbPreparePlugin with DbPreparePlugin when this plugin's register hook runs.
 */
package com.jalririx.tc.content.pppox;

import com.jalririx.tc.core.db.DbPreparePlugin;
import com.jalririx.tc.core.plugin.AbstractPlugin;

public class PppoxPlugin extends AbstractPlugin {

    @Override
    public void register() {
        DbPreparePlugin.register(new PppoxDbPreparePlugin());
    }

}
