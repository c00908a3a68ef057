/*
 * Maps an id read from a source database to the id written into the consolidated database.
 */
package com.jalririx.tc.core.mining;

public interface IdTransformer {
	public int transformId( int iId);
}
