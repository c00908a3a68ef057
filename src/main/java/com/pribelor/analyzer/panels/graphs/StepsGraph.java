package com.pribelor.analyzer.panels.graphs;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.StepData;
import com.pribelor.analyzer.data.StepsData;
import com.pribelor.analyzer.utilities.ColorDistribution;
import com.klg.jclass.chart.ChartDataModel;
import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.ChartDataViewSeries;
import com.klg.jclass.chart.JCChartLabel;
import com.klg.jclass.chart.JCChartLabelManager;
import com.klg.jclass.chart.JCDataIndex;
import com.klg.jclass.chart.LabelledChartDataModel;
import com.klg.jclass.chart.beans.SimpleChart;
import com.klg.jclass.util.legend.JCLegend;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;

/**
 * The StepsGraph is a line type graph. It uses a data model which is a ChartDataModel.
 * <p>
 *
 */
public class StepsGraph extends BaseLineGraph {
	
	// Title of the graph
    protected static final String CHART_TITLE = "Load Profile";
    
    /**
     * Constructor
     * 
     * @param name String naming the graph object
     * @param data DataType the container or specific data object
     */
    public StepsGraph(String name, DataType data) {
        super(name, data);
        create();
    }
    
    /**
     * createChart returns the chart used by this graph, a line chart
     * that also shades the random steps.
     * 
     * @return the chart to use to represent the graph
     */
    public SimpleChart createChart() {
        return new StepsChart();
    }
    
    /**
     * create() allocates the chart for presentation
     */
	public void create() {
        initializeData();
        ChartDataModel dataModel = new MyDataSource(); 
        create(dataModel);
    }
    
	public void initializeData() {
    	
    }

    /**
     * create(ChartDataModel) builds the chart from the data model and
     * gives each series its own color. Calls the super version.
     * 
     * @param dataModel the ChartDataModel that was allocated
     */
    public void create(ChartDataModel dataModel) {
    	
    	// Builds only once, and only when the data is present; a second call or null data leaves
    	// the graph as it is.
    	if (getChart() == null && getStepsData() != null) {
            super.create(dataModel);
            
            int numSeries =dataModel.getNumSeries();
            // One color per series. colors[i] is read for every series, so the array must hold at
            // least numSeries entries.
            Color[] colors = ColorDistribution.create(numSeries);
            for (int i = 0; i < numSeries; i++) {
                // The line and its symbols get the same color, so each step reads as one series.
                getChart().getDataView(0).getSeries(i).getStyle().getLineStyle().setColor(colors[i]);
                getChart().getDataView(0).getSeries(i).getStyle().setSymbolColor(colors[i]);
            }
    	}
    }
    
    /**
     * duplicate creates a new StepsGraph object that is the same class as this
     * one.
     * 
     * @return AbstractGraphObject the duplicated template
     */
    public AbstractGraphObject duplicate() {
        return new StepsGraph(this.getName(), getData());
    }
    
    /**
     * getStepsData casts the returned DataType to be StepsData.
     * 
     * @return StepsData the data for the graph
     */
    protected StepsData getStepsData() {
        // Throws ClassCastException if the data is not StepsData; null passes through, and
        // create(ChartDataModel) then skips building.
        return (StepsData)getData();
    }
    
    /**
     * Labels of the x and y axes.
     */
    protected String[] getAxisLabels() {
        return new String[] {"Elapsed Time (Seconds)", "Load"};
    }
    
    /**
     * Sets the anchor and orientation of the legend.
     */
    protected void customizeLegend(JCLegend legend) {
        legend.setAnchor(17);
        legend.setOrientation(0);
    }
    
    /**
     * Adds a dwell label with the step description to every point of every series.
     */
    protected void enableAutoLabels(ChartDataModel dataModel, ChartDataView dataView) {
        // The model passed in must implement LabelledChartDataModel, or this cast throws.
        LabelledChartDataModel model = (LabelledChartDataModel)dataModel;
        JCChartLabelManager lm = getChart().getChartLabelManager();
        int numSeries = model.getNumSeries();
        model.getSeriesLabels();
        double[] xSeries;
        for (int s = 0; s < numSeries; s++) {
            ChartDataViewSeries series = dataView.getSeries(s);
            xSeries = dataModel.getXSeries(s);
            for (int pointIndex = 0; pointIndex < xSeries.length; pointIndex++) {
                // The text depends only on the series (the step), so every point of one series
                // carries the same description.
                String text = getStepDescription(s);
                JCChartLabel chartLabel = new JCChartLabel(text);
                chartLabel.setAttachMethod(3);
                chartLabel.setDataIndex(new JCDataIndex(pointIndex, series));
                chartLabel.setAnchor(1);
                chartLabel.setDwellLabel(true);
                lm.addChartLabel(chartLabel);
            }
        }
    }
    
