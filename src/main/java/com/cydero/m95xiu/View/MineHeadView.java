/*
 * Shows the header of the user's own page and routes its taps. initView inflates mine_head_view,
 * binds the child views and sets this view as their click handler. refresh reads UserManager and
 * switches the whole layout between a logged-out state and a logged-in state with balances,
 * levels, VIP and account-type rows. onClick opens the activity for each tapped item and sends
 * logged-out users to LoginActivity for most of them. recycleBitmap frees the default avatar,
 * which refresh decodes again if needed.
 */
package com.cydero.m95xiu.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cj.xinhai.show.pay.PayHelper;
import com.cj.xinhai.show.pay.aa.view.MoveItemView;
import com.calravik.nine.momo.R;
import com.cydero.m95xiu.LiveGGExchargeActivity;
import com.cydero.m95xiu.MainActivity;
import com.cydero.m95xiu.MarketActivity;
import com.cydero.m95xiu.MyAttendActivity;
import com.cydero.m95xiu.MyFansActivity;
import com.cydero.m95xiu.NotificationActivity;
import com.cydero.m95xiu.SettingActivity;
import com.cydero.m95xiu.UserCarActivity;
import com.cydero.m95xiu.img.ImageLoader;
import com.cydero.m95xiu.img.RoundedBitmapDrawable;
import com.cydero.m95xiu.live.util.BadgeResolver;
import com.cydero.m95xiu.live.helper.RechargeHelper;
import com.cydero.m95xiu.login.LoginActivity;
import com.cydero.m95xiu.login.SignUpOneKeyActivity;
import com.cydero.m95xiu.login.UserInfoActivity;
import com.cydero.m95xiu.model.UserInfo;
import com.cydero.m95xiu.util.LogUtil;
import com.cydero.m95xiu.util.ToastUtil;
import com.cydero.m95xiu.util.UserManager;
import com.snowfish.android.ahelper.APaymentUnity;

public class MineHeadView extends FrameLayout implements View.OnClickListener {

	private LinearLayout topContent;
	private ImageView headImage;
	private MineItemView carItem;
	private MineItemView attendItem;
	private MineItemView fansItem;
	private ImageView coverImage;
	private ImageView editIcon;
	private RelativeLayout rechargeLayout;
	private RelativeLayout familyLayout;
	private RelativeLayout vipLayout;
	private TextView vipDescView;
	private TextView vipView;

	private ImageView settingIcon;
	private TextView nameView;
	private TextView idView;
	TextView coinView;

	private TextView signUpView;

	private Context context;

	/**
	 * The default avatar is shared by initView, refresh and recycleBitmap; it is null after
	 * recycleBitmap until the next refresh.
	 */
	private Bitmap defaultHeadBitmap;

	private View lineBelowAttend;

	private View lineBelowFans;

	private TextView loginView;

	private TextView familyDescView;

	private ExperienceView wealthExperienceView;

	private ExperienceView startExperienceView;

	private TextView typeView;

	private TextView settingTextView;

	private TextView yijiePayIdView;

	private TextView tipsView;

	private MoveItemView notificationItem;

	private View lineBelowNotifications;

	private View lineBelowNotificationsAlt;

	public MineHeadView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public MineHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public MineHeadView(Context context) {
		super(context);
		initView(context);
	}

	public TextView getTv_type() {
		return typeView;
	}

	public TextView getTv_tips() {
		return tipsView;
	}

