package com.cydero.m95xiu.View;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.live.helper.anim.AnimState;

/**
 * A simple confirm dialog. Subclasses override onOkClick and onCancelClick to react to the two
 * buttons.
 */
public class NormalDialog extends Dialog implements View.OnClickListener {

	private ImageView cancelButton;
	private TextView okButton;
	private TextView subtitleText;
	private TextView titleText;
	private TextView explainText;

	/**
	 * Uses the shared DialogTheme style; the second constructor lets callers choose another.
	 */
	public NormalDialog(Context context) {
		super(context, R.style.DialogTheme);
		initViews();
	}

	public NormalDialog(Context context, int theme) {
		super(context, theme);
		initViews();
	}

	/**
	 * 初始化设置
	 */
	private void initViews() {
		setContentView(R.layout.dialog_normal);
		cancelButton = (ImageView) findViewById(R.id.iv_cancel);
		cancelButton.setOnClickListener(this);
		explainText = (TextView) findViewById(R.id.tv_explain);
		okButton = (TextView) findViewById(R.id.tv_ok);
		titleText = (TextView) findViewById(R.id.tv_normal_title);
		subtitleText = (TextView) findViewById(R.id.tv_sub_title);
		okButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both buttons dismiss first and then call their hook, so a hook that needs the dialog
		// open cannot rely on it.
		case R.id.tv_ok:
			dismiss();
			onOkClick(v);
			break;
		case R.id.iv_cancel:
			dismiss();
			onCancelClick(v);
			break;
		}

	}


	//================= 以下方法为外部使用的方法 ===========================//

	public TextView getExplainText() {
		return explainText;
	}

	public TextView getTitleText() {
		return titleText;
	}

	/**
	 * 确定按钮
	 * @return
	 */
	public TextView getOkButton() {
		return okButton;
	}
	/**
	 * 副标题
	 * @return
	 */
	public TextView getSubtitleText() {
		return subtitleText;
	}
	/**
	 * 确定按钮事件，在外部设置监听点击事件，可替代
	 * {@link #getOkButton() }
	 * @param v
	 */
	public void onOkClick(View v){

	}
	/**
	 * The dialog's whole view, for callers that show or hide it in place.
	 */
	public View getView() {
		return getWindow().getDecorView();
	}

	/**
	 * Lets the live room use the dialog as its login prompt: AE_VISIABLE shows it and
	 * AE_IN_VISIABLE closes it when it is open.
	 */
	public void setAnimVisibility(AnimState state) {
		if (state == AnimState.AE_VISIABLE) {
			getView().setVisibility(View.VISIBLE);
			show();
		} else if (state == AnimState.AE_IN_VISIABLE && isShowing()) {
			dismiss();
		}
	}

	/**
	 * 取消按钮事件，可在外部重写
	 * @param v
	 */
	public void onCancelClick(View v){

	}
}
