/*
 * Replaces the grid with a single outline quad spanning x and z from 0 to 1 at y = 0; row and
 * column counts go unused.
 */
package com.jalririx.tc.ui.graph3d;

import org.jogamp.vecmath.Point3f;

class ChartAxisPlaneXZ extends ChartAxisPlane {

	@Override
	protected void setupVerts()
	{
		verts = new Point3f[4];
		verts[0] = new Point3f(0f, 0f, 0f);
		verts[1] = new Point3f(1f, 0f, 0f);
		verts[2] = new Point3f(1f, 0f, 1f);
		verts[3] = new Point3f(0f, 0f, 1f);
	}

	public ChartAxisPlaneXZ(int ciColumns, int ciRows) {
		super(ciColumns, ciRows);
	}

}
