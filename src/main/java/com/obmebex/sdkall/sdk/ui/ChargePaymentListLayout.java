/*
 * Builds the payment-method picker of a charge screen: a GridView of channel tiles and an empty
 * vertical chargeLayout, both placed inside the inherited mSubject container. The constructor
 * parses an optional JSON description and then calls initUI. initUI picks a portrait arrangement
 * (a horizontally scrolling row of tiles above a divider and the charge area) or a landscape one
 * (a single column of tiles beside a vertical divider and the charge area). Tiles come from
 * PaymentListAdapter, which is attached through setMessageChannelList after construction. Each
 * tile is a ChargeLayout whose arrangement also follows the current orientation, with its icon
 * picked by paymentId and a mark shown for the selected channel.
 */
package com.obmebex.sdkall.sdk.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obmebex.sdkall.sdk.entity.PayChannelList;
import com.obmebex.sdkall.sdk.util.BitmapCache;
import com.obmebex.sdkall.sdk.util.DimensionUtil;
import com.obmebex.sdkall.sdk.util.Logger;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi") public class ChargePaymentListLayout extends ChargeAbstractLayout {
	/**
	 * Log tag used by getView.
	 */
	private static String CLASS_NAME = ChargePaymentListLayout.class.getSimpleName();
	String topicTitle;
	String topicDes;
	ScrollView scroll;
	public View.OnClickListener listener;
	public ChargeViewNoCar chargeViewNoCar;
	public LinearLayout chargeLayout;
	GridView gridView;
	List<PayChannelList> payChannelLists;
	public PaymentListAdapter adapter;
	public String mDesc;
	/**
	 * Holds the row view most recently returned by getView; every getView call overwrites it.
	 */
	public ChargeLayout charge;
	Context mActivity;

	/**
	 * payChannelList must be non-null, because initUI reads its size for the grid's width and
	 * column count.
	 */
	public ChargePaymentListLayout(String desc, List<PayChannelList> payChannelList,Context context) {
		super(context);
		mActivity = context;
		mDesc = desc;
		payChannelLists = payChannelList;
		parseTopic(mDesc);
		initUI();
	}

	/**
	 * Works only after initUI has created gridView. The listener's id argument comes from
	 * getItemId, which is the channel's paymentType.
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener){
		gridView.setOnItemClickListener(onItemClickListener);
	}
	
	@SuppressLint("NewApi")
	public void initUI() {
		Configuration mConfiguration = getResources().getConfiguration(); // 获取设置的配置信息
		int ori = mConfiguration.orientation; // 获取屏幕方向
		// Only the portrait and landscape values build anything; with any other orientation value,
		// gridView and chargeLayout stay null.
		if (ori == Configuration.ORIENTATION_PORTRAIT) {
			verticalLayout();
		} else if (ori == Configuration.ORIENTATION_LANDSCAPE) {
			horizontalLayout();
		}
	}

	/**
	 * Width is the widest name's character count times 14sp, plus 50dp, multiplied by the number
	 * of channels. For example, names of 2 and 4 characters give (4 × sp2px(14) + dip2px(50)) × 2.
	 * An empty list gives 0.
	 */
	private int getChargeGridWidth(){
		int length = 0;
		for(PayChannelList pcl:payChannelLists){
			if(pcl.paymentName.length()>length){
				length = pcl.paymentName.length();
			}
		}
		return (DimensionUtil.sp2px(mActivity, 14)*length+DimensionUtil.dip2px(mActivity, 50))*payChannelLists.size();
	}
	
	public void verticalLayout() {
		HorizontalScrollView mh =new HorizontalScrollView(mActivity);
		// Stretches the inner layout to at least the scroll view's width, so a short tile row
		// still spans it.
		mh.setFillViewport(true);
		mh.setHorizontalScrollBarEnabled(false);
		LinearLayout.LayoutParams mhl = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		mSubject.addView(mh, mhl);
		LinearLayout mll =new LinearLayout(mActivity);
		mll.setOrientation(LinearLayout.VERTICAL);
		mh.addView(mll, mhl);
		// Sizes the grid so every channel gets a column in one row; the HorizontalScrollView
		// scrolls when this is wider than the screen.
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(getChargeGridWidth() , LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.topMargin = DimensionUtil.dip2px(mActivity, 5);
		gridView = new GridView(mActivity);
		gridView.setSelector(android.R.color.transparent);
		gridView.setNumColumns(payChannelLists.size());
		gridView.setHorizontalSpacing(DimensionUtil.dip2px(mActivity, 5));
        gridView.setGravity(Gravity.CENTER);
		islandscape();
		mll.addView(gridView, llp);

		View v=new View(mActivity);
		v.setBackgroundColor(0xff92c9ff);
		// One-pixel-high full-width divider between the tile row and the charge area.
		llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, DimensionUtil.dip2px(mActivity, 1));
		mSubject.addView(v, llp);
		
		ScrollView sc =new ScrollView(mActivity);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT , LinearLayout.LayoutParams.WRAP_CONTENT);
		mSubject.addView(sc, llp);
		// 充值信息
		chargeLayout = new LinearLayout(mActivity);
		chargeLayout.setOrientation(LinearLayout.VERTICAL);
		mhl = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		// chargeLayout is left empty and public for the caller to fill. The ScrollView lets its
		// content scroll below the fixed tile row.
		sc.addView(chargeLayout, mhl);
	}

	public void horizontalLayout() {
		LinearLayout sc = new LinearLayout(mActivity);
		sc.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		mSubject.addView(sc, llp);
		gridView = new GridView(mActivity);
		gridView.setSelector(android.R.color.transparent);
		// In landscape this sets a single column; the 50dp width it sets is replaced by the 120dp
		// params passed to addView.
		islandscape();
		// 支付方式
		llp = new LinearLayout.LayoutParams(DimensionUtil.dip2px(mActivity, 120),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		sc.addView(gridView, llp);

		View v = new View(mActivity);
		v.setBackgroundColor(0xff92c9ff);
		llp = new LinearLayout.LayoutParams(
				DimensionUtil.dip2px(mActivity, 1),
				LinearLayout.LayoutParams.FILL_PARENT);
		// A 1dp-wide divider that fills the row's height, separating the tile column from the
		// charge area.
		sc.addView(v, llp);
		
		
		ScrollView mScroll = new ScrollView(mActivity);
		llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		sc.addView(mScroll, llp);
		// 充值信息
		chargeLayout = new LinearLayout(mActivity);
		chargeLayout.setOrientation(LinearLayout.VERTICAL);
		llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mScroll.addView(chargeLayout, llp);
	}

	/**
	 * Reads the title from key "a" and the description from key "b". A key that is missing or JSON
	 * null yields "". With null or empty input both fields stay null. A JSON parse error is
	 * swallowed and also leaves the fields unset.
	 */
	public void parseTopic(String s) {
		if (s != null && !"".equals(s)) {
			JSONObject o;
			try {
				o = new JSONObject(s);
				topicTitle = o.isNull("a") ? "" : o.getString("a").trim();
				topicDes = o.isNull("b") ? "" : o.getString("b").trim();
			} catch (JSONException e){
			}
		}
	}

	/**
	 * Portrait gives one column per channel; landscape gives a single column. Each caller adds the
	 * grid with its own params afterwards, which replace the params set here.
	 */
	public void islandscape() {
		int ori = getResources().getConfiguration().orientation; // 获取屏幕方向
		LinearLayout.LayoutParams layoutParams;
		if (ori == Configuration.ORIENTATION_LANDSCAPE) {
			layoutParams = new LinearLayout.LayoutParams(
					DimensionUtil.dip2px(mActivity, 50),
					LinearLayout.LayoutParams.WRAP_CONTENT);
			gridView.setLayoutParams(layoutParams);
			gridView.setNumColumns(1);
		} else {
			layoutParams = new LinearLayout.LayoutParams(
					DimensionUtil.dip2px(mActivity, 100),
					LinearLayout.LayoutParams.WRAP_CONTENT);
			gridView.setLayoutParams(layoutParams);
			gridView.setNumColumns(payChannelLists.size());
		}
	}

	/**
	 * Must run after initUI. The grid's column count and width came from the constructor's list,
	 * not from the list passed here.
	 */
	public void setMessageChannelList(List<PayChannelList>  payChannelList){
		adapter = new PaymentListAdapter(payChannelList);
		gridView.setAdapter(adapter);
	}
	
	public void setPaymentOnClickListener(View.OnClickListener listener){
		this.listener = listener;
	}
	
	/**
	 * Serves one ChargeLayout tile per channel.
	 */
	public class PaymentListAdapter extends BaseAdapter{

		public List<PayChannelList> payChannelLists;
		
		public PaymentListAdapter(List<PayChannelList> payChannelList){
			payChannelLists = payChannelList;
		}
		@Override
		public int getCount() {
			return payChannelLists.size();
		}

		@Override
		public Object getItem(int position) {
			return payChannelLists.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Returns paymentType, not paymentId, so click callbacks receive the channel's type as
			// their id.
			return payChannelLists.get(position).paymentType;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when one is given; otherwise builds a new ChargeLayout in the
			// current orientation.
			charge = (ChargeLayout)convertView;
			if(convertView == null){
				charge = new ChargeLayout(mActivity);
			}
			int paymentId = payChannelLists.get(position).paymentId;
			charge.textView.setText(payChannelLists.get(position).paymentName);
			boolean isSelect = payChannelLists.get(position).isSelect;
			Logger.d(CLASS_NAME,"getView--------"+isSelect);
            // The icon drawable is chosen by paymentId. Ids 15 and 29 share one drawable. Any
            // other id leaves the icon background as it was.
            if(paymentId==13){
            	charge.imageView.setBackgroundDrawable(BitmapCache.getInstance().getDrawable(mActivity, "zhifubao.png"));
			}
            else if(paymentId==15){
            	charge.imageView.setBackgroundDrawable(BitmapCache.getInstance().getDrawable(mActivity, "yinlian.png"));
			}
            else if(paymentId==14){
            	charge.imageView.setBackgroundDrawable(BitmapCache.getInstance().getDrawable(mActivity, "caifutong.png"));
			}

            else if(paymentId==3){
            	charge.imageView.setBackgroundDrawable(BitmapCache.getInstance().getDrawable(mActivity, "yidong.png"));
			}

            else if(paymentId==6){
            	charge.imageView.setBackgroundDrawable(BitmapCache.getInstance().getDrawable(mActivity, "liangtong.png"));
			}

            else if(paymentId==17){
            	charge.imageView.setBackgroundDrawable(BitmapCache.getInstance().getDrawable(mActivity, "huafei.png"));
			}
			else if(paymentId==26){
            	charge.imageView.setBackgroundDrawable(BitmapCache.getInstance().getDrawable(mActivity, "charge_payafter.png"));
			}
			else if(paymentId==23||paymentId==24||paymentId==25){
            	charge.imageView.setBackgroundDrawable(BitmapCache.getInstance().getDrawable(mActivity, "charge_newcard.png"));
            	// Ids 23, 24 and 25 also replace the channel name with a fixed label.
            	charge.textView.setText("充值卡");
			}
			else if(paymentId==29){
            	charge.imageView.setBackgroundDrawable(BitmapCache.getInstance().getDrawable(mActivity, "yinlian.png"));
			}
            
            // INVISIBLE keeps the mark's space in the row, whereas the GONE set at construction
            // does not.
            if(isSelect){
            	Logger.d("chargePaymentListLayout","是否显示visible");
            	charge.imageView2.setVisibility(View.VISIBLE);
            }else{
            	charge.imageView2.setVisibility(View.INVISIBLE);
            }
			return charge;
		}
		
	}
	/**
	 * One tile: a background-framed row holding icon and name, plus a selection mark (imageView2)
	 * whose placement depends on orientation at construction.
	 */
	public class ChargeLayout extends LinearLayout {

		public ImageView imageView,imageView2;
		public TextView  textView;

		public ChargeLayout(Context context) {
			super(context);
			initUI();
		}

		public void initUI() {
			int ori = getResources().getConfiguration().orientation; // 获取屏幕方向
			if (ori == Configuration.ORIENTATION_LANDSCAPE) {
				horizontalLayout();
			} else {
				verticalLayout();
			}

		}

		/**
		 * Portrait tile: the framed icon-and-name row, with the selection mark below it.
		 */
		public void verticalLayout() {
			setGravity(Gravity.CENTER);
			setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

			LinearLayout inner = new LinearLayout(mActivity);
			inner.setBackgroundDrawable(BitmapCache.getInstance()
					.getStateListPatchDrawable(mActivity, "chargebackgrdpre.9.png",
							"charge_list_backgroud.9.png", true));
			inner.setOrientation(LinearLayout.HORIZONTAL);
			inner.setGravity(Gravity.CENTER);
			inner.setPadding(DimensionUtil.dip2px(mActivity, 10), DimensionUtil
					.dip2px(mActivity, 2), DimensionUtil.dip2px(mActivity, 10),
					DimensionUtil.dip2px(mActivity, 2));
			layoutParams.topMargin = DimensionUtil.dip2px(mActivity, 10);
			addView(inner, layoutParams);

			imageView = new ImageView(mActivity);
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			llp.rightMargin = DimensionUtil.dip2px(mActivity, 5);
			llp.topMargin = DimensionUtil.dip2px(mActivity, 5);
			llp.bottomMargin = DimensionUtil.dip2px(mActivity, 5);
			inner.addView(imageView, llp);
			
			textView = new TextView(mActivity);
			textView.setTextColor(Color.BLACK);
			textView.setTextSize(14);
			textView.setSingleLine(true);
			llp = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			inner.addView(textView, llp);
			
			imageView2 = new ImageView(mActivity);
			imageView2.setBackgroundDrawable(BitmapCache.getInstance().getDrawable(mActivity, "choose_type.png"));
			// Hidden until getView sets its visibility from the channel's isSelect flag.
			imageView2.setVisibility(View.GONE);
			llp = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			llp.topMargin = DimensionUtil.dip2px(mActivity, 2);
			addView(imageView2, llp);
		}

		/**
		 * Landscape tile: a fixed 100dp framed row centred in a RelativeLayout.
		 */
		public void horizontalLayout() {
			setGravity(Gravity.CENTER);
			setOrientation(LinearLayout.VERTICAL);

			RelativeLayout outer = new RelativeLayout(mActivity);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			addView(outer, layoutParams);

			LinearLayout inner = new LinearLayout(mActivity);
			inner.setBackgroundDrawable(BitmapCache.getInstance()
					.getStateListPatchDrawable(mActivity, "chargebackgrdpre.9.png",
							"charge_list_backgroud.9.png", true));
			inner.setOrientation(LinearLayout.HORIZONTAL);
			inner.setGravity(Gravity.CENTER_VERTICAL);
			inner.setPadding(DimensionUtil.dip2px(mActivity, 10), DimensionUtil
					.dip2px(mActivity, 2), DimensionUtil.dip2px(mActivity, 10),
					DimensionUtil.dip2px(mActivity, 2));
			RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(
					DimensionUtil.dip2px(mActivity, 100),
					LinearLayout.LayoutParams.WRAP_CONTENT);
			llp.topMargin = DimensionUtil.dip2px(mActivity, 10);
			llp.addRule(RelativeLayout.CENTER_IN_PARENT);
			outer.addView(inner, llp);

			imageView = new ImageView(mActivity);
			layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParams.rightMargin = DimensionUtil.dip2px(mActivity, 5);
			layoutParams.topMargin = DimensionUtil.dip2px(mActivity, 5);
			layoutParams.bottomMargin = DimensionUtil.dip2px(mActivity, 5);
			inner.addView(imageView, layoutParams);
			textView = new TextView(mActivity);
			textView.setTextColor(Color.BLACK);
			textView.setTextSize(14);
			textView.setSingleLine(true);
			layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			inner.addView(textView, layoutParams);
			
			imageView2 = new ImageView(mActivity);
			imageView2.setBackgroundDrawable(BitmapCache.getInstance().getDrawable(mActivity, "choose_type_land.png"));
			imageView2.setVisibility(View.GONE);
			llp = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// The mark is pinned to the outer layout's right edge, vertically centred, so it can
			// overlap the centred row instead of adding height.
			llp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			llp.addRule(RelativeLayout.CENTER_VERTICAL);
			outer.addView(imageView2, llp);
		}
	}
	
	/**
	 * Adds no behaviour to GridView; each constructor forwards to the matching super constructor.
	 */
	public class MyGridView extends GridView{

		public MyGridView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public MyGridView(Context context) {
			super(context);
		}

		public MyGridView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
		}
		
	}

}
