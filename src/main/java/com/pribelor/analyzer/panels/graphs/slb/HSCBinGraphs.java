/*
 * Turns one HSCBinData into one HSCBinURLLineGraph per distinct URL, so zero distinct URLs adds
 * nothing.
 */
package com.pribelor.analyzer.panels.graphs.slb;

import com.pribelor.analyzer.data.slb.HSCBinData;
import com.pribelor.analyzer.panels.graphs.Grapher;

import java.util.ArrayList;

public class HSCBinGraphs implements Grapher {

  HSCBinData mData = null;

  public HSCBinGraphs(HSCBinData data) {
    mData = data;
  }

  /** Adds the graphs associated with the the container. */
  public void addGraphObjects(ArrayList graphs) {

    int urlCount = mData.getDistinctURLCount();

    for (int i = 0; i < urlCount; i++) {

      String url = mData.getDistinctURLAt(i);
      // The URL text becomes the graph's name, and index i tells the graph which URL's server
      // counts to read from mData.
      graphs.add(new HSCBinURLLineGraph(url, mData, i));
    }
  }

}
