/*
 * Picks the parser for a block of text by asking each registered BlockParser how well it can
 * handle the block's first line and keeping the best bidder. Each static factory builds a new
 * registry through the private constructor and fills it with one fixed parser list, one list for
 * each kind of output the factories name. The register methods stop once mBlocks is set, so a
 * registry keeps the first list it was given. A reflective loader can instead fill the list from
 * the class files of a package directory.
 */
package com.pribelor.analyzer.parser.block;

import com.pribelor.analyzer.parser.block.dns.DnsResultsSummaryBlock;
import com.pribelor.analyzer.parser.block.pop.POP3ResultsSummaryBlock;
import com.pribelor.analyzer.parser.block.radius.RadiusEapStatisticsBlock;
import com.pribelor.analyzer.parser.block.radius.RadiusStatisticsBlock;
import com.pribelor.analyzer.parser.block.reflector.EthernetDriverStatsBlock;
import com.pribelor.analyzer.parser.block.reflector.ReflectorDNSSummaryBlock;
import com.pribelor.analyzer.parser.block.reflector.ReflectorFTPSummaryBlock;
import com.pribelor.analyzer.parser.block.reflector.ReflectorHTTPSSummaryBlock;
import com.pribelor.analyzer.parser.block.reflector.ReflectorHTTPSummaryBlock;
import com.pribelor.analyzer.parser.block.reflector.ReflectorMM4SummaryBlock;
import com.pribelor.analyzer.parser.block.reflector.ReflectorNameBlock;
import com.pribelor.analyzer.parser.block.reflector.ReflectorPOP3SummaryBlock;
import com.pribelor.analyzer.parser.block.reflector.ReflectorRTSPSummaryBlock;
import com.pribelor.analyzer.parser.block.reflector.ReflectorSMTPSummaryBlock;
import com.pribelor.analyzer.parser.block.reflector.ReflectorTelnetSummaryBlock;
import com.pribelor.analyzer.parser.block.reflector.ReflectorTitledNameValuePairBlock;
import com.pribelor.analyzer.parser.block.reflector.ReflectorUDPSummaryBlock;
import com.pribelor.analyzer.parser.block.reflector.ReflectorVersionBlock;
import com.pribelor.analyzer.parser.block.reflector.TCPConnectionStatsBlock;
import com.pribelor.analyzer.parser.block.reflector.TCPStackStatsBlock;
import com.pribelor.analyzer.parser.block.slb.HSCBinBlock;
import com.pribelor.analyzer.parser.block.slb.SLBBinBlock;
import com.pribelor.analyzer.parser.block.slb.SLBBinNameBlock;
import com.pribelor.analyzer.parser.block.smtp.SMTPResultsSummaryBlock;
import com.pribelor.analyzer.parser.block.snmp.SNMPNameBlock;
import com.pribelor.analyzer.parser.block.snmp.SNMPVersionBlock;
import com.pribelor.analyzer.parser.block.jalririx.JalririxNameBlock;
import com.pribelor.analyzer.parser.block.jalririx.JalririxSummaryBlock;
import com.pribelor.analyzer.parser.block.jalririx.JalririxTableBlock;
import com.pribelor.analyzer.parser.block.jalririx.JalririxVersionBlock;
import com.pribelor.analyzer.parser.block.telnet.TelnetResultsSummaryBlock;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

public class BlockRegistry
{
	/**
	 * The parsers in the order they are asked; null until a register method runs, after which the
	 * null checks keep the list fixed for this instance.
	 */
	private ArrayList mBlocks = null;
	
	/**
	 * Private so a registry is only made by the static factories, each of which fills it with
	 * exactly one parser list.
	 */
	private BlockRegistry()
	{
	}
	
