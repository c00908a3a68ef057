package com.jalririx.tc.core.log;

import com.jalririx.tc.core.TCException;
import com.jalririx.tc.core.Utility;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

/**
 * All state is static, so filter, destination, prefix flags and autoflush are shared by every
 * caller in the process. A setting changed by one caller affects all later output.
 */
public class Log {
	/**
	 * Used for both destinations. For the file's BufferedWriter it counts characters; for the
	 * console's BufferedOutputStream it counts bytes.
	 */
	private final static int DEFAULT_BUFFER_SIZE = 1024;

	/**
	 * Meta-information "action" value to indicate operation direction into a
	 * system.
	 */
	public static final String ACTION_INPUT = "action=i";

	/**
	 * Meta-information "action" value to indicate operation direction out of a
	 * system.
	 */
	public static final String ACTION_OUTPUT = "action=o";

	/**
	 * Meta-information "action" value to indicate that an action was queued for
	 * a future opertaion.
	 */
	public static final String ACTION_QUEUED = "action=q";

	/**
	 * Meta-information "action" value to indicate that an queued action was
	 * performed.
	 */
	public static final String ACTION_DEQUEUED = "action=d";

	/**
	 * Meta-information "level" value to indicate a message intended for simple
	 * communication of information to the reader.
	 */
	public static final String LEVEL_MESSAGE = "level=message";

	/**
	 * Meta-information "level" value to indicate an error.
	 */
	public static final String LEVEL_ERROR = "level=error";

	/**
	 * Meta-information "level" value to indicate a warning.
	 */
	public static final String LEVEL_WARN = "level=warn";

	/**
	 * Meta-information "level" value to indicate additional level of
	 * information typically used for debugging or analyzing.
	 */
	public static final String LEVEL_DEBUG = "level=debug";

	/**
	 * Filter which block output unless matching the properties of the message
	 * being written. To test against the filter, the MetaInfo instance
	 * indicates what in the message being written indicates its properties.
	 */
	private static LogMetaInfo metainfoFilters = new LogMetaInfo("");

	/**
	 * The stream into which data is written.
	 */
	private static PrintWriter writerLog = new PrintWriter(new BufferedOutputStream(
			System.out));

	/**
	 * Flag to indicate whether the level is inserted as a prefix to each log line.
	 */
	private static boolean bDisplayLevel = true;

	/**
	 * Flag to indicate whether the time is inserted as a prefix to each log line.
	 */
	private static boolean bDisplayTime = true;

	/**
	 * Flag to indicate whether the direction is inserted as a prefix to each log line.
	 */
	private static boolean bDisplayDirection = true;

	/**
	 * Flag to indicate whether the Log should force a flush() after each output
	 * to ensure that all output appears as soon as possible.
	 */
	private static boolean boolAutoflush = true;

	/**
	 * Flag to indicate whether the current writer was opened on a file and so
	 * should be closed when the destination changes.
	 */
	private static boolean bDestinationIsFile = false;

	/**
	 * Static class coordinating the logging statements by applying filters
	 */
	private Log() {
		// do nothing
	}

	/**
	 * Write the value provided in a pseudo-numeric form.
	 *
	 * @param strValue
	 *          the raw string value to be written
	 * @param metainfo
	 *          meta-info describing the data in the value
	 */
	public static void writeBinary(String strValue, String metainfo) {
		writeBinary(strValue, new LogMetaInfo(metainfo));
	}

	/**
	 * Write the value provided in a pseudo-numeric form.
	 *
	 * @param strValue
	 *          the raw value to be written
	 * @param metainfo
	 *          meta-info to describe the data in the value
	 */
	public static void writeBinary(String strValue, LogMetaInfo metainfo) {
		// The filter is checked first, so a rejected call never pays for the hex conversion.
		if (metainfoFilters.isFullMatch(metainfo)) {
			writeWithoutValidation(Utility.toHexString(strValue), metainfo);
		}
	}

	/**
	 * Write the value provided given that it matches the entry in the meta-info.
	 *
	 * @param arrayValue
	 *          the value of the parameter, constructed from toString() primitives.
	 * @param metainfo
	 *          meta-info describing the data in the value
	 */
	public static void write(Object[] arrayValue, LogMetaInfo metainfo) {
		// Elements are turned to strings only after the filter accepts, so filtered calls skip
		// their toString() work. A null element throws NullPointerException here, and an empty
		// array writes a line holding only the prefixes.
		if (metainfoFilters.isFullMatch(metainfo)) {
			StringBuffer buff = new StringBuffer();
			for (int i = 0; i < arrayValue.length; i++) {
				buff.append(arrayValue[i].toString());
			}
			writeWithoutValidation(buff.toString(), metainfo);
		}
	}

	/**
	 * Write the value provided given that it matches the entry in the meta-info.
	 *
	 * @param arrayValue
	 *          the value of the parameter, constructed from toString() primitives.
	 * @param metainfo
	 *          meta-info describing the data in the value
	 */
	public static void write(Object[] arrayValue, String metainfo) {
		write(arrayValue, new LogMetaInfo(metainfo));
	}

