/*
 * Static helpers shared by the live screens: canned view animations, follow requests, navigation
 * into a live room, a profile, the GG and Niu screens or the report screen, login gating, VIP
 * price caching and vibration. enterLiveGg and openNiuWebView call checkLogin first, which sends a
 * logged-out user to LoginActivity. Follow and room-skip requests hand their answers to
 * FollowResultCallback and RoomSkipCallback. The skip path runs showTipDialog, then
 * SkipRoomDialog's confirm, then skipToRoom, then RoomSkipCallback, then openAnchorRoom.
 * updateVipPrice reuses static builders, each of which it clears before filling.
 */
package com.cydero.m95xiu.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import lib.json.JsonArray;
import lib.json.JsonObject;
import lib.json.JsonParseException;

import com.loopj.android.http.RequestParams;
import com.calravik.nine.momo.R;
import com.cydero.m95xiu.InformActivity;
import com.cydero.m95xiu.LiveGGActivity;
import com.cydero.m95xiu.LiveRoomActivity;
import com.cydero.m95xiu.View.BaseDialog;
import com.cydero.m95xiu.listener.FollowListener;
import com.cydero.m95xiu.live.bean.AudienceUser;
import com.cydero.m95xiu.live.bean.LevelInfo;
import com.cydero.m95xiu.live.util.BadgeResolver;
import com.cydero.m95xiu.live.ggwebview.NiuWebViewActivity;
import com.cydero.m95xiu.login.LoginActivity;
import com.cydero.m95xiu.login.UserActivityV2;
import com.cydero.m95xiu.model.AnchorInfo;

public class LiveActions {

    /**
     * Scales the view 1 → 2 → 0.6 → 1, one 100 ms stage after another. A set multiplies its stages'
     * scales and each keeps its end state, so each stage scales what the one before left.
     */
    public static AnimationSet createBounceAnimation(Context ctx) {
        AnimationSet set = new AnimationSet(ctx, null);
        // The stages start at 0, 100 and 200 ms, so the whole bounce ends after 300 ms.
        int duration = 100;
        // 第一次放大
        ScaleAnimation enlarge = new ScaleAnimation(1.0f, 2.0f, 1.0f, 2.0f,
                0.5f, 0.5f);
        enlarge.setDuration(duration);
        enlarge.setFillAfter(true);
        // 缩小到原点的60%
        ScaleAnimation shrink = new ScaleAnimation(1.0f, 0.3f, 1.0f, 0.3f,
                0.5f, 0.5f);
        // The 0.3 applies to the already doubled size, giving 2 × 0.3 = 0.6 of the original. The
        // start offset holds this stage back until enlarge ends.
        shrink.setDuration(duration);
        shrink.setStartOffset(duration);
        shrink.setFillAfter(true);
        // 恢复到原点大小
        ScaleAnimation restore = new ScaleAnimation(1.0f, 1 / 0.6f, 1.0f, 1 / 0.6f,
                0.5f, 0.5f);
        // 1 / 0.6 ≈ 1.667 undoes the net 0.6, since 2 × 0.3 × 1.667 = 1. It starts at 200 ms,
        // after both earlier stages.
        restore.setDuration(duration);
        restore.setStartOffset(2 * duration);
        restore.setFillAfter(true);

        set.addAnimation(enlarge);
        set.addAnimation(shrink);
        set.addAnimation(restore);
        return set;
    }

