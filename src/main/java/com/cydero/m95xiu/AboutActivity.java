/*
 * Shows an about screen with the installed version name, a title bar and four icon rows, three of
 * which open a web link or a mail composer when tapped. onCreate builds the views first, because
 * the version lookup writes into the TextView that initViews finds. Any exception from starting an
 * activity in onClick is caught and printed, so a device with no matching app leaves the screen as
 * it is.
 */
package com.cydero.m95xiu;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cj.xinhai.show.pay.aa.view.MoveItemView;
import com.calravik.nine.momo.R;
import com.cydero.m95xiu.View.TitleBar;
import com.cydero.m95xiu.util.LogUtil;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    private TitleBar titleBar;
    private MoveItemView emailItem, weiboItem, qqBlogItem,weChatItem;
    private TextView versionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        pageName = "关于我们";
        initViews();
        try {
            // Looks up this app's own package; the text becomes "V" plus versionName, so
            // versionName 2.3.1 shows as V2.3.1.
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
            String version = info.versionName;
            versionText.setText("V" + version);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package clears the version line and logs the message; any other exception
            // is swallowed and leaves the line unchanged.
            LogUtil.error("Exception", "AboutActivityException: " + e.getMessage());
            versionText.setText("");
            e.printStackTrace();
        } catch (Exception e) {
        }
        titleBar = new TitleBar(this);
        titleBar.setTitle("设置", "关于我们");
    }

    private void initViews() {
        versionText = (TextView) findViewById(R.id.tv_version_code);
        emailItem = (MoveItemView) findViewById(R.id.btn_email);
        emailItem.setOnClickListener(this);
        weiboItem = (MoveItemView) findViewById(R.id.btn_weibo);
        weiboItem.setOnClickListener(this);
        qqBlogItem = (MoveItemView) findViewById(R.id.btn_qqblog);
        qqBlogItem.setOnClickListener(this);
        // This row gets an icon and label below but no click listener, so onClick never receives
        // it.
        weChatItem= (MoveItemView) findViewById(R.id.item_we_chat);

        // Each row gets an icon drawable and a label from string resources.
        emailItem.setItem(R.drawable.ic_mail,getString(R.string.mail));
        weiboItem.setItem(R.drawable.ic_microblog,getString(R.string.microblog));
        qqBlogItem.setItem(R.drawable.ic_qqblog,getString(R.string.qqblog));
        weChatItem.setItem(R.drawable.ic_weixin,getString(R.string.weixin));
    }

    @Override
    public void onClick(View v) {
        try {
            // Branches on the view id; an id other than the three wired rows does nothing.
            if (v.getId() == R.id.btn_weibo) {
                Intent intent = new Intent();
                // ACTION_VIEW with an http URI lets the system choose a browser or app that
                // handles the link.
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://weibo.com/example_account"));
                startActivity(intent);

            } else if (v.getId() == R.id.btn_qqblog) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://t.qq.com/example_account"));
                startActivity(intent);

            } else if (v.getId() == R.id.btn_email) {
                Intent intent = new Intent();
                // ACTION_SENDTO with a mailto URI targets mail apps only, with the address filled
                // in.
                intent.setAction(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:support@mail.example"));
                startActivity(intent);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

}
