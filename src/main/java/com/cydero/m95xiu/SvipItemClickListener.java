package com.cydero.m95xiu;

import android.view.View;
import android.widget.AdapterView;

import com.cydero.m95xiu.live.helper.SvipPurchase;

/**
 * Buys SVIP for the clicked option.
 */
class SvipItemClickListener implements AdapterView.OnItemClickListener {
    final LiveRoomActivity activity;
    private final String[] priceList;
    private final int position;

    SvipItemClickListener(LiveRoomActivity activity, String[] priceList, int position) {
        this.activity = activity;
        this.priceList = priceList;
        this.position = position;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked position indexes the comma lists in priceList[3] and priceList[2]. For
        // example, "10,20" at position 1 gives 20. Prices are stored with decimals ("30.0") and
        // are paid in whole units; months are integers.
        SvipPurchase.purchase(this.activity, (int) Double.parseDouble(this.priceList[3].split(",")[position]), Integer.parseInt(this.priceList[2].split(",")[position]), new SvipPurchaseCallback(this, this.position));
    }
}
