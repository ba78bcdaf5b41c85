/*
 * Binds one DynamicInfo to an inflated row and turns taps into server calls. setDynamic must run
 * before any click, because onClick reads dynamic and listener from it; a recycled view gets a
 * fresh setDynamic for each row it shows. Praise taps post to the praise endpoint and hand
 * praiseText to PraiseCallback. Follow taps go through LiveActions.editFollow. Comment-count taps
 * open DynamicDetailActivity with the dynamic's JSON and wait for a result. Taps that need a user
 * send a logged-out user to LoginActivity instead.
 */
package com.cydero.m95xiu.login;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.calravik.nine.momo.R;
import com.cydero.m95xiu.CommentRequestCallback;
import com.cydero.m95xiu.DynamicDetailActivity;
import com.cydero.m95xiu.listener.FollowListener;
import com.cydero.m95xiu.model.DynamicInfo;
import com.cydero.m95xiu.util.AppContext;
import com.cydero.m95xiu.util.HttpClient;
import com.cydero.m95xiu.util.LiveActions;
import com.cydero.m95xiu.util.ToastUtil;
import com.cydero.m95xiu.util.UserManager;

/**
 * One dynamic of a list: its writer and text, its praises and comments, and a follow button for
 * the writer. A praise goes to the server, which counts one per user; the comment count opens the
 * dynamic's page, where comments are written; a follow or an unfollow of the writer is told to the
 * listener (action 0 followed, 1 unfollowed).
 */
public class DynamicView extends LinearLayout implements View.OnClickListener {

	/** Told when an action on a dynamic changed what the list shows. */
	public interface OnActionListener {
		void onAction(View target, DynamicInfo dynamic, int action);
	}

	final Activity activity;
	OnActionListener listener;
	/**
	 * Null until setDynamic runs; onClick and isFollowing both read it.
	 */
	DynamicInfo dynamic;
	ImageView praiseIcon;
	TextView praiseText;
	private TextView nameText;
	private TextView contentText;
	private TextView commentText;
	private TextView attendText;

	public DynamicView(Activity activity) {
		super(activity);
		this.activity = activity;
		// Inflating with this view as root attaches the layout's views as its children, so the
		// findViewById calls below find them here.
		inflate(activity, R.layout.dynamic_view, this);
		nameText = (TextView) findViewById(R.id.tv_dynamic_name);
		contentText = (TextView) findViewById(R.id.tv_dynamic_content);
		praiseIcon = (ImageView) findViewById(R.id.iv_praise);
		praiseText = (TextView) findViewById(R.id.tv_praise);
		commentText = (TextView) findViewById(R.id.tv_comment);
		attendText = (TextView) findViewById(R.id.tv_dynamic_attend);
		// The praise icon and the praise count share one case in onClick, so a tap on either sends
		// the same praise request.
		praiseIcon.setOnClickListener(this);
		praiseText.setOnClickListener(this);
		commentText.setOnClickListener(this);
		attendText.setOnClickListener(this);
	}

	public void setDynamic(DynamicInfo dynamic, OnActionListener listener) {
		this.dynamic = dynamic;
		this.listener = listener;
		nameText.setText(dynamic.getNickName());
		contentText.setText(dynamic.getContent());
		// The empty-string prefix turns the int into text; an int passed straight to setText would
		// be read as a resource id.
		praiseText.setText("" + dynamic.getPraiseCount());
		// Spaces pad the count on both sides: a count of 3 shows as " 3 ".
		commentText.setText(" " + dynamic.getCommentCount() + " ");
		// A dynamic praised on this device shows as praised.
		boolean praised = AppContext.isPraised(dynamic.getId());
		praiseIcon.setImageResource(praised ? R.drawable.praise_ready : R.drawable.praise_normal);
		praiseText.setTextColor(getResources().getColor(praised ? R.color.main_color : R.color.title_color));
		// No follow button on the user's own dynamics.
		if (UserManager.isSelf(dynamic.getUid())) {
			attendText.setVisibility(View.GONE);
		} else {
			attendText.setVisibility(View.VISIBLE);
			attendText.setText(isFollowing() ? "已关注" : "+关注");
		}
	}

	/**
	 * The follow list is asked with a String, so the int uid is turned into text first: uid 42
	 * becomes "42".
	 */
	private boolean isFollowing() {
		return UserManager.getInstance().getUser().isFollowing(dynamic.getUid() + "");
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.tv_comment:
			Intent intent = new Intent(activity, DynamicDetailActivity.class);
			intent.putExtra("dynamic", dynamic.toJson().toString());
			// Request code 0; the host activity handles the result, and in UserActivityV2 a
			// RESULT_OK reloads the dynamics.
			activity.startActivityForResult(intent, 0);
			break;
		case R.id.iv_praise:
		case R.id.tv_praise:
			// Praising needs a logged-in user, since the request carries that user's uid and
			// session_id.
			if (!UserManager.getInstance().isLogin()) {
				ToastUtil.startActivity(activity, LoginActivity.class, null);
				return;
			}
			RequestParams params = new RequestParams();
			params.put("uid", UserManager.getInstance().getUser().getUid());
			params.put("session_id", UserManager.getInstance().getUser().getSessionId());
			params.put("weibo_id", dynamic.getId());
			// PraiseCallback gets this view and praiseText, wrapped in CommentRequestCallback, to
			// act on the server's answer.
			HttpClient.post("/circle/add_praise.php", params, new CommentRequestCallback(new PraiseCallback(this, praiseText)));
			break;
		case R.id.tv_dynamic_attend:
			if (!UserManager.getInstance().isLogin()) {
				ToastUtil.startActivity(activity, LoginActivity.class, null);
				return;
			}
			// LiveActions takes uids as Strings, hence the empty-string concatenation here and on
			// the writer's uid.
			String myUid = UserManager.getInstance().getUser().getUid() + "";
			// The current follow state picks the direction: not yet following sends a follow,
			// already following sends an unfollow.
			if (!isFollowing()) {
				LiveActions.editFollow(true, myUid, dynamic.getUid() + "", new AttentionCallback(this, v));
			} else {
				LiveActions.editFollow(false, myUid, dynamic.getUid() + "", new FollowListener() {
					@Override
					public void onFollowResult(boolean follow, boolean success) {
						// The unfollow's outcome is routed through AttentionStateCallback with v,
						// the tapped follow button: an empty message on success, a failure text
						// otherwise.
						new AttentionStateCallback(DynamicView.this, v).onResult(success, success ? "" : "取消关注失败");
					}
				});
			}
			break;
		default:
			break;
		}
	}
}
