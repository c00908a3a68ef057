package com.jalririx.tc.ui.dynamicresultview;

import SQLite.TableResult;

import com.pribelor.analyzer.sqlite.DBRootNode;
import com.pribelor.analyzer.sqlite.STCExploreFrame;
import com.pribelor.analyzer.sqlite.TableResultTableModel;
import com.jalririx.tc.core.datatypes.Handle;
import com.jalririx.tc.core.db.SqlReader;
import com.jalririx.tc.core.db.TcDbException;
import com.jalririx.tc.core.log.Log;
import com.jalririx.tc.core.proxy.ProxyObject;
import com.jalririx.tc.core.session.BllSession;
import com.jalririx.tc.dynamicresultview.DynamicResultViewNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;

import javax.swing.DefaultListModel;
import javax.swing.JTable;

/**
 * The Dynamic Result View wizard class responsible for all the data manipulation
 * 
 */
public class DRVDataResource {
    /* Data variables */
    private transient BllSession session = null;
    /**
     * Maps each class name to the provider that lists it; filled in updateMapsForResultProvider.
     */
    public transient Map<String,String> mapClassParent = new HashMap<String,String>();
    /**
     * Maps a provider name to the classes it lists.
     */
    private transient Map<String,List<String>> mapClassChildren = new HashMap<String,List<String>>();
    private transient Map<String,List<String>> mapClassProperties = new HashMap<String,List<String>>();
    /**
     * Keyed by property prefix; TreeMap keeps the prefixes in alphabetical order for the counters
     * tree.
     */
    private transient Map<String,List<ProxyObject>> countersTree = new TreeMap<String,List<ProxyObject>>();
    private transient String sourcePageComboValue;
    /* First (root) node to start the data extraction 
     * for finding the EffectiveName of the property
     * required for counters tree 
     */
    private transient String strCountersRootNode;
    /* First (root) node to start the data extraction 
     * for config tree 
     */
    private transient String strConfigRootNode;
    
    private transient ProxyObject systemProxy = null;
    private transient ProxyObject prqObj = null;

    private transient List<DRVDataObserver> listObservers = new ArrayList<DRVDataObserver>();
    
    private transient List<String> configProperties = null;
    private transient List<String> configPropertiesDisplayNames = null;

    private transient String viewName;
    private transient List<String> listSelectValues = null;
    private transient List<Handle> listFromObjects = null;
    private transient List<String> listWhereConditions = null;
    private transient List<String> listGroupByItems = null;
    private transient List <String> listSortByItems = null;
    
    /* The list for all the display property objects */
    private transient List<ProxyObject> listColumnDisplayPropertyObjects = null;
    /**
     * -1 means not set; getLimit then derives the value from the recommended limit.
     */
    private transient long drvLimit = -1; // default = not set
    private transient List<String> availableGroupByFields;
    private transient List<String>  availableSortByFields;
    private transient List<String> availableWhereFields;
    private transient String availableRecommendedLimit;
    
    private transient SqlReader sqlReader;
    private transient DBRootNode dbRootNode;
    private boolean bIsSourceEmpty = false;
    private transient JTable whereConditionTable;

    /**
     * DRVDataResource constructor
     * @param sqlReader reference to database
     * @param root reference to the database tree root
     * 
     */  
    public DRVDataResource(SqlReader sqlReader, DBRootNode root) {
        this.sqlReader = sqlReader;
        this.dbRootNode = root;
        setupConfigData();
    }
    /**
     * Method to initialize all the data
     */
    private void setupConfigData() {
        session = STCExploreFrame.getBllSession();
        systemProxy = session.getProxyModel().systemInstance();
        
        // Assumes the registry and the Project object exist; get(0) throws otherwise. The counter
        // index is passed so that only the first provider sets the counters root.
        List<ProxyObject> listRP = systemProxy.getChildren("base.core.ResultProviderRegistry");
        List<String> listResultProviders = (List<String>)listRP.get(0).getValue("ResultProviders");
        
        updateTreeStructureMap(listRP.get(0));
        /* Update all the Result providers */
        for (int i = 0; i < listResultProviders.size(); i++) {
            updateMapsForResultProvider(listResultProviders.get(i), i);
        }
        List<ProxyObject> listProject = this.systemProxy.getChildren(this.lookupFullPath("Project"));
 
        ProxyObject projectObj = listProject.get(0);
        List<ProxyObject> resultOptions = projectObj.getChildren("traffic.l2l3.ResultOptions");
        List<String> listConfig = null;
        List<String> listConfigDisplayNames = null;
        ProxyObject l2l3GetPropertyDisplayNamesCommand = null;
        
        
        if (!resultOptions.isEmpty()) {
            listConfig = (List)resultOptions.get(0).getValue("SaveAtEotProperties");
        }
        
        // An empty SaveAtEotProperties list skips the command, which leaves the display names
        // null.
        if (null != listConfig && !listConfig.isEmpty()) {
            l2l3GetPropertyDisplayNamesCommand = session.getProxyFactory().createInstance(
                    "traffic.l2l3.GetL2L3PropertyDisplayNamesCommand", 
                    session.getProxyModel().systemInstance());
            // Property names must be added to the command's own list before it executes. The
            // display names are only read back afterwards.
            List<String> listPropertyNames = (List) l2l3GetPropertyDisplayNamesCommand.getValue("PropertyNameList");
            
            for (int i = 0; i < listConfig.size(); i++) {
                listPropertyNames.add(listConfig.get(i));
            }
            session.getMessageService().executeSyncCommand(l2l3GetPropertyDisplayNamesCommand);
            listConfigDisplayNames = (List) l2l3GetPropertyDisplayNamesCommand.getValue("PropertyDisplayNameList");
        }

        setConfigTreeProperties(listConfig, listConfigDisplayNames);
        
    }
    /**
     * Returns a list of all the node names from the DRV node
     * @return List of all the node names from the DRV node
     */
    public List<String> getOldDRVNodeNames() {
        List<String> listNames = new ArrayList<String>();
        if (null != dbRootNode) {
            // Returns an empty list when there is no root or no query node. Every child is cast to
            // DynamicResultViewNode.
            if ((null != dbRootNode.getDynamicResultQueryNode(false))) {
                int childCount = dbRootNode.getDynamicResultQueryNode(false).getChildCount();
                for (int i = 0; i < childCount; i++) {
                    DynamicResultViewNode drvNode = (DynamicResultViewNode)dbRootNode.
                    getDynamicResultQueryNode(false).getChildAt(i);
                    if (null != drvNode){
                        listNames.add(drvNode.getVisibleName());
                    }
                }                
            }
        }
        return listNames;
    }
    /**
     * Retrieves the name of the given node
     * @param parentNode The node whose name is returned.
     * @return Name of the node
     */
    public String getChildNodeName(ProxyObject parentNode) {
        return (String)parentNode.getValue("Name");
    }
    /**
     * Retrieves the children of a parent nodefor a type 
     * @param parentNode The parent node object which has the child nodes.
     * @param type The type of the child nodes
     * @return List of children
     */
    public List<ProxyObject> getChildren(ProxyObject parentNode, String type) {
        List<ProxyObject> listChildren = null;
        String fullPath = this.lookupFullPath(type);
        // An unknown type gives an empty list without querying the parent.
        if ("".equals(fullPath)) {
            listChildren = new ArrayList<ProxyObject>();
        } else {
            listChildren = parentNode.getChildren(fullPath);
        }
        return listChildren;
    }
    /**
     * Retrieves the first object of the given type under the system object
     * @param root The abbreviated type of the object, e.g. Project
     * @return The first object of the given type
     */
    public ProxyObject getRootProxyObject(String root) {
        String fullPath = this.lookupFullPath(root);
        // Assumes at least one object of the type exists; get(0) throws on an empty result.
        return systemProxy.getChildren(fullPath).get(0);
    }

