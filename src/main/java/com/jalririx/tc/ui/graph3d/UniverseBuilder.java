/*
 * Builds a Java 3D virtual universe, its locale, a view and a camera (view platform) around one
 * canvas. The constructor does all the setup and attaches the camera branch. Callers then add
 * scene branches through addBranchGraph and reach the locale and camera transform through the
 * getters.
 */
package com.jalririx.tc.ui.graph3d;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Canvas3D;
import org.jogamp.java3d.Locale;
import org.jogamp.java3d.PhysicalBody;
import org.jogamp.java3d.PhysicalEnvironment;
import org.jogamp.java3d.Transform3D;
import org.jogamp.java3d.TransformGroup;
import org.jogamp.java3d.View;
import org.jogamp.java3d.ViewPlatform;
import org.jogamp.java3d.VirtualUniverse;
import org.jogamp.vecmath.Vector3f;

/**
 * Universe Builder.  
 * 
 * Sets up the stuff you need to get a universe without using SimpleUniverse.
 */
class UniverseBuilder
{
	Canvas3D 		canvas;
	VirtualUniverse	universe;
	Locale 			locale;
	TransformGroup	vpTrans;
	View			view;
	ViewPlatform	vp;
	
	public UniverseBuilder (Canvas3D canvas)
	{
		this.canvas = canvas;
		
		universe = new VirtualUniverse();
		locale = new Locale(universe);

		PhysicalBody body = new PhysicalBody();
		PhysicalEnvironment environment = new PhysicalEnvironment();
		view = new View();
		view.addCanvas3D (canvas);
		view.setPhysicalBody (body);
		view.setPhysicalEnvironment (environment);
		view.setTransparencySortingPolicy(View.TRANSPARENCY_SORT_GEOMETRY );
			
		BranchGroup branchView = new BranchGroup();
		Transform3D move = new Transform3D();
		move.set (new Vector3f (0.25f, 0.5f, 4.0f));

		Transform3D rotcamera = new Transform3D();
		rotcamera.rotX(-Math.PI/8); // Tilt the camera about the X axis.
		Transform3D adjust = new Transform3D();
		adjust.set (new Vector3f (0.25f, 0.25f, 4.0f)); // Move camera so that the origin point is in the lower-left corner of the canvas
		// This computes rotation times translation, so the offset is rotated too: (0.25, 0.25, 4)
		// tilted by -π/8 places the camera near (0.25, 1.76, 3.6), looking slightly down.
		rotcamera.mul(adjust);
		
		vpTrans = new TransformGroup (rotcamera);
		// Without this capability, the camera transform could not be changed once its branch is
		// live.
		vpTrans.setCapability (TransformGroup.ALLOW_TRANSFORM_WRITE);
		vp = new ViewPlatform();
		vpTrans.addChild (vp);
		branchView.addChild (vpTrans);
		
		view.attachViewPlatform(vp);
		view.setFieldOfView (40*Math.PI/180.0);
		// Only geometry between 0.01 and 20 units in front of the camera is drawn.
		view.setFrontClipDistance (0.01);
		view.setBackClipDistance (20.0);


		locale.addBranchGraph (branchView);
	}
	
	public void addBranchGraph (BranchGroup bg)
	{
		locale.addBranchGraph (bg);
	}
	
	public Locale getLocale()
	{
		return locale;
	}
	
	public VirtualUniverse getUniverse()
	{
		return universe;
	}
	
	public TransformGroup getViewPlatformTransform()
	{
		return vpTrans;
	}
}
