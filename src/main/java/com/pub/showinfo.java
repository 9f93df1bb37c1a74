/*
 * Shows a short toast with the app name and the version name. If the package lookup fails, the
 * version stays empty and only the name and a space are shown.
 */
package com.pub;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.shuiwu.R;

public class showinfo {

	public showinfo(Activity act)
	{
		String version="";
		try {
			version=act.getPackageManager().getPackageInfo(act.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		Toast.makeText(act, act.getString(R.string.app_name)+" "+version, Toast.LENGTH_SHORT).show();
	}
}
