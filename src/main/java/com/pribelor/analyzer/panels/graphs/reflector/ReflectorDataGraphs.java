/*
 * Chooses which graph objects to build for one reflector data object by its runtime type, and
 * appends them to a caller's list. An else-if chain matches FTP, RTSP, POP3, SMTP, DNS, Telnet,
 * Ethernet driver and TCP connection statistics, and only the first matching type adds its graphs.
 * A separate test then adds the average TCP time bar chart for TCP stack statistics, on top of
 * anything the chain added. A null or unmatched data object adds nothing.
 */
package com.pribelor.analyzer.panels.graphs.reflector;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.reflector.EthernetDriverStatsData;
import com.pribelor.analyzer.data.reflector.ReflectorDNSSummaryData;
import com.pribelor.analyzer.data.reflector.ReflectorFTPSummaryData;
import com.pribelor.analyzer.data.reflector.ReflectorPOP3SummaryData;
import com.pribelor.analyzer.data.reflector.ReflectorRTSPSummaryData;
import com.pribelor.analyzer.data.reflector.ReflectorSMTPSummaryData;
import com.pribelor.analyzer.data.reflector.ReflectorTelnetSummaryData;
import com.pribelor.analyzer.data.reflector.TCPConnectionStatsData;
import com.pribelor.analyzer.data.reflector.TCPStackStatsData;
import com.pribelor.analyzer.panels.graphs.Grapher;

import java.util.ArrayList;

/**
 * Driven only by instanceof checks, so supporting a new data type means adding a branch to
 * addGraphObjects.
 */
public class ReflectorDataGraphs implements Grapher
{
    // ***************** Protected Members *****************/
    DataType mData = null;

    /**
     * Stores any DataType without checking it; the type is only examined when addGraphObjects
     * runs.
     */
    public ReflectorDataGraphs(DataType data)
    {
        mData = data;
    }

