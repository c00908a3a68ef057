package com.pribelor.analyzer.template.browser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.ComboBoxModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class TemplatePageComboBoxModel implements ComboBoxModel {

	private Map<String, String> tmplPages = null;
	private String mSelectedPage = "";
	private int mSelectedIdx = -1;
	private List<ListDataListener> listenerList;
	
    public TemplatePageComboBoxModel(Map<String, String> tmplpages) {
            
    	tmplPages = tmplpages;
    	
    	//the first page starts out selected
    	mSelectedIdx = 0;
    	// The map must be non-null and non-empty; an empty map makes next() throw here.
    	mSelectedPage = tmplPages.keySet().iterator().next();
    	
    	listenerList = new ArrayList<ListDataListener>(0);
    	
    	
    }
    
    @Override
    //get key of selected item
	public Object getSelectedItem() {
		if (tmplPages.size() > 0) {

			// Indexes are positions in the map's iteration order, which must stay stable between
			// calls for index and key to match.
			Object[] keys = tmplPages.keySet().toArray();
			
			//user is selecting by key in the list so return the key
			if (mSelectedIdx > -1 && mSelectedIdx < tmplPages.size()) {
				return keys[mSelectedIdx];
			} else {
				return null; 
			}
		} else {
			return null;
		}
	
	}
    
    //returns the value of a selected item (the 'value' section of the map)
    public String getSelectedItemUrl() {
		if (tmplPages.size() > 0) {
				
			return tmplPages.get(mSelectedPage);
		} else {
			return null;
		}
    }
    
	public void setSelectedItem(Object anItem) {
		//get the keys
		//set which item is selected		
		int itemIdx = -1;
		
		// An unknown item keeps the previous selection but still fires a change event for the old
		// index.
		for (Map.Entry<String, String> entry : tmplPages.entrySet()) {
			itemIdx++;
		    if (entry.getKey().equals((String)anItem)) {
		    	mSelectedPage = (String)anItem; 
		    	mSelectedIdx = itemIdx;
		    	break;
		    }
		}

		this.fireContentsChanged(this, mSelectedIdx, mSelectedIdx);
	
	}
	
	//returns the key of the selected page, or an empty string if there are no pages
	public String getSelectedItemValue() {
		if (tmplPages.size() > 0) {
			return mSelectedPage;
		} else {
			return "";
		}
	}
	
	/**
	 * The argument is ignored; this re-fires a change event at the current page's position, or at
	 * the last index if it isn't found.
	 */
	public void setSelectedItemValue(Object anItem) {
		
		int itemIdx = -1;
		
		for (Map.Entry<String, String> entry : tmplPages.entrySet()) {
			itemIdx++;
		    if (entry.getKey().equals(mSelectedPage)) {
		    	break;
		    }
		}
		
		this.fireContentsChanged(this, itemIdx, itemIdx);
	
	}
    
	public void removeListDataListener(ListDataListener l) {
	
		//stop notifying this listener
		listenerList.remove(l);
	}


	public void addListDataListener(ListDataListener l) {
		listenerList.add(l);
	}


	public Object getElementAt(int index) {
		//return the keys not the values returned by the map
		int itemIdx = -1;
		
		// Walks the entries to reach the index, so each call is linear in the number of pages.
		if(index >=0 && index < tmplPages.size()) {		
			for (Map.Entry<String, String> entry : tmplPages.entrySet()) {
				itemIdx++;
				
				if(index == itemIdx) {
					return entry.getKey();
				}			   	
			}
		}
		
		return null;
	}


	public int getSize() {
		return tmplPages.size();
	}
	
    /**
     * Listeners run on the calling thread while this model's lock is held.
     */
    protected synchronized void fireContentsChanged(Object source, int index0,
    		int index1) {

        ListDataEvent e = new ListDataEvent(source,ListDataEvent.CONTENTS_CHANGED, index0, index1);

        for (ListDataListener l : listenerList) {
            l.contentsChanged(e);
        }
    }
	
}
