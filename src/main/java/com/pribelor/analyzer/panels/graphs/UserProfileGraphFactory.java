/*
 * Registers user profile charts for data nodes only: a UserProfileData item gets a
 * UserProfileGraphs grapher, while other data types and every container get nothing from this
 * factory.
 */
package com.pribelor.analyzer.panels.graphs;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.UserProfileData;
import com.pribelor.analyzer.tree.Container;

import java.util.ArrayList;

public class UserProfileGraphFactory implements GraphTypeFactory {
	//
	//Methods
	//
	public void addGraphers(DataType data, ArrayList graphers) {
		if (data instanceof UserProfileData)
			graphers.add(new UserProfileGraphs((UserProfileData) data));
	}

	public void addGraphers(Container container, ArrayList graphers) {
	}
}
