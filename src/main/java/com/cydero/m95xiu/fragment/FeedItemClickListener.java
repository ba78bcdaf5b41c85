/*
 * Opens the anchor room for a tapped row of MineFragment's follow list. The position is shifted by
 * the list's header count plus one: with one header, position 3 maps to dataList index 1. A row
 * whose item is not an AnchorInfo raises ClassCastException, which is ignored, so the tap does
 * nothing.
 */
package com.cydero.m95xiu.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.cydero.m95xiu.model.AnchorInfo;
import com.cydero.m95xiu.util.LiveActions;

class FeedItemClickListener implements OnItemClickListener {
    final MineFragment fragment;

    FeedItemClickListener(MineFragment mineFragment){
        fragment = mineFragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int pos, long id) {
        try {
            int ofset = ((ListView) fragment.listView
                    .getRefreshableView()).getHeaderViewsCount();
            AnchorInfo item = (AnchorInfo) fragment.dataList.get(pos
                    - ofset - 1);
            LiveActions.openAnchorRoom(fragment.context, item);
        } catch (ClassCastException e) {
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
