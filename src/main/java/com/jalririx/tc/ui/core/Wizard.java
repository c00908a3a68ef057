/*
 * Contract for a runnable wizard that reports its name, description and version.
 */
package com.jalririx.tc.ui.core;

public interface Wizard {
    public void run();

    public String getName();
    public String getDescription();
    public String getVersion();
}
