/*
 * Builds a flat grid of ciColumns by ciRows quad cells over the unit square in the z = 0 plane and
 * wraps it in a Shape3D drawn as grid-coloured outlines. The constructor sets the counts and cell
 * sizes, then setup() calls setupVerts() to fill verts, reuses ChartShape to derive normals and
 * fill colours, and assembles the appearance. Subclasses may override setupVerts(), but it runs
 * inside this constructor, so an override can rely only on fields already set here.
 */
package com.jalririx.tc.ui.graph3d;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.ColoringAttributes;
import org.jogamp.java3d.Material;
import org.jogamp.java3d.PolygonAttributes;
import org.jogamp.java3d.QuadArray;
import org.jogamp.java3d.RenderingAttributes;
import org.jogamp.java3d.Shape3D;
import org.jogamp.vecmath.Color3f;
import org.jogamp.vecmath.Point3f;
import org.jogamp.vecmath.Vector3f;

class ChartAxisPlane extends ChartShape {

	
	protected transient float fRowWidth = 0.1f;
	protected transient float fColumnWidth = 0.1f;
	protected transient int ciRows = 10;
	protected transient int ciColumns = 10;
	
	protected void setupVerts(int iColumn, int iRow)
	{
		// Cells are stored column by column, four vertices each: with 10 rows, column 2, row 3
		// starts at (2*10+3)*4 = 92 and fills slots 92 to 95.
		int iOffset = (iColumn * ciRows + iRow) * 4;
		// Slots run from the top-left corner clockwise as seen from +z, which makes setupNormals
		// give each cell a (0, 0, 1) normal.
		verts[iOffset+3]  = new Point3f(iColumn * fColumnWidth, iRow * fRowWidth, 0f);
		verts[iOffset+2]  = new Point3f((iColumn+1) * fColumnWidth, iRow * fRowWidth, 0f);
		verts[iOffset+1]  = new Point3f((iColumn+1) * fColumnWidth, (iRow+1) * fRowWidth, 0f);
		verts[iOffset]  = new Point3f(iColumn * fColumnWidth, (iRow+1) * fRowWidth, 0f);
	}
	
	protected void setupVerts()
	{
		verts = new Point3f[4 * ciRows * ciColumns];
		
		for (int x = 0; x < ciColumns; x++)
		{
			for (int y = 0; y < ciRows; y++)
			{
				setupVerts(x, y);
			}
		}
	}
	
	public void setup()
	{
		setupVerts();
		
		// Vertices : Create a Geometry object to contain geometry data
		
		QuadArray aq = new QuadArray(verts.length, QuadArray.COORDINATES | QuadArray.NORMALS | QuadArray.COLOR_3);
		aq.setCoordinates(0, verts);
		
		// Define the surface normals
		
		Vector3f[] normals = new Vector3f[verts.length];
		setupNormals(normals);
		aq.setNormals(0, normals);
		
		// Define Colors
		
		Color3f[] colors = new Color3f[verts.length];
		setupColors(ThreeDChart.colGrid, colors);
				
		aq.setColors(0, colors);
		
		PolygonAttributes pa = new PolygonAttributes();  // draw the grid cells as outlines
		pa.setCullFace(PolygonAttributes.CULL_NONE); 
		pa.setPolygonMode(PolygonAttributes.POLYGON_LINE); 
		
		Appearance ap = new Appearance();  // allows 1 appearance obj to be used for multiple shapes
		ap.setPolygonAttributes(pa);
		ap.setColoringAttributes(new ColoringAttributes(ThreeDChart.colGrid, ColoringAttributes.NICEST));
		
		Material material = new Material();
		material.setAmbientColor(ThreeDChart.colGrid);
		material.setDiffuseColor(ThreeDChart.colGrid);
        material.setSpecularColor(ThreeDChart.colGrid);
        
        ap.setMaterial(material);
        ap.setRenderingAttributes(new RenderingAttributes());

        shape = new Shape3D(aq, ap); // shape = aq, appearance = ap
	}
	
	public ChartAxisPlane(int ciColumns, int ciRows)
	{
		this.ciRows = ciRows;
		// Cell sizes divide the unit square evenly, e.g. 4 columns and 5 rows give 0.25 by 0.2;
		// they must be set before setup() reads them.
		this.fRowWidth = 1 / (float)this.ciRows;
		this.fColumnWidth = 1 / (float)ciColumns;

		this.ciColumns = ciColumns;
		setup();
	}
	

}
