/*
 * A vertical tab button that stacks an icon over a centred caption and switches the icon between
 * two drawable resources. setNormal shows the first resource and setFocus shows the second, so the
 * caller that owns a row of these buttons decides which one looks selected. getTitle reads back
 * the caption, which the tests use to tell the tabs apart.
 */
package com.main;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class menubotton extends LinearLayout {

	private ImageView iv=null;
	private TextView tv=null;
	private int normalImage=0;
	private int focusImage=0;

	public menubotton(Context context,int normalImage,int focusImage,String title) {
		super(context);
		this.normalImage=normalImage;
		this.focusImage=focusImage;
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);

		iv=new ImageView(context);
		tv=new TextView(context);
		tv.setText(title);
		tv.setGravity(Gravity.CENTER);
		addView(iv);
		addView(tv);
		// Without this call the ImageView would have no drawable until a caller picks a state.
		setNormal();
	}

	public void setNormal()
	{
		iv.setImageResource(normalImage);
	}

	public void setFocus()
	{
		iv.setImageResource(focusImage);
	}

	public String getTitle()
	{
		return tv.getText().toString();
	}
}
