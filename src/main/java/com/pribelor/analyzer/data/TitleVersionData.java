/*
 * Holds the title and version pairs of a results file, plus its file type and a device name taken
 * from it, defaulting to DEFAULT_DEVICE_NAME.
 */
package com.pribelor.analyzer.data;

public class TitleVersionData extends NameValuePairsList
{
	public static final String DEFAULT_DEVICE_NAME = "Avalanche";

	public static final String ID = "ID";
	public static final String VERSION_NAME = "Version";
	public static final String PRODUCT_VERSION_NAME = "Product Version";
	public static final String RESULT_VERSION_NAME = "Results Version";

	protected String mFileType = null;
	protected String mDeviceType = DEFAULT_DEVICE_NAME;

	public String getID()
	{
		return getValueForName(ID);
	}

	public String getVersion()
	{
		// Falls back to the Product Version pair when no Version pair exists; null if neither
		// does.
		if(getValueForName(VERSION_NAME) == null)
			return getValueForName(PRODUCT_VERSION_NAME);

		return getValueForName(VERSION_NAME);
	}

	public String getResultsVersion()
	{
		return getValueForName(RESULT_VERSION_NAME);
	}

	public String getType()
	{
		return VERSION_NAME;
	}

	public void setFileType(String type)
	{
		mFileType = type;
		// The device name becomes the text before the first space, so "Foo Results" gives "Foo";
		// with no space the previous name stays.
		int pos = mFileType.indexOf(' ');
		if(pos != -1)
			mDeviceType = mFileType.substring(0, pos);
	}

	public void setDeviceName(String name)
	{
		mDeviceType = name;
	}

	public String getDeviceName()
	{
		return mDeviceType;
	}

	public String toString()
	{
		return mFileType;
	}
}
