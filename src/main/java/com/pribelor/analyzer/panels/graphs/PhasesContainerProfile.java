/*
 * Draws a load profile of test phases as line chart series, built from a phases container's timing
 * and height values. initializeData builds one complete polyline and caches it in the two
 * complete-series arrays: the start, the ramp-up end, two points per step, the holding end, the
 * drop to zero and the finishing end. The inner data source then cuts that polyline into separate
 * ramp-up, steps, holding and ramp-down series. Optional max and max-rate lines are added when
 * load constraint data supplies those values. The show flags set in initializeData decide how
 * series 4 and 5 are numbered and labelled, and every point gets a hover label from the localized
 * resource bundle.
 */
package com.pribelor.analyzer.panels.graphs;

import com.pribelor.analyzer.data.LoadConstraintData;
import com.pribelor.analyzer.tree.Container;
import com.pribelor.analyzer.tree.PhasesContainer;
import com.klg.jclass.chart.ChartDataModel;
import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.ChartDataViewSeries;
import com.klg.jclass.chart.JCChartLabel;
import com.klg.jclass.chart.JCChartLabelManager;
import com.klg.jclass.chart.JCDataIndex;
import com.klg.jclass.chart.LabelledChartDataModel;
import com.klg.jclass.util.legend.JCLegend;

import java.awt.Color;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

public class PhasesContainerProfile extends BaseLineGraph
{

	protected final static String CHART_TITLE = "Phases Profile";

	/**
	 * One color per series in index order; create(ChartDataModel) indexes this by series number,
	 * so it covers up to six series: the four phases plus the two optional lines.
	 */
	protected final static Color[] GRAPH_COLORS =
	{ Color.blue, Color.green, Color.black, Color.red, Color.cyan, Color.yellow };

	/**
	 * Complete profile polyline, x in elapsed seconds and y in load; null until initializeData
	 * succeeds, and once it is set, later initializeData calls return at once.
	 */
	protected double[] mCompleteXSeries = null;
	protected double[] mCompleteYSeries = null;
	/**
	 * Set in initializeData when load constraint data has a max value; adds a horizontal series
	 * and decides whether series 4 is the max line or the max-rate line.
	 */
	protected boolean mShowMaxLine = false;
	protected boolean mShowMaxNewLine = false;
	/**
	 * Phase parameters stay -1 when the container returns null for them, and getPhaseDescription
	 * formats them as they are.
	 */
	protected long mRampUpTime = -1;
	protected long mHoldingTime = -1;
	protected long mFinishingTime = -1;
	protected long mStepRampTime = -1;
	protected long mStepSteadyTime = -1;
	protected long mNumberOfSteps = -1;
	protected long mHeightValue = -1;
	protected long mStepHeight = -1;

