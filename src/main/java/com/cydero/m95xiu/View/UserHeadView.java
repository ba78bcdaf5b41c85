/*
 * Header of a user profile page. bindUserInfo fills the avatar, name, id, signature, cars, family,
 * anchor state, follow state, star and wealth badges and VIP icon from a UserProfile. It also
 * stores the profile and family that onClick later uses for going back, following, entering a live
 * room, opening the family page and listing all cars. Car rows are filled through ShowCarTask on a
 * handler created when first needed, and a follow request reports back through
 * AttendResultCallback. recycle cancels queued handler tasks and frees the placeholder avatar
 * bitmap.
 */
package com.cydero.m95xiu.View;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.FamilyDetailActivity;
import com.cydero.m95xiu.UserCarActivity;
import com.cydero.m95xiu.bean.FamilyInfo;
import com.cydero.m95xiu.img.ImageLoader;
import com.cydero.m95xiu.img.RoundedBitmapDrawable;
import com.cydero.m95xiu.live.util.BadgeResolver;
import com.cydero.m95xiu.login.LoginActivity;
import com.cydero.m95xiu.model.UserProfile;
import com.cydero.m95xiu.util.LoadingDialog;
import com.cydero.m95xiu.util.LiveActions;
import com.cydero.m95xiu.util.ToastUtil;
import com.cydero.m95xiu.util.UserManager;

public class UserHeadView extends FrameLayout implements View.OnClickListener {

	/**
	 * These fields are package-visible, unlike most fields here, so classes in this package can
	 * reach them.
	 */
	TextView familyName;
	RelativeLayout familyLayout;
	TextView noFamilyText;
	FamilyMarkView familyMark;
	TextView attendText;
	private TextView livingText;
	private ImageView headImage;
	private ImageView vipIcon;
	private ImageView backButton;
	private ImageView familyBadge;
	private ImageView familyPosition;
	private TextView userName;
	private TextView userId;
	private TextView signature;
	private TextView moreCarText;
	private TextView dynamicIndicator;
	private TextView noCarText;
	private TextView noDynamicText;

	/**
	 * Always three entries, bound to car_item1 to car_item3 in initViews.
	 */
	CarItemView[] carItems;
	private View lineBelowNoCar;
	private MineItemView starItem;
	private MineItemView wealthItem;
	private LinearLayout carLayout;
	/**
	 * Created on the first car binding in bindUserInfo and nulled by recycle.
	 */
	private Handler handler;
	/**
	 * Decoded once in initViews for the round placeholder avatar; recycle frees it.
	 */
	private Bitmap defaultBitmap;
	Context context;

	/**
	 * The last non-null profile passed to bindUserInfo; a later null bind keeps it. onClick
	 * ignores follow and live clicks while it is null.
	 */
	UserProfile userInfo;
	/**
	 * Family of userInfo, assigned only on a non-null bind.
	 */
	private FamilyInfo family;

	public UserHeadView(Context context) {
		super(context);
		initViews(context);
	}

