/*
 * Base for protocol-bound name/value summaries, which report themselves as used unless overridden.
 */
package com.pribelor.analyzer.data;

public abstract class ProtocolSummaryData extends TitledNameValuePairsData {

	public abstract TestProtocol getProtocol();

	public boolean isProtocolUsed() {
		return true;
	}

}
