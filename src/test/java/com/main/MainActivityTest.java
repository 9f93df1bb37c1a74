/*
 * Robolectric tests of MainActivity, the main screen with a portal web view above a bottom tab
 * strip. launch stores a user id and starts the activity. The helpers find the web view, the last
 * URL it loaded, the tab strip and the drawable each tab shows, and they send synthetic touches.
 * The tests cover what depends on the id, tab taps, the loading bar, link routing, load errors,
 * downloads, load-more scrolling, the exit menu, the back key and the title bar.
 */
package com.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.pub.database;
import com.pub.stat;
import com.shuiwu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private MainActivity launch(String userid) {
		// stat is rebuilt before every launch so that its context is set before database is used.
		// The id is stored before onCreate runs.
		new stat(RuntimeEnvironment.getApplication());
		new database().setValue("userid", userid);
		return Robolectric.setupActivity(MainActivity.class);
	}

	private static WebView web(MainActivity act) {
		return act.findViewById(R.id.lnweb);
	}

	private static String loaded(MainActivity act) {
		return shadowOf(web(act)).getLastLoadedUrl();
	}

	private static menu tabs(MainActivity act) {
		return (menu) ((LinearLayout) act.findViewById(R.id.lnbottom)).getChildAt(0);
	}

	private static void touch(View v, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// The coordinates are relative to the view that receives the event, and the last argument
		// is the meta state.
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	private static int image(menu m, int tab) {
		// Child 0 of a menubotton is its ImageView, since the constructor adds it first.
		// getCreatedFromResId gives the resource id that was last set on it.
		ImageView iv = (ImageView) ((menubotton) m.getChildAt(tab)).getChildAt(0);
		return shadowOf(iv.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void launchAsServiceOrCompanyUser() {
		// An empty id selects the service side: the main page under /m/s, the personal page under
		// /m/personal_fuwu, and four tabs with the log tab second.
		MainActivity act = launch("");
		assertEquals(stat.root + "/m/s/main.html", loaded(act));
		assertEquals(stat.root + "/m/personal_fuwu/personal.html", stat.personalUrl);
		assertEquals(4, tabs(act).getChildCount());
		assertEquals("系统日志", ((menubotton) tabs(act).getChildAt(1)).getTitle());
		// Launching also stores start as true and toasts the app name with version 1.0.
		assertEquals("true", new database().getValue("start"));
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("1.0"));

		// A non-empty id selects the company side, with pages under /m/c and /m/personal and only
		// two tabs.
		act = launch("220101123456789");
		assertEquals(stat.root + "/m/c/main.html", loaded(act));
		assertEquals(stat.root + "/m/personal/personal.html", stat.personalUrl);
		assertEquals(2, tabs(act).getChildCount());
		assertEquals("个人中心", ((menubotton) tabs(act).getChildAt(1)).getTitle());
	}

	@Test
	public void tabTapFocusesTabAndLoadsItsPage() {
		MainActivity act = launch("");
		menu m = tabs(act);
		// The tab order is home, log, answer, personal. The URLs are read after launch, because
		// stat itself leaves homeUrl and personalUrl empty.
		String[] pages = {stat.homeUrl, stat.logUrl, stat.answerUrl, stat.personalUrl};
		int[] normal = {R.drawable.menu_11, R.drawable.menu_21, R.drawable.menu_31, R.drawable.menu_41};
		int[] focused = {R.drawable.menu_12, R.drawable.menu_22, R.drawable.menu_32, R.drawable.menu_42};
		// Tabs are visited out of order, 2, 1, 3, 0, so each step moves the focus away from a
		// different tab and a leftover focus image would be caught.
		for (int tab : new int[] {2, 1, 3, 0}) {
			View b = m.getChildAt(tab);
			float x = b.getLeft() + b.getWidth() / 2f, y = b.getTop() + b.getHeight() / 2f;
			// The touches go to the strip, at the button's centre in the strip's coordinates, so
			// the tapped tab is found from the strip's own layout.
			touch(m, MotionEvent.ACTION_DOWN, x, y);
			touch(m, MotionEvent.ACTION_UP, x, y);
			// Runs anything the tap posted to the main thread before the checks.
			ShadowLooper.idleMainLooper();
			assertEquals(pages[tab], loaded(act));
			// Exactly the tapped tab shows its focus image, and every other tab shows its normal
			// image.
			for (int i = 0; i < 4; i++)
				assertEquals(i == tab ? focused[i] : normal[i], image(m, i));
		}
	}

	@Test
	public void loadingBarShownBelow100HiddenAt100() {
		MainActivity act = launch("");
		View loading = act.findViewById(R.id.lnloading);
		ProgressBar pb = act.findViewById(R.id.progressBar1);
		// At 40 the loading layout and its bar are both visible and the bar reads 40. At 100 both
		// are hidden.
		shadowOf(web(act)).getWebChromeClient().onProgressChanged(web(act), 40);
		assertEquals(View.VISIBLE, loading.getVisibility());
		assertEquals(View.VISIBLE, pb.getVisibility());
		assertEquals(40, pb.getProgress());
		shadowOf(web(act)).getWebChromeClient().onProgressChanged(web(act), 100);
		assertEquals(View.GONE, loading.getVisibility());
		assertEquals(View.GONE, pb.getVisibility());
	}

	@Test
	public void linksOnPortalStayOthersOpenBrowserOrAreDropped() {
		MainActivity act = launch("");
		WebViewClient client = shadowOf(web(act)).getWebViewClient();
		// Portal pages and bundled asset pages return false and stay in the web view without
		// starting anything.
		assertFalse(client.shouldOverrideUrlLoading(web(act), stat.root + "/m/s/list.html"));
		assertFalse(client.shouldOverrideUrlLoading(web(act), "file:///android_asset/error.html"));
		assertNull(shadowOf(act).getNextStartedActivity());

		// An http or https link outside the root returns true and opens a browser through
		// ACTION_VIEW.
		assertTrue(client.shouldOverrideUrlLoading(web(act), "https://example.org/a"));
		Intent view = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://example.org/a", view.getDataString());

		// Another scheme and a null URL are both swallowed: true is returned and nothing is
		// started.
		assertTrue(client.shouldOverrideUrlLoading(web(act), "weixin://dl/chat"));
		assertTrue(client.shouldOverrideUrlLoading(web(act), (String) null));
		assertNull(shadowOf(act).getNextStartedActivity());
	}

	@Test
	public void loadErrorShowsErrorPage() {
		MainActivity act = launch("");
		// -2 is WebViewClient.ERROR_HOST_LOOKUP, and this error loads the bundled error page.
		shadowOf(web(act)).getWebViewClient().onReceivedError(web(act), -2, "host lookup", stat.homeUrl);
		assertEquals("file:///android_asset/error.html", loaded(act));
	}

	@Test
	public void downloadIsHandedToViewer() {
		MainActivity act = launch("");
		// The arguments are url, user agent, content disposition, MIME type and length. The URL is
		// passed on as a view intent.
		shadowOf(web(act)).getDownloadListener().onDownloadStart(stat.root + "/f/a.pdf", "", "", "application/pdf", 10);
		Intent view = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(stat.root + "/f/a.pdf", view.getDataString());
	}

	@Test
	public void movingAtBottomLoadsMore() {
		MainActivity act = launch("");
		// While the web view's content fits, the scroll view is at its bottom. A move there makes
		// the page run loadMore.
		View sv = act.findViewById(R.id.ScrollViewid);
		touch(sv, MotionEvent.ACTION_MOVE, 10, 10);
		ShadowLooper.idleMainLooper();
		assertEquals("javascript:loadMore();", loaded(act));

		// Reloading homeUrl resets the last loaded URL. A web view three times the scroll view's
		// height then leaves the scroll view off the bottom, so the next move must load nothing.
		web(act).loadUrl(stat.homeUrl);
		web(act).setMinimumHeight(sv.getHeight() * 3);
		web(act).requestLayout();
		ShadowLooper.idleMainLooper();
		touch(sv, MotionEvent.ACTION_MOVE, 10, 10);
		ShadowLooper.idleMainLooper();
		assertEquals(stat.homeUrl, loaded(act));
	}

	@Test
	public void exitMenuLeavesAndBackKeyGoesBackBeforeLeaving() {
		MainActivity act = launch("");
		// The exit menu item finishes the activity directly.
		shadowOf(act).clickMenuItem(R.id.action_exit);
		assertTrue(act.isFinishing());

		act = launch("");
		// Keys other than back are ignored, and back with no web history finishes the activity.
		act.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertFalse(act.isFinishing());
		act.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(act.isFinishing());

		act = launch("");
		// With two history entries, back goes back once in the web view instead of finishing.
		// act.back() then finishes the activity.
		shadowOf(web(act)).pushEntryToHistory(stat.homeUrl);
		shadowOf(web(act)).pushEntryToHistory(stat.logUrl);
		act.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, shadowOf(web(act)).getGoBackInvocations());
		assertFalse(act.isFinishing());
		act.back();
		assertTrue(act.isFinishing());
	}

	@Test
	public void titleShowsSearchOnHomeElseTitle() {
		MainActivity act = launch("");
		// Setting the caption to 首页 shows the search field et, and setting it to 系统日志 hides it.
		title t = new title(act, "");
		t.setText("首页");
		assertEquals(View.VISIBLE, t.et.getVisibility());
		t.setText("系统日志");
		assertEquals(View.GONE, t.et.getVisibility());
		// setback shows ivbak and hides tvleft. setlocation hides ivbak and shows ivjiao.
		t.setback();
		assertEquals(View.VISIBLE, t.ivbak.getVisibility());
		assertEquals(View.GONE, t.tvleft.getVisibility());
		t.setlocation();
		assertEquals(View.GONE, t.ivbak.getVisibility());
		assertEquals(View.VISIBLE, t.ivjiao.getVisibility());
	}
}
