/*
 * Runs the app's main WebView screen. onCreate sets the layout, then initUI wires a bottom menu, a
 * scroll listener, WebView settings and the "JS" bridge, and loads the home page. initUI picks the
 * home and personal URLs from stat.userid and writes them into stat. The menu click handler then
 * reads those same fields. Navigation inside the WebView stays on bundled assets or pages on
 * stat.root's host, and other http(s) links go to an external app. The back key walks WebView
 * history before the activity closes.
 */
package com.main;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import com.pub.database;
import com.pub.showinfo;
import com.pub.stat;
import com.pub.system;
import com.shuiwu.R;

public class MainActivity extends Activity {
	private Activity act = this;
	
	private menu menu0=null;
	private boolean webIsBusy=true;
	private Handler mHandler = new Handler();
	private WebView web=null;
	private ScrollView sv=null;
	 
	 
	 
	private LinearLayout lnloading=null;
	private ProgressBar pb=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, because Android rejects window
        // features once content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        
        // Runs before initUI, which reads stat.userid and stat.root and loads the first page.
        new stat(act);
       
       
        initUI();
        
        new showinfo(act);
        
        
        
        
    }
    public void initUI() {
        lnloading=(LinearLayout) findViewById(R.id.lnloading);
        
        sv=(ScrollView)findViewById(R.id.ScrollViewid);
		// This listener detects when the scroll view reaches its bottom and then asks the page for
		// more data through LoadMoreJS.
		sv.setOnTouchListener(new TouchListenerImpl());
		
		new database().setValue("start", "true");
        
        pb= (ProgressBar) findViewById(R.id.progressBar1);
        
        LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
        		android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        LinearLayout lnbottom=(LinearLayout) findViewById(R.id.lnbottom);
        // menu0's own touch listener records the pressed item's title in menu0.Text, and menuclick
        // below reads that title to choose a page.
        menu0=new menu(act);
        lnbottom.addView(menu0, lps);
        menu0.setOnClickListener(new menuclick());
       
        web=(WebView) findViewById(R.id.lnweb);
        
        WebSettings setting = web.getSettings();
        setting.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes every load go to the network rather than reuse cached copies.
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		setting.setDomStorageEnabled(true);
        
        web.setWebViewClient(new webViewClient());
        web.setWebChromeClient(new webchromeclient());
		web.setDownloadListener(new MyWebViewDownLoadListener());

		// Page script reaches the js methods through the global name "JS", for example
		// JS.showmsg(...).
		web.addJavascriptInterface(new js(this,web), "JS");
		
		// This must match the same length check in menu. A 15-character id gets the /m/c pages and
		// a two-item menu. Any other length, including 0, gets the /m/s pages and four items,
		// whose log and answer URLs come from stat.
		if (stat.userid.length()==15)
		{ 
			stat.homeUrl=stat.root+"/m/c/main.html"; 
			stat.personalUrl=stat.root+"/m/personal/personal.html"; 
		}
		else
		{
			stat.homeUrl=stat.root+"/m/s/main.html"; 
			stat.personalUrl=stat.root+"/m/personal_fuwu/personal.html";
		}
		
		 web.loadUrl(stat.homeUrl);
    }
    
    /**
     * The call is posted through mHandler so that loadUrl runs on the UI thread, as WebView
     * requires. The loaded page must define a global loadMore().
     */
    public void LoadMoreJS() //加载更多数据
    {
    	
    	mHandler.post(new Runnable() {           
        	   public void run() {  
        	        web.loadUrl("javascript:loadMore();");    
        	   }   
	    });
    }
    
    /**
     * Goes back one WebView history entry. Only when there is no history does it close the
     * activity.
     */
    public void back() {
        if (web.canGoBack() == true) {
            web.goBack();
        } else {
            act.finish();
        }

    }
    
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		// Both menu items have the same effect: they close the activity.
		case R.id.action_settings:
			finish();
			break;
		case R.id.action_exit:
			finish();
			break;
		}
		return true;
	}
             
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true so the system does not also apply its default back handling, which would
		// close the activity even when WebView history remains.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


