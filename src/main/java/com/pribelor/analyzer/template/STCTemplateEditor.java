/*
 * Starts a standalone template editor window around STCTemplateEditorPanel. It lays out the menu
 * bar and panel, sizes the frame to the screen minus a margin, and shows it. Only after that does
 * it open the database and template named on the command line.
 */
package com.pribelor.analyzer.template;

import com.jalririx.tc.core.log.Log;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.JMenuBar;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.OptionBuilder;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.PosixParser;

public class STCTemplateEditor {

	private STCTemplateEditor() {
	}	
	
	public static void main(String args[]) {
		JFrame frame = new JFrame("Jalririx TestCenter Results Reporter Template Editor");			 
		frame.setLayout(new BorderLayout());
			
		JMenuBar menu = new JMenuBar();		
		frame.add(menu, BorderLayout.NORTH);
		
		STCTemplateEditorPanel templateEditor = new STCTemplateEditorPanel(menu);
		templateEditor.initLayout(true);		

		// The system property com.pribelor.analyzer.openLastRecent opens a fixed template and database,
		// relative to the working directory, before the command line is read.
		if (Boolean.getBoolean("com.pribelor.analyzer.openLastRecent")) {
			templateEditor.doOpen("stcFiles\\avalancheSummary.rtp");
			templateEditor.doOpenDB("stcFiles\\avalancheResults.db");
		}
		
		// The margin applies on every side, so a 1920x1080 screen gives the frame bounds of 20,
		// 20, 1880, 1040.
		int margin = 20;
	    Dimension dm = Toolkit.getDefaultToolkit().getScreenSize();
	    frame.setBounds(margin, margin, dm.width - margin * 2, dm.height - margin * 2);
	    
	    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	    
	    URL iconURL = ClassLoader.getSystemResource("STCResultsAnalyzer.png");
		frame.setIconImage(Toolkit.getDefaultToolkit().createImage(iconURL));
			
		frame.add(templateEditor, BorderLayout.CENTER);
		
		frame.setVisible(true);
		
		// OptionBuilder keeps static state, so these calls configure the option built by the next
		// create call, which then resets it.
		OptionBuilder.withLongOpt("open");
		OptionBuilder.withArgName("file");
		OptionBuilder.hasArg();
		OptionBuilder.withDescription("open a result file at the given path");
		
		Option openOption = OptionBuilder.create('o');

		OptionBuilder.withLongOpt("template");
		OptionBuilder.withArgName("file");
		OptionBuilder.hasArg();
		OptionBuilder.withDescription("open a template located at the given path");
		
		Option templateOption = OptionBuilder.create('t');

		Options options = new Options();
		options.addOption(openOption);
		options.addOption(templateOption);
		
		CommandLineParser parser = new PosixParser();
		CommandLine line = null;
		
		try {
			line = parser.parse(options, args);
			
			// The database opens before the template, and only the first --open value is used.
			// Parse errors and failed opens are logged while the window stays open.
			if (line.hasOption('o')) {
				templateEditor.doOpenDB(line.getOptionValues('o')[0]);
			}
			
			if (line.hasOption('t')) {
				templateEditor.doOpen(line.getOptionValue('t'));
			}
		}
		catch (Exception e) {
			Log.write(e);
		}
	}	
}
