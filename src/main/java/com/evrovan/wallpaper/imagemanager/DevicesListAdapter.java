/*
 * Adapts a list of BindInfo device records to rows of a SwipeListView. Each row has a front layer
 * with the device name and bind state, and a back layer with a delete button. getView reuses rows
 * through an ItemViewHolder2 stored in the view's tag and sizes the back layer to the front's
 * height when a row is created. It wires the delete button to a DeleteClickListener, which starts
 * a DELETE BindTask whose result goes to bindHandler.
 */
package com.evrovan.wallpaper.imagemanager;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.swipelistview.SwipeListView;

import java.util.ArrayList;
import java.util.List;

public class DevicesListAdapter extends BaseAdapter {
	/**
	 * These fields are package-private so DeleteClickListener can read the context, items,
	 * listView and bindHandler.
	 */
	Context context;
	List items;
	SwipeListView listView;
	ImageEventHandler bindHandler;
	private LayoutInflater inflater;

	public DevicesListAdapter(Context context, List items, SwipeListView listView, ImageEventHandler bindHandler) {
		super();
		this.context = context;
		this.items = items;
		this.listView = listView;
		this.bindHandler = bindHandler;

		// A null list is replaced by an empty one, so getCount and getView can use items without a
		// null check.
		if (this.items == null) {
			this.items = new ArrayList();
		}

		// The inflater is obtained only when a context is given; getView uses it to inflate new
		// rows.
		if (this.context != null) {
			inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
	}

	/**
	 * Called on every getView, so a recycled row's button is rebound to its current position
	 * rather than the row it showed before.
	 */
	private void bindDeleteClick(View view, final ItemViewHolder2 holder, final int position) {
		holder.deleteButton.setOnClickListener(new DeleteClickListener(this, position));
	}

	public List getItems() {
		return items;
	}

	public void setItems(List items) {
		this.items = items;
		if (this.items == null)
			this.items = new ArrayList();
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
		// The id is just the position, so ids shift when rows are removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder2 holder;
		View view;
		if (convertView != null) {
			holder = (ItemViewHolder2) convertView.getTag();
			view = convertView;
		} else {
			holder = new ItemViewHolder2(this);
			view = inflater.inflate(R.layout.item_devices_list, parent, false);

			holder.bindedIcon = (ImageView) view.findViewById(R.id.iv_binded);
			holder.bindingProgress = (ProgressBar) view.findViewById(R.id.pb_binding);
			holder.pcNameText = (TextView) view.findViewById(R.id.tv_pc_name);
			holder.bindStateText = (TextView) view.findViewById(R.id.tv_bind_state);
			holder.deleteButton = (Button) view.findViewById(R.id.back_delete_text);
			holder.backLayer = (RelativeLayout) view.findViewById(R.id.back);
			holder.frontLayer = (RelativeLayout) view.findViewById(R.id.front);

			view.setTag(holder);

			// Measuring with width exactly 0 and height unspecified gives the front layer's
			// natural height. The back layer and delete button copy that height, so a swiped-open
			// row keeps one height.
			view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY), View.MeasureSpec
					.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			int height = holder.frontLayer.getMeasuredHeight();

			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.backLayer.getLayoutParams();
			params.height = height;
			holder.backLayer.setLayoutParams(params);

			RelativeLayout.LayoutParams delParams = (RelativeLayout.LayoutParams) holder.deleteButton.getLayoutParams();
			delParams.height = height;
			holder.deleteButton.setLayoutParams(delParams);

			// The state drawable background is set only on API 11 and above.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				holder.frontLayer.setBackgroundResource(R.drawable.devices_namege_item_state);
			}
		}

		((SwipeListView) parent).recycle(view, position);
		bindDeleteClick(view, holder, position);

		// The name is shown in double quotes, for example Office PC becomes "Office PC".
		holder.pcNameText.setText("\"" + ((BindInfo) items.get(position)).pname + "\"");
		// State 1 shows the bound text and icon in the active color, 2 shows the binding text with
		// the progress bar, and 0 shows the unbound text with neither. Any other value leaves
		// whatever the reused view last showed.
		if (((BindInfo) items.get(position)).state == 1) {
			holder.bindStateText.setText(context.getString(R.string.fly_trans_binded));
			holder.bindStateText.setTextColor(context.getResources().getColor(R.color.image_manage_titlebar_text_color_act));
			holder.pcNameText.setTextColor(context.getResources().getColor(R.color.image_manage_titlebar_text_color_act));
			holder.bindedIcon.setVisibility(View.VISIBLE);
			holder.bindingProgress.setVisibility(View.INVISIBLE);
			((BindInfo) items.get(position)).state = 1;
		} else if (((BindInfo) items.get(position)).state == 2) {
			holder.bindStateText.setText(context.getString(R.string.fly_trans_binding));
			holder.bindStateText.setTextColor(context.getResources().getColor(R.color.image_manage_delbtn_unenable));
			holder.pcNameText.setTextColor(context.getResources().getColor(R.color.image_manage_delbtn_unenable));
			holder.bindedIcon.setVisibility(View.INVISIBLE);
			holder.bindingProgress.setVisibility(View.VISIBLE);
		} else if (((BindInfo) items.get(position)).state == 0) {
			holder.bindStateText.setText(context.getString(R.string.fly_trans_unbind));
			holder.bindStateText.setTextColor(context.getResources().getColor(R.color.image_manage_delbtn_unenable));
			holder.pcNameText.setTextColor(context.getResources().getColor(R.color.image_manage_delbtn_unenable));
			holder.bindedIcon.setVisibility(View.INVISIBLE);
			holder.bindingProgress.setVisibility(View.INVISIBLE);
			((BindInfo) items.get(position)).state = 0;
		}

		return view;
	}
}
