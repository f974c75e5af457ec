/*
 * Collects a student's registration details through a form and a list, checks them, shows a
 * confirmation popup and sends them as a UserRegister request. onCreate sets the layout, wires
 * views and dialogs, builds the shared select dialog, and then asks for the department list; the
 * reply fills LocalBusiness.departList for the department picker. The sex dialog, the shared list
 * dialog and the year pickers write both the form's text views and the values map, keyed by
 * categorys labels, that the list adapter shows. The next button runs judgeEmple, which stops at
 * the first failed check or opens the popup; the popup's confirm button calls request, and
 * onSucceed ends the page with result code 5 when the server replies with response 1.
 */
package com.dorlavo.beiligong.view;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.utils.StringTools;
import com.dorlavo.beiligong.utils.UIUtils;
import com.dorlavo.beiligong.utils.Util;
import com.dorlavo.beiligong.view.me.AreaAdapter;
import com.dorlavo.beiligong.view.me.UserInfoAdapter;
import com.dorlavo.beiligong.view.widget.CustomerDatePickerDialoge;
import com.dorlavo.beiligong.view.widget.MyListView;
import com.dorlavo.beiligong.view.widget.datepicker.DatePicker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PageData;
import unnamed.PageDataStore;
import unnamed.PageStack;

/**
 * Serves as click listener for its own views through onClick, and as item listener for both the
 * info list and the shared select dialog; onItemClick tells the two apart by the parent's view id.
 */
