/*
 * Lazily created singleton. On construction it takes a timestamp that names this run's log folder
 * and files, then loads rrSettings.ini from the working directory into the shared iniProp.
 * initializeLog routes the application Log to a file or the console and adds a log4j rolling file
 * appender to the root logger. It then redirects System.out and System.err to per-run files, and
 * all four files sit in Logs/<timestamp> under the ResultsReporter tree. getINIProperty reads the
 * loaded values and falls back to fixed defaults for three keys.
 */
package com.pribelor.analyzer.sqlite;

import com.jalririx.tc.core.TCException;
import com.jalririx.tc.core.log.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.filechooser.FileSystemView;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Level;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.RollingFileAppender;

public class IniSettings {
	
	private static IniSettings instance =null;
	
	public static final Properties iniProp = new Properties();
	
	/**
	 * Hyphen-separated month, day, year, hour, minute, second and millisecond, so the result can
	 * serve as a folder and file name part.
	 */
	public static final String LOG_FILE_DATE_FORMAT = "MM-dd-yyyy-HH-mm-ss-SSS";
	
	public String relOutPathFolder = null;
	
	private IniSettings()
	{
		// Set before anything else, so the log folder and all four log file names share one stamp.
		relOutPathFolder = now();
		initializeINISettings();
	}
	
	public static IniSettings getIniSettings()
	{
		if (instance == null)
		{
			instance = new IniSettings();
		}
		return instance;
	}
	
	private void initializeINISettings()
	{
		// A missing or unreadable file is only logged. iniProp then stays empty and the defaults
		// apply.
		try{
			FileInputStream in = new FileInputStream("rrSettings.ini");
			try{
				iniProp.load(in);
			}finally{
				in.close();
			}
		}catch(FileNotFoundException ex){
			Log.error("The ini file cannot be found");
		}catch(IOException ise){
			Log.error("Error occured while loading the settings file");
		}
	}
	
	public void initializeLog()
	{
		// Log setup runs before the redirects, so its console fallback messages still reach the
		// original standard output.
		initializeRRLog();
		initializeStcProxyLog();
		
		redirectStdOut();
		redirectStdErr();
	}

	private void redirectStdErr()
	{
		// If this file cannot be opened, standard error is left as it was.
		File errFile = new File(getLogFilePath()+getStdErrLogFileName());
		PrintStream stderr = null;
		try{
			stderr = new PrintStream(new FileOutputStream(errFile));
		}catch(FileNotFoundException e){}
		
		if (stderr != null)
			System.setErr(stderr);
	}

	private void redirectStdOut()
	{
		File outFile = new File(getLogFilePath()+getStdOutLogFileName());
		PrintStream stdout = null;
		try{
			stdout = new PrintStream(new FileOutputStream(outFile));
		}catch(FileNotFoundException e){}
		
		if (stdout != null)
			System.setOut(stdout);
	}

