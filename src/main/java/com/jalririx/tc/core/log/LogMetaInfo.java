package com.jalririx.tc.core.log;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * Class representing values which can be matched to each other while supporting
 * the notion of wildcard matching (*).
 */
public class LogMetaInfo
extends HashMap
{
  /**
   * Each name maps to a HashSet of string values. These shared instances are mutable maps, and
   * Log.write(Exception) matches against LEVEL_DEBUG, so they must not be modified.
   */
  public static final LogMetaInfo LEVEL_ERROR = new LogMetaInfo ( "level=error" );
  public static final LogMetaInfo LEVEL_DEBUG = new LogMetaInfo ( "level=debug" );
  public static final LogMetaInfo LEVEL_MESSAGE = new LogMetaInfo ( "level=message" );


    public LogMetaInfo() {

    }

    /**
     * Only whole pairs are trimmed, so "a = 1" keeps the spaces in name and value. Repeated names
     * collect values: "a=1, b=2,a=3" gives a={1,3}, b={2}. An empty string gives no names.
     */
    public LogMetaInfo ( String metainfo ) {
      StringTokenizer tokenLevel1 = new StringTokenizer( metainfo, "," );
      while (tokenLevel1.hasMoreTokens()) {
          String catValue = tokenLevel1.nextToken().trim();
          StringTokenizer tokenLevel2 = new StringTokenizer( catValue, "=" );
          // StringTokenizer skips empty tokens, so "=a" yields one token and is dropped, and
          // "a=b=c" yields three and is dropped.
          if (tokenLevel2.countTokens() == 2) {
              String catName = tokenLevel2.nextToken();
              HashSet values = (HashSet) get (catName);
              if (values == null) {
                  values = new HashSet();
                  put(catName, values);
              }
              values.add(tokenLevel2.nextToken());
          } else {
            // The error is written with a well-formed constant; a malformed one here would recurse
            // back into this constructor.
            Log.write("Log (LogMetaInfo): a name/value pair was missing an equals sign and was ignored.", Log.LEVEL_ERROR );
          }
      }
    }

    /**
     * Indicates when the values registered as one coordinate in the place where this instance is holding its values matches that of
     * the coordinate provided in the call.
     *
     * The wildcard allows matching any value.
     */
    private boolean hasMatchingPair ( String name, LogMetaInfo policy )
    {
        boolean found = false;
        Set values = (Set) get( name );
        Set valuesPolicy = (Set) policy.get( name );
        if ( valuesPolicy != null )   // only do work when the coordinate has a presence
        {
            // values is never null because name comes from this instance's own keys. "*" counts
            // only on this side.
            if ( !values.contains( "*" ))
            {
                Iterator iterValues = values.iterator();
                while (iterValues.hasNext())
                {
                    String value = (String) iterValues.next();
                    if ( valuesPolicy.contains( value ))
                    {
                        found = true;
                        break;
                    }
                }
            }
            else
            {
                found = true;
            }
        }
        return  found;
    }

    /**
     * Indicates that the set of coordinates represented by this instance are a full match for the coordinates provided.  For a coordinate
     * within a metainfo object to be a union match, any value held by this instance must be recognized by the policy, either in a specific
     * match or wildcard.
     */
    public boolean isFullMatch ( LogMetaInfo policy )
    {
        // Only names held by this instance are checked. Names found only in the policy are
        // ignored, and an empty instance matches anything.
        boolean isFullMatch = true;
        Iterator iterValues = keySet().iterator();
        while (iterValues.hasNext())
        {
            String category = (String) iterValues.next();
            if ( !hasMatchingPair( category, policy ))
            {
                isFullMatch = false;
                break;
            }
        }
        return  isFullMatch;
    }

    public boolean hasName ( String name )
    {
        return  containsKey( name );
    }

    public String getValue ( String name )
    {
        String value = null;
        if ( hasName( name ))
        {
            // With several values, this returns whichever the HashSet yields first. It returns
            // null when the name is absent.
            value = (String) ((Set) get ( name )).iterator().next();
        }
        return  value;
    }
}
