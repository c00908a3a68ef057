/*
 * Groups the result documents that share one document name and keeps them sorted by end value as
 * they arrive. It also answers file-type queries over its documents. The group holds its own
 * lazily loaded trend graph objects, which DocumentList resets whenever a new document joins.
 */
package com.pribelor.analyzer.tree;

import com.pribelor.analyzer.PreferenceKeys;
import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.panels.TrendGraphPreferences;
import com.pribelor.analyzer.panels.graphs.AbstractGraphObject;

import java.util.ArrayList;
import java.util.Iterator;

public class NamedResultsContainer 
    extends Container implements Trendable {
    
	private transient ArrayList mTrendGraphObjects = null;
	
	protected NamedResultsContainer(String containerName,
                                    String displayName) {
        super(containerName);
        setName(displayName);
    }

    public ArrayList getDocuments(int fileType) {
        ArrayList list = new ArrayList();
        Object object = null;
        ResultDocument document = null;
        for (Iterator it = iterator(); it.hasNext(); ) {
            object = it.next();
            if (object instanceof ResultDocument) {
                document = (ResultDocument)object;
                if (document.getFileType() == fileType)
                    list.add(document);
            }
        }
        return list;
    }
    
    /**
     * A ResultDocument is inserted before the first existing document that ends later, as decided
     * by occurredAfter, so children run from earliest to latest end. Example: with children ending
     * at 10:00 and 12:00, a new one ending at 11:00 gets false against 10:00 and true against
     * 12:00, so it lands at index 1. Documents with unknown or unparsable end values, and children
     * that are not documents, are appended.
     */
    public void addChild(Object child) {
        boolean added = false;
        ResultDocument other = null;
        ResultDocument document = null;
        Object object = null;
        if (child instanceof ResultDocument) {
            document = (ResultDocument)child;
            for (int i = 0; i < size(); i++) {
                object = get(i);
                if (object instanceof ResultDocument) {
                    other = (ResultDocument)object;
                    if (document.occurredAfter(other)) {
                        add(i,document);
                        added = true;
                        break;
                    }
                }
            }
        }
        if (!added)
            add(child);
        // A DataType child is tied to this container's document and gets its graphers registered
        // there, so its graph objects can later be built.
        if (child instanceof DataType) {
            DataType dataType =(DataType)child;
            dataType.setDocument(getDocument());            
            getDocument().addGraphersForData(dataType);
        }
    }
    
    /**
     * Reloads from preferences on the first read after creation or clearing. It may return null
     * when preferences are off and nothing has been added.
     */
    public ArrayList getTrendGraphObjects(){
    	if (mTrendGraphObjects == null && PreferenceKeys.shouldUsePreferences()) {
    		TrendGraphPreferences.populateFromPreferences(this);
    	}
    	return mTrendGraphObjects;
    }
    
    public void addTrendGraphObject(final AbstractGraphObject g){
    	if (mTrendGraphObjects == null)
    		mTrendGraphObjects = new ArrayList();
    	mTrendGraphObjects.add(g);
    }
    
    public void removeTrendGraphObject(final AbstractGraphObject g){
    	if (mTrendGraphObjects != null)
    		mTrendGraphObjects.remove(g);    		
    }

    public void clearTrendGraphObjects(){
    	mTrendGraphObjects = null;
    }
    
    /**
     * Returns an empty list if there are no trendable documents available.	 
     * The fileType parameter defines what documents should be returned. 
     * Use ResultDocument FILE_TYPES definitions to define the file types.
     * Use -1 to get all documents.
     *   
     */
    public ArrayList getTrendableDocuments(int fileType){
        ArrayList tmp = new ArrayList();
        ResultDocument document = null;
        // Like getDocuments, only ResultDocument children are considered.
        for (Iterator it1 = iterator(); it1.hasNext(); ) {
            Object object = it1.next();
            if (!(object instanceof ResultDocument))
                continue;
            document = (ResultDocument)object;                
        	if (fileType == -1 || document.getFileType() == fileType)
        		tmp.add(document);            
        }
    	return tmp;
    }
}
