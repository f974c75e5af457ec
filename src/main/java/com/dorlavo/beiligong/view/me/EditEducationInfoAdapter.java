/*
 * Adapter for the education info form, with one row per entry in `names`. Each row shows the value
 * stored in `values` under that name. Rows 1 to 3 show an `EditText` when editing is on and a
 * `TextView` otherwise. Every other row, including row 0, always shows a `TextView`, with an arrow
 * only while editing. `isEmpty` is recomputed from `values` at construction and on each
 * `notifyDataSetChanged`.
 */
package com.dorlavo.beiligong.view.me;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlavo.beiligong.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EditEducationInfoAdapter extends BaseAdapter {
	private static final String TAG = "EditEducationInfoAdapter";

	private String[] names;
	/**
	 * Keyed by the row's display name from `names`, not by its position.
	 */
	private HashMap<String, String> values;
	private LayoutInflater inflater;
	private boolean isEditable = true;
	private List<String> datas = new ArrayList<String>();
	private ListView selectList;
	private Dialog selectDialog;
	private View selectView;
	private AreaAdapter areaAdapter;
	private Context mcontext;
	private Activity mactivity;
	private boolean isEmpty = true;

	public EditEducationInfoAdapter(String[] names,
			LayoutInflater inflater, HashMap<String, String> values,
			boolean isEditable, Context context, Activity activity) {
		this.names = names;
		this.inflater = inflater;
		this.values = values;
		this.isEditable = isEditable;
		mcontext = context;
		mactivity = activity;
		isEmpty = checkEmpty();
	}

	/**
	 * Returns true when some name has a key whose value is null or empty. Names with no key do not
	 * count: {"学院": ""} gives true, while an empty map gives false.
	 */
	private boolean checkEmpty() {
		boolean ret = false;
		for (int i = 0; i < names.length; i++) {
			if (values.containsKey(names[i])
					&& TextUtils.isEmpty(values.get(names[i]))) {
				ret = true;
				break;
			}
		}
		return ret;
	}

	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		EditEducationInfoHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.me_editeduinfo_detail_item, null);
			holder = new EditEducationInfoHolder();
			convertView.setTag(holder);
		} else {
			holder = (EditEducationInfoHolder) convertView.getTag();
		}
		// The row views are looked up again on every bind, so the holder is refreshed even when
		// `convertView` is reused.
		holder.tv_name = (TextView) convertView
				.findViewById(R.id.tv_editeduinfo_detail_name);
		holder.tv_text = (TextView) convertView
				.findViewById(R.id.tv_editeduinfo_detail_text);
		holder.et_text = (EditText) convertView
				.findViewById(R.id.et_editeduinfo_detail_text);
		holder.arrow = (ImageView) convertView
				.findViewById(R.id.iv_editeduinfo_detail_arrow);
		holder.tv_name.setText(names[position]);
		// Rows 1 to 3 are edited in place; only row 1 also gets the arrow and a hint while
		// editing.
		if (position == 1 || position == 2 || position == 3) {
			// 可直接输入的项

			if (position == 1) {
				// 学院

				if (isEditable) {
					holder.arrow.setVisibility(View.VISIBLE);
				} else {
					holder.arrow.setVisibility(View.INVISIBLE);
				}
				holder.et_text.setHint("请选择或输入学院");
			} else {
				holder.arrow.setVisibility(View.INVISIBLE);
				holder.et_text.setHint("");
			}

			if (isEditable) {
				holder.tv_text.setVisibility(View.GONE);
				holder.et_text.setVisibility(View.VISIBLE);
				// A name missing from `values` sets "" explicitly, so a recycled row does not keep
				// text from another position.
				if (values.containsKey(names[position])) {
					holder.et_text.setText(values.get(names[position]));
				} else {
					holder.et_text.setText("");
				}
			} else {
				holder.tv_text.setVisibility(View.VISIBLE);
				holder.et_text.setVisibility(View.GONE);
				if (values.containsKey(names[position])) {
					holder.tv_text.setText(values.get(names[position]));
				} else {
					holder.tv_text.setText("");
				}
			}
		} else {
			holder.tv_text.setVisibility(View.VISIBLE);
			holder.et_text.setVisibility(View.GONE);

			if (!values.containsKey(names[position])) {
				holder.tv_text.setText("");
			} else {
				holder.tv_text.setText(values.get(names[position]));
			}
			if (isEditable) {
				holder.arrow.setVisibility(View.VISIBLE);
			} else {
				holder.arrow.setVisibility(View.INVISIBLE);
			}
		}

		// Row 0 always ends as read-only text, with the arrow shown only while editing.
		if (position == 0) {
			holder.tv_text.setVisibility(View.VISIBLE);
			holder.et_text.setVisibility(View.GONE);
			if (!values.containsKey(names[position])) {
				holder.tv_text.setText("");
			} else {
				holder.tv_text.setText(values.get(names[position]));
			}
			if (isEditable) {
				holder.arrow.setVisibility(View.VISIBLE);
			} else {
				holder.arrow.setVisibility(View.INVISIBLE);
			}
		}

		return convertView;
	}

	/**
	 * Only changes the flag; rows redraw in their new mode after the caller triggers a new bind,
	 * such as through `notifyDataSetChanged`.
	 */
	public void setEditable(boolean set) {
		isEditable = set;
	}

	@Override
	public void notifyDataSetChanged() {
		isEmpty = checkEmpty();
		super.notifyDataSetChanged();
	}

}
