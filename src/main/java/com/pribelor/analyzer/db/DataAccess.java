package com.pribelor.analyzer.db;

import com.pribelor.analyzer.automation.ScheduledItems;
import com.pribelor.analyzer.automation.TestDefinition;

import java.util.Iterator;
import java.util.List;

import net.sf.hibernate.Hibernate;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

/**
 *  Reads and writes the stored objects through the session factory of HibernateSetup,
 *  one session per call.  HibernateSetup.start() must have run first.
 */
public class DataAccess
{
  protected static DataAccess mgDataAccess = null;

  public static DataAccess getDataAccess()
  {
    if (mgDataAccess == null) {
      mgDataAccess = new DataAccess();
    }
    return(mgDataAccess);
  }

  protected DataAccess()
  {
  }

  /**
   * Every stored ScheduledItem, in the order they were saved.
   */
  public List getScheduledItems()
  {
    Session session = null;
    try {
      session = HibernateSetup.getSessionFactory().openSession();
      return session.find("from ScheduledItem as item order by item.id");
    } catch (Exception e) {
      throw new RuntimeException(e);
    } finally {
      close(session);
    }
  }

  /**
   * Saves the collection and, through it, each of its items.
   */
  public void saveScheduledItems(ScheduledItems items)
  {
    List l = new java.util.ArrayList();
    l.add(items);
    saveAll(l);
  }

  /**
   * Saves each PersistedData of the list in one transaction.
   */
  public void savePersistedData(List values)
  {
    saveAll(values);
  }

  /**
   * The values stored under the name, oldest first.
   */
  public List loadPersistedData(String name)
  {
    Session session = null;
    try {
      session = HibernateSetup.getSessionFactory().openSession();
      return session.find("from PersistedData as p where p.name = ? order by p.date, p.id", name, Hibernate.STRING);
    } catch (Exception e) {
      throw new RuntimeException(e);
    } finally {
      close(session);
    }
  }

  /**
   * The distinct names of the stored values, sorted.
   */
  public List getPersistedDataNames()
  {
    Session session = null;
    try {
      session = HibernateSetup.getSessionFactory().openSession();
      return session.find("select distinct p.name from PersistedData as p order by p.name");
    } catch (Exception e) {
      throw new RuntimeException(e);
    } finally {
      close(session);
    }
  }

  /**
   * The test definition stored under the name, or null.
   */
  public TestDefinition getTestDefinition(String name)
  {
    Session session = null;
    try {
      session = HibernateSetup.getSessionFactory().openSession();
      List l = session.find("from TestDefinition as t where t.name = ?", name, Hibernate.STRING);
      return l.isEmpty() ? null : (TestDefinition)l.get(0);
    } catch (Exception e) {
      throw new RuntimeException(e);
    } finally {
      close(session);
    }
  }

  protected void saveAll(List objects)
  {
    Session session = null;
    Transaction tx = null;
    try {
      session = HibernateSetup.getSessionFactory().openSession();
      tx = session.beginTransaction();
      Iterator it = objects.iterator();
      while (it.hasNext()) {
        session.save(it.next());
      }
      tx.commit();
    } catch (Exception e) {
      try {
        if (tx != null) tx.rollback();
      } catch (Exception ex) {
        ex.printStackTrace();
      }
      throw new RuntimeException(e);
    } finally {
      close(session);
    }
  }

  protected void close(Session session)
  {
    try {
      if (session != null) session.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
