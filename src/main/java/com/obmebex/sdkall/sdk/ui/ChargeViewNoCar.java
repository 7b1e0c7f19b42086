/*
 * Builds the amount-entry panel of a charge screen as a vertical stack. The stack has a row with a
 * label and a numeric field carrying a drop-down icon, then a submit button. When the JSON
 * description holds text under "b", a framed box with an optional HTML title and an HTML
 * description follows. mPayType decides whether the field takes focus and whether the drop-down
 * reacts to clicks. Click handling is attached later through setChargeOnClickListener, and
 * setChargeMoney fills the field from outside.
 */
package com.obmebex.sdkall.sdk.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obmebex.sdkall.sdk.util.BitmapCache;
import com.obmebex.sdkall.sdk.util.DimensionUtil;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi") 
public class ChargeViewNoCar extends LinearLayout {

	/**
	 * View ids for the submit button and the drop-down container. The single listener set in
	 * setChargeOnClickListener can use them to tell the two apart by getId().
	 */
	public static final int SUMBIT_CHARGE_NO_CAR = 30001;
	public static final int SHOW_CHARGEVIEWNOCAR_MONEY_SELECT = 30003;

	String topicTitle;
	String topicDes;
	public View.OnClickListener listener;
	public EditText editText;
	public LinearLayout imageLayout;
	public Button button;
	public ImageView imageView;
	public Context mActivity;
	/**
	 * 0 makes the field focusable and the drop-down clickable; 1 makes the field non-focusable.
	 * Other values leave the field's default focusability.
	 */
	private int mPayType;
	public ChargeViewNoCar(String desc,int payType,Context context) {
		super(context);
		mActivity =context;
		mPayType = payType;
		// Parsing must come first, because initUI decides from topicDes whether to add the topic
		// box.
		parseTopic(desc);
		initUI();
	}

