/*
 * Builds the bottom navigation bar as a horizontal LinearLayout of menubotton items. A
 * 15-character stat.userid gets two items, and any other id gets four. A touch listener on each
 * item records the pressed title in Text and its index in listid, resets all items to normal and
 * focuses the pressed one. MainActivity reads Text to choose the page to load.
 */
package com.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.pub.stat;
import com.shuiwu.R;

import java.util.ArrayList;
import java.util.List;

public class menu extends LinearLayout {

	private List<menubotton> menus=null;
	
	
	/**
	 * Index of the last pressed item. It starts at 0, matching the initially focused first item.
	 */
	public int listid=0;
	/**
	 * Empty until the first press.
	 */
	public String Text="";
	
	public menu(Context context) {
		
		super(context);
		
		LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		menus=new ArrayList<menubotton>();
		
		if (stat.userid.length()==15)
		{
			menus.add(new menubotton(context,R.drawable.menu_11,R.drawable.menu_12,"首页"));//首页
			 
			menus.add(new menubotton(context,R.drawable.menu_41,R.drawable.menu_42,"个人中心"));
		}
		else
		{
			menus.add(new menubotton(context,R.drawable.menu_11,R.drawable.menu_12,"首页"));//首页
			menus.add(new menubotton(context,R.drawable.menu_21,R.drawable.menu_22,"系统日志"));
			menus.add(new menubotton(context,R.drawable.menu_31,R.drawable.menu_32,"企业回执率"));
			menus.add(new menubotton(context,R.drawable.menu_41,R.drawable.menu_42,"个人中心"));
		}
		
		
		
		
		 
		
		for (int i=0;i<menus.size();i++)
		{
			menus.get(i).setOnTouchListener(new myfocus());
			addView(menus.get(i),lps);
		}
		
		// Always safe, because both branches add at least one item.
		menus.get(0).setFocus();
	}
	
	class menuclick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			
			menubotton m=(menubotton)v;
			
			 
			
			for (int i=0;i<menus.size();i++)
			{
				menus.get(i).setNormal();
				if (menus.get(i).equals(m)) listid=i;
			}
			
			m.setFocus();
			
			
		}
	}
	class myfocus implements View.OnTouchListener{

		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouch(View v, MotionEvent motionEvent) {
			
			switch(motionEvent.getAction())
		    {
		        // Only the press is handled. The title is recorded before any click listener runs
		        // on release.
		        case MotionEvent.ACTION_DOWN:{
		        	menubotton m=(menubotton)v;
		        	Text=m.getTitle();
		        	for (int i=0;i<menus.size();i++)
					{
						menus.get(i).setNormal();
						if (menus.get(i).equals(m)) listid=i;
					}
					
					m.setFocus();
		        	
		        	
		          break;
		        }
		       
		       
		        
		    }
			// Returns false so the button's own touch handling still runs.
			return false;
		}
	}
	
}
