package com.pribelor.analyzer.db;

import com.pribelor.analyzer.automation.ScheduledItem;
import com.pribelor.analyzer.automation.ScheduledItems;
import com.pribelor.analyzer.automation.TestDefinition;
import com.pribelor.analyzer.template.PersistedData;

import net.sf.hibernate.SessionFactory;
import net.sf.hibernate.cfg.Configuration;

/**
 *  Hibernate related stuff
 */
public class HibernateSetup
{
  /**
   * Null until start() has run, so getSessionFactory() returns null before then.
   */
  public static SessionFactory mSessionFactory = null;
  
  public static SessionFactory getSessionFactory() { return(mSessionFactory); }
  
  /**
   * Each persisted class is registered before the factory is built, because the factory only knows
   * the classes added to this configuration.
   */
  public static void start() throws Exception 
  {
    // Create our configuration
    Configuration cfg = new Configuration();
    
    // Identify each class we may store in the database.
    cfg.addClass(PersistedData.class);  // used to store each element
    cfg.addClass(TestDefinition.class);
    cfg.addClass(ScheduledItem.class);
    cfg.addClass(ScheduledItems.class);
    
    // Get our session factory
    mSessionFactory = cfg.buildSessionFactory();
  }
  
  /**
   * Calling stop before start does nothing, since the factory is still null.
   */
  public static void stop() throws Exception 
  {
    if (mSessionFactory != null) {
      mSessionFactory.close();
    }
  }
    
}
