/*
 * Robolectric tests for the payment-channel grid and the custom-amount charge view. Each test
 * builds its views in code from a JSON topic string and a list of PayChannelList entries. It then
 * reads the views' public fields to check labels, icons, column counts and which child views
 * exist. Clicks are driven through performClick and performItemClick, and the results are recorded
 * in the test's own fields.
 */
package com.obmebex.sdkall.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.obmebex.sdkall.sdk.entity.PayChannelList;
import com.obmebex.sdkall.sdk.util.BitmapCache;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChargeViewsTest {

	/**
	 * The padded value under "a" checks that the topic title is trimmed, and the markup under "b"
	 * checks that the description is kept unchanged.
	 */
	private static final String TOPIC = "{\"a\":\" 首充 \",\"b\":\"<b>双倍</b>\"}";

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Each listener call appends itself, so the list size counts how many controls reached the
	 * charge listener.
	 */
	private final List<View.OnClickListener> clicks = new ArrayList<View.OnClickListener>();

	/**
	 * Starts at -1, so a click that never arrives can't be mistaken for the expected id 2.
	 */
	private long clickedId = -1;

	private static PayChannelList channel(String name, int paymentId, int paymentType, boolean isSelect) {
		PayChannelList pcl = new PayChannelList();
		pcl.paymentName = name;
		pcl.paymentId = paymentId;
		pcl.paymentType = paymentType;
		pcl.isSelect = isSelect;
		return pcl;
	}

	/**
	 * Builds three channels: the second is the preselected one, and the third has payment type 3,
	 * which the tests expect to get no icon.
	 */
	private ChargePaymentListLayout paymentList() {
		List<PayChannelList> channels = new ArrayList<PayChannelList>();
		channels.add(channel("支付宝", 13, 1, false));
		channels.add(channel("神州行卡", 24, 2, true));
		channels.add(channel("其他", 99, 3, false));
		ChargePaymentListLayout layout = new ChargePaymentListLayout(TOPIC, channels, context);
		layout.setMessageChannelList(channels);
		// Measures the layout at exactly 2000 by 2000 pixels, so it has a fixed size before any
		// row is built.
		layout.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		layout.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				clickedId = id;
			}
		});
		return layout;
	}

	private ChargePaymentListLayout.ChargeLayout row(ChargePaymentListLayout layout, int position) {
		// Passing no convertView makes the adapter build a new row on each call, so rows from
		// different positions never share a view.
		return (ChargePaymentListLayout.ChargeLayout) layout.adapter.getView(position, null, layout.gridView);
	}

	@Test
	public void paymentListShowsChannelsInOneRowInPortrait() {
		ChargePaymentListLayout layout = paymentList();
		assertEquals("首充", layout.topicTitle);
		assertEquals("<b>双倍</b>", layout.topicDes);
		assertEquals(3, layout.gridView.getNumColumns());

		ChargePaymentListLayout.ChargeLayout alipay = row(layout, 0);
		assertEquals("支付宝", alipay.textView.getText().toString());
		// assertSame compares the Bitmap objects, so the icon must be the one instance held by
		// BitmapCache, not just an equal image.
		assertSame(((BitmapDrawable) BitmapCache.getInstance().getDrawable(context, "zhifubao.png")).getBitmap(),
				((BitmapDrawable) alipay.imageView.getBackground()).getBitmap());
		// imageView2 marks the selected channel and stays INVISIBLE for the unselected Alipay
		// entry.
		assertEquals(View.INVISIBLE, alipay.imageView2.getVisibility());

		ChargePaymentListLayout.ChargeLayout card = row(layout, 1);
		// The row shows "充值卡" while the channel's paymentName is "神州行卡", so the label is not
		// simply copied from paymentName.
		assertEquals("充值卡", card.textView.getText().toString());
		assertSame(((BitmapDrawable) BitmapCache.getInstance().getDrawable(context, "charge_newcard.png")).getBitmap(),
				((BitmapDrawable) card.imageView.getBackground()).getBitmap());
		assertEquals(View.VISIBLE, card.imageView2.getVisibility());

		// Payment type 3 has no matching icon, so the row is left with no background at all.
		assertNull(row(layout, 2).imageView.getBackground());

		layout.gridView.performItemClick(card, 1, layout.adapter.getItemId(1));
		// For position 1 the adapter reports id 2, which is neither the position nor the paymentId
		// 24.
		assertEquals(2, clickedId);
	}

	@Test
	public void paymentListShowsChannelsInOneColumnInLandscape() {
		// Adds the landscape qualifier before the layout is built, so the grid is created in
		// landscape.
		RuntimeEnvironment.setQualifiers("+land");
		ChargePaymentListLayout layout = paymentList();
		assertEquals(1, layout.gridView.getNumColumns());
		ChargePaymentListLayout.ChargeLayout card = row(layout, 1);
		assertTrue(card.getChildAt(0) instanceof RelativeLayout);
		assertEquals(View.VISIBLE, card.imageView2.getVisibility());

		// A topic that is not JSON leaves topicTitle null instead of throwing.
		layout = new ChargePaymentListLayout("not json", new ArrayList<PayChannelList>(), context);
		assertNull(layout.topicTitle);
	}

	private ChargeViewNoCar noCar(String desc, int payType) {
		ChargeViewNoCar view = new ChargeViewNoCar(desc, payType, context);
		// The listener records itself, so each control that forwards to it adds one entry.
		view.setChargeOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clicks.add(this);
			}
		});
		return view;
	}

	@Test
	public void noCarTakesTypedAmountsAndTheDropdownForPayTypeZero() {
		ChargeViewNoCar view = noCar(TOPIC, 0);
		assertTrue(view.editText.isFocusable());
		view.imageLayout.performClick();
		view.button.performClick();
		// With pay type 0, both the dropdown image and the submit button reach the listener,
		// giving 2.
		assertEquals(2, clicks.size());
		// The description under "b" adds a third child to the view.
		assertEquals(3, view.getChildCount());
		view.setChargeMoney("30");
		assertEquals("30", view.editText.getText().toString());
	}

	@Test
	public void noCarForPayTypeOneOnlySubmitsAndShowsNoTopicWithoutDescription() {
		ChargeViewNoCar view = noCar("{\"a\":\"首充\"}", 1);
		// For pay type 1 the amount field can't be focused, and the dropdown click does not reach
		// the listener.
		assertFalse(view.editText.isFocusable());
		view.imageLayout.performClick();
		view.button.performClick();
		assertEquals(1, clicks.size());
		// With no "b" key in the topic, only two children are built.
		assertEquals(2, view.getChildCount());
	}
}
