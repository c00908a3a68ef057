/*
 * Caches panels per document and name without keeping any of them alive. A document's entry goes
 * away once nothing else refers to the document, and each panel is held by a WeakReference, so
 * getCachedPanel can return null. Callers must then rebuild the panel and add it again.
 */
package com.pribelor.analyzer.panels;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.WeakHashMap;

import javax.swing.JPanel;

/**
 * This class contains the cached JPanels
 *
 *
 */
public class PanelCache extends WeakHashMap
{

    public PanelCache()
    {
        super();
    }

    public void addCachedPanel( Object doc, String name, JPanel panel )
    {
        HashMap temp = (HashMap)get( doc );
        if( temp == null )
        {
            temp = new HashMap();
            put( doc, temp );
        }
        // Adding under a name that is already present replaces the earlier reference.
        temp.put( name, new WeakReference( panel ) );
    }

    public JPanel getCachedPanel( Object doc, String name )
    {
        HashMap temp = (HashMap)get( doc );
        if( temp != null )
        {
            WeakReference ref = (WeakReference)temp.get( name );
            if( ref != null )
            {
                return( (JPanel)ref.get() );
            }
        }
        return( null );
    }
}
