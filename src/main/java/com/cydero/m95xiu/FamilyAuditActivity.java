/*
 * A waiting screen holding only its layout and a title bar. FamilyCreateActivity opens it after
 * the server accepts a family application.
 */
package com.cydero.m95xiu;

import android.os.Bundle;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.View.TitleBar;

/** The founder's family while it waits for review. */
public class FamilyAuditActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        pageName = "帮会审核";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_audit);
        new TitleBar(this).setTitle("返回", "帮会审核");
    }
}
