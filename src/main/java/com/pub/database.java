/*
 * Stores and reads string values in the app-private SharedPreferences file named database, reached
 * through stat's context.
 */
package com.pub;

import android.content.Context;
import android.content.SharedPreferences;

public class database {

	/**
	 * stat.context starts as null, so a stat must have been constructed before any call here.
	 */
	private SharedPreferences sp()
	{
		return stat.context.getSharedPreferences("database", Context.MODE_PRIVATE);
	}

	public void setValue(String key,String value)
	{
		sp().edit().putString(key, value).commit();
	}

	public String getValue(String key)
	{
		// A key that was never stored reads as an empty string, not null.
		return sp().getString(key, "");
	}
}
