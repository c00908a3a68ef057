package com.jalririx.tc.ui.graph3d;

import com.jalririx.tc.core.log.Log;
import com.jalririx.tc.ui.core.ChartFactory;
import org.jogamp.java3d.utils.behaviors.mouse.MouseRotate;
import org.jogamp.java3d.utils.behaviors.mouse.MouseTranslate;
import org.jogamp.java3d.utils.behaviors.mouse.MouseZoom;
import org.jogamp.java3d.utils.universe.SimpleUniverse;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GraphicsConfiguration;
import java.awt.geom.Line2D;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.prefs.Preferences;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.Background;
import org.jogamp.java3d.BoundingBox;
import org.jogamp.java3d.BoundingSphere;
import org.jogamp.java3d.Bounds;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Canvas3D;
import org.jogamp.java3d.ColoringAttributes;
import org.jogamp.java3d.DirectionalLight;
import org.jogamp.java3d.Font3D;
import org.jogamp.java3d.FontExtrusion;
import org.jogamp.java3d.Locale;
import org.jogamp.java3d.PointLight;
import org.jogamp.java3d.Shape3D;
import org.jogamp.java3d.Text3D;
import org.jogamp.java3d.Transform3D;
import org.jogamp.java3d.TransformGroup;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import org.jogamp.vecmath.Color3f;
import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Point3f;
import org.jogamp.vecmath.Vector3f;

import org.jfree.data.category.CategoryDataset;

/**
 * Base for 3D charts drawn in a unit box. Heights are rescaled to 0..1, series are spread along z
 * and samples along x. Subclasses supply the shapes and the number of x divisions.
 */
public abstract class ThreeDChart extends JPanel
{
	public static final Color3f colText = new Color3f(0.10f, 0.10f, 0.10f);
	public static final Color3f colGrid = new Color3f (0.0f, 0.0f, 0.0f);
	public static final Color3f colSeriesEdge = colGrid;
	public static final Color3f colBackground = new Color3f (1.0f, 1.0f, 1.0f);
	
	/**
	 * Series colors repeat after this many series, chosen by index modulo this value.
	 */
	public static final int NUM_COLORS = 6;
	
	/** A series is a set of values.  For example, one series might be the L4 throughput
	 * values I got for each load at a certain frame size.
	 */
	protected transient float fSeriesWidth = 0.1f;
	/** A sample is the value for one load.  For example, a series might have L4 throughput
	 * values for 5 loads at a certain frame size.  There are 5 samples in this series.
	 */
	protected transient float fSampleWidth = 0.2f;
	
	/**
	 * ciValues is the length of the longest series. setupSampleParams only raises it and never
	 * resets it.
	 */
	protected transient int ciSeries = 0;
	protected transient int ciValues = 0;
	
	/**
	 * These start as empty lists so the dataset constructor can append to them. The other
	 * constructors replace them with the caller's own lists.
	 */
	private transient List listSeriesNames = new LinkedList();
	private transient List listXAxisLabels = new LinkedList();
	private transient List listYAxisLabels = new LinkedList();
	private transient String strXAxisTitle = "";
	private transient String strYAxisTitle = "";
	private transient String strTitle = "";
	
	/** @param lListOfFloatArrays List of float[]'s  */
	public float findMax(List lListOfFloatArrays)
	{
		// Float.MIN_VALUE is the smallest positive float, not the most negative one. An empty
		// list, or one with no positive value, therefore returns that tiny positive number.
		float fMax = Float.MIN_VALUE;
		for (int ii = 0; ii < lListOfFloatArrays.size(); ++ii)
		{
			float[] afSeries = (float[])lListOfFloatArrays.get(ii);
			for (int jj = 0; jj < afSeries.length; ++jj)
			{
				fMax = Math.max (fMax, afSeries[jj]);
			}
		}
		return fMax;
	}
	
