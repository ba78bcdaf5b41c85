/*
 * Checks the current user's stored family info and flags before a join, leave or family-create
 * action, then reports a refusal, shows a dialog or posts the request. The four-argument
 * constructor runs the join or leave check at once: type 0 means join and any other value means
 * leave or withdraw. Refusals reach the listener as onResult(false, message). Both submit methods
 * show a loading dialog and then post with a callback that is given this manager.
 */
package com.cydero.m95xiu.util;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.cydero.m95xiu.FamilyAuditActivity;
import com.cydero.m95xiu.FamilyCreateActivity;
import com.cydero.m95xiu.listener.AnimEndListener;
import com.cydero.m95xiu.View.NormalDialog;
import com.cydero.m95xiu.login.LoginActivity;
import com.cydero.m95xiu.model.UserFamily;
import com.cydero.m95xiu.model.UserInfo;

public class FamilyManager {
	Context context;
	int type;
	AnimEndListener listener;
	private String familyId;

	public FamilyManager(Context context, int type, AnimEndListener listener,
			String familyId) {
		this.context = context;
		this.type = type;
		this.listener = listener;
		this.familyId = familyId;
		// Must come after the field assignments, because the check reads type, listener and
		// familyId and may call the listener or show a dialog before the constructor returns.
		checkJoinState();
	}

	/**
	 * Leaves type 0, listener and familyId null and runs no check; createFamily needs only the
	 * context.
	 */
	public FamilyManager(Context context) {
		this.context = context;
	}

	private void checkJoinState() {
		UserFamily familyInfo = UserManager.getInstance().getUser().getFamilyInfo();
		// A non-zero type reads familyInfo without a null check and acts only on join state 1 or
		// 2; any other state does nothing and the listener is not called.
		if (type == 0) {
			if (UserManager.getInstance().getUser().getAnchorFlag() == 1) {
				// 主播不能加入帮会
				if (listener != null)
					listener.onResult(false, "主播不能加入帮会");
			} else {
				// 判断加入审核
				if (familyInfo != null
						&& !TextUtils.isEmpty(familyInfo.getFamilyId())) {
					// Leaders are refused before the join state is read.
					if (familyInfo.getLeaderFlag() == 1) {
						// 公会主不能加入
						if (listener != null)
							listener.onResult(false, "帮主不能加入别的帮会");
						return;
					}

					// State 1 means already joined and 2 a pending application. A pending
					// application to this same familyId is refused, one to another family asks for
					// confirmation, and any other state submits.
					if (familyInfo.getJoinState() == 1) {
						// 已加入公会
						if (listener != null)
							listener.onResult(false, "您已经加入其他帮会了，请先退出帮会再操作");
					} else if (familyInfo.getJoinState() == 2) {
						// 已申请加入公会
						if (familyInfo.getFamilyId().equals(familyId)) {
							if (listener != null)
								listener.onResult(false, "您已申请加入本帮会，请等待审核");
						} else {
							// 友好提示
							showConfirmDialog("您只能申请加入一个帮会。\n如需申请加入该帮会，将会撤销之前的申请");
						}
					} else {
						// 未加入公会
						submitJoinRequest();
					}
				} else {
					// 未加入公会
					submitJoinRequest();
				}
			}
		} else {
			// 脱离审核
			if (familyInfo.getJoinState() == 1) {
				// 已加入公会 退出
				showConfirmDialog("确定退出帮会抛弃小伙伴吗？");
			} else if (familyInfo.getJoinState() == 2) {
				// 已申请加入公会 撤回
				showConfirmDialog("确定取消申请吗？");
			}
		}
	}

	/**
	 * Join and leave use one endpoint and differ only in the action value taken from type.
	 */
	final void submitJoinRequest() {
		RequestParams params = new RequestParams();
		params.put("uid", UserManager.getInstance().getUser().getUid());
		params.put("family_id", familyId);
		if (type == 0) {
			params.put("action", "insert");
		} else {
			params.put("action", "delete");
		}
		LogUtil.log("family", "---加入或退出帮会-params--"
				+ params.toString());
		LoadingDialog.show(context, "", "申请中...", false, null);
		HttpClient.post("/family/join_family.php", params,
				new JoinFamilyCallback(this));
	}

