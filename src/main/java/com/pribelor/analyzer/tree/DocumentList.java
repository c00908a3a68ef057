/*
 * Keeps the top-level list of result groups, one NamedResultsContainer per document name, and
 * files each incoming ResultDocument into one of them. addDocument first looks for a companion,
 * meaning an open document with the same name, file type and end value. If one exists, the two are
 * merged into a single document that holds both summary statistics and real-time data. Otherwise
 * the document joins its group, and the group is created on first use. Listeners hear of each
 * document added, and trend graph objects for the whole list are loaded lazily.
 */
package com.pribelor.analyzer.tree;

import com.pribelor.analyzer.Embedded;
import com.pribelor.analyzer.PreferenceKeys;
import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.panels.TrendGraphPreferences;
import com.pribelor.analyzer.panels.graphs.AbstractGraphObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

public class DocumentList implements Trendable{
	
    private transient ArrayList mListeners = new ArrayList();
    /**
     * Holds only NamedResultsContainer entries, because getNamedResultsContainer and the document
     * scans cast every entry to that type.
     */
    private transient ArrayList mList = new ArrayList();
    private transient ArrayList mTrendGraphObjects = null;
    
    public DocumentList() {
    }

    public String toString() {
        return "Results";
    }

    public void addDocumentListListener(DocumentListListener listener) {
        mListeners.add(listener);
    }

