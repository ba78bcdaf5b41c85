/*
 * Shows the 我的 page. A user of type 1 sees their own dynamics through FollowAdapter, and any other
 * user sees followed anchors through AttentionAdapter; both share dataList and are headed by
 * MineHeadView. The request helpers send the current page with a callback that appends results,
 * advances dynamicPage or followPage and ends the refresh. onResume clears dataList, picks the
 * adapter and click handling for the user type, and reloads, except on the resume right after
 * initView. updateSendButton and MinePositionScrollListener decide whether the send button is
 * visible.
 */
package com.cydero.m95xiu.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.calravik.nine.momo.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cydero.m95xiu.DynamicEditActivity;
import com.cydero.m95xiu.View.MineHeadView;
import com.cydero.m95xiu.adapter.AttentionAdapter;
import com.cydero.m95xiu.adapter.FollowAdapter;
import com.loopj.android.http.RequestParams;
import com.cydero.m95xiu.util.HttpClient;
import com.cydero.m95xiu.util.LogUtil;
import com.cydero.m95xiu.util.ToastUtil;
import com.cydero.m95xiu.util.UserManager;

/**
 * “我的”页面Fragment，显示关注列表或个人动态
 *
 */
public class MineFragment extends BaseRefreshFragment implements OnClickListener {
    /**
     * Next page for each list; the callbacks advance them and forced loads reset them to 0.
     */
    int dynamicPage; // 当前动态页
    int followPage; // 当前关注页

    FollowAdapter followAdapter;
    AttentionAdapter attentionAdapter;

    private MineHeadView headView;
    ImageView sendButton;
    /** The base has just loaded page 0 with the new view; the resume that follows loads nothing more. */
    private boolean viewLoaded;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_mine, null);
        title = "我的";
        return rootView;
    }

    /**
     * A forced load resets the page and clears the rows before the request, so the callback's rows
     * replace the old ones.
     */
    private void loadFollowList(boolean isForce) {
        if (isForce) {
            followPage = 0;
            dataList.clear();
        }
        RequestParams params = new RequestParams();
        // Both helpers are reached only after isLogin succeeds, so getUser is expected to return a
        // user here.
        params.put("uid",
                UserManager.getInstance().getUser().getUid());
        params.put("act", "follow");
        params.put("page_index", followPage);
        params.put("page_size", 5);
        HttpClient.post("/myprofile/follow_list.php", params,
                new FollowListCallback(this, isForce));
    }

    private void loadDynamicList(boolean isForce) {
        if (isForce) {
            dataList.clear();
            dynamicPage = 0;
        }
        RequestParams params = new RequestParams();
        params.put("page_index", dynamicPage + "");
        params.put("uid",
                UserManager.getInstance().getUser().getUid());
        HttpClient.post("/circle/person_dynamics.php",
                params, new DynamicListCallback(this, isForce));
    }

    @Override
    protected void loadData() {
        Log.i("dev01", "asyncDownLoadData1");
        // Without a login no request is sent; the refresh is just ended.
        if (UserManager.getInstance().isLogin()) {
            if (UserManager.getInstance().getUser().getType() == 1) {
                loadDynamicList(true);
            } else {
                loadFollowList(true);
            }
        } else {
            listView.onRefreshComplete();
        }
    }

    @Override
    protected void onLoadMore() {
        Log.i("dev01", "asyncUpLoadData1");
        if (UserManager.getInstance().isLogin()) {
            if (UserManager.getInstance().getUser().getType() == 1) {
                loadDynamicList(false);
            } else {
                loadFollowList(false);
            }
        } else {
            listView.onRefreshComplete();
        }
    }

    @Override
    protected void initView() {
        LogUtil.log("headview", "------------init--");
        listView = (PullToRefreshListView) rootView.findViewById(R.id.prs_mine);
        sendButton = (ImageView) rootView.findViewById(R.id.iv_send_dynamic);
        sendButton.setOnClickListener(this);
        listView.setMode(Mode.PULL_FROM_END); // 只能上拉刷新
        listView.setOnRefreshListener(this);
        headView = new MineHeadView(context);
        // The attention adapter is the first one set; onResume replaces it with followAdapter for
        // type 1 users.
        attentionAdapter = new AttentionAdapter(context, dataList,
                headView);
        listView.setAdapter(attentionAdapter);
        viewLoaded = true;
    }

    @Override
    public void onResume() {
        headView.refresh();
        // 应该每次都清空数据
        dataList.clear();

        // The type check decides both the adapter and the tap handling: type 1 rows have no item
        // click, while other rows open the tapped anchor.
        if (UserManager.getInstance().isLogin()
                && UserManager.getInstance().getUser().getType() == 1) {
            if (followAdapter == null) {
                followAdapter = new FollowAdapter(context,
                        dataList, headView);
            }
            listView.setAdapter(followAdapter);
            listView.setOnItemClickListener(null);
        } else {
            if (attentionAdapter == null) {
                attentionAdapter = new AttentionAdapter(
                        context, dataList, headView);
            }
            listView.setAdapter(attentionAdapter);
            // Users who are not type 1 never see the send button.
            sendButton.setVisibility(View.GONE);
            listView.setOnItemClickListener(new FeedItemClickListener(this));
        }

        if (viewLoaded) {
            viewLoaded = false;
        } else {
            loadData();
        }
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_send_dynamic: // 添加我的动态
            ToastUtil.startActivity(context, DynamicEditActivity.class,
                    null);
            break;
        default:
            break;
        }
    }

    /**
     * 根据动态数量更新发表动态按钮的显示
     **/
    final void updateSendButton() {
        // Only type 1 users get the button: it is shown at once when there are no dynamics,
        // otherwise the scroll position decides.
        if (UserManager.getInstance().getUser().getType() == 1) {
            if (dataList.size() == 0) {
                sendButton.setVisibility(View.VISIBLE);
            } else {
                // Capped at 4: with 10 dynamics the button appears once the first visible position
                // plus the visible count exceeds 4; with 2 dynamics it must exceed 2.
                final int threshold = Math.min(dataList.size(), 4);
                ((ListView) listView.getRefreshableView())
                        .setOnScrollListener(new MinePositionScrollListener(
                                this, threshold));
            }
        }

    }

    @Override
    public void onDestroyView() {
        if (headView != null)
            headView.recycleBitmap();
        super.onDestroyView();
    }

    /**
     * Both callbacks call this after each reply; the tip lives in the header view, so nothing
     * happens while headView is null.
     */
    void showEmptyTip(String tip) {
        if (dataList.size() > 0) { // 显示正常的列表
            if (headView != null)
                headView.getTv_tips().setVisibility(View.GONE);
        } else {
            if (headView != null) {
                headView.getTv_tips().setVisibility(View.VISIBLE);
                headView.getTv_tips().setText(tip);
            }
        }
    }
}
