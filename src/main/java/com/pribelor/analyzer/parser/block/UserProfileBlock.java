package com.pribelor.analyzer.parser.block;

import com.pribelor.analyzer.PreferenceKeys;
import com.pribelor.analyzer.components.StatusIndicator;
import com.pribelor.analyzer.components.TaskStoppedException;
import com.pribelor.analyzer.data.InterfaceData;
import com.pribelor.analyzer.data.NameValuePairData;
import com.pribelor.analyzer.data.NameValuePairsList;
import com.pribelor.analyzer.data.SubnetData;
import com.pribelor.analyzer.data.TestProtocolRegistry;
import com.pribelor.analyzer.data.UserProfileData;
import com.pribelor.analyzer.parser.LinePushbackBufferedReader;
import com.pribelor.analyzer.tree.ResultDocument;

import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.prefs.Preferences;

/**
 * Parses a "User Profile" block in three stages: the name/value header lines (which may embed a
 * load profile), then an optional iterations table, then protocol registration and attachment to
 * the document.
 */
public class UserProfileBlock extends BaseStatisticsBlockParser
implements BlockParser {
	public static final String USER_PROFILE_STATISTICS_HEADERS_LINE = "Entire Page";
	public static final String BLOCK_IDENTIFIER = "userprofile";
	
	public UserProfileBlock() {
		super();
	}
	
	public int canParse(String firstLine) {
		if (firstLine.indexOf("User Profile") != -1) {
			return 1;
		}
		
		return -1;
	}

	public void parse(String firstLine, LinePushbackBufferedReader reader, ResultDocument outputDoc,
			StatusIndicator statusIndicator) throws TaskStoppedException {
		UserProfileData userProfile = new UserProfileData();
		NameValuePairsList pairs = userProfile.getNameValuePairs();
		
		UserProfileLoadProfileBlock loadProfileParser = new UserProfileLoadProfileBlock();
		loadProfileParser.setUserProfile(userProfile);
		int st;
		int commaPos;
		String name, value;
		try {
			String line = firstLine;
			
			// look for load profile info
			String concatFirstTwo = "";
			do {
				if (loadProfileParser.canParse(line) >= 0) {
					loadProfileParser.parse(line, reader, outputDoc, statusIndicator);
					// The load profile parser has consumed its own lines, so this line is stored
					// as a pair whose value is the load profile's "Name".
					concatFirstTwo = line + ":" +
						userProfile.getLoadProfile().getValueForName("Name");
					line = concatFirstTwo;
				}
				
				while (line.startsWith(",")) {
					line = line.substring(1).trim();
				}
				// The separator is whichever of ':' or ',' comes first, e.g. "Label,A:B" gives
				// name "Label" and value "A:B". With neither, the whole line is the name and the
				// value is empty.
				st = line.indexOf(':');
				commaPos = line.indexOf(',');
				if (st == -1) {
					st = commaPos;
				}
				if (commaPos != -1 && commaPos < st) {
					st = commaPos;
				}
				if (st == -1) {
					name = line;
					value = "";
				} else {
					name = line.substring(0, st).trim();
					value = line.substring(st+1, line.length()).trim();
				}

				while (value.endsWith(",")) {
					value = value.substring(0, value.lastIndexOf(","));
				}
				while (value.startsWith(",")) {
					value = value.substring(1).trim();
				}
				
				pairs.addPair(new NameValuePairData(name, value));
			} while (((line = reader.readLine()) != null) && (line.length() > 0));
			
			if (statusIndicator != null) {
				statusIndicator.setTaskStatus("Reading User Profile: " +
						userProfile.getProfileName());
			}
			
			// Read the actual iterations data
			// first, read lines until we get one that's not blank....
			while (((line = reader.readLine()) != null) && (line.length() == 0))
				;
			
			// see if this line has the headers for the iterations data....
			int indexToCut = 0;
			if ((line == null) || (line.indexOf(USER_PROFILE_STATISTICS_HEADERS_LINE) == -1)) {
				// There is no header line, so the line is pushed back for the next parser and no
				// columns are set on the profile.
				reader.unreadLine(line);
			} else {
				// otherwise use the line we just read to create the headers
				// strip leading commas, counting how much to cut from each data row
				while (line.startsWith(",")) {
					line = line.substring(1).trim();
					indexToCut++;
				}
				
				ArrayList headers = parseIntoStrings(line);
				userProfile.setHeaders(headers);
				
				// Read in the maximum number of pages we want to hold in memory
				// from preferences.
				boolean limitURLs = false;
				int maximumPageLimit = 100;
				
				Preferences prefs = Preferences.userNodeForPackage(PreferenceKeys.class);
				String s = prefs.get("enable url limit", "false");
				if (s.equals("true")) {
					limitURLs = true;
				}
				s = prefs.get("url limit", "100");
				// An unparsable "url limit" falls back to 100.
				try {
					maximumPageLimit = Integer.parseInt(s);
				} catch (Exception e) {
					// just leave it at the default
					maximumPageLimit = 100;
				}
				
				// parse in the iterations data line by line
				ArrayList lines = new ArrayList(60000);
				int lineCount = 0;
				while (((line = reader.readLine()) != null) && (line.length() > 0)) {
					lineCount++;
					// A following user profile ends this table. Its line is pushed back so the
					// next block parser can start on it.
					if (line.indexOf("User Profile:") != -1) {
						reader.unreadLine(line);
						break;
					}
					if (indexToCut > 0) {
						line = line.substring(indexToCut).trim();
					}
					// Because the test is size < limit, a limit of 100 keeps 100 rows. Rows past
					// the limit are still read so the reader moves beyond the table.
					if (!limitURLs || lines.size() < maximumPageLimit) {
						lines.add(line);
						if ((lineCount % 1000) == 0) {
							if (statusIndicator != null) {
								statusIndicator.setTaskStatus("Reading row: " + lineCount);
							}
						}
					} else {
						if ((lineCount % 1000) == 0) {
							if (statusIndicator != null) {
								statusIndicator.setTaskStatus("Skipping row: " + lineCount + 
										" (maximum was " + maximumPageLimit + ")");
							}
						}
					}
				}
				
				int rowCount = lines.size();
				// Column types are derived from all kept rows before the columns are allocated at
				// rowCount length.
				int[] columnTypes = createColumnTypes(lines, statusIndicator);
				ArrayList columns = createColumns(columnTypes, rowCount,
						statusIndicator);
				
				convertLinesToColumns(lines, columns, columnTypes, statusIndicator);
				userProfile.setColumns(columns, rowCount);
				userProfile.setColumnTypes(columnTypes);
				if (statusIndicator != null) {
					statusIndicator.setTaskStatus("Indexing data");
				}
				userProfile.computeNonZeroColumnsIndexes(statusIndicator);
			}
		} catch (IOException e) {
			// The error is only printed. Parsing continues with whatever was read, so the profile
			// is still added to the document.
			e.printStackTrace();
		}

		if (statusIndicator != null) {
			statusIndicator.setTaskStatus("Determining protocols in use in this user profile");
		}
		parseProtocols(userProfile.getNameValuePairs(), userProfile);
		if (statusIndicator != null) {
			statusIndicator.setTaskStatus("Determining protocols in use in this user profile");
		}
		userProfile.doPostParsingInit();

		// add a copy of the user profile under the last subnet parsed
		SubnetData lastSubnet = SubnetBlock.getLastSubnetParsed();
		InterfaceData lastInterface = InterfaceBlock.getLastInterfaceParsed();
		userProfile.setDisplayName(userProfile.getProfileName());
		// A copy goes under the last subnet only when both a subnet and an interface have been
		// parsed. The original profile is always added to the document.
		if ((lastSubnet != null) && (lastInterface != null)) {
			UserProfileData copy = userProfile.copy();
			copy.setSubnet(lastSubnet);
			lastSubnet.addChild(copy);
		}
		
		addToDocument(firstLine, outputDoc, userProfile);
	}

	/**
	 * Defer to the document to add the data to the correct location.
	 * 
	 * @param firstLine
	 * @param outputDoc
	 * @param userProfile
	 */
	protected void addToDocument(String firstLine, ResultDocument outputDoc,
			UserProfileData userProfile) {
		outputDoc.addUserProfileData(firstLine, userProfile);
	}

	/**
	 * Parse the protocols that are in use in this user profile
	 * and add them into the protocol registry.
	 * 
	 * @param pairs
	 */
	protected void parseProtocols(NameValuePairsList pairs, UserProfileData upd) {
		// With no Protocol field the profile counts as HTTP. Values split on commas and spaces, so
		// "HTTP, DNS" registers "HTTP" and "DNS".
		String protocols = pairs.getValueForPartialName("Protocol");
		TestProtocolRegistry registry = upd.getProtocolRegistry();
		
		// we assume HTTP if there is no Protocol field present
		if (protocols == null) {
			protocols = "HTTP";
		}
		StringTokenizer t = new StringTokenizer(protocols, ", ", false);
		while (t.hasMoreTokens()) {
			registry.addProtocol(t.nextToken());
		}
	}
}