	/**
	 * The inflated layout must hold every id looked up here with a matching view type, because
	 * each result is cast directly.
	 */
	private void initView(Context context) {
		this.context = context;
		inflate(context, R.layout.mine_head_view, this);
		topContent = (LinearLayout) findViewById(R.id.ll_top_content);
		headImage = (ImageView) findViewById(R.id.iv_user_head);
		settingIcon = (ImageView) findViewById(R.id.iv_setting);
		settingTextView = (TextView) findViewById(R.id.tv_setting);
		carItem = (MineItemView) findViewById(R.id.item_my_car);
		attendItem = (MineItemView) findViewById(R.id.item_my_attend);
		fansItem = (MineItemView) findViewById(R.id.item_my_fans);
		coverImage = (ImageView) findViewById(R.id.iv_head_cover);
		rechargeLayout = (RelativeLayout) findViewById(R.id.rl_recharg);
		familyLayout = (RelativeLayout) findViewById(R.id.rl_family);
		vipLayout = (RelativeLayout) findViewById(R.id.rl_vip);
		nameView = (TextView) findViewById(R.id.tv_user_name);
		idView = (TextView) findViewById(R.id.tv_user_id);
		coinView = (TextView) findViewById(R.id.tv_user_coin);
		loginView = (TextView) findViewById(R.id.tv_login);
		signUpView = (TextView) findViewById(R.id.tv_sign_up);
		vipDescView = (TextView) findViewById(R.id.tv_vip_description);
		tipsView = (TextView) findViewById(R.id.tv_tips);

		startExperienceView = (ExperienceView) findViewById(R.id.exp_start);
		wealthExperienceView = (ExperienceView) findViewById(R.id.exp_wealth);

		familyDescView = (TextView) findViewById(R.id.tv_family_description);
		typeView = (TextView) findViewById(R.id.tv_type);
		wealthExperienceView = (ExperienceView) findViewById(R.id.exp_wealth);
		startExperienceView = (ExperienceView) findViewById(R.id.exp_start);
		lineBelowAttend = findViewById(R.id.line_attend_below);
		lineBelowFans = findViewById(R.id.line_below_item_my_fans);

		vipView = (TextView) findViewById(R.id.tv_vip);
		editIcon = (ImageView) findViewById(R.id.iv_edit_my_info);
		notificationItem = (MoveItemView) findViewById(R.id.miv_my_notifications);
		lineBelowNotifications = findViewById(R.id.line_below_item_my_notifications);
		lineBelowNotificationsAlt = findViewById(R.id.line_line_below_item_my_notifications);

		// Shows the rounded default avatar until refresh hands a real avatar URL to ImageLoader.
		defaultHeadBitmap = BitmapFactory.decodeResource(this.context
				.getResources(), R.drawable.img_user_icon);

		RoundedBitmapDrawable drawable = new RoundedBitmapDrawable(
				defaultHeadBitmap);

		headImage.setImageDrawable(drawable);
		
		yijiePayIdView = (TextView)findViewById(R.id.tv_yijie_pay_id);

		attendItem.setOnClickListener(this);
		carItem.setOnClickListener(this);
		fansItem.setOnClickListener(this);
		vipLayout.setOnClickListener(this);
		settingIcon.setOnClickListener(this);
		rechargeLayout.setOnClickListener(this);
		familyLayout.setOnClickListener(this);
		loginView.setOnClickListener(this);
		signUpView.setOnClickListener(this);
		nameView.setOnClickListener(this);
		idView.setOnClickListener(this);
		this.topContent.setOnClickListener(null);
		this.typeView.setOnClickListener(null);
		settingTextView.setOnClickListener(this);
		coverImage.setOnClickListener(this);
		notificationItem.setOnClickListener(this);
		// The setting text stays hidden, though it keeps its click handler; the setting icon is
		// the visible entry point.
		settingTextView.setVisibility(View.GONE);
	}

