/*
 * Base for one series' chart geometry: a subclass's setupQuadsFromArray() fills verts with quads,
 * then setupFromArray() turns them into a Shape3D with one normal per quad, one colour for every
 * vertex and a half-transparent, double-sided appearance. The parameterised constructor stores the
 * sample and series widths first, because the quad builders place sample i at x = i * fSampleWidth
 * and series n at z = n * fSeriesWidth. The no-argument constructor builds nothing, leaving a
 * subclass to fill verts and shape itself.
 */
package com.jalririx.tc.ui.graph3d;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.ColoringAttributes;
import org.jogamp.java3d.Material;
import org.jogamp.java3d.PolygonAttributes;
import org.jogamp.java3d.QuadArray;
import org.jogamp.java3d.RenderingAttributes;
import org.jogamp.java3d.Shape3D;
import org.jogamp.java3d.TextureAttributes;
import org.jogamp.java3d.TransparencyAttributes;
import org.jogamp.vecmath.Color3f;
import org.jogamp.vecmath.Point3f;
import org.jogamp.vecmath.Vector3f;

abstract class ChartShape {

	public static final Color3f[] aSeriesColors = new Color3f[6];
	static
	{
		aSeriesColors[0] = new Color3f(1f, 0f, 0f);
		aSeriesColors[1] = new Color3f(0f, 0f, 1f);
		aSeriesColors[2] = new Color3f(0f, 1f, 0f);
		aSeriesColors[3] = new Color3f(1f, 1f, 0f);
		aSeriesColors[4] = new Color3f(1f, 0f, 1f);
		aSeriesColors[5] = new Color3f(0f, 1f, 1f);
	}
	
	protected transient float fSeriesWidth;
	protected transient float fSampleWidth;
	
	protected transient Point3f verts[];
	protected transient Shape3D shape;
	
	public void setPointInArray(int iOffset, float fSample, float fValue, float fSeriesIndex)
	{
		// A fresh point per slot, so no two vertices share a Point3f; x is the sample position, y
		// the value and z the series position.
		verts[iOffset] = new Point3f();
		verts[iOffset].set(fSample, fValue, fSeriesIndex);
	}

	// One normal per quad, taken from the cross product of its first two edges
	// and shared by all four of its vertices.
	public void setupNormals(Vector3f normals[])
	{
		// verts.length is expected to be a multiple of four and normals at least as long; the
		// normal is (b - a) x (b - c), so reversing a quad's vertex order flips its sign.
		int ciQuads = verts.length / 4;
		
		for (int i = 0; i < ciQuads; i++)
		{
			Point3f pa = verts[(4 * i) + 0];
			Point3f pb = verts[(4 * i) + 1];
			Point3f pc = verts[(4 * i) + 2];
			
			Vector3f v1 = new Vector3f(pb);
			v1.sub(pa);
			Vector3f v2 = new Vector3f(pb);
			v2.sub(pc);
			
			normals[4 * i + 0] = new Vector3f();
			normals[4 * i + 0].cross(v1, v2);
			normals[4 * i + 0].normalize();
			for (int j = 1; j < 4; j++)
			{
				normals[4 * i + j] = normals[4 * i + 0]; 
			}
		}
	}
	
	public void setupColors(int iSeriesIndex, Color3f colors[])
	{
		// Picks the series colour by index modulo six, e.g. series 7 gets entry 1; a negative
		// index gives a negative remainder and an out-of-bounds access.
		setupColors(aSeriesColors[iSeriesIndex % aSeriesColors.length], colors);
	}
	
	public void setupColors(Color3f col, Color3f colors[])
	{	
		int ciColors = colors.length;
		for (int i = 0; i < ciColors; i++)
		{
			// Every slot gets the same Color3f reference.
			colors[i] = col;
		}
	}
	
	protected void setupPolygon(int iSeriesNo, float[] values, int iOffset)
	{

	}
	
	/**
	 * Subclasses assign verts here, before setupFromArray reads its length.
	 */
	protected void setupQuadsFromArray(int iSeriesNo, float[] values, boolean bCamAbove)
	{

	}
	
	public void setupFromArray(int iSeriesNo, float[] values, boolean bCamAbove, boolean bSideMode)
	{
				
		setupQuadsFromArray(iSeriesNo, values, bCamAbove);
		
		// create geometry obj
		
		QuadArray aq = new QuadArray(verts.length, QuadArray.COORDINATES | QuadArray.NORMALS | QuadArray.COLOR_3);
		aq.setCoordinates(0, verts);
		
		Vector3f[] normals = new Vector3f[verts.length];
		
		setupNormals(normals);
		aq.setNormals(0, normals);
		
		Color3f[] colors = new Color3f[verts.length];
		
		// check the view mode - side or top
		if (bSideMode)
		{
			// edge color shared by all series
			setupColors(ThreeDChart.colSeriesEdge, colors);
		}
		else 
		{
			// color of this series
			setupColors(iSeriesNo, colors);
		}

		aq.setColors(0, colors);
		
		
		PolygonAttributes pa = new PolygonAttributes();
		// Culling is off so both faces of every quad are drawn whatever their winding.
		pa.setCullFace(PolygonAttributes.CULL_NONE);
		
		Appearance ap = new Appearance();
		ap.setPolygonAttributes(pa);
		ap.setColoringAttributes(new ColoringAttributes(new Color3f(1f, 1f, 1f), ColoringAttributes.NICEST));
		
		Material material = new Material();
		material.setAmbientColor(new Color3f(0.7f, 0.7f, 0.7f));
		material.setDiffuseColor(new Color3f(0.7f, 0.7f, 0.7f));
        material.setSpecularColor(new Color3f(0.7f, 0.7f, 0.7f));
        
        ap.setMaterial(material);
        
		TextureAttributes ta = new TextureAttributes();
		ta.setTextureMode(TextureAttributes.MODULATE);
		ap.setTextureAttributes(ta);

		// Each shape is drawn half transparent, blending by source alpha.
		ap.setTransparencyAttributes(new TransparencyAttributes(
				TransparencyAttributes.BLENDED, 0.5f, TransparencyAttributes.BLEND_SRC_ALPHA, 
				TransparencyAttributes.BLEND_ONE_MINUS_SRC_ALPHA));
		
		RenderingAttributes ra = new RenderingAttributes();
		ra.setDepthBufferEnable(true);
		ra.setAlphaTestValue(0.0f);
		ap.setRenderingAttributes(ra);

		shape = new Shape3D(aq, ap);		
	}
	
	public ChartShape(int iSeriesNo, float[] values, boolean bCamAbove, boolean bSideMode, float fSeriesWidth, float fSampleWidth)
	{
		this.fSeriesWidth = fSeriesWidth;
		this.fSampleWidth = fSampleWidth;
		setupFromArray(iSeriesNo, values, bCamAbove, bSideMode);
	}
	
	public ChartShape()
	{
	}
	
	public Shape3D getShape()
	{
		return shape;
	}
	
}
