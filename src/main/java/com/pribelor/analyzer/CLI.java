/*
 * Runs the command-line reporter. main builds the options with commons-cli's static OptionBuilder,
 * parses the arguments and then acts in a fixed order: merging databases (which ends the process),
 * opening result files, applying a template, starting the template server, exporting in the chosen
 * format and mailing the exported file. One Embedded object carries the loaded results, the
 * template and the continue flag between these steps. main then sleeps while that flag stays true
 * and finally disconnects any BLL session held by STCExploreFrame.
 */
package com.pribelor.analyzer;

import com.pribelor.analyzer.sqlite.IniSettings;
import com.pribelor.analyzer.sqlite.STCExploreFrame;
import com.pribelor.analyzer.template.DynamicTemplate;
import com.pribelor.analyzer.template.TemplateServer;
import com.jalririx.tc.core.TCException;
import com.jalririx.tc.core.db.TcDbException;
import com.jalririx.tc.core.log.Log;
import com.jalririx.tc.core.mining.Consolidator;
import com.jalririx.tc.core.mining.Mailer;
import com.jalririx.tc.core.session.BllSession;

import java.awt.BorderLayout;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.OptionBuilder;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.cli.PosixParser;

public class CLI
{
    /**
     * Short option letters, passed to OptionBuilder.create and later to hasOption and
     * getOptionValue. Each letter must stay unique among the options added to the parser.
     */
    public static final char OPEN                        = 'o';
    public static final char CLOSE                       = 'c';
    public static final char TEMPLATE                    = 't';

    /**
     * Long names for the CSV paging options. The code below queries these options by their short
     * letters, which commons-cli resolves to the same option.
     */
    public static final String GET_TABLE_ROW_COUNT         = "GetTableRowCount";
    public static final String TABLE_START_INDEX           = "StartIndex";
    public static final String TABLE_EXPORT_TOTAL_COUNT    = "ExportRowCount";

	public static final char SHORT_GET_TABLE_ROW_COUNT     = 'x';
	public static final char SHORT_TABLE_START_INDEX       = 'i';
	public static final char SHORT_TABLE_EXPORT_TOTAL_COUNT= 'n';


    public static final char DEST                        = 'd';
    public static final char FORMAT                      = 'f';
    public static final char SERVER                      = 's';
    public static final char ATTACH                      = 'a';
    public static final String ATTACH_DESCRIPTION          = "Attach to an existing STC BLL";
    
    public static final char VIEW                        = 'v';
    public static final String VIEW_DESCRIPTION            = "View the specified config object";
    public static final char HELP                        = 'h';
    public static final char LOG                         = 'l';

    public static final char CONSOLIDATE                         = 'm';
    public static final String CONSOLIDATE_DESCRIPTION          = "Combine several databases into one";
    
    public static final char EMAIL       = 'e';
    public static final char FROM        = 'u';
    public static final char RECIPIENTS  = 'r';
    public static final char MAILSERVER  = 'p';

    public static final String EMAIL_DESCRIPTION        			= "Send the report as an email attachment with this subject";
    public static final String FROM_DESCRIPTION        				= "Sender for the email report";
    public static final String RECIPIENTS_DESCRIPTION        		= "Recipients of the email report"; 
    public static final String MAILSERVER_DESCRIPTION        		= "Hostname of the mail server"; 
	
    public static final char PLUGIN                      = 'g';

    /**
     * Format names are matched with equalsIgnoreCase, so "PDF" and "pdf" both select the PDF
     * export.
     */
    public static final String PDF_FORMAT                = "pdf";
    public static final String PDF_TREE_FORMAT           = "pdf-tree";
    public static final String CSV_FORMAT                = "csv";
    public static final String CSV_TREE_FORMAT           = "csv-tree";
    public static final String SCREEN_FORMAT             = "screen";
    public static final String JPEG_FORMAT               = "jpeg";
    public static final String HTML_FORMAT               = "html";

    /** forces plugin DB conversion on or off */
    public static boolean FORCE_PLUGIN_CONVERSION        = false;

    /** The console, kept before the log set-up redirects System.out into the log folder. */
    private static final PrintStream CONSOLE             = System.out;

