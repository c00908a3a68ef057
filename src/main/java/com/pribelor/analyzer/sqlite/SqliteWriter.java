package com.pribelor.analyzer.sqlite;

import SQLite.Database;

import java.io.File;

/**
 * Writes test results into a SQLite file through a single lazily opened connection; the table
 * layout is defined by initNewDB.
 */
public class SqliteWriter
{
	protected String mPath = null;
	protected Database mDB = null;
	
	// For storing the Id of the container records
	protected int mParentInterface = -1;
	protected int mParentSubnet = -1;
	protected boolean mInterfaceTableCreated = false;
	protected String mInterfaceInsertNames = null;
	protected boolean mSubnetTableCreated = false;
	protected String mSubnetInsertNames = null;
	protected boolean mUserProfileTableCreated = false;
	protected String mUserProfileInsertNames = null;
	protected boolean mTestRowAlreadyWritten = false;
	
	/**
	 * Only stores the path; the database file is not opened until the first statement runs.
	 */
	public SqliteWriter(String inPath)
	{
		try
		{
			mPath = inPath;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * Expects a database without these tables, because a plain "create table" fails when the table
	 * already exists.
	 */
	public void initNewDB() throws Exception
	{
		createTable("create table Test (Name TEXT, Description TEXT, Start DATE, End DATE, Version TEXT);"); 

    	/**
    	 * This table keeps track of which tables contain results for which test.
    	 * In other words, it is an index of all result tables in the database.
    	 */
		createTable("create table TableIndex (Id INTEGER PRIMARY KEY, TableName TEXT, Type TEXT, Description TEXT, VisibleName TEXT);");

    	/**
    	 * The Descriptor table is just a list of Descriptors used in the result set. 
    	 * The rows in this table are referenced by results in the individual result tables.
    	 */
		createTable("create table Descriptor (Id INTEGER PRIMARY KEY, Name TEXT, Units TEXT);");

		/**
		 * The Headers table indicates which descriptor is associated with each column in the results table
		 */
		createTable("create table Headers (Id INTEGER PRIMARY KEY, TableName TEXT, ColumnName TEXT, Descriptor INTEGER);");

		/**
		 * This table is sort of abstract concept and could be named generically. It is used to group
		 * records within a table or another container.
		 */
		createTable("create table Container (Id INTEGER PRIMARY KEY, Parent TEXT, Child TEXT);");
		
    	/**
    	 * The following are EOT specific tables.
    	 */
        createTable("CREATE TABLE EotResultViewDefinition ( Id INTEGER PRIMARY KEY, 'DataSetId' INTEGER,'ParentHnd' INTEGER,'ResultViewType' VARCHAR,'Description' VARCHAR,'Category' VARCHAR,'SqlCommand' VARCHAR,'ExternalReportCommandLine' VARCHAR,'Active' BOOLEAN,'Handle' INTEGER,'Name' VARCHAR)");
        createTable("CREATE TABLE EotResultNode ( Id INTEGER PRIMARY KEY, 'DataSetId' INTEGER,'ParentHnd' INTEGER,'ViewDefinition' INTEGER,'Description' VARCHAR,'ResultState' VARCHAR,'Active' BOOLEAN,'Handle' INTEGER,'Name' VARCHAR)");
        createTable("CREATE TABLE EotResultIterations ( Id INTEGER PRIMARY KEY, 'DataSetId' INTEGER,'ParentHnd' INTEGER,'DbFileName' VARCHAR)");
	}

	/**
	 * Opens the connection only when none is held, so every exec path can call this first. The
	 * busy timeout makes a locked database wait up to 1000 ms before failing.
	 */
	public void open() throws Exception
	{
		if (mDB == null)
		{
			mDB = new Database();
			mDB.open(mPath, 0666);
		
			// Default timeout of 1 second.
			mDB.busy_timeout(1000);
		}
	}
	
	public void close()
	{
		if (mDB != null)
		{
			try
			{
				mDB.close();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
			finally
			{
				// Cleared even if close throws, so the next statement opens a fresh connection.
				mDB = null;
			}
		}
	}

	public void execStatement(String inSQL) throws Exception
	{
		open();
		mDB.exec(inSQL, new SQLiteCallback());
	}

	public void createTable(String inSQL) throws Exception
	{
		execStatement(inSQL);
	}

	/**
	 * Each %q in the SQL takes the next element of inArgs in order, with single quotes doubled.
	 * Every %q therefore sits inside quotes, and the array length must match the placeholder
	 * count.
	 */
	private void execStatement(String inSQL, String[] inArgs) throws Exception
	{
		open();
		mDB.exec(inSQL, new SQLiteCallback(), inArgs);
	}

	
	public void addEotResultIteration(int inDataSetId, int inParentHnd, String inDbFileName) throws Exception
	{
        // The printed text shows the template with %q still unfilled. The int values are written
        // as quoted text; SQLite's INTEGER affinity stores them as integers.
        String qry = "insert into EotResultIterations (DataSetId, ParentHnd, DbFileName) values ('" + inDataSetId + "', '"+ inParentHnd +"', '%q');";
        System.out.println(qry);
        execStatement(qry, new String[] { inDbFileName });
	}
	
	public void addEotResultViewDefinition(int inDataSetId, int inHandle, String inViewType, int inParentHnd, String inDescription, String inSqlCommand, String inName) throws Exception {
		addEotResultViewDefinition(inDataSetId, inHandle, inViewType, inParentHnd, inDescription, inSqlCommand, inName, "");
	}

	public void addEotResultViewDefinition(int inDataSetId, int inHandle, String inViewType, int inParentHnd, String inDescription, String inSqlCommand, String inName, String extRptCmdLine) throws Exception
	{
        // The column list ends with ExternalReportCommandLine, so extRptCmdLine is the last
        // element of the argument array. Handle is spliced in between and takes no argument.
        String vqry = "insert into EotResultViewDefinition (DataSetId, ParentHnd, ResultViewType, Description, SqlCommand, Handle, Name, ExternalReportCommandLine) values ('" + inDataSetId + "', '"+ inParentHnd +"', '%q', '%q', '%q', '"+ inHandle +"', '%q', '%q');";
        System.out.println(vqry);
        execStatement(vqry, new String[] { inViewType, inDescription, inSqlCommand, inName, extRptCmdLine });
	}
	
	public void addEotResultNode(int inDataSetId, int inHandle, int inViewDef, int inParentHnd, String inDescription, String inName) throws Exception
	{
        String vqry = "insert into EotResultNode (DataSetId, ParentHnd, ViewDefinition, Description, Handle, Name) values ('" + inDataSetId + "', '"+ inParentHnd +"', '"+ inViewDef +"', '%q', '"+ inHandle +"', '%q');";
        System.out.println(vqry);
        execStatement(vqry, new String[] { inDescription, inName });
	}
	
	public void writeTestRow(String inName, String inDescription, String inStartTime, String inEndTime, String inVersion) throws Exception
	{
		// This should only ever be called once per instance, so if it's already been written before, don't write it again
		if (mTestRowAlreadyWritten)
			return;

		execStatement("insert into Test (Name, Description, Start, End, Version) values ('%q', '%q', '%q', '%q', '%q');", new String[] { inName, inDescription, inStartTime, inEndTime, inVersion });
		
		mTestRowAlreadyWritten = true;
	}
	
	public void addTableIndex(String inTableName, String inType, String inDescription, String inVisibleName) throws Exception
	{
		execStatement("insert into TableIndex (TableName, Type, Description, VisibleName) values ('%q', '%q', '%q', '%q');", new String[] { inTableName, inType, inDescription, inVisibleName });
	}
	
	/**
	 * This should be called once per column that appears in the table.
	 */
	public void addHeader(String inTableName, String inColumnName, int inDescriptorId) throws Exception
	{
		execStatement("insert into Headers (TableName, ColumnName, Descriptor) values ('%q', '%q', " + inDescriptorId + ");", new String[] { inTableName, inColumnName });
	}
	
	public int addDescriptor(String inName, String inUnits) throws Exception
	{
		execStatement("insert into Descriptor (Name, Units) values ('%q', '%q');", new String[] { inName, inUnits });
		
		// Valid only because the insert ran on this same connection just before. Id is INTEGER
		// PRIMARY KEY, so the rowid is the new Descriptor Id.
		return (int)mDB.last_insert_rowid();
	}
	
		
	public static void main(String[] args) throws Exception
	{
		boolean runSim = false;
		boolean doBenchmark = true;
		
		String path = "c:\\test-orig.db";
		File f = new File(path);
		// The file is removed first so that initNewDB can create its tables.
		if (f.exists())
		    f.delete();
		
		// Create the new DB.
		SqliteWriter writer = new SqliteWriter(path);
		
		// Initialize it
		writer.initNewDB();
		
		// Add this test's details.
		writer.writeTestRow("myTest", "blah blah blah", "2006-02-22 15:12:19", "2006-02-22 16:34:03", "1.0");
		
		///////
		// These tables really only apply to a single test type (avalanche)
		writer.createTable("create table ResultsSummary (Id INTEGER PRIMARY KEY, Descriptor INTEGER, Value DOUBLE);");
		writer.createTable("create table AvalancheRealtimeStatistics (Id INTEGER PRIMARY KEY, SecondsElapsed TEXT, DesiredLoad TEXT, CurrentLoad TEXT, MinimumTimetoTCPSYNACK TEXT, MaximumTimetoTCPSYNACK TEXT, AverageTimetoTCPSYNACK TEXT);");
		///////
		
		// Include your rows for your "ResultsSummary" table.
		// In this example, I need four rows. 1: "Total Attempted Transactions", 2: "Total Successful Transactions", 3: "Total Unsuccessful Transactions", 4: "Total Aborted Transactions"
		writer.execStatement("insert into ResultsSummary (Descriptor, Value) Values (1,0);");
		writer.execStatement("insert into ResultsSummary (Descriptor, Value) Values (2,0);");
		writer.execStatement("insert into ResultsSummary (Descriptor, Value) Values (3,0);");
		writer.execStatement("insert into ResultsSummary (Descriptor, Value) Values (4,0);");
		
		// Add the descriptors for your result set. These descriptors actually describe the columns in the table.
		// You can look at the IDs of the rows that get created with these to see what ID to use for them in the table.
		writer.addDescriptor("Total Attempted Transactions", "");
		writer.addDescriptor("Total Successful Transactions", "");
		writer.addDescriptor("Total Unsuccessful Transactions", "");
		writer.addDescriptor("Total Aborted Transactions", "");
		
		// Five descriptors have been inserted into the fresh table by this point, so this one gets
		// Id 5.
		int descriptorId = writer.addDescriptor("Seconds Elapsed", ""); // Id of 5
		writer.addHeader("AvalancheRealtimeStatistics", "SecondsElapsed", descriptorId);

		descriptorId = writer.addDescriptor("Desired Load", "");
		writer.addHeader("AvalancheRealtimeStatistics", "DesiredLoad", descriptorId);
		
		descriptorId = writer.addDescriptor("Current Load", "");
		writer.addHeader("AvalancheRealtimeStatistics", "CurrentLoad", descriptorId);
		
		descriptorId = writer.addDescriptor("Minimum Time To TCP SYN/ACK", "");
		writer.addHeader("AvalancheRealtimeStatistics", "MinimumTimetoTCPSYNACK", descriptorId);
		
		descriptorId = writer.addDescriptor("Maximum Time to TCP SYN/ACK", "");
		writer.addHeader("AvalancheRealtimeStatistics", "MaximumTimetoTCPSYNACK", descriptorId);
		
		descriptorId = writer.addDescriptor("Average Time to TCP SYN/ACK", "");
		writer.addHeader("AvalancheRealtimeStatistics", "AverageTimetoTCPSYNACK", descriptorId);
		
		// Add your index rows
		writer.addTableIndex("ResultsSummary", "NameValuePairs", "...", "Results Summary");
		writer.addTableIndex("AvalancheRealtimeStatistics", "Spreadsheet", "...", "Realtime");

		// Test values
		int count = 0;
		double frequency = 1.0; 
		double c = 100.0; 
		double b = 0.0;
		long total = 0;
		double t = 0;
		while(runSim)
		{
			// With c = 100 and b = 0 there is no decay, so v swings between 0 and 200. With t
			// stepping 0.03 at frequency 1, one period takes about 33 iterations.
			double v = c * Math.sin(frequency*t*2*Math.PI) / Math.exp(b*t) + c;

			int yValue2 = (int)v;
			// CurrentLoad is 80% of v; for example, v = 150 gives 120.
			int yValue3 = (int)(v - (v * 0.2));
			int minimumTimetoTCPSYNACK = (int)(100 * Math.random());
			total += yValue3;
			
			writer.execStatement("insert into AvalancheRealtimeStatistics (SecondsElapsed, DesiredLoad, CurrentLoad, MinimumTimetoTCPSYNACK, MaximumTimetoTCPSYNACK, AverageTimetoTCPSYNACK) values ("+count+","+yValue2+","+yValue3+","+(minimumTimetoTCPSYNACK)+","+(int)(minimumTimetoTCPSYNACK * 1.2)+", "+(int)(minimumTimetoTCPSYNACK * 0.7)+");");

			int aborted = (int)(yValue3 * Math.random());
			int unsuccessful = (int)(total * Math.random()) - aborted;
			
			// count grows by 3 per pass, so this holds on every third pass.
			if ((count % 9) == 0)
				unsuccessful = 0;
			
			writer.execStatement("update ResultsSummary Set Value="+total+" where Id=1;");
			writer.execStatement("update ResultsSummary Set Value="+(total-unsuccessful)+" where Id=2;");
			writer.execStatement("update ResultsSummary Set Value="+unsuccessful+" where Id=3;");
			writer.execStatement("update ResultsSummary Set Value="+aborted+" where Id=4;");
			
			Thread.sleep(3000);
			
			t += 0.03;
			// SecondsElapsed advances by 3 per row, matching the 3000 ms sleep.
			count+=3;

		}

		if (doBenchmark)
		{
			long totalNumRows = 500000;

			int batchIndex = 0;
			
			SQLiteCallback cb = new SQLiteCallback();
			
			System.out.println("500,000 inserts over n transactions, created index last");
	        System.out.println("Rows Per Transaction      Time    Transaction Count");
			
	        for (int j=0; j < 1; j++)
	        {
		        // Batch sizes step by 1000 up to 9000, by 10000 from 10000 to 90000, then by
		        // 100000 from 100000 to 500000. That is 23 runs, creating tables Large0 to
		        // Large22.
		        for (int i = 1000, incr=1000; i <= totalNumRows; i += incr)
		        {
		        	if (i >= 10000)
		        		incr = 10000;
		        	if (i >= 100000)
		        		incr = 100000;
		        	
		            long start = System.currentTimeMillis();

		            String tableName = "Large"+batchIndex++;

		            // create table
		            writer.createTable("create table "+tableName+" (Id INTEGER PRIMARY KEY, Handle INTEGER, ParentHnd INTEGER, DataSetId INTEGER, Value"+j+" DOUBLE);");
		            
		            String indexName = tableName+"_idx";
		            
		            // insert
		            int transactionCounter = 0;
		            int transCount = 0;
		            writer.mDB.exec("begin transaction ", cb);
		            // Inserts 500000 rows with Id counting down from 499999 to 0, committing every
		            // i rows.
		            for (long z = 1; z < totalNumRows+1; z ++)
		            {
			            long v = totalNumRows - z;
			            String qry = "insert into "+tableName+" (Id, Handle, ParentHnd, DataSetId, Value"+j+") Values ("+v+","+v+","+v+","+"1"+","+v+");";
			            writer.mDB.exec(qry, cb);
			            
			            transactionCounter++;
			            if (transactionCounter >= i)
			            {
			                // When i divides 500000 exactly, the last commit happens here. The
			                // transaction begun right after stays empty, and it is ended below
			                // without being counted.
			                writer.mDB.exec("end transaction ", cb);
			                writer.mDB.exec("begin transaction ", cb);
			                transCount++;
			                transactionCounter = 0;
			            }
		            }
		            writer.mDB.exec("end transaction ", cb);
		            
		            // create index on table	    			
		            writer.mDB.exec("create index "+indexName+" on "+tableName+" (Handle, ParentHnd, DataSetId)", cb);

		            // Counts the final partial transaction. For example, i = 30000 gives 16 full
		            // commits plus one for the remaining 20000 rows, so 17.
		            if (transactionCounter > 0)
		            	transCount++;
		            long ms = System.currentTimeMillis() - start;
		            System.out.println(i + "                     " + ms + "   " + transCount);
		        }
	        }
		}

		writer.mDB.close();
    }
}
