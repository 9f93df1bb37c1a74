/*
 * Running it prints the user id that stat holds, the URL the main web view loaded, and the caption
 * of each bottom tab. This shows the effect of a given id without any assertions.
 */
package com.main;

import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.pub.database;
import com.pub.stat;
import com.shuiwu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: Robolectric is the app's host here. It stores the user id given as -Duserid=...
 * as a signed-in user has it, launches MainActivity and prints what the screen holds.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void launch() {
		// stat must be built first, because database reads stat.context. The id is then stored
		// before MainActivity starts, so the activity's setup reads it.
		new stat(RuntimeEnvironment.getApplication());
		// Without -Duserid, an empty id is stored, which MainActivityTest treats as the four-tab
		// service user.
		new database().setValue("userid", System.getProperty("userid", ""));
		MainActivity act = Robolectric.setupActivity(MainActivity.class);

		WebView web = act.findViewById(R.id.lnweb);
		System.out.println("user id: " + stat.userid);
		System.out.println("WebView loaded: " + shadowOf(web).getLastLoadedUrl());
		// The tab strip is the first child of the lnbottom layout, and each of its children is a
		// menubotton.
		ViewGroup tabs = (ViewGroup) ((LinearLayout) act.findViewById(R.id.lnbottom)).getChildAt(0);
		for (int i = 0; i < tabs.getChildCount(); i++)
			System.out.println("tab: " + ((menubotton) tabs.getChildAt(i)).getTitle());
	}
}
