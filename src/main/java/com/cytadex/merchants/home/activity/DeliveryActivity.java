/*
 * Collects one shipment's details and submits them as an add-goods request. The details are start
 * and end addresses, use date, goods category, vehicle type and length, goods amount and
 * consignee. onCreate builds the vehicle and goods lists, binds views, wires listeners and sets
 * defaults; onChildClick then routes each click by view id to an address picker, the contacts
 * picker, a date or wheel dialog, or to validation followed by doCommit. Picker results arrive in
 * onActivityResult and are kept in fields that doCommit reads later, while wheel scrolling updates
 * the m-prefixed fields through onChanged and reaches the screen only when a dialog's finish
 * button is pressed. The launching intent's "location" extra decides whether the order is tied to
 * one driver, to one logistics account, or to neither.
 */
package com.cytadex.merchants.home.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytadex.merchants.BaseActivity;
import com.cytadex.merchants.BaseApplication;
import com.cytadex.merchants.R;
import com.cytadex.merchants.entity.VehicleLength;
import com.cytadex.merchants.net.HttpAsyncTask;
import com.cytadex.merchants.net.HttpRequest;
import com.cytadex.merchants.util.UniversalUtil;
import com.cytadex.merchants.view.CustomDialog;
import com.cytadex.merchants.view.EditTextWithDel;
import com.cytadex.merchants.view.LoadingDialog;
import com.cytadex.merchants.view.SelectDialog;
import com.cytadex.merchants.view.WheelView;
import com.cytadex.merchants.view.wheel.ObjectWheelAdapter;
import com.cytadex.merchants.view.wheel.OnWheelChangedListener;
import com.vizhuo.client.base.AbstractReply;
import com.vizhuo.client.business.match.goods.reply.AddGoodsReply;
import com.vizhuo.client.business.match.goods.request.AddGoodsRequest;
import com.vizhuo.client.business.match.goods.returncode.AddGoodsReturnCode;
import com.vizhuo.client.business.match.goods.vo.DriverVo;
import com.vizhuo.client.business.match.goods.vo.GoodsVo;
import com.vizhuo.client.business.meb.mebacc.vo.MebConsignerVo;
import com.vizhuo.client.business.meb.mebacc.vo.MebInfoVo;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The activity is the single listener for every wheel it builds and for the goods-weight radio
 * group, so onChanged and onCheckedChanged tell their sources apart by comparing the wheel
 * reference or the checked id.
 */
public class DeliveryActivity extends BaseActivity implements OnWheelChangedListener, RadioGroup.OnCheckedChangeListener {
	// 起始点地址
	private String startaddress;
	// 起始点的详细地址
	private String startdetailaddress;
	// 发往的目的地
	private String endaddress;
	// 目的地的详细地址
	private String enddetailaddress;
	// 当前日期
	private String currentDate;
	// 货物类型
	private String goodsType;
	// 货物种类
	private String goodsName;
	/**
	 * Code of the goods category confirmed in the goods dialog; doCommit sends it as the goods
	 * species, so it stays null until that dialog's finish button is pressed.
	 */
	private String goodsCode;
	// 起点的省市区编码
	private String startProvice, startCity, startCounty;
	// 终点的省市区编码
	private String endProvice, endCity, endCounty;
	// 里程
	private TextView kilometers_tv;
	// 起始点
	private TextView startpoint_tv;
	private RelativeLayout startpointlayout;
	// 目的地
	private TextView endpoint_tv;
	private RelativeLayout endpointlayout;
	// 用车时间
	private TextView usercartime_tv;
	private RelativeLayout usercartimelayout;
	// 货物类型
	private TextView goodstype_tv;
	private RelativeLayout goodstypelayout;
	// 车辆类型
	private TextView vehicletype_tv;
	/**
	 * Hidden in the driver-targeted flow, where the vehicle comes from the driver and cannot be
	 * chosen.
	 */
	private ImageView vehicletypearrow;
	private RelativeLayout vehicletypelayout;
	// 专用调运要求
	private EditTextWithDel specialtransportdemand;
	// 收货人姓名
	private EditTextWithDel consigneename;
	// 收货人手机号码
	private EditTextWithDel consigneephone;
	// 收货人地址
	private EditTextWithDel consigneeadd;
	// 车长、型选择
	private WheelView vehicletype_wv, vehiclelength_wv;
	// 车长、型选择器
	private View selectVehicleView;
	// 货物类型选择
	private WheelView goodsType_wv;
	private View selectGoodsTypeView;
	// 如果是精准找车，找司机的ID保存
	private Integer driverAccountId;
	// 轻货，重货，件货单选按钮
	private RadioGroup selectgoodsweight;
	// 货物重量
	private EditTextWithDel goodsweight_et;
	// 返回
	private ImageButton back;
	// 提交按钮
	private Button commit_btn;
	/**
	 * Also hidden in the driver-targeted flow.
	 */
	private RelativeLayout checkboxlayout;
	// 通讯录按钮
	private Button addressbook;
	// 提交时进度对话框
	private LoadingDialog loadingDialog;

