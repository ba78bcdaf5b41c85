/*
 * Edits the signed-in user's profile. Avatar, gender, QQ and phone are changed here and sent in
 * one multipart post, while nickname, signature, phone binding and password go to their own
 * dialogs or screens. Each resume reads the stored user from UserManager back into the views, and
 * gender, avatarPath and the two text fields hold the pending edits. Leaving through the back key
 * or back label compares those with the stored user and offers a save dialog when any differ.
 * submitProfile checks and posts them and hands the reply to UserInfoSaveCallback.
 */
package com.cydero.m95xiu.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.BaseActivity;
import com.cydero.m95xiu.View.CustomEditText;
import com.cydero.m95xiu.View.NormalDialog;
import com.cydero.m95xiu.View.TitleBar;
import com.cydero.m95xiu.img.ImageFileUtil;
import com.cydero.m95xiu.img.ImageLoader;
import com.cydero.m95xiu.img.PhotoPicker;
import com.cydero.m95xiu.model.UserInfo;
import com.cydero.m95xiu.util.HttpClient;
import com.cydero.m95xiu.util.LoadingDialog;
import com.cydero.m95xiu.util.ToastUtil;
import com.cydero.m95xiu.util.UserManager;
import com.cydero.m95xiu.util.Validator;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * 修改用户个人资料
 *
 */
public class UserInfoActivity extends BaseActivity implements OnClickListener {
	private RelativeLayout avatarLayout;
	private RelativeLayout nickNameLayout;
	private RelativeLayout signatureLayout;
	private ImageView headImage;
	TextView nicknameText;
	private TextView accountText;
	private TextView signatureText;
	CustomEditText phoneEdit;
	private CustomEditText qqEdit;
	private TextView maleText, femaleText;
	TextView bindText;
	/**
	 * When set, leaving skips the unsaved-changes check and finishes at once.
	 */
	boolean directExit;

	/**
	 * Only 1 or 2 once the first resume has loaded it (0 before). refreshUserInfo turns any stored
	 * gender other than 1 into 2.
	 */
	int gender;

	/**
	 * The stored QQ and phone as last put in their fields. A resume puts in only a stored value that
	 * changed since, such as a phone bound on another screen, so edits not yet saved are kept.
	 */
	private String shownQq, shownPhone;

