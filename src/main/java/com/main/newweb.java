/*
 * Secondary WebView screen opened by js.openNewWindow. It loads the "url" extra only when isAppUrl
 * accepts it, and otherwise hands the URL outside the app and closes. The page gets the same JS
 * bridge, so it can start the camera (request 99) or a gallery pick (request 100).
 * onActivityResult turns the result into a path in stat.uploadFileName and starts TaskUploadFile.
 * After the upload, the overlay is hidden and the page is told through setUploadEnddo, which
 * passes stat.fileID and stat.file_ID.
 */
package com.main;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pub.stat;
import com.pub.system;
import com.shuiwu.R;

import file.uploadFile;

import java.io.File;

public class newweb extends Activity {
	private WebView web=null;
	private LinearLayout lnloading=null;
	private Activity act=this;
	
	private WebView webloading=null;
	private Handler mHandler = new Handler();
	private loginUser loginUser=new loginUser();
	 
	
	public	LinearLayout lnloadingyzm=null;
	
	private LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
    		android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 1); 
	
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.reg);
		
		 
		
		lnloading=(LinearLayout)findViewById(R.id.lnloading);
		web=(WebView)findViewById(R.id.webviewreg);
		
		 WebSettings setting = web.getSettings();
		 setting.setJavaScriptEnabled(true);
		setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		setting.setDomStorageEnabled(true);
		// Pages that declare no charset are decoded as UTF-8.
		setting.setDefaultTextEncodingName("utf-8");//应对乱码
		
		web.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY); 
		web.setWebChromeClient(new webchromeclient());
		web.setWebViewClient(new webViewClient());
		
		 
		web.addJavascriptInterface(new js(act,web), "JS");
		
		
		// A missing extra gives null. isAppUrl(null) is false and openExternal(null) does nothing,
		// so the screen simply closes.
		String url=act.getIntent().getStringExtra("url");
		if (isAppUrl(url))
		{
			web.loadUrl(url);
		}
		else
		{
			openExternal(url);
			act.finish();
		}
		
		 
		
		// A millisecond timestamp string, reset each time this screen is created. It is later
		// passed back to the page in setUploadEnddo. It is also set when finish() was just
		// requested, because finish does not return early.
		stat.fileID=""+System.currentTimeMillis();
	}
	
	
	/**
	 * Same acceptance rule as MainActivity.isAppUrl. Keep the two copies in step so both screens
	 * allow the same hosts.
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
	
	/**
	 * Packs str under the key option and delivers it to handler on the UI thread. handler only
	 * looks at the key "msg".
	 */
	public void sendmsg(String option,String str)
	{
		Bundle data = new Bundle();
       data.putString(option,str);
       Message msg = handler.obtainMessage();
  	   msg.setData(data); 
  	   handler.sendMessage(msg);
	}
 
	/**
	 * The page must define a global setUploadEnddo taking two arguments. The values are inserted
	 * as single-quoted string literals.
	 */
	public void setUploadEnddo()
	{
		 
		mHandler.post(new Runnable() {           
		     public void run() {  
		            web.loadUrl("javascript:setUploadEnddo('"+stat.fileID+"','"+stat.file_ID+"');"); 
		            
		       }   
		});
	}
	
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			
			if (msg.getData().get("msg")!=null)
            {
            	msg.getData().get("msg").toString().equals("login");
            }

			
		}
	};
	
	
	
	 class TaskUploadFile extends AsyncTask<String, Integer, String> {
		 
		/**
		 * Set on the worker thread in doInBackground and read in onPostExecute. AsyncTask makes
		 * the write visible to the UI thread.
		 */
		private boolean  uploaded=false;	
		
		@Override
		protected void onPreExecute() {
			
			
			lnloading.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}
		@Override
		protected void onPostExecute(String result) {
			lnloading.setVisibility(View.GONE);
			if (uploaded) setUploadEnddo();
			else Toast.makeText(act, "上传失败", Toast.LENGTH_SHORT).show();
			 
			// Runs after success and after failure. Only the camera temp file at stat.cameraFile
			// is removed, so a gallery file is left alone.
			File f=new File(stat.cameraFile);
			if (f.exists()) f.delete();
			
			super.onPostExecute(result);
		}
		@Override
		protected String doInBackground(String... params) {
		
			uploaded= new uploadFile().uploadFile(params[0]);
			
			
			
			
			return "";
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		new system().p("返回结果信息"+requestCode);
		  // Request 99 is the camera. The upload starts only if the camera actually wrote the
		  // file. resultCode is not consulted.
		  if (requestCode == 99) {
			  stat.isCamera=true;
			  File f=new File (stat.cameraFile);
			  if (f.exists())
			  {
			  	stat.uploadFileName=stat.cameraFile;
			  	new TaskUploadFile().execute(stat.uploadFileName);
			  }
		  }
		  // Request 100 is the gallery. If the user cancels, intent is null, the exception is
		  // caught, and nothing happens. The content Uri is resolved to a filesystem path through
		  // the DATA column. Paths of 5 characters or fewer are ignored.
		  if (requestCode == 100) {
			  stat.isCamera=false;
			  try {
					Uri uri = intent.getData();   
					String[] projection = {MediaStore.Images.Media.DATA};   
					Cursor cursor = managedQuery(uri, projection, null, null,null);   
					  
					if(cursor!=null){   
					      int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					       cursor.moveToFirst();
					       String filePath=cursor.getString(columnIndex);
					      
					       new system().p("选择的文件:"+filePath);
					      
					       if (filePath.length()>5)
					       {
					    	  stat.uploadFileName=filePath;
					    	  new TaskUploadFile().execute(stat.uploadFileName);  
					       }
					}
					 
				} catch (Exception e) {
					 
				}
		  }
		 
	}
	
	

	
 
	

	class webViewClient extends WebViewClient {

		public boolean shouldOverrideUrlLoading(WebView view, String url) {
				 
				if (isAppUrl(url)) return false;
				openExternal(url);
				return true;
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			new system().p("错误码:"+errorCode);
			web.loadUrl("file:///android_asset/error.html");
		}
		
		

	}
	

	class webchromeclient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			if (newProgress >= 100) {
				
				// Some servers return a 404 page that loads without an error callback. A title
				// containing "404" therefore swaps in the bundled error asset.
				if (view.getTitle().indexOf("404")>-1)
            	{
            		web.loadUrl("file:///android_asset/error.html");
            	}
				
				lnloading.setVisibility(View.GONE);
			} else {
				lnloading.setVisibility(View.VISIBLE);
			}
		}
	}
}
