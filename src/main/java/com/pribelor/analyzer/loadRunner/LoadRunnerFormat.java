package com.pribelor.analyzer.loadRunner;

import com.pribelor.analyzer.Embedded;
import com.pribelor.analyzer.PreferenceKeys;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/** Converts a LoadRunner realtime results file into a comma separated file
  * whose rows carry a date and time instead of the elapsed seconds.
  * <br>The date of the "Start:" line is taken as the starting date (at
  * midnight).  The line starting with "Seconds Elapsed" holds the column
  * headers; its first column title is replaced by "date,time".
  *<br><br>
  * Every following data row has its first value (the elapsed seconds) set
  * as the seconds of the starting date, and that date and time is written
  * in place of the first value.
  */
public class LoadRunnerFormat
{
   /** Perform the conversion to absolute wall clock time in LoadRunner
    *  results? */
   public static final boolean USE_ABSOLUTE_TIME = false;

   /** Run a file chooser to select a location and file name to save the new
    *  file with.
    * @param defaultName default new file name
    * @return file that user selected or null if no file should be created/
    * overwritten.
    */
   protected File chooseDestination(String defaultName)
   {
      File defaultFile = null, saveFile = null;

      // With preferences enabled but no saved location, defaultFile stays null and the chooser
      // opens at its default directory with nothing preselected.
      if (PreferenceKeys.shouldUsePreferences())
      {
         java.util.prefs.Preferences preferences =
            java.util.prefs.Preferences.userNodeForPackage(PreferenceKeys.class);

         String location;

         if ((location = preferences.get("saveLoadRunnerStatsPath", ""))
            != null && location.length() > 0)
         {
            defaultFile = new File(location, defaultName);
         }
      }
      else
      {
         defaultFile = new File(defaultName);
      }

      JFileChooser fileChooser = new JFileChooser(defaultFile);

      fileChooser.setDialogTitle("Choose Location/Name For LoadRunner results file");
      fileChooser.setSelectedFile(defaultFile);

      if (JFileChooser.APPROVE_OPTION == fileChooser.showSaveDialog(null))
      {
         saveFile = fileChooser.getSelectedFile();

         if (saveFile.exists())
         {
            // Any answer other than Yes, including closing the confirm dialog, cancels.
            if (JOptionPane.YES_OPTION
                != JOptionPane.showConfirmDialog(null,
                                                 "The file \"" + saveFile.getName()
                                                 + "\" already exists, do you wish to replace it?",
                                                 "Replace File Warning",
                                                 JOptionPane.YES_NO_OPTION))
            {
               saveFile = null;
            }
         }

         File file = saveFile;
         if (file != null && PreferenceKeys.shouldUsePreferences())
         {
            java.util.prefs.Preferences preferences =
               java.util.prefs.Preferences.userNodeForPackage(PreferenceKeys.class);
            // The absolute path of the chosen file itself is stored, and the next call uses it as
            // the parent of the default name.
            preferences.put("saveLoadRunnerStatsPath", file.getAbsolutePath());
         }
      }

      return(saveFile);
   }