	/**
	 * Asks every parser for a score with canParse and returns the one with the highest. With
	 * mBlocks null, or with no score above -1, the result is null. For example, for the line "Arp
	 * Statistics,t1,t2" ARPStatisticsBlock scores 1 and is returned, unless a parser registered
	 * before it also scores 1 or some parser scores more.
	 */
	public BlockParser getBlockParser( String firstLine )
	{
		BlockParser handler = null;
		// Starting at -1 means a parser that answers -1, as ARPStatisticsBlock does for a line it
		// does not recognise, is never picked.
		int maxInterested = -1;
		
		if ( mBlocks != null )
		{
			for ( Iterator i = this.mBlocks.iterator(); i.hasNext(); )
			{
				BlockParser block = (BlockParser)i.next();
				
				int interested = block.canParse( firstLine );
				
				// Strictly greater: on a tie the earlier parser is kept, so list order decides
				// between parsers that give the same score.
				if ( interested > maxInterested )
				{
					maxInterested = interested;
					handler = block;
				}
			}
		}
		
		return handler;
	}

	/**
	 * Get an instance of the registry that is configured to handle
	 * Avalance output.
	 * 
	 * @return
	 */
	public static BlockRegistry getAvalancheBlockRegistry()
	{
		// Each call builds a new registry with new parser instances, so registries from separate
		// calls share nothing.
		BlockRegistry registry = new BlockRegistry();
		
		registry.registerAvalancheBlockParsers();
		
		return registry;
	}
	
	/**
	 * Returns an instance of the registry that is configured to parse
	 * Reflector statistic blocks.
	 * 
	 * @return Registry that is configured to process Reflector output.
	 */
	public static BlockRegistry getReflectorBlockRegistry()
	{
		BlockRegistry registry = new BlockRegistry();
		
		registry.registerReflectorBlockParsers();
		
		return registry;
	}
	
	/**
	 * Same pattern as the other factories: a new registry, then the SLB bin parser list.
	 */
	public static BlockRegistry getSLBBinBlockRegistry()
	{
		BlockRegistry registry = new BlockRegistry();
		
		registry.registerSLBBinBlockParsers();
		
		return registry;
	}
	
	public static BlockRegistry getSNMPStatsBlockRegistry()
	{
		BlockRegistry registry = new BlockRegistry();
		
		registry.registerSNMPStatsBlockParsers();
		
		return registry;
	}
	
	public static BlockRegistry getJalririxResultsBlockRegistry()
	{
		BlockRegistry registry = new BlockRegistry();
		
		registry.registerJalririxResultsBlockParsers();
		
		return registry;
	}
	
	public static BlockRegistry getPvaResultsBlockRegistry()
	{
		BlockRegistry registry = new BlockRegistry();
		
		registry.registerPvaResultsBlockParsers();
		
		return registry;
	}
	
	/**
	 * Synchronized and guarded by the null check, so the list is built at most once per instance;
	 * a second call on the same registry, of this or any other register method, leaves the first
	 * list in place.
	 */
	protected synchronized void registerSLBBinBlockParsers()
	{
		if ( this.mBlocks != null )
			return;
		
		this.mBlocks = new ArrayList();
		
		mBlocks.add( (BlockParser)new SLBBinBlock() );
		mBlocks.add( (BlockParser)new SLBBinNameBlock() );
		mBlocks.add( (BlockParser)new HSCBinBlock() );
		// GenericStatisticsBlock comes last here, so on a tied score the three SLB parsers above
		// it are chosen instead.
		mBlocks.add( (BlockParser)new GenericStatisticsBlock() );
	}
	
	protected synchronized void registerSNMPStatsBlockParsers()
	{
		if ( this.mBlocks != null )
			return;
		
		this.mBlocks = new ArrayList();
		
		// This list has no generic fallback: a first line that none of these three scores above -1
		// gets null from getBlockParser.
		mBlocks.add( (BlockParser)new RealTimeStatisticsBlock() );
		mBlocks.add( (BlockParser)new SNMPNameBlock() );
		mBlocks.add( (BlockParser)new SNMPVersionBlock() );
	}
	
	protected synchronized void registerJalririxResultsBlockParsers()
	{
		if ( this.mBlocks != null )
			return;
		
		this.mBlocks = new ArrayList();
		
		mBlocks.add( (BlockParser)new JalririxVersionBlock() );
		mBlocks.add( (BlockParser)new JalririxNameBlock() );
		mBlocks.add( (BlockParser)new JalririxSummaryBlock() );
		mBlocks.add( (BlockParser)new JalririxTableBlock() );
	}
	
