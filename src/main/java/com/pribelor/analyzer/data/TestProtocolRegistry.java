/*
 * Keeps a static catalogue of eleven protocol singletons, built on first use, and resolves
 * protocols by name or by table column through it. An instance is itself a list of protocols for
 * one result set: protocols enter by name through the catalogue, unknown names are dropped, and
 * duplicates, judged by exact name, are skipped.
 */
package com.pribelor.analyzer.data;

import com.pribelor.analyzer.data.dns.DnsTestProtocol;
import com.pribelor.analyzer.data.pop.POP3TestProtocol;
import com.pribelor.analyzer.data.radius.RadiusTestProtocol;
import com.pribelor.analyzer.data.raw.RawTestProtocol;
import com.pribelor.analyzer.data.smtp.SMTPTestProtocol;
import com.pribelor.analyzer.data.telnet.TelnetTestProtocol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TestProtocolRegistry extends ArrayList implements Serializable
{
	/**
	 * Built by the first getAllKnownProtocols call and shared by every lookup afterward.
	 */
	private static ArrayList mgKnownProtocols = null;
	
	public static List getAllKnownProtocols()
	{
		if(mgKnownProtocols == null)
		{
			mgKnownProtocols = new ArrayList();
			
			mgKnownProtocols.add(HTTPTestProtocol.getInstance());
			mgKnownProtocols.add(HTTPSTestProtocol.getInstance());
			mgKnownProtocols.add(FTPTestProtocol.getInstance());
			mgKnownProtocols.add(RTSPTestProtocol.getInstance());
			mgKnownProtocols.add(MMSTestProtocol.getInstance());
			mgKnownProtocols.add(POP3TestProtocol.getInstance());
			mgKnownProtocols.add(SMTPTestProtocol.getInstance());
			mgKnownProtocols.add(DnsTestProtocol.getInstance());
			mgKnownProtocols.add(TelnetTestProtocol.getInstance());
			mgKnownProtocols.add(RawTestProtocol.getInstance());
			mgKnownProtocols.add(RadiusTestProtocol.getInstance());
		}

		return mgKnownProtocols;
	}

	public static TestProtocol getProtocolWithName(String name)
	{
		Iterator iter = getAllKnownProtocols().iterator();
		TestProtocol protocol = null;
		while(iter.hasNext())
		{
			protocol = (TestProtocol)iter.next();
			// Ignores case here, unlike containsProtocol, which compares names exactly.
			if(name.equalsIgnoreCase(protocol.getProtocolName()))
			{
				return protocol;
			}
		}
		return null;
	}
	
	/**
	 * Returns the first catalogue protocol whose span holds index, from its first column through
	 * the index of its realtime last column inclusive; protocols reporting -1 as first column are
	 * skipped. With a span of 5 to 9, index 7 matches and 10 does not.
	 */
	public static TestProtocol getProtocolForRealtimeColumn(int index, RealTimeStatsInterface rts)
	{
		Iterator iter = getAllKnownProtocols().iterator();
		TestProtocol protocol;
		while(iter.hasNext())
		{
			protocol = (TestProtocol)iter.next();

			int startIndex = rts.getFirstProtocolColumn(protocol);
			if(startIndex != -1)
			{
				String colName = protocol.getRealtimeLastColumn();
				int endIndex = rts.getColumnIndex(colName, protocol);
				if(index >= startIndex && index <= endIndex)
					return protocol;
			}
		}
		return null;
	}

	public static int getIndexForSpreadsheetColumn(String name, String protocolName, RealTimeStatsInterface rt)
	{
		// Without stats the answer is -1; an unknown protocol name is passed on as null.
		if(rt != null)
		{
			TestProtocol protocol = TestProtocolRegistry.getProtocolWithName(protocolName);
			return rt.getColumnIndex(name, protocol);
		}
		return -1;
	}
	
	/**
	 * Same span search as the realtime version, ending at the user-profile last column.
	 */
	public static TestProtocol getProtocolForUserProfileColumn(int index, UserProfileData data)
	{
		Iterator iter = getAllKnownProtocols().iterator();
		TestProtocol protocol;
		while(iter.hasNext())
		{
			protocol = (TestProtocol)iter.next();

			int startIndex = data.getFirstProtocolColumn(protocol);
			if(startIndex != -1)
			{
				String colName = protocol.getUserProfileLastColumn();
				int endIndex = data.getColumnIndex(colName, protocol);
				if(index >= startIndex && index <= endIndex)
					return protocol;
			}
		}
		return null;
	}

	public TestProtocolRegistry()
	{
	}

	public void addProtocol(String protocolName)
	{
		// Names the catalogue does not know resolve to null, which addProtocol ignores.
		addProtocol(getProtocolWithName(protocolName));
	}

	public void addProtocols(TestProtocolRegistry registry)
	{
		Iterator iter = registry.iterator();
		while(iter.hasNext())
		{
			TestProtocol protocol = (TestProtocol)iter.next();
			addProtocol(protocol);
		}
	}

	protected void addProtocol(TestProtocol protocol)
	{
		if(protocol != null)
		{
			if(!containsProtocol(protocol))
				add(protocol);
		}
	}

	/**
	 * Exact, case-sensitive comparison; an empty registry returns false.
	 */
	public boolean containsProtocol(String protocolName)
	{
		Iterator iter = iterator();
		TestProtocol protocol = null;
		while(iter.hasNext())
		{
			protocol = (TestProtocol)iter.next();
			if(protocolName.equals(protocol.getProtocolName()))
				return true;
		}

		return false;
	}

	public boolean containsProtocol(TestProtocol protocol)
	{
		return containsProtocol(protocol.getProtocolName());
	}

	/**
	 * Prints one line per protocol name to standard output.
	 */
	public void dump()
	{
		Iterator iter = iterator();
		TestProtocol protocol = null;
		while(iter.hasNext())
		{
			protocol = (TestProtocol)iter.next();
			System.out.println("Protocol: " + protocol.getProtocolName());
		}
	}
}