	@SuppressLint("NewApi") public void initUI() {
		setOrientation(LinearLayout.VERTICAL);
		
		// 金额选择
		LinearLayout ll = new LinearLayout(mActivity);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		ll.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.topMargin = DimensionUtil.dip2px(mActivity, 20);
		llp.bottomMargin = DimensionUtil.dip2px(mActivity, 20);
		llp.leftMargin = DimensionUtil.dip2px(mActivity, 30);
		llp.rightMargin = DimensionUtil.dip2px(mActivity, 30);
		this.setGravity(Gravity.CENTER_HORIZONTAL);
		addView(ll, llp);
		// 金额
		TextView tx = new TextView(mActivity);
		tx.setText("充值金额(元)：");
		tx.setTextColor(Color.BLACK);
		ll.addView(tx, LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);

		RelativeLayout editLayout = new RelativeLayout(mActivity);
		editLayout.setBackgroundDrawable(BitmapCache.getInstance().getNinePatchDrawable(mActivity, "num_pas_back.9.png"));
		llp = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		ll.addView(editLayout,llp);
		
		editText = new EditText(mActivity);
		editText.setHint("请输入充值金额");
		editText.setTextColor(0xFFFF5C03);
		// Digits only, capped at 4 characters, so the largest amount that can be typed is 9999.
		editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
		editText.setSingleLine();
		editText.setBackgroundDrawable(null);
		if(mPayType == 0){
			editText.setFocusable(true);
		}else if(mPayType == 1){
			editText.setFocusable(false);
		}
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		rl.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		editLayout.addView(editText, rl);
		
       
		imageView = new ImageView(mActivity);
	      imageView.setBackgroundDrawable(BitmapCache.getInstance().getDrawable(mActivity, "money_pull_down1.png"));
	   
	      imageLayout = new LinearLayout(mActivity);
	      imageLayout.setId(SHOW_CHARGEVIEWNOCAR_MONEY_SELECT);
	      imageLayout.setPadding(DimensionUtil.dip2px(mActivity, 10), 0, DimensionUtil.dip2px(mActivity, 10), 0);
	      imageLayout.addView(imageView,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
	    
	      rl = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
	      rl.rightMargin = DimensionUtil.dip2px(mActivity, 10);
	      rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	      rl.addRule(RelativeLayout.CENTER_VERTICAL);
	      editLayout.addView(imageLayout,rl);
		

	      button = new Button(mActivity);
		
		button.setId(SUMBIT_CHARGE_NO_CAR);
		// During construction listener is still null, so the working handler comes from
		// setChargeOnClickListener.
		button.setOnClickListener(listener);
		button.setText("确定充值");
		button.setTextSize(18);
		button.setTextColor(Color.WHITE);
		button.setBackgroundDrawable(BitmapCache.getGradientCornerListDrawable(
				mActivity, 0xFF7CB600, 0xFF7CB600, 7));
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.topMargin = DimensionUtil.dip2px(mActivity, 20);
		llp.bottomMargin = DimensionUtil.dip2px(mActivity, 20);
		llp.leftMargin = DimensionUtil.dip2px(mActivity, 30);
		llp.rightMargin = DimensionUtil.dip2px(mActivity, 30);
		addView(button, llp);
		
		LinearLayout topicLayout = new LinearLayout(mActivity);
		topicLayout.setOrientation(LinearLayout.VERTICAL);
		topicLayout.setBackgroundDrawable(BitmapCache.getInstance().getNinePatchDrawable(mActivity, "chargebackgrd2.9.png"));
		topicLayout.setPadding(DimensionUtil.dip2px(mActivity, 5), DimensionUtil.dip2px(
				mActivity, 5), DimensionUtil.dip2px(mActivity, 10), DimensionUtil.dip2px(
				mActivity, 5));
		llp = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		llp.bottomMargin = DimensionUtil.dip2px(mActivity, 15);
		llp.topMargin = DimensionUtil.dip2px(mActivity, 15);
		llp.rightMargin = DimensionUtil.dip2px(mActivity, 30);
		llp.leftMargin = DimensionUtil.dip2px(mActivity, 30);
		// Without a description the method returns here, so the already-built topicLayout is never
		// added and neither title nor description is shown.
		if(TextUtils.isEmpty(topicDes)){
			return;
		}
		this.addView(topicLayout, llp);
		
		TextView topic = new TextView(mActivity);
		topic.setGravity(Gravity.CENTER_HORIZONTAL);
		llp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		llp.leftMargin = DimensionUtil.dip2px(mActivity, 5);
		topic.setPadding(0, DimensionUtil.dip2px(mActivity, 3),
				DimensionUtil.dip2px(mActivity, 8), DimensionUtil.dip2px(mActivity, 5));
		topic.setTextSize(18);
		// The title TextView is added even when topicTitle is empty, leaving an empty line above
		// the description.
		if(!TextUtils.isEmpty(topicTitle)){
			topic.setText(Html.fromHtml(topicTitle));
		}
		topicLayout.addView(topic, llp);
		
		TextView dec = new TextView(mActivity);
		llp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		llp.topMargin = DimensionUtil.dip2px(mActivity, 5);
		llp.leftMargin = DimensionUtil.dip2px(mActivity, 10);
		dec.setText(Html.fromHtml(topicDes));
		dec.setTextSize(14);
		topicLayout.addView(dec, llp);
	}

	/**
	 * Reads the title from key "a" and the description from key "b", trimmed; missing or JSON-null
	 * keys give "". Null or empty input, or a parse error, leaves both fields null, which makes
	 * initUI skip the topic box.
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
	 * Replaces the field's content. This is how an amount reaches the field when mPayType is 1 and
	 * the field cannot take focus.
	 */
	public void setChargeMoney(String money){
		editText.setText(money);
	}
	
	public void setChargeOnClickListener(OnClickListener listener){
		this.listener = listener;
		button.setOnClickListener(listener);
		// Only pay type 0 wires the drop-down container to the listener; otherwise tapping it does
		// nothing.
		if(mPayType == 0){
			imageLayout.setOnClickListener(listener);
		}
	}

}
