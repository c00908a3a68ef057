/*
 * Builds an AllDevice table that unions device rows from Host, Router and EmulatedDevice, then
 * indexes it. A non-empty AllDevice is kept as is, and an empty one is dropped and rebuilt. If
 * Host has a RouterId column, whole rows of whichever tables exist are unioned. Otherwise eleven
 * fixed columns are selected from Router and Host, with 'N/A' for any column a table lacks. Tables
 * and columns are probed by running a SELECT, and any exception counts as absent.
 */
package com.jalririx.tc.content.core;

import SQLite.TableResult;

import com.pribelor.analyzer.sqlite.SqliteWriter;
import com.jalririx.tc.core.db.DbPreparePlugin;
import com.jalririx.tc.core.db.SqlReader;
import com.jalririx.tc.core.db.TcDbException;
import com.jalririx.tc.core.log.Log;
import com.jalririx.tc.ui.progress.NamedWorker;

import java.util.List;

public class CoreDbPreparePlugin extends DbPreparePlugin {
	private SqliteWriter writer;
	private SqlReader reader;
	private NamedWorker worker;

	/**
	 * Every create query starts with this, and because it has no IF NOT EXISTS, it fails while
	 * AllDevice still exists.
	 */
	private static final String createQueryPrefix = "CREATE TABLE AllDevice AS ";

	@Override
	public void prepareDb(SqliteWriter writer, SqlReader reader,
						  NamedWorker worker) throws TcDbException {
		this.writer = writer;
		this.reader = reader;
		this.worker = worker;

		try {
			final String query = "SELECT * FROM AllDevice";
			TableResult result = this.reader.query(query);

			// Only a non-empty AllDevice skips the work. An empty one is dropped and then
			// recreated by the create step.
			if (result.nrows > 0) {
				return;
			}
			try {
				writer.execStatement("DROP TABLE IF EXISTS AllDevice");
			} catch (Exception e) {
				Log.error("Unable to drop empty AllDevice table");
			}
		} catch (TcDbException e) {
			// AllDevice is not there yet; it is created below
		}

		Log.debug("call CorePlugin for prepareDb");

		if (worker != null) {
			worker.setDescription("Start the Core DB  Conversion ");
		}

		createDeviceUnion(); // Doesn't make sense to create this if it already exist...
		// This still runs when no AllDevice could be built; the index statements then fail and are
		// only logged.
		createIndices();

	}

	private void createDeviceUnion()	{
		// A RouterId column in Host selects the whole-row union; otherwise the column-by-column
		// union with 'N/A' fillers is used.
		if (isColumnInTable("RouterId", "Host")) {
			createDeviceUnionForRouterIdHost();
		} else {
			createValidatedDeviceUnion();
		}
	}

// Attempt to open a CORE Benchmark database and create the EOT Device Union
	private void createValidatedDeviceUnion() {

		final String hostQueryCommand = createValidatedDeviceSelectString("Host");
		final String routerQueryCommand = createValidatedDeviceSelectString("Router");

		// Router comes first, so its column names define AllDevice; both selects list the same
		// eleven columns in the same order, which UNION needs.
		final String queryCommand = createQueryPrefix + routerQueryCommand + " UNION " + hostQueryCommand;

		try {
			writer.execStatement(queryCommand);
		} catch (Exception e) {
			// Fallbacks try Host alone, then Router alone, so one missing table still yields an
			// AllDevice built from the other.
			try {
				writer.execStatement(createQueryPrefix + hostQueryCommand);
			} catch (Exception e1) {
				try {
					writer.execStatement(createQueryPrefix + routerQueryCommand);
				} catch (Exception e2) {
					Log.error("Unable to create PGA device union table (info: database doesn't contain RouterID)");
				}
			}
		}
	}

