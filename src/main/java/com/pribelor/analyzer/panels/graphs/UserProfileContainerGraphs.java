/*
 * Builds the list of chart objects that summarize user profiles for one tree node. An instance is
 * built from either a tree container or a data item, and addGraphObjects picks the path. Both
 * paths end in addGraphObjectsForContainer, which appends the fixed URL, page and transport
 * charts, an optional merged load chart, and one error chart per registered protocol. For subnet
 * or interface data, a temporary user profile container is filled with the profiles beneath it so
 * the same container-based charts can be reused.
 */
package com.pribelor.analyzer.panels.graphs;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.InterfaceData;
import com.pribelor.analyzer.data.SubnetData;
import com.pribelor.analyzer.data.TestProtocol;
import com.pribelor.analyzer.data.UserProfileData;
import com.pribelor.analyzer.tree.Container;
import com.pribelor.analyzer.tree.UserProfileContainer;

import java.util.ArrayList;
import java.util.Iterator;

public class UserProfileContainerGraphs implements Grapher {
	//
	//Members
	//
	Container mContainer=null;
	DataType mData=null;
	//
	//Constructor
	//
	public UserProfileContainerGraphs(Container container) {
		mContainer=container;
	}

	public UserProfileContainerGraphs(DataType data) {
		mData=data;
	}

	public void addGraphObjects(ArrayList graphs) {
		// A container that is itself a user profile container is charted directly; any other
		// container is used only to reach its document and look up the container registered there
		// under "userProfileContainer".
		if ((mContainer!=null) && (mContainer instanceof UserProfileContainer))
			addGraphObjectsForContainer(graphs, (UserProfileContainer) mContainer);
		else if (mContainer!=null) {
			UserProfileContainer container=(UserProfileContainer)
					(mContainer.getDocument().getContainer("userProfileContainer"));
			addGraphObjectsForContainer(graphs, container);
		}
		else if (mData!=null) {
			addGraphObjectsForData(graphs);
		}
	}

	/**
	 * Flattens the profiles beneath the data item into a fresh container tied to the same
	 * document, so the container charts sum over them; the casts require subnet children to be
	 * UserProfileData and interface children to be SubnetData.
	 */
	protected void addGraphObjectsForData(ArrayList graphs) {
		if (mData instanceof SubnetData) {
			SubnetData subnet=(SubnetData) mData;
			UserProfileContainer tmpUPC=
					(UserProfileContainer) Container.create("userProfileContainer");
			tmpUPC.setDocument(subnet.getDocument());
			//Populate a user profile container
			for(int i=0;i<subnet.getChildCount();i++) {
				UserProfileData data=(UserProfileData) subnet.getChildAt(i);
				tmpUPC.addChild(data);
			}
			addGraphObjectsForContainer(graphs, tmpUPC);
		}
		// Interface data goes two levels deep: the profiles of each child subnet all go into one
		// container, so two subnets with 3 and 2 profiles yield one container of 5.
		if (mData instanceof InterfaceData) {
			InterfaceData interf=(InterfaceData) mData;
			UserProfileContainer tmpUPC=
					(UserProfileContainer) Container.create("userProfileContainer");
			tmpUPC.setDocument(interf.getDocument());
			//Populate a user profile container
			for(int i=0;i<interf.getChildCount();i++) {
				SubnetData subnet=(SubnetData) interf.getChildAt(i);
				for(int j=0;j<subnet.getChildCount();j++) {
					UserProfileData data=(UserProfileData) subnet.getChildAt(j);
					tmpUPC.addChild(data);
				}
			}
			addGraphObjectsForContainer(graphs, tmpUPC);
		}
	}

	/**
	 * Appends charts in a fixed order: URL transactions, page transactions, transport errors, the
	 * merged load profile only when the container reports load steps, then one protocol error
	 * chart per registry entry, titled by that protocol.
	 */
	protected void addGraphObjectsForContainer(ArrayList graphs,
			UserProfileContainer container) {
		graphs.add(new UserProfileContainerURLTransactions(
				UserProfileContainerURLTransactions.CHART_TITLE, container));
		graphs.add(new UserProfileContainerPageTransactions(
				UserProfileContainerPageTransactions.CHART_TITLE, container));
		graphs.add(new UserProfileContainerTransportErrors(
				UserProfileContainerTransportErrors.CHART_TITLE, container));
		if ((container!=null) && (container.hasLoadSteps()))
			graphs.add(new MergedStepsGraph("Merged Load Profile", container));
		Iterator protos=container.getProtocolRegistry().iterator();
		while(protos.hasNext()) {
			TestProtocol proto=(TestProtocol) protos.next();
			graphs.add(new UserProfileContainerProtocolErrorAnalysis(
					proto.getUserProfileErrorsChartTitle(), container, proto));
		}
	} //end protected void addGraphObjectsForContainer
}
