package com.pribelor.analyzer.panels.graphs;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.InterfaceData;
import com.pribelor.analyzer.data.SubnetData;
import com.pribelor.analyzer.tree.Container;
import com.pribelor.analyzer.tree.UserProfileContainer;

import java.util.ArrayList;

/**
 * An implementation of the GraphTypeFactory used to generate Grapher objects 
 * for creation of classes extending UserProfileContainerGraphs
 * <p>
 * In the association between Grapher and GraphTypeFactory, this represents the 
 * GraphTypeFactory object.
 * <p>
 *
 */
public class UserProfileContainerGraphFactory implements GraphTypeFactory {
	/**
	 * addGraphers adds a UserProfileContainerGraphs grapher for SubnetData or InterfaceData
	 * @param dataObj DataType the data to be graphed
	 * @param graphers Arraylist of graphers to add to
	 */
    public void addGraphers(DataType dataObj, ArrayList graphers) {
    	// The two tests are independent, so an object that matches both would get two graphers.
    	if( dataObj instanceof SubnetData ){
    		graphers.add(new UserProfileContainerGraphs(dataObj));
    	}

    	if( dataObj instanceof InterfaceData ){
    		graphers.add(new UserProfileContainerGraphs(dataObj));
    	}
    }
    /**
     * addGraphers adds a UserProfileContainerGraphs grapher for a UserProfileContainer
     * or an interfaces container
     * @param container Container to be graphed
     * @param graphers Arraylist of graphers to add new data to
     */
    public void addGraphers(Container container, ArrayList graphers) {

    	// container must not be null, because getType() is called on it below.
    	if (container instanceof UserProfileContainer){
    		graphers.add(new UserProfileContainerGraphs(container));
    	}
    	
    	// This is checked separately from the instanceof test, so a container that matches both
    	// gets two graphers.
    	if(container.getType() == "interfacesContainer"){
    		graphers.add(new UserProfileContainerGraphs(container));
    	}
    }
}
