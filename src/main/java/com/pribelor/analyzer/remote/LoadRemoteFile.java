package com.pribelor.analyzer.remote;

import com.pribelor.analyzer.Application;
import com.pribelor.analyzer.Embedded;
import com.pribelor.analyzer.components.StatusDialog;
import com.pribelor.analyzer.components.TaskStoppedException;
import com.pribelor.analyzer.loadRunner.LoadRunnerFormat;
import com.pribelor.analyzer.menus.OpenRecentMenu;
import com.pribelor.analyzer.parser.ResultsParser;
import com.pribelor.analyzer.tree.DocumentList;
import com.pribelor.analyzer.tree.ResultDocument;
import com.pribelor.analyzer.utilities.AsyncDialogShower;
import com.jalririx.tc.core.log.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Thread that fetches CSV result files over HTTP from the server and parses them into the document
 * list.
 */
public class LoadRemoteFile extends Thread
{
	private static final String FILE_LIST_LINE_START = "var res";
	
	/**
	 * Set from ConnectStatusDialog's Cancel on the event thread. It suppresses error dialogs and
	 * ends promptAndLoad() before the file chooser.
	 */
	protected volatile boolean mCancelOpen = false;
	private transient DocumentList mDocList = null;
	private transient OpenRecentMenu mOpenRecent = null;
	/**
	 * mServer is used as the host part of every URL. mUser is only passed to the Open Recent menu.
	 */
	private transient String mServer = null, mUser = null;
	private transient Vector mChosenFiles = null;

	public LoadRemoteFile(DocumentList documentList, OpenRecentMenu openRecent)
	{
		mDocList = documentList;
		mOpenRecent = openRecent;
	}

	public LoadRemoteFile(DocumentList docList,
						  OpenRecentMenu openRecent,
						  String server,
						  String user,
						  Vector selectedFiles)
	{
		this(docList,openRecent);
		mServer = server;
		mUser = user;
		mChosenFiles = selectedFiles;
		return;
	}

	public void setCancelOpen(boolean cancel)
	{
		mCancelOpen = cancel;
	}

	public URL createFileListURL(String server, String port)
		throws MalformedURLException
	{
		return(new URL("http://"+server+":"+port+"/cawcgi?fname=testResults.html"));
	}

	public URL createRetrieveFileURL(String server, String urlPath)
		throws MalformedURLException
	{
		// The path is appended directly after the host, so it must begin with "/".
		return(new URL("http://"+server+urlPath));
	}

	protected Vector parseFileList(String line)
	{
		//Extract the contents between the brackets
		int index = line.indexOf('[');
		int lastIndex = line.indexOf(']');
		// A missing ']' gives lastIndex -1, and substring then throws.
		String chopped = line.substring(index+1,lastIndex).trim();

		Vector files = new Vector();
		// Quotes and commas are both delimiters, so tokens alternate path, filename. A space
		// between entries becomes an extra token and shifts the pairs. An odd token count makes
		// the second nextToken() throw NoSuchElementException.
		StringTokenizer st = new StringTokenizer(chopped,"',");
		
		while(st.hasMoreTokens())
		{
			String path = st.nextToken();
			String filename = st.nextToken();
			
			// Entries whose name does not end in "csv" are dropped.
			if(filename.endsWith("csv"))
			{
				files.add(new FilenamePathPair(path, filename));
			}
		}
		return files;
	}

	/**
	 * Sorts the file name path/pair list by sort key, largest first
	 * @param fileList
	 */
	protected void sortFiles(Vector fileList)
	{
		//Simple bubble sort
		int size = fileList.size();
		if(size < 2) //trivial case
			return;
		int compareValue = 0;
		// Each pass carries the smallest key to the end of the shrinking range, leaving the keys
		// in descending string order. Because the key starts with the timestamp, the timestamp
		// dominates and the name breaks ties.
		while(size > 0)
		{
			size--;
			for(int count = 0; count < size; count++)
			{
				//Get the value at the current index and the next one
				FilenamePathPair fnp1 = (FilenamePathPair)fileList.get(count);
				FilenamePathPair fnp2 = (FilenamePathPair)fileList.get(count+1);
				//Compare its sort key with the one at the next index
				compareValue = fnp1.getSortKey().compareTo(fnp2.getSortKey());
				//If it is less than the value in the next index, swap values
				if(compareValue < 0)
				{
					if(compareValue < 0)
					{
						fileList.set(count,fnp2);
						fileList.set(count+1,fnp1);
					}
				}
			}
		}
		return;
	}

	/**
	 * Tells whether an HTTP error has occurred during
	 * communications with the server
	 *
	 * @param displayMessageDlg whether to display
	 * 							a message dialog box
	 *                          if an HTTP error occurred
	 */
	protected boolean httpErrorOccurred(URLConnection connection,
										boolean displayMessageDlg)
		throws IOException
	{
		//If this is an HttpURLConnection, then analyze the response
		if(connection instanceof HttpURLConnection)
		{
			// Only HTTP connections are checked. Any other connection type always reports no
			// error.
			HttpURLConnection connection2 = (HttpURLConnection)connection;
			// Any code other than 200 counts as an error, including other 2xx codes.
			if(connection2.getResponseCode() != HttpURLConnection.HTTP_OK)
			{
				if(displayMessageDlg)
				{
					JOptionPane.showMessageDialog(Embedded.getParentFrame(),
												  "The following is reported by Avalanche: "+
												  connection2.getResponseMessage(),
												  "Connection Failed",
												  JOptionPane.ERROR_MESSAGE);
				}
				return true;
			}
		}
		return false;
	}

