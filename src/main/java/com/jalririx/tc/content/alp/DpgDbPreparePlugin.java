package com.jalririx.tc.content.alp;

import SQLite.TableResult;

import com.pribelor.analyzer.sqlite.SqliteWriter;
import com.jalririx.tc.core.db.DbPreparePlugin;
import com.jalririx.tc.core.db.SqlReader;
import com.jalririx.tc.core.db.TcDbException;
import com.jalririx.tc.core.log.Log;
import com.jalririx.tc.ui.progress.NamedWorker;

import java.util.Arrays;
import java.util.List;

/**
 * Builds DpgAllPlaylists from the DpgStreamPlaylist and DpgAttackPlaylist rows that RelationTable
 * marks as 'AffiliatedPlaylist'. It then patches the 'DPG Client Results' view command so that it
 * joins this table.
 */
public class DpgDbPreparePlugin extends DbPreparePlugin {
	private SqliteWriter writer;
	private SqlReader reader;
	private NamedWorker worker;

	private final static int TABLES_COUNT = 1;

	// custom created DpgAllPlaylists Table Name
	private final static String allPlaylistsTableName = "DpgAllPlaylists";

	@Override
	public void prepareDb(SqliteWriter writer, SqlReader reader,
			NamedWorker worker) throws TcDbException {
		this.writer = writer;
		this.reader = reader;
		this.worker = worker;

		//create the tables if they don't exist
		Log.message("DPG DB Conversion begins");

		// If the user cancelled, abort.
		if(worker != null && worker.isCancelled()) {
			Log.message("User cancelled the process, abort DPG DB update");
			return;
		}

		if(worker != null)
			worker.setTotalCount(2);

		// If we had an issue when creating the tables, abort.
		boolean result = createTables();
		if (result == false) {
			prepareFinished();
			return;
		}

		checkDpgClientResultsNode(writer,reader);

		prepareFinished();

		Log.message("DPG DB Conversion Ends");
	}

	private boolean incrementWorker() {
		if(worker != null) {
			worker.incrementProcessedCount();
			if (worker.isCancelled()) {
				return false;
			}
		}
		return true;
	}

	private void prepareFinished() {
		if(worker != null)
			worker.setDescription("DPG DB Conversion finished");
	}

	/**
	 * Errors are logged and then swallowed, so callers cannot tell whether the statement ran.
	 */
	private void writeToDb(String query) {
		try {
			writer.execStatement(query);
		} catch (Exception e) {
			Log.error(e.getMessage());
		}
	}

	/**
	 * Creates DpgAllPlaylists empty, with the four columns the rebuild would produce, only if no
	 * such table exists yet.
	 */
	private void verifyCustomAllPlaylistsTableExist() {

		// Verify we have the custom table and view created
		Log.message("Verifying " + allPlaylistsTableName + " table exist...");

		final String tableDefinition =
				"(" +
						"'DataSetId' INTEGER, " +
						"'Handle' INTEGER, " +
						"'Name' VARCHAR, " +
						"'ConfigHandle' INTEGER " +
				");";
		String createTableQuery = "";

		// Check if custom "AllPlaylists" table exists
		if(!isTablePresent(allPlaylistsTableName)) {
			Log.message(allPlaylistsTableName + " Table doesn't exist. Creating empty table...");
			createTableQuery = "CREATE TABLE " + allPlaylistsTableName + " " + tableDefinition;
			writeToDb(createTableQuery);
		}

		Log.message("... Done!");
	}