	private void showConfirmDialog(String explain) {
		NormalDialog confirmJoinDialog = new JoinConfirmDialog(this, context);
		confirmJoinDialog.getExplainText().setText(explain);
		confirmJoinDialog.getTitleText().setText("温馨提示");
		confirmJoinDialog.show();
	}

	public void createFamily() {
		UserInfo userInfo = UserManager.getInstance().getUser();
		UserFamily familyInfo = userInfo.getFamilyInfo();
		// familyInfo is read before this login check, so getUser() must return a user even when
		// logged out.
		if (!UserManager.getInstance().isLogin()) {
			ToastUtil.showToast(context, "亲，登录以后，你想干啥都成");
			ToastUtil.startActivity(context, LoginActivity.class, null);
			return;
		}
		if (userInfo.getAnchorFlag() == 1) {
			ToastUtil.showToast(context, "亲，主播不可以创建帮会哦~");
			return;
		}
		// A user below level 10 sees the low-level dialog whatever their family state, because
		// family info is checked only after this.
		if (userInfo.getLevel() < 10) {
			showLowLevelDialog();
			return;
		}
		if (familyInfo == null) {
			showPayCreateDialog();
			return;
		}
		if (familyInfo.getLeaderFlag() == 1) {
			// States 0 and 3 both open the create form, 1 opens the audit page, and 2 and 4 only
			// show a toast; any other value does nothing.
			switch (familyInfo.getCreateState()) {
			case 0:
				ToastUtil.startActivity(context, FamilyCreateActivity.class, null);
				break;
			case 1:// 待审核
				ToastUtil.startActivity(context, FamilyAuditActivity.class, null);

				break;
			case 2:// 通过审核
				ToastUtil.showToast(context, "你已经成功创建帮会");
				break;
			case 3:
				ToastUtil.startActivity(context, FamilyCreateActivity.class, null);
				break;
			case 4:
				ToastUtil.showToast(context, "一个用户不能创建多个帮会");
				break;
			}
		} else if (familyInfo.getJoinState() == 2) {
			showOnlyOneFamilyDialog();
		} else if (familyInfo.getJoinState() == 1) {
			ToastUtil.showToast(context, "你已经加入其他帮会，请先退出再创建帮会");
		} else {
			showPayCreateDialog();
		}
	}

	private void showOnlyOneFamilyDialog() {
		NormalDialog createFamilyDialog = new OnlyOneFamilyDialog(this,context);
		createFamilyDialog.getExplainText().setText("只能申请加入一个帮会，继续操作将会撤销之前的申请");
		createFamilyDialog.getTitleText().setText("温馨提示");
		createFamilyDialog.show();

	}

	final void showPayCreateDialog() {
		NormalDialog createFamilyDialog = new CreateFamilyPayDialog(this,context);
		createFamilyDialog.getOkButton().setText("确认支付");
		createFamilyDialog.getTitleText().setText("温馨提示");
		createFamilyDialog.getExplainText().setText(
				"创建帮会需要支付\n24999秀币");
		createFamilyDialog.show();
	}

	private void showLowLevelDialog() {
		NormalDialog lowLevelDialog = new NormalDialog(context);
		lowLevelDialog.getOkButton().setText("知道了");
		lowLevelDialog.getTitleText().setText("温馨提示");
		lowLevelDialog.getExplainText().setText("客官等级偏低哦~\n升到男爵或以上再来吧~");
		lowLevelDialog.show();
	}

	/**
	 * Sends only uid and session_id; no family id is passed.
	 */
	final void submitCreateFamily() {
		RequestParams params = new RequestParams();
		params.put("uid", UserManager.getInstance().getUser().getUid());
		params.put("session_id", UserManager.getInstance().getUser().getSessionId());
		LoadingDialog.show(context, null, "请求中…", false, null);
		HttpClient.post("/app/family/familycreate.php", params,
				new CreateFamilyCallback(this));
	}

}
