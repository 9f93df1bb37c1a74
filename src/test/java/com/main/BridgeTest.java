/*
 * Robolectric tests of the JavaScript bridge js and of the second screen newweb. They check that
 * the bridge methods carry @JavascriptInterface, then drive the bridge that MainActivity registers
 * as JS. They also check how newweb loads a portal page, toggles its loading view, falls back to
 * the bundled error page, and hands outside links to a browser. open runs newweb through its full
 * lifecycle with the target page in the url extra, and UploadTest reuses it.
 */
package com.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.pub.stat;
import com.shuiwu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {

	static newweb open(String url) {
		return Robolectric.buildActivity(newweb.class, new Intent().putExtra("url", url)).setup().get();
	}

	@Test
	public void pageReachesEveryBridgeMethod() throws Exception {
		// The loop looks up only methods that js has, so it checks each one's annotation. The
		// calls below confirm that call, showmsg, openNewWindow and exit exist.
		for (String name : new String[] {"call", "exit", "openNewWindow", "showmsg", "showCamera", "fileSelect"})
			for (java.lang.reflect.Method m : js.class.getMethods())
				if (m.getName().equals(name)) assertNotNull(name, m.getAnnotation(JavascriptInterface.class));

		MainActivity act = Robolectric.setupActivity(MainActivity.class);
		// The bridge is fetched from the web view under the name JS, the name that page scripts
		// use.
		js bridge = (js) shadowOf((WebView) act.findViewById(R.id.lnweb)).getJavascriptInterface("JS");
		bridge.call("12366");
		// getNextStartedActivity removes the intent from the queue, so each started activity is
		// checked in turn.
		Intent call = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:12366", call.getDataString());

		bridge.showmsg("已提交");
		assertEquals("已提交", ShadowToast.getTextOfLatestToast());

		// A portal URL passed to openNewWindow starts newweb with that URL in its url extra.
		bridge.openNewWindow(stat.root + "/m/news.html");
		Intent second = shadowOf(act).getNextStartedActivity();
		assertEquals(newweb.class.getName(), second.getComponent().getClassName());
		assertEquals(stat.root + "/m/news.html", second.getStringExtra("url"));

		bridge.exit();
		assertTrue(act.isFinishing());
	}

	@Test
	public void secondScreenLoadsPortalPageAndShowsLoadingAndErrors() {
		newweb act = open(stat.root + "/m/news.html");
		WebView web = act.findViewById(R.id.webviewreg);
		View loading = act.findViewById(R.id.lnloading);
		assertEquals(stat.root + "/m/news.html", shadowOf(web).getLastLoadedUrl());
		assertTrue(shadowOf(web).getJavascriptInterface("JS") instanceof js);
		assertFalse(act.isFinishing());

		// Progress below 100 shows the loading view, and 100 hides it without changing the loaded
		// page.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 30);
		assertEquals(View.VISIBLE, loading.getVisibility());
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertEquals(View.GONE, loading.getVisibility());
		assertEquals(stat.root + "/m/news.html", shadowOf(web).getLastLoadedUrl());

		web.loadUrl(stat.root + "/m/404.html");
		// After the 404 page is loaded, finishing its progress swaps in the bundled error page.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertEquals("file:///android_asset/error.html", shadowOf(web).getLastLoadedUrl());

		web.loadUrl(stat.root + "/m/news.html");
		// -6 is WebViewClient.ERROR_CONNECT, and this error also puts the bundled error page in
		// place.
		shadowOf(web).getWebViewClient().onReceivedError(web, -6, "refused", stat.root);
		assertEquals("file:///android_asset/error.html", shadowOf(web).getLastLoadedUrl());

		// A false return keeps portal links inside the web view. A true return means the app
		// handled the link itself, here by starting a browser view.
		assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, stat.root + "/m/a.html"));
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://example.org/"));
		assertEquals(Intent.ACTION_VIEW, shadowOf(act).getNextStartedActivity().getAction());
	}

	@Test
	public void secondScreenOpensOutsideUrlInBrowserAndCloses() {
		// An outside URL given at start is not shown in this screen. It is passed to ACTION_VIEW,
		// and the activity finishes.
		newweb act = open("https://example.org/notice");
		Intent view = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://example.org/notice", view.getDataString());
		assertTrue(act.isFinishing());
	}
}