    /**
     * @see com.pribelor.analyzer.panels.graphs.Grapher#addGraphObjects(java.util.ArrayList)
     */
    public void addGraphObjects(ArrayList list)
    {
        // Graphs reach the list in the order they are created here, and nothing is returned;
        // callers read the results from the list they passed in.
        if ( mData instanceof ReflectorFTPSummaryData)
        {
            // Add FTP Session Breakdown
            ReflectorFTPSessionBreakdown item = new ReflectorFTPSessionBreakdown( "FTP Breakdown", mData); //$NON-NLS-1$
            list.add( item);

            // Add FTP Command Graph
            ReflectorFTPCommands item2 = new ReflectorFTPCommands( "FTP Commands", mData); //$NON-NLS-1$
            list.add( item2);
        }
        else if ( mData instanceof ReflectorRTSPSummaryData)
        {
            // Add Session Breakdown
            ReflectorRTSPStreamsBreakdown item = new ReflectorRTSPStreamsBreakdown( "RTSP Breakdown", mData); //$NON-NLS-1$
            list.add( item);

            // Add Bandwidth Graph
            ReflectorRTSPStreamsBandwidth item2 = new ReflectorRTSPStreamsBandwidth( "RTSP Streams Bandwidth", mData); //$NON-NLS-1$
            list.add( item2);

            // Add Messages Received graph
            ReflectorRTSPMessagesReceived item3 = new ReflectorRTSPMessagesReceived( "Messages Received", mData); //$NON-NLS-1$
            list.add( item3);

            // Status Codes Sent
            ReflectorRTSPSentCodes item5 = new ReflectorRTSPSentCodes( "Status Codes Sent", mData); //$NON-NLS-1$
            list.add( item5);
            
            // Now for RTCP Graphs
            ReflectorRTCPData item6 = new ReflectorRTCPData( "Total RTCP Data", mData); //$NON-NLS-1$
            // The RTCP charts below are built from the same RTSP summary data as the RTSP charts
            // above.
            list.add( item6);

            ReflectorRTCPAppPackets item7 = new ReflectorRTCPAppPackets( "Total RTCP APP Packets", mData); //$NON-NLS-1$
            list.add( item7);

            ReflectorRTCPByePackets item8 = new ReflectorRTCPByePackets( "Total RTCP BYE Packets", mData); //$NON-NLS-1$
            list.add( item8);

            ReflectorRTCP_SDESPackets item9 = new ReflectorRTCP_SDESPackets( "Total RTCP SDES Packets", mData); //$NON-NLS-1$
            list.add( item9);
            
            ReflectorRTCP_SR_RR_Packets item10 = new ReflectorRTCP_SR_RR_Packets(  "Total RTCP SR/RR Packets", mData); //$NON-NLS-1$
            list.add( item10);
        }
        else if ( mData instanceof ReflectorPOP3SummaryData)
        {
            // Add POP3 Session Breakdown
            ReflectorPOP3SessionBreakdown item = new ReflectorPOP3SessionBreakdown( "POP3 Breakdown", mData); //$NON-NLS-1$
            // The POP3 and SMTP branches follow the FTP pattern: a session breakdown first, then a
            // command graph.
            list.add( item);

            // Add POP3 Command Graph
            ReflectorPOP3Commands item2 = new ReflectorPOP3Commands( "POP3 Commands", mData); //$NON-NLS-1$
            list.add( item2);
        }
        else if (mData instanceof ReflectorSMTPSummaryData)
        {
            // Add Session Breakdown
            ReflectorSMTPSessionBreakdown item = new ReflectorSMTPSessionBreakdown( "SMTP Breakdown", mData); //$NON-NLS-1$
            list.add( item);
            
            // Add Commands
            ReflectorSMTPCommands item2 = new ReflectorSMTPCommands( "SMTP Commands", mData); //$NON-NLS-1$
            list.add( item2);
        }
        else if ( mData instanceof ReflectorDNSSummaryData)
        {
            // Add DNS Query Breakdown
            ReflectorDNSQueryBreakdown item = new ReflectorDNSQueryBreakdown( "DNS Breakdown", mData); //$NON-NLS-1$
            // The literal name equals ReflectorDNSQueryBreakdown.CHART_TITLE.
            list.add( item);
            
            // Add DNS Queries
            ReflectorDNSQueries item2 = new ReflectorDNSQueries( "DNS Query Types", mData); //$NON-NLS-1$
            // The literal name equals ReflectorDNSQueries.CHART_TITLE.
            list.add( item2);
        }
        else if ( mData instanceof ReflectorTelnetSummaryData)
        {
            // Add Telnet Session Breakdown
            ReflectorTelnetSessionBreakdown item = new ReflectorTelnetSessionBreakdown( "Telnet Breakdown", mData); //$NON-NLS-1$
            list.add( item);
            
            // Add Telnet Session Times
            ReflectorTelnetSessionTimes item2 = new ReflectorTelnetSessionTimes( "Telnet Session Times", mData); //$NON-NLS-1$
            list.add( item2);
        }
        else if( mData instanceof EthernetDriverStatsData)
        {
            // Uses the graph's CHART_TITLE as its name, whereas the other branches pass literal
            // names.
            NetworkThroughput item = new NetworkThroughput(  NetworkThroughput.CHART_TITLE, mData);
            list.add( item);
        }
        else if ( mData instanceof TCPConnectionStatsData)
        {
            // TCP connection statistics get only the termination-reasons graph.
            TCPTerminate item = new TCPTerminate( "TCP Termination Reasons", mData); //$NON-NLS-1$
            list.add( item);
        }

        // This is a separate if rather than an else-if, so a TCPStackStatsData object that also
        // matches a type in the chain gets both sets of graphs.
        if ( mData instanceof TCPStackStatsData)
        {
            // Uses AverageTCPTime.CHART_TITLE as the name, so the name agrees with that graph's
            // title constant.
            AverageTCPTime item = new AverageTCPTime( AverageTCPTime.CHART_TITLE, mData);
            list.add( item);
        }
    }
}