	//When this thread is run, check to see if file list has been specified
	//If so, load those files, otherwise prompt the user and load in the
	//file list
	public void run()
	{
		// A null list means interactive mode, which prompts for the server and the files.
		// Otherwise the given files are loaded without LoadRunner conversion.
		if(mChosenFiles == null)
			promptAndLoad();
		else
			this.loadRemoteFiles(mChosenFiles,false);
		return;
	}


	public void loadRemoteFiles(Vector fileList, boolean loadRunner)
	{
		StatusDialog statDlg = null;
		try
		{
			statDlg = new StatusDialog(Embedded.getParentFrame(),"Reading File",true,"Stop");
			statDlg.setVisible(true);

			boolean stopped = false;
			ResultDocument resultDoc = null;
			FilenamePathPair fileNameInfo = null;
			// A file that fails its HTTP check yields null, and the loop moves on. The document
			// selected afterwards is the last one processed, which may therefore be null.
			for(int count = 0; count < fileList.size(); count++)
			{
				if(stopped)
					break;
				fileNameInfo = (FilenamePathPair)fileList.get(count);
				URL url = createRetrieveFileURL(this.mServer,fileNameInfo.getPath());
				try
				{
					statDlg.setTaskTitle("File: "+fileNameInfo.getFilename());
					resultDoc = processRemoteFile(url,fileNameInfo.getFilename(),statDlg);
					if(loadRunner)
					{
						// The conversion fetches the same URL again on its own.
						convertToLoadRunnerFormat(url,
												  fileNameInfo.getFilename(),
												  statDlg);
					}
				}
				catch(TaskStoppedException tse)
				{
					Log.message("Stopped by user");
					stopped = true;

					// This is nulled so the finally block does not dispose the dialog a second
					// time.
					statDlg.dispose();
					statDlg = null;
				}
			}
			
			//Select the last loaded document
			if(Application.getMainFrame() != null)
				Application.getMainFrame().selectDocument(resultDoc);
		}
		catch(ConnectException coe)
		{
			Log.write(coe);
			//Display error message
			if(!mCancelOpen)
			{
				JOptionPane.showMessageDialog(Embedded.getParentFrame(),
										"Could not find/connect to the specified target",
										"Connection Failed",
										JOptionPane.ERROR_MESSAGE);
			}
		}
		catch(MalformedURLException mue)
		{
			Log.write(mue);
			//Just write trace to error log
		}
		catch(IOException ioe)
		{
			Log.write(ioe);
			//Display error message
			if(!mCancelOpen)
			{
				JOptionPane.showMessageDialog(Embedded.getParentFrame(),
										"A communication failure occurred",
										"Connection Failed",
										JOptionPane.ERROR_MESSAGE);
			}
		}
		finally
		{
			//Close the status dialog
			if(statDlg != null)
				statDlg.dispose();
		}
	}

	protected ResultDocument processRemoteFile(URL avalancheURL, String filename, StatusDialog statDlg)
		throws ConnectException, IOException, TaskStoppedException
	{
		//Retrieve the data file
		URLConnection connection = avalancheURL.openConnection();
		connection.connect();

		//Check for an error
		if(httpErrorOccurred(connection,true))
			return null;

		// The response code is checked before this call because HttpURLConnection throws
		// IOException here for error responses.
		InputStream is = connection.getInputStream();
		try
		{
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			ResultDocument resultDoc = null;
			resultDoc = ResultsParser.parseFile(reader,filename,
												mDocList,statDlg);
			return resultDoc;
		}
		finally
		{
			is.close();
			is = null;
		}
	}

	protected File convertToLoadRunnerFormat(URL url,
										   String filename,
										   StatusDialog statDlg)
	throws ConnectException, IOException, TaskStoppedException
	{
		LoadRunnerFormat loadRunner = new LoadRunnerFormat();
		statDlg.setTaskStatus("Now converting results data to LoadRunner format");
		return loadRunner.convert(url, filename);
	}

