package com.jalririx.tc.content.taa;

import java.io.Serializable;

/**
 * Represents a resources consumed/modified by a test.
 * This could be as mundane as a file or as arcane as a queue.
 */
public class TestResource implements Serializable
{
    /**
     * Unique name of the resource.
     */
    private String strName;
    
    /**
     * Create an object with an empty name.
     */
    public TestResource()
    {
        // An empty name rather than null means getName and toString never return null after this
        // constructor.
        strName = "";
    }
    
    /**
     * Create using a system name/description.
     * @param strName
     */
    public TestResource( final String strName )
    {
        this.strName = strName;
    }

    /**
     * @return the strName
     */
    public final String getName()
    {
        return strName;
    }

    /**
     * @param strName the strName to set
     */
    public final void setName( final String strName )
    {
        this.strName = strName;
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        // The name is the display text for the resource.
        return strName;
    }
}