	private void createCustomAllPlaylistsTable() {

		// List of tables we want to combine together
		final List<String> playlistTables = Arrays.asList(
				"DpgStreamPlaylist",
				"DpgAttackPlaylist"
		);

		boolean listedTableExist = false;
		//See if there exists at least one of the tables in our list we need to join
		for (String currTable : playlistTables) {
			if(isTablePresent(currTable))
				listedTableExist = true;
		}

		if(listedTableExist==false)
			return;

		// Drop the table if it's there, to be rebuilt...
		if(isTablePresent(allPlaylistsTableName))
			writeToDb("DROP TABLE IF EXISTS " + allPlaylistsTableName);

		// The old table was dropped just above, so IF NOT EXISTS still creates it here, from the
		// current playlist rows.
		String createTableQuery = "CREATE TABLE IF NOT EXISTS " + allPlaylistsTableName + " AS ";

		String fullSelect = "";
		for (String currTable : playlistTables) {
			if(isTablePresent(currTable)) {
				// UNION also removes rows that are duplicated across the two playlist selects.
				if (fullSelect.length() != 0)
					fullSelect += " UNION ";

				fullSelect += "SELECT " + currTable +".DataSetId AS 'DataSetId', " +
						currTable +".Handle AS 'Handle', " +
						currTable +".Name AS 'Name', " +
						"RelationTable.SourceHnd AS 'ConfigHandle' FROM " +
						currTable + ", RelationTable WHERE " +
						"(" +
						currTable + ".Handle == RelationTable.TargetHnd AND " +
						currTable +".DataSetId == RelationTable.DataSetId AND " +
						"RelationTable.Type == 'AffiliatedPlaylist'" +
						")";
			}
		}

		// If we don't have a valid select statement, exit.
		if(fullSelect.length() == 0)
			return;

		createTableQuery += fullSelect + ";";

		// Create the table
		Log.message("Creating " + allPlaylistsTableName + " Table...");
		writeToDb(createTableQuery);

		Log.message("... Done!");
	}

	private void checkDpgClientResultsNode(SqliteWriter writer, SqlReader reader) {
		Log.message("Checking DPG Client Results view definition SQL Command...");

		// Inject a join and where clause update to the DPG Client Results node if it exists so it can
		// filter on a selected PlaylistName
		try {
			// Only the first matching row is read and patched.
			TableResult dpgClientResultResult = reader.query("SELECT SqlCommand FROM EotResultViewDefinition WHERE Description == 'DPG Client Results';");

			if(dpgClientResultResult.rows.size() > 0) {

				String[] sqlCmdRecord = (String[]) dpgClientResultResult.rows.get(0);

				// The case-insensitive check makes this idempotent: a command that already
				// mentions the table is left alone on later runs.
				if(!sqlCmdRecord[0].toLowerCase().contains("dpgallplaylists")) {
				Log.message("... Result view definition missing " + allPlaylistsTableName +
							" reference. Updating DPG Client Result view SQL command.");

					StringBuffer sqlCmd = new StringBuffer(sqlCmdRecord[0]);

					// Add the playlists table to the FROM clause
					int commandPos = sqlCmd.indexOf("WHERE");
					if(commandPos != -1) {
						sqlCmd.insert(commandPos, ", " + allPlaylistsTableName + " ");
					}

					// This insertion shifts text, so WHERE is searched for again below instead of
					// reusing the earlier position.
					commandPos = sqlCmd.indexOf("DpgClientEotResults.BlockIndex");
					if(commandPos != -1) {
						sqlCmd.insert(commandPos, allPlaylistsTableName + ".Name AS 'Playlist Name', ");
					}

					commandPos = sqlCmd.indexOf("WHERE");
					if(commandPos != -1) {
						// The join condition goes in just ahead of the character before the first
						// ')' that follows WHERE. If there is no ')', nothing is added.
						commandPos = sqlCmd.indexOf(")", commandPos);
						if(commandPos != -1 && commandPos >0) {
							sqlCmd.insert(commandPos-1, " AND DpgClientProtocolConfig.Handle == " + allPlaylistsTableName +
									".ConfigHandle AND " + allPlaylistsTableName +
									".DataSetId == @DataSetId ");
						}
					}

					// Double quotes inside the command must be escaped for the quoted literal
					String updateQuery = "UPDATE EotResultViewDefinition SET SqlCommand = \"" +
										sqlCmd.toString().replace("\"", "\"\"") + "\" WHERE Description == 'DPG Client Results';";
					writeToDb(updateQuery);
					sqlCmd = null;
				}
			}
		} catch (Exception ex) {
			Log.error(ex.getMessage());
		}

		Log.message("... Done!");
	}

	/**
	 * Any failure of this probe counts as absent, including a table that has no DataSetId column.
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

	private boolean isColumnInTable(String myColumn, String myTable ) {
		boolean result = true;
		try {
			writer.execStatement("SELECT " + myColumn + " FROM " + myTable );
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	/**
	 * The rebuild runs first. The verify step then leaves an empty table when neither playlist
	 * table exists, so the patched view still has a table to join.
	 */
	private boolean createTables() {
		createCustomAllPlaylistsTable();
		if(!incrementWorker()) return false;

		// Ensure our custom table is available
		verifyCustomAllPlaylistsTableExist();

		return true;
	}

	@Override
	protected List<String> getQueries() {
		return null;
	}
}
