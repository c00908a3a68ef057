/*
 * Builds a Swing panel that lists a PVA result's frame size and its reference and degraded file
 * names, plus a Play button that launches an external player on both files. The constructor reads
 * the PvaResultsData once, and the button listener captures it. A click trims each file name and
 * passes both to startPlayer, which runs the player from the working directory; any exception is
 * shown in an error dialog and clears canPlay.
 */
package com.pribelor.analyzer.summary;

import com.pribelor.analyzer.Embedded;
import com.pribelor.analyzer.data.PvaResultsData;
import com.pribelor.analyzer.tree.ResultDocument;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class PvaSummaryCanvas extends JPanel {

	// ------------------------------------------
	// Data structures
	// ------------------------------------------

	private ResultDocument mResultDocument = null;

	private JButton playButton = new JButton("Play");
	/**
	 * canPlay is cleared only by the button listener after a failed launch; the constructor reads
	 * it once, when it decides whether to add the button.
	 */
	private boolean canPlay = true;
 
	public PvaSummaryCanvas(final ResultDocument resultDocument) {

		super();
		setLayout(new GridBagLayout());
		// gridy defaults to RELATIVE (-1), so the first increment puts the frame size label in row
		// 0, and each later increment moves down one row.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.WEST;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(2, 20, 0, 0);

		// set the result document
		mResultDocument = resultDocument;
		final PvaResultsData prd = 
			(PvaResultsData) mResultDocument.getDataWithType(ResultDocument.FILE_TYPES[ResultDocument.PVA_RESULTS_FILE]);

	    // play the reference and degraded files, stripping their surrounding quotes
	    this.playButton.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	            try {
	                // For example, "\"a.wav\"" becomes "a.wav"; a name shorter than two characters
	                // throws StringIndexOutOfBoundsException, which the catch below reports.
	                String temp = prd.getRefFile().substring(1);
	                String reffile = temp.substring(0, temp.length()-1);
	                temp = prd.getDegFile().substring(1);
	                String degfile = temp.substring(0, temp.length()-1);
	                startPlayer(reffile, degfile);
	            } catch(Exception ex) {
	            	canPlay = false;
	                JOptionPane.showMessageDialog(Embedded.getParentFrame(), ex.getMessage(),
	                		"Error", JOptionPane.ERROR_MESSAGE);
	            }
	        }
	    });

	    gbc.gridy++;
	    add(new JLabel("Frame size: " + (prd.getFrameSize())), gbc);
	    gbc.gridy++;
	    add(new JLabel("Ref file: " + (prd.getRefFile())), gbc);
	    gbc.gridy++;
	    add(new JLabel("Deg file: " + (prd.getDegFile())), gbc);
	    
	    if (canPlay) {
	    	gbc.gridy++;
	    	gbc.fill = GridBagConstraints.NONE;
	    	add(playButton, gbc);
	    }
	    
		// this is the trick.  Fill this panel with the rest of the space
		gbc.gridy++;
		// A weight of 30 against 1 on the rows above gives this filler most of the spare height,
		// keeping the labels packed at the top.
		gbc.weighty = 30;
		gbc.fill = GridBagConstraints.BOTH;
		add(new JPanel(), gbc);
	}

	public void startPlayer(String reffile, String degfile) throws Exception {
		String cmd = ".\\lib\\vqm\\VACTPlayer.exe";
        // If either name is null or empty, nothing is launched and no error is raised.
        if (reffile != null && reffile.length() > 0 && degfile != null && degfile.length() > 0) {
        	File dir = new File(System.getProperty("user.dir"));
        	// pass the file names as separate arguments so they cannot inject options
        	String[] cmdArray = { cmd, "-r", reffile, "-d", degfile };
    	    // exec returns without waiting for the player to finish.
    	    Runtime.getRuntime().exec(cmdArray, null, dir);
        }
	}
}