    /**
     * Retrieves the map containing the classes and their parents  
     * @return The class-parent map
     */ 
    public Map<String,String> getClassParentMap() {
        return mapClassParent;
    }
    /**
     * Retrieves the map containing the parents and their properties
     * @return The parent properties reference map 
     */ 
    public Map<String,List<String>> getClassPropertiesMap() {
        return mapClassProperties;
    }
    /**
     * Retrieves the map containing the parents and its children 
     * @return The parent children reference map 
     */
    public Map<String,List<String>> getClassChildrenMap() {
        return mapClassChildren;
    }
    /**
     * Retrieves the root node string used in the Counter tree 
     * @return The root node represented as string 
     */
    public String getRootNodeStringForCountersTree() {
        return strCountersRootNode;
    }
    /**
     * Retrieves the root node string used in the Config tree 
     * @return The root node represented as string 
     */
    public String getRootNodeStringForConfigTree() {
        return strConfigRootNode;
    }
    /**
     * Updates the config tree properties and and their displayName 
     * @param listProperties List of all the properties to displayed 
     * @param listDisplayNames List of all the displayName used against properties
     * in the List of properties.
     */
    private void setConfigTreeProperties(List<String> listProperties,
            List<String> listDisplayNames) {
        // A null property list becomes two empty lists. A non-null but empty list is stored as is,
        // with null display names.
        if (null == listProperties) {
            /* Create empty "place holders" filled as needed */
            this.configProperties = new ArrayList<String>();
            this.configPropertiesDisplayNames = new ArrayList<String>();
        } else {
            this.configProperties = listProperties;
            this.configPropertiesDisplayNames = listDisplayNames;
        }
        
        strConfigRootNode = "Project";
    }
    /**
     * Retrieves the list of configured tree properties  
     * @return Configured tree properties  
     */
    public List<String> getConfigTreeProperties() {
        return this.configProperties;
    }
    /**
     * Retrieves the list of configured tree properties displayname 
     * @return Configured tree properties display names 
     */
    public List<String> getConfigTreePropertiesDisplayNames() {
        return this.configPropertiesDisplayNames;
    }
   
    /**
     * Retrieves the if data resource is empty
     * @return true if no data in resource
     */
    public boolean isbIsSourceEmpty() {
        return bIsSourceEmpty;
    }