	/** Divides all values in lListOfFloatArrays by their maximum, in place.
	 */
	public void normalize (List lListOfFloatArrays)
	{
		// After this the largest value is 1. The divisor is always positive, so all-zero data
		// stays zero.
		float fMax = findMax (lListOfFloatArrays);
		for (int ii = 0; ii < lListOfFloatArrays.size(); ++ii)
		{
			float[] afSeries = (float[])lListOfFloatArrays.get(ii);
			for (int jj = 0; jj < afSeries.length; ++jj)
			{
				// The arrays are changed in place, so an array placed in the list twice is divided
				// twice.
				afSeries[jj] /= fMax;
			}
		}
	}
	
	/** Set the y axis labels based on the maximum value in lListOfFloatArrays.
	 */
	private void createYLabelsIfMissing(List lListOfFloatArrays)
	{
		float fMax   = findMax (lListOfFloatArrays);
		// The cast truncates toward zero. With fMax 200, log10 is 2.30, giving 2 and no decimals:
		// 0, 20, ... 200. With fMax 0.005, log10 is -2.30, giving -2 and four decimals: 0, 0.0005,
		// ... 0.0050.
		int iMagnitude = (int) Math.log10 (fMax);
		int iDigits = 0;
		if (iMagnitude <= 0)
		{
			// +2 => make sure we have at least 2 digits even if value rounds to 0
			// Examples for how we want to format y axis labels:
			// * fMax = 200: eleven labels 200 180 160 140 ... 0
			// * fMax = 1e-5: eleven labels   1e-5   9e-6 .. 0
			iDigits = Math.max (0, -iMagnitude+2);
		}
		// Uses the default locale, so separators follow the user's settings.
		NumberFormat fmt = NumberFormat.getInstance();
		if (fmt instanceof DecimalFormat)
		{
			((DecimalFormat)fmt).setMaximumFractionDigits (iDigits);
			((DecimalFormat)fmt).setMinimumFractionDigits (iDigits);
		}

		// Appends eleven labels, 0 and then ten equal steps up to fMax, so the list must start
		// empty. addYAxisLabels spaces them 0.1 apart to match normalized heights 0..1.
		listYAxisLabels.add("0");
		for (int ii = 1; ii <= 10; ++ii)
		{
			String s = fmt.format(((float)ii) * fMax / 10);
			listYAxisLabels.add(s);
		}
	}

	/** Add a text item to the TransformGroup.
	 * @param aVector the location of the text; it will be placed on top of that point.
	 */
	private void addTextToScene(TransformGroup tg, String sText, Vector3f aVector, Font font)
	{
		addTextToScene (tg, sText, aVector, font, colText, 0, false);
	}
	
	/** Add a text item to the TransformGroup, rotated about the Z axis.
	 * @param aVector the location of the text; it will be placed on top of that point.
	 * @param fQuarterTurns the rotation about the Z axis, in quarter turns.
	 */
	private void addTextToSceneRotated(TransformGroup tg, String sText, Vector3f aVector, Font font, float fQuarterTurns)
	{
		addTextToScene (tg, sText, aVector, font, colText, fQuarterTurns, false);
	}
	
	/** Add a text item to the TransformGroup.
	 * @param aVector the location of the text; it will be placed on top of that point.
	 * @param bAlignImportantLetterRight if true, the text is right-aligned left of the y axis plane.
	 */
	private void addTextToScene(TransformGroup tg, String sText, Vector3f aVector, Font font, boolean bAlignImportantLetterRight)
	{
		addTextToScene (tg, sText, aVector, font, colText, 0, bAlignImportantLetterRight);
	}
	
