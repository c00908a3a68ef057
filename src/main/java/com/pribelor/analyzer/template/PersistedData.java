/*
 * Holds one named, time-stamped value in two forms: the live object and a Blob of its Java
 * serialization built through Hibernate. getValue and setValue exchange the Blob form, and
 * getValueObject and setValueObject exchange the object form. Each getter builds its form from the
 * other only when that form is missing. main starts Hibernate, saves sample records, reads them
 * back by name and lists the stored names before stopping.
 */
package com.pribelor.analyzer.template;

import com.pribelor.analyzer.db.DataAccess;
import com.pribelor.analyzer.db.HibernateSetup;
import com.jalririx.tc.core.log.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Blob;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import net.sf.hibernate.Hibernate;

public class PersistedData implements StatisticData
{
	private Integer id;
	public transient String mName = "";
	public transient long mDate = 0L;
	public transient Object mValue = null;
	public transient Blob mBlob = null;

	public PersistedData()
	{
		super();
	}
	
	public PersistedData( String name, Object value )
	{
		mName = name;
		mValue = value;
		// Stamped with the creation time in epoch milliseconds; the no-argument constructor leaves
		// mDate at 0.
		mDate = System.currentTimeMillis();
	}
	
	public Integer getId()
	{
		return this.id;
	}
	
	public void setId(Integer id)
	{
		this.id = id;
	}
	
	public String getName()
	{
		return mName;
	}
	
	public void setName( String name )
	{
		mName = name;
	}
	
	public long getDate()
	{
		return mDate;
	}
	
	public void setDate( long date )
	{
		mDate = date;
	}
	
	public String getDateFormatted()
	{
		String dateFormatted = "";
		
		Date date = new Date(mDate);
		Calendar gc = Calendar.getInstance();
		gc.setTime(date);
		// Uses the default time zone and a 12-hour clock; e.g. 0L read in UTC gives "01/01/70
		// 12:00 AM".
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yy hh:mm a");
		dateFormatted = sdf.format(date) ;

		return dateFormatted;
	}
	
	public Blob getValue()
	{
		try {
			// Serializes only when no Blob is cached; a non-serializable mValue makes the
			// exception print and mBlob stay null.
			if (mBlob == null) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				ObjectOutputStream oos = new ObjectOutputStream(baos);
				oos.writeObject(mValue);
				oos.flush();

				mBlob = Hibernate.createBlob(baos.toByteArray());
			}
		} catch( Exception e ) {
			e.printStackTrace();
		}

		return mBlob;
	}

	/**
	 * Replaces the bytes but keeps any cached mValue, so getValueObject keeps returning that
	 * object instead of this Blob's content.
	 */
	public void setValue(Blob blob)
	{
		mBlob = blob;
	}
	
	public void setValueObject( Object value )
	{
		mValue = value;
		// Dropping the Blob forces getValue to reserialize the new object instead of returning
		// stale bytes.
		mBlob = null;
	}
	
	public Object getValueObject()
	{
		try {
			// Deserializes only when no object is cached; Blob positions start at 1. A null mBlob
			// throws here, the exception is printed, and null is returned.
			if (mValue == null) {
				ByteArrayInputStream bais = new ByteArrayInputStream(
					mBlob.getBytes(1, (int) mBlob.length()));
				ObjectInputStream ois = new ObjectInputStream(bais);

				mValue = ois.readObject();
			}
		} catch( Exception e ) {
			e.printStackTrace();
		}

		return mValue;
	}

	protected static void persistSampleData()
		throws Exception
	{
		// Builds ten records under the names dataName_1 to dataName_5: first String values "0" to
		// "4", then double arrays, so each name gets one of each kind.
		List values = new ArrayList();
		
		for( int x=0; x < 5; x++ ) {
			PersistedData p = new PersistedData();
			String snum = "_" + Integer.toString(x+1);
			p.setName("dataName"+ snum);
			
			p.setValueObject(Integer.toString(x));
			p.setDate(System.currentTimeMillis());
			
			Log.debug("Created PersistedData to persist: " + p );
			
			values.add(p);
		}

		for( int x=0; x < 5; x++ ) {
			PersistedData p = new PersistedData();
			String snum = "_" + Integer.toString(x+1);
			p.setName("dataName"+ snum);
			
			// Record x holds x+1 copies of x * 9.7; e.g. x = 2 gives {19.4, 19.4, 19.4}.
			double[] val = new double[x+1];
			for( int i=0; i < x+1; i++ ) {
				val[i] = x * 9.7;
			}

			p.setValueObject(val);
			p.setDate(System.currentTimeMillis());
			
			Log.debug("Created PersistedData to persist: " + p );
			
			values.add(p);
		}
		DataAccess.getDataAccess().savePersistedData(values);
	}
	
	public static void main(String[] args)
		throws Exception
	{
		// Hibernate is started before any DataAccess call and stopped at the end.
		HibernateSetup.start();
		persistSampleData();

		DataAccess da = DataAccess.getDataAccess();

		for( int x=0; x < 5; x++ ) {
			String snum = "_" + Integer.toString(x+1);
			List l = da.loadPersistedData("dataName" + snum);
			Iterator it = l.iterator();
			while( it.hasNext() ) {
				PersistedData p = (PersistedData) it.next();
				Object pobj = p.getValueObject();
				if( pobj instanceof String ) {
					Log.debug("     PD with name: " + p.getName() + " and String value: " + (String)pobj );
				} else if( pobj instanceof double[] ) {
					// Concatenating a double[] logs the array's identity string, not its elements.
					Log.debug("     PD with name: " + p.getName() + " and double[] value: " + (double[])pobj );
				} else {
					Log.debug("     PD with name: " + p.getName() + " and unknown value: " + pobj );
				}
			}
		}

		Iterator it = da.getPersistedDataNames().iterator();
		while( it.hasNext() ) {
			Log.debug("  getPersistedDataNames returned: " + it.next() );
		}

		HibernateSetup.stop();
	}
}