    /**
     * Returns the step's own label, or "Step " plus the zero-based index when the label is null or
     * empty; an unnamed third step shows as "Step 2".
     */
    protected String getStepDescription(int iStep) {
        String label = ((StepData)getStepsData().getSteps().get(iStep)).getLabel();
        if (label == null || label.length() == 0) {
            label = "Step " + iStep;
        }
        return label;
    }
    
    /**
     * This is an extension of the BaseLineChart which overrides the 
     * paintComponent method to draw decorations such as shading on the
     * random steps.
     * 
     * 
     */
    protected class StepsChart extends BaseLineGraph.BaseLineChart {
        /**
         * Constructor
         */
        public StepsChart() {
            super();
        }
        
        /**
         * Draws the graph by first invoking the super's paintComponent and then drawing
         * shading over the random steps.
         * 
         * @param g Graphics that is being used
         */
        public void paintComponent(Graphics g) {
            // The chart is painted first, so the shading is drawn on top of it.
            super.paintComponent(g);                            // Draw the chart
            
            Graphics2D g2 = (Graphics2D)g;                      // Use java.awt gradients
            
            StepsData data = getStepsData();
            int numSteps = data.getSteps().size();
            for (int i = 0; i < numSteps; i++) {                // Look at each step in the data
                StepData stepData = (StepData)data.getSteps().get(i);
                if (stepData.isRandom()) {                      // We will gradient random steps
                    // A random step covers start to start + duration on x, and base to base +
                    // height on y.
                    double xValue1 = data.computeTimeToStep(i);
                    double xValue2 = xValue1 + stepData.getDuration();
                    double yValue1 = data.computeHeightToStep(i);
                    double yValue2 = yValue1 + stepData.getHeight().doubleValue();
                    
                    // The following is the JClass Chart methods for coordinate mapping
                    ChartDataView dataView = getDataView(0);
                    // The higher load is paired with the start time, so p1 is the upper-left
                    // corner on screen, where y grows downward, and p2 is the lower-right. A
                    // negative width or height makes fillRect draw nothing.
                    Point p1 = dataView.dataCoordToCoord(xValue1, yValue2);
                    Point p2 = dataView.dataCoordToCoord(xValue2, yValue1);
                    
                    // We will draw from value1 to value 2
                    g2.setColor(Color.cyan);
                    // Create a gradient shade effect
                    g2.setPaint(new GradientPaint(p1, Color.white, new Point(p1.x+2, p1.y+2), Color.cyan, true));
                    g2.fillRect(p1.x, p1.y, p2.x - p1.x, p2.y - p1.y);
                }
            }
        }
    }
    
    /**
     * One series per step. For the same index, the x and y arrays must have the same length and
     * layout.
     */
    class MyDataSource extends BaseLineDataModel {
        protected double[] getXSeriesValues(int index) {
            StepsData data = getStepsData();
            StepData step = (StepData)data.getSteps().get(index);
            double[] xValues = null;
            if (step.isStair()) {
                // Stair: a start point, then a rise and a flat point per stair. With count 3, ramp
                // 5, steady 10 and start 0, x is 0,5,15,20,30,35,45.
                int numPoints = step.getCount().intValue() * 2 + 1;
                xValues = new double[numPoints];
                xValues[0] = data.computeTimeToStep(index);
                for (int i = 1; i < numPoints; i += 2) {
                    xValues[i] = xValues[i-1] + step.getRampTime().longValue();
                    xValues[i+1] = xValues[i] + step.getSteadyTime().longValue();
                }
            }
            else if (step.isBurst()) {
                // Burst: a start point, then three points per burst at half ramp, full ramp and
                // full ramp plus steady. With count 2, ramp 4, steady 6 and start 0, x is
                // 0,2,4,10,12,14,20.
                int numBursts = step.getCount().intValue();
                xValues = new double[numBursts * 3 + 1];
                xValues[0] = data.computeTimeToStep(index);
                for (int i = 0; i < numBursts; i++) {
                    int pointIndex = i * 3 + 1;
                    xValues[pointIndex] = xValues[pointIndex-1] + step.getRampTime().doubleValue() / 2;
                    xValues[pointIndex + 1] = xValues[pointIndex-1] + step.getRampTime().doubleValue();
                    xValues[pointIndex + 2] = xValues[pointIndex+1] + step.getSteadyTime().doubleValue();
                }
            }
            else if (step.isSinusoid()) {
                long scale = 1;
                double numPoints = step.getDuration();
                // Scales the sample spacing by powers of ten until there are at most 1000 samples;
                // a duration of 25000 gives scale 100 and 250 samples.
                while (numPoints > 1000) {
                    scale *= 10;
                    numPoints = step.getDuration() / scale;
                }
                
                xValues = new double[(int)numPoints + 1];
                xValues[0] = data.computeTimeToStep(index);
                for (int i = 1; i < numPoints; i++) {
                    xValues[i] = xValues[i-1] + scale;
                }
                // The last point is set to the exact step end, so the final gap can differ from
                // scale.
                xValues[xValues.length - 1] = xValues[0] + step.getDuration();
            }
            else if (step.isRandom()) {
                // A random step is a flat line; the y side puts it at the top of the shaded block.
                xValues = new double[2];
                xValues[0] = data.computeTimeToStep(index);
                xValues[1] = xValues[0] + step.getDuration();
            }
            else { // standard step
                xValues = new double[2];
                xValues[0] = data.computeTimeToStep(index);
                xValues[1] = xValues[0] + step.getDuration();
            }
            return xValues;
        }
        
