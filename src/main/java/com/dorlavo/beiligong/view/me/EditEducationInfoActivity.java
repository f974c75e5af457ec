/*
 * Shows one education record and lets the user edit and submit it. onCreate loads the record from
 * selfData into values, a map keyed by the labels in names, and fills the widgets from it. Tapping
 * a picker icon refills the shared datas list and opens a list dialog. The chosen row is written
 * back into values according to clickType. Submitting first copies the text boxes into values and
 * checks for blanks. It then either hands a JSON record back to the register page (fromtype 1) or,
 * after confirmation, sends a ModifyEducationInfo request whose result, like the list requests,
 * arrives in onSucceed.
 */
package com.dorlavo.beiligong.view.me;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.utils.EducationUtil;
import com.dorlavo.beiligong.utils.Util;
import com.dorlavo.beiligong.view.BaseActivity;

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
 * Row taps on the picker list reach onItemClick, because initAreaDialog registers this activity as
 * the list's item listener.
 */
public class EditEducationInfoActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	private String[] educations;
	/**
	 * Index order matters throughout: 0 to 3 are picked or typed fields, 4 is the start year, 5 is
	 * the end year, and 6 is the only field checkEmpty allows to be blank.
	 */
	private String[] names={"学历","院系","专业","班级","入学时间","毕业时间","学号"};
	/**
	 * Holds the current form state keyed by the labels in names, and every request or JSON record
	 * is built from it. A label missing from the map reads as null.
	 */
	private HashMap<String,String> values=new HashMap<String, String>();
	private TextView tv_xueli,tv_xueyuan,tv_zhuanye,tv_banji,tv_ruxueshijian,tv_biyeshijian,tv_xuehao;
	private EditText et_xueyuan,et_zhuanye,et_banji,et_xuehao;
	private ImageView iv_xueli,iv_xueyuan,iv_ruxueshijian,iv_biyeshijian;
	private AlertDialog cancelChangeDialog;
	private AlertDialog errorDialog;
	private View selectView;
	private ListView selectList;
	private Dialog selectDialog;
	private AreaAdapter areaAdapter;
	private AlertDialog sureDialog;
	/**
	 * Replaced by the record's editable flag in initValue. It decides whether back asks for
	 * confirmation and which widget set onResume shows.
	 */
	private boolean isEditable=true;
	private String edurecordid="";
	/**
	 * Read from fromtype in onCreate. A value of 1 makes submit return JSON to the register page
	 * instead of calling the server.
	 */
	private int type=0;
	private String[] enterTimes;
	private String[] outTimes;
	/**
	 * Backing list of the single picker adapter. setData clears and refills it in place, so the
	 * adapter built once in initAreaDialog keeps seeing the current entries.
	 */
	private List<String> datas=new ArrayList<String>();
	private String departmentId;
	private JSONArray majors;
	private String classId;
	private String majorId;
	private JSONArray classes;
	/**
	 * Records which picker is open, so onItemClick knows which field the chosen row belongs to.
	 * The value -1 means no picker has been opened yet.
	 */
	private int clickType=-1;
	/**
	 * Label whose value is expected back from the free-text input page. It is set by the
	 * department picker and consumed in onResume.
	 */
	private String key=null;
	private int education=0;
	private static final String TAG="EditEducationIng";
	/**
	 * 检验是否有空项
	 * @return
	 */
	private boolean checkEmpty(){
		// Copies the four text boxes into values first, so typed text replaces anything loaded or
		// picked earlier for those labels.
		values.put(names[1],et_xueyuan.getText().toString().trim());
		values.put(names[2],et_zhuanye.getText().toString().trim());
		values.put(names[3],et_banji.getText().toString().trim());
		values.put(names[6],et_xuehao.getText().toString().trim());
		boolean flag=false;
		// Returns true at the first label other than names[6] whose value is null or empty. On a
		// new form with no end year picked, get returns null for names[5], so the result is true.
		for (int i = 0; i < names.length; i++) {
			if(!names[i].equals("学号")){
				if(TextUtils.isEmpty(values.get(names[i]))){
					flag=true;
					break;
				}
			}
		}
		return flag;
		
	}
	/**
	 * 创建提交所需要的 json 对象
	 * @return
	 */
	private JSONObject createJsonObject(){
		JSONObject jsonObject=new JSONObject();
		try {
			jsonObject.put("classid", classId);
			jsonObject.put("classname", values.get(names[3]));
			jsonObject.put("departmentid", departmentId);
			jsonObject.put("departmentname", values.get(names[1]));
			jsonObject.put("editable", 1);
			// Converts the stored display name back to an id, because values keeps names and not
			// ids.
			jsonObject.put("education",EducationUtil.getEdIdByEdName(values.get(names[0]), this));
			jsonObject.put("edurecordid", "");
			jsonObject.put("endtime", values.get(names[5]));
			jsonObject.put("majorid",majorId);
			jsonObject.put("majorname", values.get(names[2]));
			jsonObject.put("schoolid", values.get(names[6]));
			jsonObject.put("starttime", values.get(names[4]));
		} catch (JSONException e) {
			// If a put fails, the object built so far is still returned.
			e.printStackTrace();
		}
		return jsonObject;
		
	}
	/**
	 * 初始化控件
	 */
	private void init(){
		tv_xueli=(TextView) findViewById(R.id.tv_xueli);
		tv_xueyuan=(TextView) findViewById(R.id.tv_xueyuan);
		tv_zhuanye=(TextView) findViewById(R.id.tv_zhuanye);
		tv_banji=(TextView) findViewById(R.id.tv_banji);
		tv_ruxueshijian=(TextView) findViewById(R.id.tv_ruxueshijian);
		tv_biyeshijian=(TextView) findViewById(R.id.tv_biyeshijian);
		tv_xuehao=(TextView) findViewById(R.id.tv_xuehao);
		et_xueyuan=(EditText) findViewById(R.id.et_xueyuan);
		et_zhuanye=(EditText) findViewById(R.id.et_zhuanye);
		et_banji=(EditText) findViewById(R.id.et_banji);
		et_xuehao=(EditText) findViewById(R.id.et_xuehao);

		iv_xueli=(ImageView) findViewById(R.id.iv_xueli);
		iv_xueyuan=(ImageView) findViewById(R.id.iv_xueyuan);
		iv_ruxueshijian=(ImageView) findViewById(R.id.iv_ruxueshijian);
		iv_biyeshijian=(ImageView) findViewById(R.id.iv_biyeshijian);
		// Only the four icons open pickers; the remaining fields are typed directly into the text
		// boxes.
		iv_xueli.setOnClickListener(this);
		iv_xueyuan.setOnClickListener(this);
		iv_ruxueshijian.setOnClickListener(this);
		iv_biyeshijian.setOnClickListener(this);
		
	}
	/**
	 * 初始化选择对话框
	 */
	private void initAreaDialog(){
		selectView=inflater.inflate(R.layout.dialog_select, null);
		selectList=(ListView) selectView.findViewById(R.id.lv_search);
		areaAdapter=new AreaAdapter(datas, getLayoutInflater());
		selectList.setAdapter(areaAdapter);
		selectList.setOnItemClickListener(this);
		// Built once and reused by every setData call, which only swaps the list contents and
		// shows it again.
		selectDialog=Util.createDialog(this, selectView);
	}
	/**
	 * 初始化对话框
	 */
	private void initDialog() {
		// The negative button leaves the page through PageStack.back, and the positive one only
		// dismisses.
		cancelChangeDialog=new AlertDialog.Builder(this)
		.setTitle("提示：").setMessage("确定取消修改？")
		.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) { 
				 PageStack.back();
			}
		}).setPositiveButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				
			}
		}).create();
		
		
		errorDialog=new AlertDialog.Builder(this)
		.setTitle("提示：").setMessage("请填写完整！")
		.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				
			}
		}).setPositiveButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				
			}
		}).create();
		// Its negative button is the only path to requestChange, so a server submit always passes
		// through this confirmation.
		sureDialog=new AlertDialog.Builder(this)
		.setTitle("提示：").setMessage("请确认信息填写正确，提交成功后将无法修改!")
		.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				requestChange();
				
			}
		}).setPositiveButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				
			}
		}).create();
		
		
	}
	/**
	 * 初始化入学时间
	 */
	private void initEnterTimes(){
		// With current year Y, the array has Y-1975 entries: index 0 holds the fixed label, then
		// Y-1 down to 1976. For Y = 2000 that is 25 entries ending at 1976.
		int currentYear=Calendar.getInstance().get(Calendar.YEAR);
		int length=currentYear-1976+1;
		enterTimes=new String[length];
		for (int i = 0; i < enterTimes.length; i++) {
			if(i==0){
				enterTimes[i]="至今";
			}else{
				enterTimes[i]=(currentYear-i)+"";
			}
		}
	}
	/**
	 * 初始化毕业选择年份
	 * @return
	 */
	private boolean initOutYear() {
		// Uses the chosen start year, where the fixed label counts as the current year, and offers
		// the ten following years. A start of 1990 yields 1991 through 2000.
		if(values.containsKey(names[4])){
			String yearStr=values.get(names[4]);
			int startYear=0;
			if(yearStr.equals("至今")){
				Calendar calendar=Calendar.getInstance();
				startYear=calendar.get(Calendar.YEAR);
			}else{
				startYear=Integer.parseInt(yearStr);
			}
			outTimes=new String[10];
			for (int i = 0; i < outTimes.length; i++) {
				outTimes[i]=(startYear+1+i)+"";
			}
			return true;
		}
		Toast.makeText(this, "请先选择入学时间！", 200).show();
		return false;
	}
	/**
	 * 初始化标题
	 */
	private void initTitle(){
		findViewById(R.id.img_back).setOnClickListener(this);
		((TextView)findViewById(R.id.tv_title)).setText("教育信息");
		((TextView)findViewById(R.id.tv_right)).setText("提交");
		findViewById(R.id.tv_right).setVisibility(View.VISIBLE);
		findViewById(R.id.tv_right).setOnClickListener(this);
	}
	/**
	 * 初始化数据
	 */
	private void initValue(){
		// When the page data has no data object, nothing here runs: the form stays editable and
		// values stays empty.
		JSONObject object=selfData.getJSONObject("data");
		if(object!=null){
			isEditable=object.optInt("editable")==1;
			
			edurecordid=object.optString("edurecordid");
			departmentId=object.optString("departmentid");
			// The education value is kept twice: its display name in values and its raw id in the
			// education field.
			values.put(names[0],EducationUtil.getEdNameByEdId( object.optInt("education"), this));
			values.put(names[1],object.optString("departmentname"));
			values.put(names[2],object.optString("majorname"));
			majorId=object.optString("majorid");
			values.put(names[3],object.optString("classname"));
			classId=object.optString("classid");
			education=object.optInt("education");
			values.put(names[4], object.optString("starttime"));
			values.put(names[5],  object.optString("endtime"));
			values.put(names[6], object.optString("schoolid").trim());
			
		}
	}
	/**
	 * 请求修改教育信息
	 */
	final void requestChange(){
		// The fixed start label is replaced by the current year as a number before sending.
		String startyear=values.get(names[4]).equals("至今")?	(Calendar.getInstance().get(Calendar.YEAR)+""):values.get(names[4]);
		EBusinessType.ModifyEducationInfo.createModel(this)
		.putReqParam("classid", "")
		.putReqParam("classname", values.get(names[3]))
		.putReqParam("education", EducationUtil.getEdIdByEdName(values.get(names[0]),this))
		.putReqParam("departmentid","")
		.putReqParam("departmentname", values.get(names[1]))
		.putReqParam("majorid","")
		.putReqParam("majorname", values.get(names[2]))
		.putReqParam("endtime", values.get(names[5]))
		.putReqParam("starttime",startyear)
		.putReqParam("schoolid", values.get(names[6]))
		.batching()
		.putReqParam("edurecordid", edurecordid)
		.requestData();
		
	}
	/**
	 * 请求院系列表
	 */
	private void requestClassInfo(){
		// The response is handled in onSucceed, which caches the list and opens the department
		// picker.
		EBusinessType.GetDepartmentList.createModel(this).requestData();
	}
	/**
	 * 初始化数据
	 * @param type
	 */
	private void setData(int type){
		// Picker types are 0 education names, 1 departments, 2 majors, 3 classes, 4 start years
		// and 5 end years. Types 1 to 3 return without showing the dialog when their source array
		// is null.
		datas.clear();
		switch (type) {
		case 0:
			if(educations==null){
				// Built on the first call from the educationId list in the page data and reused
				// afterwards.
				educations=EducationUtil.getEducationList(this, selfData.getStringList("educationId"));
			}
			for (int i = 0; i < educations.length; i++) {
				datas.add(educations[i]);
			}
			break;
		case 1:
			if(LocalBusiness.departList==null){
				return;
			}
			for (int i = 0; i < LocalBusiness.departList.length(); i++) {
				datas.add(LocalBusiness.departList.optJSONObject(i).optString("departmentname"));
			}
			break;
		case 2:
			if(majors==null){
				return;
			}
			for (int i = 0; i < majors.length(); i++) {
				datas.add(majors.optJSONObject(i).optString("majorname"));
			}
			break;
		case 3:
			if(classes==null){
				return;
			}
			for (int i = 0; i < classes.length(); i++) {
				datas.add(classes.optJSONObject(i).optString("classname"));
			}
			break;
		case 4:
			if(enterTimes!=null){
				for (int i = 0; i < enterTimes.length; i++) {
					datas.add(enterTimes[i]);
				}
			}
			break;
		case 5:
			if(initOutYear()){
				for (int i = 0; i < outTimes.length; i++) {
					datas.add(outTimes[i]);
				}
			}
			break;

		default:
			break;
		}
		areaAdapter.notifyDataSetChanged();
		selectDialog.show();
	}
	/**
	 * 设置显示的数据
	 */
	private void setShowData(){
		// Each text field is written to both its edit box and its text view, because onResume
		// shows only one of the pair depending on isEditable.
		tv_xueli.setText(values.get(names[0]));
		et_xueyuan.setText(values.get(names[1]));
		tv_xueyuan.setText(values.get(names[1]));
		et_zhuanye.setText(values.get(names[2]));
		tv_zhuanye.setText(values.get(names[2]));
		et_banji.setText(values.get(names[3]));
		tv_banji.setText(values.get(names[3]));
		tv_ruxueshijian.setText(values.get(names[4]));
		tv_biyeshijian.setText(values.get(names[5]));
		et_xuehao.setText(values.get(names[6]));
		tv_xuehao.setText(values.get(names[6]));
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back is handled once, on key down. An editable form asks for confirmation before leaving.
		if(event.getKeyCode()==KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_DOWN){
			if(isEditable){
				cancelChangeDialog.show(); 
			}else{				
				PageStack.back();
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			if(isEditable){
				cancelChangeDialog.show(); 
			}else{				
				PageStack.back();
			}
			break;
		case R.id.tv_right://提交 或者 注册页面的保存 按钮
			// Besides validating, checkEmpty copies the text boxes into values, so it must run
			// before createJsonObject or requestChange reads them.
			if(checkEmpty()){
				errorDialog.show();
			}else{
				if(type==1){
					// From the register flow, the record is left in the register page's data under
					// data and this page closes without any request.
					PageDataStore.get(PageDataKey.registerActivity).put("data",createJsonObject());
					PageStack.back();
				}else{					
					sureDialog.show();
				}
			}
			break;
		case R.id.iv_xueli: 
			clickType=0;
			setData(0);
			break;
		case R.id.iv_xueyuan: 
			clickType=1;
			// The department list is kept in a static on LocalBusiness, so it is fetched only
			// while that is null. On the first tap, the picker opens from onSucceed instead of
			// here.
			if(LocalBusiness.departList==null){
				requestClassInfo();
			}else{
				setData(1);
			}
			
			break;
		case R.id.iv_ruxueshijian: 
			clickType=4;
			setData(4);
			break;
		case R.id.iv_biyeshijian: 
			// The start year must be present and non-blank, because initOutYear checks only that
			// the key exists before parsing it.
			if(values.containsKey(names[4])){
				if(values.get(names[4]).trim().equals("")){ 
					Toast.makeText(this, "请先选择入学时间！", 200).show();
				}else {
					clickType=5;
					setData(5);
				}
			}else{
				Toast.makeText(this, "请先选择入学时间！", 200).show();
			}
			break;
		default:
			break;
		}
		
	} 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initValue must precede setShowData so the widgets show the loaded record. initAreaDialog
		// must precede any setData call, which uses the adapter and the dialog.
		setContentView(R.layout.activity_edit_englidu);
		type=selfData.getInt("fromtype", 0);
		initTitle();
		init();
		initDialog();
		initValue();
		setShowData();
		initAreaDialog();
		initEnterTimes();
	}
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row id is used as an index into datas and, for departments, into departList. Both
		// line up because setData adds departments in list order.
		int index=(int) id;
		switch (parent.getId()) {
		case R.id.lv_search://选择
				switch (clickType) {
				case 0://学历
					values.put(names[0],datas.get(index));
					education=EducationUtil.getEdIdByEdName(values.get(names[0]), this);//存放学历
					tv_xueli.setText(datas.get(index));
					break;
				case 1://院系   
					departmentId=LocalBusiness.departList.optJSONObject(index).optString("departmentid");
					
					key=names[1];
					
					// Choosing an entry whose name contains the marker text opens the input page
					// for names[1]. The typed value then comes back through key in onResume
					// instead of being stored here.
					if(datas.get(index).contains("其他")){
						PageData bean=PageDataStore.get(PageDataKey.editEducationInputActivity);
						bean.put("key", names[1]);
						bean.put("title", names[1]);
						PageStack.open(PageDataKey.editEducationInputActivity);
						
					}else{
						values.put(names[1], datas.get(index));
					}  
					// Major and class belong to the previous department, so their values, text boxes
					// and ids are dropped when the department changes.
					if(values.containsKey(names[2])){
						values.remove(names[2]);
					}
					if(values.containsKey(names[3])){
						values.remove(names[3]);
					}
					
					// The department box shows the chosen entry even when the input page was
					// opened for it.
					et_xueyuan.setText(datas.get(index));
					et_zhuanye.setText("");
					et_banji.setText("");
					majorId=null;
					classId=null;
					
					break;
				case 4://入学时间
					values.put(names[4], datas.get(index));
					tv_ruxueshijian.setText(datas.get(index));
					break;
				case 5://毕业时间
					values.put(names[5], datas.get(index));
					tv_biyeshijian.setText(datas.get(index));
					break;
				default:  
					break;
				} 
				// Runs for every picker type, so the dialog closes after any selection.
				selectDialog.dismiss();  
			break;

		default:
			break;
		}
		
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Applies a value returned by the input page once, then removes it from selfData so a
		// later resume does not apply it again.
		if(key!=null&&selfData.containsKey(key)){
			values.put(key, selfData.getString(key));
			setShowData();
			selfData.remove(key);
		}
		if(isEditable){
			findViewById(R.id.tv_right).setVisibility(View.VISIBLE);
			iv_xueli.setVisibility(View.VISIBLE);
			iv_xueyuan.setVisibility(View.VISIBLE);
			iv_ruxueshijian.setVisibility(View.VISIBLE);
			iv_biyeshijian.setVisibility(View.VISIBLE);
			et_xueyuan.setVisibility(View.VISIBLE);
			et_zhuanye.setVisibility(View.VISIBLE);
			et_banji.setVisibility(View.VISIBLE);
			et_xuehao.setVisibility(View.VISIBLE);
			tv_xueyuan.setVisibility(View.GONE);
			tv_zhuanye.setVisibility(View.GONE);
			tv_banji.setVisibility(View.GONE);
			tv_xuehao.setVisibility(View.GONE);
		}else{
			findViewById(R.id.tv_right).setVisibility(View.GONE);
			// Icons become INVISIBLE, which keeps their layout space, while the edit boxes become
			// GONE and the read-only text views take their place.
			iv_xueli.setVisibility(View.INVISIBLE);
			iv_xueyuan.setVisibility(View.INVISIBLE);
			iv_ruxueshijian.setVisibility(View.INVISIBLE);
			iv_biyeshijian.setVisibility(View.INVISIBLE);
			et_xueyuan.setVisibility(View.GONE);
			et_zhuanye.setVisibility(View.GONE);
			et_banji.setVisibility(View.GONE);
			et_xuehao.setVisibility(View.GONE);
			tv_xueyuan.setVisibility(View.VISIBLE);
			tv_zhuanye.setVisibility(View.VISIBLE);
			tv_banji.setVisibility(View.VISIBLE);
			tv_xuehao.setVisibility(View.VISIBLE);
			
		}
	}

	@Override
	public void onSucceed(EBusinessType type, boolean isEmpty,
			JSONObject response, Object tag) {
		super.onSucceed(type, isEmpty, response, tag);
		switch (type) {
		case GetDepartmentList:
			// Replaces the cached department list. An empty list shows a message instead of
			// opening the picker.
			LocalBusiness.departList=response.optJSONArray("departmentlist");
			if(LocalBusiness.departList.length()==0){
				Toast.makeText(this, "没有可选择的学院！", 200).show();
			}else {
				setData(1);
			}
			break;
		case ModifyEducationInfo:
			// A response value of 1 means success and closes the page. Otherwise the server's
			// failmsg is shown, or a generic message when that is blank.
			if(response.optInt("response")==1){
				Toast.makeText(this, "提交成功！", 200).show();
			  PageStack.back();
			  
			}else{ 
				if(response.optString("failmsg").trim().length()==0){
					Toast.makeText(this, "操作失败！", 200).show();
				}else{
					Toast.makeText(this, response.optString("failmsg"), 200).show();
				}
				
			}
			break;
		// Major and class lists arriving here fill majors and classes and open picker types 2 and
		// 3, unless the list is empty.
		case GetMajorByDepartment:
			majors=response.optJSONArray("majorlist");
			if(majors.length()==0){
				Toast.makeText(this, "没有可选择的专业！", 200).show();
			}else {
				setData(2);
			}
			break;
		case GetClassByMajor:
			classes=response.optJSONArray("classlist");
			if(classes.length()==0){
				Toast.makeText(this, "没有可选择的班级！", 200).show();
			}else{
				setData(3);
			}
			break;

		default:
			break;
		}
	}
	
}
