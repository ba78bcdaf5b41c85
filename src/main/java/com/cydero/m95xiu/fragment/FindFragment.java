/*
 * Builds the discovery page: links to games, dynamics, market, same-city anchors and several
 * ranking screens, plus three top-gift anchor slots and rotating avatar tips on two ranking rows.
 * All data comes from the shared find data held by AppContext. The page either renders that data
 * right away when it is marked loaded, or posts a request whose listener receives this fragment.
 * updateAll is the refresh path, run after activity creation when cached data exists and on every
 * resume, and it may start a further top-anchor request. Views must be bound by initViews before
 * any update runs.
 */
package com.cydero.m95xiu.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cj.xinhai.show.pay.aa.view.MoveItemView;
import com.calravik.nine.momo.R;
import com.cydero.m95xiu.ChartsPopularActivity;
import com.cydero.m95xiu.ChartsStarActivity;
import com.cydero.m95xiu.ChartsWealthActivity;
import com.cydero.m95xiu.ChartsWeekActivity;
import com.cydero.m95xiu.DynamicActivity;
import com.cydero.m95xiu.MarketActivity;
import com.cydero.m95xiu.SameCityAnchorActivity;
import com.cydero.m95xiu.SearchActivity;
import com.cydero.m95xiu.View.MineItemView;
import com.cydero.m95xiu.model.CityInfo;
import com.cydero.m95xiu.model.AnchorInfo;
import com.cydero.m95xiu.img.ImageLoader;
import com.cydero.m95xiu.util.AppContext;
import com.cydero.m95xiu.util.HttpClient;
import com.cydero.m95xiu.util.LiveActions;
import com.cydero.m95xiu.util.ToastUtil;
import com.cydero.m95xiu.util.UserManager;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class FindFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Current avatar positions for the wealth and star tips; updateTipAnimations reads them and
     * falls back to 0 when one is past the end of its list.
     */
    int wealthIndex;
    int startIndex;
    /**
     * Rows whose tip image carries the fade animation; onDestroy clears both.
     */
    MineItemView startItem;
    MineItemView wealthItem;
    private TextView searchView;
    private MoveItemView guessItem;
    private MoveItemView niuItem;
    private MoveItemView dynamicItem;
    private MoveItemView shopItem;
    private MoveItemView sameCityItem;
    private MineItemView weekGiftItem;
    private MineItemView weekWealthItem;
    private MineItemView popularItem;
    /**
     * Three slots each, indexed 0 to 2 in rank order and filled in initViews.
     */
    private TextView[] rankTexts;

    private ImageView[] rankImages;
    private ImageView[] coverImages;
    private View gameLine;
    private LinearLayout gameLayout;

    /**
     * Nulled in onDestroy after its pending messages are dropped, so it must not be used after
     * destruction.
     */
    private Handler handler = new Handler();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "发现";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only inflates here; view lookup happens later in onActivityCreated.
        rootView = inflater.inflate(R.layout.fragment_find, null);
        return rootView;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views must exist before refreshData, since refreshData may call updateAll immediately.
        initViews();
        refreshData();
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            // Passing null removes every pending callback and message posted to this handler.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (startItem != null) {
            // Cancels the running fades on the tip images.
            startItem.getIv_tips().clearAnimation();
        }
        if (wealthItem != null) {
            wealthItem.getIv_tips().clearAnimation();
        }
        super.onDestroy();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                ToastUtil.startActivity(activity, SearchActivity.class, null);
                break;
            case R.id.iv_cover_first:
                onGiftAnchorClick(0);
                break;
            case R.id.iv_cover_second:
                onGiftAnchorClick(1);
                break;
            case R.id.iv_cover_third:
                onGiftAnchorClick(2);
                break;
            case R.id.miv_guess:
                LiveActions.enterLiveGg(getActivity());
                break;
            case R.id.miv_niu:
                LiveActions.openNiuWebView(getActivity());
                break;
            case R.id.miv_dynamic:
                // Opening dynamics resets the shared unread count and empties the subtitle, so
                // updateBadges will not refill it until the count rises again.
                AppContext.getInstance().getFindData().setDynamicCount(0);
                dynamicItem.getTv_subtitle().setText("");
                ToastUtil.startActivity(activity, DynamicActivity.class, null);
                break;
            case R.id.miv_shop:
                ToastUtil.startActivity(activity, MarketActivity.class, null);
                break;
            case R.id.miv_same_city:
                ToastUtil.startActivity(activity, SameCityAnchorActivity.class, null);
                break;
            case R.id.mit_start:
                ToastUtil.startActivity(activity, ChartsStarActivity.class, null);
                break;
            case R.id.mit_wealth:
                ToastUtil.startActivity(activity, ChartsWealthActivity.class, null);
                break;
            case R.id.mit_popular:
                ToastUtil.startActivity(activity, ChartsPopularActivity.class, null);
                break;
            case R.id.mit_week_gift:
                ToastUtil.startActivity(activity, ChartsWeekActivity.class, null);
                break;
            case R.id.mit_week_wealth:
                // Opens the same screen as the weekly gift chart, but with isAnchor set to false;
                // the gift entry passes no extras.
                Bundle bundle = new Bundle();
                bundle.putBoolean("isAnchor",false);
                ToastUtil.startActivity(activity,ChartsWeekActivity.class,bundle);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reruns the full refresh each time the page resumes, but only once the shared data has
        // loaded.
        if (AppContext.getInstance().getFindData().isLoaded()) {
            updateAll();
        }
    }

    private void initViews() {
        // Resets both tip positions to the first avatar whenever the views are bound.
        startIndex = 0;
        wealthIndex = 0;
        rankImages = new ImageView[3];
        rankTexts = new TextView[3];
        coverImages = new ImageView[3];
        rankImages[0] = (ImageView) rootView.findViewById(R.id.iv_rank_first);
        rankImages[1] = (ImageView) rootView.findViewById(R.id.iv_rank_second);
        rankImages[2] = (ImageView) rootView.findViewById(R.id.iv_rank_third);
        coverImages[0] = (ImageView) rootView.findViewById(R.id.iv_cover_first);
        coverImages[1] = (ImageView) rootView.findViewById(R.id.iv_cover_second);
        coverImages[2] = (ImageView) rootView.findViewById(R.id.iv_cover_third);
        rankTexts[0] = (TextView) rootView.findViewById(R.id.tv_rank_first);
        rankTexts[1] = (TextView) rootView.findViewById(R.id.tv_rank_second);
        rankTexts[2] = (TextView) rootView.findViewById(R.id.tv_rank_third);
        searchView = (TextView) rootView.findViewById(R.id.tv_search);

        guessItem = (MoveItemView) rootView.findViewById(R.id.miv_guess);
        niuItem = (MoveItemView) rootView.findViewById(R.id.miv_niu);
        dynamicItem = (MoveItemView) rootView.findViewById(R.id.miv_dynamic);
        shopItem = (MoveItemView) rootView.findViewById(R.id.miv_shop);
        sameCityItem = (MoveItemView) rootView.findViewById(R.id.miv_same_city);

        startItem = (MineItemView) rootView.findViewById(R.id.mit_start);
        wealthItem = (MineItemView) rootView.findViewById(R.id.mit_wealth);
        weekGiftItem = (MineItemView) rootView.findViewById(R.id.mit_week_gift);
        weekWealthItem = (MineItemView) rootView.findViewById(R.id.mit_week_wealth);
        popularItem = (MineItemView) rootView.findViewById(R.id.mit_popular);

        gameLine = rootView.findViewById(R.id.line_game);
        gameLayout = (LinearLayout) rootView.findViewById(R.id.ll_game);

        guessItem.setItem(R.drawable.find_guess_egg, "幸运猜蛋");
        guessItem.getTv_go().setText("赚秀币");
        niuItem.setItem(R.drawable.find_niu_game, "欢乐牛牛");
        niuItem.getTv_go().setText("切磋牌技");

        dynamicItem.setItem(R.drawable.find_dynamic, "动态");
        shopItem.setItem(R.drawable.find_shop, "商城");
        sameCityItem.setItem(R.drawable.find_same_city, "同城主播");

        startItem.setItem(R.drawable.find_start, "明星Top20");
        wealthItem.setItem(R.drawable.find_wealth, "财富Top20");
        popularItem.setItem(R.drawable.find_popular, "人气Top20");
        weekGiftItem.setItem(R.drawable.find_week_gift, "周星明星榜");
        weekWealthItem.setItem(R.drawable.find_week_rich, "周星富豪榜");

        // Each game row is shown only when its config exists and is enabled.
        if (AppContext.getInstance().getGgConfig() != null && AppContext.getInstance().getGgConfig().isEnabled()) {
            guessItem.setVisibility(View.VISIBLE);
        } else {
            guessItem.setVisibility(View.GONE);
        }

        if (AppContext.getInstance().getNiuGame() != null && AppContext.getInstance().getNiuGame().isEnabled()) {
            niuItem.setVisibility(View.VISIBLE);
        } else {
            niuItem.setVisibility(View.GONE);
        }
        // The divider appears only between two visible game rows, and the whole section hides when
        // neither is visible; for example, guess on and niu off gives no line but a visible
        // section.
        if ((guessItem.getVisibility() == View.VISIBLE) && (niuItem.getVisibility() == View.VISIBLE)) {
            gameLine.setVisibility(View.VISIBLE);
        } else {
            gameLine.setVisibility(View.GONE);
        }
        if ((guessItem.getVisibility() == View.VISIBLE) || (niuItem.getVisibility() == View.VISIBLE)) {
            gameLayout.setVisibility(View.VISIBLE);
        } else {
            gameLayout.setVisibility(View.GONE);
        }
        guessItem.setOnClickListener(this);
        niuItem.setOnClickListener(this);
        dynamicItem.setOnClickListener(this);
        shopItem.setOnClickListener(this);
        sameCityItem.setOnClickListener(this);
        startItem.setOnClickListener(this);
        wealthItem.setOnClickListener(this);
        weekGiftItem.setOnClickListener(this);
        weekWealthItem.setOnClickListener(this);
        popularItem.setOnClickListener(this);

        searchView.setOnClickListener(this);
        coverImages[0].setOnClickListener(this);
        coverImages[1].setOnClickListener(this);
        coverImages[2].setOnClickListener(this);

    }

    private void loadTopAnchors() {
        // Sends empty params; GiftAnchorListener receives this fragment to apply the result.
        HttpClient.post("/discovery/gif_topanchor.php", new RequestParams(), new GiftAnchorListener(this));
    }

    private void refreshData() {

        // Cached shared data is rendered without any request; otherwise the current user's session
        // id and uid are posted and FindResultListener gets this fragment.
        if (AppContext.getInstance().getFindData().isLoaded()) {
            updateAll();
        } else {

            RequestParams params = new RequestParams();
            params.put("session_id", UserManager.getInstance().getUser().getSessionId());
            params.put("uid", UserManager.getInstance().getUser().getUid());
            HttpClient.post("/discovery/index.php", params, new FindResultListener(this));
        }
    }

    final void updateAll() {
        // Badges, rank avatars and tips all read the same shared find data.
        updateBadges();
        updateRankAvatars();
        updateTipAnimations();
        if (AppContext.getInstance().getFindData().isLoaded()) {
            // The top anchors are requested again whenever the current time is past the stored
            // top-anchor time; with a stored time of 0, every call sends a request.
            if (System.currentTimeMillis() - AppContext.getInstance().getFindData().getTopAnchorTime() > 0) {
                loadTopAnchors();
            }
        }
    }

    private void updateBadges() {
        int dynamicNum = AppContext.getInstance().getFindData().getDynamicCount();
        // A count of 0 or less leaves the subtitle as it was; it is not hidden here.
        if (dynamicNum > 0 && dynamicItem != null) {
            dynamicItem.getTv_subtitle().setVisibility(View.VISIBLE);

            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append("关注动态有");

            // Only the number is red; with a count of 5 the text reads the lead-in, a red 5, then
            // the trailing phrase.
            SpannableString span = new SpannableString(dynamicNum + "");
            span.setSpan(new ForegroundColorSpan(Color.RED), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(span);

            builder.append("条更新");

            dynamicItem.getTv_subtitle().setText(builder, TextView.BufferType.SPANNABLE);
        }


        CityInfo cityInfo = AppContext.getInstance().getFindData().getCityInfo();
        // Without city info the same-city row keeps whatever its go text already showed.
        if (cityInfo == null || sameCityItem == null) {
            return;
        }
        sameCityItem.getTv_go().setVisibility(View.VISIBLE);
        sameCityItem.getTv_go().setText(cityInfo.getCityName());
    }

    final void updateRankAvatars() {
        List list = AppContext.getInstance().getFindData().getTopAnchors();
        // A null or empty list leaves the previous avatars and names untouched.
        if (list == null || list.size() <= 0) {
            return;
        }
        // Loops over the whole list, but only three slots exist; from the fourth entry the array
        // access throws and the empty catch skips it, so 5 anchors fill slots 0 to 2 and entries 3
        // and 4 are dropped.
        for (int i = 0; i < list.size(); i++) {
            try {
                ImageLoader.displayImage(activity, ((AnchorInfo) list.get(i)).headUrl, rankImages[i], R.drawable.img_user_icon);
                rankTexts[i].setText(((AnchorInfo) list.get(i)).nickName);
            } catch (IndexOutOfBoundsException e) {

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private void updateTipAnimations() {
        if (startItem != null) {
            // Stops any fade left from an earlier update before choosing what to show.
            startItem.getIv_tips().clearAnimation();
            List<String> list = AppContext.getInstance().getFindData().getStarAvatars();
            // A single avatar is shown without animation; two or more show the avatar at
            // startIndex, or the first one when startIndex is past the end, and then fade. A null
            // or empty list leaves the tip's visibility unchanged.
            if (list != null && list.size() == 1) {
                startItem.getIv_tips().setVisibility(View.VISIBLE);
                ImageLoader.displayImage(activity, list.get(0), startItem.getIv_tips(), R.drawable.img_user_icon);
            } else if (list != null && list.size() > 1) {
                startItem.getIv_tips().setVisibility(View.VISIBLE);
                ImageLoader.displayImage(activity,
                        list.get(startIndex >= list.size() ? 0 : startIndex),
                        startItem.getIv_tips(), R.drawable.img_user_icon);
                // Opacity goes from 1 to 0 starting 2000 ms after the animation begins and lasting
                // 2000 ms, so the avatar stays fully visible for 2 s, then fades over 2 s; the
                // listener is given the list and this animation.
                AlphaAnimation aa = new AlphaAnimation(1, 0);
                aa.setStartOffset(2000);
                aa.setDuration(2000);
                aa.setAnimationListener(new PrimaryTipsAnimListener(this, list, aa));
                startItem.getIv_tips().startAnimation(aa);
            }
        }
        if (wealthItem != null) {
            wealthItem.getIv_tips().clearAnimation();
            // Same rules as the star row, using wealthIndex and its own listener.
            List<String> list = AppContext.getInstance().getFindData().getWealthAvatars();
            if (list != null && list.size() == 1) {
                wealthItem.getIv_tips().setVisibility(View.VISIBLE);
                ImageLoader.displayImage(activity, list.get(0), wealthItem.getIv_tips(), R.drawable.img_user_icon);
            } else if (list != null && list.size() > 1) {
                wealthItem.getIv_tips().setVisibility(View.VISIBLE);
                ImageLoader.displayImage(activity,
                        list.get(wealthIndex < list.size() ? wealthIndex : 0),
                        wealthItem.getIv_tips(), R.drawable.img_user_icon);
                AlphaAnimation aa = new AlphaAnimation(1, 0);
                aa.setStartOffset(2000);
                aa.setDuration(2000);
                aa.setAnimationListener(new SecondaryTipsAnimListener(this, list, aa));
                wealthItem.getIv_tips().startAnimation(aa);
            }
        }
    }
    private void onGiftAnchorClick(int index) {
        Log.i("dev_a","clickGiftAnchors:  "+index);

        // The index is the cover slot, 0 to 2, matched against the shared top-anchor list.
        List list = AppContext.getInstance().getFindData().getTopAnchors();

        try {
            // An index past the end of the list throws and lands in the same toast as a null
            // entry.
            if (list != null && list.get(index) != null) {
                LiveActions.openAnchorRoom(activity, (AnchorInfo) list.get(index));
            } else {
                Toast.makeText(activity, "暂无主播进入排名", Toast.LENGTH_SHORT).show();
            }
        } catch (IndexOutOfBoundsException e) {
            Toast.makeText(activity, "暂无主播进入排名", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
}
