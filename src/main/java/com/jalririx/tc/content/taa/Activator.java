package com.jalririx.tc.content.taa;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class Activator extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "com.jalririx.tc.content.taa";
	private static Activator plugin;

	public Activator() {
		System.out.println("Activator constructor");
		// The instance is set on construction and cleared in stop. getDefault returns null before
		// construction and after the plug-in stops.
		plugin = this;
	}


	public void start(BundleContext context) throws Exception {
		System.out.println("Activator start");
		super.start(context);
	}  // start


	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}  // stop


	/** Returns the Activator managing this plug-in */
	public static Activator getDefault() {
		return plugin;
	}  // getDefault


	/** Returns the ImageDescriptor for the given relative path */
	public static ImageDescriptor getImageDescriptor(String path) {
		// The path is resolved relative to this plug-in's bundle.
		return imageDescriptorFromPlugin(PLUGIN_ID, path);
	}  // getImageDescriptor

}  // Activator
