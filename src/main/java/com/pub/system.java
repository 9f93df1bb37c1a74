/*
 * Small helpers: p logs at info level under the tag system, and getfilepath returns the app's
 * external files directory, creating it if it is absent.
 */
package com.pub;

import android.app.Activity;
import android.util.Log;

import java.io.File;

public class system {

	public void p(String msg)
	{
		Log.i("system", msg);
	}

	public String getfilepath(Activity act)
	{
		File dir=act.getExternalFilesDir(null);
		if (!dir.exists()) dir.mkdirs();
		return dir.getPath();
	}
}
