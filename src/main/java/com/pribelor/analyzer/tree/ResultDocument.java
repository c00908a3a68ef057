/*
 * Holds the parsed content of one result file as an ordered list of DataType items and named
 * Containers, and serves it both as a tree node and as a graph source. Adding data or a container
 * looks up its graphers in GraphTypeRegistry. Graph objects are built from those graphers on first
 * request and cached until clearCachedGraphObjects. Subclasses override the device, start and end
 * getters, which drive date parsing, end ordering and companion matching; the base versions return
 * fixed "Unknown" strings.
 */
package com.pribelor.analyzer.tree;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.LoadProfileData;
import com.pribelor.analyzer.data.ProtocolSummaryData;
import com.pribelor.analyzer.data.RealTimeStatsInterface;
import com.pribelor.analyzer.data.TestProtocolRegistry;
import com.pribelor.analyzer.data.UserProfileData;
import com.pribelor.analyzer.panels.graphs.AbstractGraphObject;
import com.pribelor.analyzer.panels.graphs.GraphTypeRegistry;
import com.pribelor.analyzer.panels.graphs.Grapher;
import com.jalririx.tc.core.log.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;

public class ResultDocument {

    public static final String UNKNOWN_END_DATE = "Unknown End Date";

    /**
     * Each constant is the index of its name in FILE_TYPES, so the two must stay in the same
     * order. NO_TYPE_FILE (-1) has no name.
     */
    public final static int NO_TYPE_FILE        = -1;
    public final static int AVALANCHE_FILE      = 0;
    public final static int REFLECTOR_FILE      = 1;
    public final static int SLB_BINNING_FILE    = 2;
    public final static int SNMP_STATISTICS_FILE= 3;
    public final static int JALRIRIX_RESULTS_FILE= 4;
    public final static int PVA_RESULTS_FILE    = 5;
    
    public static final String[] FILE_TYPES = new String[] {
                                               "avalanche",
                                               "reflector",
                                               "slb binning",
                                               "snmp statistics",
                                               "jalririx results",
    										   "pva results",
   };

    /**
     * Exact, case-sensitive lookup: "slb binning" gives 2, while "Reflector" gives NO_TYPE_FILE.
     */
    public static int mapFileTypeNameToFileType(String fileTypeName) {
        for (int i = 0; i < FILE_TYPES.length; i++) {
            if (FILE_TYPES[i].equals(fileTypeName))
                return i;
        }
        return NO_TYPE_FILE;
    }

    private transient TestProtocolRegistry mProtocols = new TestProtocolRegistry();
    
    /**
     * Direct children in insertion order, both DataType items and Containers. getDataWithType and
     * the other scans see only these, not data nested inside containers.
     */
    private transient ArrayList mDataList = new ArrayList();
    private transient Container mParentContainer = null;
    private transient HashMap mContainers = new HashMap();
    /**
     * Keys are DataType objects for data and container names for containers, so two containers
     * with the same name share one entry.
     */
    private transient HashMap mDataGraphers = new HashMap();
    /**
     * Uses the same keys as mDataGraphers; weak keys let an entry go once its key is no longer
     * referenced elsewhere.
     */
    private transient WeakHashMap mCachedGraphObjects = new WeakHashMap();
    private transient String mDocumentName = null;
    private transient String mDisplayName = null;
    private transient String mFilename = null;
    /**
     * The no-argument constructor leaves AVALANCHE_FILE (0) as the type.
     */
    private transient int mFileType = AVALANCHE_FILE;

    public ResultDocument() {
        mDocumentName = null;
    }

    public ResultDocument(int fileType) {
        this();
        mFileType = fileType;
    }

    public int getFileType() {
        return mFileType;
    }

    public void setFilename(String filename) {
        mFilename = filename;
    }

    public String getFilename() {
        return mFilename;
    }

