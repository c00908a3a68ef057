package com.pribelor.analyzer.template;

import com.jalririx.tc.core.db.SqlReader;
import com.jalririx.tc.core.log.Log;
import com.jalririx.tc.ui.core.RRApplet;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;
import java.util.prefs.Preferences;

import org.dom4j.Document;
import org.dom4j.io.SAXReader;

/**
 * Cached existence of loaded templates.
 * Always get from here, don't reload from disk.
 */
public class TemplateRegistry
{
	private static Map<String, DynamicTemplateInterface> mapTemplates = new HashMap<String, DynamicTemplateInterface>();
	private static Map<String, String> mapBrowser = new HashMap<String, String>();
	private static Map<String, String> mapTemplateBrowser = new HashMap<String, String>();
	// name of the preference to store the user selected tempate location in
	static String userTemplateDirKey = "USER_SELECTED_TEMPLATE_DIR";
	private static Preferences prefs = Preferences.userNodeForPackage(TemplateRegistry.class);
	private static int dbCount = 1;
	public static final String DEFAULT_TEMPLATE = "Default.rtp";
	
	public static DynamicTemplateInterface createDynamicTemplate(String aTemplateName, Object aDB ) throws Exception
	{
		File templateFile = (new TemplateRegistry()).getTemplateByName(aTemplateName);
		return createDynamicTemplate(templateFile, aDB);
	}	
	/**
	 * If we have loaded this template against this DB already, don't reload it, get if from cache
	 * @param aFile the template file
	 * @param aDB the database, used as a SqlReader
	 */
	public static DynamicTemplateInterface createDynamicTemplate(File aFile, Object aDB ) throws Exception
	{
		DynamicTemplateInterface dt = null;
		if ( null != aFile )
		{
			String fileName = aFile.getCanonicalPath();
			String nameDBHash = fileName + "||" + aDB;
			synchronized (mapTemplates)
			{
				if ( mapTemplates.containsKey( nameDBHash ) )
				{
					dt = mapTemplates.get( nameDBHash );
				}
				else
				{
					dt = new DynamicTemplate( aFile, (SqlReader)aDB );
					mapTemplates.put(nameDBHash, dt);
					
					String browserID = "db-" + dbCount;
					dbCount++;
					
					mapBrowser.put( browserID, nameDBHash );
					mapTemplateBrowser.put( nameDBHash, browserID );
				}
			}
		}
		return dt;
	}
	public static DynamicTemplateInterface getDynamicTemplateFromBrowserKey( String aBrowserID ) throws Exception
	{
		DynamicTemplateInterface dt = null;
		
		if ( null != aBrowserID )
		{
			synchronized (mapTemplates)
			{
				if ( mapBrowser.containsKey(aBrowserID) )
				{
					String nameDBHash = mapBrowser.get( aBrowserID );				
					dt = mapTemplates.get( nameDBHash );
				}				
			}
			
		}
		return dt;
	}
	/**
	 * @return a unique id for the specified template name&db combination
	 */
	public static String getDynamicTemplateBrowserKey(String aTemplateName, Object aDB ) throws Exception
	{
		String browserID = null;		
		File templateFile = (new TemplateRegistry()).getTemplateByName(aTemplateName);
		if ( null != templateFile )
		{
			String fileName = templateFile.getCanonicalPath();
			String nameDBHash = fileName + "||" + aDB;
			
			synchronized (mapTemplates)
			{
				if ( mapTemplates.containsKey( nameDBHash ) )
				{
					browserID = mapTemplateBrowser.get(nameDBHash);
				}
			}			
		}
		return browserID;
	}
	public static boolean hasTemplates()
	{
		boolean b = false;
		String[] names = getTemplateNames();
		if ( names.length > 0 )
		{
			b = true;
		}
		return b;
	}
	public static boolean allowTemplateCreation()
	{
        String xpath = "license/template/create";
        File licenseFile = new File( "analyzerLicense.xml" );
        if ( licenseFile.exists() == false )
        {
        	return false;
        }
        try
        {
            SAXReader xmlReader = new SAXReader();
            // do not resolve external entities
            xmlReader.setFeature( "http://xml.org/sax/features/external-general-entities", false );
            xmlReader.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
            Document aDoc = xmlReader.read( licenseFile );
            String value = aDoc.valueOf( xpath );
            Log.debug( xpath + " contains: " + value );
            if(( Boolean.valueOf( value ) ) != Boolean.TRUE )
            {
            	return false;
            }
        }
        catch ( Exception ignore )
        {
        	return false;
        }		
        return true;
	}
	public static File[] getTemplateFiles()
	{
		// If rtps are added at any time and the templates are re-requested, 
		//   the updated list will contain the added rtps (may need tpo remove cached versions)
		File rtpFolder =  getTemplateFolder();
		
		Vector<File> rtps = new Vector<File>();
		
		if (rtpFolder.exists() )
		{
			File[] fileArray = rtpFolder.listFiles();
			for ( int i = 0; i < fileArray.length; ++i )
			{
				File file = fileArray[i];
				if( file.getAbsolutePath().toLowerCase().endsWith(".rtp") && file.isFile() )
				{
					rtps.addElement(file);
				}
			}
		}
		File dirUserSelected = new File(getUserSelectedTemplateDir());
		File[] files = dirUserSelected.listFiles();
		if ( dirUserSelected.exists() )
		{
			for ( int i=0; i < files.length; ++i )
			{
				File file = files[i];
				if(file.getAbsolutePath().toLowerCase().endsWith(".rtp") && file.isFile())
				{
					rtps.addElement(file);
				}
			}
		}
		File[] fileArray = new File[rtps.size()];
		rtps.toArray(fileArray);
		return fileArray;
	}
	public static String getTemplateNameFromFile(File aFile)
	{
		String name = aFile.getName();
		int i = name.lastIndexOf('.');
		if ( -1 != i )
		{
			name = name.substring(0, i);
		}
		return name;
	}
	public static String[] getTemplateNames()
	{
		Set<String> templateNames = new TreeSet<String>();
		
		// Always put this name in the list, even if we don't have the .rtp on disk.
		//   If it is not there we will pull from the jar to disk then display it
		templateNames.add("Default");		
		templateNames.add("ServiceClassValidation");
		
		// Rebuild the "loaded" RTPs
		File[] fileArray = getTemplateFiles();
		if ( null != fileArray && fileArray.length > 0 )
		{						
			for ( int i = 0; i < fileArray.length; ++i )
			{
				String name = getTemplateNameFromFile(fileArray[i]);
				if ( !templateNames.contains( name ) )
				{
					templateNames.add(name);
				}
			}
		}
		return templateNames.toArray(new String[0]);
	}
	
