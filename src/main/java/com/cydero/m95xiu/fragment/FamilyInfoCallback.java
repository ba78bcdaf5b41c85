/*
 * Applies the family-detail response to a FamilyFragment. On a result code of 1 it refills the
 * fragment's elite, reputation and intelligent member lists and its mass string list, then builds
 * a FamilyDetail, adds counters from the "others" object and asks the fragment to show it. Any
 * other outcome shows one of two toasts. The fragment's lists and its familyDetail field are
 * written directly, so the fragment must already hold non-null lists before a response arrives.
 */
package com.cydero.m95xiu.fragment;

import lib.json.JsonArray;
import lib.json.JsonObject;
import com.cj.lib.app.http.HttpRequest.ResponseCallback;
import com.calravik.nine.momo.R;
import com.cydero.m95xiu.bean.FamilyDetail;
import com.cydero.m95xiu.bean.FamilyMember;
import com.cydero.m95xiu.util.LogUtil;
import com.cydero.m95xiu.util.ToastUtil;

class FamilyInfoCallback implements ResponseCallback{

    /**
     * Target fragment; onResult reads its activity and writes its member lists and familyDetail.
     */
    final FamilyFragment fragment;

    FamilyInfoCallback(FamilyFragment familyfragment)
    {
        this.fragment = familyfragment;
    }

	@Override
	public void onResult(boolean success, Object response) {
		// Bridges the generic callback to the typed overload. Any non-JsonObject result fails here with a
		// ClassCastException.
		onResult(success,(JsonObject)response);
	}
	
    public void onResult(boolean success, JsonObject response)
    {
    	LogUtil.debug("family", "----帮会详情---"+response.toString());
    	// Failure shows the offline toast. A result other than 1 shows the generic error
    	// toast. Nothing in the fragment changes on either path.
    	if (success) {
            if (response.optInt("result") == 1) {
                JsonArray json = response.optJsonArray("elite");
                // A list is cleared only when its array is present and non-empty, so a missing or
                // empty "elite" leaves the previous members in place; the same rule holds for the
                // three arrays below.
                if (json != null && json.length() > 0)
                {
                	fragment.eliteMembers.clear();
                    for (int i = 0; i < json.length(); i++)
                    		fragment.eliteMembers.add(new FamilyMember(json.optJsonObject(i)));
                }
                json = response.optJsonArray("reputation");
                if (json != null && json.length() > 0)
                {
                	fragment.reputationMembers.clear();
                    for (int j = 0; j < json.length(); j++)
                    	fragment.reputationMembers.add(new FamilyMember(json.optJsonObject(j)));
                }
                
                
                json = response.optJsonArray("intelligent");
                if (json != null && json.length() > 0)
                {
                	fragment.intelligentMembers.clear();
                    for (int k = 0; k < json.length(); k++)
                    	fragment.intelligentMembers.add(new FamilyMember(json.optJsonObject(k)));
                }
                json = response.optJsonArray("mass");
                if (json != null && json.length() > 0)
                {
                	fragment.massList.clear();
                    // Mass entries are kept as raw strings and are not parsed into FamilyMember.
                    for (int l = 0; l < json.length(); l++)
                    	fragment.massList.add(json.optString(l));
                }
            	
                JsonObject familyInfo = response.optJsonObject("family_info");
                // Without "family_info" the old familyDetail stays and nothing is redrawn, even if
                // the lists above were refilled.
                if(familyInfo!=null){
                	fragment.familyDetail = new FamilyDetail(familyInfo);
                	JsonObject others = response.optJsonObject("others");
                	if(others!=null){
                		fragment.familyDetail.setOrderCount(others.optInt("order_count"));
                        fragment.familyDetail.setSignCount(others.optInt("sign_count"));
                        fragment.familyDetail.setPushNewsCount(others.optInt("pushnews_count"));
                        // Only the value 1 counts as signed today; 0, a missing key or any other
                        // number gives false.
                        fragment.familyDetail.setSignedToday(others.optInt("hassign_today") == 1);
                	}
                	fragment.showFamilyDetail(fragment.familyDetail);
                }
            	
            } else
            {
                ToastUtil.showToast(fragment.activity, R.string.unknow_err);
            }
        } else
        {
            ToastUtil.showToast(fragment.activity, R.string.title_outline);
        }
    }
	
}