    public void removeDocumentListListener(DocumentListListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Iterates the live listener list, so a listener must not add or remove listeners from inside
     * its callback, or the iterator fails.
     */
    protected void fireDocumentAdded(ResultDocument document) {
        for (Iterator it = mListeners.iterator(); it.hasNext(); ) {
            ((DocumentListListener)it.next()).documentAdded(document);
        }
    }

    protected void fireDocumentRemoved(ResultDocument document) {
        for (Iterator it = mListeners.iterator(); it.hasNext(); ) {
            ((DocumentListListener)it.next()).documentRemoved(document);
        }
    }

    /**
     * Returns the document that now stands for the file: the argument when there is no companion,
     * or the merged document after a merge. It returns null when the merge is refused as an
     * already-open file; in that case a warning has been shown and no listener is told.
     */
    public ResultDocument addDocument(ResultDocument document) {
        ResultDocument result = document;
        ResultDocument companion = findCompanion(document);
        if (companion != null) {
            result = mergeDocuments(companion,document);
            if (result != null) {
                // The merged document may be the existing companion or, when the new file took
                // over the summary role, the new document that replaced it.
                fireDocumentAdded(result);
                // The merged document gained data, so graph objects cached from its old contents
                // are dropped and rebuilt on the next request.
                result.clearCachedGraphObjects();
            }
        } else {
            NamedResultsContainer container =
                getNamedResultsContainer(document.getDocumentName());
            if (container == null) {
                // Create a new container for related results
                container =
                     new NamedResultsContainer("namedResultsContainer",
                                               document.getDocumentName());
                container.setParentContainer(this);
                mList.add(container);
            } else {
              // A new member changes what the group can trend, so its trend graph objects are
              // reset and reloaded from preferences on the next read.
              container.clearTrendGraphObjects();
            }
            document.setParentContainer(container);
            container.addChild(document);
            fireDocumentAdded(document);
        }
        return result;
    }
    
    public void remove(Container document) {
        mList.remove(document);
    }

    public Object get(int index) {
        return mList.get(index);
    }

    public int indexOf(Object object) {
        return mList.indexOf(object);
    }

    public int size() {
        return mList.size();
    }

    public Iterator iterator() {
        return mList.iterator();
    }

    public NamedResultsContainer getNamedResultsContainer(String name) {
        for (Iterator it = mList.iterator(); it.hasNext(); ) {
            NamedResultsContainer container =
                     (NamedResultsContainer)it.next();
            if (container.hasName(name))
                return container;
        }
        return null;
    }
    
    /**
     * Matches by name against FILE_TYPES, so "reflector" selects documents whose getFileType is 1
     * and an unknown name yields an empty list. Every stored document's type must be a valid
     * FILE_TYPES index.
     */
    public List getDocumentsWithType(String fileTypeName) {
        ArrayList list = new ArrayList();
        NamedResultsContainer container = null;
        ResultDocument document = null;
        for (Iterator it1 = iterator(); it1.hasNext(); ) {
            container = (NamedResultsContainer)it1.next();
            for (Iterator it2 = container.iterator(); 
                 it2.hasNext(); ) {
                document = (ResultDocument)it2.next();
                String type = ResultDocument.FILE_TYPES[document.getFileType()];
                if (fileTypeName.equals(type))
                    list.add(document);
            }
        }
        return list;
    }
    

    /**
     * doc1 is the existing companion and doc2 the newly opened file. If doc1 has "tcp statistics"
     * or "ip Statistics" data, it is treated as a summary document that takes doc2's real-time
     * data. Otherwise it is treated as a real-time document that doc2 may absorb.
     */
    protected ResultDocument mergeDocuments(ResultDocument doc1,
                                            ResultDocument doc2) {
        DataType stats = null;
        stats = doc1.getDataWithType("tcp statistics");
        DataType stats2 = doc1.getDataWithType("ip Statistics");
        if (stats != null || stats2 != null)
          return mergeDocumentWithSummaryDocument(doc1,doc2);
        else
          return mergeDocumentWithRealTimeDocument(doc1,doc2);
    }      

    /**
     * Copies doc2's real-time data into doc1 only if doc2 has no "tcp statistics" of its own and
     * doc1 has no "RealTimeData" yet. Either conflict means the same kind of file was opened
     * twice, so the method warns and returns null.
     */
    protected ResultDocument mergeDocumentWithSummaryDocument(ResultDocument doc1,
                                                        ResultDocument doc2) {
        DataType stats = null;
        stats = doc2.getDataWithType("tcp statistics");
        if (stats != null){
          JOptionPane.showMessageDialog(Embedded.getParentFrame(),
                                        "The file \"" + doc2.getFilename() +
                                        "\" is already open.",
                                        "Already Open",
                                        JOptionPane.WARNING_MESSAGE);

          return null;
        }
        else {
          DataType rt = doc1.getDataWithType("RealTimeData");
          if (rt == null){
            // We can merge them
            doc1.copyRealTimeData(doc2);
            return doc1;          
          }
          else {
            JOptionPane.showMessageDialog(Embedded.getParentFrame(),
                                          "The file \"" + doc2.getFilename() +
                                          "\" is already open.",
                                          "Already Open",
                                          JOptionPane.WARNING_MESSAGE);

            return null;
          }
        }
    }

    /**
     * Example: the open doc1 holds only real-time data and the new doc2 carries "ip Statistics".
     * doc1's real-time data is copied into doc2, and doc2 takes doc1's slot in the group. If doc2
     * has neither statistics type, both are real-time files and the user is warned.
     */
    protected ResultDocument mergeDocumentWithRealTimeDocument(ResultDocument doc1,
                                                        ResultDocument doc2) {
        DataType stats = null;
        stats = doc2.getDataWithType("tcp statistics");
        DataType stats2 = doc2.getDataWithType("ip Statistics");
        if (stats != null || stats2 != null){
          // We can merge them
          if (mergeDocumentWithSummaryDocument(doc2,doc1) == null)
              return null;
          Container container = doc1.getParentContainer();
          if (container != null) {
              doc2.setParentContainer(container);
              // Replacing doc1 at its own index keeps the group's end-date order. Without a
              // parent, doc2 is returned but placed in no group.
              container.set(container.indexOf(doc1),doc2);
          }
          return doc2;
        }
        else {
          JOptionPane.showMessageDialog(Embedded.getParentFrame(),
                                        "The file \"" + doc2.getFilename() +
                                        "\" is already open.",
                                        "Already Open",
                                        JOptionPane.WARNING_MESSAGE);
          return null;
        }
    }

    /**
     * A companion must be in this name's group, have the same file type, match the name
     * case-insensitively and report an equal getTestEnd string; the first one found is returned,
     * or null if none qualifies. Two documents of the same name and type that both report
     * UNKNOWN_END_DATE therefore pair up.
     */
    protected ResultDocument findCompanion(ResultDocument document) {
        String docName = document.getDocumentName();
        NamedResultsContainer container = getNamedResultsContainer(docName);
        if (container != null) {
            for (Iterator it = container.iterator(); it.hasNext(); ) {
                ResultDocument document2 = (ResultDocument)it.next();
                if (document2.getFileType() == document.getFileType()) {
                    if (document2.hasDocumentName(docName)) {
                        if (document.getTestEnd().equals(document2.
                                                         getTestEnd()))
                            return document2;
                    }
                }
            }
        }
        return null;
    }
    
    
    /**
     * On the first read after creation or clearing, loads trend graph objects from preferences if
     * preferences are in use. The method may still return null.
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
     */
    public ArrayList getTrendableDocuments(int fileType){
    	ArrayList tmp = new ArrayList();
        ResultDocument document = null;
        NamedResultsContainer container = null;
    	for (Iterator it1 = iterator(); it1.hasNext(); ) {
            container = (NamedResultsContainer)it1.next();
            for (Iterator it2 = container.iterator(); 
                 it2.hasNext(); ) {
                // Unlike the NamedResultsContainer version, this casts every child of each group
                // to ResultDocument.
                document = (ResultDocument)it2.next();                
    			if (fileType == -1 || document.getFileType() == fileType)
    				tmp.add(document);	
    		}
    	}
    	return tmp;
    }

}