	protected synchronized void registerAvalancheBlockParsers()
	{
		if ( mBlocks != null )
			return;
		
		mBlocks = new ArrayList();
		
		// The two generic parsers are registered first, so on an equal score they are chosen over
		// every specific parser below, which must outbid them to be picked.
		mBlocks.add( (BlockParser)new GenericStatisticsBlock() );		
		mBlocks.add( (BlockParser)new GenericTitledNameValuePairBlock() );
		mBlocks.add( (BlockParser)new NameBlock() );

		mBlocks.add( (BlockParser)new NetworkDriverStatisticsBlock() );
		mBlocks.add( (BlockParser)new PhaseBlock() );
		mBlocks.add( (BlockParser)new StepsBlock() );
		mBlocks.add( (BlockParser)new RealTimeStatisticsBlock() );
		// AfterBurnerStatisticsBlock and ARPStatisticsBlock are also in the reflector list; each
		// scores 1 when its heading text appears anywhere in the first line.
		mBlocks.add( (BlockParser)new AfterBurnerStatisticsBlock() );
		mBlocks.add( (BlockParser)new CapRepTCPSummaryBlock() );
		mBlocks.add( (BlockParser)new CapRepUDPSummaryBlock() );
		mBlocks.add( (BlockParser)new CapRepETHSummaryBlock() );
		mBlocks.add( (BlockParser)new TCPStatisticsBlock() );
		mBlocks.add( (BlockParser)new IPStatisticsBlock() );
		mBlocks.add( (BlockParser)new IGMPStatisticsBlock() );
		mBlocks.add( (BlockParser)new IPv6StatisticsBlock() );
		mBlocks.add( (BlockParser)new ICMPv6StatisticsBlock() );
		mBlocks.add( (BlockParser)new NDPStatisticsBlock() );
		mBlocks.add( (BlockParser)new PPPLCPStatisticsBlock() );
		mBlocks.add( (BlockParser)new PPPIPCPStatisticsBlock() );
		mBlocks.add( (BlockParser)new PPPPAPStatisticsBlock() );
		mBlocks.add( (BlockParser)new PPPCHAPStatisticsBlock() );
		mBlocks.add( (BlockParser)new PPPOEStatisticsBlock() );
		// ARPStatisticsBlock starts a new table whenever a row holds a single field, so one
		// matched block can add several data objects to the document.
		mBlocks.add( (BlockParser)new ARPStatisticsBlock() );
		mBlocks.add( (BlockParser)new InterfaceBlock() );
		mBlocks.add( (BlockParser)new SubnetBlock() );
		mBlocks.add( (BlockParser)new UserProfileBlock() );
		mBlocks.add( (BlockParser)new VersionBlock() );
		mBlocks.add( (BlockParser)new ResultsSummaryBlock() );
		mBlocks.add( (BlockParser)new HTTPResultsSummaryBlock() );
		mBlocks.add( (BlockParser)new TCPSummaryBlock() );
		mBlocks.add( (BlockParser)new ResponseTimeSummaryBlock() );
		mBlocks.add( (BlockParser)new PageURLSummaryBlock() );
		mBlocks.add( (BlockParser)new RTSPResultsSummaryBlock() );
		mBlocks.add( (BlockParser)new FTPResultsSummaryBlock() );
		mBlocks.add( (BlockParser)new POP3ResultsSummaryBlock() );
		mBlocks.add( (BlockParser)new SMTPResultsSummaryBlock() );
		mBlocks.add( (BlockParser)new DnsResultsSummaryBlock() );
		mBlocks.add( (BlockParser)new TelnetResultsSummaryBlock() );
		mBlocks.add( (BlockParser)new RawSummaryBlock() );
		mBlocks.add( (BlockParser)new LoadProfileBlock() );
		mBlocks.add( (BlockParser)new LoadConstraintBlock() );
		// BurstModeBlock scores 1 for any first line containing "Burst Mode" and stores its
		// name-value pairs through addTestSpecificationData.
		mBlocks.add( (BlockParser)new BurstModeBlock() );
		mBlocks.add( (BlockParser)new CookieJarBlock() );
		mBlocks.add( (BlockParser)new DetailedReportingBlock() );
		mBlocks.add( (BlockParser)new RandomNumberGenerationBlock() );
		mBlocks.add( (BlockParser)new NetworkProfileBlock() );
		mBlocks.add( (BlockParser)new ProxyConfigurationBlock() );
		mBlocks.add( (BlockParser)new TCPParametersBlock() );
		mBlocks.add( (BlockParser)new DDOSSummaryBlock() );
		mBlocks.add( (BlockParser)new MulticastBlock() );
		mBlocks.add( (BlockParser)new SipSummaryBlock() );
		mBlocks.add( (BlockParser)new GREStatisticsBlock() );
		mBlocks.add( (BlockParser)new RadiusStatisticsBlock() );
		mBlocks.add( (BlockParser)new RadiusEapStatisticsBlock() );
		mBlocks.add( (BlockParser)new MulticastControlStatisticsBlock() );
		mBlocks.add( (BlockParser)new MM4SummaryBlock() );
	}
	
