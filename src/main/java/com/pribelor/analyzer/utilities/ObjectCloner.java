package com.pribelor.analyzer.utilities;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ObjectCloner
{
	/**
	 * Deep copy by serialization, so the whole object graph must be Serializable. Transient fields
	 * come back at their defaults. Any failure prints a stack trace and returns null.
	 */
	public static Object copy(Object inObject)
	{
		ObjectOutputStream theOutStream=null;
		ObjectInputStream theInStream=null;
        Object theObject = null;
        
		try 
		{
			// Use byte arrray streams to do the cloning
			ByteArrayOutputStream theByteArrayOut = new ByteArrayOutputStream();
			theOutStream = new ObjectOutputStream(theByteArrayOut);
			
			// Write the object to the byte array, then use an input stream to
			// extract it back out
			theOutStream.writeObject(inObject);
			// Flushed so that buffered data is included in toByteArray().
			theOutStream.flush();
			ByteArrayInputStream theByteArrayIn = new ByteArrayInputStream(
			  theByteArrayOut.toByteArray());
			
			// Read the object back in
			theInStream = new ObjectInputStream(theByteArrayIn);
			theObject = theInStream.readObject();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();	
		}
		finally
		{
			try
			{
				if (theOutStream != null)
					theOutStream.close();
				if (theInStream != null)
					theInStream.close();
			}
			catch (IOException e2)
			{
				e2.printStackTrace();
			}
		}
		
		return theObject;
	}
}