    /**
     * Sets whether the data source is empty
     */
    public void setbIsSourceEmpty(boolean bIsSourceEmpty) {
        this.bIsSourceEmpty = bIsSourceEmpty;
    }
    public void setSourcePageComboValue(boolean bSetSource, String combovalue, String Page) {

        this.sourcePageComboValue = combovalue;
        if (null != listSelectValues) {
            // Changing the source with bSetSource false clears the selected properties, because
            // they belong to the previous source.
            if (!bSetSource) {
                listSelectValues.clear();
            }
        }
        // Observers are only skipped for a null page name; an empty string is still passed to
        // update().
        notifyObservers(Page);

    }
    /**
     * Retrieves the source page value
     * @return the combo value
     */
    public String getSourcePageComboValue() {
        
        return sourcePageComboValue;
    }
    /**
     * Setup the view name
     * @param name The name of the view
     */
    public void setViewName(String name) {
        this.viewName = name;
    }
    /**
     * Retrieves the view name
     * @return view name
     */
    public String getViewName() {
        String tempName = viewName;
        if (null == tempName) {
            // A view without a name is reported as "defaultDRVNode", and that is also what is
            // written to the PRQ.
            tempName = "defaultDRVNode";
        } 
        return tempName;
    }
    /**
     * Update the properties basis the select list properties and notify
     * the view classes of the change.
     * @param pageName page name to be notified
     */
    private void runProxyOptionsCommandAndGetValues(String pageName) {
        // prqObj must be set before this runs. The name and selection are pushed first because the
        // options command reads them from the PRQ.
        this.prqObj.getParent().setValue("Name", this.getViewName());
        this.addToPrqProperty(this.prqObj, "SelectProperties", this.listSelectValues);
        
        ProxyObject proxy = this.executeProxyOptionsCommand();
        // Each "available" list arrives as space-separated entries and is flattened by
        // tokenizeAvailableList.
        this.setAvailableGroups((List)proxy.getValue("AvailableGroups"));
        this.setAvailableWhere((List)proxy.getValue("AvailableWhere"));
        this.setAvailableSort((List)proxy.getValue("AvailableSortBy"));
        
        this.setAvailableLimit((String)proxy.getValue("RecommendedLimit"));
        this.notifyObservers(pageName);
    }
    /**
     * Add an item to the select item
     * @param mapLookupReference Lookup reference map
     * @param adapter Data model 
     * @param pageName the name of the page to be notified
     */
    public void addSelectionListValue(Map<String,TreeInfo> mapLookupReference, 
            DefaultListModel adapter, String pageName) {
        String nodeName;
        if (null == listSelectValues) {
            this.listSelectValues = new ArrayList<String>();
        }
        if (null != mapLookupReference) {
            // Every adapter entry must have an entry in the lookup map, otherwise nodeInfo is
            // null. Values already selected are not added twice.
            for (int i = 0; i < adapter.size(); i++) {
                TreeInfo nodeInfo = mapLookupReference.get(adapter.get(i));
                nodeName = nodeInfo.getNodeEffectiveName();
                if (!listSelectValues.contains(nodeName)) {
                    this.listSelectValues.add(listSelectValues.size(), nodeName);
                }
            }
        }
        // Runs even when the lookup map is null, so the available options are always refreshed.
        this.runProxyOptionsCommandAndGetValues(pageName);
    }
    /**
     * Remove an item to the select item
     * @param mapLookupReference Lookup reference map
     * @param adapter Data model 
     * @param pageName the name of the page to be notified
     */
    public void removeSelectionListValue(Map<String,TreeInfo> mapLookupReference, 
            DefaultListModel adapter, String pageName) {
        List<String> listCompare = new ArrayList<String>();
        String stringCurrentVal;
        
        if (null != mapLookupReference) {
            for (int i = 0; i < adapter.size(); i++) {
                listCompare.add(i, mapLookupReference.get(adapter.get(i)).getNodeEffectiveName());
            }
        }
        if (null != listSelectValues) {
            // i is decremented after a removal so the element shifted into slot i is checked too.
            // Matching where-condition rows are removed before the value itself. With a null
            // lookup map the compare list is empty and every selected value is removed.
            for (int i = 0; i < listSelectValues.size(); i++) {
                stringCurrentVal = listSelectValues.get(i);
                if (!listCompare.contains(stringCurrentVal)) {
                    removeFromConditionTable(this.listSelectValues.get(i));
                    listSelectValues.remove(i);
                    i--;
                } 
            }
            this.runProxyOptionsCommandAndGetValues(pageName);
        }
    }
    /**
     * Update an item in the select item list
     * @param mapLookupReference Lookup reference map
     * @param adapter Data model 
     * @param pageName the name of the page to be notified
     */
    public void updateSelectionListValue(Map<String,TreeInfo> mapLookupReference,
            DefaultListModel adapter, String pageName) {
        List<String> listCompare = new ArrayList<String>();
        String stringCurrentVal;
        
        if (null != mapLookupReference) {
            for (int i = 0; i < adapter.size(); i++) {
                listCompare.add(i, mapLookupReference.get(adapter.get(i)).getNodeEffectiveName());
            }
        }
        if (null != listSelectValues) {
            // Reorders listSelectValues to follow the adapter order. Positions before i are
            // already settled, so the inner search starts at i. Values missing from the adapter
            // end up after the ordered ones.
            for (int i = 0; i < listCompare.size(); i++) {
                for (int j = i; j < listSelectValues.size(); j++) {
                    stringCurrentVal = listSelectValues.get(j);
                    if (listCompare.get(i).equals(stringCurrentVal)) {
                        if (i != j) {
                            stringCurrentVal = listSelectValues.get(j);
                            listSelectValues.remove(j);
                            listSelectValues.add(i, stringCurrentVal);
                        }
                        break;
                    }
                }
            }
            // The set of values is unchanged, only its order, so observers are notified without
            // rerunning the options command.
            this.notifyObservers(pageName);
        }
    }
    
    /**
     * Set the list of property items in the select item list
     * @param listProperties list to be set
     * @param pageName the name of the page to be notified
     */
    public void setSelectionListValue(List<String> listProperties, String pageName) {
        this.listSelectValues = new ArrayList<String>();
        this.setValues(this.listSelectValues, listProperties);
        // An empty page name skips the options command and the notification. The PRQ's
        // SelectProperties are not updated here.
        if (!"".equals(pageName)) {
            this.runProxyOptionsCommandAndGetValues(pageName);
        }
    }
    public List<String> getSelectionListValue() {
        if (null == this.listSelectValues) {
            this.listSelectValues = new ArrayList<String>();
        }
        return this.listSelectValues;
    }
    
