/*
 * Drives a results reporter end to end. It builds a summary SQLite database with sample view
 * definitions and nodes, launches an external reporter script pointed at it, then repeatedly adds
 * nodes and per-iteration databases while asking the reporter over HTTP to reopen the summary. run
 * delegates to doTest, which owns the call order: create the directory and summary tables, start
 * the script, wait, then loop. Each pass writes to the summary through the same SqliteWriter,
 * creates the next iteration database with createNewDatabase and sends three update requests. The
 * fields iiIteration and iValue are counters shared across these methods for iteration file names
 * and sample row values.
 */
package com.pribelor.analyzer.test;

import com.pribelor.analyzer.sqlite.SqliteWriter;
import com.jalririx.tc.core.log.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

/**
 * This tests a Results DB and report generation test. A SQLite summary.db is
 * opened and up to 100 new Iteration databases are added to summary.db like a
 * reporter would do.
 */
public class ResultsReportDBGenerateAndMessage implements Runnable {

  /**
   * View type string passed for every tabular view definition, in both the summary and the
   * iteration databases.
   */
  public static final String GRID_NODE = "SQL_GRID";
  
  /**
   * Per-run directory under temp_deleteMe, made unique by the construction time in milliseconds.
   * It holds summary.db and every 'Iteration N.db'.
   */
  protected transient File fileDirectory = null;
  /**
   * Number of the next iteration database. It starts at 1 and only createNewDatabase advances it,
   * so node names in the summary and iteration file names stay in step.
   */
  protected transient int iiIteration = 1;
  /**
   * Next sample value. addSampleData post-increments it, so rows get the values 0, 1, 2 and so on.
   */
  protected transient int iValue = 0;
  protected transient String strSummaryDBPath = null;
  protected transient String strLaunchResultsReporterCommand = null;

  public ResultsReportDBGenerateAndMessage() {
    String strDirectory = "temp_deleteMe"
        + File.separator + "test-" + System.currentTimeMillis();
    this.fileDirectory = new File(strDirectory);

    this.strSummaryDBPath = this.fileDirectory.getAbsolutePath()
        + File.separator + "summary.db";

    // Passed to the reporter script as one argument string, and the 8080 here is the port
    // getUpdateUrl targets.
    this.strLaunchResultsReporterCommand = "-l \"\" -s 8080 -o "
        + strSummaryDBPath;
  }

  /**
   * Any exception from the test is printed and ends this thread.
   */
  public void run() {
    try {
      doTest();
    } catch (Exception eE) {
      eE.printStackTrace();
    }
  }

  /**
   * @param sqliteWriter
   * @throws Exception
   */
  protected void addSampleData(SqliteWriter sqliteWriter) throws Exception {
    String strName = "Test_" + this.iValue;
    // Builds the SQL by concatenation. The first call inserts ('Test_0', '0') and leaves iValue at
    // 1.
    String strSQL = "insert into SampleData (Name, Value) values ('" + strName
        + "', '" + this.iValue++ + "');";
    sqliteWriter.execStatement(strSQL);
  }

