/*
 * Shows one family: onCreateView inflates the page, sets pageName for analytics and posts
 * family_id and the user's uid to the family info request, with a FamilyInfoCallback holding this
 * fragment. showFamilyDetail() then gives the detail to the header and writes the member lists and
 * rally calls as one block of text.
 */
package com.cydero.m95xiu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.calravik.nine.momo.R;
import com.cydero.m95xiu.View.FamilyHeadView;
import com.cydero.m95xiu.bean.FamilyDetail;
import com.cydero.m95xiu.bean.FamilyMember;
import com.cydero.m95xiu.util.HttpClient;
import com.cydero.m95xiu.util.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A family's page: its header (join, leave, sign in) and its members, asked from the server for
 * the argument "family_id".
 */
public class FamilyFragment extends BaseFragment {
	List<FamilyMember> eliteMembers = new ArrayList<FamilyMember>();
	List<FamilyMember> reputationMembers = new ArrayList<FamilyMember>();
	List<FamilyMember> intelligentMembers = new ArrayList<FamilyMember>();
	List<String> massList = new ArrayList<String>();
	FamilyDetail familyDetail;
	private FamilyHeadView headView;
	private TextView membersView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Set here, before onResume reports pageName.
		pageName = "帮会详情";
		rootView = inflater.inflate(R.layout.fragment_family, null);
		headView = (FamilyHeadView) rootView.findViewById(R.id.fhv_head);
		membersView = (TextView) rootView.findViewById(R.id.tv_members);
		RequestParams params = new RequestParams();
		// getArguments() must hold family_id; a fragment created without arguments throws here.
		params.put("family_id", getArguments().getString("family_id"));
		params.put("uid", UserManager.getInstance().getUser().getUid());
		HttpClient.post("/app/family/familyinfo.php", params, new FamilyInfoCallback(this));
		return rootView;
	}

	/**
	 * Reads the four lists as they are when called, so they must be filled before it; sections
	 * come in a fixed order and empty ones are left out.
	 */
	void showFamilyDetail(FamilyDetail detail) {
		headView.setFamilyDetail(detail);
		StringBuilder text = new StringBuilder();
		appendMembers(text, "帮会精英", eliteMembers);
		appendMembers(text, "声望贡献", reputationMembers);
		appendMembers(text, "帮会智囊", intelligentMembers);
		if (!massList.isEmpty()) {
			text.append("集结令\n");
			for (String mass : massList) {
				text.append(mass).append('\n');
			}
		}
		membersView.setText(text);
	}

	private static void appendMembers(StringBuilder text, String title, List<FamilyMember> members) {
		if (members.isEmpty()) {
			return;
		}
		// For the title 帮会精英 and one member A with reputation 30 this appends 帮会精英, then A  声望30,
		// each on its own line, then a blank line.
		text.append(title).append('\n');
		for (FamilyMember member : members) {
			text.append(member.getNickName()).append("  声望").append(member.getReputation()).append('\n');
		}
		text.append('\n');
	}
}