    public void setFromList(List<Handle> listEntities) {
        this.listFromObjects = new ArrayList<Handle>();
        this.setValues(this.listFromObjects, listEntities);
        // getFromList is used instead of the field, so an empty or null input writes the project
        // handle. For example setFromList(empty) leaves FromObjects as [project handle] and the
        // combo as "Project".
        this.addToPrqProperty(this.prqObj, "FromObjects", getFromList());
        /*
         * Now that we have the from list, if the sourceCombo page value is not set,
         * set the same.
         * First get the ProxyObject from the handle and then get class name 
         */
        if (null == sourcePageComboValue || sourcePageComboValue.isEmpty()) {
            String className;
            Set<String> classNames = new HashSet<String>();
            for (Handle handle : listFromObjects) {
                className = STCExploreFrame.getBllSession().getProxyFactory().lookupObject
                (handle).getClassMetaData().getName();
                classNames.add(className);
            }
            if (classNames.contains("Project")) {
                this.setSourcePageComboValue(true, "Project", "");
            } else if (classNames.contains("Port")) {
                this.setSourcePageComboValue(true, "Port", "");
            } else if (classNames.contains("StreamBlock")) {
                this.setSourcePageComboValue(true, "StreamBlock", "");
            } else if (classNames.contains("EmulatedDevice")) {
                this.setSourcePageComboValue(true, "EmulatedDevice", "");
            } 
        }
    }
    public List<Handle> getFromList() {
        // Both null and empty fall back to the first Project under the system object, so callers
        // never receive an empty from list.
        if (null == this.listFromObjects || this.listFromObjects.isEmpty()) {
            /* Still null so get the project level handle */
            this.listFromObjects = new ArrayList<Handle>();
            ProxyObject projectObj = this.systemProxy.getChildren(this.lookupFullPath("Project")).get(0);
            Handle projectHandle = projectObj.getHandle();
            listFromObjects.add(projectHandle);
        }
        return this.listFromObjects;
    }
    /* Helper method to create a flat list by splitting each entry
     * of the source list on spaces
    */
    private List<String> tokenizeAvailableList(List<String> srcList) {
        List<String> listProps = null;
        StringTokenizer stringToken;
        String token, stringAvailable;
        listProps = new ArrayList<String>();

        if (null != srcList) {
            for (int i = 0; i < srcList.size(); i++) {
                stringAvailable = srcList.get(i);
                // StringTokenizer drops empty tokens, so "a  b" gives [a, b] and a null source
                // gives an empty list.
                stringToken = new StringTokenizer(stringAvailable, " ");
                while (stringToken.hasMoreTokens()) {
                    token = stringToken.nextToken();
                    listProps.add(token); 
                }
            }           
        }         
        return listProps;
    }

    public void setAvailableWhere(List<String> listData) {
        availableWhereFields = tokenizeAvailableList(listData);
    }
    public List<String> getAvailableWhere() {
        if (null == availableWhereFields) {
            availableWhereFields = new ArrayList<String>();
        }
        return availableWhereFields;
    }
    public void setWhereConditionTable(JTable table) {
        this.whereConditionTable = table;
    }
    public JTable getWhereConditiontable() {
        return this.whereConditionTable;
    }
    /**
     * Remove an item from the condition table model
     * @param propName Property name to be removed from table model
     */
    public void removeFromConditionTable(String propName) {
        if (null != this.whereConditionTable) {
            ((ConditionTableModel)whereConditionTable.getModel()).
            removeEmptyPropertyRows(propName);
        }
    }
    public void setWhereConditionList(JTable table) {
        this.listWhereConditions = new ArrayList<String>();
        this.setWhereConditionTable(table);
        
        if (null != table) {
            for (int row = 0; row < table.getModel().getRowCount(); row++) {
                // Column 0 of each row holds the condition text. The table is kept so
                // removeFromConditionTable can prune its rows later. A null table writes an empty
                // condition list to the PRQ.
                listWhereConditions.add((String)table.getModel().getValueAt(row, 0));
            }
        }
        this.addToPrqProperty(this.prqObj, "WhereConditions", getWhereConditionList());
    }
    public void setWhereConditionList(List<String> listWhere) {
        // Does not write WhereConditions to the PRQ; finishPrqObjectCreation or updatePRQObj do
        // that.
        this.listWhereConditions = new ArrayList<String>();
        this.setValues(this.listWhereConditions, listWhere);
    }
    public List<String> getWhereConditionList() {
        if (null == this.listWhereConditions) {
            this.listWhereConditions = new ArrayList<String>();
        }
        return this.listWhereConditions;
    }
    
    public void setAvailableGroups(List<String> listData) {
        availableGroupByFields = tokenizeAvailableList(listData);
    }
    public List<String> getAvailableGroups() {
        if (null == this.availableGroupByFields) {
            this.availableGroupByFields = new ArrayList<String>();
        }
        return this.availableGroupByFields;
    }
    public void setGroupByList(List<String> listGroupBy) {
        this.listGroupByItems = new ArrayList<String>();
        this.setValues(this.listGroupByItems, listGroupBy);
        this.addToPrqProperty(this.prqObj, "GroupByProperties", this.getGroupByList());
    }
    public void addToGroupByList(String groupByField) {
        if (null == this.listGroupByItems) {
            this.listGroupByItems = new ArrayList<String>();
        }
        this.listGroupByItems.add(groupByField);
    }
    public void removeFromGroupByList(String groupByField) {
        // listGroupByItems must already exist; this method does not create it.
        if (this.listGroupByItems.contains(groupByField)) {
            this.listGroupByItems.remove(groupByField);
        }
    }
    public List<String> getGroupByList() {
        if (null == this.listGroupByItems) {
            this.listGroupByItems = new ArrayList<String>();
        }
        return this.listGroupByItems;
    }
    public void setAvailableSort(List<String> listData) {
        availableSortByFields = tokenizeAvailableList(listData);
    }
    public List<String> getAvailableSorts() {
        if (null == this.availableSortByFields) {
            this.availableSortByFields = new ArrayList<String>();
        }
        return this.availableSortByFields;
    }
    public void setSortByList(List<String> listSortBy) {
        this.listSortByItems = new ArrayList<String>();
        this.setValues(this.listSortByItems, listSortBy);
        this.addToPrqProperty(this.prqObj, "SortBy", this.getSortByList());
    }
    public void addToSortByList(String direction, String propName) {
        String dir = "";
        if (null == listSortByItems) {
            listSortByItems = new ArrayList<String>();
        }
        for (int i = 0; i < listSortByItems.size(); i++) {
            // Entries whose text contains propName are removed first, so a new direction replaces
            // the old one. The match is a substring test, so "Rx" also matches "RxBytes ASC".
            if (listSortByItems.get(i).contains(propName)) {
                removeFromSortByList(listSortByItems.get(i));
                i--;
            }
        }
        // "None" only removes the entry. Any direction other than "Ascending" becomes DESC, so
        // ("Ascending", "Port.Name") adds "Port.Name ASC".
        if (!"None".equals(direction)) {
            if (direction.equals("Ascending")) {
                dir = "ASC";
            } else {
                dir = "DESC";
            }
            listSortByItems.add(propName + " " + dir);
        }
    }
    public void removeFromSortByList(String sortField) {
        if (this.listSortByItems.contains(sortField)) {
            this.listSortByItems.remove(sortField);
        }
    }
    public List<String> getSortByList() {
        if (null == this.listSortByItems) {
            this.listSortByItems = new ArrayList<String>();
        }
        return this.listSortByItems;
    }
    /**
     * List of all the columns to be displayed in the view
     * @param listColumns column to be displayed
     */
    public void setColumnDisplayPropertiesList(List<ProxyObject> listColumns) {
        this.listColumnDisplayPropertyObjects = new ArrayList<ProxyObject>();
        this.setValues(this.listColumnDisplayPropertyObjects, listColumns);
    }
    /**
     * Retrieves the list of all the columns to be displayed in the view
     * @return list of all the columns to be displayed
     */
    public List<ProxyObject> getColumnDisplayPropertiesList() {
        if (null == this.listColumnDisplayPropertyObjects) {
            this.listColumnDisplayPropertyObjects = new ArrayList<ProxyObject>();
        }
        return this.listColumnDisplayPropertyObjects;
    }
    /**
     * Add to the column list that need to be displayed
     * @param caption name of the object to be displayed 
     * @param propId id of the object to be displayed
     */
    public void addToColumnPropertyList(String caption, String propId) {
        if (null == this.listColumnDisplayPropertyObjects) {
            this.listColumnDisplayPropertyObjects = new ArrayList<ProxyObject>();
        }
        // The display object is created at once as a child of the view, in addition to being
        // listed locally.
        ProxyObject displayProxy = this.createProxyObject(
                "base.core.ColumnDisplayProperties", this.prqObj.getParent());
        displayProxy.setValue("ColumnPropertyId", propId);
        displayProxy.setValue("ColumnCaption", caption);
        this.listColumnDisplayPropertyObjects.add(displayProxy);
    }

