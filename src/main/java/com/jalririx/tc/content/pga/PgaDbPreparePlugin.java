/*
 * Converts the traffic result tables of an older database in place. For each stream block it
 * matches StreamBlockTrafficTable index ranges to the Tx streams whose offsets fall inside them,
 * copies each range's expected receive ports onto those Tx rows, and marks and tags the matching
 * Rx rows. It then joins Tx and Rx into an indexed TxRxEotStreamResults table. requireUpdate
 * decides whether to run, prepareDb drives the steps in order, and a PGA row in DBConversionStatus
 * records whether the conversion completed; the writer, reader, worker and data set id are fields
 * shared by every step.
 */
package com.jalririx.tc.content.pga;

import SQLite.TableResult;

import com.pribelor.analyzer.CLI;
import com.pribelor.analyzer.sqlite.SqliteWriter;
import com.jalririx.tc.core.db.DbPreparePlugin;
import com.jalririx.tc.core.db.SqlReader;
import com.jalririx.tc.core.db.TcDbException;
import com.jalririx.tc.core.log.Log;
import com.jalririx.tc.ui.progress.NamedWorker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class PgaDbPreparePlugin extends DbPreparePlugin
{
   /**
    * Orders stream ids by integer value, so "9" comes before "10" where string order would put
    * "10" first; a non-numeric id throws NumberFormatException out of the sort.
    */
   private class Comp32Comparator implements Comparator<String>
   {
      public int compare(String lhs, String rhs)
      {
         int l = Integer.parseInt(lhs);
         int r = Integer.parseInt(rhs);
         
         if (l < r) return -1;
         if (r < l) return 1;
         return 0;
      }
   }
   
   /**
    * Holds one StreamBlockTrafficTable range of a stream block: its offset bounds, the expected
    * receive port handles and names as stored, the multicast port count, and the ids of the Tx
    * streams whose offsets fall in the range.
    */
   private class SBTrafficInfo
   {
      public SBTrafficInfo(String sbHnd, String startIdx, String endIdx, String rxPortHnd, String rxPortName, 
      		String numOfMCRxPort, ArrayList<String> comp32Ids)
      {
         mSbHnd = sbHnd;
         mStartIdx = startIdx;
         mEndIdx = endIdx;
         mRxPortHnds = rxPortHnd;
         mRxPortNames = rxPortName;
         mNumOfMCRxPort = numOfMCRxPort;
         // Keeps the caller's list itself, which createConsecutiveComp32Set then sorts in place.
         mComp32s = comp32Ids;
         // Must run after mComp32s is assigned, since the grouping reads and sorts that list.
         mConsecutiveComp32Set = createConsecutiveComp32Set();
      }
      
      public String GetSbHnd()
      {
         return mSbHnd;
      }
      
      public String GetStartIdx()
      {
         return mStartIdx;
      }
      
      public String GetEndIdx()
      {
         return mEndIdx;
      }
      
      public String GetNumOfMCRxPort()
      {
      	return mNumOfMCRxPort;
      }
      
      public String GetRxPortHnd()
      {
         return mRxPortHnds;
      }
      
      public String GetRxPortName()
      {
      	return mRxPortNames;
      }
      
      /**
       * Returns a shallow copy so callers cannot reorder or resize the stored list.
       */
      public ArrayList<String> GetComp32Ids()
      {
         return (ArrayList<String>)mComp32s.clone();
      }
      
      /**
       * Splits on single whitespace characters, so "12 13" becomes ["12", "13"]; two adjacent
       * spaces yield an empty entry.
       */
      public ArrayList<String> getRxPortHndsAsList()
      {
      	ArrayList<String> newList = new ArrayList<String>();
      	String[] handles = mRxPortHnds.split("\\s");
      	for (int idx = 0; idx < handles.length; idx++)
      		newList.add(handles[idx].trim());
      	return newList;
      }
      
      public ArrayList<ArrayList<String>> getConsecutiveComp32Set()
      {
      	return (ArrayList<ArrayList<String>>)mConsecutiveComp32Set.clone();
      }
      
      /**
       * Sorts the ids numerically and cuts them into runs of consecutive values, so each run can
       * later be matched with one BETWEEN clause. Example: 3, 4, 5, 8, 9 gives [[3, 4, 5], [8,
       * 9]]; an id joins the current run when the next one is exactly one greater, and a gap
       * closes the run and starts a new one.
       */
      private ArrayList<ArrayList<String>> createConsecutiveComp32Set()
      {	    	  
      	Comp32Comparator comparator = new Comp32Comparator();
      	Collections.sort(mComp32s, comparator);
    	
        String currentComp = new String();
        String prevComp = "";
  
        ArrayList<ArrayList<String>> newSet = new ArrayList<ArrayList<String>>(); /* new set of comp32s */
  
        /* create a new series */
        ArrayList<String> subSet = new ArrayList<String>();
  
        for (Iterator i = mComp32s.iterator(); i.hasNext();)
        {
           currentComp = (String)i.next();
           
           // The reference comparison holds only while prevComp is still the initial literal, that
           // is for the first id; a lone id is returned at once as a one-element run.
           if (prevComp == "")
           {
              prevComp = currentComp;
              if (i.hasNext())
              	continue;
              else
 	        	{
              	/* ... or append it if it is the last one */
                subSet.add(prevComp);
                newSet.add(subSet);
                return newSet;
 	        	}
 	        }
 	   
           // prevComp is added only once its successor is known, so the last id is appended to the
           // final run after the loop.
           if ((Integer.parseInt(currentComp) - Integer.parseInt(prevComp)) == 1)
 	        {
              subSet.add(prevComp);
              prevComp = currentComp;
 	        }
           else
 	        { 
              /* Break the series and add this record into the tail of the new series */
              subSet.add(prevComp);
              
              /* Break the series and add created series into new set */
              newSet.add(subSet);
              subSet = new ArrayList<String>();
              prevComp = currentComp;
 	        }
 	   }
  
 	   /* Finish adding last series into series of set */
       subSet.add(currentComp);
       newSet.add(subSet);
  
       return newSet;
      }
      
      
   	private String 	    mSbHnd;
      private String		 mStartIdx;
      private String		 mEndIdx;
      private String		 mRxPortHnds;
      private String		 mRxPortNames;
      private String 	    mNumOfMCRxPort;
      private ArrayList<String> 	 mComp32s;
      private ArrayList<ArrayList<String>> mConsecutiveComp32Set;
   }
    
   /**
    * Returns at once if the worker is already cancelled. The worker may be null, and then no
    * progress is reported and no cancel check happens. The arguments are stored in fields because
    * the helpers read them there.
    */
   @Override
   public void prepareDb(SqliteWriter writer, SqlReader reader, NamedWorker worker)
      throws TcDbException
   {
   	Log.message("PGA DB Conversion begins");
      mWriter = writer;
      mReader = reader;
      mWorker = worker;
      
      if ((mWorker != null) && (mWorker.isCancelled()))
      {
         Log.message("User cancel the process, abort PGA update");
         return;	
      }
      
      if (mWorker != null)
      	mWorker.setDescription("Traffic DB Conversion begins");
      
      // Prepare raw results
      if (requireUpdate(writer, reader) == true)
      {
      	// Must come first, since every later query filters on the data set id; with no DataSet row
      	// the id stays as it was, and as SQL null it matches no rows.
      	getDataSetId();
         ArrayList<String>	sbHnds = getStreamBlockList();      	
         // The columns are added before any range is processed because the Tx and Rx updates write
         // into them.
         alterTable();
         
         if (mWorker != null)
         	mWorker.setTotalCount(sbHnds.size() + 3);
         	
      	// A cancel after any block records the conversion as not done and leaves the loop early.
      	for (String sbHnd : sbHnds)
      	{			
				ArrayList<SBTrafficInfo> sbTrafficInfoList = new ArrayList<SBTrafficInfo>();
				sbTrafficInfoList = (ArrayList<SBTrafficInfo>) getSBTrafficInfoList(sbHnd);
				
				modifyTxEotStreamTable(sbTrafficInfoList);
				modifyRxEotStreamTable(sbTrafficInfoList);
				
				if (mWorker == null) continue;

               mWorker.incrementProcessedCount();
               if (mWorker.isCancelled())
               {
                  updateDBConversionStatus(false);
                  break;
               }
         }
      	
      	// The joined table is built and the status set to true only when the loop ran to the end,
      	// which always holds when there is no worker.
      	if ((mWorker == null) || (mWorker.isCancelled() == false))
      	{
	      	if (mWorker != null)
	      		mWorker.setDescription("Creating new table...");
	      		
	      	createTxRxEotStreamResult();
				updateDBConversionStatus(true);
				
				if (mWorker != null)
		      	mWorker.incrementProcessedCount();
      	}
      	else
      	if (mWorker == null)
      	{
      		createTxRxEotStreamResult();
				updateDBConversionStatus(true);
      	}
				
      	
      }
      
      if (mWorker != null)
     		mWorker.setDescription("Traffic DB Conversion finished");
   }


   //
   // Protected Methods
   //

   @Override
   protected List<String> getQueries()
   {
      return null;
   }

   /**
    * mWriter and mReader are set by prepareDb and also by requireUpdate; every helper reads these
    * fields instead of taking parameters.
    */
   private SqliteWriter mWriter;
   private SqlReader mReader;
   private NamedWorker mWorker;
   /**
    * Id of the first DataSet row; every query and update in the conversion filters on it.
    */
   private String mDataSetId;
   
	// Create new verification result table
	private void createTxRxEotStreamResult()
	{
		// The left join keeps every Tx stream, with null Rx columns when no Rx row has Comp32
		// equal to its StreamId, and repeats a stream once per matching Rx row.
		// ExpectedRxFrameCount multiplies frames by multicast ports, e.g. 1000 frames to 4 ports
		// gives 4000. Without the force flag an existing table makes the CREATE fail, and
		// writeToDb only logs that.
		Log.message("createTxRxEotStreamResult");
		
		// Force regeneration
		if (CLI.FORCE_PLUGIN_CONVERSION)
			writeToDb("DROP TABLE IF EXISTS TxRxEotStreamResults");
		
		
		// Create new result table
		writeToDb("CREATE TABLE TxRxEotStreamResults AS " +
		"SELECT " +
		"Tx.DataSetId as DataSetId," +
		"Tx.ParentHnd as TxParentHnd, " +
		"Tx.PortName as TxPortName, " +
		"Tx.StreamBlockName as TxStreamBlockName, " +
		"Tx.StreamIndex as TxStreamIndex, " +
		"Tx.StreamId as TxStreamId, " +
		"Tx.ParentStreamBlock as TxParentStreamBlock, " +
		"Tx.OffsetInStreamBlock as TxOffsetInStreamBlock, " +
		"Tx.FrameCount as TxFrameCount, " +
		"Tx.OctetCount as TxOctetCount, " +
		"Tx.RxPort as ExpectedRxPortHandle, " +
		"Tx.RxPortName as ExpectedRxPortName, " +
		"Tx.NumOfMulticastExpectedRxPort as NumOfMulticastExpectedRxPort, " +
		"Rx.PortName as ActualRxPortName, " +
		"(Tx.NumOfMulticastExpectedRxPort * Tx.FrameCount) as ExpectedRxFrameCount, " +
		"(Rx.FrameCount - 1) as ModFrameCount, " + // Subtract 1 from FrameCount
		"(Rx.InSeqFrameCount - 1) as ModInSeqFrameCount, " +
		"Rx.* " +
		"FROM TxEotStreamResults as Tx left join RxEotStreamResults as Rx " +
		"ON Tx.DataSetId = Rx.DataSetId  " +
		"AND Tx.StreamId = Rx.Comp32;");
		
		//
		// Create indices
		//
		
		writeToDb("CREATE INDEX TxRxEotIdx_1 ON TxRxEotStreamResults " +
				"(DataSetId, TxParentStreamBlock);");
		
		writeToDb("CREATE INDEX TxRxEotIdx_2 ON TxRxEotStreamResults " +
		"(DataSetId, TxStreamId);");
		
		writeToDb("CREATE INDEX TxRxEotIdx_3 ON TxRxEotStreamResults " +
		"(DataSetId, TxParentHnd, ParentHnd);");
		
		// Indexes _4 and _5 cover the IsExpectedPort and ParentStreamBlock values that the Rx
		// update fills in.
		writeToDb("CREATE INDEX TxRxEotIdx_4 ON TxRxEotStreamResults " +
		"(DataSetId, IsExpectedPort);");
		
		writeToDb("CREATE INDEX TxRxEotIdx_5 ON TxRxEotStreamResults " +
		"(DataSetId, ParentStreamBlock);");

		writeToDb("CREATE INDEX TxRxEotIdx_6 ON TxRxEotStreamResults " +
		"(ParentStreamBlock, ParentHnd);");

		writeToDb("CREATE INDEX TxRxEotIdx_7 ON TxRxEotStreamResults " +
		"(Comp32, ParentHnd);");
		
		// These single-column indexes cover latency and sequence counters that arrive through
		// Rx.*.
		writeToDb("CREATE INDEX TxRxEotIdx_8 ON TxRxEotStreamResults " +
		"(AvgLatency);");
		
		writeToDb("CREATE INDEX TxRxEotIdx_9 ON TxRxEotStreamResults " +
		"(MaxLatency);");
		
		writeToDb("CREATE INDEX TxRxEotIdx_10 ON TxRxEotStreamResults " +
		"(MinLatency);");
		
		writeToDb("CREATE INDEX TxRxEotIdx_11 ON TxRxEotStreamResults " +
		"(OutSeqFrameCount);");
	}

	/**
	 * Runs one statement string and logs any failure instead of throwing, so a failed step never
	 * stops the conversion and callers get no signal of it.
	 */
	private void writeToDb(String stmt)
	{
		try
		{
			mWriter.execStatement(stmt);
		}
		catch (Exception e)
		{
			Log.error(e.getMessage());
		}
	}

	/**
	 * Inserts the PGA row if absent, otherwise updates it; the flag is stored as the text 'true'
	 * or 'false', which requireUpdate reads back with Boolean.parseBoolean.
	 */
	private void updateDBConversionStatus(boolean state)
	{
		try
		{
	        TableResult tableResult;
	        Boolean b = new Boolean(state);
			tableResult = mReader.query("SELECT Updated FROM DBConversionStatus WHERE Content = 'PGA';");			
			if (tableResult.rows.size() == 0)
	        {
		        writeToDb("INSERT INTO DBConversionStatus (Content, Updated) "
			       + "VALUES ('PGA','" + b.toString() + "') ;");
	        }
	        else
		        writeToDb("UPDATE DBConversionStatus SET " +
			          "Updated = " + "'"+ b.toString() + "'" +
			          " WHERE Content = 'PGA'");
		}
		catch (Exception e)
		{
			Log.error(e.getMessage());
		}
	}
   
	/**
	 * Sets the writer and reader fields itself because isColumnInTable uses mWriter and this may
	 * run before prepareDb. Conversion applies to versions starting with 2.0 to 2.3, or when the
	 * version cannot be read; then, unless forced, it runs only if the PGA flag is not true or any
	 * of the five added columns is missing. Example: version 2.2.1, Updated 'true' and all columns
	 * present returns false; the same with ParentStreamBlock missing returns true.
	 */
	@Override
	public boolean requireUpdate(SqliteWriter writer, SqlReader reader)
	{
		mWriter = writer;
		mReader = reader;

		boolean requireDbConversion = false;

		try
		{
			TableResult tableResult = reader.query("SELECT version FROM StcSystem");
			if (tableResult.rows.size() > 0)
			{
				String[] rowArray = ((String[]) tableResult.rows.get(0));
				requireDbConversion |= rowArray[0].trim().startsWith("2.0");
				requireDbConversion |= rowArray[0].trim().startsWith("2.1");
				requireDbConversion |= rowArray[0].trim().startsWith("2.2");
				requireDbConversion |= rowArray[0].trim().startsWith("2.3");
			}
			else
				requireDbConversion = true;
		}
		catch (Exception e)
		{
			// A failed query, such as a missing StcSystem table, counts as an unknown version and
			// requires conversion.
			requireDbConversion = true;
		}

		Boolean updateStatus = false;
		try
		{
			TableResult tableResult = reader.query("SELECT Updated FROM DBConversionStatus WHERE Content = 'PGA';");
			// A missing row, a failed query or any text other than a case-insensitive "true"
			// counts as not yet converted.
			if (tableResult.rows.size() > 0)
			{
				// Parse the String to a boolean.
				updateStatus = (Boolean.parseBoolean(((String []) tableResult.rows.get(0))[0]));
			}
			else
				updateStatus = false;
		}
		catch (Exception e)
		{
			updateStatus = false;
		}

		// Update only for 2.0 - 2.3 backends or when the version is unknown
		if (requireDbConversion)
		{
			// Force regeneration
			if (CLI.FORCE_PLUGIN_CONVERSION)
				return true;
			
			// The column probes run only while updateStatus is true, because && stops at the first
			// false term.
			return (!(updateStatus && 
			         isColumnInTable("RxPort","TxEotStreamResults") && 
			         isColumnInTable("RxPortName", "TxEotStreamResults") &&
			         isColumnInTable("NumOfMulticastExpectedRxPort", "TxEotStreamResults") &&
			         isColumnInTable("IsExpectedPort", "RxEotStreamResults") &&
			         isColumnInTable("ParentStreamBlock", "RxEotStreamResults")));            
       	}
		else
			return false;

	}

	/**
	 * Each statement runs on its own, so where some columns already exist the failing ALTERs are
	 * only logged and the rest still apply.
	 */
	private void alterTable()
	{
		Log.message("Altering table");
		writeToDb("ALTER TABLE TxEotStreamResults ADD RxPort VARCHAR;");
		writeToDb("ALTER TABLE TxEotStreamResults ADD RxPortName VARCHAR;");
		writeToDb("ALTER TABLE TxEotStreamResults ADD NumOfMulticastExpectedRxPort INTEGER;");
		// Existing Rx rows start with IsExpectedPort 0; the Rx update later sets 1 only on
		// matching rows.
		writeToDb("ALTER TABLE RxEotStreamResults ADD IsExpectedPort BOOLEAN DEFAULT 0;");
		writeToDb("ALTER TABLE RxEotStreamResults ADD ParentStreamBlock INTEGER;");
		writeToDb("CREATE INDEX RxEotStreamResultsIdx3 ON RxEotStreamResults (DataSetId, ParentStreamBlock);");
	}
	
	/**
	 * With no DataSet rows the thrown exception is only logged and mDataSetId keeps its previous
	 * value.
	 */
	private void getDataSetId()
	{
		try
		{
	        TableResult tableResult;
			tableResult = mReader.query("SELECT Id FROM DataSet");
			if (tableResult.rows.size() <= 0)
				throw new Exception("Cannot retrieve dataset id");
			
           String [] rowArray = ((String[]) tableResult.rows.get(0));
           mDataSetId = rowArray [0];
		}
		catch (Exception e)
		{
			Log.error(e.getMessage());
		}
	}
	
	private ArrayList<String> getStreamBlockList()
	{
      ArrayList<String> result = new ArrayList<String>();
		
		try
		{
	        TableResult tableResult;
			tableResult = mReader.query("SELECT DISTINCT(StreamBlockHandle) FROM StreamBlockTrafficTable " +
			"WHERE DataSetId = " + sqlNumber(mDataSetId) + ";");
			for(String[] r:(Vector<String[]>) tableResult.rows)
			{
	           String [] rowArray = r;
	           result.add(rowArray [0]);
			}
		}
		catch (Exception e)
		{
	      // Any failure returns an empty list rather than a partial one, so prepareDb then
	      // processes no stream blocks.
	      result.clear();
			Log.error(e.getMessage());
		}
		
		return result;
	}
	
	/**
	 * Pairs each traffic range of the block with the Tx stream ids whose OffsetInStreamBlock lies
	 * in it; both queries sort ascending, so one forward pass over the stream rows serves all
	 * ranges.
	 */
	private List<SBTrafficInfo> getSBTrafficInfoList(String sbHnd)
	{
   	Log.message("Get SB Traffic info");
		List<SBTrafficInfo> result = new ArrayList<SBTrafficInfo>();
	
		try
		{
	        TableResult stcTrafficResult;
			stcTrafficResult = mReader.query("SELECT StartIdx, EndIdx, RxPort, RxPortName, NumOfMulticastExpectedRxPort FROM StreamBlockTrafficTable WHERE " +
				"StreamBlockHandle = " + sqlNumber(sbHnd) + " AND " +
				"DataSetId = " + sqlNumber(mDataSetId) + 
				" ORDER BY StartIdx ASC");
				
	        TableResult stcCompResult;
	        stcCompResult = mReader.query("SELECT StreamId, OffsetInStreamBlock " +
	          "FROM TxEotStreamResults " +
	          "WHERE ParentStreamBlock = " + sqlNumber(sbHnd) + " AND " +
			  "DataSetId = " + sqlNumber(mDataSetId) + " ORDER BY OffsetInStreamBlock ASC");
	        
	        int compIdx = 0;
	        
	        for (String [] sbTrafficResultRowTmp:(Vector<String[]>) stcTrafficResult.rows)
	        {
	           String [] sbTrafficResultRow = sbTrafficResultRowTmp;
	           String startIdx = sbTrafficResultRow[0];
	           String endIdx = sbTrafficResultRow[1];
	           String rxPortHnds = sbTrafficResultRow[2];
	           String rxPortNames = sbTrafficResultRow[3];
	           String numOfMCRxPort = sbTrafficResultRow[4];
	           
	           
				ArrayList<String> comp32s = new ArrayList<String>();
				// Rows are consumed in order; the scan resumes where the previous range stopped
				for (; compIdx < stcCompResult.rows.size(); compIdx++)
				{
					String[] stcCompResultRow = ((String[]) stcCompResult.rows.get(compIdx));	                
					String streamId = stcCompResultRow[0];
					String offsetInStreamBlock = stcCompResultRow[1];
					// An offset past this range's end is left for the next range, while offsets
					// below the start are skipped for good. Example: ranges 0-2 and 3-5 with
					// offsets 0 to 5 put offsets 0, 1, 2 in the first range, and the second range
					// begins scanning at offset 3.
					if (Integer.parseInt(offsetInStreamBlock) > Integer.parseInt(endIdx))
						break;
					if (Integer.parseInt(offsetInStreamBlock) >= Integer.parseInt(startIdx) &&
						Integer.parseInt(offsetInStreamBlock) <= Integer.parseInt(endIdx))
						comp32s.add(streamId);
					// The extra increment is needed because break skips the loop's own increment;
					// without it the row at endIdx would be checked again by the next range.
					if (Integer.parseInt(offsetInStreamBlock) == Integer.parseInt(endIdx))
					{
						compIdx++;
						break;
					}
				}
				result.add(new SBTrafficInfo(sbHnd, startIdx, endIdx, rxPortHnds, rxPortNames, numOfMCRxPort, comp32s));
			}
		}
		catch (Exception e)
		{
			Log.error(e.getMessage());
		}
		
		return result;
	}
	
	/**
	 * Concatenates one UPDATE per range, each setting the range's expected port handles, names and
	 * multicast count on the block's Tx rows with offsets between the bounds, and sends them ten
	 * per writeToDb call; 23 ranges give batches of 10, 10 and 3.
	 */
	private void modifyTxEotStreamTable(List<SBTrafficInfo> sbTrafficInfoList)
	{
   	Log.message("Modifying TxEotStreamTable " + sbTrafficInfoList.size());
	
		int i = 0;
		String txEotModQuery = new String();

		for (SBTrafficInfo sbTrafficInfo : sbTrafficInfoList)
		{    
			txEotModQuery = txEotModQuery.concat(
			"UPDATE TxEotStreamResults" + " " +
			"SET RxPort = " + sqlText(sbTrafficInfo.GetRxPortHnd()) + "," +
			" RxPortName = " + sqlText(sbTrafficInfo.GetRxPortName()) + "," +
			" NumOfMulticastExpectedRxPort = " + sqlText(sbTrafficInfo.GetNumOfMCRxPort()) +
			" WHERE DataSetId = " + sqlNumber(mDataSetId) + " AND" + 
			" ParentStreamBlock = " + sqlText(sbTrafficInfo.GetSbHnd()) +
			" AND offsetInStreamBlock between " + sqlText(sbTrafficInfo.GetStartIdx()) +
			" AND " + sqlText(sbTrafficInfo.GetEndIdx()) +
			";");
			
			i++;
			if (i % 10 == 0)
			{
		   	writeToDb(txEotModQuery);
				txEotModQuery = "";
				i = 0;
			}
		}
		// i is zero after an exact multiple of ten or an empty list, so no batch is sent twice and
		// no empty string is written.
		if (i % 10 != 0)
		{
   		writeToDb(txEotModQuery);
		}
	}
		
	/**
	 * For each range builds two updates on Rx rows whose Comp32 falls in the range's runs of
	 * stream ids: one sets IsExpectedPort to 1 where ParentHnd is an expected port handle, the
	 * other sets ParentStreamBlock to the block handle.
	 */
	private void modifyRxEotStreamTable(List<SBTrafficInfo> sbTrafficInfoList)
	{
   	Log.message("Modifying RxEotStreamTable " + sbTrafficInfoList.size());
		int i = 0;
		String rxEotModQuery_1 = new String();
		String rxEotModQuery_2 = new String();
		
		for (SBTrafficInfo sbTrafficInfo : sbTrafficInfoList)
		{
			// Query 1
			ArrayList<String> rxPortHnds = sbTrafficInfo.getRxPortHndsAsList();
			String subQuery_1 = new String();
			// Joins the handles with OR, e.g. 12 and 13 give ParentHnd = '12' OR ParentHnd = '13'.
			for (Iterator j = rxPortHnds.iterator(); j.hasNext();)
			{
				String rxPortHndStr = (String)j.next();
				
				String subSubQuery_1 = "ParentHnd = " + sqlText(rxPortHndStr);
				
				if (j.hasNext()) 
					subSubQuery_1 = subSubQuery_1.concat(" OR ");
				
				subQuery_1 = subQuery_1.concat(subSubQuery_1);
			}
			
			// Query 2
			ArrayList<ArrayList<String>> consecutiveComp32s = sbTrafficInfo.getConsecutiveComp32Set();
			String subQuery_2 = new String();
			for (Iterator j = consecutiveComp32s.iterator(); j.hasNext();)
			{
				ArrayList<String> comp32Series = (ArrayList<String>)j.next();
				// Set query
				if ((consecutiveComp32s.size() == 1) && (comp32Series.size() == 1))
				{
					subQuery_2 = "Comp32 = " + sqlText(comp32Series.get(0));
					break;
				}
				else
				if (comp32Series.isEmpty())
				continue;
  	        
				String subSubQuery_2 = "Comp32 BETWEEN " + 
					sqlText(comp32Series.get(0)) + " AND " + 
					sqlText(comp32Series.get(comp32Series.size()-1));
        	    
				if (j.hasNext()) 
					subSubQuery_2 = subSubQuery_2.concat(" OR ");
				
				subQuery_2 = subQuery_2.concat(subSubQuery_2);
			}

			// A range without stream ids produces no updates and does not count toward the batch
			// of ten.
			if (!subQuery_2.isEmpty())
			{
				// A handle "0" among the expected ports drops the port condition, so every Rx row
				// for these streams is marked expected.
				if (!rxPortHnds.contains("0"))
				{			
		   	  	rxEotModQuery_1 = rxEotModQuery_1.concat(
					"UPDATE RxEotStreamResults" + " " +
					"SET IsExpectedPort" + " = '1'" +
					" WHERE " +
					"DataSetId = " + sqlNumber(mDataSetId)  + " AND " +
					"(" + subQuery_2 + ") AND (" + subQuery_1 + ")" +
					" ;"
					);
		   	}
		   	else
		   	{
		   	  	rxEotModQuery_1 = rxEotModQuery_1.concat(
					"UPDATE RxEotStreamResults" + " " +
					"SET IsExpectedPort" + " = '1'" +
					" WHERE " +
					"DataSetId = " + sqlNumber(mDataSetId)  + " AND " +
					"(" + subQuery_2 + ")" +
					" ;"
					);
		   	}

				rxEotModQuery_2 = rxEotModQuery_2.concat(
				"UPDATE RxEotStreamResults" + " " +
				"SET ParentStreamBlock" + " = " + sqlText(sbTrafficInfo.GetSbHnd()) +
				" WHERE " +
				"DataSetId = " + sqlNumber(mDataSetId) + " AND (" + subQuery_2 + ")" +
				" ;"
				);

				i++;
				if (i % 10 == 0)
				{
   			   // For the same ranges, the IsExpectedPort batch is sent before the
   			   // ParentStreamBlock batch.
   			   writeToDb(rxEotModQuery_1);
					writeToDb(rxEotModQuery_2);
					rxEotModQuery_1 = "";
					rxEotModQuery_2 = "";
					i = 0;
				}
			}
		}
		if (i % 10 != 0)
			{
      		writeToDb(rxEotModQuery_1);
      		writeToDb(rxEotModQuery_2);
			}
		}
		
	/**
	 * Probes with a one-row SELECT through mWriter, which must already be set; any exception,
	 * including a missing table, reports the column as absent.
	 */
	private boolean isColumnInTable(String colName, String tableName)
	{
	   boolean success = true;
	   try
	   {
	      mWriter.execStatement("SELECT "+ colName + " FROM " + tableName + " LIMIT 0,1");
	   }
	   catch (Exception e)
	   {
	      success = false;
	   }
	
	   return success;
   }

	/**
	 * Makes an SQL string literal by doubling single quotes, so it's becomes 'it''s'; a null value
	 * becomes the text 'null'.
	 */
	private static String sqlText(String value)
	{
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}

	/**
	 * A value that parses as a long is emitted trimmed and unquoted, so " 42 " becomes 42; null
	 * becomes SQL null, and anything else, including digits too large for a long, is quoted
	 * through sqlText.
	 */
	private static String sqlNumber(String value)
	{
		if (value == null)
			return "null";
		try
		{
			Long.parseLong(value.trim());
			return value.trim();
		}
		catch (NumberFormatException e)
		{
			return sqlText(value);
		}
	}
}