	/** Add a text item to the TransformGroup, making it the specified color.
	 * @param aVector the location of the text; it will be placed on top of that point.
	 * @param fQuarterTurns the rotation about the Z axis, in quarter turns; 0 for none.
	 * @param bAlignImportantLetterRight if true, the text is right-aligned left of the y axis plane.
	 */
	private void addTextToScene(TransformGroup tg, String sText, Vector3f aVector, Font font, Color3f colIn, float fQuarterTurns, boolean bAlignImportantLetterRight)
	{
		// A zero-length extrusion path gives flat text with no depth.
		Line2D.Float line = new Line2D.Float (0, 0, 0, 0);
		FontExtrusion fex = new FontExtrusion (line);
		Font3D f3d = new Font3D (font, fex);
		Text3D textObj = new Text3D (f3d, sText);
		Shape3D shape = new Shape3D (textObj, new Appearance());

		// Glyphs are in font units and the fonts used here are size 1, so this scale sets the text
		// height in chart units.
		final double dScale = 0.06;
		if (bAlignImportantLetterRight)
		{
			// We're using this for Y axis labels in a landscaped chart.
			// Unfortunately there doesn't seem to be a simple way of saying
			// "right justify my text".  Instead, what we have to do is take
			// a look at its size, then move it left by a bit more than the
			// extent in X that the item uses.  (The "bit more" is because
			// the y axis plane has a thickness too.)
			float fDeltaX = -0.30f;
			// These are bounds of the unscaled text. If they are not a box, the fixed -0.30 offset
			// is used.
			Bounds b = shape.getBounds();
			if (b instanceof BoundingBox)
			{
				BoundingBox bbox = (BoundingBox)b;
				Point3d lower = new Point3d();
				bbox.getLower (lower);
				Point3d upper = new Point3d();
				bbox.getUpper (upper);
				// Example: text 5 units wide gives -0.05 - 5 * 0.06 = -0.35.
				fDeltaX = -0.05f - Math.abs ((float)(upper.x - lower.x)) * (float)dScale;
			}
			// This overwrites the caller's vector, so an x passed in with alignment on has no
			// effect.
			aVector.x = fDeltaX;
		}

		Appearance ap = shape.getAppearance();
		ColoringAttributes colattr = new ColoringAttributes();
		colattr.setColor (colIn);
		ap.setColoringAttributes (colattr);
		shape.setAppearance(ap);
		Transform3D xform = new Transform3D();
		xform.setTranslation (aVector);
		xform.setScale (dScale);
		if (fQuarterTurns != 0)
		{
			Transform3D xform2 = new Transform3D();
			xform2.rotZ (fQuarterTurns * Math.PI / 2.0); // fQuarterTurns counts quarter turns
			// mul puts the rotation first, so the text turns about its own origin before it is
			// scaled and moved.
			xform.mul (xform2);
		}
		TransformGroup tg2 = new TransformGroup (xform);
		tg2.addChild(shape);
		tg.addChild(tg2);
	}

	private void addSeriesLabels(TransformGroup tg, Font font)
	{
		for (int ii = 0; ii < listSeriesNames.size(); ++ii)
		{
			String sLabel = (String)listSeriesNames.get (ii);
			// x = 1 puts each name at the far end of the x axis, at its series' depth.
			Vector3f ptLabel = new Vector3f (1, 0, ii * fSeriesWidth + 0.04f);
			addTextToScene (tg, sLabel, ptLabel, font, ChartShape.aSeriesColors[ii % NUM_COLORS], 0.0f, false);
		}
	}

	/** @return how much to nudge (in floating point "samples") the x axis
	 * labels.
	 */
	protected float getXLabelAdjustment() { return 0; }
	
	private void addXAxisLabels(TransformGroup tg, Font font)
	{
		for (int ii = 0; ii < listXAxisLabels.size(); ++ii)
		{
			String sLabel = (String)listXAxisLabels.get (ii);
			// Position is in samples plus the subclass nudge. The -1 quarter turn makes these
			// labels read downward.
			Vector3f ptLabel = new Vector3f (fSampleWidth * (ii + getXLabelAdjustment()), 0, 0.03f);
			addTextToScene (tg, sLabel, ptLabel, font, colText, -1.0f, false);
		}
	}

	private void addYAxisLabels(TransformGroup tg, Font font)
	{
		for (int ii = 0; ii < listYAxisLabels.size(); ++ii)
		{
			String sLabel = (String)listYAxisLabels.get (ii);
			// Steps of 0.1 fit eleven labels over the normalized height 0..1. The x here is
			// replaced, because alignment is on.
			Vector3f aVector = new Vector3f (-0.30f, ii * 0.1f - 0.02f, 0);
			addTextToScene (tg, sLabel, aVector, font, true);
		}
	}