@SuppressLint("NewApi")
public class RegisterActivity extends BaseActivity implements
		OnItemClickListener
		{

	private EditText t_name, t_mobile, t_mail, t_department, t_professional,
			t_classroom,t_studentid,t_idcardnum;
	private TextView t_education;
	TextView t_starttime, t_endtime, t_sex;
	/**
	 * Tells onItemClick what the shared select dialog is showing: 1 for education, 2 for
	 * department, -1 for nothing. It is reset to -1 once a row is picked.
	 */
	int clickType = -1;
	String[] sexs = new String[] {"男","女"};
	/**
	 * Row labels of the info list, in order. Their indexes double as row ids in onItemClick and as
	 * keys into values: 1 is sex, 5 education, 8 start year, 9 end year.
	 */
	String[] categorys = { "姓名", "性别", "手机", "邮箱", "身份证后六位", "学历", "专业", "班级", "入学时间",
			"毕业时间","学号" };
	String dateValue, word;
	String name;
	private PopupWindow pop;
	private MyListView mlv;
	/**
	 * Label-to-text map shown by adapter. The sex dialog, the education pick, showTimeDialog and
	 * onResume, with text returned from the edit page, write to it.
	 */
	HashMap<String, String> values = new HashMap<String, String>();
	UserInfoAdapter adapter;
	String uname, pass;
	AreaAdapter areaAdapter;
	private JSONArray Xueli_ja;
	private JSONObject educationInfo = new JSONObject();
	/**
	 * Row texts of the shared select dialog. areaAdapter is built on this same list, so it is
	 * cleared and refilled in place and then notifyDataSetChanged is called.
	 */
	private List<String> datas = new ArrayList<String>();
	AlertDialog alertDialog;
	private String key = "";
	DatePickerDialog datePickerDialog;
	Dialog selectDialog;
	private ListView selectList;
	private View selectView;
	/**
	 * Education ids kept parallel to datas while the education list is shown, so one click
	 * position indexes both arrays.
	 */
	private int[] xueli_ids;
	private String[] educations;
	private Dialog sureDialog, errorDialog;
	AlertDialog sexDialog;
	private DatePicker datePicker;
	private TextView dialogDate;
	private Dialog cancelChangeDialog;

	private void init() {
		// 获取屏幕高度
		height = this.getWindow().getWindowManager().getDefaultDisplay()
				.getHeight();
		// The handler holds the activity only through a WeakReference and is used by showPop to
		// start the slide-in animation.
		hanlder = new MyHanldre(this);
		// 返回
		findViewById(R.id.id_topBarleft).setOnClickListener(this);
		// 协议
		findViewById(R.id.tv_xieyi).setOnClickListener(this);
		((TextView) findViewById(R.id.id_topBartitle)).setText("个人信息");

		findViewById(R.id.btn_next).setOnClickListener(this);
		adapter = new UserInfoAdapter(categorys, values, inflater, 1, this);
		// 初始化列表
		mlv = (MyListView) findViewById(R.id.mlv);
		mlv.setAdapter(adapter);
		mlv.setOnItemClickListener(this);

		// initDialog can run before t_sex is looked up, because the sex dialog's listener reads
		// t_sex only when a choice is clicked.
		initDialog();

		t_name = (EditText) findViewById(R.id.et_name);
		t_sex = (TextView) findViewById(R.id.et_sex);
		t_mobile = (EditText)findViewById(R.id.et_mobile);
		t_mail = (EditText)findViewById(R.id.et_mail);
		t_idcardnum =(EditText) findViewById(R.id.et_idcardnum);
		t_department = (EditText)findViewById(R.id.et_department);
		t_education = (TextView) findViewById(R.id.et_education);
		t_professional =(EditText) findViewById(R.id.et_professional);
		t_starttime =(TextView) findViewById(R.id.et_starttime);
		t_endtime = (TextView)findViewById(R.id.et_endtime);
		t_studentid = (EditText)findViewById(R.id.et_studentid);
		t_classroom = (EditText)findViewById(R.id.et_class);


		ImageView t_selectDepartment = (ImageView)findViewById(R.id.choose_department);
		t_selectDepartment.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				clickType = 2;
				// departList is filled only when the GetDepartmentList reply arrives. Until then,
				// or when the reply has no entries, a toast is shown and the list dialog opens
				// empty.
				if (LocalBusiness.departList == null || LocalBusiness.departList.length() == 0) {
					Toast.makeText(getContext(), "没有可选择的学院！", 200).show();
					datas.clear();
				} else {
					// setData fills datas with the department names from departList.
					setData();
				}
				areaAdapter.notifyDataSetChanged();
				selectDialog.show();

			}
		});

		t_sex.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sexDialog.show();
			}
		});

		t_education.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				initXueliList();
			}
		});

		t_starttime.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pickdataDialog("1");
			}
		});

		t_endtime.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String strStarttime= t_starttime.getText().toString().trim();
				// The end year may only be picked after a start year is set. Row 9 of the list
				// applies the same rule through values.
				if("".equals(strStarttime)){
					Toast.makeText(RegisterActivity.this, "请先填写入学时间", Toast.LENGTH_LONG).show();
					return;
				}
				pickdataDialog("2");
			}
		});
	}

	private void initDialog() {
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		// The choice list starts with the first entry (index 0) checked; picking an entry stores
		// it, updates the list and the form, and closes the dialog.
		builder.setSingleChoiceItems(sexs, 0, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				values.put(categorys[1], sexs[which]);
				adapter.notifyDataSetChanged();
				sexDialog.dismiss();
				t_sex.setText(sexs[which]);
			}
		});
		
		sexDialog = builder.create();
		sexDialog.getWindow().setBackgroundDrawable(null);
		// The "确定" label sits on the negative button and ends the page through PageStack.back().
		// "取消" sits on the positive button and only closes the dialog.
		cancelChangeDialog = new AlertDialog.Builder(this)
				.setTitle("提示：")
				.setMessage("确定取消？")
				.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int whichButton) {
								dialog.dismiss();
								PageStack.back();
							}
						})
				.setPositiveButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int whichButton) {
								dialog.dismiss();
							}
						}).create();
	}

	/**
	 * Builds the one select dialog that is shared by the education and department pickers. It must
	 * run before any click shows selectDialog or touches areaAdapter, which is why onCreate calls
	 * it right after init.
	 */
	private void initXueli() {
		selectView = inflater.inflate(R.layout.address_select_dialog, null);
		selectList = (ListView) selectView.findViewById(R.id.sort_dialog_list);
		areaAdapter=new AreaAdapter(datas, getLayoutInflater());
		selectList.setAdapter(areaAdapter);
		selectList.setOnItemClickListener(this);
		selectDialog = Util.createDialog(this, selectView);
	}
		/**
		 * Switches the shared dialog to education mode and fills datas from the cached "education"
		 * JSON held by LocalBusiness. Example: [{"education":3,"educationname":"A"}] gives
		 * xueli_ids [3] and datas ["A"]. If parsing fails, Xueli_ja keeps its previous value,
		 * which is null on the first call, so the dialog can open with an empty list.
		 */
		final void initXueliList() {
			clickType = 1;
			datas.clear();
			String areaOrWorkType = null;
			if (educations == null) {
				areaOrWorkType = LocalBusiness
						.getAreaOrWorkType(this, "education");

				try {
					Xueli_ja = new JSONArray(areaOrWorkType);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (Xueli_ja != null) {
					xueli_ids = new int[Xueli_ja.length()];
					for (int i = 0; i < Xueli_ja.length(); i++) {
						xueli_ids[i] = Xueli_ja.optJSONObject(i)
								.optInt("education");
						datas.add(Xueli_ja.optJSONObject(i).optString(
								"educationname"));
					}
				}
			}
			areaAdapter.notifyDataSetChanged();
			selectDialog.show();

		}


	/**
	 * Checks the form in a fixed order and shows a toast at the first failure. Major and class are
	 * not checked, so they may be left empty. It also stores the trimmed name in word for the
	 * result Intent and the ID digits in pass.
	 */
	private void judgeEmple() {
		 name = t_name.getText().toString()
				.trim();
		if (TextUtils.isEmpty(name)) {
			UIUtils.showToast("请填写姓名");
			return;
		}
		word = name;
		
		if (TextUtils.isEmpty(t_sex.getText().toString())) {
			UIUtils.showToast("请选择性别");
			return;
		}
		
		if (TextUtils.isEmpty(t_mobile.getText().toString().trim())) {
			UIUtils.showToast("请填写手机号");
			return;
		}
		
		if(!StringTools.checkPhone(t_mobile.getText().toString().trim())){
			UIUtils.showToast("手机号码格式错误");
			return;
		}

		if (TextUtils.isEmpty(t_mail.getText().toString().trim())) {
			UIUtils.showToast("请填写邮箱");
			return;
		}

		if(!StringTools.isEmail(t_mail.getText().toString().trim())){
			UIUtils.showToast("邮箱格式不正确");
			return;
		}
		
		pass = t_idcardnum.getText().toString().trim();
		UIUtils.log("1.pass.leng--"+pass.length());
		// Only the length is checked: any six characters pass, while five or seven show the toast.
		if(TextUtils.isEmpty(pass) || pass.length() != 6){
			UIUtils.showToast("请填写身份证号最后六位");
			return;
		}
		UIUtils.log("2.pass.leng--"+pass.length());

		if (TextUtils.isEmpty(t_education.getText().toString().trim())) {
			UIUtils.showToast("请选择学历");
			return;
		}

		if (TextUtils.isEmpty(t_department.getText().toString().trim())) {
			UIUtils.showToast("请选择或填写学院");
			return;
		}

		if (TextUtils.isEmpty(t_starttime.getText().toString().trim())) {
			UIUtils.showToast("请选择入学时间");
			return;
		}

		if (TextUtils.isEmpty(t_endtime.getText().toString().trim())) {
			UIUtils.showToast("请选择毕业时间");
			return;
		}

		if (TextUtils.isEmpty(t_studentid.getText().toString().trim())) {
			UIUtils.showToast("请填写学号");
			return;
		}

		UIUtils.log("2.name.leng--"+name.length());
		// The name length is checked last, after every other field has passed. Example: a
		// 2-character name passes and a 9-character name fails, and only the length is tested.
		if(name.length()<2 || name.length()>8){
			UIUtils.showToast("名字长度为2-8位中文汉字");
			return;
		}
		showPop();
		
	}

	private void request() {
		// Builds the request from the widgets' text, not from values. Sex becomes 1 for "男" and 2
		// for anything else. education_i is the id of the last education picked. The id fields go
		// out empty and the name fields carry the typed text. The reply arrives in onSucceed.
		EBusinessType.UserRegister.createModel(this).
		putReqParam("username", t_name.getText().toString().trim()).
		putReqParam("sex", t_sex.getText().toString().equals("男")?1:2).
		putReqParam("mobile", t_mobile.getText().toString()).
		putReqParam("email", t_mail.getText().toString().trim()).
		putReqParam("idcard", t_idcardnum.getText().toString().trim()).
		putReqParam("education", education_i).
		putReqParam("departmentid", "").
		putReqParam("departmentname",t_department.getText().toString().trim()).
		putReqParam("majorid", "").
		putReqParam("majorname", t_professional.getText().toString().trim()).
		putReqParam("classid", "").
		putReqParam("classname",t_classroom.getText().toString().trim()).
		putReqParam("starttime", t_starttime.getText().toString().trim()).
		putReqParam("endtime", t_endtime.getText().toString().trim()).
		putReqParam("schoolid", t_studentid.getText().toString().trim()).requestData();
		
	}
	/**
	 * The reply is handled in onSucceed under GetDepartmentList, where it fills
	 * LocalBusiness.departList.
	 */
	private void requestDepartment() {
		EBusinessType.GetDepartmentList.createModel(this).requestData();
	}

	/**
	 * Fills datas with the departmentname of every departList entry and shows the dialog. It does
	 * nothing when departList is null.
	 */
	final void setData() {
		datas.clear();
		if (LocalBusiness.departList != null) {
			for (int i = 0; i < LocalBusiness.departList.length(); i++) {
				datas.add(LocalBusiness.departList.optJSONObject(i).optString(
						"departmentname"));
			}
			areaAdapter.notifyDataSetChanged();
			selectDialog.show();
		}

	}

	/**
	 * Year currently shown in pickdataDialog's picker; its confirm button writes this value to the
	 * start or end field.
	 */
	String yearString;

	/**
	 * Index in categorys of the row being dated (8 or 9). It is kept in a field because the date
	 * dialog and its listener are created once and reused.
	 */
	int datePosition;

	private void showTimeDialog(int datePosition) {
		this.datePosition = datePosition;
		// The dialog is created lazily on first use and then reused, so its listener must read
		// this.datePosition rather than the first call's argument.
		if (datePickerDialog == null) {
			datePickerDialog = new CustomerDatePickerDialoge(this,
					new DatePickerDialog.OnDateSetListener() {

						@Override
						public void onDateSet(android.widget.DatePicker view,
								int year, int monthOfYear, int dayOfMonth) {
							dateValue = String.valueOf(year);
							// datePosition 8 and 9 are the categorys indexes of "入学时间" and "毕业时间".
							// The year is stored in values under that label.
							if (RegisterActivity.this.datePosition == 8) {
								t_starttime.setText(dateValue);
							}
							if (RegisterActivity.this.datePosition == 9) {
								t_endtime.setText(dateValue);
							}
							values.put(categorys[RegisterActivity.this.datePosition], dateValue);
							adapter.notifyDataSetChanged();
							datePickerDialog.dismiss();
						}
					}, 3);
		}
		datePickerDialog.show();
	}

	@Override
	public void onClick(View v) {
		// Handles clicks for the top bar, next button, agreement link, form fields and the popup's
		// buttons.
		switch (v.getId()) {
		case R.id.id_topBarleft:
			cancelChangeDialog.show();
			break;
		case R.id.btn_next:
			judgeEmple();
			break;
		case R.id.tv_xieyi:// 协议
			PageStack.open(PageDataKey.AgreementActivity);

			break;
		case R.id.et_starttime:
			pickdataDialog("1");
			break;
		case R.id.et_endtime:
			pickdataDialog("2");
			break;
		case R.id.et_education:
			initXueliList();
			break;
		// Closes the confirmation popup without sending anything.
		case R.id.popO:
			pop.dismiss();
			break;
		case R.id.btnD_default:
			// The popup's confirm button is the only path to request().
			request();
			break;
		case R.id.et_sex:
			sexDialog.show();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: init needs the layout views, initXueli creates selectDialog and
		// areaAdapter used by the click handlers, and the department request goes out last.
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.register_maininfo_layout);
		init();
		initXueli();
		requestDepartment();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses the popup so its window does not stay attached after the activity is
		// destroyed.
		if (pop != null) {
			pop.dismiss();
			
		}
	}

	/**
	 * Education id of the last education row picked, copied from xueli_ids and sent as "education"
	 * in request.
	 */
	private int education_i;
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(parent.getId()==R.id.sort_dialog_list){
			if(clickType == 1){
				// An education pick updates values, education_i and the form text together, so the
				// list and the form show the same choice.
				values.put(categorys[5], datas.get(position));
				education_i = xueli_ids[position];
				t_education.setText(datas.get(position));
				selectDialog.dismiss();
				clickType = -1;
			}else if(clickType == 2){
				t_department.setText(datas.get(position));
				selectDialog.dismiss();
				clickType = -1;
			}
		}
		
		if(parent.getId()==R.id.mlv){
			// The row id is used as a categorys index, so the row order must match the array.
			key = categorys[(int) id];
			switch ((int) id) {
				case 0:
					// Text rows pass their label and current value to the edit page through
					// PageData. onResume reads the edited text back from selfData.
					PageData editData = PageDataStore.get(PageDataKey.editRegisterInfoActivity);
					editData.put("key", key);
					editData.put("content",values.containsKey(key) ? values.get(key) : "");
					PageStack.open(PageDataKey.editRegisterInfoActivity);
					break;
				case 1:
					sexDialog.show();
					break;
				case 2:
					PageData editData2 = PageDataStore.get(PageDataKey.editRegisterInfoActivity);
					editData2.put("key", key);
					editData2.put("content",values.containsKey(key) ? values.get(key): "");
					PageStack.open(PageDataKey.editRegisterInfoActivity);
					break;
				case 3:
					PageData editData3  = PageDataStore.get(PageDataKey.editRegisterInfoActivity);
					editData3.put("key",key);
					editData3.put("content",values.containsKey(key) ? values.get(key) : "");
					PageStack.open(PageDataKey.editRegisterInfoActivity);

					// 邮箱
					break;
				case 4:
					PageData editData4  = PageDataStore.get(PageDataKey.editRegisterInfoActivity);
					editData4.put("key",key);
					editData4.put("content",values.containsKey(key) ? values.get(key) : "");
					PageStack.open(PageDataKey.editRegisterInfoActivity);
					break;
				case 5:
					selectDialog.show();
					break;
				case 6:
				case 7:
					PageData editData5  = PageDataStore.get(PageDataKey.editRegisterInfoActivity);
					editData5.put("key", key);
					editData5.put("content", values.containsKey(key) ? values.get(key) : "");
					PageStack.open(PageDataKey.editRegisterInfoActivity);
					break;
				case 9:
					// The end year needs a start year first; the check reads values, where
					// showTimeDialog stores the year.
					if(values.get(categorys[8]) == null || "".equals(values.get(categorys[8])) || values.get(categorys[8]).length()==0){
						Toast.makeText(this, "请先填写入学时间", Toast.LENGTH_LONG).show();
						return;
					}
					showTimeDialog((int) id);
					break;

				case 10:
					PageData editData6  = PageDataStore.get(PageDataKey.editRegisterInfoActivity);
					editData6.put("key", key);
					editData6.put("content", values.containsKey(key) ? values.get(key) : "");
					PageStack.open(PageDataKey.editRegisterInfoActivity);
					break;
				case 8:
					showTimeDialog((int) id);
					break;
				default:
					break;
			}

		}

		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key opens the cancel confirmation instead of leaving the page at once.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			cancelChangeDialog.show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The edit page returns its result through selfData under "key" and "values". Both entries
		// are removed after merging so that a later resume does not apply them again.
		if(selfData.containsKey("key")){
			values.put(selfData.getString("key"), selfData.getString("values"));
			adapter.notifyDataSetChanged();
			selfData.remove("key");
			selfData.remove("values");
		}
	}

	/**
	 * Message code that tells MyHanldre to run the popup's slide-in animation.
	 */
	public static final int UPDATA = 1;
	private MyHanldre hanlder;
	View view = null;
	private int height;

	/**
	 * Runs the popup animation on the thread whose looper it was created on. It acts only while
	 * the weakly held activity still exists, and as an inner class it reads pop, view and height
	 * from the enclosing activity.
	 */
	public class MyHanldre extends Handler {
		@SuppressWarnings("rawtypes")
		WeakReference activity;

		@SuppressWarnings("unchecked")
		MyHanldre(Activity a) {
			activity = new WeakReference(a);
		}

		public void handleMessage(Message msg) {
			Activity a = (Activity) activity.get();
			if (a != null) {
				switch (msg.what) {
				case UPDATA:
					if (pop != null) {
						// Moves the popup content from the screen height (read in init) up to its
						// place over 500 ms.
						ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationY", height , 0f);
						anim.setDuration(500);
						anim.start();
					}
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Inflates a new content view on every call, creates the PopupWindow only once, swaps in the
	 * new view and shows it at the bottom. UPDATA is posted after showAtLocation so the animation
	 * runs once the view is on screen.
	 */
	public void showPop() {
		showView();
		if (pop == null) {
			pop = new PopupWindow(view, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			pop.setFocusable(true);
			// Half-transparent black, which dims the page behind the popup.
			ColorDrawable dw = new ColorDrawable(Color.parseColor("#80000000"));
			pop.setBackgroundDrawable(dw);
			pop.setAnimationStyle(R.style.shareMenuAnim);
		}
		pop.setContentView(view);
		pop.showAtLocation(UIUtils.getRootView(RegisterActivity.this),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

		hanlder.sendEmptyMessage(UPDATA);

	}

	public void showView() {
		// A new popup view is inflated each time; its confirm and close buttons route to onClick.
		view = LayoutInflater.from(this).inflate(R.layout.pictureregister, null);
		UIUtils.findViewById(view, R.id.btnD_default).setOnClickListener(this);
		tvName = (TextView)UIUtils.findViewById(view, R.id.tvname);
		tvPass = (TextView)UIUtils.findViewById(view, R.id.tvPass);
		view.findViewById(R.id.popO).setOnClickListener(this);
	}

	/**
	 * Builds a new year dialog on every call; type "1" targets the start field and any other value
	 * the end field. Unlike showTimeDialog, it writes only the text view and not values.
	 */
	public void pickdataDialog(final String type) {
		// The picker opens on the current year.
		yearString = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
		alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.show();
		// The custom layout is set after show() because AlertDialog builds its own window content
		// when shown, which would replace a layout set earlier.
		alertDialog.getWindow().setContentView(R.layout.data_dialog);
		alertDialog.getWindow().findViewById(R.id.tv_cancel)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						alertDialog.dismiss();
					}
				});
		alertDialog.getWindow().findViewById(R.id.tv_sure)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						alertDialog.dismiss();
						if ("1".equals(type)) {
							t_starttime.setText(yearString);
						} else {
							t_endtime.setText(yearString);
						}
					}
				});
		datePicker = (DatePicker) alertDialog.getWindow().findViewById(
				R.id.date_picker);
		dialogDate = (TextView) alertDialog.getWindow().findViewById(
				R.id.tv_date);

		datePicker.setOnChangeListener(new DatePicker.OnChangeListener() {

			@Override
			public void onChange(int year, int month, int date, int weekDay) {
				// A change in the picker updates yearString. Pressing confirm without scrolling
				// writes the year that the picker opened on.
				yearString = String.valueOf(year);

			}
		});
	}

	TextView tvName;
	TextView tvPass;
	/**
	 * On a UserRegister reply, response 1 shows a toast, returns result code 5 with the name under
	 * "word" and finishes. Any other value shows the server's failmsg. A GetDepartmentList reply
	 * stores the department array for the picker.
	 */
	@Override
	public void onSucceed(EBusinessType type, boolean isCache,
			JSONObject response, Object resultTag) {
		super.onSucceed(type,isCache,response,resultTag);
		switch (type){
			case UserRegister:
				Log.i("register", response.toString());
				if(response.optInt("response") == 1){
					Toast.makeText(this,"您的注册信息已成功提交，请耐心等待管理员与您联系!",300).show();
					Intent it = new Intent();
					it.putExtra("word",word);
					setResult(5,it);
					finish();
				}else{
					Toast.makeText(this,response.optString("failmsg"),300).show();
				}
				break;

			case GetDepartmentList:
				// optJSONArray gives null when "departmentlist" is missing or is not an array, and
				// the department button then shows its no-department toast.
				LocalBusiness.departList = response.optJSONArray("departmentlist");
				
				break;

			default:
				break;
		}

	}

}