    /**
     * Remove a specified column from the view
     * @param propId id of the column to be removed 
     */
    public void removeFromColumnPropertyList(String propId) {
        if (null != this.listColumnDisplayPropertyObjects) {
            for (int i = 0; i < listColumnDisplayPropertyObjects.size(); i++) {
                if (propId.equals(listColumnDisplayPropertyObjects.get(i).getValue("ColumnPropertyId"))) {
                    this.listColumnDisplayPropertyObjects.remove(i);
                }
            }            
        }
        List<ProxyObject> copy = this.prqObj.getParent().getChildren("base.core.ColumnDisplayProperties");
        if (null != copy) {
            for (int i = 0; i < copy.size(); i++) {
                if (propId.equals(copy.get(i).getValue("ColumnPropertyId"))) {
                    copy.remove(i);
                }
            }            
        }
        
    }

    public void deleteUnusedColumnDisplayProperty(List<ProxyObject> listNew) {
        if (null != listNew) {
            for (int i = 0; i < listNew.size(); i++) {
                // Objects in listNew that are no longer in the current column list are deleted;
                // equals decides membership.
                if (!listColumnDisplayPropertyObjects.contains(listNew.get(i))) {
                    listNew.get(i).delete();
                }
            }
        }
    }
    public void updateCaption(String caption, String propId) {
        
        for (int i = 0; i < listColumnDisplayPropertyObjects.size(); i++) {
            if (propId.equals(listColumnDisplayPropertyObjects.get(i).getValue("ColumnPropertyId"))) {
                listColumnDisplayPropertyObjects.get(i).setValue("ColumnCaption", caption);
            }
        }
        // Captions are shown on the group and sort page, so that page is refreshed.
        this.notifyObservers("DynamicResultGroupAndSortByPage");
    }
    public void setAvailableLimit(String strRecommendLimit) {
        this.availableRecommendedLimit = strRecommendLimit;
    }
    public long getAvailableLimit() {
        String tempString;
        long limit = 50; // default
        if (null == availableRecommendedLimit) {
            tempString = "";
        } else {
            tempString = availableRecommendedLimit;
        }
        // Only the text after the first comma is parsed. "10,200" gives 200, and "10," leaves an
        // empty string so the default of 50 applies. Non-numeric text makes parseLong throw
        // NumberFormatException.
        if (tempString.contains(",")) {
            tempString = tempString.substring(tempString.indexOf(",") + 1, tempString.length());
        }
        if (tempString.length() > 0) {
                limit = Long.parseLong(tempString);
        }
        return limit;
    }
    public void setLimit(long value) {
        this.drvLimit = value;
        this.prqObj.setValue("LimitSize", this.getLimit());
    }
    public long getLimit() {
        // -1 marks "not set". The first read fills it from the recommended limit and caches the
        // result, so later changes to the recommended limit no longer apply. setLimit(-1) brings
        // back the derivation on the next read.
        if (-1 == this.drvLimit) {
            this.drvLimit = this.getAvailableLimit(); 
        }
        return drvLimit;
    }
    /**
     * Create a replica of the column display property objects for resource
     * management. Sets the new list in the resource class 
     * @param listPropertyObjects list of column property objects
     */
    public void cloneColumnDisplayPropertyObjects(List<ProxyObject> listPropertyObjects) {
        // New objects are created under the current view with the same id and caption, and they
        // replace the local list. The objects passed in are left as they are.
        List<ProxyObject> newList = new ArrayList<ProxyObject>();
        for (int i = 0; i < listPropertyObjects.size(); i++) {
            ProxyObject displayProxy = this.createProxyObject(
                    "base.core.ColumnDisplayProperties", this.prqObj.getParent());
            displayProxy.setValue("ColumnPropertyId", listPropertyObjects.get(i).getValue("ColumnPropertyId"));
            displayProxy.setValue("ColumnCaption", listPropertyObjects.get(i).getValue("ColumnCaption"));
            newList.add(displayProxy);
        }
        this.setColumnDisplayPropertiesList(newList);
    }   
    /**
     * Populates the DATA member variables of the Data resource class from the 
     * PRQ cloned object. 
     * To be called in order to update the resource when page is activated
     * @param clonedObject modified Prq object 
     */
    public void setPRQObject(ProxyObject clonedObject) {
        this.prqObj = clonedObject;
        if (null != this.prqObj) {
            
        String viewName = (String)this.prqObj.getParent().getValue("Name");
        List<String> listSelectProperties = (List)this.prqObj.getValue("SelectProperties");
        List<Handle> listFromObjects = (List)this.prqObj.getValue("FromObjects");
        List<String> listWhereConditions = (List)this.prqObj.getValue("WhereConditions");
        List<String> listGroupByProperties = (List)this.prqObj.getValue("GroupByProperties");
        List<String> listSortBy = (List)this.prqObj.getValue("SortBy");
        List<ProxyObject> listColumnDisplayPropObj = 
            this.prqObj.getParent().getChildren("base.core.ColumnDisplayProperties");
        // LimitSize is unboxed, so it must be set on the PRQ.
        long limit = (Long)this.prqObj.getValue("LimitSize");
        
        // The view name is set first. Selection is loaded with an empty page name so no options
        // command runs and no observer is notified while loading. Unlike the other setters here,
        // setWhereConditionList(List) does not write back to the PRQ.
        this.setViewName(viewName);
        this.setSelectionListValue(listSelectProperties, "");
        this.setFromList(listFromObjects);
        this.setWhereConditionList(listWhereConditions);
        this.setGroupByList(listGroupByProperties); 
        this.setSortByList(listSortBy);
        this.setColumnDisplayPropertiesList(listColumnDisplayPropObj);
        this.setLimit(limit);
        }
    }
    /**
     * Retrieves the PRQ object
     * @return PRQ reference object 
     */
    public ProxyObject getPRQObject() {
        return this.prqObj;
    }
    /**
     * Creates the required proxy object
     * @param proxyClass  java type string of the object to be created
     * @param parentObj parent of the object to be created
     * @return newly created object
     */
    public ProxyObject createProxyObject(String proxyClass, ProxyObject parentObj) {
        return session.getProxyFactory().createInstance(proxyClass, parentObj);
    }

