/*
 * Shows the main layout and exercises the Logg setup: it enables logging, console output and file
 * output, caps the log file at 10 MiB, then logs one test line at each of the five levels.
 */
package com.seldenia.logger;

import android.app.Activity;
import android.os.Bundle;

import com.qx.student.R;

public class MainActivity extends Activity {
	private String tag = "MainActivity";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		Logg.setDebug(true);//打开日志
		Logg.setPrint(true);//打印到控制台
		Logg.setPrintFile(true);//是否保存到日志
		Logg.setMaxLogFileLength(10*1024*1024);//因为日志文件会越变越大，将最大文件大小定义在10M以内
		
		//调用打印日志的函数
		Logg.i(tag, "输出日志内容测试1");
		Logg.e(tag, "输出日志内容测试1");
		Logg.v(tag, "输出日志内容测试1");
		Logg.d(tag, "输出日志内容测试1");
		Logg.w(tag, "输出日志内容测试1");
	}
}
