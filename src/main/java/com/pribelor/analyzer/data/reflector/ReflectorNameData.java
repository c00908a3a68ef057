package com.pribelor.analyzer.data.reflector;

import com.pribelor.analyzer.data.TitledNameValuePairsData;

/**
 * Name and time span of one reflector, each read by name from its pairs.
 */
public class ReflectorNameData extends TitledNameValuePairsData {
  public static final String NAME_NAME = "Name";
  public static final String START_NAME = "Start";
  public static final String END_NAME = "End";
  
  /**
   * @see com.pribelor.analyzer.data.Data#getType()
   */
  @Override
  public String getType() {
    // There is no DATATYPE constant here; this literal is the type string.
    return "Reflector Name";
  }
  
  /**
   * Get the name of this CAPrepr
   */
  public String getName() {
    return getValueForName(NAME_NAME);
  }

  /**
   * Get start time of this CAPrepr
   */
  public String getStart() {
    return getValueForName(START_NAME);
  }
  
  /**
   * Get End time of this CAPrepr
   */
  public String getEnd() {
    return getValueForName(END_NAME);
  }

}
