/*
 * Static logging switchboard that sends each message to Android's Log and, optionally, to a file
 * through LogFile. Its configuration lives in static fields shared across the process. The setters
 * change those fields, and LogFile reads FILE_PATH and FILE_MAX_LENGTH on every write, so new
 * values apply from the next call. Each of the five level pairs checks DEBUG first, then checks
 * IS_PRINT and IS_SAVE_FILE independently.
 */
package com.seldenia.logger;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/*
 * 
 * 日志控制类
 * 
 */
public class Logg {
	/**
	 * When false, every level method returns without any output, whatever the other two flags are
	 * set to.
	 */
	private static boolean DEBUG = true;
	private static boolean IS_PRINT = true;
	private static boolean IS_SAVE_FILE = true;
	/**
	 * Must contain a "/", because LogFile finds the parent directory by cutting the path at its
	 * last slash.
	 */
	public static String FILE_PATH = "/sdcard/data/mobileportal/log.txt";
	/**
	 * Measured in bytes; the default 10*1024*1024 equals 10485760.
	 */
	public static int FILE_MAX_LENGTH = 10*1024*1024;
	
	public static void setDebug(boolean debug)
	{
		Logg.DEBUG = debug;
	}
	public static void setPrint(boolean isPrint)
	{
		Logg.IS_PRINT = isPrint;
	}
	public static void setPrintFile(boolean isSaveFile)
	{
		Logg.IS_SAVE_FILE = isSaveFile;
	}
	public static void setLogFilePath(String filePath)
	{
		Logg.FILE_PATH = filePath;
	}
	public static void setMaxLogFileLength(int maxLength)
	{
		Logg.FILE_MAX_LENGTH = maxLength;
	}
	
	public static void d (String tag, String msg)
	{
		if(Logg.DEBUG)
		{
			if(Logg.IS_PRINT)
			{
				// At every level the console text gets a "[DEBUG]" prefix; the file entry is
				// written without it.
				Log.d(tag, String.format("[DEBUG] %s", msg));
			}
			if(Logg.IS_SAVE_FILE)
			{
				LogFile.writeLogAppend(tag, msg);
			}
		}
	}
	public static void d (String tag, String msg, Throwable tr)
	{
		if(Logg.DEBUG)
		{
			if(Logg.IS_PRINT)
			{
				Log.d(tag, String.format("[DEBUG] %s", msg), tr);
			}
			if(Logg.IS_SAVE_FILE)
			{
				// With a Throwable, the message and the stack trace go in as two separate file
				// entries, each with its own timestamp.
				LogFile.writeLogAppend(tag, msg);
				LogFile.writeLogAppend(tag, getErrorInfo(tr));
			}
		}
	}
	public static void e (String tag, String msg)
	{
		if(Logg.DEBUG)
		{
			if(Logg.IS_PRINT)
			{
				Log.e(tag, String.format("[DEBUG] %s", msg));
			}
			if(Logg.IS_SAVE_FILE)
			{
				LogFile.writeLogAppend(tag, msg);
			}
		}
	}
	public static void e (String tag, String msg, Throwable tr)
	{
		if(Logg.DEBUG)
		{
			if(Logg.IS_PRINT)
			{
				Log.e(tag, String.format("[DEBUG] %s", msg), tr);
			}
			if(Logg.IS_SAVE_FILE)
			{
				LogFile.writeLogAppend(tag, msg);
				LogFile.writeLogAppend(tag, getErrorInfo(tr));
			}
		}
	}
	public static void i (String tag, String msg)
	{
		if(Logg.DEBUG)
		{
			if(Logg.IS_PRINT)
			{
				Log.i(tag, String.format("[DEBUG] %s", msg));
			}
			if(Logg.IS_SAVE_FILE)
			{
				LogFile.writeLogAppend(tag, msg);
			}
		}
	}
	public static void i (String tag, String msg, Throwable tr)
	{
		if(Logg.DEBUG)
		{
			if(Logg.IS_PRINT)
			{
				Log.i(tag, String.format("[DEBUG] %s", msg), tr);
			}
			if(Logg.IS_SAVE_FILE)
			{
				LogFile.writeLogAppend(tag, msg);
				LogFile.writeLogAppend(tag, getErrorInfo(tr));
			}
		}
	}
	public static void w (String tag, String msg)
	{
		if(Logg.DEBUG)
		{
			if(Logg.IS_PRINT)
			{
				Log.w(tag, String.format("[DEBUG] %s", msg));
			}
			if(Logg.IS_SAVE_FILE)
			{
				LogFile.writeLogAppend(tag, msg);
			}
		}
	}
	public static void w (String tag, String msg, Throwable tr)
	{
		if(Logg.DEBUG)
		{
			if(Logg.IS_PRINT)
			{
				Log.w(tag, String.format("[DEBUG] %s", msg), tr);
			}
			if(Logg.IS_SAVE_FILE)
			{
				LogFile.writeLogAppend(tag, msg);
				LogFile.writeLogAppend(tag, getErrorInfo(tr));
			}
		}
	}
	public static void v (String tag, String msg)
	{
		if(Logg.DEBUG)
		{
			if(Logg.IS_PRINT)
			{
				Log.v(tag, String.format("[DEBUG] %s", msg));
			}
			if(Logg.IS_SAVE_FILE)
			{
				LogFile.writeLogAppend(tag, msg);
			}
		}
	}
	public static void v (String tag, String msg, Throwable tr)
	{
		if(Logg.DEBUG)
		{
			if(Logg.IS_PRINT)
			{
				Log.v(tag, String.format("[DEBUG] %s", msg), tr);
			}
			if(Logg.IS_SAVE_FILE)
			{
				LogFile.writeLogAppend(tag, msg);
				LogFile.writeLogAppend(tag, getErrorInfo(tr));
			}
		}
	}
	/**
	 * Renders the full stack trace, as printStackTrace prints it, into a string; a null tr throws
	 * NullPointerException.
	 */
	private static String getErrorInfo(Throwable tr) {
		StringWriter writer = new StringWriter();
		PrintWriter pw = new PrintWriter(writer);
		tr.printStackTrace(pw);
		pw.close();
		String error = writer.toString();
		return error;
	}
}
