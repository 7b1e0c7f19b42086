/*
 * Adapts a list of stored Sessions to plain TextView rows for a ListView, one row per session
 * labelled with its account name; position doubles as the item id.
 */
package com.obmebex.sdkall.sdk.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obmebex.sdkall.sdk.entity.Session;
import com.obmebex.sdkall.sdk.impl.LoginActivityImpl;
import com.obmebex.sdkall.sdk.ui.LoginLayout;
import com.obmebex.sdkall.sdk.util.DimensionUtil;

import java.util.List;

/**
 * The rows of the account popup under the login page's account field: one row per stored
 * account, showing its name.
 */
public class PopupWinAdapter extends BaseAdapter {

	private List<Session> mSessions;

	/**
	 * Used only for its Activity, which every new row is built on.
	 */
	private LoginActivityImpl mImpl;

	public PopupWinAdapter(List<Session> sessions, LoginActivityImpl impl, LoginLayout loginLayout) {
		mSessions = sessions;
		mImpl = impl;
	}

	@Override
	public int getCount() {
		return mSessions.size();
	}

	@Override
	public Object getItem(int position) {
		return mSessions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row arrives already styled, so only its text is reset; colours and the 10dp
		// padding are applied once, when a row is first made.
		TextView row = (TextView) convertView;
		if (row == null) {
			row = new TextView(mImpl.getActivity());
			row.setTextColor(Color.BLACK);
			row.setBackgroundColor(Color.WHITE);
			int padding = DimensionUtil.dip2px(mImpl.getActivity(), 10);
			row.setPadding(padding, padding, padding, padding);
		}
		row.setText(mSessions.get(position).userAccount);
		return row;
	}
}