	public UserHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public UserHeadView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	/**
	 * 初始化数据
	 * 
	 * @param context
	 */
	private void initViews(Context context) {
		this.context = context;
		// Inflates the layout into this FrameLayout itself, so every findViewById below searches
		// that layout.
		inflate(this.context, R.layout.user_head_view, this);
		familyName = (TextView) findViewById(R.id.tv_name_bqt);
		familyLayout = (RelativeLayout) findViewById(R.id.tv_have_family);
		noFamilyText = (TextView) findViewById(R.id.tv_no_family);
		familyMark = (FamilyMarkView) findViewById(R.id.view_mark_bqt);
		attendText = (TextView) findViewById(R.id.tv_attend);
		livingText = (TextView) findViewById(R.id.tv_living);
		headImage = (ImageView) findViewById(R.id.iv_user_head);
		vipIcon = (ImageView) findViewById(R.id.iv_vip);
		backButton = (ImageView) findViewById(R.id.iv_back);
		carLayout = (LinearLayout) findViewById(R.id.ll_car);
		familyBadge = (ImageView) findViewById(R.id.iv_head_bqt);
		familyPosition = (ImageView) findViewById(R.id.iv_family_position);
		userName = (TextView) findViewById(R.id.tv_user_name);
		userId = (TextView) findViewById(R.id.tv_user_id);
		signature = (TextView) findViewById(R.id.tv_signature);
		moreCarText = (TextView) findViewById(R.id.tv_more_car);
		noCarText = (TextView) findViewById(R.id.tv_no_car);
		dynamicIndicator = (TextView) findViewById(R.id.id_stickynavlayout_indicator);
		// Exactly three car slots; the layout must define car_item1 to car_item3.
		carItems = new CarItemView[3];
		carItems[0] = (CarItemView) findViewById(R.id.car_item1);
		carItems[1] = (CarItemView) findViewById(R.id.car_item2);
		carItems[2] = (CarItemView) findViewById(R.id.car_item3);
		lineBelowNoCar = findViewById(R.id.line_below_tv_no_car);
		starItem = (MineItemView) findViewById(R.id.item_star);
		wealthItem = (MineItemView) findViewById(R.id.item_wealth);
		noDynamicText = (TextView) findViewById(R.id.tv_no_dynamic_indicator);
		attendText.setOnClickListener(this);
		livingText.setOnClickListener(this);
		moreCarText.setOnClickListener(this);
		familyLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
		// Kept in a field so that recycle can free it.
		defaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_user_icon);
		RoundedBitmapDrawable rbd = new RoundedBitmapDrawable(defaultBitmap);
		headImage.setImageDrawable(rbd);
	}

	/**
	 * 绑定用户信息
	 * @param userInfo 用户信息实体
	 */
	public void bindUserInfo(UserProfile userInfo) {
		// Set before the null check, so the wealth row label appears even when there is no
		// profile.
		wealthItem.setItem(com.calravik.nine.momo.R.drawable.user_wealth, "财富等级");
		if (userInfo != null) {
			this.userInfo = userInfo;
			vipIcon.setVisibility(View.VISIBLE);
			userId.setVisibility(View.VISIBLE);
			signature.setVisibility(View.VISIBLE);
			userName.setVisibility(View.VISIBLE);
			ImageLoader.loadIntoViewWithContext(context, this.userInfo.getAvatarUrl(), headImage,false, "", 0, 0);
			String allCar = this.userInfo.getAllCar();
			// A null or empty car string switches to the no-car layout; otherwise the car rows are
			// filled later, when the handler runs ShowCarTask.
			if (allCar != null && !allCar.equals("")) {
				carLayout.setVisibility(View.VISIBLE);
				noCarText.setVisibility(View.GONE);
				moreCarText.setVisibility(View.VISIBLE);
				lineBelowNoCar.setVisibility(View.GONE);
				// Created when first needed and then reused, so repeated binds queue their tasks
				// on one handler that recycle can clear.
				if (handler == null) {
					handler = new Handler();
				}
				handler.post(new ShowCarTask(this, allCar));
			} else {
				carLayout.setVisibility(View.GONE);
				noCarText.setVisibility(View.VISIBLE);
				lineBelowNoCar.setVisibility(View.VISIBLE);
				moreCarText.setVisibility(View.GONE);
			}
			userName.setText(this.userInfo.getNickname());
			userId.setText("ID:" + this.userInfo.getUserId());
			// A null or empty signature falls back to a placeholder prompt.
			if (this.userInfo.getSignature() != null && !"".equals(this.userInfo.getSignature())) {
				signature.setText(this.userInfo.getSignature());
			} else {
				signature.setText("还没设置个性签名");
			}
			// 家族
			family = this.userInfo.getFamily();
			// The family block shows only when the family has an id, member status 2 and family
			// status 1; any other combination hides the block and disables its click.
			if (family != null && !TextUtils.isEmpty(family.getFamilyId()) && family.getMemberStatus() == 2 && family.getFamilyStatus() == 1) {
				familyLayout.setEnabled(true);
				noFamilyText.setVisibility(View.GONE);
				familyLayout.setVisibility(View.VISIBLE);
				familyMark.setMark(family.getMarkLevel(), family.getMarkText());
				familyName.setText(family.getFamilyName());
				ImageLoader.loadIntoViewWithContext(context, family.getIconUrl(), familyBadge, true, "", 0, 0);
				// Made visible first so that ranks 1 to 5 show their image; rank 0 and any other
				// value hide it but keep its space (INVISIBLE) and clear the mark's padding.
				familyPosition.setVisibility(VISIBLE);
				switch (family.getRank()) {
				case 0:
					familyPosition.setVisibility(INVISIBLE);
					familyMark.setPadding(0, 0, 0, 0);
					break;
				case 1:
					familyPosition.setImageResource(R.drawable.user_family_first);
					break;
				case 2:
					familyPosition.setImageResource(R.drawable.user_family_second);
					break;
				case 3:
					familyPosition.setImageResource(R.drawable.user_family_third);
					break;
				case 4:
					familyPosition.setImageResource(R.drawable.user_family_fourth);
					break;
				case 5:
					familyPosition.setImageResource(R.drawable.user_family_fifth);
					break;
				default:
					familyPosition.setVisibility(INVISIBLE);
					familyMark.setPadding(0, 0, 0, 0);
					break;
				}
			} else {
				familyLayout.setEnabled(false);
				familyLayout.setVisibility(View.GONE);
				noFamilyText.setVisibility(View.VISIBLE);
			}
			// Follow, live-state and dynamics UI appear only for anchor flag 1.
			if (this.userInfo.getAnchorFlag() == 1) {
				attendText.setVisibility(View.VISIBLE);
				livingText.setVisibility(View.VISIBLE);
				dynamicIndicator.setVisibility(View.VISIBLE);
				if (this.userInfo.isLiving()) {
					livingText.setText("直播中");
				} else {
					livingText.setText("休息中");
				}
				// Follow state comes from the logged-in user's follow id list, matched against the
				// profile id as text; for example, id 123 matches the entry "123".
				if (UserManager.getInstance().getUser().getFollowIds()
						.contains(this.userInfo.getUserId() + "")) {
					attendText.setText("已关注");
					attendText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.user_attend_success, 0, 0);
				} else {
					attendText.setText("关注");
					attendText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.user_document_attend, 0, 0);
				}
				// The dynamics count goes into the title; a count of zero or less also shows the
				// empty-dynamics hint.
				dynamicIndicator.setText("Ta的动态（" + this.userInfo.getDynamicCount() + "）");
				if (this.userInfo.getDynamicCount() > 0) {
					noDynamicText.setVisibility(View.GONE);
				} else {
					noDynamicText.setVisibility(View.VISIBLE);
				}
			} else {
				noDynamicText.setVisibility(View.GONE);
				dynamicIndicator.setVisibility(View.GONE);
				noDynamicText.setVisibility(View.GONE);
				attendText.setVisibility(View.GONE);
				livingText.setVisibility(View.GONE);
			}
			starItem.setVisibility(View.VISIBLE);
			starItem.setItem(com.calravik.nine.momo.R.drawable.user_star, "明星等级");
			// The star and wealth rows replace their arrow with the badge icon chosen for the
			// level and hide both tip images.
			starItem.getIv_go().setImageResource(BadgeResolver.getLevelBadge(this.userInfo.getStarLevel()).iconRes);
			starItem.getIv_go().setPadding(0,0,16,0);
			starItem.getIv_tips().setVisibility(View.INVISIBLE);
			starItem.getIv_tips_selector().setVisibility(View.INVISIBLE);
			wealthItem.getIv_go().setImageResource(BadgeResolver.getWealthBadge(this.userInfo.getWealthLevel()).iconRes);
			wealthItem.getIv_tips().setVisibility(View.INVISIBLE);
			wealthItem.getIv_tips_selector().setVisibility(View.INVISIBLE);
			// 贵族图标
			switch (this.userInfo.getVipType()) {
			case 1:
				vipIcon.setImageResource(R.drawable.ic_vip_smaller);
				break;
			case 2:
				vipIcon.setImageResource(R.drawable.ic_svip_smaller);
				break;
			default:
				vipIcon.setImageResource(R.drawable.no_vip);
				break;
			}
		}else{
			// A null profile hides the personal fields and shows the no-car state, but leaves
			// starItem, the family block and the stored userInfo as they were.
			attendText.setVisibility(View.GONE);
			livingText.setVisibility(View.GONE);
			vipIcon.setVisibility(View.GONE);
			userId.setVisibility(View.GONE);
			signature.setVisibility(View.GONE);
			userName.setVisibility(View.GONE);
			dynamicIndicator.setVisibility(View.GONE);
			noDynamicText.setVisibility(View.GONE);
			wealthItem.getIv_go().setImageResource(R.color.transparent);
			carLayout.setVisibility(View.GONE);
			noCarText.setVisibility(View.VISIBLE);
			lineBelowNoCar.setVisibility(View.VISIBLE);
			moreCarText.setVisibility(View.GONE);
		}
	}

	/**
	 * 视图状态点击事件
	 */
	@Override
	public void onClick(View v) {
		Bundle b;
		switch (v.getId()) {
		// 点击返回
		case R.id.iv_back:
			// Back closes the screen only when the view's context is an Activity.
			if (context instanceof Activity) {
				((Activity) context).finish();
			}
			break;
		// 点击关注
		case R.id.tv_attend:
			if (userInfo == null) {
				return;
			}
			// A logged-out user is sent to the login screen instead of following.
			if (!UserManager.getInstance().isLogin()) {
				ToastUtil.startActivity(context, LoginActivity.class, null);
				return;
			}
			// Follows when the profile id is not in the user's follow list and unfollows
			// otherwise; AttendResultCallback handles the reply.
			final boolean doFav = !(UserManager.getInstance().getUser().getFollowIds().contains(userInfo.getUserId()
					+ ""));

			LoadingDialog.show(context, "", "请求中...", true, null);

			LiveActions.editFollow(doFav, UserManager.getInstance().getUser().getUid() + "", userInfo.getUserId() + "", new AttendResultCallback(this));
			break;
		case R.id.tv_living:
			// 点击跳转至房间
			if (userInfo == null) {
				return;
			}
			// A user who is not an anchor gets a toast instead of a room jump.
			if (userInfo.getAnchorFlag() == 1) {
				LiveActions.skipToRoom(context, userInfo.getUserId());
			} else {
				ToastUtil.showToast(context, "该用户暂未开通主播");
			}
			break;
			// 点击家族
		case R.id.tv_have_family:
			// Opens the family page only when the family id is non-empty, passing it as family_id.
			if (family != null && userInfo != null && family != null && family.getFamilyId() != null && !family.getFamilyId().equals("")) {
				Bundle bundle = new Bundle();
				bundle.putString("family_id", family.getFamilyId());
				ToastUtil.startActivity(context, FamilyDetailActivity.class, bundle);
			}
			break;
		case R.id.tv_more_car:
			if (userInfo != null) {
				// The car page receives the user id, the raw car string and the car time.
				b = new Bundle();
				b.putInt("user_id", userInfo.getUserId());
				b.putString("user_all_car", userInfo.getAllCar());
				b.putString("user_car_time", userInfo.getCarTime());
				ToastUtil.startActivity(context, UserCarActivity.class, b);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Cancels queued handler tasks such as ShowCarTask and frees the placeholder bitmap; a later
	 * car bind creates a new handler.
	 */
	public void recycle(){
		if(handler != null){
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		if(defaultBitmap != null){
			defaultBitmap.recycle();
			defaultBitmap = null;
		}
	}

}