        /**
         * Must mirror getXSeriesValues point for point, or the series lengths will not match.
         */
        protected double[] getYSeriesValues(int index) {
            StepsData data = getStepsData();
            StepData step = (StepData)data.getSteps().get(index);
            double[] yValues = new double[2];
            if (step.isStair()) {
                // Each stair rises by height and then stays flat. With height 10 and base 0, y is
                // 0,10,10,20,20,30,30.
                int numPoints = step.getCount().intValue() * 2 + 1;
                yValues = new double[numPoints];
                yValues[0] = data.computeHeightToStep(index);
                for (int i = 1; i < numPoints; i += 2) {
                    double height = step.getHeight().longValue();
                    yValues[i] = yValues[i-1] + height;
                    yValues[i+1] = yValues[i-1] + height;
                }
            }
            else if (step.isBurst()) {
                int numBursts = step.getCount().intValue();
                yValues = new double[numBursts * 3 + 1];
                yValues[0] = data.computeHeightToStep(index);
                for (int i = 0; i < numBursts; i++) {
                    int pointIndex = i * 3 + 1;
                    // Burst i peaks (i+1)*height above the previous end, then drops back to it.
                    // With height 5 and base 0, y is 0,5,0,0,10,0,0.
                    double height = (i+1) * step.getHeight().longValue();
                    yValues[pointIndex] = yValues[pointIndex-1] + height;
                    yValues[pointIndex + 1] = yValues[pointIndex-1];
                    yValues[pointIndex + 2] = yValues[pointIndex-1];
                }
            }
            else if (step.isSinusoid()) {
                long scale = 1;
                double numPoints = step.getDuration();
                while (numPoints > 1000) {
                    scale *= 10;
                    numPoints = step.getDuration() / scale;
                }
                
                yValues = new double[(int)numPoints + 1];
                yValues[0] = data.computeHeightToStep(index);
                double x = 0;
                // This uses the same bound as the x loop, so the samples line up; x is the offset
                // from the step start.
                for (int i = 1; i < numPoints; i++) {
                    x += scale;
                    yValues[i] = yValues[0] + step.getSinusoidLoadAt(x);
                }
                // A sinusoid ends back at its base load.
                yValues[yValues.length - 1] = yValues[0];
            }
            else if (step.isRandom()) { // random step
                yValues = new double[2];
                yValues[0] = data.computeHeightToStep(index) + step.getHeight().doubleValue();
                yValues[1] = yValues[0];
            }
            else { // standard step
                yValues = new double[2];
                yValues[0] = data.computeHeightToStep(index);
                yValues[1] = yValues[0] + step.getTotalHeight();
            }
            // Negative loads are clamped to 0 so the line never drops below the axis.
            for (int i = 0; i < yValues.length; i++) {
                if (yValues[i] < 0) {
                    yValues[i] = 0;
                }
            }
            return yValues;
        }
        
        /**
         * The order of getSteps() sets the series index used for colors, labels and descriptions.
         */
        public int getNumSeries() {
            StepsData data = getStepsData();
            return data.getSteps().size();
        }
        
        public String[] getSeriesLabels() {
            String[] labels = new String[getNumSeries()];
            for (int i = 0; i < labels.length; i++) {
                labels[i] = getStepDescription(i);
            }
            return labels;
        }
    }
}
