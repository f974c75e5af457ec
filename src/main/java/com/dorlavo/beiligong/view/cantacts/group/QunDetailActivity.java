/*
 * Shows one group's detail page: a scrolling header with cover, icon, name, description, member
 * grid and two tab counters, above a single refreshable list that shows either the group's posts
 * or its activities. onCreate builds the views, reads the group id, then requests the group
 * detail, the first activity page, the pinned items and the first post page; each answer fills its
 * own views through a callback. search_type is the shared switch that picks which adapter the list
 * shows and which of page_dynamic or page_activity the refresh, load and completion calls use.
 * While the page is resumed, a background poller posts codes 8 to 11 to the static handler, which
 * recolours the title bar and shows or hides the floating tab bar. isMember, set from the detail
 * response, gates joining, group chat, management and posting.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.K;
import com.dorlavo.beiligong.MyApplication;
import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.common.Constants;
import com.dorlavo.beiligong.im.UrlConst;
import com.dorlavo.beiligong.model.BaseModel;
import com.dorlavo.beiligong.utils.DensityUtils;
import com.dorlavo.beiligong.utils.LogUtils;
import com.dorlavo.beiligong.utils.StringTools;
import com.dorlavo.beiligong.utils.UIUtils;
import com.dorlavo.beiligong.utils.Util;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.view.cantacts.ImageLoadFactory;
import com.dorlavo.beiligong.view.cantacts.entity.QunDetailView;
import com.dorlavo.beiligong.view.cantacts.viewhanlder.GroupBeanHanlder;
import com.dorlavo.beiligong.view.cantacts.viewhanlder.GroupBroadcast;
import com.dorlavo.beiligong.view.cantacts.viewhanlder.GroupReserver;
import com.dorlavo.beiligong.view.cantacts.viewhanlder.QunDetailHanlder;
import com.dorlavo.beiligong.view.cantacts.viewhanlder.QunDetailPoppupWindow;
import com.dorlavo.beiligong.view.cantacts.viewhanlder.ShareHanlder;
import com.dorlavo.beiligong.view.found.youth.SmileAddAction;
import com.dorlavo.beiligong.view.huihua.ChatPagerAdapter;
import com.dorlavo.beiligong.view.huihua.SimleyAdapter;
import com.dorlavo.beiligong.yyimsdk.YYIMChatActivity;
import com.dorlavo.jcom.view.CircleImageView;
import com.dorlavo.jcom.view.RefreshListView;
import com.dorlavo.share.control.Facade4Share;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ImageViewLoader;
import unnamed.JSONArrayHelper;
import unnamed.PageData;
import unnamed.PageDataStore;
import unnamed.PageStack;
import unnamed.ToastUtils;
import unnamed.bza;
import unnamed.bzh;

/**
 * Registers itself as the click listener for the title, header, tab, join, send, emoji and
 * photo-dialog views, and overrides the business callbacks onSucceed, onErrorResult and onCancel
 * that the group detail and join requests report to.
 */
public class QunDetailActivity extends BaseActivity {
	/**
	 * Post list adapter built over listBean and mCommentSize, two parallel lists that
	 * setDynamicAdapter fills together.
	 */
	QunDetailAdapter dynamicAdapter;
	/**
	 * One grid per emoji page of myViewPager; each gets its own SimleyAdapter numbered 1 to 5.
	 */
	private GridView gridView1, gridView2, gridView3, gridView4, gridView5;
	/**
	 * Member grid in the header; its width and column count are recomputed in setMemberListData
	 * once members arrive.
	 */
	private com.dorlavo.beiligong.view.widget.GridView gv_list;
	private ImageView addPopupWindow;
	private TextView tv_qun_introduce, tv_issecret;
	private TextView tvDondTai, tvDondTai2;
	private TextView tvHuoDong, tvHuoDong2;
	private ChatPagerAdapter myAdapter;
	private ViewPager myViewPager;
	private LinearLayout ll_activity;
	private RelativeLayout rl_qun_bg;
	private CircleImageView iv_qun_icon;
	private ListView lv_activity;
	private Dialog imageDialog;
	private View imageDialogView;
	private Button bt_join;
	private ImageView iv_title_right;
	/**
	 * top标题第一个控件
	 */
	private View mInclude1;
	/**
	 * 显示置顶类型
	 */
	private TextView mTstyle1;
	/**
	 * 置顶文字
	 */
	private TextView mTContext1;
	/**
	 * 置顶的线
	 */
	private TextView mLine1;
	/**
	 * top标题第二个控件
	 */
	private View mInclude2;
	/**
	 * 显示置顶类型
	 */
	private TextView mTstyle2;
	/**
	 * 置顶文字
	 */
	private TextView mTContext2;
	/**
	 * 置顶的线
	 */
	private TextView mLine2;
	/**
	 * top标题第三个控件
	 */
	private View mInclude3;
	/**
	 * 显示置顶类型
	 */
	private TextView mTstyle3;
	/**
	 * 置顶文字
	 */
	private TextView mTContext3;
	/**
	 * simle_lay is the emoji panel and rl_bottom the comment bar; the back key and any touch on
	 * the list hide them.
	 */
	RelativeLayout simle_lay;
	RelativeLayout rl_bottom;
	private ImageButton camera, smile;
	/**
	 * The five emoji pages, in pager order, handed to myAdapter.
	 */
	private List<View> mListViews;
	/**
	 * WeChat API; it handles the current intent in initWeiChat, onNewIntent and onActivityResult
	 * so share results reach share.handle.
	 */
	public IWXAPI api;
	public ShareHanlder share;
	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	private GroupBroadcast broadcast;
	private LinearLayout show_all_activity;
	private LinearLayout ll_dynamic;
	private LinearLayout lv_zhiding;
	QunzuHuodongAdapter qunzuHuodongAdapter;
	View topView;
	private EditText contentEditText;
	RefreshListView tiezi_listView;
	Button btn_send;
	QunDetailHanlder qunDetailHanlder;
	/**
	 * Rows per page; sent with each activity and post request and given to the list through
	 * setPageCount.
	 */
	private int pageSize = 20;
	/**
	 * 0 while the posts tab is shown, 1 for the activities tab; set by selectDynamic and
	 * selectSign and read by the refresh, load and failure paths.
	 */
	int search_type = 0;
	/**
	 * The five dot indicators under the emoji pager, filled in initSimleView and recoloured by
	 * setBottom.
	 */
	ImageView[] imag = new ImageView[5];
	/**
	 * True while the emoji panel is closed; the smile button toggles it, and the back key and
	 * edit-text touch set it back to true.
	 */
	boolean inputTag = true;
	private JSONArrayHelper dataArrayHelp;
	private JSONArrayHelper datasHelp;
	/**
	 * Group type sent with the detail and join requests; initData forces it to 2 unless the group
	 * id had to come from the intent.
	 */
	public int type = 2;
	private ImageLoadFactory imageFactory = new ImageLoadFactory();
	private QunDetailPoppupWindow popwindow;
	/**
	 * Becomes true in setQunData when the detail response marks the user as a member; no code in
	 * this class sets it back to false.
	 */
	private boolean isMember = false;
	private String groupName;
	private String groupiconurl;
	PageData bean;
	private String isSecret;
	/**
	 * Static so MyThread can post to it; assigned in onCreate before onResume starts the poller.
	 */
	public static Handler handler;
	/**
	 * Comma-separated names of the fields a user must fill in to join; empty means a join request
	 * is sent at once.
	 */
	private String validateParams = "";
	/**
	 * 存储的是动态对象
	 */
	ArrayList<DynamicBean> listBean = new ArrayList<DynamicBean>();
	/**
	 * First entry of masterids parsed as an int; passed to the group manager page.
	 */
	private int QunZhuid;

	String imageUrl = null;
	/**
	 * The poller started in each onResume and interrupted in onPause.
	 */
	private Thread t;
	/**
	 * Set by memberGroup when no detail has arrived yet, so the next detail response opens the
	 * member list.
	 */
	private boolean mFlagMember = false;
	/**
	 * String copy of every masterids entry, passed to the group manager page.
	 */
	private ArrayList<String> mAnages;
	private String mAnage;
	/**
	 * Copy of type taken in initData; it is what the member list and manager pages receive.
	 */
	private int mType;
	/**
	 * Comment count of each post, index for index with listBean.
	 */
	private ArrayList<Integer> mCommentSize = new ArrayList<Integer>();