	/**
	 * Returns the bare column name when the probe succeeds, or an alias such as "'N/A' AS
	 * RouterId" when it fails, so the union keeps its column names and count.
	 */
	private String isPresentColumnFiller(String column, String table) {
		String value;
		boolean result = isColumnInTable(column, table);
		if (result)
			value = column;
		else
			value = "'N/A' AS " + column;
		return value;
	}

	/**
	 * Yields for example "SELECT Id, DataSetId, ..., AlarmState FROM Host". If the table itself is
	 * missing, every probe fails and the built select fails when executed.
	 */
	private String createValidatedDeviceSelectString(String table) {
		final String c0 = isPresentColumnFiller("Id", table);
		final String c1 = isPresentColumnFiller("DataSetId", table);
		final String c2 = isPresentColumnFiller("ParentHnd", table);
		final String c3 = isPresentColumnFiller("DeviceCount", table);
		final String c4 = isPresentColumnFiller("EnablePingResponse", table);
		final String c5 = isPresentColumnFiller("RouterId", table);
		final String c6 = isPresentColumnFiller("Active", table);
		final String c7 = isPresentColumnFiller("LocalActive", table);
		final String c8 = isPresentColumnFiller("Handle", table);
		final String c9 = isPresentColumnFiller("Name", table);
		final String c10 = isPresentColumnFiller("AlarmState", table);

		return "SELECT " + c0 + ", " + c1 + ", " + c2 + ", " + c3 + ", " + c4 + ", " + c5 + ", " +
				c6 + ", " + c7 + ", " + c8 + ", " + c9 + ", " + c10 +" FROM " + table;
	}

	/**
	 * With only Host and EmulatedDevice present, the query becomes "CREATE TABLE AllDevice AS
	 * SELECT * FROM Host UNION SELECT * FROM EmulatedDevice". If no table is present, only the
	 * bare prefix runs, and its failure is logged.
	 */
	private void createDeviceUnionForRouterIdHost() {
		String selectClauseBeginning = "";
		selectClauseBeginning = addToSelectClauseIfPresent(selectClauseBeginning, "Host");
		selectClauseBeginning = addToSelectClauseIfPresent(selectClauseBeginning, "Router");
		selectClauseBeginning = addToSelectClauseIfPresent(selectClauseBeginning, "EmulatedDevice");

		final String createAllDeviceQuery = createQueryPrefix + selectClauseBeginning;
		try {
			writer.execStatement(createAllDeviceQuery);
		} catch (Exception e) {
			Log.error("Unable to create PGA device union table (info: database contains RouterID in Host)");
		}
	}

	private String addToSelectClauseIfPresent(String selectClauseBeginning, String tableName) {
		String modifiedSelectClauseBeginning = selectClauseBeginning;
		if (isTablePresent(tableName)) {
			if (!"".equals(selectClauseBeginning)) {
				modifiedSelectClauseBeginning += " UNION";
			}
			modifiedSelectClauseBeginning += " SELECT * FROM " + tableName;
		}
		return modifiedSelectClauseBeginning;
	}

	/**
	 * A failed probe is read as a missing column, whether the column or the whole table is
	 * missing.
	 */
	private boolean isColumnInTable(String myColumn, String myTable ) {
		boolean result = true;
		try {
			writer.execStatement("SELECT " + myColumn + " FROM " + myTable );
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	private boolean isTablePresent(String desiredTable) {
		boolean result = true;
		try {
			writer.execStatement("SELECT COUNT(*) FROM " + desiredTable );
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	private void createIndices() {
		final String indexQuery1 = "CREATE INDEX AllDevice_idx ON AllDevice (DataSetId, Handle)";
		final String indexQuery2 = "CREATE INDEX AllDevice_idx1 ON AllDevice (DataSetId, ParentHnd)";
		// Both statements share one try, so a failure on the first also skips the second index.
		try {
			writer.execStatement(indexQuery1);
			writer.execStatement(indexQuery2);
		} catch (Exception e) {
			Log.error("Unable to create CORE device union indices");
		}
	}

	@Override
	protected List<String> getQueries() {
		return null;
	}
}
