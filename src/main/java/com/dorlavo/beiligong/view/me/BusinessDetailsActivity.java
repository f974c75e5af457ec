/*
 * Shows the details of one business. `init` reads the business id from the business page data,
 * wires the back and call buttons, then sends the detail request. `onSucceed` keeps the
 * "shangquandetail" object, and `setData` fills the views from it and loads the icon
 * asynchronously. The call button turns the displayed phone text into a dialable number and starts
 * a direct call.
 */
package com.dorlavo.beiligong.view.me;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.view.BaseActivity;

import org.json.JSONObject;

import unnamed.BitmapCallback;
import unnamed.BitmapLoader;
import unnamed.LoadRequest;
import unnamed.LoadResult;
import unnamed.PageDataStore;

public class BusinessDetailsActivity extends BaseActivity {

	private String id;
	private JSONObject datas;
	private BitmapLoader manager;
	private TextView phone;
	ImageView icon;

	private void init() {
		((TextView) findViewById(R.id.master_center_txt)).setText("详情");
		findViewById(R.id.title_btn_left_layout).setOnClickListener(this);
		manager = BitmapLoader.getInstance();
		// The business page data must already hold "shangquanid" before this screen opens, because
		// the request depends on it.
		id=PageDataStore.get(PageDataKey.business).getString("shangquanid");
		phone = (TextView) findViewById(R.id.top_info_mphone);
		findViewById(R.id.business_topinfo_btn_callphone).setOnClickListener(
				this);
		// The request goes out last, once `manager` and `phone` are assigned, because `setData`
		// uses both when the reply arrives.
		request();
	}

	private void request() {
		EBusinessType.HezuoShanquanDetail.createModel(this).putReqParam(
				"shangquanid", id).requestData();
	}

	private void setData() {
		icon = (ImageView) findViewById(R.id.top_info_icon);
		TextView name = (TextView) findViewById(R.id.top_info_name);
		TextView time = (TextView) findViewById(R.id.top_info_misc_time);
		TextView address = (TextView) findViewById(R.id.top_info_misc_address);
		TextView discount = (TextView) findViewById(R.id.bottom_info_discont);
		TextView detail = (TextView) findViewById(R.id.bottom_into_detail);
		// `optString` gives an empty string for a missing key, so each absent field shows blank or
		// only its label prefix; the icon bitmap is set whenever the loader calls back.
		manager.load(datas.optString("shangquanicon"), new BitmapCallback() {
			@Override
			public void onResult(Bitmap bitmap, LoadResult result, LoadRequest request) {
				icon.setImageBitmap(bitmap);
			}
		});
		name.setText(datas.optString("shangquanname"));
		time.setText("营业时间："+datas.optString("time"));
		address.setText("地址："+datas.optString("address"));
		phone.setText(datas.optString("phone"));
		discount.setText(datas.optString("discount"));
		detail.setText(datas.optString("detail"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_btn_left_layout:
			finish();
			break;
		case R.id.business_topinfo_btn_callphone:
			// Only the characters a dialer accepts are kept, for example "010-1234 5678" becomes
			// "01012345678".
			if (phone.getText() != null) {
				String phoneStr = phone.getText().toString();
				String callNum = "";
				int len = phoneStr.length();
				for (int i = 0; i < len; i++) {
					char ch = phoneStr.charAt(i);
					if ((ch >= '0' && ch <= '9') || ch == '*' || ch == '+'
							|| ch == '#')
						callNum += ch;
				}
				// 发打电话intent
				Intent callPhone = new Intent();
				callPhone.setAction(Intent.ACTION_CALL);
				// The kept digits go into a "tel:" URI; `ACTION_CALL` dials directly instead of
				// opening the dialer.
				callPhone.setData(Uri.parse("tel:" + callNum));
				startActivity(callPhone);
			}

			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.business_details);
		init();
	}

	@Override
	public void onSucceed(EBusinessType business, boolean isCache,
			JSONObject content, Object userdata) {
		// Null content, other business types or a reply without "shangquandetail" leave the views
		// at their layout defaults.
		if (content != null) {
			if (business == EBusinessType.HezuoShanquanDetail) {
				datas = content.optJSONObject("shangquandetail");
				if(datas!=null){
					setData();
				}
			}
		}
	}
}
