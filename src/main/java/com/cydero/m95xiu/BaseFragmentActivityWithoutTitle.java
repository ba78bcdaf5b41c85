/*
 * Hosts one fragment, supplied by the subclass through createFragment, in a layout without a title
 * bar, and closes on the back key.
 */
package com.cydero.m95xiu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.callback.FragmentProvider;

public abstract class BaseFragmentActivityWithoutTitle extends BaseFragmentActivity implements FragmentProvider {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContent();
    }

    /**
     * Overridable; each call asks createFragment for a new fragment, and replace swaps out
     * whatever sits in the container.
     */
    protected void initContent() {
        setContentView(R.layout.activity_contenter_notitle);
        Fragment f = createFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.contenter, f).commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key is reported as handled, so only back has an effect and other keys skip default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return true;
    }
}