    public void setDisplayName(String displayName) {
        mDisplayName = displayName;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    /**
     * The data becomes a direct child, points back at this document and gets its graphers; it is
     * not placed in any container.
     */
    public void addData(DataType data) {
        mDataList.add(data);
        data.setDocument(this);
        addGraphersForData(data);
    }

    /**
     * A second container under the same name replaces the first in mContainers, but both remain in
     * mDataList.
     */
    public void addContainer(String name,
                             Container container) {
        mDataList.add(container);
        container.setDocument(this);
        mContainers.put(name,container);
        addGraphersForContainer(container);
    }

    /**
     * Nothing is stored when the registry returns null, so getGraphers then returns null and no
     * graph objects are built.
     */
    public void addGraphersForData(DataType data) {
        ArrayList list = GraphTypeRegistry.getRegistry().getGraphTypes(data);
        if (list != null) {
            mDataGraphers.put(data,list);
        }
    }

    protected void addGraphersForContainer(Container container) {
        ArrayList list = GraphTypeRegistry.getRegistry().getGraphTypes(container);
        if (list != null) {
            mDataGraphers.put(container.getName(),list);
        }
    }

    public Container getParentContainer() {
        return mParentContainer;
    }

    public void setParentContainer(Container parentContainer) {
        mParentContainer = parentContainer;
    }

    public Container getContainer(String containerName) {
        return getContainer(containerName,false);
    }

    /**
     * With create set, a missing container is made by Container.create and added through
     * addContainer, so it also becomes a child and gets graphers.
     */
    public Container getContainer(String containerName, boolean create) {
        Container container = (Container)mContainers.get(containerName);
        if ((container == null) && create) {
            container = Container.create(containerName);
            addContainer(containerName,container);
        }
        return container;
    }

    public void addTestSpecificationData(String protocolName,
                                         DataType data) {
        getContainer("testSpecificationContainer",true).
                                                        addChild(data); 
    }

    /**
     * The cast requires the container stored under "userProfileContainer" to be a
     * UserProfileContainer. Profiles are merged into it rather than added as separate children.
     */
    public void addUserProfileData(String protocolName,
                                   UserProfileData data) {
        ((UserProfileContainer)getContainer("userProfileContainer",true)).
                                                                       mergeProfile(data);
    }
    
    protected ArrayList getGraphers(DataType data) {
        return (ArrayList)mDataGraphers.get(data);
    }

    protected ArrayList getGraphers(Container container) {
        return (ArrayList)mDataGraphers.get(container.getName());
    }

    /**
     * Matches the name exactly and case-sensitively over the graph objects of a DataType or
     * Container source. It returns null for any other source or when nothing matches.
     */
    public AbstractGraphObject getGraphObjectWithName(Object source,
                                                      String name) {
        ArrayList graphObjects = getGraphObjects(source);
        if (graphObjects != null) {
            AbstractGraphObject graphObject = null;
            for (Iterator it = graphObjects.iterator(); it.hasNext(); ) {
                graphObject = (AbstractGraphObject)it.next();
                if (graphObject.getName().equals(name))
                    return graphObject;
            }
        }
        return null;
    }
    
    public ArrayList getGraphObjects(Object object) {
        if (object instanceof DataType)
            return getGraphObjects((DataType)object);
        if (object instanceof Container)
            return getGraphObjects((Container)object);
        return null;
    }
    
    /**
     * Each grapher appends its graph objects to one list. An empty or absent result is cached as
     * null, which the next call treats as a miss and rebuilds.
     */
    private ArrayList getGraphObjects(DataType data) {
        ArrayList graphObjects = null;
        graphObjects = (ArrayList)mCachedGraphObjects.get(data);
        if (graphObjects == null) {
            ArrayList graphers = getGraphers(data);
            if (graphers != null) {
                graphObjects = new ArrayList();
                for (Iterator it = graphers.iterator(); it.hasNext(); )
                    ((Grapher)it.next()).addGraphObjects(graphObjects);
            }
            if ((graphObjects != null) &&
                (graphObjects.size() == 0))
                graphObjects = null;
            mCachedGraphObjects.put(data,graphObjects);
        }
        return graphObjects;
    }
    
    /**
     * Same as the DataType version but keyed by container name; a null container yields null.
     */
    private ArrayList getGraphObjects(Container container) {
        ArrayList graphObjects = null;
        if (container != null) {
            graphObjects = (ArrayList)mCachedGraphObjects.get(container.getName());
            if (graphObjects == null) {
                ArrayList graphers = getGraphers(container);
                if (graphers != null) {
                    graphObjects = new ArrayList();
                    for (Iterator it = graphers.iterator(); it.hasNext(); )
                        ((Grapher)it.next()).addGraphObjects(graphObjects);
                }
                if ((graphObjects != null) &&
                    (graphObjects.size() == 0))
                    graphObjects = null;
                mCachedGraphObjects.put(container.getName(),graphObjects);
            }
        }
        return graphObjects;
    }
    
    /**
     * Replaces the cache instead of emptying it; DocumentList calls this after merging data into a
     * document.
     */
    public void clearCachedGraphObjects() {
        mCachedGraphObjects = new WeakHashMap();
    }

    public String getDocumentName() {
        return mDocumentName;
    }

    public void setDocumentName(String documentName) {
        mDocumentName = documentName;
    }

    /**
     * Case-insensitive, so "Test1" matches "TEST1". A null argument or a null stored name gives
     * false.
     */
    public boolean hasDocumentName(String origDocName) {
        if ((origDocName == null) ||
            (!(origDocName.equalsIgnoreCase(mDocumentName))))
            return false;
        else return true;
    }

    public TestProtocolRegistry getProtocolRegistry() {
        return mProtocols;
    }
    
    public String getDeviceName() {
        return "Unknown Device";
    }

    public String getTestStart() {
        return "Unknown Start Date";
    }

    /**
     * Parses the start as "yyyy/MM/dd HH:mm:ss" in the default time zone and divides the
     * milliseconds by 1000. The base "Unknown Start Date", or any unparsable value, gives -1 after
     * a stack trace is printed.
     */
    public long getTestStartInSeconds(){
        String testStart = getTestStart();
        long timeSince1970 = -1;
        Log.debug("Parsing " + testStart);
        SimpleDateFormat dFormat =  new SimpleDateFormat( "yyyy/MM/dd HH:mm:ss");
        Date tmp;
        try{
        	tmp = dFormat.parse(testStart);
        	timeSince1970 = tmp.getTime()/1000;
        }catch(Exception e){e.printStackTrace();}
        return timeSince1970;
    }

    
    public String getTestEnd() {
        return UNKNOWN_END_DATE;
    }

    /**
     * True only when the other document's end is strictly later than this one's. Example: this
     * ends at 10:00:00 and the other at 11:00:00 on the same day gives true; swapped, it gives
     * false. An UNKNOWN_END_DATE on either side, or a parse failure, gives false.
     */
    public boolean occurredAfter(ResultDocument otherDocument) {
        String thisEndDate = getTestEnd();
        String otherEndDate = otherDocument.getTestEnd();
        if ((thisEndDate.equals(UNKNOWN_END_DATE)) ||
            (otherEndDate.equals(UNKNOWN_END_DATE)))
            return false;
        try {
            SimpleDateFormat format =
                 new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            Date thisDate = format.parse(thisEndDate);
            Date otherDate = format.parse(otherEndDate);
            return otherDate.after(thisDate);
        } catch (Exception e) { e.printStackTrace(); }
        return false;
    }

    /**
     * Requires a load profile; getLoadProfile returns null when there is no test specification
     * container or no "Load Profile" entry.
     */
    public Number getActualTestDuration() {
        return getLoadProfile().getNumberValueForName("Actual Test Duration (sec)");
    }

    /**
     * Returns an empty string rather than null when no load profile is present.
     */
    public String getLoadType() {
        String loadType = "";
        LoadProfileData loadProfileData = getLoadProfile();
        if (loadProfileData != null) {
            loadType = loadProfileData.getLoadType();
        }
        return loadType;
    }

    public LoadProfileData getLoadProfile() {
        LoadProfileData data = null;
        Container tsContainer = getContainer("testSpecificationContainer");
        if (tsContainer != null)
        data = (LoadProfileData)tsContainer.
                                   getDataWithType("Load Profile");
        return data;
    }

    /**
     * Returns the first direct DataType child whose type equals the string exactly; containers are
     * not searched.
     */
    public DataType getDataWithType(String type) {
        Object object = null;
        DataType data = null;
        for (Iterator it = mDataList.iterator(); it.hasNext(); ) {
            object = it.next();
            if (object instanceof DataType) {
                data = (DataType)object;
                if (data.getType().equals(type))
                    return data;
            }
        }
        return null;
    }


    /**
     * Returns all matching direct children in order, or an empty list when none match.
     */
    public List getAllDataWithType(String type) {
        ArrayList list = new ArrayList();
        Object object = null;
        DataType data = null;
        for (Iterator it = mDataList.iterator(); it.hasNext(); ) {
            object = it.next();
            if (object instanceof DataType) {
                data = (DataType)object;
                if (data.getType().equals(type))
                    list.add(data);
            }
        }
        return list;
    }
    
    /**
     * Asks each direct ProtocolSummaryData child in order and returns the first non-null value.
     */
    public String getValueForProtocolSummaryDataItem(String name) {
        Object object = null;
        ProtocolSummaryData data = null;
        String value = null;
        for (Iterator it = iterator(); it.hasNext(); ) {
            object = it.next();
            if (object instanceof ProtocolSummaryData) {
                data = (ProtocolSummaryData)object;
                value = data.getValueForName(name);
                if (value != null)
                    return value;
            }
        }
        return null;
    }

    /**
     * Adds references, not copies. Each direct non-container child of doc that implements
     * RealTimeStatsInterface goes through addData, which points it at this document and registers
     * its graphers. doc still lists the same objects.
     */
    public void copyRealTimeData(ResultDocument doc) {
        Iterator it = doc.iterator();
        Object object = null;
        while (it.hasNext()) {
            object = it.next();
            // Only non-container real-time data is copied
            if ((object instanceof Container) ||
                !(object instanceof RealTimeStatsInterface))
                continue;
            if (object instanceof RealTimeStatsInterface) {
                addData((DataType)object);
                if (object instanceof ContainerInterface) {
                    ContainerInterface cd = (ContainerInterface)object;
                    if (!cd.isLeaf()) {
                        for (int i = 0; i < cd.getChildCount(); i++)
                            cd.addChild(cd.getChildAt(i));
                    }
                }
            }
        }
    }
    
    public void doPostParsingOperations() {        
    };
    
    public String toString() {
        return getDisplayName();
    }
    
    /**
     * Always a tree branch; the child accessors below expose mDataList.
     */
    public boolean isContainer() {
        return true;
    }

    public int getChildCount() {
        return mDataList.size();
    }

    public Object getChildAt(int index) {
        return mDataList.get(index);
    }

    public int getChildIndex(Object child) {
        return mDataList.indexOf(child);
    }
    
    public Iterator iterator() {
        return mDataList.iterator();
    }
    

}
