package com.pribelor.analyzer.template;

import com.jalririx.tc.core.template.CreateRawQueryCommand;
import com.jalririx.tc.core.template.InsertQueryInTemplateCommand;
import com.jalririx.tc.ui.core.Utility;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Inserts a front page plus the reported and computed statistics it displays.
 */
public class CreateFrontPageAction 
	extends AbstractAction
{
    private final transient TableHolder tableHolder;
    
    public CreateFrontPageAction( TableHolder tableHolder )
    {
        super( "Insert Front Page", Utility.getIcon( "New16.gif" ) );
	
	 	putValue( Action.SHORT_DESCRIPTION, "Insert Standardized Customizable Front Page" );
        putValue( Action.MNEMONIC_KEY, new Integer( KeyEvent.VK_A ) );

        this.tableHolder = tableHolder;
    }
    public void getNewPageLayoutContents()
    {
    	// Needs at least one existing page, because get(0) sets the size of the front page.
    	List listThatReceivesNewLayoutValues = tableHolder.getTemplateData().getLayoutPages();
    	
    	//By default, add a new LayoutListContent
    	LayoutList tempList = new LayoutList();
    	
    	//Set the width and height based off of the first page of the original template data
    	NamedLayoutPage tempPage = (NamedLayoutPage)listThatReceivesNewLayoutValues.get(0);
    	int pageWidth = tempPage.getWidth();
    	int pageHeight = tempPage.getHeight();
    	
    	// Get the ImageContent of the layoutpages
    	List LayoutWidgetList = tempPage.getContents();
    	// The image contents of the first page are added as the same objects, not copies.
    	for( int i = 0; i < LayoutWidgetList.size(); i++)
    	{
    		if( LayoutWidgetList.get( i ) instanceof ImageContent )
    		{
    			tempList.add( LayoutWidgetList.get( i ) );
    		}
    	}

    	
    	//Create the static text for the title
    	TextContent tempText = new TextContent( "FrontPageText" );
        tempText.mText = "Jalririx TestCenter Report";
        
        // The title sits 10% in from the left and top, and is 70% wide and 10% tall. On an
        // 850x1100 page: x=85, y=110, width 595, height 110. Integer division truncates.
        int startX = ( pageWidth / 10);
        int startY = ( pageHeight / 10);
        
        //Set the size of the font to 36 to make it a header
        int size = 36;
         
        tempText.setX( startX );
        tempText.setY( startY );
        tempText.setWidth( ( pageWidth * 7 ) / 10 );
        tempText.setHeight( ( pageHeight * 1 ) / 10 );
        tempText.setSize( size );
        
    	tempList.add( tempText );
    	
    	//Create the multi-text for the body
        MultiTextContent tempMultiText = new MultiTextContent( "FrontPageMultiText" );
        // Names the RRFrontPageText computed statistic created in actionPerformed. The two names
        // must match.
        tempMultiText.mText = "=$RRFrontPageText$";
        int multiStartX = ( pageWidth / 10);
        // The body starts 20% down and is 70% wide and tall. For height 1100: y=220, height 770.
        int multiStartY = ( pageHeight / 5 );
        
        tempMultiText.setX( multiStartX );
        tempMultiText.setY( multiStartY );
        tempMultiText.setWidth( ( pageWidth * 7 ) / 10 );
        tempMultiText.setHeight( ( pageHeight * 7 ) / 10 );
        
        tempList.add( tempMultiText );
        
        NamedLayoutPage tempNamedLayoutPage = new NamedLayoutPage( "StandardizedCustomFirstPage", tempList );
        
        tempNamedLayoutPage.setWidth( pageWidth );
        tempNamedLayoutPage.setHeight( pageHeight );
        
        //Append it to beginning of the page list
    	listThatReceivesNewLayoutValues.add( 0, tempNamedLayoutPage );
    }
    public void AddFrontPageToReportedStats( String strQuery, String strName )
    {
    	CreateRawQueryCommand tempData = CreateRawQueryCommand.create( strQuery, strName, "" );
    	InsertQueryInTemplateCommand.createAndRun( tempData, tableHolder );	
    }
    
    public void AddFrontPageToComputedStats( String strCompStat, String strScript )
    {
    	ComputedData tempData = new ComputedData();
    	tempData.mName = strCompStat;
	    tempData.mPersisted = true;
	    tempData.setScript( strScript );
	    tableHolder.getTemplateData().addComputed( tempData );
    }
    
    public void actionPerformed( ActionEvent event )
    {
    	// These names are referenced as $RRTestDurationTime, $RRTestState and $RRUserNotesTable in
    	// the Tcl scripts below. Renaming one means updating those scripts.
    	String strStatName = "RRTestDurationTime";
    	String strSelected = "SELECT ElapsedTime FROM sequencer";
    	String strUserTableName = "RRUserNotesTable";
    	String strUserSelected = "SELECT NoteKey, NoteValue FROM userNote";
    	String strTestStateName = "RRTestState";
    	String strTestStateSelected = "SELECT TestState FROM sequencer";
    	
    	//Adding query for ElapsedTime of sequencer to Reported Data
        AddFrontPageToReportedStats( strSelected, strStatName );
        
        //Adding query for TestState of sequencer to Reported Data
        AddFrontPageToReportedStats( strTestStateSelected, strTestStateName );
        
        //Adding query for userNotes
        AddFrontPageToReportedStats( strUserSelected, strUserTableName );
        
        getNewPageLayoutContents();
    	
    	// Get the current time in the format Wed Aug 04 18:01:59.371 EDT 2010
        long time =  System.currentTimeMillis();
        
        //Converting the time variable to a string that is formatted properly
        String strDate = new SimpleDateFormat( "EEE MMM dd HH:mm:ss.SSS zzz yyyy" ).format(new Date( time ) );
        
        //Create the script for the report generation time computed stat
        String tcl = "set RRReportGenerationTime \"" + strDate + "\" \n";
        tcl += "set result $RRReportGenerationTime \n";
        

        
        //Create script for the RRUserNotes value
        String tcl0 = "set strFrontPageText \"\" \nset strFrontPageFormattedText \"No User Notes Exist\" \nset strFormattedKey \"\" \n";
        tcl0 += "set strFormattedValue \"\" \nset isFirst 1 \n";
        // Without RRUserNotesTable the result is "No User Notes Exist". With it, the first element
        // is skipped. Each other element has brackets and commas trimmed from its ends and its
        // first comma turned into a colon, and is then appended with a newline.
        tcl0 += "if {[info exists RRUserNotesTable]} {\n";
        tcl0 += "set strFrontPageFormattedText \"\" \n";
        tcl0 += "foreach {KeyAndValue} $RRUserNotesTable { \n      if {!$isFirst} { \n";
        tcl0 += "      set KeyAndValue [string trim $KeyAndValue {[],}] \n      regsub  {,} $KeyAndValue \":\" KeyAndValueFinal \n      set strFrontPageFormattedText \"$strFrontPageFormattedText$KeyAndValueFinal\\n\n\" \n    } \n";
        tcl0 += "    set isFirst 0 \n} \n";
        tcl0 += "set RRUserNotes $strFrontPageFormattedText \n}\n";
        tcl0 += "set result $strFrontPageFormattedText \n";
    	
        //Adding computed statistics used by the multitext
        AddFrontPageToComputedStats( "RRReportGenerationTime", tcl );
        AddFrontPageToComputedStats( "RRUserNotes", tcl0 );
        
        //Create the RRFrontPage computed value (This is only for the multi-text)
        String tcl1 = "set result ";
        // The Java "\\n" puts \n into the Tcl string, and Tcl turns it into a newline.
        tcl1 += "\"Test Duration: $RRTestDurationTime msec\\n";
        tcl1 += "Report Generation Time: $RRReportGenerationTime\\n";
        tcl1 += "Test State: $RRTestState\\n";
        tcl1 += "$RRUserNotes\"";  
        
        //Add query for the multitext script (the uses the over-arching computed stat and the table query)
        AddFrontPageToComputedStats( "RRFrontPageText", tcl1 );
        
        //Update the template data
        tableHolder.updateTableList();
    }

 }
