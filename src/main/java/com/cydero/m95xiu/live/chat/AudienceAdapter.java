/*
 * Binds the audience list to liveaudience_layout_item rows, treating the last two list entries as
 * placeholders rather than users. getView takes each row's ViewHolder from the row tag and resets
 * the row's visibility. It then shows a blank spacer, a tip counting viewers missing from the
 * list, or a user's avatar, name, family mark and badges. The tip count comes from totalAudience,
 * which callers set through setTotalAudience. Tapping a user row reaches onClick, which opens an
 * AudienceMenuDialog.
 */
package com.cydero.m95xiu.live.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.View.FamilyMarkView;
import com.cydero.m95xiu.live.bean.AudienceUser;
import com.cydero.m95xiu.util.LogUtil;
import com.cydero.m95xiu.util.ToastUtil;
import com.cydero.m95xiu.img.ImageLoader;
import com.cydero.m95xiu.live.util.BadgeResolver;

import java.util.List;

public class AudienceAdapter extends BaseAdapter implements View.OnClickListener {

	/**
	 * The caller's list, kept by reference. Every entry except the last two is cast to
	 * AudienceUser in getView; the last two stand for the tip and spacer rows, so getCount
	 * includes them.
	 */
	private List audienceList;
	/**
	 * Package-visible so AudienceMenuDialog can reach it. Besides inflating rows, it must be a
	 * LiveRoomActivity, because the menu casts it to one.
	 */
	Context context;
	private int selectedPosition;
	/**
	 * Each getView call overwrites this with the holder of the row being bound, so it only means
	 * something during that call.
	 */
	private ViewHolder holder;
	private int totalAudience; //主播观众

	public int getTotalAudience() {
		return totalAudience;
	}

	/**
	 * Clamps at zero so the tip subtraction never starts from a negative total: -3 stores 0, and
	 * 150 stores 150.
	 */
	public void setTotalAudience(int total) {
		if(total <= 0)
			totalAudience = 0;
		else
			totalAudience = total;
	}

	public AudienceAdapter(Context context, List audienceList) {
		this.context = context;
		this.audienceList = audienceList;
		selectedPosition = -1;
		totalAudience = 0;
	}

	@Override
	public int getCount() {
		return audienceList.size();
	}

