/*
 * Builds a header bar entirely in code as a RelativeLayout. On the left sit a text label and an
 * image beside it, or a back image instead. In the centre sits a search field or a title text, and
 * on the right a message image. All sizes and margins are fractions of stat.width, so stat.width
 * must be set before construction. setText toggles between search and title mode, and setback and
 * setlocation toggle the left side. A touch listener tints a pressed image and clears the tint on
 * release or cancel.
 */
package com.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pub.stat;
import com.shuiwu.R;

public class title extends RelativeLayout {

	private TextView tv=null;
	
	private Context ctx=null;
	
	 
	 
	
	/**
	 * These are public so that the hosting code can attach listeners and change visibility
	 * directly.
	 */
	public ImageView ivbak=null;
	public ImageView ivjiao=null;
	public TextView tvleft=null;
	public EditText et=null;
	 
	
	public ImageView ivshare=null;
	public ImageView ivme=null;
	
	public title(Context context,String t) {
		super(context);
		// Lets the bar itself take focus in touch mode, not only its children.
		setFocusable(true); 
		setFocusableInTouchMode(true);  
		ctx=context;
		
		tvleft=new TextView(ctx);
		tvleft.setText("长春");
		tvleft.setTextSize(20);
		tvleft.setTextColor(Color.WHITE);
		
		tv=new TextView(ctx);
		 
		tv.setTextSize(20);
		tv.setTextColor(Color.WHITE);
		
		
		ivjiao=new ImageView(ctx);
		
		
		ivjiao.setImageDrawable(getResources().getDrawable(R.drawable.jiao));
		
		ivbak=new ImageView(ctx);
		ivbak.setVisibility(View.GONE);
		ivbak.setPadding(10, 10, 10, 10);
		ivbak.setImageDrawable(getResources().getDrawable(R.drawable.back));
		
		
		ivshare=new ImageView(ctx);
		ivshare.setPadding(10, 10, 10, 10);
		ivshare.setImageResource(android.R.drawable.ic_menu_share);
		
		ivme=new ImageView(ctx);
		ivme.setPadding(10, 10, 10, 10);
		ivme.setImageResource(R.drawable.message);
		
		
		
		et=new EditText(ctx);
		// The search field spans half the screen width. For example, stat.width 1080 gives 540 px,
		// with 6 px top and bottom margins.
		RelativeLayout.LayoutParams rlpet=new RelativeLayout.LayoutParams(stat.width/2, LayoutParams.WRAP_CONTENT);
		rlpet.setMargins(0, 6, 0, 6);
		rlpet.addRule(RelativeLayout.CENTER_VERTICAL);
		rlpet.addRule(RelativeLayout.CENTER_HORIZONTAL);
		et.setGravity(Gravity.CENTER_VERTICAL);
		et.setHint("医院、医生");
		
		et.setTextSize(16);
		et.setBackgroundDrawable(getResources().getDrawable(R.drawable.querybg));	
		et.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.query), null, null, null);
		
		addView(et,rlpet);
		
		
		RelativeLayout.LayoutParams rlp=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.CENTER_VERTICAL);
		rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		
		tv.setText(t);
		// The title starts hidden. It shares the centre position with the search field, so only
		// one of the two is visible at a time.
		tv.setVisibility(View.GONE);
		addView(tv,rlp);
		
        
		
		RelativeLayout.LayoutParams rlpright2=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
	    rlpright2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);  
	    rlpright2.addRule(RelativeLayout.CENTER_VERTICAL);
	    rlpright2.setMargins(stat.width/20, 0, 0, 0);
	    
	    
	    
	    
	    // The label is one sixth of the width with a 1/40 left margin. At 1080 that is 180 px wide
	    // starting 27 px from the left.
	    RelativeLayout.LayoutParams rlp0=new RelativeLayout.LayoutParams(stat.width/6, LayoutParams.WRAP_CONTENT);
		rlp0.addRule(RelativeLayout.CENTER_VERTICAL);
		rlp0.addRule(RelativeLayout.ALIGN_PARENT_LEFT);//居左
		rlp0.setMargins(stat.width/40, 0, 0, 0);
		addView(tvleft,rlp0);
		
		
		
		
		// The image is one tenth of the width with a 1/8 left margin. At 1080 that is 108 px wide
		// starting 135 px from the left, plus 20 px top and bottom margins.
		RelativeLayout.LayoutParams rlp1=new RelativeLayout.LayoutParams(stat.width/10, LayoutParams.WRAP_CONTENT);
		rlp1.addRule(RelativeLayout.CENTER_VERTICAL);
		rlp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);//居左
		rlp1.setMargins(stat.width/8, 20, 10, 20);
		addView(ivjiao,rlp1);
		
		
		
	    // The message image is pinned to the right edge, one tenth of the width and full height.
	    RelativeLayout.LayoutParams rlp22=new RelativeLayout.LayoutParams(stat.width/10, LayoutParams.MATCH_PARENT);
	    rlp22.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);  
	    rlp22.addRule(RelativeLayout.CENTER_VERTICAL);
	    rlp22.setMargins(0, 0, 0, 0);
	    addView(ivme,rlp22);
	    
	    // The back image takes the left edge at the same size. It stays hidden until setback is
	    // called.
	    RelativeLayout.LayoutParams rlp3=new RelativeLayout.LayoutParams(stat.width/10, LayoutParams.MATCH_PARENT);
	    rlp3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);  
	    rlp3.addRule(RelativeLayout.CENTER_VERTICAL);
	    rlp3.setMargins(0, 0, 0, 0);
	    addView(ivbak,rlp3);
		 
	    // Each image must be clickable so that its onTouchEvent consumes the press. A view that
	    // does not consume ACTION_DOWN never receives the later UP or CANCEL, and the tint would
	    // stay.
	    ivjiao.setFocusable(true);
	    ivjiao.setClickable(true);
	    ivjiao.setOnTouchListener(new myfocus());
	    
	    ivme.setFocusable(true);
	    ivme.setClickable(true);
	    ivme.setOnTouchListener(new myfocus());
	    
	    ivbak.setFocusable(true);
	    ivbak.setClickable(true);
	    ivbak.setOnTouchListener(new myfocus());
	    
	    ivshare.setFocusable(true);
	    ivshare.setClickable(true);
		
	    
	}
	
	
	public void showSearch()
	{
		et.setVisibility(View.VISIBLE);
		tv.setVisibility(View.GONE);
	}
	
	public void showTitle()
	{
		
		et.setVisibility(View.GONE);
		tv.setVisibility(View.VISIBLE);
	}
	
	public void setback()
	{
		ivbak.setVisibility(View.VISIBLE);
		tvleft.setVisibility(View.GONE);
		ivjiao.setVisibility(View.GONE);
	}
	
	public void setlocation()
	{
		ivbak.setVisibility(View.GONE);
		tvleft.setVisibility(View.VISIBLE);
		ivjiao.setVisibility(View.VISIBLE);
	}
	
	
	public void setbusy()
	{
		 
	}
	
	public void setnormal()
	{
		 
	}
	
	
	class myfocus implements View.OnTouchListener{

		@SuppressLint("ClickableViewAccessibility")
		@SuppressWarnings("deprecation")
		@Override
		public boolean onTouch(View v, MotionEvent motionEvent) {
			
			switch(motionEvent.getAction())
		    {
		        case MotionEvent.ACTION_DOWN:{
		            
		    		// Tints the pressed view with a mostly opaque white while the finger is down.
		    		v.setBackgroundColor(0xddffffff);
		            
		         
		          break;
		        }
		        case MotionEvent.ACTION_UP:{
		             
		    		// Setting a null background removes the tint, along with any background the
		    		// view had before.
		    		v.setBackgroundDrawable(null);  
		            
		        
		          break;
		        }
		       // CANCEL also clears the tint, for when the gesture is taken over, for example by a
		       // parent scroll.
		       case MotionEvent.ACTION_CANCEL:{
		             
		    		v.setBackgroundDrawable(null); 
		         
			       break;
			       }
		       
		        
		    }
			return false;
		}
	}
	public void setText(String t)
	{
		
		tv.setText(t);
		
		// Only the exact text "首页" shows the search field. Any other text shows the title text,
		// which has just been updated.
		if (t.equals("首页")) showSearch();
		else
		showTitle();
	}
	 
	class textClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			et.setFocusable(true);
		}
		
	}
	
}
