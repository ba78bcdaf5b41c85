/*
 * Thin host for FamilyFragment inside the titled fragment activity. The intent's extras, family_id
 * among them, go unchanged to the fragment as its arguments.
 */
package com.cydero.m95xiu;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.cydero.m95xiu.fragment.FamilyFragment;

/** A family's page; the extra "family_id" names the family. */
public class FamilyDetailActivity extends BaseFragmentActivityWithTitle {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        pageName = "帮会详情";
        super.onCreate(savedInstanceState);
    }

    @Override
    public Fragment createFragment() {
        FamilyFragment fragment = new FamilyFragment();
        // Passing the extras is the only way family_id reaches the fragment.
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }
}
