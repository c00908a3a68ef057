/*
 * Models a result-tree node as a list of child objects plus a map of sub-containers keyed by id,
 * each tied to a ResultDocument. The create factory chooses the subclass for the user-profile and
 * phase types, and the constructor derives a display name from the static type-to-name table.
 * addContainer and addChild push the container's document into new children and register graphers
 * with it. setDocument must therefore be called before a sub-container or DataType child is added.
 * The ContainerInterface methods expose the list for tree navigation.
 */
package com.pribelor.analyzer.tree;

import com.pribelor.analyzer.data.DataType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class Container extends ArrayList implements ContainerInterface
{
  //Test Result data
  public static final String NAMED_RESULTS_CONTAINER = "namedResultsContainer";
  
  //Avalanche data
  public static final String TEST_SPECIFICATION_CONTAINER = "testSpecificationContainer";
  public static final String USER_PROFILES_CONTAINER = "userProfileContainer";
  public static final String PHASES_CONTAINER = "phasesContainer";
  
  //Reflector data
  public static final String INTERFACES_CONTAINER = "interfacesContainer";
  
  //SNMPStatistics data
  public static final String SERVER_STATS_CONTAINER = "serverStatsContainer";
  
  //Map container types to names
  public static final HashMap mContainerNames = new HashMap();
  /**
   * The named-results entry is empty, so the constructor falls back to the type string for it, as
   * it does for unlisted types.
   */
  static
  {
    mContainerNames.put(NAMED_RESULTS_CONTAINER,"");
    mContainerNames.put(TEST_SPECIFICATION_CONTAINER,"Test Specifications");
    mContainerNames.put(USER_PROFILES_CONTAINER,"User Profiles");
    mContainerNames.put(PHASES_CONTAINER,"Phases");
    mContainerNames.put(INTERFACES_CONTAINER,"Interfaces");
    mContainerNames.put(SERVER_STATS_CONTAINER,"Server Statistics");
  }
  
  transient String mType = null;
  transient String mName = null;
  transient ResultDocument mDocument = null;
  /**
   * Neither addContainer nor addChild sets this. It holds whatever setParentContainer was last
   * given.
   */
  transient Object mParentContainer = null;
  /**
   * Sub-containers by id. The same containers also appear in the child list.
   */
  transient HashMap mContainers = new HashMap();
  
  /**
   * Any type other than the user-profile and phases types yields a plain Container. type must not
   * be null, since equals is called on it.
   */
  public static Container create(String type)
  {
    Container container = null;
    
    //Setup the proper type of container to create
    if(type.equals(Container.USER_PROFILES_CONTAINER))
    {
      container = new UserProfileContainer(type);
    }
    else if(type.equals(Container.PHASES_CONTAINER))
    {
      container = new PhasesContainer(type);
    }
    else
    {
      container = new Container(type);
    }
    
    return container;
  }

  protected Container(String type)
  {
    mType = type;
    // TEST_SPECIFICATION_CONTAINER gives 'Test Specifications', while NAMED_RESULTS_CONTAINER maps
    // to '' and keeps its type string as the name.
    mName = (String) mContainerNames.get(type);
    if(mName == null || mName.length() == 0)
    {
      mName = type;
    }
  }
  
  public ResultDocument getDocument()
  {
    return this.mDocument;
  }
  
  public void setDocument(ResultDocument document)
  {
    this.mDocument = document;
  }
  
  public String getType()
  {
    return mType;
  }
  
  public boolean isType(String type)
  {
    boolean returnFlag = false;
    if(this.mType.equals(type))
    {
      returnFlag = true;
    }
    return returnFlag;
  }

  public void setName(String name)
  {
    mName = name;
  }
  
  public String getName()
  {
    return mName;
  }
  
  public boolean hasName(String name)
  {
    return this.mName.equals(name);
  }
  
  public String toString()
  {
    return getName();
  }
    
  public void setParentContainer(Object parentContainer)
  {
    mParentContainer = parentContainer;
  }
  
  public Object getParentContainer()
  {
    return mParentContainer;
  }
  
  /**
   * Reusing an id replaces the map entry but leaves the earlier container in the child list, which
   * then holds both.
   */
  public void addContainer(String id, Container container)
  {
    this.addChild(container);
    container.setDocument(this.mDocument);
    this.mContainers.put(id,container);
    this.mDocument.addGraphersForContainer(container);
  }

  public Container getContainer(String id)
  {
    Container container = (Container) this.mContainers.get(id);
    
    return container;
  }

  /**
   * With create true, a missing id is built by Container.create and attached with addContainer, so
   * the id also serves as the new container's type and name source.
   */
  public Container getContainer(String id, boolean create)
  {
    Container container = (Container) this.mContainers.get(id);
    
    if(container == null && create)
    {
      container = Container.create(id);
      this.addContainer(id,container);
    }
    
    return container;
  }
  
  /**
   * Scans every child without stopping and overwrites on each match, so with duplicate types the
   * last one added wins. Returns null when nothing matches.
   */
  public DataType getDataWithType(String type)
  {
    DataType returnValue = null;
    for(Iterator iter = this.iterator();iter.hasNext(); )
    {
      Object nextObject = iter.next();
      if(nextObject instanceof DataType)
      {
        DataType nextData = (DataType) nextObject;
        if(nextData.getType().equals(type))
        {
          returnValue = nextData;
        }
      }
    }
    
    return returnValue;
  }

  /**
   * Non-DataType children are added without touching the document. DataType children throw if no
   * document has been set.
   */
  public void addChild(Object node)
  {
    this.add(node);
    if(node instanceof DataType)
    {
      DataType nextData = (DataType) node;
      nextData.setDocument(this.getDocument());
      this.getDocument().addGraphersForData(nextData);
    }
  }
  
  public int indexOfChild(Object node)
  {
    return this.indexOf(node);
  }
  
  public Object getChildAt(int childIndex)
  {
    return this.get(childIndex);
  }
  
  public int getChildCount()
  {
    return this.size();
  }
  
  /**
   * Sub-containers also sit in the child list, so a container holding only sub-containers is not a
   * leaf.
   */
  public boolean isLeaf()
  {
    boolean returnStatus = false;
    int count = this.getChildCount();
    if(count == 0)
    {
      returnStatus = true;
    }
  
    return returnStatus;
  }
  
}