	/** Adds the shape(s) which together represent one series of values.
	 */
	protected abstract void addShapesForOneValue (TransformGroup tgChart, int iSeries, float[] afValue);
	
	/** @return how many divisions of the x axis we should have.
	 */
	protected abstract int getSampleDivisions();

	protected void setupSampleParams(List lSeriesOfValues)
	{
		// With no series, fSeriesWidth becomes infinite, since float division by zero does not
		// throw.
		ciSeries = lSeriesOfValues.size();
		fSeriesWidth = 1.0f / ciSeries;
		for (int ii = 0; ii < ciSeries; ++ii)
		{
			float[] afValue = (float[])(lSeriesOfValues.get(ii));
			ciValues = Math.max(ciValues, afValue.length);
		}
		// This must come after the ciValues loop, because getSampleDivisions may depend on
		// ciValues, as the line chart's does. For example, 4 divisions give 0.25.
		fSampleWidth = 1.0f / getSampleDivisions();
	}

	public BranchGroup createSceneGraph (List lSeriesOfValues, TransformGroup vpTrans)
	{
		BranchGroup objRoot = new BranchGroup();
		TransformGroup tgChart = new TransformGroup();
		// Lets the mouse behaviors rewrite this transform after the graph is live.
		tgChart.setCapability (TransformGroup.ALLOW_TRANSFORM_WRITE);
		objRoot.addChild(tgChart);
		// Normalizing first puts all heights in 0..1 before any shape is built. The caller's
		// arrays are changed.
		normalize (lSeriesOfValues);
		
		setupSampleParams (lSeriesOfValues);
		// Ten y intervals, matching the eleven y labels.
		int ciLabels = 10; // different than getSampleDivisions if this is a LineChart

		// Draw the series from back to front
		for (int iSeries = ciSeries-1; iSeries >= 0; --iSeries)
		{
			addShapesForOneValue (tgChart, iSeries, (float[])lSeriesOfValues.get(iSeries));
		}

		Shape3D shape2 = new ChartAxisPlane(getSampleDivisions(), ciLabels).getShape(); 
		tgChart.addChild(shape2);

		shape2 = new ChartAxisPlaneXZ (ciSeries, getSampleDivisions()).getShape();
		tgChart.addChild(shape2);

		shape2 = new ChartAxisPlaneYZ (ciSeries, ciLabels).getShape();
		tgChart.addChild(shape2);

		// Point size 1; the real size comes from addTextToScene's scale.
		Font font = new Font("TimesRoman", Font.BOLD, 1);
		Vector3f vectorTitle = new Vector3f (0.0f, 1.05f, 0);
		addTextToScene (tgChart, strTitle, vectorTitle, font);

		addSeriesLabels (tgChart, font);
		Vector3f vectorXAxisTitle = new Vector3f (0.3f, -0.2f, 0);
		addTextToScene (tgChart, strXAxisTitle, vectorXAxisTitle, font);
		addXAxisLabels (tgChart, font);
		
		Vector3f vectorYAxisTitle = new Vector3f (-0.52f, 0.2f, 0);
		// One quarter turn counterclockwise, so the title runs up the y axis.
		addTextToSceneRotated (tgChart, strYAxisTitle, vectorYAxisTitle, font, 1);

		addYAxisLabels (tgChart, font);

		TransformGroup objTrans = tgChart;

		// Give the mouse the ability to spin this node (tgChart)		
		BoundingSphere bounds = new BoundingSphere (new Point3d(0.0,0.0,0.0), 100.0);
		MouseRotate rotate = new MouseRotate(MouseRotate.INVERT_INPUT);
		rotate.setTransformGroup(objTrans);
		rotate.setSchedulingBounds(bounds);
		objRoot.addChild(rotate);

		// Give the mouse the ability to slide this node (tgChart) left & right / up and down
		MouseTranslate translate = new MouseTranslate(MouseTranslate.INVERT_INPUT);
		translate.setTransformGroup(objTrans);
		translate.setSchedulingBounds(bounds);
		objRoot.addChild(translate);

		// Give the mouse the ability to zoom in & out of this node (tgChart)
		MouseZoom zoom = new MouseZoom(MouseZoom.INVERT_INPUT);
		zoom.setTransformGroup(objTrans);
		zoom.setSchedulingBounds(bounds);

		objRoot.addChild(zoom);

		return objRoot;
	}
	