    /**
     * Initializes, creates and configures the PRQ object needed for the configuration
     */
    public ProxyObject createPRQObject() {
        // The DynamicResultView is created under the first Project and the PRQ under it.
        // prqObj.getParent() is therefore the view, which holds the Name and the
        // ColumnDisplayProperties children.
        prqObj = this.createProxyObject("base.core.PresentationResultQuery",
                this.createProxyObject("base.core.DynamicResultView", this.getRootProxyObject("Project")));
        
        return prqObj;
    }
    /**
     * Finish the creation of the PRQ by updating its properties with the latest resource info
     */
    public void finishPrqObjectCreation() {
        // The getters fill in defaults: "defaultDRVNode" as the name, the project handle as the
        // source and the derived limit. Column display properties are separate children and are
        // not written here.
        this.prqObj.getParent().setValue("Name", this.getViewName());
        this.addToPrqProperty(this.prqObj, "SelectProperties", this.getSelectionListValue());
        this.addToPrqProperty(this.prqObj, "FromObjects", this.getFromList());
        this.addToPrqProperty(this.prqObj, "WhereConditions", this.getWhereConditionList());
        this.addToPrqProperty(this.prqObj, "GroupByProperties", this.getGroupByList());
        this.addToPrqProperty(this.prqObj, "SortBy", this.getSortByList());
        this.prqObj.setValue("LimitSize", this.getLimit());
    }
    /**
     * Executes the proxy options command for the DRV
     * @return ProxyObject containing the return list of strings
     */
    public ProxyObject executeProxyOptionsCommand() {
        ProxyObject options = session.getProxyFactory().createInstance(
                "base.core.GetPresentationResultQueryOptionsCommand", 
                session.getProxyModel().systemInstance());
        options.setValue("PresentationResultQuery", this.prqObj.getHandle());
        // applySync on the system instance runs before the command, so the command runs only after
        // pending changes to the PRQ have been applied.
        session.getMessageService().applySync(session.getProxyModel().systemInstance());
        session.getMessageService().executeSyncCommand(options);
        
        return options;
    }

    /**
     * Update the prq object with configuration changes made during the wizard run
     */
    public ProxyObject updatePRQObj(ProxyObject modifiedObject) {

        // Writes to the given object rather than prqObj and leaves its Name unchanged.
        this.updatePrqProperty(modifiedObject, "SelectProperties", this.getSelectionListValue());
        this.updatePrqProperty(modifiedObject, "FromObjects", this.getFromList());
        this.updatePrqProperty(modifiedObject, "WhereConditions", this.getWhereConditionList());
        this.updatePrqProperty(modifiedObject, "GroupByProperties", this.getGroupByList());
        this.updatePrqProperty(modifiedObject, "SortBy", this.getSortByList());
        modifiedObject.setValue("LimitSize", this.getLimit());
        return modifiedObject;
    }
    private void addToPrqProperty(ProxyObject prqObj, String propName, List<?> listSource) {
        List<Object> filteredList;
        if (null != listSource) {
            // The non-null entries are copied before the property list is cleared. This keeps the
            // data even when listSource is the very list returned by getValue(propName). Null
            // entries are never written to the PRQ.
            filteredList = new ArrayList<Object>();          
            for (int i = 0; i < listSource.size(); i++) {
                if (null != listSource.get(i)) {
                    filteredList.add(listSource.get(i));
                }
            }
            ((List<Object>)prqObj.getValue(propName)).clear();
            for (int i = 0; i < filteredList.size(); i++) {
                ((List<Object>)prqObj.getValue(propName)).add(filteredList.get(i));
            }
        }
    }
    private void updatePrqProperty(ProxyObject proxy, String propertyName, List<?> listSource) {
        // The source is copied before the property list is cleared, so passing the property's own
        // list does not empty it. listSource must not be null here, unlike in addToPrqProperty.
        List<Object> copy = new ArrayList<Object>();
        for (int i = 0; i < listSource.size(); i++) {
            copy.add(listSource.get(i));
        }
        ((List<Object>)proxy.getValue(propertyName)).clear();
        this.addToPrqProperty(proxy, propertyName, copy);
    }
    
