package com.jalririx.tc.core.db;

import java.io.File;

public class JdbcNameNormalizer {
	/**
	 * H2 takes a plain relative file name only with an explicit "./", so "consolidatedResults"
	 * becomes "./consolidatedResults". Absolute names and H2 prefixes (mem:, tcp:, ~) pass unchanged.
	 */
	public static String h2FileName( String name ){
		if ( name.indexOf(':') < 0 && !name.startsWith("~") && !name.startsWith(".") && !new File(name).isAbsolute())
			return "./" + name;
		return name;
	}

	/**
	 * Names shorter than 3 characters get "_STC" appended, so "ab" becomes "ab_STC".
	 */
	public static String makeMinimumLength( String name ){
		String ret = name;
		if ( ret.length() < 3){

			ret += "_STC";
		}
		return ret;
	}

	/**
	 * Names already starting with "jdbc:" pass unchanged. Unknown prefixes default to h2, so "foo"
	 * becomes "jdbc:h2:./foo;USER=sa;PASSWORD=".
	 */
	public static String normalize( String name ) {

		String fixedName = makeMinimumLength(name);
		String ret = fixedName ;
		if (!fixedName.startsWith("jdbc:")) {

			if (fixedName.startsWith("h2:"))
				ret = "jdbc:h2:" + h2FileName(fixedName.substring(3)) + ";USER=sa;PASSWORD=";
			else if (fixedName.startsWith("derby:")){
				ret = "jdbc:" + fixedName + ";create=true";
			}
			else if (fixedName.startsWith("sqlite:"))
				ret = "jdbc:" + fixedName + ".db";
			else
				ret = "jdbc:h2:" + h2FileName(fixedName) + ";USER=sa;PASSWORD=";
		}
		return ret;
	}
	
	/**
	 * An unrecognised driver returns the lengthened name alone, without any "jdbc:" prefix.
	 */
	public static String normalize( String name, String driver){
		String ret = name;
		ret = makeMinimumLength( ret );
		if (driver.equals("h2"))
			ret = "jdbc:" + driver + ":" + h2FileName(ret) + ";USER=sa;PASSWORD=";
		else if (driver.equals("derby")){
			ret = "jdbc:" + driver + ":" + ret + ";create=true";
		}
		else if (driver.equals("sqlite")){
			ret = "jdbc:" + driver + ":" + ret + ".db";
		}
		return ret;
	}
}
