/*
 * Home screen whose only action opens DeliveryActivity, sliding the new screen in from the right
 * while the home screen stays fixed.
 */
package com.cytadex.merchants.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cytadex.merchants.BaseActivity;
import com.cytadex.merchants.R;

/**
 * 首页：发布货源
 */
public class HomeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		findViewById(R.id.delivery).setOnClickListener(this);
	}

	@Override
	public void onChildClick(View v) {
		if (v.getId() == R.id.delivery) {
			startActivity(new Intent(this, DeliveryActivity.class));
			// Must run right after startActivity to replace the default transition for this
			// launch.
			overridePendingTransition(R.anim.slide_right_in, R.anim.fixed);
		}
	}
}