	// 车长、型选择按钮
	private Button cancel_btn, finish_btn;
	// 车长、型选择对话框
	private SelectDialog selectVehicleTypeDialog;
	// 货物类型选择对话框
	private SelectDialog selectGoodsTypeDialog;
	// 货物类型选择取消、完成按钮
	private Button goodsTypeCancel_btn, goodsTypeFinish_btn;

	/**
	 * The three request codes must stay distinct because onActivityResult tells the address
	 * pickers and the contacts picker apart only by these values.
	 */
	private final int STARTPOINTREQUEST = 1001;
	private final int ENDPOINTREQUEST = 1002;
	private final int REQUEST_CONTACT = 1003;

	// 当前车型选择的索引
	private int vehicleTypeCurrentItem;
	// 当前车长选择的索引
	private int vehicleLengthCurrentItem;

	/**
	 * Start date shown by the date picker; mMonth is zero-based as in Calendar, and all three
	 * change only when a date that is not before today is accepted.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters here: findById must run before setListener, which calls methods on the
		// views. initView must come after setListener, because its check() call fires
		// onCheckedChanged, and that is what sets goodsType to "1" for the first time.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.delivery);
		// Records this screen's simple class name as the application's location; onDestroy resets
		// it to an empty string.
		BaseApplication.instance.setLocation(getClass().getSimpleName());
		// 初始化车型车长数据
		initVehicleDatas();
		// 初始化货物种类列表
		initGoodsTypeDatas();
		findById();
		setListener();
		initView();
	}

	/**
	 * Every view used here is looked up in findById, so calling this first would throw on the null
	 * fields.
	 */
	private void setListener() {
		back.setOnClickListener(this);
		startpointlayout.setOnClickListener(this);
		endpointlayout.setOnClickListener(this);
		usercartimelayout.setOnClickListener(this);
		goodstypelayout.setOnClickListener(this);
		vehicletypelayout.setOnClickListener(this);
		commit_btn.setOnClickListener(this);
		addressbook.setOnClickListener(this);
		selectgoodsweight.setOnCheckedChangeListener(this);
	}

	private void findById() {
		kilometers_tv = (TextView) findViewById(R.id.kilometers);
		startpoint_tv = (TextView) findViewById(R.id.startpoint);
		startpointlayout = (RelativeLayout) findViewById(R.id.startpointlayout);
		endpoint_tv = (TextView) findViewById(R.id.endpoint);
		endpointlayout = (RelativeLayout) findViewById(R.id.endpointlayout);
		usercartime_tv = (TextView) findViewById(R.id.usercartime);
		usercartimelayout = (RelativeLayout) findViewById(R.id.usercartimelayout);
		goodstype_tv = (TextView) findViewById(R.id.goodstype);
		goodstypelayout = (RelativeLayout) findViewById(R.id.goodstypelayout);
		vehicletypearrow = (ImageView) findViewById(R.id.vehicletypearrow);
		vehicletype_tv = (TextView) findViewById(R.id.vehicletype);
		vehicletypelayout = (RelativeLayout) findViewById(R.id.vehicletypelayout);
		checkboxlayout = (RelativeLayout) findViewById(R.id.checkboxlayout);
		specialtransportdemand = (EditTextWithDel) findViewById(R.id.specialtransportdemand);
		consigneename = (EditTextWithDel) findViewById(R.id.consigneename);
		consigneephone = (EditTextWithDel) findViewById(R.id.consigneephone);
		consigneeadd = (EditTextWithDel) findViewById(R.id.consigneeadd);
		back = (ImageButton) findViewById(R.id.back);
		commit_btn = (Button) findViewById(R.id.commit);
		selectgoodsweight = (RadioGroup) findViewById(R.id.selectgoodsweight);
		goodsweight_et = (EditTextWithDel) findViewById(R.id.goodsweight);
		addressbook = (Button) findViewById(R.id.addressbook);
	}

