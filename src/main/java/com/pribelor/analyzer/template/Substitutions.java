package com.pribelor.analyzer.template;

import com.jalririx.tc.core.log.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * Encapsulates a collection of name-value pairs that are to be inserted
 * into the output results.
 */
public class Substitutions
{
    /**
     * Entries are read back as BaseData, so every value put in this map must be a BaseData or
     * null. The map is held by reference, not copied, so later changes by the caller show up here.
     */
    protected transient Map mSubstitutions = null;

    public Substitutions(Map substitutions)
    {
        mSubstitutions = substitutions;
    }

    /**
     * Uses the substitution key to get the Substitution stored for this key
     * @param key - The key
     * @return - A Substitution object for the given key
     */
    public BaseData getSubstitution(String key)
    {
        // Returns null both for a missing key and for a key mapped to null; containsKey tells them
        // apart.
        return (BaseData) mSubstitutions.get(key);
    }

    /**
     * Uses the substitution key to get the value stored for this key
     * @param key - The key
     * @return - The substitution value for the given key
     */
    public Object getSubstitutionValue(String key)
    {
        BaseData data = getSubstitution(key);
        if (data != null)
        {
            return data.mValue;
        }
        return null;
    }

    /**
     * Uses the substitution key and index to get the value stored for this index
     * @param key - The key
     * @param index - The array index
     * @return - The substitution value for a key a given index
     */
    public Object getSubstitutionValue(String key, int index)
    {
        BaseData data = getSubstitution(key);
        if (data != null)
        {
            return data.getValueAt(index);
        }
        return null;
    }

    /**
     * Search the given formula for variables we have corresponding key values
     * for and return those keys.
     * @param formula A formula that might contain key references
     * @return The key values in the formula that correspond to the configured
     * substitutions.
     */
    public List<String> extractTableIterationKeys(String formula) {
        List<String> ret = new ArrayList<String>();
        // Drops the single space after each comma so tokens do not begin with a blank; "a, b"
        // becomes "a,b", while two spaces leave one behind.
        String formulaClean = formula.replaceAll(", ", ",");

        // Every token adds one entry, null when the token holds no closing "$". Keys are not
        // checked against the map.
        StringTokenizer st = new StringTokenizer(formulaClean, ",");
        while (st.hasMoreTokens()) {
            String keyTmp = extractKey(st.nextToken());
            ret.add(keyTmp);
        }
        
        return ret;
    }

    /**
     * Retrieve a key from a string containing the value and the key
     * @param keyval The key string
     * @return The key
     */
    public static String extractKey(String keyval) {
        String ret = null;
        // Reads only the first "=$...$" pair: for "x=$rate$" l is 1, r is 7 and the key is "rate".
        int l = keyval.indexOf("=$");
        int r = keyval.indexOf("$", l + 2);
        if (l != -1 && r != -1) {
            ret = keyval.substring(l + 2, r);
        }
        return ret;
    }

     /*
     * The function accepts a String which is inserted verbatim into the HTML
     * If the script contains a sequence of the form "=$xxx$" then the xxx is replaced with the associated key
     * from the test results
     *
     * @param script The String containing substitutions and input
     * @param rowIndex The "current" row, used to allow selecting the nth result from table based results
     * @return String The script with the substitutions made
     */
    public String doSubstitutions(String script, int rowIndex)
    {
        if (script == null)
        {
            return null;
        }
        // Each pass replaces the leftmost marker and rescans from the start, so replacement text
        // that itself contains "=$name$" is expanded in turn.
        boolean done = false;
        while (script.indexOf("=$") != -1 && done == false)
        {
            int l = script.indexOf("=$");
            int r = script.indexOf("$", l + 2);
            if (r != -1)
            {
                String key = script.substring(l + 2, r);
                Object value = getSubstitutionValue(key, rowIndex);
                // A key that is present but yields null is shown as "-". An unknown key stops the
                // loop, leaving it and every later marker untouched.
                if (value == null)
                {
                    // if the key exists but has a null value, use it.
                    if (mSubstitutions.containsKey(key)) 
                    {
                        value = "-";
                    }
                }
                if(value != null)
                {
                    String sub = value.toString();
                    // The leading "=" goes too: "v=$a$!" with a mapped to 5 gives "v5!". Unlike
                    // the single-argument overload, String[] values are not unwrapped here.
                    script = script.substring(0, l) + sub + script.substring(r + 1);
                }
                else
                {
                    done = true;
                }
            }
            else
            {
                // no closing marker, stop substituting
                done = true;
            }
        }
        return script;
    }

    
    /**
     * This method has no effect in this class.
     */
    public void update()
    {
    }

    /**
     * The function accepts a String which is inserted verbatim into the HTML
     * If the script contains a sequence of the form "=$xxx$" then the xxx is replaced with the associated key
     * from the test results
     *
     * @param script The String containing substitutions and input
     * @return String The script with the substitutions made
     */
    public String doSubstitutions(String script)
    {
        if (script == null)
        {
            return null;
        }
        boolean done = false;
        while (script.indexOf("=$") != -1 && done == false)
        {
            int l = script.indexOf("=$");
            int r = script.indexOf("$", l + 2);
            if (r != -1)
            {
                String key = script.substring(l + 2, r);
                Object value = getSubstitutionValue(key);
                if (value == null)
                {
                    // Logs the whole map on every null lookup, including keys that exist with a
                    // null value.
                    dump();
                }
                if (value == null)
                {
                    // if the key exists but has a null value, use it.
                    if (mSubstitutions.containsKey(key)) 
                    {
                        value = "-";
                    }
                }
                if(value != null)
                {
                    String sub = value.toString();
                    // Make sure that string array objects are converted
                    // into string and not something like [Ljava.lang.String;@6886bbb7
                    if (value instanceof String[]) {
                        String[] tmpStrArr = (String[]) value;
                        if (tmpStrArr.length == 1) {
                            sub = tmpStrArr[0];
                        } else {
                            sub = Arrays.toString(tmpStrArr);
                        }
                    }
                    script = script.substring(0, l) + sub + script.substring(r + 1);
                }
                else
                {
                    done = true;
                }
            }
            else
            {
                // no closing marker, stop substituting
                done = true;
            }
        }
        return script;
    }

    /**
     * Writes debug statements as to what is in this Subsitutions object.
     */
    public void dump()
    {
        Log.debug("--- Start Substitutions Dump ---");
        Set keys = mSubstitutions.keySet();
        for (String key : (Set<String>)keys)
        {
            BaseData entry = (BaseData) mSubstitutions.get(key);
            Log.debug("    Key: " + key + "   Value: " + (entry == null ? null : entry.mValue));
        }
        Log.debug("--- End Substitutions Dump ---");
    }

}