	@Override
	public Object getItem(int position) {
		return audienceList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class ViewHolder {
		public ImageView avatar;
		public TextView name;
		public ImageView wealthLevel;
		public  ImageView identityType;
		public  FamilyMarkView familyMark;
		public  ImageView familyPosition;
		public ImageView guard;
		public ImageView vipType;
		public ImageView goTo;
		public RelativeLayout userInfo;
		private TextView lastTip;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated with no parent and its child views are cached in a ViewHolder kept
		// as the row's tag. A recycled row gets its holder back from that tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.liveaudience_layout_item, null);
			holder = new ViewHolder();
			holder.goTo = (ImageView) convertView.findViewById(R.id.iv_go_to);
			holder.avatar = (ImageView) convertView
					.findViewById(R.id.iv_avatar);
			holder.name = (TextView) convertView
					.findViewById(R.id.tv_audience_name);
			holder.wealthLevel = (ImageView) convertView.findViewById(R.id.iv_audience_wealth_lv);
			holder.guard = (ImageView) convertView.findViewById(R.id.iv_guard);
			holder.vipType = (ImageView) convertView.findViewById(R.id.iv_vip_type);
			holder.identityType = (ImageView) convertView.findViewById(R.id.iv_idenyify_type);
			holder.familyMark = (FamilyMarkView) convertView.findViewById(R.id.view_family_mark);
			holder.familyPosition = (ImageView) convertView.findViewById(R.id.iv_family_position);
			holder.userInfo = (RelativeLayout) convertView.findViewById(R.id.rl_user_info);
			holder.lastTip = (TextView) convertView.findViewById(R.id.tv_audience_last);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Rows are reused, so visibility left by an earlier binding is reset before the position
		// decides what shows.
		holder.userInfo.setVisibility(View.VISIBLE);
		holder.lastTip.setVisibility(View.GONE);
		holder.avatar.setVisibility(View.VISIBLE);

		// With 5 entries, positions 0-2 are users, 3 is the tip and 4 is this spacer. INVISIBLE
		// hides the user area but keeps its height.
		if(position == audienceList.size() - 1) { //最后一个
			holder.userInfo.setVisibility(View.INVISIBLE);
			holder.lastTip.setVisibility(View.GONE);

		} else if(position == audienceList.size() - 2) { //倒数第二个，用于显示还有N人淹没在人群中
			holder.userInfo.setVisibility(View.GONE);
			holder.lastTip.setVisibility(View.VISIBLE);

			// The list holds the shown users and the two placeholder rows. Example: totalAudience
			// 100 with 10 list entries gives 100 - 10 + 2 = 92; zero or less shows an empty tip.
			int last = totalAudience - audienceList.size() + 2;//总观众数减去列表条目数再加回2
			if( last <= 0)
				last = 0;
			if(last > 0) {
				holder.lastTip.setText("还有" + last + "人淹没在人群中...");
			} else {
				holder.lastTip.setText("");
			}
		} else {
			AudienceUser user = (AudienceUser) audienceList.get(position);
			if (user != null) {
				// The user rides in the view's tag, so onClick can get it back without knowing the
				// position.
				holder.userInfo.setOnClickListener(this);
				holder.userInfo.setTag(user);
				ImageLoader.displayImageCropped(context, user.getAvatarUrl(), holder.avatar, ToastUtil.dpToPx(32.0F), ToastUtil.dpToPx(32.0F), R.drawable.img_user_icon, R.drawable.img_user_icon);
				switch (position) {
				default:
					holder.name.setText(user.getNickname());
					// Family views start hidden so a reused row drops an earlier user's family; a
					// non-empty family name shows them again.
					holder.familyMark.setVisibility(View.INVISIBLE);
					holder.familyPosition.setVisibility(View.INVISIBLE);
					if(user.getFamilyName() != null && !user.getFamilyName().equals("")){
						holder.familyMark.setVisibility(View.VISIBLE);
						holder.familyPosition.setVisibility(View.VISIBLE);
						holder.familyMark.setMark(user.getFamilyLevel(), user.getFamilyName());
						holder.familyPosition.setVisibility(View.VISIBLE);
						// Values 1-5 pick a rank icon; 0 or any other value hides it with GONE.
						switch(user.getFamilyPosition()){
							case 0:
								holder.familyPosition.setVisibility(View.GONE);
								break;
							case 1:
								holder.familyPosition.setImageResource(R.drawable.user_family_first);
								break;
							case 2:
								holder.familyPosition.setImageResource(R.drawable.user_family_second);
								break;
							case 3:
								holder.familyPosition.setImageResource(R.drawable.user_family_third);
								break;
							case 4:
								holder.familyPosition.setImageResource(R.drawable.user_family_fourth);
								break;
							case 5:
								holder.familyPosition.setImageResource(R.drawable.user_family_fifth);
								break;
							default:
								holder.familyPosition.setVisibility(View.GONE);
								break;
						}
					}
					// All four badge views are hidden first, and the role switch then turns on
					// only those that apply.
					holder.wealthLevel.setVisibility(View.GONE);
					holder.identityType.setVisibility(View.GONE);
					holder.guard.setVisibility(View.GONE);
					holder.vipType.setVisibility(View.GONE);
					// Role 2 gets the manager icon and role 3 the sale icon, with no wealth, guard
					// or VIP badge. Every other role gets the wealth badge, plus the guard and VIP
					// icons when they are set.
					switch(user.getRole()){
						case 2:
							holder.identityType.setVisibility(View.VISIBLE);
							holder.identityType.setImageResource(R.drawable.level_manager);
							break;
						case 3:
							holder.identityType.setVisibility(View.VISIBLE);
							holder.identityType.setImageResource(R.drawable.level_sale);
							break;
						default:
							holder.wealthLevel.setImageResource(BadgeResolver.getWealthBadge(user.getWealthLevel()).iconRes);
							holder.wealthLevel.setVisibility(View.VISIBLE);
							LogUtil.debug("guard_or", "--------" + user.isGuard());
							if(user.isGuard()){
								holder.guard.setVisibility(View.VISIBLE);
								holder.guard.setImageResource(R.drawable.level_guard);
							}else{
								holder.guard.setVisibility(View.GONE);
							}
							// VIP type 2 shows the svip icon, 1 shows the vip icon, and any other
							// value shows none.
							if (user.getVipType() == 2) {
								holder.vipType.setVisibility(View.VISIBLE);
								holder.vipType.setImageResource(R.drawable.ic_svip_smaller);
							} else if (user.getVipType() == 1) {
								holder.vipType.setVisibility(View.VISIBLE);
								holder.vipType.setImageResource(R.drawable.ic_vip_smaller);
							} else {
								holder.vipType.setVisibility(View.GONE);
							}
							break;
					}
					break;
				}
			}
		}

		return convertView;
	}

	private void showUserMenu(AudienceUser user) {
        // The tapped user goes in both as the dialog's target and as the user its choices act on.
        new AudienceMenuDialog(this, context, R.style.task_dialog, user, user).show();
	}

	@Override
	public void onClick(View v) {

		AudienceUser user = (AudienceUser) v.getTag();
		if (!user.equals("") && user != null)
			showUserMenu(user);

	}
}