	/** Reads the server port from the command line, falling back to 8080 if it is invalid. */
    public static int getPortFromCommandLine (CommandLine  commands)
    {		
        // A missing -s value gives null, which Integer.parseInt rejects with
        // NumberFormatException, so it also falls back to the default.
        String portStr = commands.getOptionValue (SERVER);
        int    port    = 8080;
        boolean  isvalid = true;
        try {
        	port = Integer.parseInt (portStr);
        	isvalid = port >= 1;
        } catch (NumberFormatException ex) {
        	isvalid = false;
        }
        // For example, 9090 is kept, while 0, -5 or abc become 8080. Only values below 1 or text
        // that fails to parse is replaced.
        if (!isvalid) {
        	port = 8080;
        	Log.message("The provided Results Reporter update server port number (" + portStr + ") was invalid, using the default ("+port+") instead.");
        }      
        return port;
    }
    
    /**
     * Main method for command line interface
     */
    public static void main (String[] args)
    {
    	// CONSOLE was captured when the class loaded, before this call. That is why showUsage
    	// still reaches the original console after logging takes over System.out.
    	IniSettings.getIniSettings().initializeLog();
        String serverDesc = "Starts the web server.";

        // OptionBuilder keeps its settings in static state that create consumes and resets. All
        // settings for one option must come just before its create call.
        OptionBuilder.withLongOpt ("open");
        OptionBuilder.withArgName ("file");
        OptionBuilder.hasArg ();
        OptionBuilder.withDescription ("open a result file at the given path");
        Option open     = OptionBuilder.create (OPEN);

        OptionBuilder.withLongOpt ("template");
        OptionBuilder.withArgName ("file");
        OptionBuilder.hasArg ();
        OptionBuilder.withDescription ("applies a template located at the given path");
        Option openTemplate     = OptionBuilder.create (TEMPLATE);

		// Takes no argument: the option's presence alone makes the CSV export include all rows.
		OptionBuilder.withLongOpt ( GET_TABLE_ROW_COUNT );
        OptionBuilder.withDescription ("Will Return The Total Row Count For All The Template Tables");
        Option getTableRowCount = OptionBuilder.create (SHORT_GET_TABLE_ROW_COUNT);

        OptionBuilder.withLongOpt ( TABLE_START_INDEX );
        OptionBuilder.withArgName ("Start Index For Table Export");
        OptionBuilder.hasArg ();
        OptionBuilder.withDescription ( "Sets the start index for the table export" );
        Option tableStartIndex = OptionBuilder.create (SHORT_TABLE_START_INDEX);

        OptionBuilder.withLongOpt ( TABLE_EXPORT_TOTAL_COUNT );
        OptionBuilder.withArgName ("Total Row Count For Export");
        OptionBuilder.hasArg ();
        OptionBuilder.withDescription ( "Sets the total row count to be returned in the table export" );
        Option tableExportRowCount = OptionBuilder.create (SHORT_TABLE_EXPORT_TOTAL_COUNT);

        OptionBuilder.withLongOpt ("dest");
        OptionBuilder.withArgName ("file");
        OptionBuilder.hasArg ();
        OptionBuilder.withDescription ("the path to save to");
        Option destOption     = OptionBuilder.create (DEST);

        OptionBuilder.withLongOpt ("format");
        OptionBuilder.withArgName (PDF_FORMAT+"|"+PDF_TREE_FORMAT+"|"+
        						   HTML_FORMAT+"|"+CSV_FORMAT+ "|"+CSV_TREE_FORMAT+"|"+JPEG_FORMAT);
        OptionBuilder.hasArg ();
        OptionBuilder.withDescription ("the format to save as");
        Option formatOption = OptionBuilder.create (FORMAT);
        
        OptionBuilder.withLongOpt ("server");
        OptionBuilder.withArgName ("port");
        OptionBuilder.hasArg ();
        OptionBuilder.withDescription (serverDesc);
        Option server = OptionBuilder.create (SERVER);
 
        OptionBuilder.withLongOpt ("attach");
        OptionBuilder.withArgName ("stc-server");
        OptionBuilder.hasArg ();
        OptionBuilder.withDescription (ATTACH_DESCRIPTION);
        Option attach = OptionBuilder.create (ATTACH);

        OptionBuilder.withLongOpt ("view");
        OptionBuilder.withArgName ("object-handle");
        OptionBuilder.hasArg ();
        OptionBuilder.withDescription (VIEW_DESCRIPTION);
        Option view = OptionBuilder.create (VIEW);

        // hasOptionalArgs lets -m appear with any number of paths, or none. getOptionValues may
        // then return null, which the merge step turns into an empty list.
        OptionBuilder.withLongOpt ("merge");
        OptionBuilder.withArgName ("database-list");
        OptionBuilder.hasOptionalArgs ();
        OptionBuilder.withDescription (CONSOLIDATE_DESCRIPTION);
        Option consolidate = OptionBuilder.create (CONSOLIDATE);

        // The email, sender, recipients and mail-server options all take optional values, so
        // getOptionValue may return null for any of them.
        OptionBuilder.withLongOpt ("email");
        OptionBuilder.withArgName ("subject");
        OptionBuilder.hasOptionalArgs ();
        OptionBuilder.withDescription (EMAIL_DESCRIPTION);
        Option email = OptionBuilder.create (EMAIL);

        OptionBuilder.withLongOpt ("from");
        OptionBuilder.withArgName ("sender-address");
        OptionBuilder.hasOptionalArgs ();
        OptionBuilder.withDescription (FROM_DESCRIPTION);
        Option from = OptionBuilder.create (FROM);

        OptionBuilder.withLongOpt ("recipients");
        OptionBuilder.withArgName ("recipient-addresses");
        OptionBuilder.hasOptionalArgs ();
        OptionBuilder.withDescription (RECIPIENTS_DESCRIPTION);
        Option recipients = OptionBuilder.create (RECIPIENTS);

        OptionBuilder.withLongOpt ("mail-server");
        OptionBuilder.withArgName ("smtp-server");
        OptionBuilder.hasOptionalArgs ();
        OptionBuilder.withDescription (MAILSERVER_DESCRIPTION);
        Option mailServer = OptionBuilder.create (MAILSERVER);

        OptionBuilder.withLongOpt ("help");
        OptionBuilder.withDescription ("print this message");
        Option help  = OptionBuilder.create (HELP);

        // Only options added here are known to the parser. Any other option makes parse throw
        // ParseException, which is caught at the end by printing usage.
        Options options = new Options ();

        options.addOption (open);
        options.addOption (openTemplate);

		options.addOption( getTableRowCount );
		options.addOption( tableStartIndex );
		options.addOption( tableExportRowCount );

        options.addOption (destOption);
        options.addOption (formatOption);
        options.addOption (server);
        options.addOption (consolidate);
        options.addOption (email);
        options.addOption (from);
        options.addOption (recipients);
        options.addOption (mailServer);

        options.addOption (help);
        
        Embedded embeddedObj = new Embedded ();
        // The continue flag starts false, so the process ends after one pass unless the server
        // option sets it.
        embeddedObj.setContinueProcess (false);
        
        CommandLineParser parser = new PosixParser ();

        try {
            CommandLine cm = parser.parse (options, args);

            // has "help" or no arguments...
            if ((0 == args.length)                          ||
                (cm.hasOption (HELP))) {
                showUsage (options);
            }



			// Merging runs before anything else and always ends the process: exit status 1 when
			// consolidate throws TcDbException and 0 after success. The destination defaults to
			// consolidatedResults2 when -d is absent.
			if (cm.hasOption( CONSOLIDATE )) {
				Log.debug( "Consolidating DBs" );
				String dest = "consolidatedResults2";
				if (cm.hasOption( DEST )) {
					dest = cm.getOptionValue( DEST );
				}
				String[] dbVals = cm.getOptionValues( CONSOLIDATE );
				List dbList = Arrays.asList( null != dbVals ? dbVals : new String[0] );
				Log.debug( "Consolidating DBs: " + dbList + " into " + dest );
				Consolidator consolidator = Consolidator.makeConsolidatorForDbList( dbList, dest );
				try {
					consolidator.consolidate();
				} catch (TcDbException e) {
					Log.message("Unable to consolidate databases: " + e);
					e.printStackTrace();
					System.exit(1);
				}
				System.exit( 0 );
			}
            /*
             * If there is something to open then open it now...
             */
            String openVals[] = null;
            // A directory's entries go to the static Embedded.loadResults in one call; a plain
            // file goes to the instance method. The try wraps the whole loop, so the first failure
            // skips the remaining paths. openVals stays null without -o, which the tree export
            // checks.
            if (cm.hasOption (OPEN)) {
                openVals =  cm.getOptionValues (OPEN);

                try {
                    for (int i = 0; i < openVals.length; ++i ) {
                        Log.debug("Opening: " + openVals[ i ] );
                        File f =  new File (openVals[i]);
						if( f.isDirectory() ) {
							File[] files = f.listFiles();
							Embedded.loadResults(files);
						}else {
                            embeddedObj.loadResults(f);
                        }
                    }
                }
                catch (Exception ex) {
                    Log.write(ex);
                }
                Log.debug( "Done opening results" );
            }

            /*
             * If there is a template then open it now...
             * Do it after the open so that it can be applied.
             */
            String      openTemplateVal = cm.getOptionValue (TEMPLATE);
			// The template is opened only after the results, so it can be applied to what was
			// loaded.
			if (cm.hasOption( TEMPLATE )) {
				try {
					embeddedObj.openTemplate (openTemplateVal);
				}
				catch (Exception ex) {
					Log.write(ex);
				}
				Log.debug( "Done opening template: " + openTemplateVal );
			}

            /*
             * If "-server" was listed on the command line then start the
             * server on the port number provided (or on the default port
             * number - 8080 - if the provided one is invalid).
             */
            if (cm.hasOption (SERVER)) {
            	int port = getPortFromCommandLine( cm );
                try {
                    TemplateServer server1 = new TemplateServer( port, embeddedObj);
                    Log.debug( "Done starting server on port: " + port );
                } catch (IOException e) {
                    Log.message("Unable to start the server on port " + port);
                    Log.write(e);
                }

                embeddedObj.setContinueProcess (true);
            }

            /*
             * If there is a format and a template then use the provided
             * information to convert the file and place before leaving
             * -- For Templates --.
             */
			String destVal = "";
			String format = "";
			// Template exports need both -f and -t. destVal is null when -d is missing. Because
			// the tree branch is an else-if, a run with a template and a format never takes the
			// tree branch.
			if (cm.hasOption (FORMAT) && cm.hasOption (TEMPLATE)) {
				format = cm.getOptionValue (FORMAT);
				destVal = cm.getOptionValue (DEST);
                Log.debug("Format Specified: " + format);
                Log.debug("Destination Specified: " + destVal);

				try {

					if ( format.equalsIgnoreCase( PDF_FORMAT )) {
						embeddedObj.doReportApplyTemplate( destVal, false );
					}else if ( format.equalsIgnoreCase( HTML_FORMAT )) {
						embeddedObj.doReportApplyTemplateHTML( destVal, false );
					}else if ( format.equalsIgnoreCase( CSV_FORMAT )) 
					{
                        boolean exportAllRows       = false;
                        
                        String startIndex = "";
                        String totalRowCount = "";
                        
                        // -x takes precedence: when it is present, -i and -n are ignored. The
                        // start index and count are passed as strings and stay empty when not
                        // given.
                        if( cm.hasOption( SHORT_GET_TABLE_ROW_COUNT))
                        {
                            exportAllRows = true;
                        }
                        else
                        {
                            if( cm.hasOption( SHORT_TABLE_START_INDEX))
                                startIndex = cm.getOptionValue( SHORT_TABLE_START_INDEX);
                            if( cm.hasOption( SHORT_TABLE_EXPORT_TOTAL_COUNT))
                                totalRowCount = cm.getOptionValue( SHORT_TABLE_EXPORT_TOTAL_COUNT);
                        }
                        embeddedObj.doCSVFromTemplate(destVal, false, exportAllRows, startIndex, totalRowCount);
					}
                    else if ( format.equalsIgnoreCase( SCREEN_FORMAT )) {
                        // The screen format shows the filled template in an 800x600 window instead
                        // of writing a file. It is refreshed from the database only when a SQL
                        // reader exists.
                        DynamicTemplate template = new DynamicTemplate( embeddedObj.getTemplateData());
                        
                        if( embeddedObj.getSqlReader() != null)
                            template.updateFromDB( embeddedObj.getSqlReader(), false, null );

                        JFrame frame = new JFrame( "Template: " + openTemplateVal );
                        frame.getContentPane().setLayout( new BorderLayout());
                        frame.getContentPane().add( template.getComponent(), BorderLayout.CENTER);
                        frame.setSize( 800, 600 );
                        frame.setVisible( true );

                    }else if( format.equalsIgnoreCase( JPEG_FORMAT )) {
                        embeddedObj.doJPEGFromTemplate( destVal, false );
                    }
					else {
						// An unknown format throws ParseException, which the catch just below
						// turns into a usage message. Any other exception from the exports is only
						// logged.
						throw new ParseException( "INVALID FORMAT.." );
					}
				}catch (ParseException e ) {
					Log.write(e);
					showUsage( options );
				}catch (Exception e) {
					Log.write(e);
				}
			}
            /*
             * If there is a format and a destination then use the provided
             * information to convert the file and place before leaving
             * -- For Trees --.
             */
			else if (cm.hasOption (FORMAT) && cm.hasOption (DEST)) 
			{
				// Tree exports need -o and use only the first opened path. A format other than
				// pdf-tree or csv-tree produces nothing here.
				format = cm.getOptionValue (FORMAT);
				destVal = cm.getOptionValue (DEST);

				if ( null == openVals )
				{
					Log.message("You must open a result file when using a tree format");
					showUsage( options );
				}
				else if ( null != format &&
					 format.equalsIgnoreCase( PDF_TREE_FORMAT )) 
				{
					embeddedObj.doReportApplyTree( destVal, openVals[0] );
				}
				else if ( null != format &&
						  format.equalsIgnoreCase( CSV_TREE_FORMAT ))
				{
					embeddedObj.doCSVFromTree( destVal, openVals[0] );
				}				
			}

            /*
             * If there was a request to send an email then do so now.
             */
            if (cm.hasOption (EMAIL)) {
                // Mail is sent after the export so the file at -d can be attached. The mail
                // server, the recipients and -d are checked in that order; the first missing one
                // logs an error and nothing is sent. The sender is optional.
                Mailer mailer     = new Mailer ();
                mailer.setSubjectPrefix (cm.getOptionValue (EMAIL));
                if ( cm.hasOption (MAILSERVER)) {
                	mailer.setMailServerHostname (cm.getOptionValue (MAILSERVER));
	                if (cm.hasOption (FROM)) {
	                	mailer.setFromAddress (cm.getOptionValue (FROM));
	                }
	                if (cm.hasOption (RECIPIENTS)) {
	                	mailer.addToAddresses (cm.getOptionValues (RECIPIENTS));
		                if (cm.hasOption (DEST)) {
		                	mailer.addAttachment (new File (cm.getOptionValue (DEST)));
		                	try {
		                		mailer.sendMail ();
		                	} catch (TCException t) {
		                		Log.write(t);
		                		Log.message("Error sending mail");
		                	}
		                }
		                else {
		                	Log.error("Report not specified");
		                	Log.message("You must specify generate a report when using the email option");
		                }
	                }
	                else {
	                	Log.error("Recipients not specified");
	                	Log.message("You must specify the mail recipients when using the email option");
	                }
                }
                else {
                	Log.error("Mail server not specified");
                	Log.message("You must specify the mail server when using the email option");
                }
            }
        }
        catch (ParseException exp) {
            // A parse error prints usage. The continue flag is still false, so main goes straight
            // to the session clean-up.
            Log.write(exp);
            showUsage( options );
        }

        // Re-checks the continue flag every 5000 ms and leaves once it reads false. Anything
        // thrown during sleep is ignored.
        while( embeddedObj.continueProcess()) {
            try {
                Thread.sleep (5000); // Just go to sleep to wait to be awakened...
            }
            catch (Throwable th) {};
        }

        BllSession bllSession = STCExploreFrame.getBllSession();

        // The BLL session is disconnected only if STCExploreFrame holds one.
        if( null != bllSession ) {
            bllSession.disconnect ();
        }
        Log.message("Exiting..");
    }

    protected static void showUsage (Options  options )
    {
        HelpFormatter formatter = new HelpFormatter ();
        // The help goes to CONSOLE rather than System.out, so it reaches the console even after
        // logging redirects System.out.
        PrintWriter   pw        = new PrintWriter (CONSOLE);

        formatter.printHelp (pw, formatter.getWidth (), "Jalririx TestCenter Results Reporter CLI", null, options,
                             formatter.getLeftPadding (), formatter.getDescPadding (), null);
        // The writer has no auto-flush, so this flush is needed for the text to appear. It is not
        // closed, because closing would also close CONSOLE.
        pw.flush ();
    }


}
