/*
 * Builds the real-time graph list for one statistics source: the constructor keeps the data, and
 * addGraphObjects reads that data's result document to pick graphs first by file type and then by
 * the protocols its registry contains. Every graph is constructed on the spot from the same data
 * object, and the order of the add calls sets the order of the list. Avalanche files get six fixed
 * graphs, up to four IPSec graphs and protocol-specific ones; reflector files get six fixed graphs
 * plus one breakdown per protocol found; any other file type adds nothing.
 */
package com.pribelor.analyzer.panels.graphs;

import com.pribelor.analyzer.data.RealTimeStatsInterface;
import com.pribelor.analyzer.data.TestProtocolRegistry;
import com.pribelor.analyzer.panels.graphs.dns.RT_DNS_Queries;
import com.pribelor.analyzer.panels.graphs.ipsec.IPSecAggressiveModeRateGraph;
import com.pribelor.analyzer.panels.graphs.ipsec.IPSecMainModeRateGraph;
import com.pribelor.analyzer.panels.graphs.ipsec.IPSecTunnelCapacityGraph;
import com.pribelor.analyzer.panels.graphs.ipsec.IPSecTunnelThroughputGraph;
import com.pribelor.analyzer.panels.graphs.radius.RadiusAuthRequestsRT;
import com.pribelor.analyzer.panels.graphs.radius.RadiusResponseTimeRT;
import com.pribelor.analyzer.panels.graphs.reflector.RT_IntervalTimeVsOpenConnections;
import com.pribelor.analyzer.panels.graphs.reflector.RT_TCPCloseConnection;
import com.pribelor.analyzer.panels.graphs.reflector.RT_TCPFirstACK;
import com.pribelor.analyzer.panels.graphs.reflector.RT_TCPFirstGet;
import com.pribelor.analyzer.panels.graphs.reflector.ReflectorRT_Transactions;
import com.pribelor.analyzer.panels.graphs.reflector.Reflector_RT_DNSQueryBreakdown;
import com.pribelor.analyzer.panels.graphs.reflector.Reflector_RT_FTPSessionBreakdown;
import com.pribelor.analyzer.panels.graphs.reflector.Reflector_RT_POP3SessionBreakdown;
import com.pribelor.analyzer.panels.graphs.reflector.Reflector_RT_RTSPStreamBreakdown;
import com.pribelor.analyzer.panels.graphs.reflector.Reflector_RT_SMTPSessionBreakdown;
import com.pribelor.analyzer.panels.graphs.reflector.Reflector_RT_TelnetSessionBreakdown;
import com.pribelor.analyzer.panels.graphs.telnet.RT_Telnet_Sessions;
import com.pribelor.analyzer.tree.ResultDocument;

import java.util.ArrayList;

public class RealTimeGraphs implements Grapher
{
	/**
	 * The one data object handed to every graph this grapher creates; it is set only by the
	 * constructor.
	 */
	RealTimeStatsInterface mData = null;
	
	public RealTimeGraphs(RealTimeStatsInterface data)
	{
		mData = data;
	}
	
