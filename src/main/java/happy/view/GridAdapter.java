/*
 * Shows a list of drawable resource ids as a grid of plain ImageViews, one per id, with no layout
 * inflation. Background colour and an optional fixed size come from setBackColor and setImageSize.
 * Both are read only when a new view is created, so they need to be set before the grid first
 * draws its cells.
 */
package happy.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

public class GridAdapter extends BaseAdapter
	{

		List<Integer> resIDs = null;
		Context context = null;
		
		int m_nColor = 0;
		int m_nWidth = 0;
		int m_nHeight = 0;

		public GridAdapter(Context cont, List<Integer> resID)
		{
			context = cont;
			resIDs = resID;
		}

		@Override
		public int getCount()
		{
			return resIDs.size();
		}

		@Override
		public Object getItem(int position)
		{
			return resIDs.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
		    ImageView imageView;
		    if (convertView == null)
		    {
		        imageView = new ImageView(context);
		        imageView.setAdjustViewBounds(false);
		        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		        imageView.setPadding(2, 2, 0, 2);
		        imageView.setBackgroundColor(m_nColor);
		        // A fixed size applies only when both width and height are non-zero; otherwise the
		        // parent sizes the cell.
		        if (0 != m_nWidth && 0 != m_nHeight) {
		        	ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(m_nWidth, m_nHeight);
		        	imageView.setLayoutParams(params);
				}
		    }
		    else
		    {
		        imageView = (ImageView)convertView;
		    }
		    // A recycled view only gets the new image; its colour and size stay as they were when
		    // it was created. An OutOfMemoryError while decoding is printed and a collection
		    // requested, and the cell is returned without the new image.
		    try
		    {
		        imageView.setImageResource(resIDs.get(position));
		    }
		    catch (OutOfMemoryError e)
		    {
		        e.printStackTrace();
		        System.gc();
		    }

		    return imageView;
		}

		public void setBackColor(int nColor) {
			m_nColor = nColor;
		}
		
		public void setImageSize(int nWidth, int nHeight) {
			m_nWidth = nWidth;
			m_nHeight = nHeight;
		}
	}
