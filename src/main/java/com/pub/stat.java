/*
 * Holds process-wide static state that the other classes share: the application context, the
 * portal root, the user id, page URLs, upload file names and the screen width. Constructing a stat
 * fills most of these from resources and from the database.
 */
package com.pub;

import android.content.Context;

import com.shuiwu.R;

public class stat {

	/**
	 * This is the application context, so keeping it in a static field does not hold an activity
	 * alive.
	 */
	public static Context context=null;

	public static String root="http://127.0.0.1:8080";
	public static String userid="";

	public static String homeUrl="";
	public static String personalUrl="";
	public static String logUrl="";
	public static String answerUrl="";

	/**
	 * This is the path the camera is asked to write its photo to.
	 */
	public static String cameraFile="";
	public static String uploadFileName="";
	/**
	 * fileID is sent with an upload as a form field, and file_ID receives the id that the portal
	 * answers.
	 */
	public static String fileID="";
	public static String file_ID="";
	public static boolean isCamera=false;

	public static int width=0;

	public stat(Context ctx)
	{
		context=ctx.getApplicationContext();
		width=ctx.getResources().getDisplayMetrics().widthPixels;
		root=ctx.getString(R.string.root);
		// This line must come after context is set, because database reads stat.context.
		userid=new database().getValue("userid");
		// Only logUrl and answerUrl are derived here, and homeUrl and personalUrl stay empty.
		logUrl=root+"/m/s/log.html";
		answerUrl=root+"/m/s/answer.html";
	}
}
