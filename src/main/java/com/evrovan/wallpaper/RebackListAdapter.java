/*
 * Fills the rows of the feedback history list from FeedbackItem objects. Each row shows the user's
 * text with a date appended, colored through the activity's setColoredText, and the reply or a
 * default reply. Status 1 picks the green card and icon, and any other status picks the gray ones.
 * setItems must be called before the list uses the adapter, because getCount reads items directly.
 */
package com.evrovan.wallpaper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovan.wallpaper.db.FeedbackItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class RebackListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List items;
	final FeedbackActivity activity;

    public RebackListAdapter(FeedbackActivity activity,Context context) {
    	super();
    	this.activity = activity;
    	this.context =context;
    	 inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    public void setItems(List items){
    	this.items = items;
    }


	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RebackViewHolder holder;
		if(convertView == null){
			holder = new RebackViewHolder(this);
			convertView = inflater.inflate(R.layout.item_reback_list, null);
			holder.contentView =(TextView) convertView.findViewById(R.id.user_content);
			holder.replyView =(TextView) convertView.findViewById(R.id.reply_content);
			holder.userIcon = (ImageView) convertView.findViewById(R.id.user_icon);
			holder.sogouIcon = (ImageView) convertView.findViewById(R.id.reply_icon);
			convertView.setTag(holder);
		}else{
			holder = (RebackViewHolder) convertView.getTag();
		}
		// A status of 1 gets the rebacked background and the green icon. Every other value falls
		// back to the plain card and the gray icon.
		if(((FeedbackItem)items.get(position)).getStatus() == 1){
			convertView.setBackgroundResource(R.drawable.item_card_rebacked);
			holder.userIcon.setImageResource(R.drawable.user_reback_icon_green);
		}else{
			convertView.setBackgroundResource(R.drawable.item_card_reback);
			holder.userIcon.setImageResource(R.drawable.user_reback_icon_gray);
		}
		String content = ((FeedbackItem)items.get(position)).getContent();
		long time = ((FeedbackItem)items.get(position)).getTime();
		String replyContent = ((FeedbackItem)items.get(position)).getReply();
		// A null reply shows the default reply string instead.
		if(replyContent == null){
			replyContent = activity.getString(R.string.default_reback);
		}
		// The date is formatted with this pattern in the CHINA locale and wrapped in the two
		// escaped characters. With a two-digit month and day the suffix is 8 characters long.
		String s2 = (new StringBuilder("\uFF08")).append((new SimpleDateFormat("MM\u6708dd\u65E5", Locale.CHINA)).format(new Date(time))).append("\uFF09").toString();
		String s1 = (new StringBuilder(String.valueOf(content))).append(s2).toString();
		// i and j mark the appended date suffix, so only that part is colored. Example: content of
		// 3 characters and a suffix of 8 give a 0-based range of 3 to 11.
		int i = s1.length() - s2.length();
		int j = s1.length();
		activity.setColoredText(holder.contentView, s1, i, j);
		holder.replyView.setText(replyContent);
		return convertView;
	}


}