	// Adds the graph objects available for this data to the given list.
	public void addGraphObjects(ArrayList container) 
	{
		// The document and its protocol registry are read once per call and drive both the
		// file-type branch and every protocol check below.
		ResultDocument doc = mData.getDocument();
		TestProtocolRegistry protocolObject = doc.getProtocolRegistry();
		
		// Generate a list of all of the graphs for this data, depending on the file type.
		if(doc.getFileType() == ResultDocument.AVALANCHE_FILE) 
		{
			// Constructing a graph builds its chart right away, as RealTimeDesiredVsCurrentLoad's
			// constructor calls create(), so each add here also does that chart work.
			container.add(new RealTimeTraffic("Traffic", mData));
			container.add(new RealTimeDesiredVsCurrentLoad("Desired vs. Current", mData));
			container.add(new RealTimeTransactionsPerSecond("Transactions Per Second", mData));
			container.add(new NetworkResponseTimeVsLoad("Network Response Time vs. Load", mData));
			container.add(new RTNetworkErrorsVsLoad("Network Errors vs. Load", mData));
			container.add(new RTPageURLResponseTimeVsLoad("Page-URL Response Time vs. Load", mData));
			
			// Add the IPSec graphs; a NullPointerException while creating them is ignored.
			try {
				// If any of these constructors throws NullPointerException, the remaining IPSec
				// adds are skipped but earlier ones stay: if the third throws, only the first two
				// are in the list.
				container.add(new IPSecTunnelCapacityGraph("IPSec Tunnel Capacity", mData));
				container.add(new IPSecAggressiveModeRateGraph("IPSec Aggressive Mode Tunnel Setup Rate", mData));
				container.add(new IPSecMainModeRateGraph("IPSec Main Mode Tunnel Setup Rate", mData));
				container.add(new IPSecTunnelThroughputGraph("IPSec Tunnel Throughtput", mData));
			}
			catch(NullPointerException e){}
						
			// RTSP plugs into either the RTSP or the MMS protocol.
			if((protocolObject.containsProtocol("RTSP")) || (protocolObject.containsProtocol("MMS"))) 
			{
				// The condition is an or, so a document with MMS and no RTSP still gets these
				// three graphs, and one with both gets them only once.
				container.add(new RT_RTSP_StreamsChannels("RTSP Streams/Channels", mData));
				container.add(new RT_RTSP_JitterVsLoad("RTSP Jitter vs. Load", mData));				
				container.add(new RT_RTSP_PacketLossVsLoad("RTSP Packet Loss vs. Load", mData));
			}
			// The protocol checks are independent, so each protocol found adds its graphs; with
			// FTP and DNS present and no IPSec exception the list holds 6 + 4 + 2 + 1 = 13 graphs.
			if(protocolObject.containsProtocol("FTP")) 
			{
				container.add(new RT_FTP_DataTransferRate("FTP Data Transfer Rate", mData));
				container.add(new RT_FTP_ActiveFileTransfers("FTP Active File Transfers", mData));				
			}
			if(protocolObject.containsProtocol("DNS")) 
			{
				container.add(new RT_DNS_Queries("DNS Queries Per Second", mData));			
			}
			if(protocolObject.containsProtocol("Telnet")) 
			{
				container.add(new RT_Telnet_Sessions("Telnet Sessions Per Second", mData));	
			}
			if(protocolObject.containsProtocol("RADIUS")) 
			{
				container.add(new RadiusAuthRequestsRT("RADIUS Authentication Requests", mData));
				container.add(new RadiusResponseTimeRT("Server Average Response Time", mData));
			}
			
		} 
		else if(doc.getFileType() == ResultDocument.REFLECTOR_FILE) 
		{
			// Apart from Traffic and Transactions Per Second, the reflector graphs take their
			// titles from each class's CHART_TITLE constant.
			container.add(new RealTimeTraffic("Traffic", mData));
			container.add(new ReflectorRT_Transactions("Transactions Per Second", mData));
			container.add(new RT_TCPFirstGet(RT_TCPFirstGet.CHART_TITLE, mData));
			container.add(new RT_TCPFirstACK(RT_TCPFirstACK.CHART_TITLE, mData));
			container.add(new RT_TCPCloseConnection(RT_TCPCloseConnection.CHART_TITLE, mData));
			container.add(new RT_IntervalTimeVsOpenConnections(RT_IntervalTimeVsOpenConnections.CHART_TITLE, mData));

			// Only RTSP is checked here, not MMS; with FTP and DNS present the reflector list
			// holds 6 + 1 + 1 = 8 graphs.
			if(protocolObject.containsProtocol("RTSP"))
			{
				container.add(new Reflector_RT_RTSPStreamBreakdown(Reflector_RT_RTSPStreamBreakdown.CHART_TITLE, mData));
			}
			if(protocolObject.containsProtocol("FTP")) 
			{
				container.add(new Reflector_RT_FTPSessionBreakdown(Reflector_RT_FTPSessionBreakdown.CHART_TITLE, mData));
			}
			if(protocolObject.containsProtocol("POP3")) 
			{
				container.add(new Reflector_RT_POP3SessionBreakdown(Reflector_RT_POP3SessionBreakdown.CHART_TITLE, mData));
			}
			if(protocolObject.containsProtocol("SMTP")) 
			{
				container.add(new Reflector_RT_SMTPSessionBreakdown(Reflector_RT_SMTPSessionBreakdown.CHART_TITLE, mData));
			}
			if(protocolObject.containsProtocol("DNS")) 
			{
				container.add(new Reflector_RT_DNSQueryBreakdown(Reflector_RT_DNSQueryBreakdown.CHART_TITLE, mData));
			}			
			if(protocolObject.containsProtocol("Telnet")) 
			{
				container.add(new Reflector_RT_TelnetSessionBreakdown(Reflector_RT_TelnetSessionBreakdown.CHART_TITLE, mData));
			}
		}
	}
}