	/**
	 * Holds the path of the cropped avatar written by setAvatar, or an empty string when none is
	 * pending. submitProfile uploads the file at this path.
	 */
	private String avatarPath = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pageName = "我的档案编辑资料";
		initViews();
	}

	private void initViews() {
		setContentView(R.layout.activity_user_info);
		TitleBar titleBar = new TitleBar(this);
		titleBar.setTitle("我的", "我的档案");
		titleBar.getRightView().setText("保存");
		titleBar.getRightView().setOnClickListener(this);
		titleBar.getBackView().setOnClickListener(this);

		avatarLayout = (RelativeLayout) findViewById(R.id.rl_modify_avatar);
		nickNameLayout = (RelativeLayout) findViewById(R.id.rl_modify_nick_name);
		signatureLayout = (RelativeLayout) findViewById(R.id.rl_signature);
		headImage = (ImageView) findViewById(R.id.iv_user_head);
		nicknameText = (TextView) findViewById(R.id.tv_nickname);
		accountText = (TextView) findViewById(R.id.tv_account);
		bindText = (TextView) findViewById(R.id.tv_bind);
		signatureText = (TextView) findViewById(R.id.tv_signature);
		qqEdit = (CustomEditText) findViewById(R.id.edt_qq);
		phoneEdit = (CustomEditText) findViewById(R.id.edt_pbone);
		maleText = (TextView) findViewById(R.id.tv_male);
		femaleText = (TextView) findViewById(R.id.tv_female);

		// Both fields take digits only and get the same 27 px vertical padding. The phone field
		// also gets a watcher bound to this activity.
		qqEdit.getEditText().setBackgroundResource(
				getResources().getColor(R.color.transparent));
		qqEdit.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
		qqEdit.getEditText().setPadding(0, 27, 0, 27);
		phoneEdit.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
		phoneEdit.getEditText().setBackgroundResource(
				getResources().getColor(R.color.transparent));
		phoneEdit.getEditText().setPadding(0, 27, 0, 27);
		phoneEdit.getEditText().addTextChangedListener(new UserInfoPhoneWatcher(UserInfoActivity.this));

		avatarLayout.setOnClickListener(this);
		nickNameLayout.setOnClickListener(this);
		signatureLayout.setOnClickListener(this);
		maleText.setOnClickListener(this);
		femaleText.setOnClickListener(this);
		bindText.setOnClickListener(this);
		accountText.setOnClickListener(this);


		// The avatar is loaded from the stored URL once, at creation, and not again on resume.
		ImageLoader.displayImage(this, UserManager.getInstance().getUser().getAvatarUrl(),
				headImage, R.drawable.img_user_icon,
				R.drawable.img_user_icon);

	}

	@Override
	protected void onResume() {
		// Re-reads the stored user on every resume, so nickname and signature edits made on other
		// screens appear here. Gender, QQ and phone edited here and not yet saved are kept.
		refreshUserInfo();
		super.onResume();
	}

	/**
	 * Nickname, account and signature are overwritten from the stored user every time, while the
	 * remaining views follow the rules below.
	 */
	private void refreshUserInfo() {
		UserInfo userInfo = UserManager.getInstance().getUser();
		nicknameText.setText(userInfo.getNickName());
		accountText.setText(userInfo.getAccount());
		signatureText.setText(userInfo.getSignature());

		// Loaded on the first resume only. Any stored gender other than 1 is shown, and kept, as
		// female (2).
		if (gender == 0 && userInfo.getGender() == 1) {
			maleText.setTextColor(getResources().getColor(R.color.red));
			femaleText.setTextColor(getResources()
					.getColor(R.color.tips_custom));
			gender = 1;
		} else if (gender == 0) {
			maleText.setTextColor(getResources().getColor(R.color.tips_custom));
			femaleText.setTextColor(getResources().getColor(R.color.red));
			gender = 2;
		}

		// An empty stored QQ only sets the hint, so any typed text stays and shownQq is left as it
		// was.
		if (userInfo.getQq() == null || userInfo.getQq().equals("")) {
			qqEdit.getEditText().setHint("请输入QQ号");
		} else if (!userInfo.getQq().equals(shownQq)) {
			shownQq = userInfo.getQq();
			qqEdit.getEditText().setText(userInfo.getQq());
			qqEdit.getEditText().setSelection(qqEdit.getEditText().getText().length());
		}
		// The bind label is updated only when a phone is stored. With none, its visibility stays
		// as the layout or an earlier resume left it.
		if (userInfo.getPhone() == null || userInfo.getPhone().equals("")) {
			phoneEdit.getEditText().setHint("请输入手机号");
		} else {
			if (!userInfo.getPhone().equals(shownPhone)) {
				shownPhone = userInfo.getPhone();
				phoneEdit.getEditText().setText(userInfo.getPhone());
				phoneEdit.getEditText().setSelection(phoneEdit.getEditText().getText().length());
			}
			// These login types hide the bind label. Otherwise it reads rebind or bind, depending
			// on isPhoneBound.
			if (userInfo.getLoginType() == 3 || userInfo.getLoginType() == 5 || userInfo.getLoginType() ==2)
				bindText.setVisibility(View.GONE);
			else {
				bindText.setVisibility(View.VISIBLE);
				if (userInfo.isPhoneBound()) {
					bindText.setText("重新绑定");
				} else
					bindText.setText("绑定手机");
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Cancelled or failed picks change nothing.
		if (resultCode != RESULT_OK)
			return;
		// Results 100 and 101 start a 144 by 144 crop of the photo file or of the returned Uri.
		// The bitmap that comes back under 102 becomes the avatar.
		switch (requestCode) {
		case 100:
			// Without an SD card the photo file is not cropped, and only a toast is shown.
			if (PhotoPicker.hasSdCard())
				PhotoPicker.cropImage(this,
						Uri.fromFile(PhotoPicker.getPhotoFile()), 144, 144);
			else
				Toast.makeText(this,
						"未找到存储卡，无法存储照片", Toast.LENGTH_SHORT).show();
			break;
		case 101:
			PhotoPicker.cropImage(this, intent.getData(), 144,
					144);
			break;
		case 102:
			setAvatar((Bitmap) intent.getParcelableExtra("data"));
		}
	}

	@Override
	public void onBackPressed() {
		// By the time checkUnsavedChanges returns, it has either finished the activity or opened
		// the save dialog. super runs only when no dialog was shown.
		if (!checkUnsavedChanges())
			super.onBackPressed();
	}

	/**
	 * Returns true only when the save dialog was opened. An empty phone or QQ field never counts
	 * as a change, so with QQ 12345 stored and the field cleared, QQ alone does not prompt.
	 */
	private boolean checkUnsavedChanges() {
		boolean hasChanges= false;
		if(directExit){
			finish();
		}else{
			String phone = phoneEdit.getEditText().getText().toString().trim();
			UserInfo info =UserManager.getInstance().getUser();
			if(phone != null && !phone.equals("")){
				if(!phone.equals(info.getPhone()) ){
					hasChanges = true;
				}
			}
			String qq=qqEdit.getEditText().getText().toString().trim();
			if(qq!=null && !qq.equals("")){
				if(!qq.equals(info.getQq())){
					hasChanges=true;
				}
			}
			if(!avatarPath.equals("")){
				if(!avatarPath.equals(UserManager.getInstance().getUser().getAvatarUrl())){
					hasChanges=true;
				}
			}
			// gender holds the value chosen here. Tapping the other sex counts as a change, and so
			// does a stored value that refreshUserInfo turned into 2, for example a stored 0.
			if(gender != UserManager.getInstance().getUser().getGender()){
				hasChanges=true;
			}
			if(hasChanges){
				final NormalDialog dialog = new UserInfoSaveDialog(this,UserInfoActivity.this);
				dialog.show();
				dialog.getTitleText().setText("温馨提示");
				dialog.getExplainText().setText("您要保存修改吗？");
				dialog.getOkButton().setText("保存");
				dialog.setCancelable(true);
				dialog.setOnCancelListener(new UserInfoCancelListener(UserInfoActivity.this));
			}else{
				finish();
			}
		}
		return hasChanges;
	}

	/**
	 * Nothing is posted when gender matches, no avatar is pending and both fields equal the stored
	 * values. A stored null QQ or phone never equals the field text, so the check then goes on to
	 * validation. A non-empty QQ or phone must pass Validator, and an empty one skips validation.
	 */
	final void submitProfile() {
		String qq = qqEdit.getEditText().getText().toString().trim();
		String phone = phoneEdit.getEditText().getText().toString().trim();
		/**判断是否作出修改,没有修改就不提交保存**/
		UserInfo userInfo = UserManager.getInstance().getUser();
		if(gender == userInfo.getGender()&&avatarPath.equals("")&&qq.equals(userInfo.getQq())&&phone.equals(userInfo.getPhone())){
			ToastUtil.showToast(UserInfoActivity.this, "没有修改无需保存");
			return;
		}
		if (qq != null && !qq.equals("") && !Validator.isValidQq(qq)) {
			Toast.makeText(this, "请输入正确的QQ", Toast.LENGTH_SHORT).show();
			return;
		}
		if (phone != null && !phone.equals("") && !Validator.isPhoneNumber(phone)) {
			Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
			return;
		}

		LoadingDialog.show(this, null, getString(R.string.requesting), false, null);
		RequestParams params = new RequestParams();
		params.put("uid", UserManager.getInstance().getUser().getUid() + "");
		params.put("session_id", UserManager.getInstance().getUser().getSessionId());

		// QQ and phone are sent only when they differ from the stored values, so a field emptied
		// over a stored value is sent as an empty string. Gender is always sent.
		if (qq != null && !qq.equals(UserManager.getInstance().getUser().getQq()))
			params.put("qq", qq);
		if (phone != null && !phone.equals(UserManager.getInstance().getUser().getPhone()))
			params.put("phone", phone);
		params.put("gender", gender + "");

		if (avatarPath != null && !avatarPath.equals("")) {
			Log.i("result_user_img","url:"+avatarPath);
			// If the saved avatar file cannot be read, the loading dialog is closed, the user is
			// asked to pick again, and nothing is posted.
			ByteArrayOutputStream bos = ImageFileUtil.readFile(avatarPath);
			if (bos == null) {
				LoadingDialog.dismiss();
				ToastUtil.showToast(this, "头像读取失败，请重新选择");
				return;
			}
			// The absolute path always holds a slash, and the name keeps it, so
			// /sdcard/x/photo.jpg gives /photo.jpg.
			String fileName = avatarPath.substring(avatarPath.lastIndexOf("/"));
			params.put("image", new ByteArrayInputStream(bos.toByteArray()), fileName ,"image/*");
		}
		// The callback receives the QQ and phone as they were submitted.
		HttpClient.post("/myprofile/editinfo.php", params, new UserInfoSaveCallback(
				UserInfoActivity.this, qq, phone));
	}

	/**
	 * The cropped bitmap is shown at once and written to the photo file. That file's path becomes
	 * the pending avatar that submitProfile uploads.
	 */
	private void setAvatar(Bitmap photoBitmap) {
		headImage.setImageBitmap(photoBitmap);
		avatarPath = PhotoPicker.getPhotoFile().getAbsolutePath();
		ImageFileUtil.saveBitmap(photoBitmap, avatarPath);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_modify_avatar:
			// avatarPath is cleared before the picker opens, so a cancelled pick leaves no pending
			// avatar.
			avatarPath = "";
			new UserInfoAvatarDialog(UserInfoActivity.this, this).show();
			break;
		case R.id.rl_modify_nick_name:
			UserManager.showModifyNicknameDialog(this, new UserInfoNicknameCallback(
					UserInfoActivity.this));
			break;
		case R.id.rl_signature:
			ToastUtil.startActivity(UserInfoActivity.this,
					UserSignatureEditActivity.class, null);
			break;
		case R.id.tv_male:
			// Gender taps only change the pending value and the colours, and nothing is saved
			// until submitProfile.
			gender = 1;
			maleText.setTextColor(getResources().getColor(R.color.red));
			femaleText.setTextColor(getResources()
					.getColor(R.color.tips_custom));
			break;
		case R.id.tv_female:
			gender = 2;
			maleText.setTextColor(getResources().getColor(R.color.tips_custom));
			femaleText.setTextColor(getResources().getColor(R.color.red));
			break;
		case R.id.tv_bind:
			// A bound phone opens the rebind screen. Otherwise the bind screen receives the phone
			// typed here under the extra phone.
			if (UserManager.getInstance().getUser().isPhoneBound()) {
				bindText.setText("重新绑定")
				;
				ToastUtil.startActivity(
						UserInfoActivity.this,
						ReBindPhoneActivity.class,
						null);
			} else {
				bindText.setText("绑定手机");
				Intent intent=new Intent(this,BindPhoneActivity.class);
				intent.putExtra("phone",phoneEdit.getEditText().getText().toString().trim());
				startActivity(intent);
			}
			break;
		case R.id.tv_account:
			// An account made by QQ sign-in has no password to change: it sets one.
			ToastUtil.startActivity(this, UserManager.getInstance().getUser().getOpenId().equals("")
					? AccountModifyPassActivity.class : AccountSetPassActivity.class, null);
			break;
		case R.id.back_tv:
			// The back label goes through the same unsaved-changes check as the back key.
			checkUnsavedChanges();
			break;
		case R.id.tv_send_dynamic:
			submitProfile();
			break;
		}
	}
}