	/**
	 * 判断是否走精准找车
	 */
	private boolean isAssignedDriver(Intent data) {
		// Comparing from the literal side means a missing "location" extra gives false instead of
		// throwing.
		return "AccurateFindCar".equals(data.getStringExtra("location"));
	}

	/**
	 * 判断是否走精准找物流
	 */
	private boolean isAssignedLogistics(Intent data) {
		// Same check for the logistics-targeted flow; doCommit reads the "mebInfoVo" extra only
		// when this is true.
		return "LookingForLogistics".equals(data.getStringExtra("location"));
	}

	@SuppressLint("SimpleDateFormat")
	private void initView() {
		// In the driver-targeted flow the "driver" extra supplies the carrier id kept for doCommit
		// and the fixed vehicle text, and the vehicle layout stops responding to clicks.
		Intent data = getIntent();
		if (isAssignedDriver(data)) {
			DriverVo driverVo = (DriverVo) data.getSerializableExtra("driver");
			driverAccountId = driverVo.getDriverAccountId();
			vehicletypearrow.setVisibility(View.GONE);
			vehicletypelayout.setClickable(false);
			vehicletype_tv.setText(driverVo.getCarTypeName() + "  " + driverVo.getCarLengthName());
			checkboxlayout.setVisibility(View.GONE);
		}
		// 单选按钮默认选择重货
		selectgoodsweight.check(R.id.heavycargo);
		// Created once here; the request callbacks in doCommit show it and cancel it.
		loadingDialog = new LoadingDialog(this, R.string.submitloading);
		Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		// The same yyyy-MM-dd pattern is used by onDateSet and compareDate, so currentDate and a
		// picked date can both be parsed and compared.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		currentDate = format.format(c.getTime());
		usercartime_tv.setText(currentDate);
		// The figure 1650.6 sits between two string resources and is colored through an HTML font
		// tag.
		kilometers_tv.setText(Html.fromHtml(getResources().getString(R.string.kilometers_one) + "<font color=#5bb7f4>" + "1650.6" + "</font>" + getResources().getString(R.string.kilometers_two)));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BaseApplication.instance.setLocation("");
	}

