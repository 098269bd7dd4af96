/*
 * Order hall whose category tabs depend on account type: type "3" gets five tabs and any other
 * type gets two. Tabs are rebuilt in onResume only when the account type has changed. Each resume
 * or tab tap reloads the current tab by sending its state filter string to the list endpoint. The
 * reply is shown through an adapter chosen by account type and tab index, hosted on the parent
 * activity when there is one.
 */
package com.cytadex.merchants.logisticshall.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cytadex.merchants.BaseActivity;
import com.cytadex.merchants.R;
import com.cytadex.merchants.adapter.DeStayDisposeAdapter;
import com.cytadex.merchants.adapter.HistoryAdapter;
import com.cytadex.merchants.adapter.PkAllOrderAdapter;
import com.cytadex.merchants.adapter.PkConfirmAdapter;
import com.cytadex.merchants.adapter.PkEvaluateAdapter;
import com.cytadex.merchants.adapter.PkHistoryAdapter;
import com.cytadex.merchants.adapter.PkSingleAdapter;
import com.cytadex.merchants.net.HttpAsyncTask;
import com.cytadex.merchants.net.HttpRequest;
import com.cytadex.merchants.util.UniversalUtil;
import com.vizhuo.client.base.AbstractReply;
import com.vizhuo.client.business.match.goods.reply.NeedCarReply;
import com.vizhuo.client.business.match.goods.request.NeedCarRequest;
import com.vizhuo.client.business.match.goods.vo.MatGoodsVo;

import java.util.List;

/**
 * 物流大厅：物流公司（"3"）PK单、待确认、待评价、历史、全部；发货方（"2"）待处理、历史
 */
public class LogisticshallActivity extends BaseActivity {
	/**
	 * Tab labels and state filters are parallel arrays; the index stored in each button's tag
	 * selects from both.
	 */
	private static final String[] COMPANY_NAMES = { "PK单", "待确认", "待评价", "历史", "全部" };
	/**
	 * Comma-separated state codes sent as one string; the last company tab sends an empty filter.
	 */
	private static final String[] COMPANY_STATES = { "2,a1", "5", "3,6,7", "4", "" };
	private static final String[] CONSIGNOR_NAMES = { "待处理", "历史" };
	private static final String[] CONSIGNOR_STATES = { "8,10", "5,3,6,7,4,9" };

	private LinearLayout categories;
	private ListView list;
	private TextView empty;
	private String accountType;
	/**
	 * The tab index shared by loadOrders, the stale-reply check and adapter selection.
	 */
	private int category = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logisticshall);
		categories = (LinearLayout) findViewById(R.id.categories);
		list = (ListView) findViewById(R.id.list);
		empty = (TextView) findViewById(R.id.empty);
		list.setEmptyView(empty);
	}

	@Override
	protected void onResume() {
		super.onResume();
		String type = UniversalUtil.getInstance().getAccountType(this);
		// The first resume always rebuilds because accountType starts null; later resumes keep the
		// tabs and the selection unless the type has changed.
		if (!type.equals(accountType)) {
			accountType = type;
			category = 0;
			categories.removeAllViews();
			String[] names = "3".equals(type) ? COMPANY_NAMES : CONSIGNOR_NAMES;
			for (int i = 0; i < names.length; i++) {
				Button button = new Button(this);
				button.setText(names[i]);
				button.setTag(i);
				button.setOnClickListener(this);
				// Zero width with weight 1 splits the bar evenly among the buttons.
				categories.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			}
		}
		// Tabs are built even when the user is logged out, but orders load only for a logged-in
		// user.
		if (UniversalUtil.getInstance().isLogin(this)) {
			loadOrders();
		}
	}

	@Override
	public void onChildClick(View v) {
		// Tags are set from loop indices, so this is the tapped tab's position.
		category = (Integer) v.getTag();
		loadOrders();
	}

	private void loadOrders() {
		for (int i = 0; i < categories.getChildCount(); i++) {
			// Marks only the active tab as selected.
			categories.getChildAt(i).setSelected(i == category);
		}
		final boolean company = "3".equals(accountType);
		NeedCarRequest request = new NeedCarRequest(13, UniversalUtil.getInstance().getLoginToken(this),
				UniversalUtil.getInstance().getUmengToken(), UniversalUtil.getInstance().getAccount(this));
		request.setStates((company ? COMPANY_STATES : CONSIGNOR_STATES)[category]);
		// Captured so that a late reply can be compared with the tab that is current when it
		// arrives.
		final int shown = category;
		new HttpRequest().sendRequest(this, request, NeedCarReply.class, "/mobile/needCar/findGoodsList.do",
				new HttpAsyncTask.TaskCallBack() {
					@Override
					public void beforeTask() {
					}

					@Override
					public void successRequest(AbstractReply reply) {
						// Drops replies for a tab the user has already left: tap tab 1 then tab 2,
						// and the tab-1 reply arrives with shown 1 and category 2 and is ignored.
						// A refused reply leaves the list unchanged without a message.
						if (shown != category || !reply.checkSuccess()) {
							return;
						}
						List<MatGoodsVo> goods = ((NeedCarReply) reply).getMatGoodsVos();
						list.setAdapter(company ? companyAdapter(goods) : consignorAdapter(goods));
						// Set only after a successful load, so the empty view has no text before
						// the first result.
						empty.setText("暂无订单");
					}

					@Override
					public void failureRequest() {
						UniversalUtil.getInstance().showToast(R.string.failurerequest, LogisticshallActivity.this);
					}
				});
	}

	/** 对话框要挂在标签页所在的界面上 */
	private Activity host() {
		// Inside a tab host getParent is non-null and serves as both the context and the activity
		// for the adapters.
		return getParent() != null ? getParent() : this;
	}

	/**
	 * Cases follow the COMPANY_NAMES order; index 4 and above fall through to the all-orders
	 * adapter.
	 */
	private BaseAdapter companyAdapter(List<MatGoodsVo> goods) {
		switch (category) {
		case 0:
			return new PkSingleAdapter(host(), goods, host());
		case 1:
			return new PkConfirmAdapter(host(), goods);
		case 2:
			return new PkEvaluateAdapter(host(), goods, host());
		case 3:
			return new PkHistoryAdapter(host(), goods, host());
		default:
			return new PkAllOrderAdapter(host(), goods);
		}
	}

	private BaseAdapter consignorAdapter(List<MatGoodsVo> goods) {
		// Tab 0 is the pending list; every other index gets the history adapter.
		if (category == 0) {
			return new DeStayDisposeAdapter(host(), goods, host());
		}
		return new HistoryAdapter(host(), goods, host());
	}
}