	/** Construct a 3D chart.
	 * @param lSeriesOfValues list of series.  Each series is a float array of values.
	 * @param lListOfSeriesNames Names of each series.
	 * @param lXAxisLabels Names of the x axis sample points.
	 * @param lListOfYAxisLabels Names of the y axis sample points.
	 */
	public ThreeDChart(List lSeriesOfValues, List lListOfSeriesNames, List lXAxisLabels, List lListOfYAxisLabels) throws ThreeDException
	{
		this.listSeriesNames = lListOfSeriesNames;
		this.listXAxisLabels = lXAxisLabels;
		this.listYAxisLabels = lListOfYAxisLabels;
		// init builds the scene inside the constructor, so subclass overrides called during it run
		// before subclass fields are initialized.
		init (lSeriesOfValues);
	}

	/** Construct a 3D chart.
	 * @param lSeriesOfValues list of series.  Each series is a float array of values.
	 * @param lListOfSeriesNames Names of each series.
	 * @param lXAxisLabels Names of the x axis sample points.
	 * @param lListOfYAxisLabels Names of the y axis sample points.
	 * @param strTitle Main title on the chart
	 */
	public ThreeDChart(List lSeriesOfValues, List lListOfSeriesNames, List lXAxisLabels, List lListOfYAxisLabels, String strTitle) throws ThreeDException
	{
		this.listSeriesNames = lListOfSeriesNames;
		this.listXAxisLabels = lXAxisLabels;
		this.listYAxisLabels = lListOfYAxisLabels;
		this.strTitle = strTitle;
		init (lSeriesOfValues);
	}

	/** Construct a 3D chart.  The y axis labels are generated from the data.
	 * @param lSeriesOfValues list of series.  Each series is a float array of values.
	 * @param lListOfSeriesNames Names of each series.
	 * @param lXAxisLabels Names of the x axis sample points.
	 * @param lListOfYAxisLabelsIn Ignored.
	 * @param strXAxisTitle X axis title
	 * @param strYAxisTitle Y axis title
	 * @param strTitle Main title on the chart
	 */
	public ThreeDChart(List lSeriesOfValues, List lListOfSeriesNames, List lXAxisLabels, List lListOfYAxisLabelsIn,
		String strXAxisTitle, String strYAxisTitle, String strTitle) throws ThreeDException
	{
		this.listSeriesNames = lListOfSeriesNames;
		this.listXAxisLabels = lXAxisLabels;
		this.strXAxisTitle = strXAxisTitle;
		this.strYAxisTitle = strYAxisTitle;
		this.strTitle = strTitle;

		// The y label argument is ignored; labels always come from the data.
		this.listYAxisLabels = new LinkedList();
		// This must precede init, which normalizes the data in place; afterwards the maximum would
		// be 1.
		createYLabelsIfMissing (lSeriesOfValues);
		
		init (lSeriesOfValues);
	}

	/** Construct a 3D chart.
	 * @param cds the chart data.  Each row becomes a value series,
	 * each column becomes the x value for one sample.
	 * @param strXAxisTitle X axis title
	 * @param strYAxisTitle Y axis title
	 * @param strTitle Main title on the chart
	 */
	public ThreeDChart(CategoryDataset cds, String strXAxisTitle, String strYAxisTitle, String strTitle) throws ThreeDException
	{
		this.strXAxisTitle = strXAxisTitle;
		this.strYAxisTitle = strYAxisTitle;
		this.strTitle = strTitle;

		List lSeriesOfFloats = new LinkedList();
		int nDataSets = cds.getRowCount();
		int nXAxisPoints = cds.getColumnCount();
		for (int ii = 0; ii < nDataSets; ++ii)
		{
			Comparable cDataSet = cds.getRowKey (ii);
			float[] aValues = new float[nXAxisPoints];
			for (int jj = 0; jj < nXAxisPoints; ++jj)
			{
				// Row order sets series order, and column order sets sample order.
				float fValue = cds.getValue (cDataSet, cds.getColumnKey(jj)).floatValue();
				aValues[jj] = fValue;
			}
			lSeriesOfFloats.add (aValues);
		}
		
		for (int ii = 0; ii < nDataSets; ++ii)
		{
			Comparable cDataSet = cds.getRowKey(ii);
			listSeriesNames.add (cDataSet.toString());
		}
		
		for (int ii = 0; ii < nXAxisPoints; ++ii)
		{
			Comparable cColName = cds.getColumnKey(ii);
			listXAxisLabels.add (cColName.toString());
		}
		
		// This comes before init for the same reason: init rescales the data.
		createYLabelsIfMissing (lSeriesOfFloats);
		
		init (lSeriesOfFloats);
	}

