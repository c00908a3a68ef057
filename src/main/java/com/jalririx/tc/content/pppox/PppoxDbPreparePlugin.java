/*
 * Merges the per-transport PPP result and block-config tables of a SQLite database into unified
 * tables, and records the outcome in DBConversionStatus under Content 'PPPoX'. prepareDb stores
 * the writer, reader and optional progress worker in fields that every helper reads. It then drops
 * AbstPppBlockConfig, redirects stored view SQL to CustomUnionPppBlockConfig, and asks
 * requireUpdate whether the merge must run. Each merge renames an existing target aside and
 * recreates it from a UNION of whichever source tables answer a probe query. Depending on the
 * writeFailed flag that writeToDb sets on any statement error, it then drops the old copy or
 * renames it back. Empty placeholder tables are created last, so the targets exist even when no
 * source table does.
 */
package com.jalririx.tc.content.pppox;

import SQLite.TableResult;

import com.pribelor.analyzer.CLI;
import com.pribelor.analyzer.sqlite.SqliteWriter;
import com.jalririx.tc.core.db.DbPreparePlugin;
import com.jalririx.tc.core.db.SqlReader;
import com.jalririx.tc.core.db.TcDbException;
import com.jalririx.tc.core.log.Log;
import com.jalririx.tc.ui.progress.NamedWorker;

import java.util.Arrays;
import java.util.List;

public class PppoxDbPreparePlugin extends DbPreparePlugin {
	
	/**
	 * Set by prepareDb, and for writer and reader also by requireUpdate, then read by every
	 * helper; worker may be null, so each use of it is guarded.
	 */
	private SqliteWriter writer;
	private SqlReader reader;
	private NamedWorker worker;
	/**
	 * One progress step per merge in createTables; prepareDb sets the worker total to this plus
	 * one, i.e. 4.
	 */
	private static final int TABLES_COUNT = 3;
	/**
	 * Sticky error flag: writeToDb sets it on any failed statement and only createTables clears
	 * it, so a merge reads it to decide whether to restore its renamed table.
	 */
	private boolean writeFailed;
	
	@Override
	public void prepareDb(SqliteWriter writer, SqlReader reader, NamedWorker worker) throws TcDbException {
		
		// Save for use inside methods
		this.writer = writer;
		this.reader = reader;
		this.worker = worker;
		
		Log.message("PPPoX DB Conversion begins");
		
		// The old table is dropped before the view definitions are rewritten, and those
		// definitions then reach the union table under the alias AbstPppBlockConfig.
		if(isTablePresent("AbstPppBlockConfig")){
			writeToDb("DROP TABLE IF EXISTS AbstPppBlockConfig");
		}
		
		// Point EotResultViewDefinition SQL commands at CustomUnionPppBlockConfig
		updateEotResultViewDefinitionNodes();

		// Check if cancelled before starting
		if (worker != null && worker.isCancelled()) {
			Log.message("User cancelled the process, abort PPPoX DB update");
			return;
		}
		
		// The drop and the view rewrite above run on every call; only the table merges and the
		// status update depend on this check.
		if (requireUpdate(writer, reader)) {
			if (worker != null) {
				worker.setTotalCount(TABLES_COUNT+1);
			}
			// createTables returns false on a failed merge or on cancellation; recording false
			// makes requireUpdate return true on the next run, so the merge is retried, and the
			// closing log line is skipped.
			if (!createTables()) {
				updateDBConversionStatus(false);
				prepareFinished();
				return;
			}
			updateDBConversionStatus(true);
			prepareFinished();
		}
		
		Log.message("PPPoX DB Conversion Ends");
	}
	
