/*
 * Draws a family's header and runs the user's actions on it. setFamilyDetail fills the text and
 * picks the UserFamily record. setFamilyInfo then draws the join button, the applied mark and the
 * sign-in label from that record; taps do nothing until this has run. A tap on join hands the
 * current joinType to FamilyManager with a FamilyJoinCallback. A tap on sign-in posts to the
 * family sign endpoint with a FamilySignListener. Both need a logged-in user.
 */
package com.cydero.m95xiu.View;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.calravik.nine.momo.R;
import com.cydero.m95xiu.bean.FamilyDetail;
import com.cydero.m95xiu.login.LoginActivity;
import com.cydero.m95xiu.model.UserFamily;
import com.cydero.m95xiu.util.FamilyManager;
import com.cydero.m95xiu.util.HttpClient;
import com.cydero.m95xiu.util.ToastUtil;
import com.cydero.m95xiu.util.UserManager;

import lib.json.JsonObject;

/**
 * The header of a family's page: name, leader, members, reputation and rank; the user's join,
 * leave or withdraw button with its applied mark, and the daily sign-in.
 */
public class FamilyHeadView extends LinearLayout implements View.OnClickListener {
	Context context;
	/** The family with the user's place in it; it becomes the user's family on joining. */
	UserFamily familyInfo;
	ImageView checkView;
	TextView signView;
	/** A dialog open over the header, closed once the user has left; none is opened here. */
	Dialog dialog;
	private TextView nameView;
	private TextView infoView;
	private TextView joinView;
	/** What the join button does as it is drawn: 0 join, 1 leave or withdraw. */
	private int joinType;

	public FamilyHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.family_head_view, this);
		nameView = (TextView) findViewById(R.id.tv_family_name);
		infoView = (TextView) findViewById(R.id.tv_family_info);
		joinView = (TextView) findViewById(R.id.tv_join);
		checkView = (ImageView) findViewById(R.id.iv_check);
		signView = (TextView) findViewById(R.id.tv_sign);
		joinView.setOnClickListener(this);
		signView.setOnClickListener(this);
	}

	public void setFamilyDetail(FamilyDetail detail) {
		nameView.setText(detail.getFamilyName());
		infoView.setText("帮主：" + detail.getLeader() + "  成员：" + detail.getMemberCount() + "\n声望："
				+ detail.getReputation() + "  排名：" + detail.getOrderCount());
		// When the page shows the user's own family, the user's UserFamily object is reused and
		// changed below, so the sign counts set here also land in the user's record; any other
		// family gets a fresh record holding only family_id.
		UserFamily mine = UserManager.getInstance().getUser().getFamilyInfo();
		familyInfo = mine != null && detail.getFamilyId().equals(mine.getFamilyId()) ? mine
				: new UserFamily(new JsonObject().put("family_id", detail.getFamilyId()));
		familyInfo.setSignedCount(detail.getSignCount());
		familyInfo.setSigned(detail.isSignedToday());
		setFamilyInfo(familyInfo);
	}

	void setFamilyInfo(UserFamily familyInfo) {
		int state = familyInfo.getJoinState();
		// States 1 and 2 both make joinType 1, so the same button leaves a joined family or
		// withdraws a pending application.
		joinType = state == 0 ? 0 : 1;
		joinView.setText(state == 1 ? "退出帮会" : state == 2 ? "取消申请" : "申请加入");
		// Only state 2 shows the applied mark; every other state draws it transparent.
		checkView.setImageResource(state == 2 ? R.drawable.family_check_img : R.color.transparent);
		if (familyInfo.isSigned()) {
			signView.setBackgroundResource(R.drawable.sign_previous);
			signView.setText("今天" + familyInfo.getSignedCount() + "人已签到");
		} else {
			signView.setText("签到");
		}
	}

	@Override
	public void onClick(View v) {
		// Taps before setFamilyDetail has run are ignored.
		if (familyInfo == null) {
			return;
		}
		if (!UserManager.getInstance().isLogin()) {
			ToastUtil.startActivity(context, LoginActivity.class, null);
			return;
		}
		if (v.getId() == R.id.tv_join) {
			// joinType is read at tap time and passed to both FamilyManager and the callback, so
			// both see the same action.
			new FamilyManager(context, joinType, new FamilyJoinCallback(this, joinType), familyInfo.getFamilyId());
		} else {
			RequestParams params = new RequestParams();
			// The sign-in request carries the user's uid and session id along with the family id.
			params.put("uid", UserManager.getInstance().getUser().getUid());
			params.put("session_id", UserManager.getInstance().getUser().getSessionId());
			params.put("family_id", familyInfo.getFamilyId());
			HttpClient.post("/app/family/familysign.php", params, new FamilySignListener(this));
		}
	}
}
