package com.pribelor.analyzer.sqlite;

/**
 * I'm a simple protocol to allow for tree nodes that provide the ability
 * to potentially return a higher fidelity view of results with query
 * filters elaborated by information referenced to another table.
 * <br>
 * For example, a user may have specified an initial query term as
 * 
 * <pre>
 * select * from Runs_0 where RunID = 
 * </pre>
 * 
 * which gives the user a single column, with the expectation that 
 * they will select a value from a join table with the proper RunID
 * already crafted.  The user also has the option to create the query
 * with dotted column names (somewhat more rare) for example:
 * 
 * <pre>
 * select * from Runs_01 where Runs_01.RunID = 
 * </pre>
 * 
 * which in combination could be considered as overdetermined from  
 * the "Runs_01" and the resolved RunID column information.
 * <br>
 * To allow for the production of higher quality query results, this
 * interface provides both the raw and the joined form of the query.
 */
public interface QueryInterface {
    /**
     * Returns a string representation of a query expression, containing
     * all the aspects of a query as created by the user (e.g. the dotted form)
     */
    public abstract String formRawQuery();

    /**
     * Returns the full query's representation, as a number of joins, 
     * derived from the Resolver information (and also potentially
     * utilized in forming a raw query).
     */	
    public abstract String formJoinedQuery();
}