	//Prompt the user for the server, username, and password - with a Dialog box
	//Then attempt to connect to the server through port 84; if that works, also read
	//the list from port 82, otherwise read it from port 80
	//Then if a file list is retrieved, prompt the user to choose the file(s) to open
	//Then load the appropriate file(s)
	public void promptAndLoad()
	{
		ServerSettings serverSettings = new ServerSettings(Embedded.getParentFrame(),"Connect to Avalanche",true);
		serverSettings.setVisible(true);
		//If user pressed Cancel
		if(!serverSettings.isOK())
			return;
		
		//Get the settings from the dialog box
		mServer = serverSettings.getServer();
		mUser = serverSettings.getUsername();
		serverSettings.getPassword();

		ConnectStatusDialog statDlg = null;
		try
		{
			statDlg = new ConnectStatusDialog(Embedded.getParentFrame(),
											  "Connecting to Avalanche",
											  true,
											  this);
			// The modal status dialog is shown on the event thread so this thread is not blocked
			// and can keep connecting.
			AsyncDialogShower statShower = new AsyncDialogShower(statDlg);
			SwingUtilities.invokeLater(statShower);

			URL url = null;
			URLConnection connection = null;
			Vector files = null, tmpFiles = null;
			boolean retry = true;
			try
			{
				// Port 84 is tried first. A refused connection falls back to port 80. Any other
				// I/O failure shows a message and disposes the status dialog, but still falls
				// through to port 80.
				url = createFileListURL(mServer, "84");
				connection = url.openConnection();
				connection.connect();
			}
			catch(ConnectException ce)
			{
				Log.message("Url connection failed to port " + 84);
				retry = false;
				connection = null;
			}
			catch(IOException ie)
			{
				retry = false;

				if(statDlg != null)
				{
					 statDlg.dispose();
					 statDlg = null;
				}
				JOptionPane.showMessageDialog(Embedded.getParentFrame(),
					"Could not connect to the specified target",
					"Connection Failed",
					JOptionPane.ERROR_MESSAGE);
			}

			if(retry)
			{
				//Read in the filenames and paths from port 84
				tmpFiles = this.readInFileNames(connection);

				url = createFileListURL(mServer,"82");
				connection = url.openConnection();
				connection.connect();
				files = this.readInFileNames(connection);
				// The port 82 list comes first, followed by the port 84 entries. Each list was
				// sorted on its own, so the combined list is not sorted as a whole.
				files.addAll(tmpFiles);
			}
			else
			{
				url = createFileListURL(mServer,"80");
				connection = url.openConnection();
				connection.connect();

				files = this.readInFileNames(connection);
			}

			//Close the status dialog
			if(mCancelOpen)
			{
				// The finally block disposes the status dialog on this path.
				return;
			}
			statShower.setDialog(null);
			if(statDlg != null)
				statDlg.dispose();
			statDlg = null;

			//Check for an error message in the response
			if(httpErrorOccurred(connection,true))
				return;

			//Prompt the user to choose files to open
			ChooseRemoteFile remoteFileDlg = new ChooseRemoteFile(files);
			remoteFileDlg.setVisible(true);

			if(remoteFileDlg.isOK())
			{
				//Get the files selected by the user and load them
				Vector selected = remoteFileDlg.getSelectedNames();
				this.loadRemoteFiles(selected,remoteFileDlg.getLoadRunner());

				//Update the Open Recent menu
				if(mOpenRecent != null)
				{
					// The recent menu is updated after loading, even if some files failed or
					// loading was stopped.
					mOpenRecent.addRecentlyOpenedRemoteFilesPreference(mServer,mUser,selected);
				}
			}
		}
		catch(ConnectException coe)
		{
			Log.write(coe);
			//Close the status dialog
			if(statDlg != null)
			{
				 statDlg.dispose();
				 statDlg = null;
			}
			//Display error message
			if(!mCancelOpen)
			{
				JOptionPane.showMessageDialog(Embedded.getParentFrame(),
										"Could not find/connect to the specified target",
										"Connection Failed",
										JOptionPane.ERROR_MESSAGE);
			}
		}
		catch(MalformedURLException mue)
		{
			Log.write(mue);
			//Just write trace to error log
			if(statDlg != null)
			{
				 statDlg.dispose();
				 statDlg = null;
			}
		}
		catch(IOException ioe)
		{
			Log.write(ioe);
			//Close the status dialog
			if(statDlg != null)
			{
				 statDlg.dispose();
				 statDlg = null;
			}
			//Display error message
			if(!mCancelOpen)
			{
				JOptionPane.showMessageDialog(Embedded.getParentFrame(),
										"A communication failure occurred",
										"Connection Failed",
										JOptionPane.ERROR_MESSAGE);
			}
		}
		finally
		{
			//Close the status dialog
			if(statDlg != null)
			{
				 statDlg.dispose();
			}
		}
	}

	/**
	 * Reads in the filenames and
	 * returns a Vector of FilenamePathPair
	 * objects
	 *
	 * @param connection Connection to retrieve the file list
	 * @return Vector
	 * @throws IOException
	 */
	public Vector readInFileNames(URLConnection connection)
		throws IOException
	{
		//Read in the filenames
		InputStream is = connection.getInputStream();
		try
		{
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			String line = null;
			Vector fileVector = new Vector();
			while((line = reader.readLine()) != null)
			{
				line = line.trim();
				// Only lines starting with "var res" after trimming are parsed. Entries from several
				// such lines accumulate before the single sort.
				if(line.startsWith(FILE_LIST_LINE_START))
					fileVector.addAll(parseFileList(line));
			}

			//Sort the filenames
			sortFiles(fileVector);
			return fileVector;
		}
		finally
		{
			is.close();
			is = null;
		}
	}
}
