/*
 * File helpers: one reads a whole file into a byte array, the other copies a file's contents
 * through NIO channels.
 */
package com.pribelor.analyzer.utilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

/**
  * Utility methods related to files
  */
public class FileUtil 
{
    public static byte[] fileToBytes(File inFile) throws IOException
    {
        InputStream theInStream = new FileInputStream(inFile);
        // The array is sized from the file length at this moment, so bytes added later are not
        // read.
        int theLength = (int)inFile.length();
        byte[] theBytes = new byte[theLength];
        try
        {
        
        int theOffset = 0;
        int theNum = 0;
        // read may return fewer bytes than requested, so the loop goes on until the array is full
        // or read returns -1 at end of stream.
        while (theOffset < theBytes.length
          && (theNum=theInStream.read(theBytes, theOffset, theLength-theOffset))>=0)
		{
			theOffset += theNum;
		}
		
		// Ensure all the bytes have been read in
		if (theOffset < theBytes.length)
		{
			throw new IOException("Could not completely read file "+inFile.getName());
		}
        }
        finally
        {
            theInStream.close();
        }
        
        return theBytes;
    }

	/**
	  * Copies one file to another using NIO
	  */
    public static void copy(File in, File out) throws IOException 
    {
    	FileChannel theInChannel=null, theOutChannel=null;
    	
    	try 
    	{
			theInChannel = new FileInputStream(in).getChannel();
			theOutChannel = new FileOutputStream(out).getChannel();
			
			// Try copying file directly via channel
			long theSize = theInChannel.size();
			// The whole input is mapped read-only and written to the output in a single write
			// call, and both channels are closed in the finally block.
			MappedByteBuffer theBuffer = theInChannel.map(FileChannel.MapMode.READ_ONLY, 0, theSize);
			theOutChannel.write(theBuffer);
		} 
		finally 
		{
				if (theInChannel != null)
				    theInChannel.close();
				if (theOutChannel != null)
				    theOutChannel.close();
		}
	}
}
