/*
 * Makes sure the EotProtoEventResults table exists with four EventStream text columns. prepareDb
 * checks for cancellation and sets the progress total. createTables then adds missing columns to
 * an existing table, or creates the table empty with the full column set. A table counts as
 * present only if SELECT MAX(DataSetId) succeeds on it. Write errors are logged and swallowed, so
 * a failed statement does not stop the later steps.
 */
package com.jalririx.tc.content.eventmgr;

import com.pribelor.analyzer.sqlite.SqliteWriter;
import com.jalririx.tc.core.db.DbPreparePlugin;
import com.jalririx.tc.core.db.SqlReader;
import com.jalririx.tc.core.db.TcDbException;
import com.jalririx.tc.core.log.Log;
import com.jalririx.tc.ui.progress.NamedWorker;

import java.util.List;

public class EventManagerDbPreparePlugin extends DbPreparePlugin {
	private SqliteWriter writer;
	private SqlReader reader;
	private NamedWorker worker;

	private final static int TABLES_COUNT = 1;

	private final static String protoEventsTableName = "EotProtoEventResults";

	@Override
	public void prepareDb(SqliteWriter writer, SqlReader reader,
			NamedWorker worker) throws TcDbException {
		this.writer = writer;
		this.reader = reader;
		this.worker = worker;

		//create the tables if they don't exist
		Log.message("EventManager DB Conversion begins");

		// If the user cancelled, abort.
		if (worker != null && worker.isCancelled()) {
			Log.message("User cancelled the process, abort EventManager DB update");
			return;
		}

		if (worker != null)
			worker.setTotalCount(2);

		// If we had an issue when creating the tables, abort.
		boolean result = createTables();
		// A false result means the user cancelled after the table step, and the closing message is
		// then not logged.
		if (result == false) {
			prepareFinished();
			return;
		}

		prepareFinished();

		Log.message("EventManager DB Conversion Ends");
	}

	/**
	 * Advances progress by one, then returns false if the user has cancelled meanwhile; with no
	 * worker it always returns true.
	 */
	private boolean incrementWorker() {
		if (worker != null) {
			worker.incrementProcessedCount();
			if (worker.isCancelled()) {
				return false;
			}
		}
		return true;
	}

	private void prepareFinished() {
		if (worker != null)
			worker.setDescription("EventManager DB Conversion finished");
	}

	/**
	 * Failures are only logged with the exception message, so callers cannot tell whether the
	 * statement took effect.
	 */
	private void writeToDb(String query) {
		try {
			writer.execStatement(query);
		} catch (Exception e) {
			Log.error(e.getMessage());
		}
	}

	/**
	 * Because MAX(DataSetId) is the probe, a table without a DataSetId column is reported absent,
	 * just like a missing table.
	 */
	private boolean isTablePresent(String desiredTable) {

		//Just look on DatasetId for tables... this works for most
		boolean result = true;
		try {
			writer.execStatement("SELECT MAX(DataSetId) FROM " + desiredTable);
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	/**
	 * A failed probe is read as a missing column; a missing table fails the same way and gives the
	 * same answer.
	 */
	private boolean isColumnInTable(String myColumn, String myTable) {
		boolean result = true;

		try {
			writer.execStatement("SELECT " + myColumn + " FROM " + myTable);
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	private boolean createTables() {

		// Alter the Proto Events table if it exists, otherwise create it empty
		if (isTablePresent(protoEventsTableName))
			alterEotProtoEventResultsTable();
		else
			createEmptyEotProtoEventResultsTable();

		// Cancellation is checked only after the table work, so cancelling never undoes a change
		// already made.
		if (!incrementWorker())
			return false;

		return true;
	}

	@Override
	protected List<String> getQueries() {
		return null;
	}

	private void alterEotProtoEventResultsTable() {

		Log.message("Checking tables and altering if needed...");

		// Add any columns missing from the existing table
		if (isTablePresent(protoEventsTableName)) {
			Log.message("Table " + protoEventsTableName + " exists.  Check for missing columns...");

			if (!isColumnInTable("EventStreamConvergenceProtocols", protoEventsTableName)) {
				Log.message("...adding missing EventStreamConvergenceProtocols column to table.");
				// Each added column defaults to 'N/A', so existing rows read that value rather
				// than NULL.
				writeToDb("ALTER TABLE " + protoEventsTableName + " ADD COLUMN EventStreamConvergenceProtocols VARCHAR DEFAULT 'N/A';");
			}

			if (!isColumnInTable("EventStreamResolvingRouterName", protoEventsTableName)) {
				Log.message("...adding missing EventStreamResolvingRouterName column to table.");
				writeToDb("ALTER TABLE " + protoEventsTableName + " ADD COLUMN EventStreamResolvingRouterName VARCHAR DEFAULT 'N/A';");
			}

			if (!isColumnInTable("EventStreamBlockName", protoEventsTableName)) {
				Log.message("...adding missing EventStreamBlockName column to table.");
				writeToDb("ALTER TABLE " + protoEventsTableName + " ADD COLUMN EventStreamBlockName VARCHAR DEFAULT 'N/A';");
			}

			if (!isColumnInTable("EventStreamDestinationInfo", protoEventsTableName)) {
				Log.message("...adding missing EventStreamDestinationInfo column to table.");
				writeToDb("ALTER TABLE " + protoEventsTableName + " ADD COLUMN EventStreamDestinationInfo VARCHAR DEFAULT 'N/A';");
			}
		}

		Log.message("     ... Done");
	}

	private void createEmptyEotProtoEventResultsTable() {
		// Returns early on an existing table, since a CREATE TABLE without IF NOT EXISTS would
		// fail there.
		if (isTablePresent(protoEventsTableName))
			return;

		Log.message("Creating empty " + protoEventsTableName + " Table...");
		// The new table already holds all four EventStream columns, so a later run takes the alter
		// path and finds none missing.
		writeToDb("CREATE TABLE " + protoEventsTableName + " (" +
				"Id INTEGER PRIMARY KEY, " +
				"'DataSetId' INTEGER, " +
				"'ParentHnd' INTEGER, " +
				"'PortHnd' INTEGER, " +
				"'PortName' VARCHAR, " +
				"'ParentConfigHandle' INTEGER, " +
				"'ProtocolConfigHandle' INTEGER, " +
				"'EventStreamId' INTEGER, " +
				"'EventPortNumber' INTEGER, " +
				"'EventOpaqueInfo' VARCHAR, " +
				"'EventDetail' VARCHAR, " +
				"'EventTimestamp' DOUBLE, " +
				"'AdditionalEventData' VARCHAR, " +
				"'EventStreamConvergenceProtocols' VARCHAR, " +
				"'EventStreamResolvingRouterName' VARCHAR, " +
				"'EventStreamBlockName' VARCHAR, " +
				"'EventStreamDestinationInfo' VARCHAR" +
				");");

		Log.message("... Done!");
	}
}
