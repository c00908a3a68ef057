package com.jalririx.tc.ui.prefs;

/** Common interface for preferences plugins. */
public interface PreferencesPlugin {
	
	/** @returns name of plugin */
	public abstract String getName();
	
	/** @returns panel ready for integration in the larger preferences tab. */
	public abstract PreferencesPanel getPanel();
}