	/**
	 * Write the value provided given that it matches the entry in the meta-info.
	 *
	 * @param value
	 *          the value to be written to the log stream
	 * @param metainfo
	 *          meta-information to describe the value, matched against the filter
	 *          establishing what is in or out of the log.
	 */
	public static void write(String value, String metainfo) {
		// The string is parsed on every call, even when the result is filtered out. A malformed
		// pair therefore writes an error line each time.
		LogMetaInfo metainfoObj = new LogMetaInfo(metainfo);
		if (metainfoFilters.isFullMatch(metainfoObj)) {
			writeWithoutValidation(value, metainfoObj);
		}
	}

	/**
	 * Convenience method which is equivalent to: write( s, a.toString(),
	 * metainfo )
	 *
	 * @param message
	 *          the message to be written.
	 * @param arg
	 *          an object providing additional detail, whose toString() value is
	 *          appended to the message.
	 * @param metainfo
	 *          additional information about the message.
	 */
	public static void write(String message, Object arg, String metainfo) {
		// Passing arg unconverted defers its toString() until the filter has accepted, unlike
		// concatenating message + arg at the call site.
		Object[] arg_arr = { message, arg };
		write(arg_arr, metainfo);
	}

	/**
	 * Write the value provided given that it matches the meta-information.
	 *
	 * @param data
	 *          the value to be written
	 * @param metainfo
	 *          meta-information about the data's origin or purpose
	 */
	public static void write(String data, LogMetaInfo metainfo) {
		if (metainfoFilters.isFullMatch(metainfo)) {
			writeWithoutValidation(data, metainfo);
		}
	}

	/**
	 * Write the value provided without checking it against the filters.
	 *
	 * @param data
	 *          the value to be written
	 * @param metainfo
	 *          meta-information about the data's origin or purpose
	 */
	protected static void writeWithoutValidation(String data,
			LogMetaInfo metainfo) {
		// Prefixes are added in a fixed order: time, level, action, then the data. With all flags
		// on, write("hello", "level=message,action=i") gives "<date>: message: i: hello".
		StringBuffer sbuff = new StringBuffer();

		// if configured, print a time for this message
		if (bDisplayTime) {
			sbuff.append(new Date().toString());
			sbuff.append(": ");
		}

		// if configured, print the level for this message
		if (bDisplayLevel) {
			// Unlike the action, the level is not checked for presence. With no "level" pair,
			// getValue returns null and the line gets "null: ". If several level values were
			// given, one is picked by hash-set order.
			sbuff.append(metainfo.getValue("level"));
			sbuff.append(": ");
		}

		// if configured, add whether the direction, if when known
		if (bDisplayDirection && metainfo.hasName("action")) {
			sbuff.append(metainfo.getValue("action"));
			sbuff.append(": ");
		}

		sbuff.append(data);
		// PrintWriter does not throw on write failures, so errors after the destination is opened
		// are not reported here.
		writerLog.println(sbuff.toString());

		// With autoflush off, the line may stay in buffers until flush() or a destination change.
		if (boolAutoflush) {
			flush();
		}
	}

	/**
	 * The summary line goes through error() and so must pass the filter as level=error. The stack
	 * trace is a separate check against a message carrying only level=debug. For example, filter
	 * "level=error" prints the summary but not the trace, and filter "action=i" prints neither.
	 */
	public static void write(Exception except) {
		error("Exception and stack trace: " + except.toString());
		if (metainfoFilters.isFullMatch(LogMetaInfo.LEVEL_DEBUG)) {
			// Stack trace lines bypass writeWithoutValidation, so they carry no prefixes and need
			// the flush below.
			except.printStackTrace(writerLog);
		}
		if (boolAutoflush) {
			flush();
		}
	}

	public static void message(String message) {
		write(message, LEVEL_MESSAGE);
	}

	public static void error(String error) {
		write(error, LEVEL_ERROR);
	}

	public static void warn(String warning) {
		write(warning, LEVEL_WARN);
	}

	public static void debug(String debug) {
		write(debug, LEVEL_DEBUG);
	}

	/**
	 * Flushes only; the writer stays open for further output.
	 */
	public static void flush() {
		writerLog.flush();
	}

	public static void setLevelDisplay(boolean isDisplayed) {
		bDisplayLevel = isDisplayed;
	}

	/**
	 * Set whether timestamps should preface each message in the log.
	 */
	public static void setTimeDisplay(boolean isDisplayed) {
		bDisplayTime = isDisplayed;
	}

	/**
	 * Set whether directional indicators like Input and Output should preface
	 * messages in the log.
	 */
	public static void setDirectionDisplay(boolean isDisplayed) {
		bDisplayDirection = isDisplayed;
	}