	/**
	 * Resets the shared rows first, then applies the login-dependent state, so it can be called
	 * again whenever the login or user data change.
	 */
	public void refresh() {
		LogUtil.log("headview", "------------data--");
		carItem.setItem(R.drawable.mine_car, "我的座驾");
		attendItem.setItem(R.drawable.mine_attend, "我的关注");
		// Decodes the bitmap again after recycleBitmap cleared it, so refresh never wraps a
		// recycled or null bitmap.
		if (null == defaultHeadBitmap) {
			defaultHeadBitmap = BitmapFactory.decodeResource(this.context
					.getResources(), R.drawable.img_user_icon);

		}
		RoundedBitmapDrawable drawable = new RoundedBitmapDrawable(
				defaultHeadBitmap);
		headImage.setImageDrawable(drawable);

		// Clears any earlier unread-count text; the logged-in branch writes it again only when the
		// count is above zero.
		notificationItem.setItem(R.drawable.mine_notificaiton_no_tip, "我的消息");
		notificationItem.getTv_go().setVisibility(View.VISIBLE);
		notificationItem.getTv_go().setText("");

		// In the logged-out state the profile, level, fans and attend rows are hidden, the login
		// and sign-up entries are shown, and zero balances are displayed.
		if (!UserManager.getInstance().isLogin()) {
			lineBelowAttend.setVisibility(View.GONE);
			typeView.setVisibility(View.INVISIBLE);
			fansItem.setVisibility(View.GONE);
			lineBelowFans.setVisibility(View.GONE);

			nameView.setVisibility(View.GONE);
			idView.setVisibility(View.GONE);
			wealthExperienceView.setVisibility(View.GONE);
			startExperienceView.setVisibility(View.GONE);
			loginView.setVisibility(View.VISIBLE);
			signUpView.setVisibility(View.VISIBLE);
			coinView.setText("余额：0秀币");
			familyDescView.setText("秀钻余额：0");
			vipDescView.setText("获取特权");
			vipView.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.mine_no_vip_selector, 0, 0, 0);
			attendItem.setVisibility(View.GONE);
			editIcon.setVisibility(View.GONE);
			lineBelowNotifications.setVisibility(View.GONE);
			lineBelowNotificationsAlt.setVisibility(View.VISIBLE);
			yijiePayIdView.setVisibility(View.GONE);
		} else {

			// Assumes that getUser returns a non-null user whenever isLogin is true.
			UserInfo userInfo = UserManager.getInstance().getUser();

			familyDescView.setText("秀钻余额：" + userInfo.getDiamondBalance());
			coinView.setText("秀币余额：" + userInfo.getCoins());
			loginView.setVisibility(View.GONE);
			signUpView.setVisibility(View.GONE);
			typeView.setVisibility(View.VISIBLE);
			nameView.setVisibility(View.VISIBLE);
			idView.setVisibility(View.VISIBLE);
			wealthExperienceView.setVisibility(View.VISIBLE);
			startExperienceView.setVisibility(View.VISIBLE);

			editIcon.setVisibility(View.VISIBLE);

			nameView.setText(userInfo.getNickName());
			idView.setText("ID:" + userInfo.getUid());
			editIcon.setVisibility(View.VISIBLE);
			lineBelowNotifications.setVisibility(View.GONE);
			lineBelowNotificationsAlt.setVisibility(View.VISIBLE);
			
			int unReadNotificationCount = userInfo.getUnreadNotificationCount();
			if(unReadNotificationCount > 0){
				// The count is wrapped in a font tag and passed through Html.fromHtml, so only the
				// number is drawn in red.
				String str = String.format("您有<font color='red'>%s</font>条未读消息",unReadNotificationCount);
				notificationItem.getTv_go().setText(Html.fromHtml(str));
			}
			
			// The pay ID row appears only if PayHelper supports either of the two checked values;
			// otherwise it is hidden.
			if(PayHelper.supportsType18(context, 10) || PayHelper.supportsType18(context, 20)){
				yijiePayIdView.setVisibility(View.VISIBLE);
				String netYijiePayId = Long.toString(APaymentUnity.getUserId(context));
				yijiePayIdView.setText("我的易接支付ID:" + netYijiePayId);
			}
			else{
				yijiePayIdView.setVisibility(View.GONE);
			}

			ImageLoader.loadIntoViewWithContext(context, userInfo.getAvatarUrl(),
					headImage, false, "", 0, 0);

			startExperienceView.setVisibility(View.VISIBLE);
			// The text shows the points still missing: a next-level value of 5000 and a current
			// value of 3200 give "1800".
			String starInfo = "升级还需收礼"
					+ (userInfo.getStarNextLevelExp() - userInfo.getStarExp()) + "秀币";

			int startLevel = BadgeResolver.getLevelBadge(userInfo.getStarLevel()).level;
			startExperienceView.setExperience("明星", starInfo, (int) userInfo
					.getStarNextLevelExp(), (int) userInfo.getStarExp(), startLevel);

			String wealthInfo = "升级还需消费"
					+ (userInfo.getWealthNextLevelExp() - userInfo.getWealthExp()) + "秀币";

			int wealthLevel = BadgeResolver.getWealthBadge(userInfo.getWealthLevel()).level;

			wealthExperienceView.setExperience("财富", wealthInfo, (int) userInfo
					.getWealthNextLevelExp(), (int) userInfo.getWealthExp(), wealthLevel);

			// VIP types 1 and 2 differ only in their label; every other value shows the no-VIP
			// icon and text.
			switch (userInfo.getVipType()) {
			case 1:
				vipDescView.setText("普通VIP");
				vipView.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.mine_vip_selector, 0, 0, 0);
				break;
			case 2:
				vipDescView.setText("尊贵VIP");
				vipView.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.mine_vip_selector, 0, 0, 0);
				break;
			default:
				vipDescView.setText("获取特权");
				vipView.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.mine_no_vip_selector, 0, 0, 0);
				break;
			}
			// Only type 1 gets the attend and fans rows and swaps the two divider lines under
			// notifications; other types keep them hidden.
			if (userInfo.getType()==1) {
				lineBelowAttend.setVisibility(View.VISIBLE);
				attendItem.setVisibility(View.VISIBLE);
				fansItem.setVisibility(View.VISIBLE);
				lineBelowFans.setVisibility(View.VISIBLE);
				lineBelowNotifications.setVisibility(View.VISIBLE);
				lineBelowNotificationsAlt.setVisibility(View.GONE);
				startExperienceView.setVisibility(View.VISIBLE);

				attendItem.setItem(R.drawable.mine_attend, "我的关注");
				fansItem.setItem(R.drawable.mine_fans, "我的粉丝");
				typeView.setText("我的动态");
			} else {
				lineBelowAttend.setVisibility(View.GONE);
				attendItem.setVisibility(View.GONE);
				fansItem.setVisibility(View.GONE);
				lineBelowFans.setVisibility(View.GONE);
				startExperienceView.setVisibility(View.VISIBLE);
				typeView.setText("我的关注");
			}
		}


	}

	/**
	 * Call this only when the view is done with the default avatar; a later refresh decodes a new
	 * one.
	 */
	public void recycleBitmap() {
		if (null != defaultHeadBitmap) {
			defaultHeadBitmap.recycle();
			defaultHeadBitmap = null;
		}
	}

	@Override
	public void onClick(View view) {
		// Dispatches on the tapped view's id; ids without a case are ignored.
		switch (view.getId()) {
		case R.id.tv_login:
			ToastUtil.startActivity(context, LoginActivity.class, null);
			break;

		// The cover image falls through to the name and ID case, so all three open the profile, or
		// the login screen when logged out.
		case R.id.iv_head_cover:

		case R.id.tv_user_name:
		case R.id.tv_user_id:
			if (UserManager.getInstance().isLogin()) {
				ToastUtil.startActivity(context, UserInfoActivity.class, null);
			} else {
				ToastUtil.startActivity(context, LoginActivity.class, null);
			}
			break;
		case R.id.tv_sign_up:

			ToastUtil.startActivity(context, SignUpOneKeyActivity.class, null);
			break;
		// The icon falls through, so the icon and the text both open settings.
		case R.id.iv_setting:

		case R.id.tv_setting:
			ToastUtil.startActivity(context, SettingActivity.class, null);
			break;
		case R.id.rl_recharg:
			if (UserManager.getInstance().isLogin()) {
				Log.i("flyer", "充值");
				
				// Starts a recharge with a CoinBalanceCallback built around this view.
				RechargeHelper.startRecharge(context, new CoinBalanceCallback(this));
			} else {
				ToastUtil.startActivity(context, LoginActivity.class, null);
			}
			break;
		case R.id.rl_family:
			if (UserManager.getInstance().isLogin()) {
				ToastUtil.startActivity(context, LiveGGExchargeActivity.class, null);
			} else {
				ToastUtil.startActivity(context, LoginActivity.class, null);
			}
			break;
		case R.id.rl_vip:
			if (UserManager.getInstance().isLogin()) {
				ToastUtil.startActivity(context, MarketActivity.class, null);
			} else {
				ToastUtil.startActivity(context, LoginActivity.class, null);
			}
			break;
		case R.id.item_my_car:
			if (UserManager.getInstance().isLogin()) {
				Bundle bundle = new Bundle();
				// Passes the logged-in user's uid under the "user_id" key to the car screen.
				bundle.putInt("user_id", UserManager.getInstance().getUser().getUid());
				ToastUtil.startActivity(context, UserCarActivity.class, bundle);
			} else {
				ToastUtil.startActivity(context, LoginActivity.class, null);
			}
			break;
		case R.id.miv_my_notifications:
			if (UserManager.getInstance().isLogin()) {
				// Clears the host's notification tips only when the context is MainActivity, then
				// blanks the unread text before opening the list.
				if (context instanceof MainActivity) {
					((MainActivity) context).clearNotificationTips();
				}
				notificationItem.getTv_go().setText("");
				ToastUtil.startActivity(context, NotificationActivity.class, null);
			} else {
				ToastUtil.startActivity(context, LoginActivity.class, null);
			}
			break;
		case R.id.item_my_attend:
			if (UserManager.getInstance().isLogin()) {
				ToastUtil.startActivity(context, MyAttendActivity.class, null);
			} else {
				ToastUtil.startActivity(context, LoginActivity.class, null);
			}
			break;
		case R.id.item_my_fans:
			if (UserManager.getInstance().isLogin()) {
				ToastUtil.startActivity(context, MyFansActivity.class, null);
			} else {
				ToastUtil.startActivity(context, LoginActivity.class, null);
			}
			break;

		default:
			break;
		}
	}
}
