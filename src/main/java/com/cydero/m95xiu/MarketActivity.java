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

import java.util.ArrayList;
import java.util.List;

/**
 * The "商城" page, opened with no extras: the VIP and SVIP terms of the VIP config
 * ("vipMonths;vipPrices;svipMonths;svipPrices"); a tap buys the term through the pay SDK.
 */
public class MarketActivity extends BaseActivity implements AdapterView.OnItemClickListener, PurchaseResultListener {
    /** Each term as name, months, price ("SVIP", "3", "280.0"). */
    private List<String[]> terms = new ArrayList<String[]>();
    private String bought;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "商城";
        setContentView(R.layout.activity_market);
        new TitleBar(this).setTitle("返回", pageName);
        String[] config = UserManager.getInstance().getVipConfig().split(";");
        List<String> rows = new ArrayList<String>();
        for (int kind = 0; kind + 1 < config.length; kind += 2) {
            String[] months = config[kind].split(",");
            String[] prices = config[kind + 1].split(",");
            String name = kind == 0 ? "VIP" : "SVIP";
            for (int i = 0; i < months.length && i < prices.length; i++) {
                terms.add(new String[] {name, months[i], prices[i]});
                rows.add(name + " " + months[i] + "个月    " + prices[i] + "元");
            }
        }
        ListView list = (ListView) findViewById(R.id.lv_market);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String[] term = terms.get(position);
        bought = term[0];
        SvipPurchase.purchase(this, term[0], (int) Double.parseDouble(term[2]), Integer.parseInt(term[1]), this);
    }

    @Override
    public void onPurchaseResult(boolean success, String msg, Object signature) {
        ToastUtil.showToast(this, "购买" + bought + (success ? "成功" : "失败"));
    }
}