	/**
	 * Both URLs come from each activity response and are handed to the navigation calls in
	 * selectSign and onCliks.
	 */
	String detailUrl;
	RefreshListView refreshListView;
	String postUrl;
	JSONArray commentlist;
	JSONArray dynamiclist;
	Bundle bundle;

	/**
	 * type_q类型 要转定义为string
	 */
	private String type_q = "0";

	/**
	 * Read from the page data in initData.
	 */
	private int source = 0;

	String allDataString = null;

	/**
	 * The order matters: adapter and dataArrayHelp must exist before initView sizes the member
	 * grid, topView must be inflated before initView adds it as the list header, and initData must
	 * run before the requests, which send groupId.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qun_detail);
		// dataArrayHelp wraps the same dataArray the member adapter shows, so later clear and
		// addAll calls through the helper change what the grid displays.
		adapter = new QunMemberAdapter1(this, dataArray, 0);
		dataArrayHelp = new JSONArrayHelper(dataArray);
		broadcast = new GroupBroadcast(this);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		topView = inflater.inflate(R.layout.qun_detail_top, null);
		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(broadcast, GroupReserver.filter("groupbroadcast"));
		handler = new MyHanlder(this);
		initView();
		initData();
		initDialog();
		// Four requests start here: group detail, activity page 1, pinned items and post page 1;
		// each result is handled by its own callback.
		sendRequset();
		requestActivityData(page_activity);
		setZhiding();
		requestDynamicData(page_dynamic);
		// Starts on the posts tab, binding dynamicAdapter to the list.
		selectDynamic();
		initWeiChat();

	}

	/**
	 * 微信分享的api
	 */
	private void initWeiChat() {
		// 微信的回调
		share = new ShareHanlder();
		// Registers with the app id, then lets the API inspect the launching intent so a WeChat
		// share callback is dispatched to share.handle.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		api.registerApp("YOUR_WECHAT_APP_ID");
		api.handleIntent(getIntent(), share.handle);
	}

	/**
	 * 启动检测标题栏位置的线程，没有群id时关闭页面
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Constants.IS_THREAD_RUN = 1;
		t = new Thread(new MyThread());
		t.start();
		if ("".equals(groupId) || groupId == null) {
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Clearing the flag ends the poller's loop; interrupt cuts short its current sleep.
		Constants.IS_THREAD_RUN = 0;
		t.interrupt();
	}

	/**
	 * 加载布局
	 * 
	 * @param layoutId
	 *            布局id
	 */
	private View addView(int layoutId) {
		LayoutInflater factory = (LayoutInflater)this.getSystemService(LAYOUT_INFLATER_SERVICE);
		return factory.inflate(layoutId, null);
	}

	/**
	 * 初始化表情面板
	 */
	private void initSimleView() {
		imag[0] = ((ImageView) findViewById(R.id.iamge1));
		imag[1] = ((ImageView) findViewById(R.id.iamge2));
		imag[2] = ((ImageView) findViewById(R.id.iamge3));
		imag[3] = ((ImageView) findViewById(R.id.iamge4));
		imag[4] = ((ImageView) findViewById(R.id.iamge5));
		// 显示的五个表情
		View pageView0 = addView(R.layout.smile_page1);
		View pageView1 = addView(R.layout.smile_page2);
		View pageView2 = addView(R.layout.smile_page3);
		View pageView3 = addView(R.layout.smile_page4);
		View pageView4 = addView(R.layout.smile_page5);

		myViewPager = (ViewPager) findViewById(R.id.myViewPager);
		mListViews = new ArrayList<View>();
		myAdapter = new ChatPagerAdapter(mListViews);
		gridView1 = (GridView) pageView0.findViewById(R.id.gridView0);
		SimleyAdapter simleyAdapt1 = new SimleyAdapter(this, 1);
		gridView1.setAdapter(simleyAdapt1);
		gridView2 = (GridView) pageView1.findViewById(R.id.gridView1);
		SimleyAdapter simleyAdapt2 = new SimleyAdapter(this, 2);
		gridView2.setAdapter(simleyAdapt2);
		gridView3 = (GridView) pageView2.findViewById(R.id.gridView2);
		SimleyAdapter simleyAdapt3 = new SimleyAdapter(this, 3);
		gridView3.setAdapter(simleyAdapt3);
		gridView4 = (GridView) pageView3.findViewById(R.id.gridView3);
		SimleyAdapter simleyAdapt4 = new SimleyAdapter(this, 4);
		gridView4.setAdapter(simleyAdapt4);
		gridView5 = (GridView) pageView4.findViewById(R.id.gridView4);
		SimleyAdapter simleyAdapt5 = new SimleyAdapter(this, 5);
		gridView5.setAdapter(simleyAdapt5);
		// 添加视图
		mListViews.add(pageView0);
		mListViews.add(pageView1);
		mListViews.add(pageView2);
		mListViews.add(pageView3);
		mListViews.add(pageView4);

		// Page 0 is shown first; onPageSelected moves the highlighted dot.
		myViewPager.setAdapter(myAdapter);
		myViewPager.setCurrentItem(0);
		myViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
				Log.d("k", "onPageScrollStateChanged - " + state);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				Log.d("kk", "onPageScrolled - " + position);
			}