    /**
     * Appends to listDest without clearing it and keeps null entries. Nulls are filtered only when
     * values are written to the PRQ.
     */
    private void setValues (List listDest, List<?> listSrc) {
        if (null != listSrc) {
            for (int i = 0; i < listSrc.size(); i++) {
                listDest.add(listSrc.get(i)); 
            }
        }
    }
    /**
     * Returns the list of string keys from a map
     * @param map Map containing the keys
     * @return List of extracted keys from the Map
     */
    private List<String> getKeyListFromMap(Map<String,List<ProxyObject>> map) {
        // Returns a copy of the keys so the caller can remove map entries while walking the list.
        Set<String> setKeys = map.keySet();
        Iterator<String> iter = setKeys.iterator();
        List<String> listKeys = new ArrayList<String>();
        while (iter.hasNext()) {
            listKeys.add(iter.next());
        }
        return listKeys;
    }
    /**
     * Extracts a list from a comma separated string
     * @param source The comma separated string used for extraction
     * @return List of strings extracted
     */
    private List<String> getListFromCSV( String source) {
        List<String> list = new ArrayList<String>();
        StringTokenizer stringToken;
        String token; 
        if (null != source) {
            // Empty fields are skipped and tokens are not trimmed: "a,,b" gives [a, b], and "a, b"
            // gives [a, " b"].
            stringToken = new StringTokenizer(source, ",");
            while (stringToken.hasMoreTokens()) {
                token = stringToken.nextToken();
                list.add(token);
            }
        } 
        return list;
    }
    
    /**
     * Returns the full path of various projects entities to be used for populating the trees
     * @param abbreviation The abbreviated path to be identified
     * @return The full path needed for proxy object creation
     */
    private String lookupFullPath(String abbreviation) {
        String fullPath = "";
        // Matching uses contains and the first hit wins in this order, so any abbreviation
        // containing "Project" resolves to the project type. An unknown abbreviation returns "".
        if (abbreviation.contains("Project")) {
            fullPath = "base.framework.Project";
        } else if (abbreviation.contains("Port")) {
            fullPath = "base.core.Port";
        } else if (abbreviation.contains("ConvergenceConfig")) {
            fullPath = "base.event.ConvergenceConfig";
        } else if (abbreviation.contains("StreamBlock")) {
            fullPath = "traffic.l2l3.StreamBlock";
        }

        return fullPath;
    }
    