	protected synchronized void registerReflectorBlockParsers()
	{
		if ( mBlocks != null )
			return;
		
		mBlocks = new ArrayList();
		
		// Registered first here too, so on equal scores the generic parser wins over everything
		// after it in this list.
		mBlocks.add( (BlockParser)new GenericStatisticsBlock() );		
		mBlocks.add( (BlockParser)new ReflectorTitledNameValuePairBlock() );
		mBlocks.add( (BlockParser)new ReflectorNameBlock() );
		mBlocks.add( (BlockParser)new ReflectorHTTPSummaryBlock() );
		mBlocks.add( (BlockParser)new ReflectorHTTPSSummaryBlock() );
		mBlocks.add( (BlockParser)new ReflectorRTSPSummaryBlock() );
		mBlocks.add( (BlockParser)new ReflectorFTPSummaryBlock() );
		mBlocks.add( (BlockParser)new ReflectorPOP3SummaryBlock() );
		mBlocks.add( (BlockParser)new ReflectorSMTPSummaryBlock() );
		mBlocks.add( (BlockParser)new ReflectorDNSSummaryBlock() );
		mBlocks.add( (BlockParser)new ReflectorTelnetSummaryBlock() );
		mBlocks.add( (BlockParser)new EthernetDriverStatsBlock() );
		mBlocks.add( (BlockParser)new TCPConnectionStatsBlock() );
		mBlocks.add( (BlockParser)new TCPStackStatsBlock() );
		// Fully qualified names pick the reflector package's classes, because the plain names in
		// this file resolve to the same-named classes of this package used in the other list.
		mBlocks.add( (BlockParser)new com.pribelor.analyzer.parser.block.reflector.CapRepTCPSummaryBlock() );
		mBlocks.add( (BlockParser)new com.pribelor.analyzer.parser.block.reflector.CapRepUDPSummaryBlock() );
		mBlocks.add( (BlockParser)new ReflectorUDPSummaryBlock() );
		mBlocks.add( (BlockParser)new NetworkDriverStatisticsBlock() );
		mBlocks.add( (BlockParser)new RealTimeStatisticsBlock() );
		mBlocks.add( (BlockParser)new TCPStatisticsBlock() );
		mBlocks.add( (BlockParser)new AfterBurnerStatisticsBlock() );
		mBlocks.add( (BlockParser)new ReflectorVersionBlock() );
		mBlocks.add( (BlockParser)new ARPStatisticsBlock() );
		mBlocks.add( (BlockParser)new IPStatisticsBlock() );
		mBlocks.add( (BlockParser)new IPv6StatisticsBlock() );
		mBlocks.add( (BlockParser)new ICMPv6StatisticsBlock() );
		mBlocks.add( (BlockParser)new NDPStatisticsBlock() );
		mBlocks.add( (BlockParser)new PPPLCPStatisticsBlock() );
		mBlocks.add( (BlockParser)new PPPIPCPStatisticsBlock() );
		mBlocks.add( (BlockParser)new PPPPAPStatisticsBlock() );
		mBlocks.add( (BlockParser)new PPPCHAPStatisticsBlock() );
		mBlocks.add( (BlockParser)new PPPOEStatisticsBlock() );
		mBlocks.add( (BlockParser)new GREStatisticsBlock() );
		mBlocks.add( (BlockParser)new com.pribelor.analyzer.parser.block.reflector.SipSummaryBlock() );
		mBlocks.add( (BlockParser)new ServerStatsBlock() );
		mBlocks.add( (BlockParser)new ReflectorMM4SummaryBlock() );
	}
	
