/*
 * Bridge object that MainActivity and newweb both register under the name "JS". It lets page
 * script dial a number, close the host activity, open a URL in newweb, show a toast, or start a
 * camera or gallery pick. The camera and gallery calls use request codes 99 and 100, which
 * newweb.onActivityResult matches to start an upload.
 */
package com.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.pub.stat;
import com.pub.system;

import java.io.File;

public class js {

	private WebView web=null;
	private Activity act=null;
	private AlertDialog ad=null;
	
	 
	public js(Activity act,WebView web)
	{
		this.web=web;
		this.act=act;
	}
	
	/**
	 * ACTION_CALL places the call immediately, with no dialer confirmation. Without the phone
	 * permission, startActivity throws a SecurityException.
	 */
	@JavascriptInterface
	public void call(String number)
	{
		//call tel:number
		Intent PhoneIntent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+number));
		act.startActivity(PhoneIntent);
	}
		
	@JavascriptInterface
	public void exit()
	{
		act.finish();
	}
	
	@JavascriptInterface
	public void openNewWindow(String	url)
	{
		
		 
		
		
		
		// newweb reads the "url" extra and loads it only if its isAppUrl check passes.
		Intent it=new Intent();
		it.putExtra("url", url);
		it.setClass(act, newweb.class);
		act.startActivity(it);
		
	}
	
	@JavascriptInterface
	public void showmsg(String msg)
	{
		Toast.makeText(act, msg, Toast.LENGTH_LONG).show();
	}
	
	
	
	@JavascriptInterface
	public void showCamera()
	{
		try
		{
			// The path is kept in stat.cameraFile so that newweb can check it, upload it and
			// delete it after the result returns. Any failure while building the intent is caught
			// and only printed.
			stat.cameraFile=new system().getfilepath(act)+"/tmpcapture.wz";
			File file=new File (stat.cameraFile);  
			Uri outputFileUri = Uri.fromFile(file); 
			
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);    
			intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);    
			act.startActivityForResult(intent, 99);
		}catch(Exception ex){ex.printStackTrace();}
	}
	@JavascriptInterface
	public void fileSelect()
	{
		// Request code 100 tells newweb to resolve the returned content Uri to a file path.
		Intent intent = new Intent();    
		intent.setType("image/*");    
		intent.setAction(Intent.ACTION_GET_CONTENT);    
		act.startActivityForResult(intent, 100);
		
	}
	
}
