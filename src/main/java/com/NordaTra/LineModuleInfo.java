/*
 * Creates a LinearLayout with a weight sum of 2, adds it to a given parent, and keeps two user IDs
 * alongside it.
 */
package com.NordaTra;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class LineModuleInfo
{
	LinearLayout	m_LinearLayout	= null;
	
	int nMainUserid = 0;
	int nSubUserid = 0;
	
	public LineModuleInfo(){}
	
	public void init(Context context, ViewGroup parent, ViewGroup.LayoutParams layout)
	{
		m_LinearLayout = new LinearLayout(context);
		m_LinearLayout.setWeightSum(2);
		parent.addView(m_LinearLayout,layout);
	}
}