	@Override
	public void onChildClick(View v) {
		// Back is handled before the login and authentication checks, so leaving is always
		// possible; only the confirm button finishes the screen, with an exit animation.
		if (v.getId() == R.id.back) {
			UniversalUtil.getInstance().showDialog(this, "取消发布提示", "您好，确定取消发布货源吗？", "取消", "确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			}, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
					finish();
					overridePendingTransition(R.anim.fixed, R.anim.slide_left_exit);
				}
			});
			return;
		}
		// Every other click first passes through the login and authentication helpers, and when
		// either returns true the click does nothing more.
		if (UniversalUtil.getInstance().hasNeedLogin(this, true)) {
			return;
		}
		if (UniversalUtil.getInstance().hasNeedAuthentication(this)) {
			return;
		}
		switch (v.getId()) {
		case R.id.startpointlayout:
			// The "type" extra tells AddressActivity which end is being picked: "0" for the start
			// point here and "1" for the end point below.
			Intent startPointIntent = new Intent(this, AddressActivity.class);
			startPointIntent.putExtra("type", "0");
			startActivityForResult(startPointIntent, STARTPOINTREQUEST);
			overridePendingTransition(R.anim.slide_right_in, R.anim.fixed);
			break;
		case R.id.endpointlayout:
			Intent endPointIntent = new Intent(this, AddressActivity.class);
			endPointIntent.putExtra("type", "1");
			startActivityForResult(endPointIntent, ENDPOINTREQUEST);
			overridePendingTransition(R.anim.slide_right_in, R.anim.fixed);
			break;
		case R.id.vehicletypelayout:
			showVehicleTypeDialog();
			break;
		case R.id.addressbook:
			Intent intent = new Intent();
			// Opens the system contact picker, and onActivityResult passes the chosen contact to
			// getContact.
			intent.setAction("android.intent.action.PICK");
			intent.setData(ContactsContract.Contacts.CONTENT_URI);
			startActivityForResult(intent, REQUEST_CONTACT);
			break;
		// Applies the wheel picks to the screen. For example, type "X" with length "4.2米" shows "X
		// 4.2米", while length "不限" shows only "X".
		case R.id.finish:
			selectVehicleTypeDialog.cancel();
			String vehicletype;
			if (TextUtils.equals(mVehicleLengthName, "不限")) {
				vehicletype = mVehicleTypeName;
			} else {
				vehicletype = mVehicleTypeName + "  " + mVehicleLengthName;
			}
			vehicletype_tv.setText(vehicletype);
			break;
		case R.id.cancel:
			selectVehicleTypeDialog.cancel();
			break;
		case R.id.commit:
			// Fields are checked in screen order and only the first failing one shows a toast;
			// doCommit runs only when every check passes.
			if (TextUtils.isEmpty(startpoint_tv.getText().toString())) {
				UniversalUtil.getInstance().showToast(R.string.startpoint, getApplicationContext());
			} else if (TextUtils.isEmpty(endpoint_tv.getText().toString())) {
				UniversalUtil.getInstance().showToast(R.string.endpoint, getApplicationContext());
			} else if (TextUtils.isEmpty(usercartime_tv.getText().toString())) {
				UniversalUtil.getInstance().showToast(R.string.usercartime, getApplicationContext());
			} else if (TextUtils.isEmpty(goodstype_tv.getText().toString())) {
				UniversalUtil.getInstance().showToast(R.string.goodstype, getApplicationContext());
			} else if (TextUtils.isEmpty(vehicletype_tv.getText().toString())) {
				UniversalUtil.getInstance().showToast(R.string.selectvehicletype, getApplicationContext());
			} else if (TextUtils.isEmpty(goodsweight_et.getText().toString().trim())) {
				UniversalUtil.getInstance().showToast("请输入货物重量", getApplicationContext());
			} else if ("0".equals(goodsweight_et.getText().toString().trim()) || "0.0".equals(goodsweight_et.getText().toString().trim())) {
				UniversalUtil.getInstance().showToast("不能输入0，请重新输入", getApplicationContext());
			} else if (!UniversalUtil.getInstance().isGoodsWeight(goodsweight_et.getText().toString().trim())) {
				UniversalUtil.getInstance().showToast("请输入正确的货物重量", getApplicationContext());
			} else if (TextUtils.isEmpty(consigneename.getText().toString().trim())) {
				UniversalUtil.getInstance().showToast("请输入收货人姓名", getApplicationContext());
			} else if (TextUtils.isEmpty(consigneephone.getText().toString().trim())) {
				UniversalUtil.getInstance().showToast("请输入收货人手机", getApplicationContext());
			} else if (consigneephone.getText().toString().trim().length() != 11) {
				UniversalUtil.getInstance().showToast("请输入正确的收货人手机", getApplicationContext());
			} else if (TextUtils.isEmpty(consigneeadd.getText().toString().trim())) {
				UniversalUtil.getInstance().showToast("请输入收货人地址", getApplicationContext());
			} else {
				doCommit();
			}
			break;
		case R.id.usercartimelayout:
			showUseVehicleTimeDialog();
			break;
		case R.id.goodstypelayout:
			showGoodsTypeDialog();
			break;
		case R.id.goodstypecancel:
			selectGoodsTypeDialog.cancel();
			break;
		// The goods wheel values become goodsName and goodsCode only on finish, so cancelling
		// leaves the earlier confirmed category in place.
		case R.id.goodstypefinish:
			selectGoodsTypeDialog.cancel();
			goodsName = mCurrentGoodsName;
			goodsCode = mCurrentGoodsCode;
			goodstype_tv.setText(goodsName);
			break;
		default:
			break;
		}
	}

	@SuppressLint("SimpleDateFormat")
	private void doCommit() {
		try {
			// The request carries the literal 13, the login token, the push token and the account
			// from UniversalUtil; everything after it fills one GoodsVo.
			AddGoodsRequest addGoodsRequest = new AddGoodsRequest(13,UniversalUtil.getInstance().getLoginToken(getApplicationContext()), UniversalUtil.getInstance().getUmengToken(), UniversalUtil.getInstance().getAccount(getApplicationContext()));
			GoodsVo goodsVo = new GoodsVo();
			// The stored user string is parsed as MebConsignerVo for account type "2" and as
			// MebInfoVo for "3"; for any other type the account id stays null and the publisher
			// name and phone are sent empty.
			String accountType = UniversalUtil.getInstance().getAccountType(this);
			Integer accountId = null;
			String releaseName = "";
			String releaseTelphone = "";
			String user = UniversalUtil.getInstance().getUser(this);
			if ("2".equals(accountType)) {
				MebConsignerVo mebConsignerVo = UniversalUtil.getInstance().string2Bean(MebConsignerVo.class, user);
				accountId = mebConsignerVo.getMebAcc().getId();
				releaseName = mebConsignerVo.getName();
				releaseTelphone = mebConsignerVo.getPhone();
			} else if ("3".equals(accountType)) {
				MebInfoVo mebInfoVo = UniversalUtil.getInstance().string2Bean(MebInfoVo.class, user);
				accountId = mebInfoVo.getMebAcc().getId();
				releaseName = mebInfoVo.getNameReal();
				releaseTelphone = mebInfoVo.getPhone();
			}
			goodsVo.setAccountId(accountId);
			goodsVo.setAccountType(accountType);
			goodsVo.setReleaseName(releaseName);
			goodsVo.setReleaseTelphone(releaseTelphone);
			goodsVo.setStartProvice(startProvice);
			goodsVo.setStartCity(startCity);
			goodsVo.setStartCounty(startCounty);
			goodsVo.setGoodsSpecies(goodsCode);
			goodsVo.setStartAddress(startdetailaddress);
			goodsVo.setEndProvice(endProvice);
			goodsVo.setEndCity(endCity);
			goodsVo.setEndCounty(endCounty);
			goodsVo.setEndAddress(enddetailaddress);
			// goodsType decides how the same text is read. "1" is a load (Double), "2" is a size
			// (Double), and "3" is a piece count (Integer). Under "3", text such as "2.5" makes
			// Integer.valueOf throw, so the request is never sent and the catch below says so.
			if ("1".equals(goodsType)) {
				goodsVo.setGoodsLoad(Double.valueOf(goodsweight_et.getText().toString().trim()));
			} else if ("2".equals(goodsType)) {
				goodsVo.setGoodsSize(Double.valueOf(goodsweight_et.getText().toString().trim()));
			} else if ("3".equals(goodsType)) {
				goodsVo.setGoodsPiece(Integer.valueOf(goodsweight_et.getText().toString().trim()));
			}
			// Vehicle type and length come from the m-prefixed fields last written by initVehicle,
			// updateVehicleType or onChanged.
			goodsVo.setNeedCarType(mVehicleTypeCode);
			// A length of "不限" is sent as "0".
			if (TextUtils.equals(mVehicleLengthName, "不限")) {
				goodsVo.setNeedCarLength("0");
			} else {
				// The length sent is the length name up to its last "米", so "4.2米" is sent as
				// "4.2". A name without "米" makes substring throw. The catch below then logs it,
				// shows 提交失败, and no request is sent.
				goodsVo.setNeedCarLength(mVehicleLengthName.substring(0, mVehicleLengthName.lastIndexOf("米")));
			}
			// The use time sent is exactly the yyyy-MM-dd text shown on screen.
			goodsVo.setNeedCarTime(usercartime_tv.getText().toString());
			goodsVo.setNeedDesc(specialtransportdemand.getText().toString());
			// A logistics-targeted order takes its carrier id from the "mebInfoVo" extra, and a
			// driver-targeted one uses the id saved in initView; otherwise no carrier id is set.
			Intent data = getIntent();
			if (isAssignedLogistics(data)) {
				MebInfoVo mebInfoVo = (MebInfoVo) data.getSerializableExtra("mebInfoVo");
				goodsVo.setCarrierAccountId(mebInfoVo.getMebAcc().getId());
			} else if (isAssignedDriver(data)) {
				goodsVo.setCarrierAccountId(driverAccountId);
			}

			goodsVo.setReceiptName(consigneename.getText().toString().trim());
			goodsVo.setReceiptPhone(consigneephone.getText().toString().trim());
			goodsVo.setReceiptAddress(consigneeadd.getText().toString().trim());
			addGoodsRequest.setGoodsVo(goodsVo);
			HttpRequest httpRequest = new HttpRequest();
			// The request is sent to the add-goods path with AddGoodsReply as the reply type.
			// beforeTask shows the loading dialog, and both outcomes cancel it before anything
			// else.
			httpRequest.sendRequest(this, addGoodsRequest, AddGoodsReply.class, "/mobile/needCar/addGoods.do", new HttpAsyncTask.TaskCallBack() {
				@Override
				public void beforeTask() {
					loadingDialog.show();
				}

				@Override
				public void successRequest(AbstractReply reply) {
					loadingDialog.cancel();
					AddGoodsReply addGoodsReply = (AddGoodsReply) reply;
					if (addGoodsReply.checkSuccess()) {
						// On success the application's isUpdateProfile flag is set before the
						// success dialog opens. On failure, return code "5555" shows nothing and
						// every other code is looked up in AddGoodsReturnCode's message map.
						BaseApplication.instance.isUpdateProfile = true;
						successDialog();
					} else if (!TextUtils.equals(addGoodsReply.getReturnCode(), "5555")) {
						String msg = AddGoodsReturnCode.messageMap.get(addGoodsReply.getReturnCode());
						UniversalUtil.getInstance().showToast(msg, DeliveryActivity.this);
					}
				}

				@Override
				public void failureRequest() {
					loadingDialog.cancel();
					UniversalUtil.getInstance().showToast(R.string.failurerequest, BaseApplication.instance.getApplicationContext());
				}
			});
		} catch (Exception e) {
			// Any exception thrown while building or sending, such as a NumberFormatException from
			// the amount, is logged and reported as 提交失败.
			Log.i("aa", e.toString());
			UniversalUtil.getInstance().showToast("提交失败", getApplicationContext());
		}
	}

	/**
	 * The dialog cannot be cancelled or dismissed by an outside touch, so its confirm button,
	 * which finishes the screen, is the only way out.
	 */
	private void successDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle("成功提示").setMessage("您好，发货成功，请查看发货订单。").setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				finish();
				overridePendingTransition(R.anim.fixed, R.anim.slide_left_exit);
			}
		});
		CustomDialog dialog = builder.create();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored, so a cancelled picker keeps the earlier
		// address or phone.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case STARTPOINTREQUEST:
				// Besides the display text, the province, city and district codes and the detail
				// address are kept for doCommit to send.
				this.startaddress = data.getStringExtra("address");
				this.startProvice = data.getStringExtra("provicezip");
				this.startCity = data.getStringExtra("cityzip");
				this.startCounty = data.getStringExtra("districtzip");
				this.startdetailaddress = data.getStringExtra("detailaddress");
				// A missing address shows as the text "null" on screen.
				this.startpoint_tv.setText(startaddress + "  " + startdetailaddress);
				break;
			case ENDPOINTREQUEST:
				this.endaddress = data.getStringExtra("address");
				this.endProvice = data.getStringExtra("provicezip");
				this.endCity = data.getStringExtra("cityzip");
				this.endCounty = data.getStringExtra("districtzip");
				this.enddetailaddress = data.getStringExtra("detailaddress");
				this.endpoint_tv.setText(endaddress + "  " + enddetailaddress);
				break;
			case REQUEST_CONTACT:
				getContact(data);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 获取联系人电话
	 */
	private void getContact(Intent data) {
		// Two queries are made: the picked contact's "_id" from its URI, then that contact's phone
		// rows. Spaces and hyphens are removed from each number and the result is written to the
		// consignee phone with the cursor at the end, so with several numbers the last row's
		// number remains. For example, "123 45-67" becomes "1234567".
		ContentResolver contentResolver = getContentResolver();
		Uri contactData = data.getData();
		Cursor cursor = contentResolver.query(contactData, null, null, null, null);
		// Only the first row of the picked contact is read.
		cursor.moveToFirst();
		String contactId = cursor.getString(cursor.getColumnIndex("_id"));
		cursor.close();
		Cursor phone = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "contact_id = ?", new String[] { contactId }, null);
		int phoneCount = phone.getCount();
		if (phoneCount > 1) {
			while (phone.moveToNext()) {
				String usernumber = phone.getString(phone.getColumnIndex("data1")).replaceAll("[\\s-]", "");
				consigneephone.setText(usernumber);
				consigneephone.setSelection(usernumber.length());
			}
		} else if (phoneCount > 0) {
			while (phone.moveToNext()) {
				String usernumber = phone.getString(phone.getColumnIndex("data1")).replaceAll("[\\s-]", "");
				consigneephone.setText(usernumber);
				consigneephone.setSelection(usernumber.length());
			}
		}
		phone.close();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes through the same confirm dialog as the back button, and returning true
		// stops the default finish.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				onChildClick(back);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 显示货物类型选择对话框
	 */
	private void showGoodsTypeDialog() {
		// The goods dialog is inflated again on each opening, and its wheel, buttons and listeners
		// are re-bound to the new views.
		selectGoodsTypeView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.selectgoodstype, null);
		goodsType_wv = (WheelView) selectGoodsTypeView.findViewById(R.id.goodstype);
		goodsType_wv.setLineColor(getResources().getColor(R.color.white));
		goodsTypeCancel_btn = (Button) selectGoodsTypeView.findViewById(R.id.goodstypecancel);
		goodsTypeFinish_btn = (Button) selectGoodsTypeView.findViewById(R.id.goodstypefinish);
		goodsType_wv.addChangingListener(this);
		goodsTypeCancel_btn.setOnClickListener(this);
		goodsTypeFinish_btn.setOnClickListener(this);
		goodsType_wv.setViewAdapter(new ObjectWheelAdapter<>(this, goodsTypeList));
		// Seven rows are visible; updateGoodsType then reads the wheel's current row so the
		// pending values match it before any scrolling.
		goodsType_wv.setVisibleItems(7);
		updateGoodsType();
		selectGoodsTypeDialog = new SelectDialog(this, selectGoodsTypeView, Gravity.BOTTOM);
		selectGoodsTypeDialog.show();
	}

	/**
	 * 刷新货物种类
	 */
	private void updateGoodsType() {
		// Copies the current row's name and code into the pending fields; the goods-type finish
		// button commits them.
		mCurrentGoodsName = goodsTypeList.get(goodsType_wv.getCurrentItem()).name;
		mCurrentGoodsCode = goodsTypeList.get(goodsType_wv.getCurrentItem()).code;

	}

	/**
	 * Each button's selected state mirrors whether it is the checked one. Switching type maps
	 * heavycargo to "1", cargo to "2" and piece to "3", and clears the amount, because doCommit
	 * reads the same text as a load, a size or a piece count depending on goodsType.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		((RadioButton) findViewById(R.id.heavycargo)).setSelected(checkedId == R.id.heavycargo);
		((RadioButton) findViewById(R.id.cargo)).setSelected(checkedId == R.id.cargo);
		((RadioButton) findViewById(R.id.piece)).setSelected(checkedId == R.id.piece);
		switch (checkedId) {
		case R.id.heavycargo:
			goodsType = "1";
			goodsweight_et.setText("");
			break;
		case R.id.cargo:
			goodsType = "2";
			goodsweight_et.setText("");
			break;
		case R.id.piece:
			goodsType = "3";
			goodsweight_et.setText("");
			break;
		default:
			break;
		}
	}

	/**
	 * 用车时间
	 */
	private void showUseVehicleTimeDialog() {
		// The picker opens on the last accepted date, or on today's date as set in initView.
		DatePickerDialog datePickerDialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
		datePickerDialog.show();
	}

	/**
	 * Shared by every date picker this screen opens.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// The month is stored zero-based, so one is added before padding. For example, month
			// index 2 and day 5 become "-03-05", which matches the yyyy-MM-dd pattern used for
			// currentDate.
			String selectDate = year + "-" + ((monthOfYear + 1) < 10 ? "0" + (monthOfYear + 1) : (monthOfYear + 1)) + "-" + ((dayOfMonth < 10) ? "0" + dayOfMonth : dayOfMonth);
			// A date is accepted only if it is not before today. The accepted date becomes the
			// picker's next starting point, and any other date leaves the text unchanged and shows
			// a toast.
			if (compareDate(currentDate, selectDate)) {
				mYear = year;
				mMonth = monthOfYear;
				mDay = dayOfMonth;
				usercartime_tv.setText(selectDate);
			} else {
				UniversalUtil.getInstance().showToast("请选择有效的日期", getApplicationContext());
			}
		}
	};

	/**
	 * 比较日期的大小，选择日期不早于当前日期时返回true
	 */
	@SuppressLint("SimpleDateFormat")
	private boolean compareDate(String currentDate, String selectDate) {
		// Both strings are parsed to dates and compared by millisecond value, so an equal date
		// counts as valid; a parse failure leaves the result false.
		boolean isValidDate = false;
		try {
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			Date current = df.parse(currentDate);
			Date select = df.parse(selectDate);
			if (current.getTime() <= select.getTime()) {
				isValidDate = true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return isValidDate;

	}

	/**
	 * 显示车长、车型对话框
	 */
	private void showVehicleTypeDialog() {
		// Rebuilt on each opening; initVehicle then moves both wheels back to the saved indexes so
		// the last choice is shown again.
		selectVehicleView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.selectvehicle, null);
		vehicletype_wv = (WheelView) selectVehicleView.findViewById(R.id.vehicletype);
		vehicletype_wv.setLineColor(getResources().getColor(R.color.white));
		vehiclelength_wv = (WheelView) selectVehicleView.findViewById(R.id.vehiclelength);
		vehiclelength_wv.setLineColor(getResources().getColor(R.color.white));
		cancel_btn = (Button) selectVehicleView.findViewById(R.id.cancel);
		finish_btn = (Button) selectVehicleView.findViewById(R.id.finish);
		vehicletype_wv.addChangingListener(this);
		vehiclelength_wv.addChangingListener(this);
		cancel_btn.setOnClickListener(this);
		finish_btn.setOnClickListener(this);
		vehicletype_wv.setViewAdapter(new ObjectWheelAdapter<>(this, vehicleTypeList));
		vehicletype_wv.setVisibleItems(7);
		vehiclelength_wv.setVisibleItems(7);
		initVehicle();
		selectVehicleTypeDialog = new SelectDialog(this, selectVehicleView, Gravity.BOTTOM);
		selectVehicleTypeDialog.show();
	}

	/**
	 * The length wheel's adapter depends on the current type, so it must be set after the type
	 * wheel's position and before the length index is applied.
	 */
	private void initVehicle() {
		vehicletype_wv.setCurrentItem(vehicleTypeCurrentItem);
		mVehicleTypeName = vehicleTypeList.get(vehicletype_wv.getCurrentItem()).vehicleName;
		mVehicleTypeCode = vehicleTypeList.get(vehicletype_wv.getCurrentItem()).code;
		List<VehicleLength> vehicleLengthNames = vehicleTypeList.get(vehicletype_wv.getCurrentItem()).vehicleLengths;
		vehiclelength_wv.setViewAdapter(new ObjectWheelAdapter<VehicleLength>(this, vehicleLengthNames));
		vehiclelength_wv.setCurrentItem(vehicleLengthCurrentItem);
		mVehicleLengthName = vehicleLengthNames.get(vehiclelength_wv.getCurrentItem()).vehicleLength;
		mVehicleLengthCode = vehicleLengthNames.get(vehiclelength_wv.getCurrentItem()).code;
	}

	/**
	 * 刷新车型
	 */
	private void updateVehicleType() {
		// Called from onChanged when the type wheel moves; the new type's length list must then be
		// loaded, which updateVehicleLength does.
		mVehicleTypeName = vehicleTypeList.get(vehicletype_wv.getCurrentItem()).vehicleName;
		mVehicleTypeCode = vehicleTypeList.get(vehicletype_wv.getCurrentItem()).code;
		updateVehicleLength();
	}

	/**
	 * 刷新车长
	 */
	private void updateVehicleLength() {
		// The saved length index is kept only if the type did not change, and otherwise resets to
		// row 0; both indexes are then saved. For example, with saved type 2 and length 3,
		// scrolling to type 4 gives length 0 and saves type 4, so scrolling back to type 2 also
		// gives length 0.
		List<VehicleLength> vehicleLengthNames = vehicleTypeList.get(vehicletype_wv.getCurrentItem()).vehicleLengths;
		vehiclelength_wv.setViewAdapter(new ObjectWheelAdapter<VehicleLength>(this, vehicleLengthNames));
		if (vehicleTypeCurrentItem == vehicletype_wv.getCurrentItem()) {
			vehiclelength_wv.setCurrentItem(vehicleLengthCurrentItem);
		} else {
			vehiclelength_wv.setCurrentItem(0);
		}
		vehicleTypeCurrentItem = vehicletype_wv.getCurrentItem();
		mVehicleLengthName = vehicleLengthNames.get(vehiclelength_wv.getCurrentItem()).vehicleLength;
		mVehicleLengthCode = vehicleLengthNames.get(vehiclelength_wv.getCurrentItem()).code;
		vehicleLengthCurrentItem = vehiclelength_wv.getCurrentItem();
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// The source wheel is found by reference. A length change indexes the current type's
		// length list with newValue, and a goods change reads the goods wheel's current row.
		if (wheel == vehicletype_wv) {
			updateVehicleType();
		} else if (wheel == vehiclelength_wv) {
			List<VehicleLength> vehicleLengthNames = vehicleTypeList.get(vehicletype_wv.getCurrentItem()).vehicleLengths;
			mVehicleLengthName = vehicleLengthNames.get(newValue).vehicleLength;
			mVehicleLengthCode = vehicleLengthNames.get(newValue).code;
			vehicleLengthCurrentItem = vehiclelength_wv.getCurrentItem();
		} else if (wheel == goodsType_wv) {
			mCurrentGoodsName = goodsTypeList.get(goodsType_wv.getCurrentItem()).name;
			mCurrentGoodsCode = goodsTypeList.get(goodsType_wv.getCurrentItem()).code;
		}

	}
}