    /**
     * Every coordinate uses RELATIVE_TO_SELF, so values are fractions of the view's own size. A Y
     * of 1 is one full view height below its layout position, and -1 is one height above it.
     */
    public static TranslateAnimation createTranslateAnimation(float fromXValue, float toXValue, float fromYValue, float toYValue, int duration, boolean fillAfter) {
        TranslateAnimation ta = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, fromXValue, Animation.RELATIVE_TO_SELF,
                toXValue, Animation.RELATIVE_TO_SELF, fromYValue, Animation.RELATIVE_TO_SELF,
                toYValue);
        ta.setDuration(duration);
        ta.setFillAfter(fillAfter);
        ta.start();
        return ta;
    }

    //view自下而上出现
    public static void slideInFromBottom(View view, Animation.AnimationListener listener) {
        // clearAnimation drops any running animation so this one replaces it. The slide starts one
        // height below and rises to the layout position in 200 ms.
        view.clearAnimation();
        Animation ta = createTranslateAnimation(0, 0, 1, 0, 200, true);
        ta.setAnimationListener(listener);
        view.setAnimation(ta);
    }

    //view从当前位置向下消失
    public static void slideOutToBottom(View view, Animation.AnimationListener listener) {
        // Unlike the other three slide helpers, this one does nothing for a null view.
        if (view != null) {
            view.clearAnimation();
            // fillAfter keeps the view drawn at the end position, one height lower, after the 200
            // ms slide.
            Animation ta = createTranslateAnimation(0, 0, 0, 1, 200, true);
            ta.setAnimationListener(listener);
            view.setAnimation(ta);
        }
    }

    //view从当前位置向上消失
    public static void slideOutToTop(View view, Animation.AnimationListener listener) {
        view.clearAnimation();
        Animation ta = createTranslateAnimation(0, 0, 0, -1, 200, true);
        ta.setAnimationListener(listener);
        view.setAnimation(ta);
    }

    //view由上往下出现
    public static void slideInFromTop(View view, Animation.AnimationListener listener) {
        view.clearAnimation();
        Animation ta = createTranslateAnimation(0, 0, -1, 0, 200, true);
        ta.setAnimationListener(listener);
        view.setAnimation(ta);
    }

    /**
     * Turns the view half a turn about its centre in 300 ms. rotateBack runs the same path in
     * reverse, so the pair used with fillAfter true flips a view and restores it.
     */
    public static void rotate180(View v, boolean fillAfter, Animation.AnimationListener listener) {
        RotateAnimation animation = new RotateAnimation(0, 180,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(300);
        animation.setFillAfter(fillAfter);
        animation.setAnimationListener(listener);
        v.startAnimation(animation);
    }

    public static void rotateBack(View v, boolean fillAfter, Animation.AnimationListener listener) {
        RotateAnimation animation = new RotateAnimation(180, 0,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(300);
        animation.setFillAfter(fillAfter);
        animation.setAnimationListener(listener);
        v.startAnimation(animation);
    }

    /**
     * The fade always lasts 500 ms. With fillAfter false the view returns to its own alpha when
     * the animation ends.
     */
    public static void fadeView(View aniView, float fromAlpha, float toAlpha, boolean fillAfter, Animation.AnimationListener listener) {
        AlphaAnimation animation = new AlphaAnimation(fromAlpha, toAlpha);
        animation.setFillAfter(fillAfter);
        animation.setDuration(500);
        animation.setAnimationListener(listener);
        aniView.startAnimation(animation);
    }

    /**
     * The server is sent add or delete from the follow flag. The same flag goes to
     * FollowResultCallback, which updates the cached follow data on success.
     */
    public static void editFollow(boolean follow, String uid, String fid, FollowListener callback) {
        RequestParams rp = new RequestParams();
        rp.put("fid", fid);
        rp.put("uid", uid);
        String action = follow ? "add" : "delete";
        rp.put("action", action);
        HttpClient.post("/user/edit_follow.php", rp, new FollowResultCallback(callback, follow));
    }

    public static void openAnchorRoom(Context context, AnchorInfo feedItem) {
        if (feedItem != null) {
            // The anchor counts as live when liveStatus is 1 or isLiving is set. Only then is the
            // room opened with anchorMsg, the item recorded as last seen and a visit reported for
            // anchorId. Otherwise the anchor's profile opens, or a toast shows if the anchor is
            // the current user. A null item does nothing.
            if (feedItem.liveStatus == 1 || feedItem.isLiving) {
                Bundle bundle = new Bundle();
                bundle.putString("anchor_msg", feedItem.anchorMsg);
                Intent intent = new Intent(context, LiveRoomActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
                UserManager.getInstance().addLastSeen(feedItem);
                RoomStats roomStats = new RoomStats();
                roomStats.report(feedItem.anchorId);
            } else {
                if (UserManager.isSelf(feedItem.anchorId)) {
                    ToastUtil.showToast(context, "这是您自己哦！");
                } else {
                    Bundle b = new Bundle();
                    b.putString("uid", feedItem.anchorId + "");
                    ToastUtil.startActivity(context, UserActivityV2.class, b);
                }
            }
        }
    }

    /**
     * Returns true only when the user is logged in, a GG config exists and the user's level
     * reaches its minimum. With no config it returns false without any toast.
     */
    public static boolean enterLiveGg(Context context) {
        boolean b = false;
        if (checkLogin(context)) {
            if (AppContext.getInstance().getGgConfig() != null) {
                int level = AppContext.getInstance().getGgConfig().getMinLevel();
                int myLv = UserManager.getInstance().getUser().getLevel();
                if (myLv >= level) {
                    ToastUtil.startActivity(context, LiveGGActivity.class, null);
                    b = true;
                } else {
                    // The toast names the required level by its wealth badge when one exists, else
                    // by the bare number. For example, a minimum of 5 with no badge shows "5"
                    // before the suffix.
                    String title = level + "";
                    LevelInfo info = BadgeResolver.getWealthBadge(level);
                    if (info != null) {
                        title = info.name;
                    }
                    ToastUtil.showToast(context, title + "级及以上才可进入");
                }
            }
        }
        return b;
    }

    /**
     * Gated like enterLiveGg, but a missing Niu config shows a not-yet-open toast, and the method
     * returns nothing.
     */
    public static void openNiuWebView(Context ctx) {
        if (checkLogin(ctx)) {
            if (AppContext.getInstance().getNiuGame() != null) {
                int level = AppContext.getInstance().getNiuGame().getMinLevel();
                int myLv = UserManager.getInstance().getUser().getLevel();
                if (myLv >= level) {
                    ToastUtil.startActivity(ctx, NiuWebViewActivity.class, null);
                    // When launched from the live room, that room is finished, so leaving the web
                    // view does not return to it.
                    if (ctx instanceof LiveRoomActivity) {
                        Activity activity = (Activity) ctx;
                        activity.finish();
                    }
                } else {
                    String title = level + "";
                    LevelInfo info = BadgeResolver.getWealthBadge(level);
                    if (info != null) {
                        title = info.name;
                    }
                    ToastUtil.showToast(ctx, title + "级及以上才可进入");
                }
            } else {
                ToastUtil.showToast(ctx, "暂未开放");
            }
        }
    }

    /**
     * The current user's own id only shows a toast. Any other id opens UserActivityV2 with the id
     * passed as the string extra "uid".
     */
    public static void openUserProfile(Context context, int uid) {
        LogUtil.log("fly","-------------id"+uid);
        if (UserManager.isSelf(uid)) {
            ToastUtil.showToast(context, "这是您自己哦！");
        } else {
            Bundle b = new Bundle();
            b.putString("uid", uid + "");
            ToastUtil.startActivity(context, UserActivityV2.class, b);
        }
    }

    /**
     * Besides returning false, a logged-out user gets a toast and is sent to LoginActivity, so
     * callers only need to stop on false.
     */
    public static boolean checkLogin(Context context) {
        boolean flag = false;
        UserManager user = UserManager.getInstance();
        if (user.isLogin()) {
            flag = true;
        } else {
            ToastUtil.showToast(context, R.string.live_login_title);
            ToastUtil.startActivity(context, LoginActivity.class, null);
            flag = false;
        }
        return flag;
    }

    /**
     * Buffers shared by every updateVipPrice call. Each is emptied before reuse, so text from the
     * previous call never carries into the next string.
     */
    private static StringBuilder months = new StringBuilder();
    private static StringBuilder money = new StringBuilder();
    private static StringBuilder svipInfo = new StringBuilder();
    private static StringBuilder sViPInfo = new StringBuilder();
    private static StringBuilder allData = new StringBuilder();

    /**
     * Flattens the vip and svip price lists into one string cached with setVipPrice, in four
     * ';'-joined sections: vip months, vip prices, svip months and svip prices, each
     * comma-separated. For example, vip [{months "1", final_price 30}, {months "3", final_price
     * 80}] with no svip gives "1,3;30.0,80.0;;". A null obj leaves the cached value unchanged.
     */
    public static void updateVipPrice(JsonObject obj) throws JsonParseException {
        if (obj != null) {
            Log.v("ql", "更新金额信息返回结果：" + obj.toString());
            months.delete(0, months.length());
            money.delete(0, money.length());
            JsonArray vip = obj.optJsonArray("vip");
            if (vip != null) {
                int count = vip.length();
                for (int i = 0; i < count; i++) {
                    // If a getter here raises JsonParseException, it propagates to the caller and
                    // setVipPrice is skipped.
                    JsonObject vipNode = vip.getJsonObject(i);
                    // Only the last node goes without a trailing comma. A missing or empty array
                    // leaves its sections empty but keeps their ';' separators.
                    if (i == count - 1) {
                        months.append(vipNode.getString("months"));
                        money.append(vipNode.getDouble("final_price"));
                    } else {
                        months.append(vipNode.getString("months")).append(",");
                        money.append(vipNode.getDouble("final_price")).append(",");
                    }
                }
            }
            svipInfo.delete(0, svipInfo.length());
            sViPInfo.delete(0, sViPInfo.length());
            JsonArray svip = obj.optJsonArray("svip");
            if (svip != null) {
                int count = svip.length();
                for (int i = 0; i < count; i++) {
                    JsonObject svipNode = svip.getJsonObject(i);
                    if (i == count - 1) {
                        svipInfo.append(svipNode.getString("months"));
                        sViPInfo.append(svipNode.getDouble("final_price"));
                    } else {
                        svipInfo.append(svipNode.getString("months")).append(",");
                        sViPInfo.append(svipNode.getDouble("final_price")).append(",");
                    }
                }
            }
            allData.delete(0, allData.length());
            allData.append(months).append(";")
                    .append(money).append(";")
                    .append(svipInfo).append(";")
                    .append(sViPInfo);
            String result = allData.toString();
            if (result == null) {
                result = "";
            }
            UserManager.getInstance().setVipPrice(result);
        }
    }

    public static void reportUser(Context context, AudienceUser user) {
        if (context instanceof LiveRoomActivity) { // 在直播间检测登陆
            LiveRoomActivity ctx = (LiveRoomActivity) context;
            if (!ctx.checkLogin()) {
                return;
            }
        } else {
            // Outside the live room, a logged-out user goes straight to LoginActivity without the
            // toast that checkLogin would show.
            if (!UserManager.getInstance().isLogin()) {
                ToastUtil.startActivity(context, LoginActivity.class, null);
                return;
            }
        }
        int myId = UserManager.getInstance().getUser().getUid();
        int reportId = user.getId();
        // Comparing ids blocks self-reports. InformActivity receives the reported id as the int
        // extra "rid" and the nickname as "name".
        if (reportId == myId) {
            ToastUtil.showToast(context, "不能举报自己");
        } else {
            Intent intent = new Intent(context, InformActivity.class);
            intent.putExtra("rid", user.getId());
            intent.putExtra("name", user.getNickname());
            context.startActivity(intent);
        }
    }

    public static void vibrate(Activity activity) {
        Vibrator vibrator = (Vibrator)activity.getSystemService(Context.VIBRATOR_SERVICE);
        // The pattern alternates off and on times in ms, starting with a 100 ms wait. It totals
        // 100 + 600 + 50 + 600 + 50 + 600 = 2000 ms and plays once.
        long[] pattern = {100, 600, 50, 600, 50, 600};   // 停止 开启 停止 开启 停止 开启
        vibrator.vibrate(pattern, -1);           // -1 表示不重复
    }

    public static void skipToRoom(Context context, int uid) {
        // The loading dialog opened here is dismissed by RoomSkipCallback when the answer arrives,
        // whatever the outcome.
        LoadingDialog.show(context, "", "请求中...", false, null);
        RequestParams params = new RequestParams();
        params.put("uid", uid + "");
        HttpClient.post("/user/skip_room.php", params, new RoomSkipCallback(context));
    }

    /**
     * The same activity serves as the dialog's context and as the context later passed to
     * skipToRoom on confirm. content replaces the dialog's text.
     */
    public static void showTipDialog(final Activity activity, final int uid, String content) {
        BaseDialog dialog = new SkipRoomDialog(activity, activity, uid);
        dialog.getContentView().setText(content);
        dialog.show();
    }

    /** An animation listener that only cares about the end. */
    public abstract static class AnimationCallback implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
