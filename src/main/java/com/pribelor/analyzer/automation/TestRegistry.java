package com.pribelor.analyzer.automation;

import com.pribelor.analyzer.db.DataAccess;

/**
 * Finds the definitions of the tests known to the server; they are kept in the database.
 *
 */
public class TestRegistry {

    public TestRegistry() {
        super();
    }

    /**
     * Returns the test stored under the name, or null when there is none.
     */
    public TestDefinition getTestByName( String the_name ) {
        if ( the_name == null ) {
            return null;
        }
        return DataAccess.getDataAccess().getTestDefinition( the_name );
    }

}
