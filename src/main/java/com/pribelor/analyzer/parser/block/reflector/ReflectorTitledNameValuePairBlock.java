/*
 * Generic parser for a titled block of reflector statistics, and the base that per-protocol blocks
 * extend through the createDestination and addToDocument hooks. The title line becomes the section
 * title. Each line after it, up to a blank line or the end of input, holds either a single "name:
 * value" or "name,value" pair, or a key row followed by a values row that expands into one pair
 * per key. The section reaches addToDocument only when it collected at least one pair.
 */
package com.pribelor.analyzer.parser.block.reflector;

import com.pribelor.analyzer.components.StatusIndicator;
import com.pribelor.analyzer.components.TaskStoppedException;
import com.pribelor.analyzer.data.NameValuePairData;
import com.pribelor.analyzer.data.TitledNameValuePairsData;
import com.pribelor.analyzer.parser.LinePushbackBufferedReader;
import com.pribelor.analyzer.parser.block.BlockParser;
import com.pribelor.analyzer.tree.ResultDocument;

import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class ReflectorTitledNameValuePairBlock implements BlockParser{
    /**
     * Any non-empty line with no comma and no colon scores 0, so a bare title line can start a
     * block here.
     */
    public int canParse(String line) {
        if(line.length()>0 && line.indexOf(',')==-1 && line.indexOf(':')==-1)
            return 0;
        return -1;
    }
    public void parse(String firstLine, LinePushbackBufferedReader input, ResultDocument result, StatusIndicator displayer) throws TaskStoppedException {
        TitledNameValuePairsData sectionData = createDestination(firstLine);
        sectionData.setTitle(firstLine);
        try {
            String line=null;
            while ( (line=input.readLine())!=null && line.length()>0){
                while(line.startsWith(","))
                    line = line.substring(1);
                StringTokenizer ltok = new StringTokenizer(line, ",");
                if(ltok.countTokens()>2){
                    // this line holds the keys, the next one the values
                    String valuesLine = input.readLine();
                    if(valuesLine==null)
                        break;
                    while(valuesLine.startsWith(","))
                        valuesLine = valuesLine.substring(1);
                    ArrayList keys = parseIntoStrings(line);
                    ArrayList values = parseIntoStrings(valuesLine);
                    // The values row's first cell is its row label with any trailing colon cut:
                    // keys "Sent,Received,Lost" and values "Packets:,10,8,0" give "Packets
                    // Sent"=10, "Packets Received"=8 and "Packets Lost"=0.
                    String baseString=(String)values.get(0);
                    values.remove(0);
                    if(baseString.endsWith(":"))
                        baseString=baseString.substring(0,baseString.length()-1);
                    for (int i = 0; i < keys.size(); i++) {
                        try{
                        String key = (String) keys.get(i);
                        String value = (String) values.get(i);
                        NameValuePairData pair = new NameValuePairData(baseString+" "+key, value);
                        sectionData.addPair(pair);
                        }catch(IndexOutOfBoundsException e) {
                            System.out.println("i: "+i);
                            System.out.println("line: "+line);
                            System.out.println("valuesLine: "+valuesLine);
                            e.printStackTrace();
                        }
                    }
                }
                else{
                    // Splits at the first colon, or at the first comma when there is none, and
                    // then cuts one leading comma from the value, so "Drops,,4" gives "Drops" and
                    // "4".
                    int nameSpace = line.indexOf(':');
                    if(nameSpace==-1)
                        nameSpace=line.indexOf(',');
                    if(nameSpace==-1)
                        continue;
                    String thisName = line.substring(0, nameSpace).trim();
                    String thisValue = line.substring(nameSpace + 1, line.length()).trim();
                    if(thisValue.startsWith(","))
                        thisValue = thisValue.substring(1);
                    sectionData.addPair(new NameValuePairData(thisName, thisValue));
                }
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        if (sectionData.size() > 0)
            this.addToDocument(firstLine,result,sectionData);
    }


    /**
     * Keeps empty fields as "", so ",a" gives "" and "a", and does not trim tokens. A field that
     * starts with a quote is joined with the tokens that follow, commas included, until one ends
     * with a quote, so a quoted "x,y" stays one field with its quotes.
     */
    protected ArrayList parseIntoStrings(String line) {
        ArrayList ret = new ArrayList();
        StringTokenizer ltok = new StringTokenizer(line, ",",true);
        boolean lastWasDelim = true;
        while(ltok.hasMoreTokens()){
            String tok = ltok.nextToken();
            if(tok.equals(",")){
                if(lastWasDelim)
                    ret.add("");
                lastWasDelim = true;
            }
            else {
                //check for "
                if(tok.startsWith("\"")){
                    while(!tok.endsWith("\"") && ltok.hasMoreTokens())
                        tok+=ltok.nextToken();
                }
                ret.add(tok);
                lastWasDelim = false;
            }
        }
        return ret;
    }

    protected TitledNameValuePairsData createDestination(String line){
        return new TitledNameValuePairsData();
    }

    protected void addToDocument(String line, ResultDocument result, TitledNameValuePairsData sectionData){
        result.addData(sectionData);
    }
}