	/**
	 * Increment the worker process count.
	 * 
	 * @return false if worker is cancelled.
	 */
	private boolean incrementWorker() {
		// The step is counted before the cancel check, so the step just finished still advances
		// the progress count even when the run then stops.
		if (worker != null) {
			worker.incrementProcessedCount();
			if (worker.isCancelled()) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Notify that the conversion is done.
	 */
	private void prepareFinished() {
		if (worker != null) {
			worker.setDescription("PPPoX DB Conversion finished");
		}
	}
	
	/**
	 * Errors are logged and recorded in writeFailed.
	 */
	private void writeToDb(String statement) {
    	try{
    		// Exceptions never reach callers, so a caller can learn of a failed statement only
    		// through writeFailed.
    		this.writer.execStatement(statement);
    	} catch(Exception e){
    		writeFailed = true;
    		Log.error(e.getMessage());
    	}
    }
	
	/**
	 * Verify that PppClientBlockResults and PppServerBlockResults exist.
	 * If not, creates them empty with the expected schema.
	 */
	private void verifyBaseTablesExist() {
		Log.message("Verifying base tables exist...");
		
		// Both placeholder tables below are created with this same column list.
		String columnDefinitions = "('DataSetId' INTEGER, "
				+ "'Handle' INTEGER, "
				+ "'ParentHnd' INTEGER, "
				+ "'AttemptedCount' INTEGER, "
				+ "'Sessions' INTEGER, "
				+ "'SessionsUp' INTEGER, "
				+ "'FailedConnectCount' INTEGER, "
				+ "'ConnectedSuccessCount' INTEGER, "
				+ "'AvgSuccessTransactionCount' INTEGER, "
				
				+ "'DisconnectedSuccessCount' INTEGER, "
				+ "'FailedDisconnectCount' INTEGER, "
	            + "'MinSetupTime' INTEGER, "
	            + "'MaxSetupTime' INTEGER, "
	            + "'AvgSetupTime' INTEGER, "
	            + "'SuccSetupRate' INTEGER, "
				+ "'RetryCount' INTEGER, "

				+ "'TxLcpConfigRequestCount' INTEGER, "
				+ "'RxLcpConfigRequestCount' INTEGER, "
				+ "'TxLcpConfigRejectCount' INTEGER, "
				+ "'RxLcpConfigRejectCount' INTEGER, "

				+ "'TxLcpConfigAckCount' INTEGER, "
				+ "'RxLcpConfigAckCount' INTEGER, "
				+ "'TxLcpConfigNakCount' INTEGER, "
				+ "'RxLcpConfigNakCount' INTEGER, "

				+ "'TxLcpTermRequestCount' INTEGER, "
				+ "'RxLcpTermRequestCount' INTEGER, "

				+ "'TxLcpTermAckCount' INTEGER, "
				+ "'RxLcpTermAckCount' INTEGER, "

				+ "'TxLcpEchoReplyCount' INTEGER, "
				+ "'RxLcpEchoReplyCount' INTEGER, "
				+ "'TxLcpEchoRequestCount' INTEGER, "
				+ "'RxLcpEchoRequestCount' INTEGER, "

				+ "'TxIpcpCount' INTEGER, "
				+ "'RxIpcpCount' INTEGER, "
				+ "'TxIpv6cpCount' INTEGER, "
				+ "'RxIpv6cpCount' INTEGER, "

				+ "'TxPapCount' INTEGER, "
				+ "'RxPapCount' INTEGER, "

				+ "'TxChapCount' INTEGER, "
				+ "'RxChapCount' INTEGER"
				
				+ " );";
		
		String createTableStatement = "";
		
		// Reached only after the merges, so this creates a table only when the merge had no source
		// table or its CREATE failed.
		if(!isTablePresent("PppClientBlockResults")){
			Log.message("PppClientBlockResults Table doesn't exist. Creating empty table...");
			createTableStatement = "CREATE TABLE PppClientBlockResults " + columnDefinitions;
			writeToDb(createTableStatement);
		}
		
		if(!isTablePresent("PppServerBlockResults")){
			Log.message("PppServerBlockResults Table doesn't exist. Creating empty table...");
			createTableStatement = "CREATE TABLE PppServerBlockResults " + columnDefinitions;
			writeToDb(createTableStatement);
		}
		
		Log.message("... Done!");
	}

	/**
	 * Counterpart of verifyBaseTablesExist for the union config table; runs after
	 * createCustomUnionPppBlockConfigTable, so an existing union is left as is.
	 */
	private void verifyCustomUnionConfigTableExist() {
		Log.message("Verifying CustomUnionPppBlockConfig table exist...");
		
		String columnDefinitions = "('DataSetId' INTEGER, "
				+ "'Handle' INTEGER, "
				+ "'ParentHnd' INTEGER, "
				+ "'BlockState' VARCHAR, "
				+ "'Ipv4CpBlockState' VARCHAR, "
				+ "'Ipv6CpBlockState' VARCHAR );";
		
		String createTableStatement = "";
		
		if (!isTablePresent("CustomUnionPppBlockConfig")) {
			Log.message("CustomUnionPppBlockConfig Table doesn't exist. Creating empty table...");
			createTableStatement = "CREATE TABLE CustomUnionPppBlockConfig " + columnDefinitions;
			writeToDb(createTableStatement);
		}
		
		Log.message("... Done!");
	}

	/**
	 * Creates or recreates the PppClientBlockResults table as a union of the
	 * PPPoE, PPPoA and any existing client result tables.
	 */
	private void createPppClientBlockResultsTable() {
		
		String oldPppClientBlockResultsName = "OldPppClientBlockResults";
	  	String pppClientBlockResultsTable = "";
	  	String pppoeClientBlockResultsTable = "";
	  	String pppoaClientBlockResultsTable = "";
	  	
	  	String pppClientBlockResultsTableSelect = "";
	  	String pppoeClientBlockResultsTableSelect = "";
	  	String pppoaClientBlockResultsTableSelect = "";
	  	
	  	String pppClientBlockResultsTableCreate = "";

	  	
	  	// get the existing table names 
	  	if (isTablePresent("PppClientBlockResults")){
	  		// Each name stays empty unless its probe query succeeds, and emptiness is what every
	  		// later step tests.
	  		pppClientBlockResultsTable = "PppClientBlockResults";
	  	}
	  	if(isTablePresent("PppoeClientBlockResults")){
	  		pppoeClientBlockResultsTable = "PppoeClientBlockResults";
	  	}
	  	if (isTablePresent("PppoaClientBlockResults")){
	  		pppoaClientBlockResultsTable = "PppoaClientBlockResults";
	  	}
	  	
	  	// check at least one table is available
	  	if(pppoeClientBlockResultsTable.length() == 0 && pppoaClientBlockResultsTable.length() == 0){
	  		// Don't have source Tables, return
	  		return;
	  	}
	  	
	  	// The rename frees the PppClientBlockResults name, so CREATE TABLE IF NOT EXISTS below
	  	// really creates a table, and it keeps the old rows readable as one UNION source.
	  	if (pppClientBlockResultsTable.length() != 0) {
	  		// Rename pppClientBlockResultsTable (to drop later)
	  		writeToDb("ALTER TABLE " + pppClientBlockResultsTable + " RENAME TO " + oldPppClientBlockResultsName);
	  	}
	  	
	  	// Define partial sql strings
		pppClientBlockResultsTableCreate = "CREATE TABLE IF NOT EXISTS PppClientBlockResults AS ";
		// Every source table must have all of these columns, otherwise the whole CREATE fails and
		// writeFailed is set; UNION also drops duplicate rows across the sources.
		String columns = "DataSetId, Handle, ParentHnd, AttemptedCount, Sessions, SessionsUp, FailedConnectCount, ConnectedSuccessCount, AvgSuccessTransactionCount, DisconnectedSuccessCount, FailedDisconnectCount, MinSetupTime, MaxSetupTime, AvgSetupTime, SuccSetupRate, RetryCount, TxLcpConfigRequestCount, RxLcpConfigRequestCount, TxLcpConfigRejectCount, RxLcpConfigRejectCount, TxLcpConfigAckCount, RxLcpConfigAckCount, TxLcpConfigNakCount, RxLcpConfigNakCount, TxLcpTermRequestCount, RxLcpTermRequestCount, TxLcpTermAckCount, RxLcpTermAckCount, TxLcpEchoReplyCount, RxLcpEchoReplyCount, TxLcpEchoRequestCount, RxLcpEchoRequestCount, TxIpcpCount, RxIpcpCount, TxIpv6cpCount, RxIpv6cpCount, TxPapCount, RxPapCount, TxChapCount, RxChapCount";
		String selectFrom = "SELECT " + columns + " FROM ";
		
		
		if(pppoeClientBlockResultsTable.length() != 0){
			pppoeClientBlockResultsTableSelect = selectFrom + pppoeClientBlockResultsTable;
		}
		if(pppoaClientBlockResultsTable.length() != 0){
			pppoaClientBlockResultsTableSelect = selectFrom + pppoaClientBlockResultsTable;
		}
//		When there is still an existing PppClientBlockResults table, add its values
		if(pppClientBlockResultsTable.length() != 0){
			pppClientBlockResultsTableSelect = selectFrom + oldPppClientBlockResultsName;
		}
		
//		Now build the union
		String fullSelect = "";
		// Example: with a PPPoE table and an old table but no PPPoA table, this yields "CREATE
		// TABLE IF NOT EXISTS PppClientBlockResults AS SELECT ... FROM PppoeClientBlockResults
		// UNION SELECT ... FROM OldPppClientBlockResults".
		if(pppoeClientBlockResultsTableSelect.length() != 0){
			fullSelect = pppClientBlockResultsTableCreate + pppoeClientBlockResultsTableSelect;
		}
		if(pppoaClientBlockResultsTableSelect.length() != 0){
			fullSelect = (fullSelect.length() != 0) ? fullSelect + " UNION " : pppClientBlockResultsTableCreate;
			fullSelect += pppoaClientBlockResultsTableSelect;
		}
	  	if(pppClientBlockResultsTableSelect.length() != 0){
			fullSelect = (fullSelect.length() != 0) ? fullSelect + " UNION " : pppClientBlockResultsTableCreate;
			fullSelect += pppClientBlockResultsTableSelect;
		}
		
		// Because of the early return, at least one source SELECT was added, so this holds
		// whenever the method gets here.
		if(fullSelect.length() != 0){
			String createPppClientBlockResultsSQLTable = fullSelect +";";
			Log.message("Creating PppClientBlockResults Table...");
			writeToDb(createPppClientBlockResultsSQLTable); 
			Log.message("... Done!");
		}
		
//		Drop the renamed old Client Table, or rename it back if the merge failed
  		if (pppClientBlockResultsTable.length() != 0 && writeFailed) {
  			// On failure the old table gets its name back so that earlier results are not lost;
  			// writeFailed was cleared by createTables just before this method ran, so only this
  			// merge's statements count.
  			writeToDb("ALTER TABLE " + oldPppClientBlockResultsName + " RENAME TO " + pppClientBlockResultsTable);
  		} else if (pppClientBlockResultsTable.length() != 0) {
  			writeToDb("DROP TABLE IF EXISTS " + oldPppClientBlockResultsName);
  		}	  			  	
	}
	
	
	/**
	 * Creates or recreates the PppServerBlockResults table as a union of the
	 * PPPoE, PPPoA and any existing server result tables.
	 */
	private void createPppServerBlockResultsTable() {
		
		// Same steps as createPppClientBlockResultsTable for the server tables; its column list
		// lacks AttemptedCount and RetryCount.
		String oldPppServerBlockResultsName = "OldPppServerBlockResults";
	  	String pppServerBlockResultsTable = "";
	  	String pppoeServerBlockResultsTable = "";
	  	String pppoaServerBlockResultsTable = "";
	  	
	  	String pppServerBlockResultsTableSelect = "";
	  	String pppoeServerBlockResultsTableSelect = "";
	  	String pppoaServerBlockResultsTableSelect = "";
	  	
	  	String pppServerBlockResultsTableCreate = "";

	  	
	  	// get the existing table names 
	  	if (isTablePresent("PppServerBlockResults")){
	  		pppServerBlockResultsTable = "PppServerBlockResults";
	  	}
	  	if(isTablePresent("PppoeServerBlockResults")){
	  		pppoeServerBlockResultsTable = "PppoeServerBlockResults";
	  	}
	  	if (isTablePresent("PppoaServerBlockResults")){
	  		pppoaServerBlockResultsTable = "PppoaServerBlockResults";
	  	}
	  	
	  	// check at least one table is available
	  	if(pppoeServerBlockResultsTable.length() == 0 && pppoaServerBlockResultsTable.length() == 0){
	  		// Don't have source Tables, return
	  		return;
	  	}
	  	
	  	if (pppServerBlockResultsTable.length() != 0) {
	  		// Rename pppServerBlockResultsTable (to drop later)
	  		writeToDb("ALTER TABLE " + pppServerBlockResultsTable + " RENAME TO " + oldPppServerBlockResultsName);
	  	}
	  	
	  	// Define partial sql strings
		pppServerBlockResultsTableCreate = "CREATE TABLE IF NOT EXISTS PppServerBlockResults AS ";
		// The columns listed here are the only ones the merged server table gets.
		String columns = "DataSetId, Handle, ParentHnd, Sessions, SessionsUp, FailedConnectCount, ConnectedSuccessCount, AvgSuccessTransactionCount, DisconnectedSuccessCount, FailedDisconnectCount, MinSetupTime, MaxSetupTime, AvgSetupTime, SuccSetupRate, TxLcpConfigRequestCount, RxLcpConfigRequestCount, TxLcpConfigRejectCount, RxLcpConfigRejectCount, TxLcpConfigAckCount, RxLcpConfigAckCount, TxLcpConfigNakCount, RxLcpConfigNakCount, TxLcpTermRequestCount, RxLcpTermRequestCount, TxLcpTermAckCount, RxLcpTermAckCount, TxLcpEchoReplyCount, RxLcpEchoReplyCount, TxLcpEchoRequestCount, RxLcpEchoRequestCount, TxIpcpCount, RxIpcpCount, TxIpv6cpCount, RxIpv6cpCount, TxPapCount, RxPapCount, TxChapCount, RxChapCount";
		String selectFrom = "SELECT " + columns + " FROM ";
		
		
		if(pppoeServerBlockResultsTable.length() != 0){
			pppoeServerBlockResultsTableSelect = selectFrom + pppoeServerBlockResultsTable;
		}
		if(pppoaServerBlockResultsTable.length() != 0){
			pppoaServerBlockResultsTableSelect = selectFrom + pppoaServerBlockResultsTable;
		}
//		When there is still an existing PppServerBlockResults table, add its values
		if(pppServerBlockResultsTable.length() != 0){
			pppServerBlockResultsTableSelect = selectFrom + oldPppServerBlockResultsName;
		}
		
//		Now build the union
		String fullSelect = "";
		if(pppoeServerBlockResultsTableSelect.length() != 0){
			fullSelect = pppServerBlockResultsTableCreate + pppoeServerBlockResultsTableSelect;
		}
		if(pppoaServerBlockResultsTableSelect.length() != 0){
			fullSelect = (fullSelect.length() != 0) ? fullSelect + " UNION " : pppServerBlockResultsTableCreate;
			fullSelect += pppoaServerBlockResultsTableSelect;
		}
	  	if(pppServerBlockResultsTableSelect.length() != 0){
			fullSelect = (fullSelect.length() != 0) ? fullSelect + " UNION " : pppServerBlockResultsTableCreate;
			fullSelect += pppServerBlockResultsTableSelect;
		}
		
		if(fullSelect.length() != 0){
			String createPppServerBlockResultsSQLTable = fullSelect +";";
			Log.message("Creating PppServerBlockResults Table...");
			writeToDb(createPppServerBlockResultsSQLTable); 
			Log.message("... Done!");
		}
		
//		Drop the renamed old Server Table, or rename it back if the merge failed
  		if (pppServerBlockResultsTable.length() != 0 && writeFailed) {
  			writeToDb("ALTER TABLE " + oldPppServerBlockResultsName + " RENAME TO " + pppServerBlockResultsTable);
  		} else if (pppServerBlockResultsTable.length() != 0) {
  			writeToDb("DROP TABLE IF EXISTS " + oldPppServerBlockResultsName);
  		}
	}

	private void createCustomUnionPppBlockConfigTable() {	
		
		String oldCustomUnionPppBlockConfigName = "OldCustomUnionPppBlockConfig";
		
		// List of lowerEnd Block Config tables
		List<String> blocksConfigList = Arrays.asList(
				"PppoeClientBlockConfig", 
				"PppoeServerBlockConfig",
				"PppoaClientBlockConfig", 
				"PppoL2tpv2ClientBlockConfig", 
				"PppoL2tpv2ServerBlockConfig",
				"PppoaServerBlockConfig",
				"PppProtocolConfig");
		
		boolean atLeastOneTablePresent = false;
		// Probing only; the loop below probes each table again while it builds the statement.
		for (String blockConfig : blocksConfigList) {
			if (isTablePresent(blockConfig)) {
				atLeastOneTablePresent = true;
			}
		}
		
		// Do not continue if none of the tables is present
		if (atLeastOneTablePresent == false) {
			return;
		}

		// Renamed only if present, but the restore or drop at the end runs whether or not this
		// rename happened.
		if (isTablePresent("CustomUnionPppBlockConfig")) {
			String alter = "ALTER TABLE CustomUnionPppBlockConfig RENAME TO " + oldCustomUnionPppBlockConfigName;
			writeToDb(alter);
		}
		
		// Define partial sql strings
		String CustomUnionPppBlockConfigCreate = "CREATE TABLE IF NOT EXISTS CustomUnionPppBlockConfig AS ";
		String columns = "DataSetId, Handle, ParentHnd, BlockState, Ipv4CpBlockState, Ipv6CpBlockState";
		String selectFrom = "SELECT " + columns + " FROM ";

		String unionSelect = "";
		// Example: with only PppoeClientBlockConfig and PppoaServerBlockConfig present, this gives
		// "SELECT ... FROM PppoeClientBlockConfig UNION SELECT ... FROM PppoaServerBlockConfig".
		for (String blockConfig : blocksConfigList) {
			if (isTablePresent(blockConfig)) {
				if (unionSelect.length() != 0) {
					unionSelect += " UNION ";
				}
				unionSelect += selectFrom + blockConfig;
			}
		}
		
		if (unionSelect.length() != 0) {
			String sqlTable = CustomUnionPppBlockConfigCreate + unionSelect + ";";
			Log.message("Creating CustomUnionPppBlockConfig Table...");
			writeToDb(sqlTable); 
			Log.message("... Done!");
		}
		
		// writeFailed here covers the rename, the CREATE and nothing earlier, since createTables
		// clears it before this method runs.
		if (writeFailed) {
			writeToDb("ALTER TABLE " + oldCustomUnionPppBlockConfigName + " RENAME TO CustomUnionPppBlockConfig");
		} else {
			writeToDb("DROP TABLE IF EXISTS " + oldCustomUnionPppBlockConfigName);
		}

	}

	// A table counts as present when a query on it succeeds
	private boolean isTablePresent(String tableName) {
		// The probe runs through the writer and selects DataSetId, so a table without a DataSetId
		// column counts as absent too.
		boolean isPresent = true;
		try{
			String query = "SELECT MAX(DataSetId) FROM " + tableName;
			writer.execStatement(query);
		}
		catch(Exception e){
			isPresent = false;
		}
		return isPresent;
	}
	
	/**
	 * Any failure, whether a missing table or a missing column, reads as false.
	 */
	private boolean isColumnInTable(String columnName, String tableName) {
		boolean isPresent = true;
		try{
			String query = "SELECT " + columnName + " FROM " + tableName;
			writer.execStatement(query);
		}
		catch(Exception e){
			isPresent = false;
		}
		return isPresent;
	}
	
	private boolean createTables() {
		// Collects writeFailed from each merge; errors in the verify steps at the end do not
		// change the result.
		boolean failed = false;
		// The merges run before the verify steps, so empty placeholders never block a merge via IF
		// NOT EXISTS. Each merge starts with writeFailed cleared, so it restores only its own table.
		writeFailed = false;
		createPppClientBlockResultsTable();
		failed |= writeFailed;
        // On cancellation the later merges and the placeholder creation are skipped, and prepareDb
        // records the run as not updated.
        if (!incrementWorker()) { return false; }
		
		writeFailed = false;
		createPppServerBlockResultsTable();
		failed |= writeFailed;
        if (!incrementWorker()) { return false; }
        
		writeFailed = false;
        createCustomUnionPppBlockConfigTable();
		failed |= writeFailed;
        if (!incrementWorker()) { return false; }
		
        verifyBaseTablesExist();
		verifyCustomUnionConfigTableExist();
        
		return !failed;
	}
	
	@Override
	protected List<String> getQueries() {
		// Returns no query list; every statement is built and run inside prepareDb.
		return null;
	}

	@Override
	public boolean requireUpdate(SqliteWriter writer, SqlReader reader) {
		// The fields are set here too, because isTablePresent and isColumnInTable use the writer
		// field and this can run before prepareDb stores it.
		this.writer = writer;
		this.reader = reader;
		boolean hasUpdated = true;
		
		try {
			// A missing row, a missing DBConversionStatus table or any query error all leave
			// hasUpdated false.
			TableResult res = reader.query("SELECT Updated FROM DBConversionStatus WHERE Content = 'PPPoX';");
			if(res.rows.size()>0){
				hasUpdated = Boolean.parseBoolean( ((String[])res.rows.get(0))[0]); 
			}
			else{
				hasUpdated = false;
			}
		} catch (Exception e) {
			hasUpdated = false;
		}
		
	    // When the CLI force flag is set, the merge runs whatever the recorded status says.
	    if(CLI.FORCE_PLUGIN_CONVERSION) {
	    	return true;
	    }
	    
	    // Even when recorded as done, the merge reruns if CustomUnionPppBlockConfig is missing or
	    // lacks either IP state column; e.g. a recorded 'true' with both columns present returns
	    // false.
	    if(hasUpdated) {
	    	if (!isTablePresent("CustomUnionPppBlockConfig")) {
				hasUpdated = true;
			} else if (!(
						isColumnInTable("Ipv4CpBlockState", "CustomUnionPppBlockConfig")
						&& isColumnInTable("Ipv6CpBlockState", "CustomUnionPppBlockConfig"))) {
				hasUpdated = true;
			} else {
				hasUpdated = false;
			}
	    } else {
	    	// hasUpdated is false here, so this returns true: a missing or unsuccessful status
	    	// always triggers the merge.
	    	hasUpdated = !hasUpdated;
	    }

		return hasUpdated;
	}
	
	private void updateDBConversionStatus(boolean value) {
		try {
			String updateTableStatement;
			Boolean updatedValue = new Boolean(value);
			TableResult res = reader.query("SELECT Updated FROM DBConversionStatus WHERE Content = 'PPPoX';");
			if(res.rows.size() == 0){
				// The flag is stored as the text 'true' or 'false', which requireUpdate reads back
				// with Boolean.parseBoolean.
				String insertTableStatement = "INSERT INTO DBConversionStatus (Content, Updated) VALUES ('PPPoX','" + updatedValue.toString() + "') ;" ; 
				writeToDb(insertTableStatement); 
			}
			else{
				updateTableStatement = "UPDATE DBConversionStatus SET Updated = '"+ updatedValue.toString() + "' WHERE Content = 'PPPoX'" ;
				writeToDb(updateTableStatement);
			}
		} catch (Exception e) {
			Log.error(e.getMessage());
		}
	}
	
	/**
	 * Rewrites every stored SqlCommand that lists AbstPppBlockConfig followed by a comma; it runs
	 * before requireUpdate, so it happens on each prepareDb call.
	 */
	public void updateEotResultViewDefinitionNodes(){		
		Log.message("Checking EotResultViewDefinition Table...");
		if(isTablePresent("EotResultViewDefinition")){
			try{
				// SQLite computes the new command: "FROM AbstPppBlockConfig, X" becomes "FROM
				// CustomUnionPppBlockConfig AS 'AbstPppBlockConfig', X", so column references
				// qualified with the old name still resolve.
				TableResult res = reader.query("SELECT Description, REPLACE(SqlCommand, \"AbstPppBlockConfig,\", \"CustomUnionPppBlockConfig AS 'AbstPppBlockConfig',\") FROM EotResultViewDefinition WHERE SqlCommand LIKE '%AbstPppBlockConfig,%';");
				if(res.rows.size()>0){
					for (int i = 0 ; i<res.rows.size(); ++i){						
						String desc = ((String[])res.rows.get(i))[0];
						String newCommand = ((String[])res.rows.get(i))[1];						
						// The command sits in double quotes and the description in single quotes,
						// each escaped for its own quote; rows are matched by Description alone.
						writeToDb("UPDATE EotResultViewDefinition SET SqlCommand = \"" + escapeQuotes(newCommand, "\"") + "\" WHERE Description = '"+ escapeQuotes(desc, "'") + "';");
					}
				}
			} catch(Exception e){
				Log.message("Error updating EotResultViewDefinition table");
				Log.error(e.getMessage());
			}
		}
		Log.message("... Done!");
	}
	
	// Doubles the quote character so the value can sit inside an SQL literal
	private static String escapeQuotes(String value, String quote) {
		// Example: with quote "'", it's becomes it''s; a null value stays null.
		return value == null ? null : value.replace(quote, quote + quote);
	}
}
