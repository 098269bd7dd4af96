/*
 * Address picker with three linked wheels, filled from a bundled region JSON array of provinces
 * that hold cities, which hold districts, each with a name and a code. Moving the province wheel
 * rebuilds the city wheel, which in turn rebuilds the district wheel. province(), city() and
 * district() read the current positions. Confirming with a detail address, or tapping a history
 * row loaded from the server, returns the same five extras to the caller through back().
 */
package com.cytadex.merchants.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cytadex.merchants.BaseActivity;
import com.cytadex.merchants.R;
import com.cytadex.merchants.adapter.HistoryShippingAddressAdapter;
import com.cytadex.merchants.net.HttpAsyncTask;
import com.cytadex.merchants.net.HttpRequest;
import com.cytadex.merchants.util.UniversalUtil;
import com.cytadex.merchants.view.EditTextWithDel;
import com.cytadex.merchants.view.WheelView;
import com.cytadex.merchants.view.wheel.ObjectWheelAdapter;
import com.cytadex.merchants.view.wheel.OnWheelChangedListener;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vizhuo.client.base.AbstractReply;
import com.vizhuo.client.business.match.goods.reply.NeedCarReply;
import com.vizhuo.client.business.match.goods.request.NeedCarRequest;
import com.vizhuo.client.business.match.goods.vo.HistoryAddrVo;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择地址：省市区和详细地址，或历史路线；type "0" 起点，"1" 终点
 */
public class AddressActivity extends BaseActivity implements OnWheelChangedListener {
	private WheelView province_wv, city_wv, district_wv;
	private EditTextWithDel detailaddress;
	/**
	 * Parsed once in onCreate; every wheel position is resolved against this tree.
	 */
	private JsonArray provinces;
	/**
	 * Filled only when the history request succeeds; the list adapter reads this same list, so
	 * added rows appear after notifyDataSetChanged.
	 */
	private List<HistoryAddrVo> historyAddrs = new ArrayList<HistoryAddrVo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address);
		province_wv = (WheelView) findViewById(R.id.province);
		city_wv = (WheelView) findViewById(R.id.city);
		district_wv = (WheelView) findViewById(R.id.district);
		detailaddress = (EditTextWithDel) findViewById(R.id.detailaddress);
		findViewById(R.id.commit).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		// The whole region file is parsed once on create; province() then indexes into it by wheel
		// position.
		provinces = JsonParser.parseReader(new InputStreamReader(getResources().openRawResource(R.raw.region)))
				.getAsJsonArray();
		province_wv.setViewAdapter(new ObjectWheelAdapter<String>(this, names(provinces)));
		// Fills the city and district wheels for the initial province before listeners are
		// attached, so this setup does not trigger onChanged.
		updateCities();
		province_wv.addChangingListener(this);
		city_wv.addChangingListener(this);
		loadHistory();
	}

	private List<String> names(JsonArray areas) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < areas.size(); i++) {
			// Every area object must have a string "name" member, or getAsString fails.
			names.add(areas.get(i).getAsJsonObject().get("name").getAsString());
		}
		return names;
	}

	/**
	 * city() and district() chain through this, so each one reads the live positions of all the
	 * wheels above it.
	 */
	private JsonObject province() {
		return provinces.get(province_wv.getCurrentItem()).getAsJsonObject();
	}

	private JsonObject city() {
		return province().getAsJsonArray("cities").get(city_wv.getCurrentItem()).getAsJsonObject();
	}

	private JsonObject district() {
		return city().getAsJsonArray("districts").get(district_wv.getCurrentItem()).getAsJsonObject();
	}

	private void updateCities() {
		// The new adapter holds the selected province's cities and the wheel resets to the first
		// city; districts follow, so the district wheel never points into a previously selected
		// city.
		city_wv.setViewAdapter(new ObjectWheelAdapter<String>(this, names(province().getAsJsonArray("cities"))));
		city_wv.setCurrentItem(0);
		updateDistricts();
	}

	private void updateDistricts() {
		district_wv.setViewAdapter(new ObjectWheelAdapter<String>(this, names(city().getAsJsonArray("districts"))));
		// Resetting to 0 keeps the index in range, since the new city may have fewer districts
		// than the old one.
		district_wv.setCurrentItem(0);
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Only the province and city wheels have listeners; a district change needs no cascade.
		if (wheel == province_wv) {
			updateCities();
		} else if (wheel == city_wv) {
			updateDistricts();
		}
	}

	@Override
	public void onChildClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
			return;
		}
		// Only commit and back are registered, so any click past the back check is a commit.
		String detail = detailaddress.getText().toString().trim();
		if (TextUtils.isEmpty(detail)) {
			UniversalUtil.getInstance().showToast("请输入详细地址", this);
			return;
		}
		// Names are joined with no separator, e.g. province A, city B and district C give the
		// address "ABC".
		String address = province().get("name").getAsString() + city().get("name").getAsString()
				+ district().get("name").getAsString();
		// Codes are passed in province, city, district order and go out under the zip extras.
		back(address, province().get("code").getAsString(), city().get("code").getAsString(),
				district().get("code").getAsString(), detail);
	}

	private void back(String address, String provice, String city, String district, String detail) {
		Intent data = new Intent();
		data.putExtra("address", address);
		data.putExtra("provicezip", provice);
		data.putExtra("cityzip", city);
		data.putExtra("districtzip", district);
		data.putExtra("detailaddress", detail);
		setResult(RESULT_OK, data);
		finish();
	}

	/** 历史路线 */
	private void loadHistory() {
		final ListView history = (ListView) findViewById(R.id.history);
		history.setAdapter(new HistoryShippingAddressAdapter(this, historyAddrs));
		history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				HistoryAddrVo vo = historyAddrs.get(position);
				// Type "0" on the launching intent picks the start fields of the history record;
				// any other value, including a missing one, picks the end fields.
				if ("0".equals(getIntent().getStringExtra("type"))) {
					back(vo.getStartAreaName(), vo.getStartProvice(), vo.getStartCity(), vo.getStartCounty(),
							vo.getStartAddress());
				} else {
					back(vo.getEndAreaName(), vo.getEndProvice(), vo.getEndCity(), vo.getEndCounty(), vo.getEndAddress());
				}
			}
		});
		// Authenticated with the stored login token, push token and account.
		NeedCarRequest request = new NeedCarRequest(13, UniversalUtil.getInstance().getLoginToken(this),
				UniversalUtil.getInstance().getUmengToken(), UniversalUtil.getInstance().getAccount(this));
		new HttpRequest().sendRequest(this, request, NeedCarReply.class, "/mobile/needCar/findHistoryAddr.do",
				new HttpAsyncTask.TaskCallBack() {
					@Override
					public void beforeTask() {
					}

					@Override
					public void successRequest(AbstractReply reply) {
						// A refused reply leaves the history list empty and shows no message.
						if (reply.checkSuccess()) {
							historyAddrs.addAll(((NeedCarReply) reply).getHistoryAddrVos());
							((HistoryShippingAddressAdapter) history.getAdapter()).notifyDataSetChanged();
						}
					}

					// A network failure is ignored; the manual wheels still work without history.
					@Override
					public void failureRequest() {
					}
				});
	}
}
