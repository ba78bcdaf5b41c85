/*
 * onCreate lays out activity_fmcontenter, puts the result of the subclass's createFragment() in
 * its container and builds the title bar from pageName, in that order, every time the screen is
 * created.
 */
package com.cydero.m95xiu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.View.TitleBar;
import com.cydero.m95xiu.callback.FragmentProvider;

/**
 * Subclasses supply the content through createFragment(). Set pageName before calling
 * super.onCreate, because initContent uses it for the title right away.
 */
public abstract class BaseFragmentActivityWithTitle extends BaseFragmentActivity implements FragmentProvider {
    protected TitleBar titleBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContent();
    }

    protected void initContent() {
        setContentView(R.layout.activity_fmcontenter);
        // createFragment runs inside onCreate, so it can use only subclass state that is set
        // before super.onCreate is called.
        Fragment f = createFragment();
        // replace() rather than add(), so the container holds only the fragment from this call.
        getSupportFragmentManager().beginTransaction().replace(R.id.contenter, f).commit();
        titleBar = new TitleBar(this);
        // If pageName was never set, the title shows "default".
        titleBar.setTitle("返回", pageName);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for every key, so no key reaches default handling. Only Back does anything,
        // and it finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return true;
    }
}
