package com.prinevia.toy.aQuickSend;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are ItemOfRow values. Flag 0 is the "New" row, 2 draws a small type icon over getIcon() as
 * background, and any other flag shows getIcon().
 */
public class MyListAdapter extends ArrayAdapter {

	private static final String TAG = Tools.getTag();

	private ArrayList mItems;
	private LayoutInflater mInflater;
	private Context mContext = null;

	public MyListAdapter(Context context, int resource, List objects)
	{
		super(context, resource, objects);

		mContext = context;
		// The list must be an ArrayList, or this cast throws. The adapter and mItems share the
		// same list.
		mItems = (ArrayList) objects;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = convertView;
		// Recycled rows keep earlier settings, so visibility and gravity are set in both branches
		// below, and a normal row's line limits too.
		if (null == view) {
			view = mInflater.inflate(R.layout.list_row, null);
		}

		ItemOfRow item = (ItemOfRow) mItems.get(position);

		TextView textView1 = (TextView) view.findViewById(R.id.row_text1);
		TextView textView2 = (TextView) view.findViewById(R.id.row_text2);
		TextView textView3 = (TextView) view.findViewById(R.id.row_text3);
		ImageView iconView = (ImageView) view.findViewById(R.id.row_image);
		LinearLayout layout1 = (LinearLayout) view.findViewById(R.id.row_layout1);
		LinearLayout layout2 = (LinearLayout) view.findViewById(R.id.row_layout2);

		// If ItemOfMsg exists
		if(null != item){		
			if(item.getFlag() == 2){		// Item shown with its message type icon
				iconView.setBackgroundResource(item.getIcon());		// Set background image correctly first. (Default is wrote xml)
				
				// Set icon appropriate to message's type
				int icon = item.getMsgIcon();
				
				// Maps each full-size type icon to its small variant. Unknown ids show icon_null.
				switch(icon){
					case R.drawable.icon_text:
						iconView.setImageResource(R.drawable.icon_text_s);
						break;
					case R.drawable.icon_number:
						iconView.setImageResource(R.drawable.icon_number_s);
						break;
					case R.drawable.icon_calendar:
						iconView.setImageResource(R.drawable.icon_calendar_s);
						break;
					case R.drawable.icon_clock:
						iconView.setImageResource(R.drawable.icon_clock_s);
						break;
					default:
						iconView.setImageResource(R.drawable.icon_null);
						break;
				}
			}else if(item.getFlag() != 0){		// If this item is not "New icon". i.e.normal row item.
				iconView.setImageResource(item.getIcon());			// Default is wrote xml
				iconView.setBackgroundResource(R.drawable.icon_null);	// as in the xml
			}

			// For the "New" row
			if(item.getFlag() == 0){

				textView1.setVisibility(View.GONE);
				textView2.setVisibility(View.GONE);
				layout1.setGravity(Gravity.CENTER);

				layout2.setVisibility(View.GONE);
				
			}else{

				textView1.setVisibility(View.VISIBLE);
				textView2.setVisibility(View.VISIBLE);
				textView1.setMaxLines(1);	// as in the xml
				textView2.setMaxLines(1);
				layout1.setGravity(Gravity.CENTER_VERTICAL);
				layout2.setVisibility(View.VISIBLE);

			}

			if(item.getFlag() == 0){
				textView3.setText(mContext.getString(R.string.st_new));
				iconView.setImageResource(R.drawable.icon_add);
				iconView.setBackgroundResource(R.drawable.icon_null);
			}else{
				textView1.setText(item.getText1());

				// When one text is empty, it is hidden and the other text may use up to 3 lines.
				if(item.getText1() == null || item.getText1().length() == 0){
					textView1.setVisibility(View.GONE);
					textView2.setMaxLines(3);	
				}

				textView2.setText(item.getText2());

				if(item.getText2() == null || item.getText2().length() == 0){
					textView2.setVisibility(View.GONE);
					textView1.setMaxLines(3);
				}

				textView3.setText(item.getText3());
			}

		}

		return view;
	}
}
