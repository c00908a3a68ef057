/*
 * Reads a load profile section and then its list of steps, storing both in the user profile given
 * to setUserProfile, which must be called before parse. parse first calls parseLoadProfile, which
 * collects name/value pairs until a blank line or a line containing "Steps"; it pushes that line
 * back. parse then reads Step headers and their colon-separated pairs. The steps section ends at
 * end of input, at a line after a blank line that lacks "Step", or at a non-Step line with no
 * colon; that line is pushed back for the next parser. On an IOException the trace is printed and
 * whatever was read so far is still stored.
 */
package com.pribelor.analyzer.parser.block;

import com.pribelor.analyzer.components.StatusIndicator;
import com.pribelor.analyzer.components.TaskStoppedException;
import com.pribelor.analyzer.data.LoadProfileData;
import com.pribelor.analyzer.data.NameValuePairData;
import com.pribelor.analyzer.data.StepData;
import com.pribelor.analyzer.data.StepsData;
import com.pribelor.analyzer.data.UserProfileData;
import com.pribelor.analyzer.parser.LinePushbackBufferedReader;
import com.pribelor.analyzer.tree.ResultDocument;

import java.io.IOException;

public class UserProfileLoadProfileBlock
implements BlockParser {
	public static final String FIRST_LINE = "Load Profile";
	public static final String EMBEDDED_STEPS = "Steps";
	/**
	 * Target profile that parse fills with the load profile and steps.
	 */
	protected UserProfileData mUserProfileData = null;
	
	public UserProfileLoadProfileBlock() {
		super();
	}
	
	public void setUserProfile(UserProfileData upd) {
		mUserProfileData = upd;
	}
	
	public int canParse(String firstLine) {
		if (firstLine.indexOf(FIRST_LINE) != -1) {
			return 1;
		}
		
		return -1;
	}

	public void parse(String firstLine, LinePushbackBufferedReader reader, ResultDocument outputDoc,
			StatusIndicator statusIndicator) throws TaskStoppedException {
		LoadProfileData lpData = parseLoadProfile(firstLine, reader, statusIndicator);
		mUserProfileData.setLoadProfile(lpData);
		
		StepsData sData = new StepsData();
		sData.setTitle("Steps");
		String line, name, value;
		int st;
		boolean foundEmptyLine = false;
		
		try {
			// Discards one line, normally the "Steps" line that parseLoadProfile pushed back.
			line = reader.readLine();			// skip line with "Steps" embedded in it
			StepData currentStep = null;
			while ((line = reader.readLine()) != null) {
				// blank lines are skipped; after a blank line, anything
				// other than a Step ends the steps section
				if (line.trim().length() == 0) {
					foundEmptyLine = true;
					continue;
				}
				
				// After a blank line only a line containing "Step" continues the section; anything
				// else is pushed back so it can be read again.
				if (foundEmptyLine && line.indexOf("Step") == -1) {
					reader.unreadLine(line);
					break;
				}
				
				// Leading commas are removed so that a line such as ",,Step 2" is matched by
				// startsWith.
				while (line.startsWith(",")) {
					line = line.substring(1);
				}
				if (line.startsWith("Step")) {
					currentStep = new StepData();
					sData.addStep(currentStep);
				} else {
					// Any other line is a pair for the most recent Step, split at its first colon.
					// For example "Duration: 30,," gives name "Duration" and value "30".
					st = line.indexOf(':');
					if (st == -1) {
						reader.unreadLine(line);
						// we shouldn't be here
						break;
					} else {
						name = line.substring(0, st).trim();
						value = line.substring(st + 1, line.length()).trim();
						while (value.endsWith(",")) {
							value = value.substring(0,value.length()-1);
						}
						currentStep.addPair(new NameValuePairData(name, value));
					}
				}
				// Any non-blank line that was handled clears the flag, so a blank line only
				// affects the line right after it.
				foundEmptyLine = false;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		mUserProfileData.setLoadSteps(sData);
	}
	
	/**
	 * Starts reading at the line after firstLine, so the heading line itself is not stored. Each
	 * line is split at its first colon, or at its first comma if it has no colon. For example
	 * ",Name,Ramp," gives name "Name" and value "Ramp".
	 */
	public LoadProfileData parseLoadProfile(String firstLine, LinePushbackBufferedReader reader, StatusIndicator statusIndicator)
	throws TaskStoppedException {
		LoadProfileData lpData = new LoadProfileData();
		String line, name, value;
		int st;
		
		try {
			
			line = null;
			while (((line = reader.readLine()) != null) && (line.length() > 0)) {
				// stop reading the load profile if we hit a line that has
				// the words "Steps" in it
				if (line.indexOf(EMBEDDED_STEPS) != -1) {
					// The "Steps" line is pushed back for parse to skip.
					reader.unreadLine(line);
					break;
				}
				while (line.startsWith(",")) {
					line = line.substring(1).trim();
				}
				st = line.indexOf(':');
				if (st == -1) {
					st = line.indexOf(',');
				}
				name = line.substring(0, st).trim();
				value = line.substring(st+1, line.length()).trim();
				while (value.endsWith(",")) {
					value = value.substring(0,value.length()-1);
				}
				lpData.addPair(new NameValuePairData(name, value));
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		return lpData;
	}
}