   /** Convert a LoadRunner realtime results file so that every data row
    *  carries a date and time.
    * @param url url and file name of results file to be converted.
    * @param originalFileName result file name to be converted.
    * @return file converted file name.
    * @exception IOException can be thrown if the results file cannot be read
    */
   public File convert(URL url, String originalFileName) throws IOException
   {
      String newFileName = "lr-" + originalFileName + "";
      // Object to read a URL object.

      URLConnection urlConn = url.openConnection();

      urlConn.connect();

      // Creates a buffered reader from the url connection.

      InputStream in = urlConn.getInputStream();
      try
      {
         BufferedReader contents = new BufferedReader(new InputStreamReader(in));

         String line;
         String startDateText = "", firstDataList = "";
         FileWriter fileWriter = null;
         BufferedWriter bufferedWriter = null;
         Calendar startDate = Calendar.getInstance();
         final SimpleDateFormat dateFormat =
            new SimpleDateFormat("dd/MM/yyyy,HH:mm:ss");

         // Both header scans share one reader, so the "Start:" line must come before the "Seconds
         // Elapsed" line. Without a "Start:" line this loop consumes the whole input, the next scan
         // finds nothing, and the error dialog is shown.
         while ((line = contents.readLine()) != null)
         {
            line = line.trim();

            // The Start: date - The set of starting date's time.

            if (line.startsWith("Start:"))
            {
               // Everything after the six-character "Start:" label is the date; year, month and day
               // are read at fixed offsets 0-4, 5-7 and 8-10, so "2009/04/09 ..." gives year 2009 and
               // month index 3. Any other layout throws out of this method.
               startDateText = line.substring(6).trim();

               // NOTE that month is zero indexed.

               int year = Integer.valueOf(startDateText.substring(0, 4)).intValue();
               startDate.set(year,
                             Integer.valueOf(startDateText.substring(5, 7)).intValue() - 1,
                             Integer.valueOf(startDateText.substring(8, 10)).intValue(),
                             0, 0, 0);
               break;
            }
         }

         // Skip to the first data line (line before data)...

         boolean inputFound = false;

         while ((line = contents.readLine()) != null)
         {
            line = line.trim();

            // "Seconds Elapsed" might not be the first entry if the data file
            // is something other than transactions.  For example Hit/sec.

            if (line.startsWith("Seconds Elapsed"))
            {
               firstDataList = line;
               inputFound = true;
               break;
            }
         }

         File resultsFile = null;

         if (inputFound)
         {
            // Prompt the user for the results file name.

            resultsFile = chooseDestination(newFileName);

            if (resultsFile == null)
            {
               // A cancelled save dialog returns before any file is created.
               return (null);
            }

            // Create the converted file.

            fileWriter = new FileWriter(resultsFile);
            bufferedWriter = new BufferedWriter(fileWriter);

            // write column names...

            // Deal with a comma (,) at the end of the entry.  If so,
            // then do not add a new entry.

            String newline = "date,time";

            if (firstDataList.lastIndexOf(",") == firstDataList.length() - 1)
            {
               // "Seconds Elapsed" is 15 characters, so the kept remainder starts with its own comma:
               // "Seconds Elapsed,Hits,Errors," becomes "date,time,Hits,Errors".
               newline += firstDataList.substring(15, firstDataList.length() - 1);
            }
            else
            {
               newline += firstDataList.substring(15, firstDataList.length());
            }

            bufferedWriter.write(newline, 0, newline.length());
            bufferedWriter.newLine();
         }
         else
         {
            JOptionPane.showMessageDialog
               (Embedded.getParentFrame(),
                "The results file \""
                + originalFileName
                + "\" cannot be converted.  Only realtime results (not summary) can be converted.",
                "LoadRunner Conversion Failed",
                JOptionPane.ERROR_MESSAGE);
         }

         // Seek next field from the LoadRunner results file.

         while ((line = contents.readLine()) != null)
         {
            line = line.trim();

            // Rows without a comma are skipped; the text before the first comma must be an integer or
            // a NumberFormatException leaves this method.
            final int comma = line.indexOf((int) ',');

            if (comma >= 0)
            {
               final int value = Integer.valueOf(line.substring(0, comma)).intValue();

               // Calendar is lenient by default, so elapsed seconds above 59 carry over into minutes,
               // hours and days. Each row counts from a copy of the starting date, which stays at
               // midnight.
               final Calendar rowDate = (Calendar) startDate.clone();
               rowDate.set(Calendar.SECOND, value);

               // Rows are still read and parsed when no header was found; they are written only when
               // a destination file was opened.
               if (bufferedWriter != null)
               {
                  String newline = dateFormat.format(rowDate.getTime());
                  newline += line.substring(comma, line.length());

                  bufferedWriter.write(newline);
                  bufferedWriter.newLine();
               }
            }
         }

         // Close all streams.

         contents.close();

         if (bufferedWriter != null)
         {
            bufferedWriter.close();
         }

         if (fileWriter != null)
         {
            fileWriter.close();
         }

         // Return the new file.

         return (resultsFile);
      }
      finally
      {
         in.close();
      }
   }
}
