/*
 * Worker that opens each database path in list order through the inherited openDB, passing
 * updateLoadsNewDirDbs and itself for progress. A null list opens nothing. The list overload joins
 * results with &&, so after one open returns false the remaining paths are not tried.
 */
package com.pribelor.analyzer.sqlite;

import java.util.List;

public class MultipleDatabaseOpenWorker extends DatabaseOpenWorker
{
    protected transient List<String> listDbPaths;

    public MultipleDatabaseOpenWorker(STCExplorerPanel explorerPanel, List<String> listDbPaths, boolean bLoadCurrentDir)
    {
        super(explorerPanel, bLoadCurrentDir);
        this.listDbPaths = listDbPaths;
    }

    protected void performTask()
    {
        if( null != listDbPaths )
        {
            for( int ii = 0; ii < listDbPaths.size(); ii++ )
                openDB(listDbPaths.get(ii), updateLoadsNewDirDbs, this);
        }
    }

	public boolean openDB(List<String> listDbPaths, boolean updateLoadsNewDirDbs, MultipleDatabaseOpenWorker worker)
	{
		boolean bRet = true;
        for( int ii = 0; ii < listDbPaths.size(); ii++ )
            bRet = bRet && openDB(listDbPaths.get(ii), updateLoadsNewDirDbs, worker);
		return bRet;
	}
}