	/**
	 * Add basic, simple white lighting directly from the specified direction
	 * @param locale
	 * @param bounds
	 * @param fDX
	 * @param fDY
	 * @param fDZ
	 */
	private void addWhiteDirectionalLight (Locale locale, BoundingSphere bounds, float fDX, float fDY, float fDZ)
	{
		BranchGroup bgLight = new BranchGroup();
		Color3f light1Color = new Color3f(1.0f, 1.0f, 1.0f); // White light
		BoundingSphere bounds1 = bounds;
		Vector3f light1Direction = new Vector3f (fDX, fDY, fDZ);
		DirectionalLight light1 = new DirectionalLight (light1Color, light1Direction);
		light1.setInfluencingBounds(bounds1);
		bgLight.addChild(light1);
		locale.addBranchGraph(bgLight);
	}
	
	/**
	 * Add basic, simple white lighting from a point at the specified position
	 * @param locale
	 * @param bounds
	 * @param fX
	 * @param fY
	 * @param fZ
	 */
	private void addWhitePointLight (Locale locale, BoundingSphere bounds, float fX, float fY, float fZ)
	{
		BranchGroup bgLight = new BranchGroup();
		PointLight lightNode = new PointLight();
		lightNode.setEnable (true);
		lightNode.setColor (new Color3f(1.0f, 1.0f, 1.0f)); // White light
		lightNode.setPosition (new Point3f (fX, fY, fZ));
		// Constant attenuation 0.5 with no distance terms doubles the intensity (1 / 0.5) at every
		// distance.
		lightNode.setAttenuation (new Point3f (0.5f, 0.0f, 0.0f));
		lightNode.setInfluencingBounds (bounds);
		bgLight.addChild(lightNode);
		locale.addBranchGraph (bgLight);		
	}

	public void init (List lSeriesOfValues) throws ThreeDException
	{
		// A null here means no usable 3D configuration, and the panel gets no canvas.
		GraphicsConfiguration config = null;
		try
		{
			config = SimpleUniverse.getPreferredConfiguration();
		}
		catch (RuntimeException e)
		{
			// No screen to render on (headless): treated as no configuration.
			Log.message("3D configuration not available: " + e);
		}
		catch (LinkageError e)
		{
			// The 3D library could not load its native rendering pipeline.
			Log.message("3D library not available: " + e);
		}
		if (null == config)
		{
			throw new ThreeDException("3D Graphics not available on this system.");
		}
		Canvas3D canvas3D = new Canvas3D(config);
		setLayout (new BorderLayout());
		add ("Center", canvas3D);

		UniverseBuilder universe = new UniverseBuilder (canvas3D);
		BranchGroup objRoot = createSceneGraph (lSeriesOfValues, universe.getViewPlatformTransform());
		universe.addBranchGraph(objRoot);
		Locale locale = universe.getLocale();
		
		// Give the background a solid color
        BoundingSphere bounds1 = new BoundingSphere(new Point3d(0.0, 0.0, 0.0), 100.0);
        Background bg = new Background (ThreeDChart.colBackground);
        bg.setApplicationBounds (bounds1);
        BranchGroup bgLight = new BranchGroup();
        bgLight.addChild (bg);
        locale.addBranchGraph (bgLight);
		
		// Set up basic, flat lighting 
		addWhiteDirectionalLight (locale, bounds1, -1.0f, 1.0f, -1.0f);
		addWhiteDirectionalLight (locale, bounds1, 1.0f, 1.0f, -1.0f);
		addWhiteDirectionalLight (locale, bounds1, -1.0f, 1.0f, 1.0f);
		addWhiteDirectionalLight (locale, bounds1, 1.0f, 1.0f, 1.0f);
	}