	/**
	 * Sets new filters which govern what content is written to the log. To clear
	 * a filter, pass an empty string.
	 */
	public static void setFilter(String metainfoFilterSet) {
		// Replaces the whole filter. The new filter is built before the assignment, so any error
		// line about a malformed pair is still judged by the previous filter.
		metainfoFilters = new LogMetaInfo(metainfoFilterSet);
	}

	/**
	 * Clear all filters to allow all information to pass. This is equivalent to
	 * setFilter(""), but with less programmatic fragility.
	 */
	public static void clearFilter() {
		// An instance with no names matches every message, including one with no metainfo pairs.
		metainfoFilters = new LogMetaInfo();
	}

	/**
	 * Set whether the log should write data immediately upon receiving it or
	 * whether to flush at intervals.
	 *
	 * @param isActive
	 *          True causes immediate writing of logged data and can serve to
	 *          pinpoint the text which was output before a fatal error occurs.
	 *          False means that data may be buffered and the log writer may not
	 *          have written output at a given time.
	 */
	public static void setAutoflush(boolean isActive) {
		boolAutoflush = isActive;
	}

	/**
	 * Directs future log output to a file provided.
	 *
	 * @param fileLog
	 *          the file which should be receive future log data.
	 * @throws TCException
	 *           the file cannot be written to.
	 */
	public static void setDestinationToFile(File fileLog) throws TCException {
		setDestinationToFile(fileLog, DEFAULT_BUFFER_SIZE);
	}

	/**
	 * Directs future log output to a file provided.
	 *
	 * @param fileLog
	 *          the log file to receive the data.
	 * @param intBufferSize
	 *          an optional integer which specifies the buffer size used to
	 *          accumulate data before sending it to disk.
	 * @throws TCException
	 *           the file can't be opened.
	 */
	public static void setDestinationToFile(File fileLog, int intBufferSize)
			throws TCException {
		try {
			// FileWriter truncates an existing file. If opening fails, the exception is thrown
			// before the destination changes, so output keeps going to the previous writer.
			FileWriter fw = new FileWriter(fileLog);
			setDestinationToFile(fw, intBufferSize);
		} catch (IOException io) {
			throw new TCException("Unable to open log file " + fileLog + ": " + io);
		}
	}

	/**
	 * Directs future log output to a file provided.
	 *
	 * @param strPathLog
	 *          The full pathname of the file which will receive data.
	 * @throws TCException
	 *           the file cannot be written to.
	 */
	public static void setDestinationToFile(String strPathLog)
			throws TCException {
		setDestinationToFile(strPathLog, DEFAULT_BUFFER_SIZE);
	}

	/**
	 * Directs future log output to a file provided.
	 *
	 * @param strPathLog
	 *          The full pathname of the file which will receive data.
	 * @param intBufferSize
	 *          An option buffer size of the writer attached to the file.
	 * @throws TCException
	 *           the file cannot be written to.
	 */
	public static void setDestinationToFile(String strPathLog,
			int intBufferSize) throws TCException {
		try {
			FileWriter fw = new FileWriter(strPathLog);
			setDestinationToFile(fw, intBufferSize);
		} catch (IOException io) {
			throw new TCException("Unable to open log file " + strPathLog + ": "
					+ io);
		}
	}

	/**
	 * Directs future log output to a file provided.
	 *
	 * @param fileWriter
	 *          the writer to receive data.
	 * @param intBufferSize
	 *          the buffer size of the writer wrapped around the file writer.
	 * @throws TCException
	 *           The file can not be written to.
	 */
	public static void setDestinationToFile(FileWriter fileWriter,
			int intBufferSize) throws TCException {
		// Flush first so lines buffered for the old destination reach it before the reference is
		// replaced.
		flush();
		// BufferedWriter rejects a buffer size of zero or less with IllegalArgumentException.
		replaceWriter(new PrintWriter(new BufferedWriter(fileWriter,
				intBufferSize)), true);
	}

	private static void replaceWriter(PrintWriter writerNew, boolean isFile) {
		PrintWriter writerPrevious = writerLog;
		boolean bPreviousIsFile = bDestinationIsFile;
		writerLog = writerNew;
		bDestinationIsFile = isFile;
		if (bPreviousIsFile) {
			writerPrevious.close();
		}
	}

	/**
	 * Have future log output be directed to STDOUT, the console where the
	 * application is running.
	 */
	public static void setDestinationToConsole() {
		setDestinationToConsole(DEFAULT_BUFFER_SIZE);
	}

	/**
	 * Have future log output be directed to STDOUT, the console where the
	 * application is running.
	 *
	 * @param intBufferSize
	 *          An option buffer size of the stream attached to the console.
	 */
	public static void setDestinationToConsole(int intBufferSize) {
		// Flush first so pending output reaches the old destination before switching.
		flush();
		// The size is in bytes here; BufferedOutputStream rejects zero or less with
		// IllegalArgumentException.
		replaceWriter(new PrintWriter(new BufferedOutputStream(System.out,
				intBufferSize)), false);
	}
}
