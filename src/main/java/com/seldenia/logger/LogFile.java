/*
 * Appends timestamped lines to the log file named by Logg.FILE_PATH, creating any missing
 * directories and the file on first use. Writes are synchronized on the class, so concurrent
 * callers in one process do not interleave their entries. I/O failures are printed and swallowed.
 */
package com.seldenia.logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogFile {
    private static String getCurTime()
    {
        SimpleDateFormat fmt = new SimpleDateFormat("yy-MM-dd HH:mm:ss.SSS");
        return fmt.format(new Date(System.currentTimeMillis()));
    }
	public static synchronized void writeLogAppend(String tag, String content) {
		try {
			File file = new File(Logg.FILE_PATH);
			if(!file.exists())
			{
				String s = Logg.FILE_PATH;
				s = s.substring(0, s.lastIndexOf("/"));
				file = new File(s);
				if(!file.exists())
				{
					file.mkdirs();
				}
				file = new File(Logg.FILE_PATH);
				try {
					file.createNewFile();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			RandomAccessFile raf = new RandomAccessFile(Logg.FILE_PATH, "rw");
			try {
			long start = raf.length();
			// Once the file passes the cap it is emptied rather than rotated; with the
			// 10485760-byte default, a 10485761-byte file is truncated and this entry starts it
			// afresh.
			if(start > Logg.FILE_MAX_LENGTH)
			{
				start = 0;
		        raf.setLength(0);
			}
			raf.seek(start);
			// Each entry begins with a newline, followed by "yy-MM-dd HH:mm:ss.SSS tag content",
			// encoded as GB2312.
			raf.write(String.format("\n%s %s %s", getCurTime(), tag, content).getBytes("gb2312"));
			} finally {
				raf.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
