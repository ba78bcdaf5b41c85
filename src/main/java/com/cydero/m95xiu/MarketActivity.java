/*
 * Lists the SVIP terms parsed from the semicolon-separated VIP config. A tapped row goes to
 * SvipPurchase, with this activity as the result listener, and the listener only toasts the
 * outcome.
 */
package com.cydero.m95xiu;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.View.TitleBar;
import com.cydero.m95xiu.listener.PurchaseResultListener;
import com.cydero.m95xiu.live.helper.SvipPurchase;
import com.cydero.m95xiu.util.ToastUtil;
import com.cydero.m95xiu.util.UserManager;

/**
 * The "商城" page, opened with no extras: the SVIP terms of the VIP config, whose parts 2 and 3 are
 * the months and their prices ("100.0"), comma-separated, as the hall's and the rooms' offers read
 * them; a tap buys the term through the pay SDK.
 */
public class MarketActivity extends BaseActivity implements AdapterView.OnItemClickListener, PurchaseResultListener {
    private String[] months;
    private String[] prices;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "商城";
        setContentView(R.layout.activity_market);
        new TitleBar(this).setTitle("返回", pageName);
        String[] config = UserManager.getInstance().getVipConfig().split(";");
        // With fewer than four config parts, both arrays are empty and the list shows no rows.
        months = config.length > 3 ? config[2].split(",") : new String[0];
        prices = config.length > 3 ? config[3].split(",") : new String[0];
        String[] rows = new String[months.length];
        for (int i = 0; i < rows.length; i++) {
            // Example: month 12 and price "100.0" give the row "SVIP 12个月    100.0元".
            rows[i] = "SVIP " + months[i] + "个月    " + prices[i] + "元";
        }
        ListView list = (ListView) findViewById(R.id.lv_market);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A row's position indexes both arrays. The price is parsed as a double and cut to an int,
        // so "100.0" is passed as 100 and any fraction is dropped; the month part must be a whole
        // number.
        SvipPurchase.purchase(this, (int) Double.parseDouble(prices[position]), Integer.parseInt(months[position]), this);
    }

    @Override
    public void onPurchaseResult(boolean success, String msg, Object signature) {
        // Only success picks the toast; msg and signature are not used.
        ToastUtil.showToast(this, success ? "购买SVIP成功" : "购买SVIP失败");
    }
}