			@Override
			public void onPageSelected(int index) {
				Log.d("kk", "onPageSelected - " + index);
				setBottom(imag, index);
			}
		});

		// Each grid writes into contentEditText starting from its own offset, so contentEditText
		// must already be found; initView looks it up before calling initSimleView.
		SmileAddAction smileAction = new SmileAddAction();
		smileAction.addAction(gridView1, contentEditText, 0);
		smileAction.addAction(gridView2, contentEditText, 23);
		smileAction.addAction(gridView3, contentEditText, 46);
		smileAction.addAction(gridView4, contentEditText, 72);
		smileAction.addAction(gridView5, contentEditText, 95);
		// Touching the text box closes the emoji panel and returns false so the EditText still
		// takes focus and opens the keyboard.
		contentEditText.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				simle_lay.setVisibility(View.GONE);
				btn_send.setVisibility(View.VISIBLE);
				inputTag = true;
				return false;
			}
		});
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		// Wires the title bar, header, member grid, tabs, pinned rows, list and comment bar. Views
		// inside topView are found through topView, because it is a separate layout added as a
		// list header.
		qunDetailHanlder = new QunDetailHanlder(this);
		popwindow = new QunDetailPoppupWindow(this);
		findViewById(R.id.iv_title_left).setOnClickListener(this);
		iv_title_right = (ImageView) findViewById(R.id.iv_title_right);
		iv_title_right.setOnClickListener(this);
		rl_qun_bg = (RelativeLayout) topView.findViewById(R.id.rl_qun_bg);
		rl_qun_bg.setOnClickListener(this);
		qun_cover = (ImageView) topView.findViewById(R.id.qun_cover);
		iv_qun_icon = (CircleImageView) topView.findViewById(R.id.iv_qun_icon);
		iv_qun_icon.setOnClickListener(this);
		tv_qun_introduce = (TextView) topView.findViewById(R.id.tv_qun_introduce);
		tv_qun_name =  (TextView) findViewById(R.id.tv_title);
		gv_list = (com.dorlavo.beiligong.view.widget.GridView) topView.findViewById(R.id.gv_qun_list);
		ViewGroup.LayoutParams params = gv_list.getLayoutParams();
		// Each member column is 61 dp wide; setMemberListData resizes the grid once the member
		// list is known.
		params.width = DensityUtils.dip2px(this, 61) * dataArray.length();
		gv_list.setLayoutParams(params);
		gv_list.setNumColumns(dataArray.length());
		gv_list.setAdapter(adapter);
		tv_membercount = (TextView) topView.findViewById(R.id.tv_member);
		tv_issecret = (TextView) topView.findViewById(R.id.issecret);
		ll_dynamic = (LinearLayout) topView
				.findViewById(R.id.tiezi_ll_tiezi_null);
		ll_activity = (LinearLayout) topView
				.findViewById(R.id.tiezi_ll_activity_null);
		lv_activity = (ListView) topView.findViewById(R.id.lv_activity);
		show_all_activity = (LinearLayout) topView
				.findViewById(R.id.show_all_activity);
		show_all_activity.setOnClickListener(this);
		bt_join = (Button) findViewById(R.id.bt_join);
		bt_join.setOnClickListener(this);
		tiezi_listView = (RefreshListView) findViewById(R.id.qundetail_lv);
		// A negative top padding pulls the list up by 10 dp.
		tiezi_listView.setPadding(0, -DensityUtils.dip2px(this, 10), 0, 0);
		// The header scrolls with the list; MyThread reads its top to decide the title-bar colour.
		tiezi_listView.addHeaderView(topView);
		lv_zhiding = (LinearLayout) findViewById(R.id.lv_zhiding);
		mLine1 = (TextView) findViewById(R.id.indi_view1);
		mLine2 = (TextView) findViewById(R.id.indi_view2);
		mInclude1 = findViewById(R.id.include1);
		mTstyle1 = (TextView) mInclude1.findViewById(R.id.tv_style);
		mTContext1 = (TextView) mInclude1.findViewById(R.id.tv_content);
		// The three pinned rows get ids 0, 1 and 2, the values onCliks switches on to tell which
		// pinned item was tapped.
		mInclude1.findViewById(R.id.rl_topview).setId(0);

		mInclude2 = findViewById(R.id.include2);
		mTstyle2 = (TextView) mInclude2.findViewById(R.id.tv_style);
		mTContext2 = (TextView) mInclude2.findViewById(R.id.tv_content);
		mInclude2.findViewById(R.id.rl_topview).setId(1);

		mInclude3 = findViewById(R.id.include3);
		mTstyle3 = (TextView) mInclude3.findViewById(R.id.tv_style);
		mTContext3 = (TextView) mInclude3.findViewById(R.id.tv_content);
		mInclude3.findViewById(R.id.rl_topview).setId(2);

		// top标题集合
		topRView = new ArrayList<QunDetailView>();
		topRView.add(new QunDetailView(mInclude1, mTstyle1, mTContext1, mLine1));
		topRView.add(new QunDetailView(mInclude2, mTstyle2, mTContext2, mLine2));
		topRView.add(new QunDetailView(mInclude3, mTstyle3, mTContext3, mLine2));
		
		// The header tabs and the floating tabs share the same onClick cases, so both switch the
		// list.
		topView.findViewById(R.id.ll_dongtai).setOnClickListener(this);
		topView.findViewById(R.id.ll_huodong).setOnClickListener(this);

		findViewById(R.id.tiezi_ll_tiezi).setOnClickListener(this);
		findViewById(R.id.tiezi_ll_activity).setOnClickListener(this);

		tvDondTai = (TextView) topView.findViewById(R.id.tv_dondai_xiangqin);
		tvHuoDong = (TextView) topView.findViewById(R.id.tv_huodong_xiangqin);
		// Both counters start at 0 with the posts tab drawn as selected, matching the
		// selectDynamic call in onCreate.
		tvDondTai.setText("0");
		tvHuoDong.setText("0");
		tvHuoDong.setTextColor(Color.rgb(0xc9, 0xc9, 0xc9));
		tvDondTai.setTextColor(Color.rgb(0x1e, 0xa3, 0x64));
		tvDondTai.setBackgroundResource(R.drawable.dongtai_lan_round);
		((TextView) findViewById(R.id.tv_dond1)).setTextColor(Color.rgb(
				0x31, 0xb2, 0x6f));
		((TextView) findViewById(R.id.tv_dond2)).setTextColor(Color.rgb(0x31,
				0xb2, 0x6f));

		// The second pair of counters is found in the activity layout, not in topView, and is kept
		// in step with the header pair.
		tvDondTai2 = (TextView) findViewById(R.id.tv_daidai_huodong);
		tvHuoDong2 = (TextView) findViewById(R.id.tv_jifen_huodong);
		tvDondTai2.setText("0");
		tvHuoDong2.setText("0");
		tvHuoDong2.setTextColor(Color.rgb(0xc9, 0xc9, 0xc9));
		tvDondTai2.setTextColor(Color.rgb(0x1e, 0xa3, 0x64));
		tvDondTai2.setBackgroundResource(R.drawable.dongtai_lan_round);
		((TextView) findViewById(R.id.tv_dond2)).setTextColor(Color.rgb(
				0x31, 0xb2, 0x6f));
		tiezi_listView.setPageCount(pageSize);
		// A pull-down refresh restarts the current tab at page 1; a load-more increments that
		// tab's counter, and the request failure callbacks undo the increment.
		tiezi_listView.setonRefreshListener(new RefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				if (search_type == 0) {
					page_dynamic = 1;
					requestDynamicData(page_dynamic);
				} else if (search_type == 1) {
					page_activity = 1;
					requestActivityData(page_activity);
				}
			}
		});
		tiezi_listView.setonLoadListener(new RefreshListView.OnLoadListener() {

			@Override
			public void onLoad() {
				if (search_type == 0) {
					page_dynamic++;
					requestDynamicData(page_dynamic);
				} else if (search_type == 1) {
					page_activity++;
					requestActivityData(page_activity);
				}
			}
		});
		tiezi_listView.setPageCount(pageSize);
		// Tells the list it is on page 1 before any data has arrived.
		if (search_type == 0) {
			tiezi_listView.onLoadComplete(page_dynamic);
			tiezi_listView.onRefreshComplete(page_dynamic);
		} else if (search_type == 1) {
			tiezi_listView.onLoadComplete(page_activity);
			tiezi_listView.onRefreshComplete(page_activity);
		}
		// Shares listBean and mCommentSize with this class, so setDynamicAdapter fills them and
		// then calls notifyDataSetChanged.
		dynamicAdapter = new QunDetailAdapter(QunDetailActivity.this,
				listBean, mCommentSize);
		tiezi_listView.setAdapter(dynamicAdapter);

		adminDataArray = new JSONArray();
		activityArray = new JSONArray();
		// Both arrays start empty, so the adapter receives the admin list as the string "[]".
		qunzuHuodongAdapter = new QunzuHuodongAdapter(this, activityArray,
				"主页面活动", groupId, adminDataArray.toString());
		// Activity rows are added through datasHelp, built around the same array given to
		// qunzuHuodongAdapter.
		datasHelp = new JSONArrayHelper(activityArray);
		contentEditText = (EditText) findViewById(R.id.et_discuss);
		simle_lay = (RelativeLayout) findViewById(R.id.lay_bottom);
		rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);
		btn_send = (Button) findViewById(R.id.discuss_send);
		btn_send.setOnClickListener(this);
		camera = (ImageButton) findViewById(R.id.autuo);
		smile = (ImageButton) findViewById(R.id.smile);
		camera.setOnClickListener(this);
		smile.setOnClickListener(this);
		// Hands the comment bar views to the post adapter; inputTag is a boolean, so the adapter
		// gets its current value, not later changes.
		dynamicAdapter.setView(rl_bottom, inputTag, contentEditText, camera, simle_lay);
		// Must come after contentEditText is found, because the emoji grids and touch listener use
		// it.
		initSimleView();
		// Touching the list hides both bars and the keyboard and returns false so scrolling still
		// works; the try covers getCurrentFocus returning null.
		tiezi_listView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				rl_bottom.setVisibility(View.GONE);
				simle_lay.setVisibility(View.GONE);
				try {
					InputMethodManager imm = (InputMethodManager) getApplicationContext()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return false;
			}
		});
		rl_bottom.setVisibility(View.GONE);
		addPopupWindow = (ImageView) findViewById(R.id.iv_title_add);
		addPopupWindow.setOnClickListener(this);

	}

	/**
	 * Reads the group id, name, type and source from the page data; an empty group id makes it
	 * fall back to the launching intent's extras.
	 */
	private void initData() {
		groupId = selfData.getString("groupId");
		groupName = selfData.getString("groupName");
		type = selfData.getInt("type");
		// Overrides whatever type the page data carried.
		type = 2;// 固定为群类型
		mType = type;
		LogUtils.i("获取群类型----->" + type);
		source = selfData.getInt("source");
		// The fallback runs only on an empty string; a null id skips it, and onResume then closes
		// the page.
		if ("".equals(groupId)) {
			groupId = getIntent().getStringExtra("groupId");
			type = getIntent().getIntExtra("type", 2);
			groupName = getIntent().getStringExtra("groupName");
			// Only this path fills groupyyimid before the detail response; otherwise setQunData
			// sets it.
			groupyyimid = getIntent().getStringExtra("groupyyid");
			LogUtils.i("获取群类型groupId----->" + type);
		}
		tv_qun_name.setText(groupName);

	}

	/**
	 * 初始化Dialog
	 */
	private void initDialog() {
		// Builds the photo dialog once; its take, load and cancel rows are handled in onClick, and
		// the camera button shows it.
		inflater = getLayoutInflater();
		imageDialogView = inflater.inflate(R.layout.chat_dialog_msg, null);
		imageDialog = Util.createDialog(this, imageDialogView);
		imageDialogView.findViewById(R.id.rl_takeimage).setOnClickListener(
				this);
		imageDialogView.findViewById(R.id.rl_loadimage).setOnClickListener(
				this);
		imageDialogView.findViewById(R.id.chat_buttom).setOnClickListener(this);
	}

	/**
	 * 申请加入群
	 */
	final void sendJoinRequest() {
		// Sends the join request with the group id, type 2, the chat group id and verifyparams;
		// its result comes back through onSucceed as JoinGroup.
		BaseModel joinGroup = EBusinessType.JoinGroup.createModel(this).batching()
				.putReqParam("groupid", groupId);
		type = 2;
		joinGroup.putReqParam("type", type).putReqParam("groupyyid", groupyyimid)
				.putReqParam("verifyparams", verifyparams).requestData();
	}

	/**
	 * A GroupDetail result replaces data and redraws the header through setQunData; a JoinGroup
	 * result only shows the server's failmsg text.
	 */
	@Override
	public void onSucceed(EBusinessType type, boolean isFromCache,
			JSONObject resultData, Object ext) {
		super.onSucceed(type, isFromCache, resultData, ext);
		if (EBusinessType.GroupDetail == type) {
			Log.i("GroupDetail", resultData.toString());
			// mFlagMember is set only by memberGroup. In that case the response also opens the
			// member list.
			data = resultData;
			if (mFlagMember) {
				mFlagMember = false;
				setBundle();
			}

			setQunData();
		} else if (EBusinessType.JoinGroup == type) {
			ToastUtils.showLong(this,
					resultData.optString("failmsg"));

		}
	}

	/**
	 * Shows a retry toast and tells the list which page the current tab is on, so its refresh and
	 * load indicators stop.
	 */
	@Override
	public void onErrorResult(EBusinessType type, String errorcode,
			String errormsg, Object ext) {
		super.onErrorResult(type, errorcode, errormsg, ext);
		Toast.makeText(QunDetailActivity.this, "操作失败,请重试", Toast.LENGTH_SHORT).show();
		// The list is told which page it shows; the page counters stay as they are.
		if (search_type == 0) {
			tiezi_listView.onLoadComplete(page_dynamic);
			tiezi_listView.onRefreshComplete(page_dynamic);
		} else if (search_type == 1) {
			tiezi_listView.onLoadComplete(page_activity);
			tiezi_listView.onRefreshComplete(page_activity);
		}
	}

	/**
	 * Stops the list's indicators the same way as an error, without a toast.
	 */
	@Override
	public void onCancel(EBusinessType type, Object ext) {
		if (search_type == 0) {
			tiezi_listView.onLoadComplete(page_dynamic);
			tiezi_listView.onRefreshComplete(page_dynamic);
		} else if (search_type == 1) {
			tiezi_listView.onLoadComplete(page_activity);
			tiezi_listView.onRefreshComplete(page_activity);
		}
	}

	/**
	 * Only the first down event of the back key is taken here and always consumed; its up event,
	 * repeats and all other keys go to super.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled = true;
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			// 返回键先收起表情面板和评论栏
			if (simle_lay.getVisibility() == View.VISIBLE) {
				inputTag = true;
				simle_lay.setVisibility(View.GONE);
			} else if (rl_bottom.getVisibility() == View.VISIBLE) {
				inputTag = true;
				rl_bottom.setVisibility(View.GONE);
				simle_lay.setVisibility(View.GONE);
			} else {
				// With both bars already hidden, back leaves the page through PageStack.
				PageStack.back();
			}
		} else {
			handled = super.dispatchKeyEvent(event);
		}
		return handled;
	}

	/**
	 * One dispatcher for every view that registered this activity as its listener; both tab sets
	 * map to the same two cases.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_title_left:
			PageStack.back();
			break;
		case R.id.iv_title_add:
			popwindow.setContentView();
			break;
		case R.id.ll_dongtai:
		case R.id.tiezi_ll_tiezi:
			selectDynamic();
			break;
		case R.id.ll_huodong:
		case R.id.tiezi_ll_activity:
			selectSign();
			break;
		// Members just get a toast. Otherwise, if the group lists fields to fill in, a dialog asks
		// for them; with none, an empty verifyparams is sent.
		case R.id.bt_join:
			if (isMember) {
				ToastUtils.showShort(this, "您已是该群成员");
				return;
			} else if (!"".equals(validateParams)) {
				// Each comma-separated name becomes one input row; for example, "name,class" gives
				// two rows.
				String[] verify = validateParams.split(",");
				showValidateDialog(verify);
			} else {
				verifyparams = "";
				sendJoinRequest();
			}
			break;
		case R.id.discuss_send: {
			dynamicAdapter.sendComment();
		}
			break;
		// Both photo rows open the image editor page with catagray 2; they differ only in type, 2
		// for the take row and 1 for the load row. The values are written into the shared page
		// data before the page opens.
		case R.id.rl_takeimage: {
			PageData bean = PageDataStore
					.get(PageDataKey.editImage);
			bean.put(
					K.data.editImage.type_i,
					2);
			bean.put(
					K.data.editImage.catagray_i,
					2);
			PageStack.open(PageDataKey.editImage);
			imageDialog.dismiss();
		}
			break;
		case R.id.rl_loadimage: {
			PageData bean = PageDataStore
					.get(PageDataKey.editImage);
			bean.put(
					K.data.editImage.type_i,
					1);
			bean.put(
					K.data.editImage.catagray_i,
					2);
			PageStack.open(PageDataKey.editImage);
			imageDialog.dismiss();
		}
			break;
		case R.id.chat_buttom:
			imageDialog.dismiss();
			break;
		case R.id.autuo:
			imageDialog.show();
			break;
		// The first press opens the emoji panel and hides the keyboard; the next closes the panel
		// and shows the keyboard for the text box. The send button stays visible either way.
		case R.id.smile:
			if (inputTag) {
				simle_lay.setVisibility(View.VISIBLE);
				btn_send.setVisibility(View.VISIBLE);
				inputTag = false;
				InputMethodManager im = (InputMethodManager) this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				im.hideSoftInputFromWindow(this.getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			} else {
				inputTag = true;
				simle_lay.setVisibility(View.GONE);
				btn_send.setVisibility(View.VISIBLE);
				InputMethodManager imm = (InputMethodManager) contentEditText
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(contentEditText, 0);
			}

			break;
		// Group chat opens only for members, using the chat group id taken from the detail
		// response.
		case R.id.iv_title_right:
			if (isMember) {
				Intent intent = new Intent(this, YYIMChatActivity.class);
				intent.putExtra("EXTRA_CHAT_GROUP_ID", groupyyimid);
				intent.putExtra("EXTRA_CHAT_GROUP_TYPE",
						"groupchat");
				startActivity(intent);
			} else {
				ToastUtils.showShort(this, "你不是群成员，请点击申请加入吧");
				return;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 验证参数设置dialog
	 * 
	 * @param params
	 *            验证参数数组
	 */
	private void showValidateDialog(String params[]) {
		final View vpDialog = inflater.inflate(R.layout.qun_edit_validate_dialog, null);
		LinearLayout linearLayout = (LinearLayout) vpDialog
				.findViewById(R.id.ll_validate);
		linearLayout.removeAllViews();
		final List<Map<String, TextView>> list = new ArrayList<Map<String, TextView>>();
		for (int i = 0; i < params.length; i++) {
			Map<String, TextView> map = new HashMap<String, TextView>();
			View view = inflater.inflate(R.layout.qun_validate_parmas_add, null);
			view.setTag(i);
			linearLayout.addView(view);
			TextView tv_validate_params = (TextView) view
					.findViewById(R.id.tv_validate_params);
			map.put("name", tv_validate_params);
			map.put("value", (EditText) view
					.findViewById(R.id.et_validate_params));
			tv_validate_params.setText(params[i]);
			list.add(map);
		}
		new AlertDialog.Builder(this).setTitle("填写入群信息：").setView(vpDialog)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						StringBuffer buffer = new StringBuffer();
						String p_string = "";
						String v_string = "";
						for (int j = 0; j < list.size(); j++) {
							p_string = list.get(j).get("name").getText()
									.toString();
							v_string = list.get(j).get("value").getText()
									.toString();
						// Any empty label or value stops here with a toast and no join request.
						if ((p_string.equals("")) || (v_string.equals(""))) {
							Toast.makeText(getContext(), "请填写完整信息", 3000).show();
							return;
						} else {
							buffer.append(p_string + v_string + ",");
						}
						}
						LogUtils.i("点击确定按钮啊>>>" + buffer.toString());
						// Drops the comma after the last pair.
						verifyparams = buffer.substring(0,
								buffer.length() - 1);
						sendJoinRequest();
						dialog.dismiss();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
	}

	/**
	 * Set to "" or to the dialog's joined pairs before each join request.
	 */
	String verifyparams;

	/**
	 * 获取页面详情
	 */
	private void sendRequset() {
		EBusinessType.GroupDetail.createModel(this).batching()
				.putReqParam("groupid", groupId).putReqParam("type", type)
				.requestData();
	}

	/**
	 * Runs on the main thread and turns message codes into UI changes: 6 and 7 lower the post and
	 * activity counters, 8 makes the title bar transparent with a white title, 9 gives it a solid
	 * colour, and 10 and 11 hide or show the floating tab bar. Messages arriving after the weak
	 * reference is cleared are ignored.
	 */
	public class MyHanlder extends Handler {
		WeakReference<Activity> mActivity;

		public MyHanlder(Activity activity) {
			mActivity = new WeakReference<Activity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (mActivity.get() != null) {
				switch (msg.what) {
				case 6:
					updateNavigation(1);
					break;
				case 7:
					updateNavigation(2);
					break;
				case 8:
					findViewById(R.id.rl_nav).setBackgroundColor(Color.TRANSPARENT);
					((TextView) findViewById(R.id.tv_title)).setTextColor(getResources()
							.getColor(R.color.white));
					break;
				case 9:
					findViewById(R.id.rl_nav).setBackgroundColor(
							getResources().getColor(R.color.act_50));
					((TextView) findViewById(R.id.tv_title)).setTextColor(getResources()
							.getColor(R.color.white1));
					break;
				case 10:
					findViewById(R.id.rl_switch).setVisibility(View.GONE);
					break;
				case 11:
					findViewById(R.id.rl_switch).setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
			}
		}
	}


	/**
	 * 切换到群动态
	 */
	private void selectDynamic() {
		search_type = 0;
		((TextView) findViewById(R.id.tv_quanbu_fenlei)).setTextColor(Color.GRAY);
		((TextView) findViewById(R.id.tv_dond1)).setTextColor(Color.rgb(
				0x31, 0xb2, 0x6f));
		findViewById(R.id.tv_dondai_xiangqin)
				.setBackgroundResource(R.drawable.dongtai_lan_round);
		((TextView) findViewById(R.id.tv_dondai_xiangqin)).setTextColor(Color
				.rgb(0x1e, 0xa3, 0x64));
		findViewById(R.id.tv_huodong_xiangqin)
				.setBackgroundResource(R.drawable.huodong_hui_round);
		((TextView) findViewById(R.id.tv_huodong_xiangqin)).setTextColor(Color
				.rgb(0xc9, 0xc9, 0xc9));

		((TextView) findViewById(R.id.tv_huodong_fenlei)).setTextColor(Color.GRAY);
		((TextView) findViewById(R.id.tv_dond2)).setTextColor(Color.rgb(
				0x31, 0xb2, 0x6f));
		findViewById(R.id.tv_daidai_huodong)
				.setBackgroundResource(R.drawable.dongtai_lan_round);
		((TextView) findViewById(R.id.tv_daidai_huodong)).setTextColor(Color
				.rgb(0x1e, 0xa3, 0x64));
		findViewById(R.id.tv_jifen_huodong)
				.setBackgroundResource(R.drawable.huodong_hui_round);
		((TextView) findViewById(R.id.tv_jifen_huodong)).setTextColor(Color
				.rgb(0xc9, 0xc9, 0xc9));
		findViewById(R.id.tv_quanbu_fenlei_1).setVisibility(View.VISIBLE);
		findViewById(R.id.tv_quanbu_fenlei_2).setVisibility(View.GONE);
		findViewById(R.id.tv_huodong_fenlei_1).setVisibility(View.VISIBLE);
		findViewById(R.id.tv_huodong_fenlei_2).setVisibility(View.GONE);
		// The empty-state view is shown only while the post count is 0.
		if (dynamicCount > 0) {
			ll_dynamic.setVisibility(View.GONE);
		} else {
			ll_dynamic.setVisibility(View.VISIBLE);
		}
		tiezi_listView.setAdapter(dynamicAdapter);
		tiezi_listView.setOnItemClickListener(null);
		lv_activity.setVisibility(View.GONE);
		findViewById(R.id.meng_qun).setVisibility(View.GONE);
		findViewById(R.id.tv_quanbu_fenlei_2).setVisibility(View.VISIBLE);
		findViewById(R.id.tv_quanbu_fenlei_1).setVisibility(View.GONE);
		findViewById(R.id.tv_huodong_fenlei_2).setVisibility(View.VISIBLE);
		findViewById(R.id.tv_huodong_fenlei_1).setVisibility(View.GONE);
	}

	/**
	 * 切换到群活动
	 */
	final void selectSign() {
		search_type = 1;
		((TextView) findViewById(R.id.tv_dond1)).setTextColor(Color.GRAY);
		((TextView) findViewById(R.id.tv_dond2)).setTextColor(Color.GRAY);
		((TextView) findViewById(R.id.tv_quanbu_fenlei)).setTextColor(Color.rgb(
				0x31, 0xb2, 0x6f));
		((TextView) findViewById(R.id.tv_huodong_xiangqin)).setTextColor(Color
				.rgb(0x1e, 0xa3, 0x64));
		findViewById(R.id.tv_huodong_xiangqin)
				.setBackgroundResource(R.drawable.dongtai_lan_round);
		((TextView) findViewById(R.id.tv_dondai_xiangqin)).setTextColor(Color
				.rgb(0xc9, 0xc9, 0xc9));
		findViewById(R.id.tv_dondai_xiangqin)
				.setBackgroundResource(R.drawable.huodong_hui_round);

		((TextView) findViewById(R.id.tv_huodong_fenlei)).setTextColor(Color
				.rgb(0x31, 0xb2, 0x6f));
		((TextView) findViewById(R.id.tv_jifen_huodong)).setTextColor(Color
				.rgb(0x1e, 0xa3, 0x64));
		findViewById(R.id.tv_jifen_huodong)
				.setBackgroundResource(R.drawable.dongtai_lan_round);
		((TextView) findViewById(R.id.tv_daidai_huodong)).setTextColor(Color
				.rgb(0xc9, 0xc9, 0xc9));
		findViewById(R.id.tv_daidai_huodong)
				.setBackgroundResource(R.drawable.huodong_hui_round);
		findViewById(R.id.tv_quanbu_fenlei_1).setVisibility(View.VISIBLE);
		findViewById(R.id.tv_quanbu_fenlei_2).setVisibility(View.GONE);
		findViewById(R.id.tv_huodong_fenlei_1).setVisibility(View.VISIBLE);
		findViewById(R.id.tv_huodong_fenlei_2).setVisibility(View.GONE);
		// The same empty-state view as the posts tab, now driven by the activity count.
		if (mAtCount > 0) {
			ll_dynamic.setVisibility(View.GONE);
		} else {
			ll_dynamic.setVisibility(View.VISIBLE);
		}
		tiezi_listView.setAdapter(qunzuHuodongAdapter);
		tiezi_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row id, not the position, indexes the adapter, because the position also
				// counts the header view.
				position = (int) id;
				try {
					Log.i("群组活动某一点击条目:", ((JSONObject) qunzuHuodongAdapter.getItem(position))
							.getJSONObject("AtInfoList").toString());
					// Passes the activity's UserID and Id from its AtInfoList object, with the
					// group id and the two URLs from the last activity response.
					qunDetailHanlder.goHotActivityDetail(
							((JSONObject) qunzuHuodongAdapter
									.getItem(position)).getJSONObject(
									"AtInfoList").optString("UserID"),
							groupId,
							((JSONObject) qunzuHuodongAdapter
									.getItem(position)).getJSONObject(
									"AtInfoList").optString("Id"), postUrl,
							detailUrl);
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					selectSign();
				}

			}
		});
	}

	/**
	 * Only members may open group management. The page data gets the group id, admin flag, admin
	 * ids (or the text "null"), type, owner id, manager list, the whole detail JSON and the chat
	 * group id. isMember becomes true only inside setQunData after data is set, so data is
	 * non-null here.
	 */
	public void memberManger() {
		if (isMember) {
			bean = PageDataStore.get(PageDataKey.groupManager);
			bean.put("groupId", groupId);
			bean.put("isAdmin", isGroupAdmin);
			if (adminDataArray == null) {
				bean.put("adminArray", "null");
			} else {
				bean.put("adminArray", adminDataArray.toString());
			}
			bean.put("type", mType);
			bean.put("QunZhuid", QunZhuid);
			bean.put("anages", mAnages);
			bean.put("allData", data.toString());
			bean.put("groupyyid", groupyyimid);

			LogUtils.i("群组管理groupid >>>>>>" + groupId);
			PageStack.open(PageDataKey.groupManager);
		} else {
			ToastUtils.showShort(this, "你不是群成员，请点击申请加入吧");
			return;
		}

	}

	/**
	 * Members open the add-post page with the group id; others get a toast.
	 */
	public void sendDongTai() {
		if (isMember) {
			bean = PageDataStore.get(PageDataKey.addDongtai);
			bean.put("groupId", groupId);
			PageStack.open(PageDataKey.addDongtai);
		} else {
			ToastUtils.showShort(this, "你不是群成员，请点击申请加入吧");
			return;
		}

	}

	/**
	 * Members open the add-activity page with the group id, name, icon URL, privacy flag and
	 * "fromGroup" as its origin; others get a toast.
	 */
	public void sendSing() {
		if (isMember) {
			bean = PageDataStore.get(PageDataKey.addAction);
			bean.put("groupId", groupId);
			bean.put("groupName", groupName);
			bean.put("groupiconurl", groupiconurl);
			bean.put("isSecret", isSecret);
			bean.put("isFrom", "fromGroup");
			PageStack.open(PageDataKey.addAction);
		} else {
			ToastUtils.showShort(this, "你不是群成员，请点击申请加入吧");
			return;
		}
	}

	private String groupHolderid;

	/**
	 * 设置群数据
	 */
	private void setQunData() {
		if (data == null || data.optInt("response") == 2) {
			return;
		}

		groupyyimid = data.optString("groupyyid");
		groupiconurl = data.optString("groupiconurl");
		description = data.optString("description");
		ImageViewLoader imagelod = new ImageViewLoader(this);
		imagelod.setFallback(R.drawable.exception_bg);
		imagelod.display(groupiconurl, iv_qun_icon);
		ImageLoader.getInstance().displayImage(data.optString("cover"), qun_cover,
				MyApplication.qunConver);
		tv_qun_name.setText(data.optString("groupname"));
		tv_qun_introduce.setText(data.optString("description"));
		adminDataArray = data.optJSONArray("masterids");
		// The first masterids entry is the owner id, kept as text for the member adapter and as an
		// int for the manager page.
		groupHolderid = adminDataArray.optString(0);
		QunZhuid = Integer.parseInt(groupHolderid);
		int length = adminDataArray.length();
		String userId = LocalBusiness.getUserId();// 登录人的ID
		for (int j = 0; j < length; j++) {
			// The user is an admin when their id is any masterids entry; the flag is never cleared
			// in this class.
			if (adminDataArray.optString(j).equals(userId)) {
				isGroupAdmin = true;
				break;
			}
		}
		mAnages = new ArrayList<String>();
		try {
			JSONArray ss = data.getJSONArray("masterids");
			for (int i = 0; i < ss.length(); i++) {
				mAnage = ss.optString(i);
				mAnages.add(mAnage);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		isSecret = data.optString("isSecret");
		isExist = data.optString("isExist");
		// The loop body ignores i, so isMember becomes true only when isExist is "1" and
		// memberlist has at least one entry; with isExist "1" and an empty list it stays false.
		JSONArray array = data.optJSONArray("memberlist");
		for (int i = 0; i < array.length(); i++) {
			if (isExist.equals("1")) {
				isMember = true;
				break;
			}
		}
		isSecret = data.optString("isSecret");
		// "1" shows private and "0" public; any other value leaves the label as it was.
		if ("1".equals(isSecret)) {
			tv_issecret.setText("私密");
		} else if ("0".equals(isSecret)) {
			tv_issecret.setText("公开");
		}
		tv_membercount.setText(array.length() + "人");
		setMemberListData(array);
		// Non-members see the join button and view10 but not the add icon; members see the
		// reverse.
		if (!isMember) {
			bt_join.setVisibility(View.VISIBLE);
			findViewById(R.id.view10).setVisibility(View.VISIBLE);
			addPopupWindow.setVisibility(View.GONE);
		} else {
			findViewById(R.id.view10).setVisibility(View.GONE);
			bt_join.setVisibility(View.INVISIBLE);
			addPopupWindow.setVisibility(View.VISIBLE);
		}
		// validateParams stays empty until the first detail response arrives.
		validateParams = data.optString("verifyparams");

	}

	private String isExist;
	private String groupyyimid;
	private String description;
	private TextView tv_qun_name;
	private ImageView qun_cover;
	private TextView tv_membercount;
	private JSONArray activityArray;
	private JSONObject data;
	private JSONArray adminDataArray;

	/**
	 * Replaces the member grid's data with the new list and redraws it.
	 */
	private void setMemberListData(JSONArray array) {
		if (adapter == null) {
			dataArrayHelp.clear();
			dataArrayHelp.addAll(array);
			adapter.setGroupId(groupId);
			adapter.setmTyep(type);
			adapter.notifyDataSetChanged();
		} else {
			// dataArrayHelp edits dataArray itself, so dataArray.length() below is the new member
			// count.
			dataArrayHelp.clear();
			dataArrayHelp.addAll(array);
			adapter.setGroupId(groupId);
			adapter.notifyDataSetChanged();
			ViewGroup.LayoutParams params = gv_list.getLayoutParams();
			// Admins get two columns more than the member count, others one. For example, 5
			// members for an admin gives 7 columns, 7 × 61 dp wide.
			if (isGroupAdmin) {
				params.width = DensityUtils.dip2px(this, 61) * (dataArray.length() + 2);
				gv_list.setNumColumns(dataArray.length() + 2);
			} else {
				params.width = DensityUtils.dip2px(this, 61) * (dataArray.length() + 1);
				gv_list.setNumColumns(dataArray.length() + 1);
			}
			gv_list.setLayoutParams(params);
			adapter.setIsGroupAdmin(isGroupAdmin);
			adapter.setGroupId(groupId);
			adapter.setIsMember(isMember);
			adapter.setmTyep(type);
			adapter.setGroupHolderid(groupHolderid);
			gv_list.setAdapter(adapter);
		}

	}

	/**
	 * 查看全部
	 */
	public void memberGroup() {
		// Before the first detail response the detail is requested, and its response opens the
		// member list.
		if (data != null) {
			// setBundle sends data as text, so it runs only once a detail response is stored.
			setBundle();
		} else {
			mFlagMember = true;
			sendRequset();
		}

	}

	private QunMemberAdapter1 adapter;
	private JSONArray dataArray = new JSONArray();// 群成员Data
	/**
	 * 标题置顶集合
	 */
	List<QunDetailView> topRView;
	/**
	 * Activity count from the latest activity response; message 7 lowers it by one.
	 */
	private int mAtCount;
	private boolean isGroupAdmin = false;
	/**
	 * Post count from the latest post response; message 6 lowers it by one.
	 */
	private int dynamicCount;
	private JSONArray dynamicArray;
	String groupId;
	public static boolean refeshTag = true;
	private int ifcheck = 0;

	/**
	 * Requests the pinned items for this group with device 0. On success the datalist array is
	 * parsed in a Runnable posted to a Handler created on the callback's thread; its length goes
	 * into GroupBeanHanlder.length and the rows are drawn into topRView. A failure is only logged.
	 */
	private void setZhiding() {
		bzh par = new bzh();
		par.a("groupId", groupId);
		par.a("device", 0);
		SIKJHttp.getInstance().post(UrlConst.getPortUrl() + "StickAtDa", par,
				new bza() {
					@Override
					public void onFailure(int code, String err) {

						Log.i("skyhttp", "onFailure" + code + "msg:" + err);
					}

					@Override
					public void onSuccess(final String data) {
						LogUtils.i("置顶回调>>>>>>>>>" + data);
						Handler handler = new Handler();
						handler.post(new Runnable() {
							@Override
							public void run() {
								try {
									JSONArray dataList = new JSONObject(data)
											.getJSONArray("datalist");
									Log.i("zhidingshuju", dataList.toString());
									GroupBeanHanlder.length = dataList.length();
									qunDetailHanlder.setTopData(dataList,
											topRView);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
					}
				});
	}

	/**
	 * Both tabs start at page 1; refresh resets the current tab's counter to 1 and load-more adds
	 * one.
	 */
	int page_dynamic = 1;
	int page_activity = 1;

	/**
	 * Requests one page of the group's activities; UserID, IsSecret and CostType are sent empty
	 * and pageSize as text. The answer goes to setActivityAdapter.
	 */
	final void requestActivityData(int page) {
		bzh par = new bzh();
		par.a("UserID", "");
		par.a("pageIndex", page);
		par.a("pageSize", pageSize + "");
		par.a("IsSecret", "");
		par.a("GroupID", groupId);
		par.a("CostType", "");
		SIKJHttp.getInstance().post(UrlConst.getPortUrl() + "GetAtCoterie", par,
				new bza() {
					@Override
					public void onFailure(int code, String err) {
						super.onFailure(code, err);
						Toast.makeText(QunDetailActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
						// Undoes the page increment made by onLoad, so the next load asks for the
						// same page again.
						page_activity--;
						// Completes the list with the activity page whichever tab is shown.
						tiezi_listView.onLoadComplete(page_activity);
						tiezi_listView.onRefreshComplete(page_activity);
					}

					@Override
					public void onSuccess(String data) {
						super.onSuccess(data);
						setActivityAdapter(data);
					}
				});
	}

	/**
	 * Requests one page of the group's posts with type_q as the type; the answer goes to
	 * setDynamicAdapter.
	 */
	final void requestDynamicData(int page) {
		bzh par = new bzh();
		par.a("groupid", groupId);
		par.a("type", type_q);
		par.a("pageSize", pageSize);
		par.a("page", page);
		SIKJHttp.getInstance().post(UrlConst.getPortUrl() + "GetDynamicList", par,
				new bza() {

					@Override
					public void onFailure(int code, String err) {
						super.onFailure(code, err);
						// Undoes the page increment made by onLoad, so the next load asks for the
						// same page again. For example, a failed page 3 sets the counter to 2, and
						// the next load requests 3. The list is told the page of the tab shown.
						page_dynamic--;
						if (search_type == 0) {
							tiezi_listView.onLoadComplete(page_dynamic);
							tiezi_listView.onRefreshComplete(page_dynamic);
						} else if (search_type == 1) {
							tiezi_listView.onLoadComplete(page_activity);
							tiezi_listView.onRefreshComplete(page_activity);
						}
					}

					@Override
					public void onSuccess(String data) {
						super.onSuccess(data);
						Log.i("getDynamicList", data);
						setDynamicAdapter(data);
					}
				});
	}

	/**
	 * Passes the delete flag to the member grid and redraws both the grid and the post list.
	 */
	public void updataAdapter(boolean isDel) {
		adapter.setIsDel(isDel);
		adapter.notifyDataSetChanged();
		dynamicAdapter.notifyDataSetChanged();
	}

	/**
	 * 重新获取群详情
	 */
	public void updataData() {
		sendRequset();
	}

	@Override
	protected void onDestroy() {
		// Matches the registerReceiver call in onCreate.
		super.onDestroy();
		unregisterReceiver(broadcast);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return the new intent, so both share handlers below see it.
		setIntent(intent);
		api.handleIntent(getIntent(), share.handle);
		Facade4Share.getInstance().getiSinahelper().getWeiboAPI()
				.responseListener(getIntent(), share.response);
	}

	/**
	 * Waits 500 ms, then every 100 ms while the shared flag is 1 compares view positions and posts
	 * the title and tab-bar codes to handler. It posts on every pass, even when nothing has
	 * changed.
	 */
	public class MyThread implements Runnable {

		@Override
		public void run() {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e2) {
				e2.printStackTrace();
			}
			while (Constants.IS_THREAD_RUN == 1) {
				int[] scrollTabBar = new int[2];// 要显示或者隐藏的布局 发布动态那里
				int[] tiezi_tiaozhuan = new int[2];// 导航栏下方的贴子和活动那里
				// Both arrays receive window coordinates; index 1 is the y value.
				findViewById(R.id.rl_switch).getLocationInWindow(scrollTabBar);
				topView.findViewById(R.id.ll_daohang).getLocationInWindow(
						tiezi_tiaozhuan);
				// -220 is compared in raw pixels. For example, with the header scrolled until its
				// top is -300, code 9 draws the solid title bar; at -100 code 8 makes it
				// transparent.
				if (topView.getTop() < -220) {
					handler.sendEmptyMessage(9);
				} else {
					handler.sendEmptyMessage(8);
				}
				// The floating bar shows once the header's tab row reaches it within 5 px. For
				// example, bar y 200 and tab row y 204 give 205 > 204, so code 11 shows it; a tab
				// row at y 300 gives code 10.
				if ((scrollTabBar[1] + 5) > tiezi_tiaozhuan[1]) {
					handler.sendEmptyMessage(11);
				} else {
					handler.sendEmptyMessage(10);
				}
				try {
					Thread.sleep(100);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			}

		}

	}

	/**
	 * Parses an activity page: updates mAtCount when atCount is numeric, clears the rows on page
	 * 1, appends the page's atlist rows, stores the two URLs and, when error_code is 200, updates
	 * the counters and redraws the adapter.
	 */
	final void setActivityAdapter(String data) {
		try {
			JSONObject activityobj = new JSONObject(data);
			JSONArray actityArray = activityobj.getJSONArray("atlist");
			String atCountString = activityobj.optString("atCount");
			if (!TextUtils.isEmpty(atCountString)) {
				if (StringTools.getCheckNumber(atCountString)) {
					mAtCount = Integer.parseInt(activityobj.optString("atCount"));
				}
			}
			if (page_activity == 1) {
				activityArray = new JSONArray();
				datasHelp.clear();
			}
			activityArray = actityArray;
			// Rows are added through datasHelp, built in initView around the array the adapter
			// shows.
			datasHelp.addAll(activityobj.getJSONArray("atlist"));
			postUrl = activityobj.optString("PostUrl");
			detailUrl = activityobj.optString("DetailUrl");
			JSONObject resultobj = activityobj.getJSONObject("result");

			String error_code = resultobj.optString("error_code");
			if (Integer.parseInt(error_code) == 200) {
				setActivityData();
				LogUtils.i("CommentSize >>>>>" + mCommentSize);
				qunzuHuodongAdapter.notifyDataSetChanged();
			} else {
				LogUtils.i("动态列表请求失败>>>>>>" + error_code);
				Toast.makeText(QunDetailActivity.this, "网络连接异常", Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Runs even after a parse error so the list's indicators always stop.
		tiezi_listView.onLoadComplete(page_activity);
		tiezi_listView.onRefreshComplete(page_activity);
	}

	/**
	 * Writes mAtCount into both the header and the floating activity counters.
	 */
	private void setActivityData() {
		((TextView) findViewById(R.id.tv_huodong_xiangqin)).setText(mAtCount + "");
		View header = LayoutInflater.from(this).inflate(
				R.layout.qunzu_detail_listheader, null);
		TextView tv_meng = (TextView) header
				.findViewById(R.id.tv_meng);
		tv_meng.setVisibility(View.GONE);
		((TextView) findViewById(R.id.tv_jifen_huodong)).setText(mAtCount + "");
	}

	/**
	 * Parses a post page: updates dynamicCount when it is numeric, skips all list work when
	 * response is 2, clears both parallel lists on page 1 and, when error_code is 200, appends one
	 * DynamicBean and one comment count per entry. For example, page 2 with three posts of 0, 2
	 * and 5 comments appends [0, 2, 5] to mCommentSize. A JSONException midway keeps the entries
	 * already added.
	 */
	final void setDynamicAdapter(String data) {
		JSONObject resultobj;
		String error_code;

		try {
			JSONObject dynamicobj = new JSONObject(data);
			resultobj = dynamicobj.getJSONObject("result");
			error_code = resultobj.optString("error_code");
			dynamicArray = dynamicobj.optJSONArray("dynamiclist");
			String dynamicCountString = dynamicobj.optString("dynamicCount");
			if (StringTools.getCheckNumber(dynamicCountString)
					&& !TextUtils.isEmpty(dynamicCountString)) {
				dynamicCount = Integer.parseInt(dynamicobj
						.optString("dynamicCount"));
			}
			if (dynamicobj.optInt("response") != 2) {
				// Counters and the empty-state view are updated before the list itself.
				setDynamicData();

				if (page_dynamic == 1) {
					listBean.clear();
					mCommentSize.clear();
				}
				if (Integer.parseInt(error_code) == 200) {
					JSONArray dynamicListArray = dynamicobj
							.getJSONArray("dynamiclist");
					for (int i = 0; i < dynamicListArray.length(); i++) {
						JSONObject obj = dynamicListArray.getJSONObject(i);
						JSONObject activityobj = obj.getJSONObject("activitylist");
						DynamicBean dynamicBean = new DynamicBean(activityobj);
						JSONArray activlist = activityobj.getJSONArray("commentlist");
						mCommentSize.add(activlist.length());
						listBean.add(dynamicBean);
					}
					LogUtils.i("CommentSize >>>>>" + mCommentSize);
					dynamicAdapter.notifyDataSetChanged();
				} else {
					LogUtils.i("动态列表请求失败>>>>>>" + error_code);
					Toast.makeText(QunDetailActivity.this, "网络连接异常", Toast.LENGTH_SHORT).show();
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		tiezi_listView.onLoadComplete(page_dynamic);
		tiezi_listView.onRefreshComplete(page_dynamic);
	}

	/**
	 * Writes the post count into both counters; the empty-state view shows only when dynamiclist
	 * is absent, so an empty array still hides it.
	 */
	private void setDynamicData() {
		((TextView) findViewById(R.id.tv_dondai_xiangqin)).setText(dynamicCount + "");
		((TextView) findViewById(R.id.tv_daidai_huodong)).setText(dynamicCount + "");
		if (dynamicArray != null) {
			ll_dynamic.setVisibility(View.GONE);
		} else {
			ll_dynamic.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Highlights the dot at index and resets the rest; index is a pager page from 0 to 4.
	 */
	final void setBottom(ImageView[] imag, int index) {
		Log.e("kk", "选中" + index);
		for (int i = 0; i < imag.length; i++) {
			if (index == i) {
				imag[i].setImageDrawable(getResources().getDrawable(
						R.drawable.icon_action_dot_press));
			} else {
				imag[i].setImageDrawable(getResources().getDrawable(
						R.drawable.icon_action_dot_nomal));
			}
		}
	}

	/**
	 * Lowers the header counter for posts (type 1) or activities (type 2) by one, never below 0;
	 * for example 3 becomes 2. The floating tab counters are not touched.
	 */
	public void updateNavigation(int type) {
		if (type == 1) {
			UIUtils.log("dynamicCount--" + dynamicCount);
			if (dynamicCount > 0) {
				dynamicCount = dynamicCount - 1;
				tvDondTai.setText(dynamicCount + "");
			} else {
				tvDondTai.setText("0");
			}
		} else if (type == 2) {
			UIUtils.log("mAtCount--" + mAtCount);
			if (mAtCount > 0) {
				mAtCount = mAtCount - 1;
				tvHuoDong.setText(mAtCount + "");
			} else {
				tvHuoDong.setText("0");
			}
		}
	}

	/**
	 * Opens the member list with the group id, mType and the whole detail JSON; both callers make
	 * sure data is set first.
	 */
	public void setBundle() {
		LogUtils.i("要传的值--type-->" + mType + "---groupId--->" + groupId);
		Bundle bundle = new Bundle();
		bundle.putString("groupId", groupId);
		bundle.putInt("mtype", mType);
		bundle.putString("allData", data.toString());
		openActivity(MemberActivity.class, bundle);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        // Passes the result to the WeChat API and the share helper; any exception they throw is
        // ignored.
        try {
            api.handleIntent(getIntent(), share.handle);
            Facade4Share.getInstance().getiSinahelper().onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
        }
	}

	/**
	 * Constants.IF_REFRESH says what to reload on return: 1 the detail, 2 posts from page 1, 3
	 * activities from page 1, 4 the pinned items, 5 activities and pinned items. It is reset to 0
	 * so each reload runs once; any other value is just cleared.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		if (Constants.IF_REFRESH != 0) {
			if (Constants.IF_REFRESH == 1) {
				sendRequset();
			} else if (Constants.IF_REFRESH == 2) {
				page_dynamic = 1;
				requestDynamicData(page_dynamic);
			} else if (Constants.IF_REFRESH == 3) {
				ifcheck = 1;
				page_activity = 1;
				requestActivityData(page_activity);
			} else if (Constants.IF_REFRESH == 4) {
				setZhiding();
			} else if (Constants.IF_REFRESH == 5) {
				ifcheck = 1;
				page_activity = 1;
				requestActivityData(page_activity);
				setZhiding();
			}
			Constants.IF_REFRESH = 0;
		}
	}

	@Override
	public boolean isAutoClearDataOnBack() {
		return false;
	}

	/**
	 * Switches on the ids 0 to 2 that initView gave the three pinned rows and opens the matching
	 * pinned item with the group id and the activity URLs.
	 */
	public void onCliks(View v) {
		switch (v.getId()) {
		case 0:
			qunDetailHanlder.goDynamicAndSign(0, groupId, postUrl, detailUrl);
			break;
		case 1:
			qunDetailHanlder.goDynamicAndSign(1, groupId, postUrl, detailUrl);
			break;
		case 2:
			qunDetailHanlder.goDynamicAndSign(2, groupId, postUrl, detailUrl);
			break;
		default:
			break;
		}
	}
}
