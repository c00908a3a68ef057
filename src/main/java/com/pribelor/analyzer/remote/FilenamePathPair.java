package com.pribelor.analyzer.remote;

public class FilenamePathPair
{
  protected transient String mFilename = null;
  protected transient String mPath = null;
  protected transient String mSortKey = "";
  /**
   * initSortKey() reads mFilename, so it must run after the fields are assigned. Filenames are
   * expected to end in "-<13-char timestamp>.csv" or "-<13-char timestamp>-rt.csv".
   */
  public FilenamePathPair(String path, String filename)
  {
    mPath = path;
    mFilename = filename;
    initSortKey();
  }

  /**
   * Creates a sort key made of the 13-character timestamp
   * in the filename followed by the filename without the
   * timestamp and file extension.
   */
  protected void initSortKey()
  {
    //Determine if this is a realtime or final report file
    boolean realtime = mFilename.lastIndexOf("-rt.csv") > -1;
    int endIndex = -1;  //index of the '-' before the timestamp
    int tsIndex = -1;   //index of timestamp
    int ftIndex = -1;   //index of filetype ("-rt.csv" or ".csv")
    String filename = "";
    String timestamp = "";
    if(realtime)  //realtime file: testname-elements/r/h/p-timestamp-rt.csv
    {
      ftIndex = mFilename.lastIndexOf("-rt.csv");
      endIndex = mFilename.length()-21;  //'-', 13 chars of time, "-rt.csv"
    }
    else  //final report file: testname-elements/r/h/p-timestamp.csv
    {
      ftIndex = mFilename.lastIndexOf(".csv");
      endIndex = mFilename.length()-18;  //'-', 13 chars of time, ".csv"
    }

    //Extract the filename without the timestamp
    filename = mFilename.substring(0,endIndex);
    //Extract the timestamp without the file extension
    tsIndex = ftIndex-13;
    // Example: "test-e-1234567890123.csv" has length 24, so endIndex is 6 and the name part is
    // "test-e". ftIndex is 20, tsIndex is 7, and the key is "1234567890123test-e". A name shorter
    // than 18 (or 21) characters throws StringIndexOutOfBoundsException.
    timestamp = mFilename.substring(tsIndex,tsIndex+13);
    mSortKey = timestamp+filename;
  }

  public String getSortKey()
  {
    return mSortKey;
  }

  public String toString()
  {
    return mFilename;
  }

  public String getFilename()
  {
    return mFilename;
  }

  public String getPath()
  {
    return mPath;
  }
}
