package com.pribelor.analyzer.panels.graphs.pva;

import com.pribelor.analyzer.data.PvaResultsData;
import com.pribelor.analyzer.panels.graphs.Grapher;

import java.util.ArrayList;

/**
 * It knows how to build graphs from the PVA-specific data.
 */
public class PvaGraphs implements Grapher {
  private PvaResultsData mData = null;

  public PvaGraphs(PvaResultsData data) {
    mData = data;
  }

  public void addGraphObjects(ArrayList graphObjs) {
    // With no data, no graphs are added instead of failing. Headers with three or fewer entries
    // also add none.
    if (mData != null) {
      ArrayList headers = mData.getHeaders();
      // The first three columns get no graph of their own; column 0 holds
      // the frames used as the x axis.
      for (int i = 3; i < headers.size(); i++) {
        // The header text names both the graph and its one series, and i is the column it plots.
        graphObjs.add(new PvaGraph((String) headers.get(i), mData, i));
      }
    }
  }
}
