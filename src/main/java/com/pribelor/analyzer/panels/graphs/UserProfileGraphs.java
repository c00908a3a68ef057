/*
 * Produces the chart list for a single user profile: a load profile chart when the profile has
 * load steps, then fixed URL, page, transport error and session time charts, then one error
 * analysis chart per protocol in the profile's registry, in that order.
 */
package com.pribelor.analyzer.panels.graphs;

import com.pribelor.analyzer.data.TestProtocol;
import com.pribelor.analyzer.data.UserProfileData;

import java.util.ArrayList;
import java.util.Iterator;

public class UserProfileGraphs implements Grapher {
	//
	//Members
	//
	UserProfileData mData=null;
	//
	//Constructor
	//
	public UserProfileGraphs(UserProfileData data) {
		mData=data;
	}

	public void addGraphObjects(ArrayList graphs) {
		// The load-steps chart is optional; the charts after it are added unconditionally.
		if ((mData!=null) && (mData.getLoadSteps() != null))
			graphs.add(new StepsGraph("Load Profile", mData.getLoadSteps()));
		graphs.add(new UserProfileURLTransactions("URL Transactions", mData));
		graphs.add(new UserProfilePageTransactions(UserProfilePageTransactions.CHART_TITLE, mData));
		graphs.add(new UserProfileTransportErrors("Transport Error Analysis", mData));
		graphs.add(new UserProfileSessionTimes("Session Times", mData));
		Iterator protos=mData.getProtocolRegistry().iterator();
		while(protos.hasNext()) {
			TestProtocol proto=(TestProtocol) protos.next();
			graphs.add(new UserProfileProtocolErrorAnalysis(proto.getUserProfileErrorsChartTitle(),
					mData, proto));
		}
	}
}
