/*
 * Builds the home screen as a ViewPager with a row of four tab labels that follows the current
 * page. On creation it requests the info categories and the word filter. The filter reply is
 * stored through LocalBusiness, and the category reply builds the headline, common news and
 * activity pages. When donation is on, swiping past the activity page opens the donation web page,
 * and isSidelip, onResume and onPageSelected return the pager to the activity page afterwards.
 */
package com.dorlavo.beiligong.view.beiligong;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.utils.LogUtils;
import com.dorlavo.beiligong.utils.UIUtils;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.jcom.interf.IOnFresh;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.CacheType;
import unnamed.PageStack;

/**
 * <dl>
 * <dd>描述:北理工 首页</dd>
 * </dl>
 */
public class BeiligongActivity extends BaseActivity implements  ViewPager.OnPageChangeListener,IOnFresh  {

	public static String STATE_CHANGE_ACTION="com.beilogong.action.statechange";//后台操作View的广播
	private TextView[] mline;
	private TextView[] menuText;
	ViewPager vp_beiligong;
	private View[] views;
	/**
	 * Tag for the category request. onSucceed uses it to recognise the reply.
	 */
	private final String sessionCata = "InfoCategory";
	private TextView tv_beiligong_addactivity;
	private int selectColor;
	private int unselectColor;
	private JSONArray infoCategory;
	/**
	 * Cleared once the donation page is opened from a swipe, so the page opens only once. onResume
	 * and onPageSelected set it back to true.
	 */
	private boolean isSidelip = true;//是否需要滑动默认是滑动的
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.beiligong_activity);
		selectColor = getResources().getColor(R.color.USDD21D);
		unselectColor = getResources().getColor(R.color.most_gray);
		initView();
		requestInfoCategory();
		sendRequset();
	}

	@Override
	public boolean isAutoClearDataOnBack() {

		return false;
	}

	private String getHomePage(){
		LogUtils.i("执行了getHomePage>>>>>>");
		LogUtils.i(getSharedPreferences("HomePage", MODE_PRIVATE).getString("homepage", "0"));
		// Reads the homepage entry from the HomePage preferences, with "0" as the default when
		// nothing has been saved.
		return getSharedPreferences("HomePage", MODE_PRIVATE).getString("homepage", "0");
	}
	
	private void initView() {
		findViewById(R.id.layout_top_person).setVisibility(View.GONE);
		((TextView) findViewById(R.id.title_text_middle)).setText(getString(R.string.beiligong_title));
		vp_beiligong = (ViewPager) findViewById(R.id.vp_beiligong);
		tv_beiligong_addactivity = (TextView) findViewById(R.id.tv_beiligong_addactivity);

		initTit();
		int showDonate = LocalBusiness.getShowDonate(this);
		// With showDonate 0 the donation block is hidden.
		if(showDonate==0){
			RelativeLayout rl_beiligong_donation = (RelativeLayout) findViewById(R.id.rl_beiligong_donation);
			rl_beiligong_donation.setVisibility(View.GONE);
		}
		
		tv_beiligong_addactivity.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(BeiligongActivity.this,AddActivityActivity.class);
				intent.putExtra("action", 0);
				BeiligongActivity.this.startActivity(intent);
			}
		});
		
	}

	
	private OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View view) {

			// Each label carries its index as a tag, set in initTit, so this one listener serves
			// all four labels and moves the pager to the matching page.
			int index = (Integer) view.getTag();
			setLine(index);
			setSelect(index);
			vp_beiligong.setCurrentItem(index);
		}
	};

	private void initTit() {
		mline = new TextView[4];
		menuText = new TextView[4];
		menuText[0] = (TextView) findViewById(R.id.tv_bottom_bar_menu1_item);// 头条
		menuText[1] = (TextView) findViewById(R.id.tv_bottom_bar_menu2_item);// 简讯
		menuText[2] = (TextView) findViewById(R.id.tv_bottom_bar_menu3_item);// 活动
		menuText[3] = (TextView) findViewById(R.id.tv_bottom_bar_menu4_item);// 捐赠
		mline[0] = (TextView) findViewById(R.id.line_1);
		mline[1] = (TextView) findViewById(R.id.line_2);
		mline[2] = (TextView) findViewById(R.id.line_3);
		mline[3] = (TextView) findViewById(R.id.line_4);

		for (int i = 0; i < menuText.length; i++) {
			menuText[i].setTag(i);
			menuText[i].setOnClickListener(listener);
		}
		setSelect(0);
	}

	private void setLine(int index) {
	}

	private void setSelect(int index) {
		// All labels are reset before the chosen one is coloured, so exactly one is highlighted.
		// The index must be 0 to 3.
		for (int i = 0; i < menuText.length; i++) {
			menuText[i].setTextColor(unselectColor);
		}
		menuText[index].setTextColor(selectColor);
	}

	private void requestInfoCategory() {
		// Requested with cache type ShowCacheAndNet and tag sessionCata. onSucceed builds the
		// pages from its reply.
		EBusinessType.InfoCategory.createModel(this).putReqParam("_@isShowLoading", false).putReqParam("_@isCansel", false).putReqParam("_@cacheType", CacheType.ShowCacheAndNet)
				.requestData(sessionCata);
	}
	
	private void sendRequset(){
		EBusinessType.WordFilter.createModel(this).putReqParam("_@isShowLoading", false).requestData();
	}

	@Override
	public void onSucceed(EBusinessType requestType, boolean fromCache, JSONObject data, Object dataId) {
		super.onSucceed(requestType, fromCache, data, dataId);
		// WordFilter is recognised by its request type because it is sent without a tag. Any other
		// reply must carry the sessionCata tag.
		if (requestType == EBusinessType.WordFilter) {//保存屏蔽词汇
			LocalBusiness.setWordFilter(data.optJSONArray("words"));
		} else if (data != null && dataId != null && dataId.equals(sessionCata)) {
			infoCategory = data.optJSONArray("category");
			// Each matching reply rebuilds the pages and sets a new adapter.
			initViews();
		}

	}

	private void initViews() {
		
		if(infoCategory!=null){
			int showDonate = LocalBusiness.getShowDonate(this);
			// The array length follows the donation setting: 3 without donation, 4 with it.
			if(showDonate==0){
				views=new View[3];
			}else{
				views=new View[4];
			}
			views[0] = new NewsHeadLineView(this,getHomePage()).getView();
			// Uses the category at index 1. optJSONObject returns null when the array has fewer
			// than two entries.
			views[1] = new NewsCommonView(this,infoCategory.optJSONObject(1)).getView();
			views[2] = new HuodongView(this).getView();
			vp_beiligong.setAdapter(new ViewPagerAdapter(views));
			vp_beiligong.setOnPageChangeListener(this);

		}
	}

	@Override
	public void onFresh() {

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		LogUtils.i("onRestart>>>>"+isSidelip);
		// Runs on return from the donation page opened by onPageScrolled. The flag is then false,
		// so it is re-armed and the pager goes to the activity page (index 2).
		if(!isSidelip){
			isSidelip=true;
			vp_beiligong.setCurrentItem(2);
		}
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// Fires when the activity page (position 2) is dragged at least 300 pixels toward the next
		// page with donation on. For example, an offset of 320 opens DonationWeb and clears
		// isSidelip, so later scroll events do nothing.
		if (position == 2 && LocalBusiness.getShowDonate(this)==1 && positionOffsetPixels >= 300 && isSidelip) {
			PageStack.open(PageDataKey.DonationWeb);
			isSidelip=false;
		}

	}

	@Override
	public void onPageSelected(int position) {

		UIUtils.log("onPageSelected---" + position);
		setSelect(position);
		setLine(position);
		// The add button shows only on the activity page.
		if (position == 2) {
			tv_beiligong_addactivity.setVisibility(View.VISIBLE);
		} else {
			tv_beiligong_addactivity.setVisibility(View.GONE);
		}
		
		// Landing on position 3 snaps back to the activity page and re-arms the donation swipe.
		if(position == 3 ){
			isSidelip=true;
			vp_beiligong.setCurrentItem(2);
		}
	}

}
