/*
 * An overlay inflated into the video layout when the anchor is offline, showing up to three
 * recommended anchors. Tapping its background toggles the room between no animation and the anchor
 * info panel. LivePlayerPanel creates it and calls show, hide and showRecommend.
 */
package com.cydero.m95xiu.live;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.LiveRoomActivity;
import com.cydero.m95xiu.View.RecommendItem;
import com.cydero.m95xiu.model.AnchorInfo;
import com.cydero.m95xiu.live.helper.anim.LiveAnimState;

import java.util.List;

/**
 * 直播间-下播动画1
 *
 */
public class OffLineView implements View.OnClickListener {

	private LiveRoomActivity activity;
	private ViewGroup parent;
	private RecommendItem[] recommendItems;
	private LinearLayout container;

	public OffLineView(LiveRoomActivity activity,ViewGroup parent) {
		this.activity = activity;
		this.parent = parent;
		initViews();

	}

	private void initViews() {
		LayoutInflater.from(activity).inflate(R.layout.live_off_line, parent,
				true);
		container = (LinearLayout) parent.findViewById(R.id.ll_parent);
		container.setOnClickListener(this);
		// Slot 0 is the second layout item and slot 1 the first, so list order fills
		// recommend_second, recommend_first, then recommend_third.
		recommendItems = new RecommendItem[3];
		recommendItems[0] = (RecommendItem) parent
				.findViewById(R.id.recommend_second);
		recommendItems[1] = (RecommendItem) parent
				.findViewById(R.id.recommend_first);
		recommendItems[2] = (RecommendItem) parent
				.findViewById(R.id.recommend_third);

	}

	public void showRecommend(List list){
		if (null != list) {
			int length = list.size();
			
			// A null or empty list changes nothing. A list of 5 fills only slots 0 to 2. An
			// exception, such as from a non-AnchorInfo element, is swallowed and leaves the later
			// slots unfilled.
			try {
				if(length > 0){
					//加载推荐主播
					show();
					for (int i = 0; i < Math.min(3, list.size()); i++) {
							recommendItems[i].setRecommendAnchor((AnchorInfo) list.get(i));
					}	
				}			
			} catch (Exception e) {
			}
		}
		
	}
	public void hide(){
		container.setVisibility(View.GONE);
	}

	public void show() {
		container.setVisibility(View.VISIBLE);

	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ll_parent:
			if(null != activity){
				if(activity.getAnimState() == LiveAnimState.LAE_NULL ){
					activity.updateAnimState(LiveAnimState.LAE_ANCHOR_INFO);
				}else{
					activity.updateAnimState(LiveAnimState.LAE_NULL);
				}
			}
			break;
		default:
			break;
		}
	}
}