	private void initializeStcProxyLog()
	{
		PatternLayout pl = new PatternLayout("%d{ABSOLUTE} %-5p %-8t - %-18c - %m%n");
		RollingFileAppender fileAppender = null;
		try
		{
			String path = new File(getLogFilePath()+getSTCProxyLogFileName()).getAbsolutePath();
			fileAppender = new RollingFileAppender(pl,path);
			// Level.toLevel turns an unrecognized name into DEBUG; the default for this key is
			// INFO.
			Level lvl = Level.toLevel(getINIProperty("rrStcProxyLogLevel"));
			fileAppender.setThreshold(lvl);
			BasicConfigurator.configure(fileAppender);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	private void initializeRRLog()
	{
		// rrLogOutput has no default. When the ini lacks it, neither branch runs and Log keeps its
		// current destination.
		if( "file".equalsIgnoreCase(getINIProperty("rrLogOutput")))
		{
			try
			{
				Log.setDestinationToFile(getLogFilePath()+getRRLogFileName());
				
			} catch (TCException e)
			{
				System.out.println("Error occured initializing Results Reporter Log to file");
				System.out.println("Redirecting the log to Console");
				Log.setDestinationToConsole();
				Log.write(e);
			}
		}else if("console".equalsIgnoreCase(getINIProperty("rrLogOutput")))
		{
			Log.setDestinationToConsole();
		}		
				
		StringBuffer filterBuffer = null;
		// Turns a comma list into a filter, for example "error,warning" into "level=error,
		// level=warning". Parts are not trimmed, so "error, warning" gives "level= warning". The
		// default list is "message".
		String[] levels = getINIProperty("rrLogLevel").split(",");
		filterBuffer = new StringBuffer();
		for(int i=0; i < levels.length; i++)
		{
			if (i>0)
				filterBuffer.append(", ");
			filterBuffer.append("level=");
			filterBuffer.append(levels[i]);
		}
		Log.setFilter(filterBuffer.toString());
	}

	private String getLogFilePath()
	{
		String outdir = getResultsReporterPath()+File.separator+"Logs"+File.separator+relOutPathFolder + File.separator ;
		return getFullDir(outdir);
	}
	
	/**
	 * On Windows the base is FileSystemView's default directory, elsewhere user.home. The folder
	 * is created if missing, and the returned path keeps dir's trailing separator so file names
	 * can be appended directly.
	 */
	private String getFullDir(String dir)
	{
		String userProf = System.getProperty("user.home");	
		
		//Default directory
		String defDir = "";
		File baseDir = null;

		//If Windows OS, use the default directory of the file system view and append the dir onto it
		if(isWindows())
		{
			baseDir = FileSystemView.getFileSystemView().getDefaultDirectory();
			defDir = baseDir.getAbsolutePath() + File.separator + dir;
		}else
		{
			//If not Windows
			defDir = userProf + File.separator + dir;
		}
		
		File f1 = new File(defDir);
		
		if(!f1.exists())
		{
			f1.mkdirs();
		}
		return defDir;
	}

	public String getINIProperty(String key)
	{
		// A value from the ini file wins over the default; a key with neither returns null.
		return iniProp.getProperty(key,getDefaultPropertyValue(key));
	}
	
	private String getDefaultPropertyValue(String key)
	{
		// Keys are matched here ignoring case, although the Properties lookup itself is
		// case-sensitive.
		if (key.equalsIgnoreCase("rrLogLevel"))
		{
			return "message";
		}
		else if (key.equalsIgnoreCase("rrStcProxyLogLevel"))
		{
			return "INFO";
		}
		else if (key.equalsIgnoreCase("loadTestCenter"))
		{
			return "true";
		}		
		return null;
	}
	
	private String getResultsReporterPath()
	{
		// The version comes from a resource bundle, so each version gets its own folder tree.
		String version = ResourceBundle.getBundle("com.pribelor.analyzer.about",Locale.getDefault()).getString("version");
		return "Jalririx" + File.separator + "TestCenter "+ version + File.separator + "ResultsReporter";
	}

	public String getTempFilePath()
	{
		String retval = getResultsReporterPath()+File.separator+"Temp"+File.separator;
		return getFullDir(retval);
	}
	
	public String now()
	{
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat( LOG_FILE_DATE_FORMAT );
		return sdf.format( cal.getTime() );
	}
	
	private String getRRLogFileName()
	{
		return "rr-"+relOutPathFolder+".log";
	}
	
	private String getStdOutLogFileName()
	{
		return "rrOUT-"+relOutPathFolder+".log";
	}
	
	private String getStdErrLogFileName()
	{
		return "rrERR-"+relOutPathFolder+".log";
	}
	
	private String getSTCProxyLogFileName()
	{
		return "stcProxy-"+relOutPathFolder+".log";
	}

	public boolean isWindows()
	{
	    String os = System.getProperty("os.name").toLowerCase();
	    //windows
	    if(os.indexOf( "windows" ) > -1) {
	    	return true;
	    }
	    return false;
	}
}