  /**
   * @throws Exception
   */
  protected void doTest() throws Exception {
    final int MAX_ITERATIONS = 100;
    final String MY_REPORT_FILE_NAME = "randomNumbers.rtp";
    final String SAMPLE_TEMPLATE_NAME = "SampleTemplate";

    final int PUBLIC_VIEW = 1;
    final int ROOT = 0;

    // View and node ids share one counter, so every id in the summary is distinct. The demo view
    // gets 1 and its node 2, the EotResultNode grid gets 3 and 4, and the SampleData grid gets 5
    // and 6.
    int iUniqueNodeId = 1;
    int iViewIteration = 1;

    this.fileDirectory.mkdirs();

    // create DB
    SqliteWriter sqliteWriter = new SqliteWriter(this.strSummaryDBPath);
    sqliteWriter.initNewDB();

    // create sample data structures
    sqliteWriter
        .createTable("create table SampleData (Id INTEGER PRIMARY KEY, Name TEXT, Value TEXT);");
    addSampleData(sqliteWriter);

    int iDemoViewId = iUniqueNodeId++;
    sqliteWriter.addEotResultViewDefinition(iViewIteration, iDemoViewId,
        "EXTERNAL_REPORT", PUBLIC_VIEW, SAMPLE_TEMPLATE_NAME, "",
        SAMPLE_TEMPLATE_NAME, MY_REPORT_FILE_NAME);

    sqliteWriter.addEotResultNode(iViewIteration, iUniqueNodeId++, iDemoViewId,
        ROOT, SAMPLE_TEMPLATE_NAME, SAMPLE_TEMPLATE_NAME);

    int iAllRespondersSummaryId = iUniqueNodeId++;
    String strAllResponsersSummaryName = "all EotResultNodes";
    sqliteWriter
        .addEotResultViewDefinition(iViewIteration, iAllRespondersSummaryId,
            GRID_NODE, PUBLIC_VIEW,
            strAllResponsersSummaryName,
            "select * from EotResultNode", strAllResponsersSummaryName);

    sqliteWriter.addEotResultNode(iViewIteration, iUniqueNodeId++,
        iAllRespondersSummaryId, ROOT, strAllResponsersSummaryName,
        strAllResponsersSummaryName);

    int iSF1RoleViewId = iUniqueNodeId++;
    String strSF1Name = "SampleData";
    sqliteWriter.addEotResultViewDefinition(iViewIteration, iSF1RoleViewId,
        GRID_NODE, PUBLIC_VIEW, strSF1Name,
        "select * from SampleData", strSF1Name);

    sqliteWriter.addEotResultNode(iViewIteration, iUniqueNodeId++, iSF1RoleViewId,
            ROOT, strSF1Name, strSF1Name);

    // don't need to keep them open anymore
    sqliteWriter.close();

    // Launch the results reporter on the summary database
    String[] strCommand = new String[3];
    strCommand[0] = "bash";
    strCommand[1] = new File(".").getAbsolutePath() + File.separator
		+ "STCResultsReporter.sh";
    strCommand[2] = this.strLaunchResultsReporterCommand;
    // Starts bash on STCResultsReporter.sh in the working directory without waiting on the
    // process. The two-second sleep gives it time to start before the first update.
    Runtime.getRuntime().exec(strCommand, null, new File("."));

    Thread.sleep(2 * 1000);

    boolean keepGoing = true;
    while (keepGoing) {
      Thread.sleep(500);

      // each pass adds one new iteration database referenced from the summary
      int iReportViewId = iUniqueNodeId++;
      int iReportNodeId = iUniqueNodeId;
      String strNodeName = "node_in_summary_" + iiIteration;

      sqliteWriter.addEotResultViewDefinition(iViewIteration, iReportViewId,
              GRID_NODE, PUBLIC_VIEW, strNodeName,
              "select * from EotResultIterations", strNodeName);

      sqliteWriter.addEotResultNode(iViewIteration, iReportNodeId, iReportViewId,
              ROOT, strNodeName, strNodeName);

      addSampleData(sqliteWriter);
      iUniqueNodeId++;

      createNewDatabase();

      // add references to new databases
      sqliteWriter.addEotResultIteration(iViewIteration, iReportNodeId,
             "Iteration " + iViewIteration + ".db");

      // don't need to keep them open anymore
      sqliteWriter.close();

      // readURL logs and swallows I/O failures while reading, so only an exception from building
      // the URL or a runtime error ends the loop early.
      try {
        sendUpdate();
        sendUpdate();
        sendUpdate();

      } catch (Exception eE) {
        keepGoing = false;
      }
      // The check comes before the increment, so passes 1 through 100 run and the loop stops after
      // the hundredth.
      if (MAX_ITERATIONS <= iViewIteration) {
        keepGoing = false;
      }
      iViewIteration++;

    }

  }

  /**
   * Inserts ten sample rows inside one transaction and calls sendUpdateAsync after every second
   * row. That makes five requests, issued while the writes are still uncommitted.
   */
  protected void doUpdateDuringWrites(SqliteWriter sqliteWriter) throws Exception {
    final int NUMBER_OF_ROBOT_RESPONDERS = 10;
    final int MAX_NUM_TASKS = 2;

    int iRowCounter = 0;

    sqliteWriter.execStatement("begin transaction;");

    for (int ii = 0; ii < NUMBER_OF_ROBOT_RESPONDERS; ii++) {
      addSampleData(sqliteWriter);
      iRowCounter++;

      if (iRowCounter == MAX_NUM_TASKS) {

        // notify the reporter while the transaction is still open
        sendUpdateAsync();
        iRowCounter = 0;
      }
    }
    sqliteWriter.execStatement("commit;");
  }