	/**
	 * Note that this also tries the .rtp extension, so if you pass in "default", you will
	 *   successfully pick up the file "%rtpdir%/default.rtp"
	 */
	public File getTemplateByName(String aName)
	{
		File templateFile = null;
        
        List<String> notFoundLocations = new ArrayList<String>();
		
		String name = aName; // local name to avoid future modification of param
		
		String absolutePath = getTemplateFolder().getAbsolutePath() + File.separator + name;
		
		templateFile = new File(absolutePath);
		if ( templateFile.exists() && templateFile.isFile() )
		{
			return templateFile;
		}
        notFoundLocations.add( templateFile.getAbsolutePath() );
		templateFile = null;
		
		// try again with the .rtp extension added
		if ( absolutePath.toLowerCase().endsWith(".rtp") == false)
		{
			absolutePath += ".rtp";
			templateFile = new File(absolutePath);
			if ( templateFile.exists() && templateFile.isFile() )
			{
				return templateFile;
			}
	        notFoundLocations.add( templateFile.getAbsolutePath() );
			templateFile = null;
		}

		// we accept full path name in addition to just the rtp name
		templateFile = new File(aName);
		if ( templateFile.exists() && templateFile.isFile() )
		{
			return templateFile;
		}
        notFoundLocations.add( templateFile.getAbsolutePath() );
		// did not find full path, lets parse off path info if present (then try again)
		templateFile = null;
		int i = aName.lastIndexOf(File.separatorChar) + 1;
		if ( i != 0 && i < aName.length() )
		{
			name = aName.substring(i);
			absolutePath = getTemplateFolder().getAbsolutePath() + File.separator + name;
			templateFile = new File(absolutePath);
			if ( templateFile.exists() && templateFile.isFile() )
			{
				return templateFile;
			}
	        notFoundLocations.add( templateFile.getAbsolutePath() );
			templateFile = null;
			
			if ( absolutePath.toLowerCase().endsWith(".rtp") == false)
			{
				absolutePath += ".rtp";
				templateFile = new File(absolutePath);
				if ( templateFile.exists() && templateFile.isFile() )
				{
					return templateFile;
				}
				notFoundLocations.add( templateFile.getAbsolutePath() );
				templateFile = null;
			}			
		}
		// TODO: We have a name, but don't see a file -> create a new template object? clone the default?
		
		// not on the file system, so pull the template from the jar
		try
		{
			File workingDir = new File(System.getProperty("user.dir"));
			File tmpDir = new File(workingDir, "templates");
			tmpDir.mkdir();
			String filePathName = "templates" + "/" + aName + ".rtp";
			File extractedFile = new File(workingDir, filePathName);
			//If we are here, it is because we could not find the template, lets try to retrieve from the jar file
			String dirName = workingDir.getAbsolutePath();
			RRApplet.copyResourceToFolder( filePathName, dirName );
			templateFile = extractedFile;
		}
		catch ( Exception ex )
		{
			Log.error("Unable to save template from JAR: " + ex);
			Log.write(ex);
		}
		
		// check all files in the user selected template dir
		File userSelectedDir = new File(getUserSelectedTemplateDir());		
		if ( null != userSelectedDir && userSelectedDir.exists() 
				&& userSelectedDir.isDirectory() )
		{
			String requestedFilename = aName;
			File[] fileArray = userSelectedDir.listFiles();
			if ( requestedFilename.toLowerCase().endsWith(".rtp") == false)
			{
				requestedFilename += ".rtp";
			}
			for ( int j=0; j<fileArray.length; ++j )
			{
				File file = fileArray[j];		
				if ( file.isFile() )
				{
		            String currentFilename = file.getName();
		            if ( requestedFilename.equals(currentFilename) )
		   			{
		            	return file;
		   			}
				}
			}
		}

		
		if ( null == templateFile )
		{
			Log.error("Could not find template: \"" + aName + "\" at the following locations:");
			Iterator<String> iter = notFoundLocations.iterator();
			while( iter.hasNext() )
			{
				Log.debug("      " + iter.next() );
			}
			Log.error("Returning the default Template.");
			absolutePath = getTemplateFolder().getAbsolutePath() + File.separator + DEFAULT_TEMPLATE;
			
			templateFile = new File(absolutePath);
			if ( !templateFile.exists() || !templateFile.isFile() )
			{
				templateFile = null;
			}				
		}
		
		return templateFile;
	}
	public void addTemplate(String fileName, String templateText) throws IOException
	{
		if ( fileName.endsWith(".rtp") == false)
		{
			fileName += ".rtp";
		}
		String absolutePath = getTemplateFolder().getAbsolutePath() + File.separator + fileName;
		FileWriter nf = new FileWriter(absolutePath);
		PrintWriter pw = new PrintWriter(nf);
		pw.write(templateText);
		pw.close();
		nf.close();
	}
	public static File getTemplateFolder()
	{
		String path = new File("").getAbsolutePath();
		String folderpath = path + File.separator + "templates";
		return new File(folderpath);
	}
	/**
	 * Raises the visibility of a user selected template to be on par with the templates 
	 * in the installation directory
	 */
	public static void setUserSelectedTemplateDir( String filePath )
	{
		prefs.put( userTemplateDirKey, filePath );
	}
	public static String getUserSelectedTemplateDir()
	{
		return prefs.get( userTemplateDirKey, "" );
	}	
}