class clickback implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			back();
		}
	}
    
/**
 * Compares the title recorded by menu's touch listener against the four known titles. A title that
 * matches none of them loads nothing.
 */
class menuclick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			 
			String tmp=menu0.Text;
			 
			
			if (tmp.equals("首页"))
			{
				
				web.loadUrl(stat.homeUrl);
				
			}
			if (tmp.equals("个人中心"))
			{
				web.loadUrl(stat.personalUrl);
				
			}
			if (tmp.equals("系统日志"))
			{
				web.loadUrl(stat.logUrl);
			}
			if (tmp.equals("企业回执率"))
			{
				web.loadUrl(stat.answerUrl);
			}
			
		}
    	
    }


/**
 * Downloads are never saved inside the WebView. The URL goes to whatever app handles ACTION_VIEW
 * for it.
 */
private class MyWebViewDownLoadListener implements DownloadListener {

	@Override
	public void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		act.startActivity(intent);
	}
}

private class TouchListenerImpl implements View.OnTouchListener {
	@Override 
	public boolean onTouch(View v, MotionEvent ev) {
		 
		switch (ev.getAction()){
		
		
		
		// The bottom is reached when scrollY plus the view height equals the child's measured
		// height. For example, a child 2000 px tall in an 800 px view hits the bottom at scrollY
		// 1200. Every move event at that point calls LoadMoreJS again.
		case MotionEvent.ACTION_MOVE:  
			int originalY = v.getScrollY();
			int originalheight=v.getHeight();
			int height = sv.getChildAt(0).getMeasuredHeight();
			 
			if (originalY==0)
			{
				System.out.println("滑动到了顶端 view.getScrollY()=" + originalY);
			}
			
			
			if ((originalY+originalheight) == height)
			{
				new system().p("滑动到底部");
				LoadMoreJS();
			}

			break; 
		}
		// Returns false so the ScrollView still performs the scroll itself.
		return false;
	}
}

    class webViewClient extends WebViewClient {

    	@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			new system().p("错误码:"+errorCode);
			// Any load error replaces the page with the bundled error asset.
			web.loadUrl("file:///android_asset/error.html");
		}
    	
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			
			// Returning false lets the WebView load the URL itself. Returning true means the link
			// has been handled outside it.
			if (isAppUrl(url)) return false;
			openExternal(url);
			return true;
		}
		

	}
	/**
	 * Accepts bundled asset URLs, and http or https URLs whose host equals stat.root's host,
	 * ignoring case. A subdomain of that host fails because the match is exact, and null fails at
	 * once.
	 */
	private boolean isAppUrl(String url) {
		if (url == null) return false;
		if (url.startsWith("file:///android_asset/")) return true;
		Uri uri = Uri.parse(url);
		String scheme = uri.getScheme();
		String host = uri.getHost();
		String rootHost = Uri.parse(stat.root).getHost();
		return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
				&& host != null && host.equalsIgnoreCase(rootHost);
	}

	/**
	 * Only http and https URLs are handed out, and other schemes are dropped silently. When no app
	 * can view the URL, the exception is caught and only printed.
	 */
	private void openExternal(String url) {
		if (url == null) return;
		Uri uri = Uri.parse(url);
		String scheme = uri.getScheme();
		if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
			try {
				act.startActivity(new Intent(Intent.ACTION_VIEW, uri));
			} catch (ActivityNotFoundException ex) {
				ex.printStackTrace();
			}
		}
	}

	class webchromeclient extends WebChromeClient { 
		@Override
		public void onProgressChanged(WebView view, int newProgress) {   
			
			
           // Below 100 the overlay and the bar show the current progress. At 100 both are hidden
           // and webIsBusy is cleared.
           if (newProgress >= 100) {   
            	lnloading.setVisibility(View.GONE);
            	
            	webIsBusy=false;
            	pb.setVisibility(View.GONE);
               
            } else { 
            	lnloading.setVisibility(View.VISIBLE);
            	webIsBusy=true;
            	pb.setVisibility(View.VISIBLE);
            	
            	pb.setProgress(newProgress);
                
            }   
		}
		
		
		
	}

}