  /**
   * Writes a fresh iteration database named from iiIteration, with its own id sequence starting at
   * 1: grid view 1 with node 2, and external report view 3 with node 4 for TestIters.rtp. The
   * counter advances only after close, so a failure leaves the number unchanged.
   */
  protected void createNewDatabase() throws Exception {
    final int PUBLIC_VIEW = 1;

    final String SAMPLE_TEMPLATE_NAME = "SampleTemplate";
    String strIterationDatabasePath = this.fileDirectory.getAbsolutePath()
        + File.separator + "Iteration " + this.iiIteration + ".db";

    int iUniqueNodeId = 1;
    int iViewIteration = 1;

    SqliteWriter sqliteWriter = new SqliteWriter(strIterationDatabasePath);
    sqliteWriter.initNewDB();

     int iReportViewId = iUniqueNodeId++;
    String strNodeName = "node_in_iteration_db_" + this.iiIteration;
    sqliteWriter.addEotResultViewDefinition(iViewIteration, iReportViewId,
            GRID_NODE, PUBLIC_VIEW, strNodeName,
            "select * from EotResultNode", strNodeName);

    sqliteWriter.addEotResultNode(iViewIteration, iUniqueNodeId++, iReportViewId,
            0, strNodeName, strNodeName);

    int iTemplateId = iUniqueNodeId++;
    sqliteWriter.addEotResultViewDefinition(iViewIteration, iTemplateId,
            "EXTERNAL_REPORT", PUBLIC_VIEW, SAMPLE_TEMPLATE_NAME,
            "", SAMPLE_TEMPLATE_NAME, "TestIters.rtp");

    sqliteWriter.addEotResultNode(iViewIteration, iUniqueNodeId++, iTemplateId, 0,
            SAMPLE_TEMPLATE_NAME, SAMPLE_TEMPLATE_NAME);


    sqliteWriter.close();

    ++this.iiIteration;
  }

  private String getUpdateUrl() {
    // Targets port 8080, the value given to the reporter script with -s, and asks it to open the
    // summary database.
    String strResult = "http://localhost:8080/db/open?path=" + this.strSummaryDBPath;
    Log.write("Opening this URL: " + strResult, "level=debug");
    return strResult;
  }

  /**
   * @throws Exception
   */
  protected void sendUpdate() throws Exception {
    String strUrl = getUpdateUrl();
    readURL(strUrl);
  }

  /**
   * @throws Exception
   */
  protected void sendUpdateAsync() throws Exception {
    // Returns at once. Errors from the request are printed on the new thread and never reach the
    // caller.
    new Thread() {
      public void run() {
        try {
          String strUrl = getUpdateUrl();
          readURL(strUrl);
        } catch (Exception eE) {
          eE.printStackTrace();
      }
    }
    }.start();
  }

  /**
   * Logs each response line at message level. I/O failures while opening or reading are logged at
   * debug level and swallowed, but a malformed URL is thrown before the try.
   */
  protected void readURL(String aStrUrl) throws Exception {

    URL yahoo = new URL(aStrUrl);

    try (BufferedReader buffReader = new BufferedReader(new InputStreamReader(yahoo
          .openStream()))) {

      while (true) {
        String strLine = buffReader.readLine();
        if (null == strLine) {
          break;
        }
        Log.write(strLine, "level=message");
      }

    } catch (IOException exIoError) {
      Log.write("Exception while making HTTP request: " + exIoError, "level=debug");
    }
  }

  /**
   * @param args
   */
  public static void main(String[] args) {
    // Runs the test on a separate thread, so main returns immediately.
    ResultsReportDBGenerateAndMessage objMain = new ResultsReportDBGenerateAndMessage();
    new Thread(objMain).start();
  }

}
