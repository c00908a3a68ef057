package com.pribelor.analyzer.utilities;

import java.util.StringTokenizer;

public class JVMVersion 
{
    public static boolean isCompatibleWith1_3()
    {
        Package thePackage = Package.getPackage("java.lang");
        boolean isCompatible;
        try
        {
            // If the package lookup or its specification version fails, this falls back to parsing
            // the "java.version" property.
            isCompatible = thePackage.isCompatibleWith("1.3");
        }
        catch (Exception e)
        {
            isCompatible = isCompatibleWith("1.3");
        }
    
        return isCompatible;
    }
    
    
    public static boolean isCompatibleWith1_4()
    {
        Package thePackage = Package.getPackage("java.lang");
        boolean isCompatible;
        try
        {
            isCompatible = thePackage.isCompatibleWith("1.4");
        }
        catch (Exception e)
        {
            isCompatible = isCompatibleWith("1.4");
        }
    
        return isCompatible;
    }
    
    /**
     * Compares dotted numbers from left to right, and the first differing number decides. "1.3.1"
     * against "1.4" gives false (3 < 4). "1.4.2" against "1.4" gives true once both parts match.
     */
    protected static boolean isCompatibleWith(String inJVM)
    {
        String theVersion = System.getProperty("java.version");
        StringTokenizer theIncomingJVM = new StringTokenizer(inJVM, ".");
        
        StringTokenizer theJVMVersion = new StringTokenizer(theVersion, ".");
        
        boolean isCompatible = true;
        int inMajor, thisMajor;
        try
        {
            // Continue checking only if there's more to check
            while (theIncomingJVM.hasMoreElements() && isCompatible)
            {
                // Get the next major number for both incoming and this JVM
                inMajor = Integer.parseInt(theIncomingJVM.nextToken());
                // Throws if "java.version" has fewer parts than inJVM, or if a compared part is
                // not a plain integer.
                thisMajor = Integer.parseInt(theJVMVersion.nextToken());
                
                // If the major number is less, they're not the same!
                if (thisMajor < inMajor)
                    isCompatible = false;
                else if (thisMajor > inMajor)
                    break;  // This JVM is compatible, so just jump out
                // Otherwise, check the next major number    
            }   
        }
        catch (Exception e)
        {
            // Any parsing failure counts as not compatible.
            isCompatible = false;
        }
           
        return isCompatible;     
    }
}
