/*
 * Builds the bar and pie graphs for one RADIUS statistics set. addGraphObjects appends them to the
 * caller's list in a fixed order, each named by its own chart title and all sharing the same data
 * object. Nothing is added when the data is null.
 */
package com.pribelor.analyzer.panels.graphs.radius;

import com.pribelor.analyzer.data.radius.RadiusStatisticsData;
import com.pribelor.analyzer.panels.graphs.Grapher;

import java.util.ArrayList;

/**
 * It knows how to build graphs from the radius-specific data
 */
public class RadiusGraphs implements Grapher {
  private RadiusStatisticsData mData = null;

  public RadiusGraphs(RadiusStatisticsData data) {
    mData = data;
  }

  public void addGraphObjects(ArrayList graphObjs) {
    if(mData != null) {
    	graphObjs.add(new RadiusRequestsTotal(RadiusRequestsTotal.CHART_TITLE, mData));
    	graphObjs.add(new RadiusRequestsEap(RadiusRequestsEap.CHART_TITLE, mData));
    	graphObjs.add(new RadiusAcceptedAuth(RadiusAcceptedAuth.CHART_TITLE, mData));
    	graphObjs.add(new RadiusRejectedAuth(RadiusRejectedAuth.CHART_TITLE, mData));    	
    }
  }
}
