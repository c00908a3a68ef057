package com.pribelor.analyzer.template;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Assists in the creation of templates with a Single Query database.
 * When a single query table is loaded in to the Contents menu, one of the
 * text objects in the layout might be a multi-computed statistic.  Sometimes
 * this statistic is based off of other computed statistics. The reported
 * statistics actually need to be the fields from the table that has been loaded.
 * This class will parse the computed statstics to determine the reported
 * statistics that each series of computed statistics is based off of.
 */
public class ComputedStatParser
{
    /**
     * Script of the computed stat last matched by isComputedStat. It is set as a side effect and
     * read right after that call.
     */
    private String computedStatScript;
    /**
     * Names of computed stats already expanded. This stops endless recursion on cyclic references.
     * The list is cleared at the start of each call, so a stat expanded in an earlier call is
     * expanded again.
     */
    private transient List<String> computedStatsList = new ArrayList<String>();
    
    public ComputedStatParser()
    {
    }
    
    /**
     * Handles the recursive parsing of the regex for all computed stats,
     * not just the ones that are based off of reported statistics.
     */
    public List<String> parseAndGetReportedStats( String computedStatScript, TemplateData templateData )
    {
        List<String> reportedStats = new ArrayList<String>();
        computedStatsList.clear();
        // The list has no duplicates. Its order follows HashSet iteration, not the order in the
        // script.
        Set<String> stats = getReportedStatTokensFromRegEx( computedStatScript, templateData );
        
        for( Iterator iter = stats.iterator(); iter.hasNext(); )
        {
            reportedStats.add( (String)iter.next() );
        }
        
        return reportedStats;
    }
    
    /**
     * This removes any comment lines from the script.
     */
    private String removeComments( String strContent )
    {
        StringBuffer sbContentWithoutComments = new StringBuffer();
        
        // Only whole lines whose first non-blank character is # are removed. Empty lines are
        // dropped and the rest are trimmed. For example "a\n\n# x\nb" becomes "a\n\nb\n".
        StringTokenizer st = new StringTokenizer( strContent, "\n" );
        
        while( st.hasMoreTokens() )
        {
            String strLine = st.nextToken().trim();
            if( strLine.startsWith( "#" ) )
              strLine = "";
            sbContentWithoutComments.append( strLine );
            sbContentWithoutComments.append( "\n" );
        }
        
        return sbContentWithoutComments.toString();
    }
    
    /**
     * Handles the regex processing for a given script.  It removes all comments
     * before parsing the results.  Computed statistics are followed recursively
     * until only reported statistics remain.
     */
    private Set<String> getReportedStatTokensFromRegEx( String computedStatScript, TemplateData templateData )
    {
        computedStatScript = removeComments( computedStatScript );
        Set<String> results = new HashSet<String>();
        
        // This is the regex to retrieve all reported and computed statistics.
        Pattern pattern = Pattern.compile( "\\$[a-zA-Z0-9]*");
        Matcher matcher = pattern.matcher( computedStatScript );
        
        while( matcher.find() )
        {
            String token = matcher.group();
            token = token.replace( "$", "" );
            // Reported stats are checked first, so a name present in both lists counts as
            // reported.
            if( isReportedStat( token, templateData ) )
            {
                results.add( token );
            }
            else if( isComputedStat( token, templateData ) && !computedStatsList.contains(token) )
            {
                computedStatsList.add( token );
                results.addAll( getReportedStatTokensFromRegEx( getComputedStatScript(), templateData ) );
            }
        }
        
        return results;
    }
    
    /**
     * Will return true if the statistic is a reported statistic
     * This is needed because the regex found an exact match.  In many
     * cases the reported token will be a substring of another token.
     */
    protected boolean isReportedStat( String token, TemplateData templateData )
    {
        boolean isReportedStat = false;
        List reportedStats = templateData.getReported();
        
        for( int index = 0; index < reportedStats.size(); index++ )
        {
            if( ((ReportedData)(reportedStats.get(index))).mName.equals( token ) )
            {
                isReportedStat = true;
                break;
            }
        }
        
        return isReportedStat;
    }
    
    /**
     * Will return true if the statistic is a computed statistic
     * This is needed because the regex found an exact match.  In many
     * cases the computed token will be a substring of another token.
     */
    protected boolean isComputedStat( String token, TemplateData templateData )
    {
        boolean isComputedStat = false;
        List computedStats = templateData.getComputed();

        for( int index = 0; index < computedStats.size(); index++ )
        {
            if( ((ComputedData)(computedStats.get(index))).mName.equals( token ) )
            {
                isComputedStat = true;
                setComputedStatScript( ((ComputedData)(computedStats.get(index))).getScript() );
                break;
            }
        }
        
        return isComputedStat;
    }
    
    /**
     * Sets the computed statistic to be interregated for the reported
     * statistics it is dependent on.
     */
    private void setComputedStatScript( String script )
    {
        this.computedStatScript = script;
    }
    
    /**
     * Returns whatever script is saved that has yet to be checked.
     */
    private String getComputedStatScript()
    {
        return this.computedStatScript;
    }
}