	protected synchronized void registerPvaResultsBlockParsers()
	{
		if ( mBlocks != null )
			return;
		
		mBlocks = new ArrayList();
		
		// A single parser: every first line goes to PvaResultsBlock unless it scores -1 or lower,
		// in which case getBlockParser returns null.
		mBlocks.add( (BlockParser)new PvaResultsBlock() );
	}
	
	/**
	 * Fills mBlocks by reflection with one instance of each class in the given package's directory
	 * that declares BlockParser itself. The package name becomes an absolute resource path, its
	 * URL becomes a File, and each file name ending in .class is loaded and tested.
	 */
	private synchronized void registerAllBlockParsers( String packageName )
	{
		if ( mBlocks != null )
			return;
		
		mBlocks = new ArrayList();
		
		String blockParserInterfaceName =
			"com.pribelor.analyzer.parser.block.BlockParser";
		
		Class blockParserInterface = null;
		
		try
		{
			// If the interface cannot be loaded, mBlocks stays an empty list; because it is no
			// longer null, no register method fills it later, and getBlockParser then always
			// returns null.
			blockParserInterface = Class.forName( blockParserInterfaceName );
		}
		catch( Exception e )
		{
			e.printStackTrace();
			return;
		}
		
		String packagePath = new String( packageName );
		
		// The leading slash is added before the dots are replaced, so getResource resolves the
		// path from the class path root rather than relative to this class's package.
		if ( ! packagePath.startsWith( "/" ) )
			packagePath = "/" + packagePath;
		
		// For example "com.pribelor.analyzer.parser.block" becomes "/com/pribelor/analyzer/parser/block", an
		// absolute resource path.
		packagePath = packagePath.replace( '.', '/' );
		
		URL packageLocation = BlockRegistry.class.getResource( packagePath );
		
		System.out.println( "URL: " + packageLocation );
		
		File directory = new File( packageLocation.getFile() );

		System.out.println( "directory: " + directory );

		System.out.println( "directory exists: " + directory.exists() );

		System.out.println( "Files in directory: " + directory.list().length );
		
		if ( directory.exists() )
		{
			// Create an array of classes.
			String[] classFiles = directory.list();
			
			for ( int i = 0; i < classFiles.length; i++ )
			{
				// Entries not ending in .class are passed over; the substring drops the six
				// characters of ".class", so "NameBlock.class" becomes "NameBlock".
				if ( classFiles[ i ].endsWith( ".class" ) )
				{
					// Get the class name.
					String className = classFiles[ i ].substring( 0, classFiles[ i ].length() - 6 ); 
					
					// Get the BLockParser class object.
					try
					{
						Class classInstance = Class.forName( packageName + "."
								+ className );
						
						// If this class implements BlockParser then use it.
						Class[] interfaces = classInstance.getInterfaces();
						
						// getInterfaces lists only interfaces the class itself declares. So a
						// class such as BurstModeBlock, which gets BlockParser only through its
						// superclass, is not added, and BlockParser.class itself matches nothing.
						for ( int n = 0; n < interfaces.length; n++ )
						{
							if ( blockParserInterface.equals( interfaces[ n ] ) )
							{
								// newInstance needs an accessible no-argument constructor; a class
								// that fails to load or build is printed and skipped, and the loop
								// moves on to the next file.
								Object blockParser = classInstance.newInstance();
								
								// Stored as Object, but getBlockParser's cast back to BlockParser
								// holds because only classes declaring that interface reach this
								// line.
								this.mBlocks.add( blockParser );
							}
						}
					}
					catch( ClassNotFoundException e )
					{
						e.printStackTrace();
					}
					catch( InstantiationException e)
					{
						e.printStackTrace();
					}
					catch( IllegalAccessException e )
					{
						e.printStackTrace();
					}
					catch( Exception e )
					{
						e.printStackTrace();
					}
				}				
			}
		}
	}
}
