package com.pribelor.analyzer.template;

import java.awt.Component;
import java.util.List;

/**
 * The interface for classes that wish to use a DynamicTemplate.
 */
public interface DynamicTemplateInterface {
    /**
     * Reset all actual statistics.  This practice cause the statistics to revert to 
     * the default statistics values until setStatistics is used to set actual values.  
     */
    public void reset();
    
    /**
     * Reset the designated statistic (by name) to the default value for it.
     * @param statName The name of the statistic to reset
     */
    public void reset(String statName);
    
    /**
     * Set a single statistic
     * @param statName The name of the statistic
     * @param statText The text value for the statistic.  This is the exact value of the stat
     * accumulated as opposed to a computed value or the like.
     */
    public void setStatistic(String statName, String statText);
    
    /**
     * Set a statistic by its path.
     * @param path The path as returned by getAllStatisticPaths
     * @param value The value to set for this stat
     */
    public void setStatisticByPath(String path, String value);
    
    /**
     * Returns the value of a statistic
     * @param statName name of the statistic
     * @return the value of the statistic
     */
    public Object getStatistic(String statName);
    
    /**
     * Get all statistic paths available for this data set
     * 
     * @return all the paths for the user, for a particular template
     */
    public List getAllStatisticPaths();
    
    /**
     * @return the component for this template.
     */
    public Component getComponent();
    
    /**
     * Set the component to automatically do a reload of the pages after a single statistic is updated.
     * This mechanism may or may not execute quickly.
     * @param autoUpdate set the component to do an automatically reload or not
     */
    public void setAutoUpdate(boolean autoUpdate);
    
    /**
     * Force the component to reload all the pages.
     */
    public void reload();
   
}
