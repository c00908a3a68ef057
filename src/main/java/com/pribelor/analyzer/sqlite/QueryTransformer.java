package com.pribelor.analyzer.sqlite;

/**
 * Transforms a query from one form to another.
 *  
 * In this version, it's used for undefined limit handling -
 * it allows for applying various transformations on queries.
 * Presently, an abstract class is used instead of an interface
 * for convenience in providing validation in this instance.
 */
public abstract class QueryTransformer
{
    protected void validateInput( String query ) 
        throws IllegalArgumentException {
        if (null == query)
            throw new IllegalArgumentException( "Provided query string was null" );
    }

    protected abstract String internalTransform( String query );

    /**
     * Validates before delegating, so internalTransform never receives null through this path.
     */
    public String transform( String query ) 
        throws IllegalArgumentException {
        validateInput( query );
        return internalTransform( query );
    }
}
