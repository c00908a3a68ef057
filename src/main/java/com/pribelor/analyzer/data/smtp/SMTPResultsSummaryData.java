package com.pribelor.analyzer.data.smtp;

import com.pribelor.analyzer.data.ProtocolSummaryData;
import com.pribelor.analyzer.data.TestProtocol;

/**
 * The SMTP version of the protocol summary data.
 */
public class SMTPResultsSummaryData extends ProtocolSummaryData
	{
	// Data type name that is used in registering the data types.

	public static final String DATATYPE = "SMTPResultsSummary";


	/**
	 * Get the name of the data type.
	 *
	 * @return - The data type.
	 */
	@Override
	public String getType()
		{
		// The return value must equal DATATYPE so this class matches its registered type name.
		return DATATYPE;
		}


	/**
	 * Return the Test Protocol object for information about this protocol test.
	 *
	 * @return - The test protocol object associated with this data.
	 */
	@Override
	public TestProtocol getProtocol()
		{
		// Every summary shares the single protocol instance, so nothing here holds per-object
		// state.
		return SMTPTestProtocol.getInstance();
		}

	}
