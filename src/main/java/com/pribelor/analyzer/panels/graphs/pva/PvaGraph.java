/*
 * Plots one column of PVA results as a single line, with column 0 supplying the x values. The
 * constructor stores the series name and column index before calling create(). This order matters
 * because the inner data model reads both fields from the outer instance when it is built.
 */
package com.pribelor.analyzer.panels.graphs.pva;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.PvaResultsData;
import com.pribelor.analyzer.panels.graphs.AbstractGraphObject;
import com.pribelor.analyzer.panels.graphs.BaseLineDataModel;
import com.pribelor.analyzer.panels.graphs.BaseLineGraph;
import com.klg.jclass.util.legend.JCLegend;

/**
 * This class plots for attribute values in PVA report.
 */
public class PvaGraph extends BaseLineGraph {
  private String[] AXIS_LABELS = { "Frames", "" };
  private String name;
  private int ind;

  public PvaGraph(String name, DataType dataSource, int ind) {
    super(name, dataSource);
    this.name = name;
    this.ind = ind;
    create();
  }

  public void create() {
    // Returns early once a chart exists, so a repeated call doesn't build a second data model.
    if (getChart() != null) {
      return;
    }
    create(new MyDataSource());
  }

  public AbstractGraphObject duplicate() {
    return new PvaGraph(getName(), getData(), ind);
  }

  protected String[] getAxisLabels() {
    return AXIS_LABELS;
  }

  class MyDataSource extends BaseLineDataModel {
    protected String[] column_names = new String[] { };

    /**
     * Holds exactly one label, the column name, so getNumSeries reports a single series.
     */
    protected String[] seriesLabels = new String[] { name };

    /**
     * The series argument is ignored. The only series always takes x from column 0 and y from
     * column ind.
     */
    protected double[] getXSeriesValues(int series) {
      return ((PvaResultsData) getData()).getColumnAsDoubleArray(0);
    }

    protected double[] getYSeriesValues(int series) {
      return ((PvaResultsData) getData()).getColumnAsDoubleArray(ind);
    }

    public int getNumSeries() {
      return seriesLabels.length;
    }

    public String[] getSeriesLabels() {
      return seriesLabels;
    }
  }

  protected void customizeLegend(JCLegend legend) {
    legend.setAnchor(17);
    legend.setOrientation(0);
  }
}