	public PhasesContainerProfile(String name, Container container)
	{
		super(name, container);
		create();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.pribelor.analyzer.panels.graphs.BaseLineGraph#create()
	 */
	public void create()
	{
		// Data must be built before the data source is made, since the model reads the cached
		// arrays and the show flags for its series count.
		initializeData();
		create(new MyDataSource());
	}

	public void initializeData()
	{
		if (mCompleteXSeries != null)
		{
			return;
		}

		PhasesContainer container = null;
		Number rampUpTime;
		Number holdingTime;
		Number finishingTime;
		Number stepRampTime;
		Number stepSteadyTime;
		Number stepNumber;
		Number rampUpHeight;
		Number stepHeight;

		container = getPhasesContainer();
		if (container == null)
			return;

		rampUpTime = container.getRampUpTime();
		holdingTime = container.getHoldingTime();
		finishingTime = container.getMaxFinishingTime();
		stepRampTime = container.getStepRampTime();
		stepSteadyTime = container.getStepSteadyTime();
		stepNumber = container.getNumberOfSteps();
		rampUpHeight = container.getRampUpHeight();
		stepHeight = container.getStepHeight();
		// Five fixed points: origin, ramp-up end, holding end, drop to zero and finishing end;
		// each step adds a ramp end and a steady end.
		int numPoints = 5;
		int index = 0;
		
		// Step points are reserved only when all four step values are present, the same test the
		// step loop applies, so the array size matches the points filled.
		if ((stepRampTime != null) && (stepSteadyTime != null) && (stepNumber != null) && (stepHeight != null))
		{
			numPoints += 2 * stepNumber.intValue();
		}

		mCompleteXSeries = new double[numPoints];
		mCompleteYSeries = new double[numPoints];

		//initial point.
		mCompleteXSeries[index] = 0.0;
		mCompleteYSeries[index] = 0.0;
		index++;

		// A null ramp-up time or height leaves that coordinate at the array default 0.0.
		if (rampUpTime != null)
		{
			mRampUpTime = rampUpTime.longValue();
			mCompleteXSeries[index] = mRampUpTime;
		}

		if (rampUpHeight != null)
		{
			mHeightValue = rampUpHeight.longValue();
			mCompleteYSeries[index] = mHeightValue;
		}

		index++;

		//add steps.
		if ((stepRampTime != null) && (stepSteadyTime != null) && (stepNumber != null))
		{
			if ((stepHeight != null) && (stepNumber != null))
			{
				mStepRampTime = stepRampTime.longValue();
				mStepSteadyTime = stepSteadyTime.longValue();
				mStepHeight = stepHeight.longValue();
				mNumberOfSteps = stepNumber.longValue();

				// Each step rises by mStepHeight over mStepRampTime, then stays flat for
				// mStepSteadyTime; after a ramp-up to (10, 100), two steps with ramp 5, steady 20
				// and height 50 give (15, 150), (35, 150), (40, 200), (60, 200).
				for (int i = 0; i < mNumberOfSteps; i++)
				{
					mCompleteXSeries[index] = mCompleteXSeries[index - 1] + mStepRampTime;
					mCompleteXSeries[index + 1] = mCompleteXSeries[index] + mStepSteadyTime;

					mCompleteYSeries[index] = mCompleteYSeries[index - 1] + mStepHeight;
					mCompleteYSeries[index + 1] = mCompleteYSeries[index];
					index += 2;
				}
			}
		}

		// Holding keeps the last load level for mHoldingTime; with holding 60 the example adds
		// (120, 200). A null holding time leaves this x at the array default 0.0.
		if (holdingTime != null)
		{
			mHoldingTime = holdingTime.longValue();
			mCompleteXSeries[index] = mCompleteXSeries[index - 1] + mHoldingTime;
		}

		mCompleteYSeries[index] = mCompleteYSeries[index - 1];
		index++;

		//setup data for finishing time
		mCompleteXSeries[index] = mCompleteXSeries[index - 1];
		// The load drops to zero at the holding end's x, a vertical edge, and the finishing time
		// then extends the zero line; finishing 30 gives (120, 0) and (150, 0), nine points in
		// all, 5 + 2 * 2.
		mCompleteYSeries[index] = 0.0;
		index++;
		if (finishingTime != null)
		{
			mFinishingTime = finishingTime.longValue();
			mCompleteXSeries[index] = mCompleteXSeries[index - 1] + mFinishingTime;
		}

		mCompleteYSeries[index] = 0.0;

		
		// The constraint values decide whether the optional max and max-rate series exist;
		// getNumSeries adds one series for each flag set here.
		getLoadConstraintData();
		if( getMaxSize() != null )
			mShowMaxLine = true;

		if( getMaxNewSize() != null )
			mShowMaxNewLine = true;
		
	}

	protected String getLoadType()
	{
		return getPhasesContainer().getDocument().getLoadType();
	}

	protected Number getMaxSize()
	{
		getPhasesContainer();
		return getLoadConstraintData().getMax();
	}

	protected Number getMaxNewSize()
	{
		getPhasesContainer();
		return getLoadConstraintData().getMaxRate();
	}

	/**
	 * Highest load on the profile, used as the top of the max-rate line; returns -1.0 when no
	 * profile has been built or it has no points.
	 */
	protected double getMaxYValue()
	{
		double maxY = -1.0;

		if (mCompleteYSeries != null)
		{
			for (int i = 0; i < mCompleteYSeries.length; i++)
			{
				if (maxY < mCompleteYSeries[i])
				{
					maxY = mCompleteYSeries[i];
				}
			}
		}
		return maxY;
	}

	public void create(ChartDataModel dataModel)
	{
		// Returns early when a chart already exists or there is no phases container, so repeated
		// calls or a container without phases build nothing.
		if (getChart() != null)
			return;
		if (getPhasesContainer() == null)
			return;

		super.create(dataModel);
		int numSeries = dataModel.getNumSeries();
		// Series colors follow GRAPH_COLORS by index, so series i has the same color for its line
		// and its symbols.
		for (int i = 0; i < numSeries; ++i)
		{
			getChart().getDataView(0).getSeries(i).getStyle().getLineStyle().setColor(GRAPH_COLORS[i]);
			getChart().getDataView(0).getSeries(i).getStyle().setSymbolColor(GRAPH_COLORS[i]);
		}
	}

	public AbstractGraphObject duplicate()
	{
		// The copy runs its own constructor, so it rebuilds its profile and chart from the same
		// container.
		return new PhasesContainerProfile(getName(), getContainer());
	}

	protected PhasesContainer getPhasesContainer()
	{
		return (PhasesContainer) getContainer().getContainer("phasesContainer");
	}

	protected LoadConstraintData getLoadConstraintData()
	{
		return (LoadConstraintData) getContainer().getDataWithType("Load Constraints");
	}

	protected String[] getAxisLabels()
	{
		getPhasesContainer();

		// The y-axis label stays "Load" unless the document's load type has at least one
		// character.
		String[] labels =
		{ "Elapsed Time (Seconds)", "Load" };
		String loadType = getLoadType();
		if (loadType.length() > 0)
		{
			labels[1] = loadType;
		}
		return labels;
	}

	protected void customizeLegend(JCLegend legend)
	{
		legend.setAnchor(17);
		legend.setOrientation(0);
	}

	protected void enableAutoLabels(ChartDataModel model, ChartDataView view)
	{
		LabelledChartDataModel labeledModel = (LabelledChartDataModel) model;
		JCChartLabelManager labelManager = getChart().getChartLabelManager();
		int numSeries = labeledModel.getNumSeries();
		labeledModel.getSeriesLabels();
		// Every point of every series gets a dwell label with its series' phase description, so
		// hovering any point shows the parameters of that phase.
		for (int i = 0; i < numSeries; ++i)
		{
			ChartDataViewSeries dataViewSeries = view.getSeries(i);
			double[] xValues = model.getXSeries(i);
			for (int j = 0; j < xValues.length; ++j)
			{
				String description = getPhaseDescription(i);
				JCChartLabel label = new JCChartLabel(description);
				label.setAttachMethod(3);
				label.setDataIndex(new JCDataIndex(j, dataViewSeries));
				label.setAnchor(1);
				label.setDwellLabel(true);
				labelManager.addChartLabel(label);
			}
		}
	}

	/**
	 * Fills the localized message for a series with the cached phase values; series 4 means the
	 * max line only when mShowMaxLine is set, otherwise series 4 and 5 describe the max-rate line,
	 * matching the data source's numbering. Other numbers give an empty string.
	 */
	protected String getPhaseDescription(int seriesNumber)
	{
		ResourceBundle msgBundle = ResourceBundle.getBundle("com.pribelor.analyzer.resources", Locale.getDefault());

		if (seriesNumber == 0) //ramp up
		{
			Object[] args =
			{ new Long(mHeightValue), new Long(mRampUpTime) };
			return (MessageFormat.format(msgBundle.getString("phases.rampUp"), args));
		}
		else
		if (seriesNumber == 1) // Steps
		{
			Object[] args =
			{ new Long(mStepRampTime), new Long(mStepHeight), new Long(mStepSteadyTime), new Long(mNumberOfSteps) };
			return (MessageFormat.format(msgBundle.getString("phases.steps"), args));

		}
		else
		if (seriesNumber == 2) //holding
		{
			Object[] args =
			{ new Long(mHoldingTime) };
			return (MessageFormat.format(msgBundle.getString("phases.holding"), args));

		}
		else
		if (seriesNumber == 3) //ramp down
		{
			Object[] args =
			{ new Long(mFinishingTime) };
			return (MessageFormat.format(msgBundle.getString("phases.rampDown"), args));
		}
		else
		if (seriesNumber == 4 && mShowMaxLine) //max
		{
			Object[] args =
			{ getMaxSize() };
			return (MessageFormat.format(msgBundle.getString("phases.max"), args));
		}
		else
		if (seriesNumber == 4 || seriesNumber == 5) //max rate
		{
			Object[] args =
			{ getMaxNewSize() };
			return (MessageFormat.format(msgBundle.getString("phases.maxRate"), args));
		}

		return "";
	}

	/**
	 * Serves slices of the cached complete polyline as separate series; adjacent slices share
	 * their end points, so the phases join into one line.
	 */
	class MyDataSource extends BaseLineDataModel
	{
		protected final String[] SERIES_LABELS =
		{ "Ramp Up", "Steps", "Holding", "Ramp Down", "Max", "Max Rate" };

		protected double[] getXSeriesValues(int seriesNumber)
		{
			double[] xSeries;

			if (seriesNumber == 0) //ramp up
			{
				xSeries = new double[2];
				xSeries[0] = mCompleteXSeries[0];
				xSeries[1] = mCompleteXSeries[1];
			}
			else
			if (seriesNumber == 1) // Steps
			{
				// Steps take 2n+1 points starting at index 1, so the line begins at the ramp-up
				// end. Without steps this is the ramp-up end alone.
				int numElements = 2 * (int) Math.max(mNumberOfSteps, 0) + 1;
				xSeries = new double[numElements];
				for (int j = 0; j < numElements; ++j)
				{
					xSeries[j] = mCompleteXSeries[j + 1];
				}
			}
			else
			if (seriesNumber == 2) //holding
			{
				// With n steps the complete series has 5 + 2n points, so length - 4 is the last
				// step end (or the ramp-up end without steps) and length - 3 the holding end; in
				// the example these are (60, 200) and (120, 200).
				xSeries = new double[2];
				xSeries[0] = mCompleteXSeries[mCompleteXSeries.length - 4];
				xSeries[1] = mCompleteXSeries[mCompleteXSeries.length - 3];
			}
			else
			if (seriesNumber == 3) //ramp down
			{
				// Ramp down is the last three points: the holding end, the drop to zero at the
				// same x, and the finishing end.
				xSeries = new double[3];
				xSeries[0] = mCompleteXSeries[mCompleteXSeries.length - 3];
				xSeries[1] = mCompleteXSeries[mCompleteXSeries.length - 2];
				xSeries[2] = mCompleteXSeries[mCompleteXSeries.length - 1];
			}
			else
			if( seriesNumber == 4 && mShowMaxLine )
			{
				// The max line spans the whole profile, from its first x to its last x, at the
				// constant max value.
				xSeries = new double[2];
				xSeries[0] = mCompleteXSeries[0];
				xSeries[1] = mCompleteXSeries[mCompleteXSeries.length-1];
			}
			else
			if( (seriesNumber == 4 && mShowMaxNewLine) || seriesNumber == 5  )
			{
				// The max-rate line starts at the origin and reaches the profile's highest load at
				// x = maxY / maxRate, so its slope equals the max rate; a peak of 200 with max
				// rate 10 ends at x = 20.
				xSeries = new double[2];
				xSeries[0] = mCompleteXSeries[0];
				xSeries[1] = getMaxYValue() / getMaxNewSize().doubleValue();
			}
			else
			{
				// Any other series number gets the whole polyline.
				xSeries = mCompleteXSeries;
			}


			return xSeries;
		}

		/**
		 * Returns an array with the Y values of the series corresponding to seriesNumber.
		 * 
		 * @param seriesNumber
		 *            The index of the series.
		 * @return An array with the series Y values. 
		 */
		protected double[] getYSeriesValues(int seriesNumber)
		{
			double[] ySeries;

			if (seriesNumber == 0) //ramp up
			{
				ySeries = new double[2];
				ySeries[0] = mCompleteYSeries[0];
				ySeries[1] = mCompleteYSeries[1];
			}
			else
			if (seriesNumber == 1) // Steps
			{
				int numElements = 2 * (int) Math.max(mNumberOfSteps, 0) + 1;
				ySeries = new double[numElements];
				for (int j = 0; j < numElements; ++j)
				{
					ySeries[j] = mCompleteYSeries[j + 1];
				}
			}
			else
			if (seriesNumber == 2) //holding
			{
				ySeries = new double[2];
				ySeries[0] = mCompleteYSeries[mCompleteYSeries.length - 4];
				ySeries[1] = mCompleteYSeries[mCompleteYSeries.length - 3];
			}
			else
			if (seriesNumber == 3) //ramp down
			{
				ySeries = new double[3];
				ySeries[0] = mCompleteYSeries[mCompleteYSeries.length - 3];
				ySeries[1] = mCompleteYSeries[mCompleteYSeries.length - 2];
				ySeries[2] = mCompleteYSeries[mCompleteYSeries.length - 1];
			}
			else
			if( seriesNumber == 4 && mShowMaxLine )
			{
				ySeries = new double[2];
				// Both y values equal the max, which gives a horizontal line.
				ySeries[0] = ySeries[1] = getMaxSize().doubleValue();
			}
			else
			if( (seriesNumber == 4 && mShowMaxNewLine) || seriesNumber == 5  )
			{
				ySeries = new double[2];
				ySeries[0] = mCompleteYSeries[0];
				ySeries[1] = getMaxYValue();
			}
			else
				ySeries = mCompleteYSeries;

			return ySeries;
		}

		/**
		 * @return number of series.
		 */
		public int getNumSeries()
		{
			// Four phase series always, plus one for each optional constraint line.
			int numSeries = 4;
			
			if( mShowMaxLine )
				numSeries += 1;
			if( mShowMaxNewLine )
				numSeries += 1;

			return numSeries;
		}

		/**
		 * @return array with the series labels.
		 */
		public String[] getSeriesLabels()
		{
			// Without the max line the "Max" label is left out, so the max-rate line, served as
			// series 4, is labelled "Max Rate".
			if (!mShowMaxLine)
				return new String[] { SERIES_LABELS[0], SERIES_LABELS[1], SERIES_LABELS[2], SERIES_LABELS[3], SERIES_LABELS[5] };
			return SERIES_LABELS;
		}
	}
}