    /**
     * Updates the tree map populated from the inbuilt property 
     * in the result properties
     * @param strRawData The source string containing the data to populate the map
     * @param counter Counter used for iteration through all the Result Providers
     */
    private void updateMapsForResultProvider(String strRawData, int counter) {
        StringTokenizer stringToken;
        int stringCount = 0;
        String token, nameProvider = null, strClasses = null, strProperties = null;
        stringToken = new StringTokenizer(strRawData, ":");
        
        while (stringToken.hasMoreTokens()) {
            token = stringToken.nextToken();
            if (0 == stringCount) {
                nameProvider = token;
                /* First node found -- used as a reference to
                 * start populating the tree later
                 */
                if (counter == 0) {
                    strCountersRootNode = nameProvider;
                }
            } else if ("PROPS".equals(token)) {
                strProperties = stringToken.nextToken();    
            } else if ("CLASSES".equals(token)) {
                strClasses = stringToken.nextToken();
            }
            stringCount++;
        }
        /* Now that we have all the tokens, populate the maps */
        List<String> listClasses = this.getListFromCSV(strClasses);
        List<String> listProperties = this.getListFromCSV(strProperties);
        for (int i = 0; i < listClasses.size(); i++) {
            // A class listed by more than one provider keeps the parent of the last provider
            // processed.
            mapClassParent.put(listClasses.get(i), nameProvider);
        }
        mapClassChildren.put(nameProvider, listClasses);
        mapClassProperties.put(nameProvider, listProperties);
    }
    /**
     * Returns the full tree structure
     * @return the full tree
     */
    public Map<String, List<ProxyObject>> getCountersTree() {
        return countersTree;
    }
    /**
     * Populates tree based on the property name
     * @param strProperty Property string
     * @param proxyObj Proxy object to used to populate the tree
     */
    private void updateCountersTreeMap(String strProperty, ProxyObject proxyObj) {
         
         // The tree key is the text before the first dot, so "Port.Name" is filed under "Port".
         // The property name must contain a dot, otherwise substring is called with -1 and throws.
         String strPropPrefix = strProperty.substring(0, strProperty.indexOf(".")); 
                 
         if (null == countersTree.get(strPropPrefix)) {
             List<ProxyObject> listProperty = new ArrayList<ProxyObject>();
             listProperty.add(proxyObj);
             countersTree.put(strPropPrefix,  listProperty);
         } else {
             countersTree.get(strPropPrefix).add(proxyObj);
         }
     }
    /**
     * Checks for the property in EOT table
     * @param staticResultProxyObj proxy object to be check for
     */
    private boolean checkEotForProperty(ProxyObject staticResultProxyObj) {
        boolean acceptProperty = true;
        String eotTable = (String)staticResultProxyObj.getValue("EotTblName");
        String eotPropEquation = (String)staticResultProxyObj.getValue("EotPropertyEquation");
        List<String> listDepNames = (List<String>)staticResultProxyObj.getValue("DependedEotProperties");
        // A property with no EOT table, or with neither an equation nor dependencies, is accepted
        // without touching the database.
        if (eotTable.isEmpty() ||( eotPropEquation.isEmpty()  && listDepNames.isEmpty())) {
            /* The property is not in EOT so return true */
            return true;
        }
        List<String> listColumn = new ArrayList<String>();
        try {
            String curName;
            
            if ((null == sqlReader) || (null ==  eotTable) || "".equals(eotTable)) {
            } else {
                TableResult result = sqlReader.query("PRAGMA table_info ( " + eotTable+")");
                TableResultTableModel dataSource = new TableResultTableModel(result, null, null, false);
                int columnIndex = -1;
                for (int col = 0; col < dataSource.getColumnCount(); col++) {
                    curName = dataSource.getColumnName(col);
                    if (curName.equalsIgnoreCase("Name")) {
                        columnIndex = col;
                        break;
                    }
                }
                int rowCount =  dataSource.getRowCount();
                for (int i = 0; i < rowCount; i++) {
                    listColumn.add ((String)dataSource.getValueAt(i, columnIndex));
                }
            }
        } catch (TcDbException e) {
            Log.error("Failed to read table info for EOT table " + eotTable + ": " + e);
            /* Wait before continuing after a database error */
            try {
                Thread.currentThread();
                Thread.sleep(2000);
            } catch (InterruptedException e1) {
                Thread.currentThread().interrupt();
            }
        }

        if ((null == listDepNames || listDepNames.isEmpty()) && (null == eotPropEquation || eotPropEquation.isEmpty())) {
            /* NO EOT PROPERTY */
            acceptProperty = false;
        } else if ((null == eotPropEquation && eotPropEquation.isEmpty()) || (null != listDepNames && !listDepNames.isEmpty())) {
            // With dependencies, every dependency must be a column of the EOT table. Otherwise the
            // equation text itself must match a column name.
            for (int i = 0; i < listDepNames.size(); i++) {
                if (!listColumn.contains(listDepNames.get(i))) {
                    acceptProperty = false;
                    break;
                }
            }
        } else {
            if (!listColumn.contains(eotPropEquation)) {
                acceptProperty = false;
            }
        }
       
        
        return acceptProperty;
    }
    /**
     * Updates the tree map populated from the external 
     * result properties also covering the static external properties
     * @param proxyObj the result provider registry object
     */
    private void updateTreeStructureMap(ProxyObject proxyObj) {
        List<ProxyObject> listRP = proxyObj.getChildren("base.framework.ExternalDynamicResultProperty");  
        String strCurrentProperty;
        for (int i = 0; i < listRP.size(); i++) {
            strCurrentProperty = (String)listRP.get(i).getValue("EffectivePropName");
             
            // Only dynamic properties whose effective name contains ".Name" go into the counters
            // tree, which also guarantees the dot that updateCountersTreeMap needs.
            if (strCurrentProperty.contains(".Name")) {
                updateCountersTreeMap(strCurrentProperty, listRP.get(i));  
            }
        }
        listRP = proxyObj.getChildren("base.core.ResultProvider");
         
        for (int i = 0; i < listRP.size(); i++) {
            List<ProxyObject> resultPropProxyObj =  listRP.get(i).getChildren("base.framework.ExternalStaticResultProperty");
            for (int j = 0; j < resultPropProxyObj.size(); j++) {
                // Static entries whose name contains "ExternalDynamicResultProperty" are skipped
                // here.
                if (!((String)resultPropProxyObj.get(j).getValue("Name")).contains("ExternalDynamicResultProperty")) {
                    /* Add the static properties in the specified classes 
                     * conditions:
                     *  EOT Table Name should exist;
                     *  EOT Property **OR** EOT Property List should exist
                     */
                    if (checkEotForProperty(resultPropProxyObj.get(j))) {
                     strCurrentProperty = (String)resultPropProxyObj.get(j).getValue("EffectivePropName");
                     updateCountersTreeMap(strCurrentProperty, resultPropProxyObj.get(j));
                    }
                }
            }
        }      
        // Pruning runs after both dynamic and static properties are added, so the size check
        // counts both kinds.
        removeEmptyProperties();
    }
    /**
     * Removes the empty properties or properties 
     * with just one item in the tree
     */
    private void removeEmptyProperties() {
        // The keys are copied out first because removing entries while iterating the TreeMap's own
        // key set would throw ConcurrentModificationException.
        List<String> listKeys = this.getKeyListFromMap(countersTree);
        int size;
        for (int i = 0; i < listKeys.size(); i++) {
            // Port and Project always stay in the tree. Any other prefix with at most one property
            // is dropped.
            if (!listKeys.get(i).equals("Port") && !listKeys.get(i).equals("Project")) {
                size = 0;
                size+= countersTree.get(listKeys.get(i)).size();
                if (size <= 1) {
                    countersTree.remove(listKeys.get(i));
                }
            }
        }
    }
    /**
     * Adds the observer to the list of observers for the resource
     * @param observer
     */
    public void addObserver(DRVDataObserver observer) {
        listObservers.add(observer);
    }
    /**
     * Notifies all the observers of the specific page
     * @param strPageName page name to be updated
     */
    private void notifyObservers(String strPageName) {
        if (null != strPageName) {
            for (int i = 0; i < listObservers.size(); i++) {
                listObservers.get(i).update(strPageName);
            }
        }
    }
    /**
     * Clone the Dynamic result view node handled by this resource
     * @param prq  the DRV object to be cloned
     * @return the cloned DRV object
     */
    public ProxyObject cloneDRVObject(ProxyObject prq) {        
        Log.debug("Creating clone for DRV node: " + prq);
        ProxyObject command = null;
        ProxyObject tempClonedObject = null;
        List<Handle> listReturn = null;
        command = session.getProxyFactory().createInstance(
                "base.framework.CloneCommand", session.getProxyModel().systemInstance());
        List<Handle> listSourceObjects = (List)command.getValue("SrcList");    
        listSourceObjects.add(prq.getHandle());
        command.setValue("ExecuteSynchronous", true);
        session.getMessageService().executeSyncCommand(command);
        listReturn = (List)command.getValue("ReturnList");
        if (null != listReturn && listReturn.size() > 0) {
            Handle handle = listReturn.get(0);
            tempClonedObject = session.getProxyFactory().lookupObject(handle);
            /* Get PRQ object from the clone 
             * and set the same in the resource
             * */
            prqObj = tempClonedObject.getChild("base.core.PresentationResultQuery");
        }
        else {
            Log.error("Cloning DRV returned empty result: " + prq);
            return null;
        }
        Log.error("Cloning DRV returned comppleted: " + tempClonedObject);
        return tempClonedObject; 
    }
}