	public static void main (String[] args)
	{
		// These starting values are overwritten with random ones below.
		float[] fData1 = {0.1f, 0.3f, 0.2f, 0.4f, 0.3f, 0.5f, 0.4f,     1.111f};
		float[] fData2 = {0.6f, 0.4f, 0.3f, 0.1f, 0.1f, 0.05f, 0.03f,   0};
		float[] fData3 = {0.05f, 0.1f, 0.6f, 0.2f, 0.25f, 0.3f, 0.35f, 0.45f};
		
		// Tiny values exercise the small-magnitude label formatting.
		float fScale = 0.00001f;
		Random random = new Random();
		for (int ii = 0; ii < fData1.length; ++ii)
		{
			fData1[ii] = fScale * random.nextFloat();
			fData2[ii] = fScale * random.nextFloat();
			fData3[ii] = fScale * random.nextFloat();
		}
		
		List lData = new LinkedList();
		lData.add (fData1);
		lData.add (fData2);
		lData.add (fData3);

		// Clones are added because normalize divides each array in place.
		lData.add (fData1.clone());
		lData.add (fData2.clone());
		lData.add (fData3.clone());
		
		lData.add (fData1.clone());
		lData.add (fData2.clone());
		lData.add (fData3.clone());
		
		List lSeriesNames = new LinkedList();
		
		lSeriesNames.add("64 bytes");
		lSeriesNames.add("128 bytes");
		lSeriesNames.add("1518 bytes");

		lSeriesNames.add("64 bytes");
		lSeriesNames.add("128 bytes");
		lSeriesNames.add("1518 bytes");

		lSeriesNames.add("64 bytes");
		lSeriesNames.add("128 bytes");
		lSeriesNames.add("1518 bytes");
		
		List lSeriesXLabels = new LinkedList();
		for (int ii = 10; ii <= 80; ii += 10)
		{
			lSeriesXLabels.add("" + ii + "%");
		}
		
		// These labels are ignored by the seven-argument constructor, which builds its own.
		List lSeriesYLabels = new LinkedList();
		for (int ii = 0; ii <= 10; ++ii)
		{
			String sLabel = "";
			for (int jj = 0; jj <= ii; ++jj)
			{
				sLabel += "" + ii + "-";
			}
			lSeriesYLabels.add (sLabel);
		}
		
		
		try
		{
			Preferences prefs = Preferences.userNodeForPackage(ChartFactory.class);
			if (prefs.getBoolean("Enable 3D Chart",true))
			{
				// This is set before the chart is constructed.
				prefs.putBoolean("Rendering 3D Chart",true);
				
				ThreeDChart chart = new ThreeDLineChart(lData, lSeriesNames, lSeriesXLabels, lSeriesYLabels, "Demo X Axis Title", "Demo Y Axis Title", "Demo Ribbon (3D Line) Chart");
				
				JFrame frame = new JFrame ("Results Reporter 3D Chart");
				frame.add (chart);
				frame.setSize (800, 600);
				frame.setVisible (true);				
				
			}
			else
			{
				JOptionPane.showMessageDialog(null, 
					"<html>3D graph viewing is disabled<p><p>You may need to upgrade your graphics driver to support 3D graphics.<p>Linux: Minimum glx version of 1.3, find out by running <code>glxinfo</code><p>You can enable 3D viewing by enabling from Tools &gt preferences &gt; Charts menu</html>)", 
					"3D Chart Disabled",
					JOptionPane.WARNING_MESSAGE);
			}
		}
		catch (ThreeDException exception)
		{
			Log.message("Unable to create 3D chart, perhaps your driver needs upgrading.");
			Log.write(exception);
		}
	}
}
