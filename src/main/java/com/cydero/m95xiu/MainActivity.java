/*
 * Hosts the app's four tabs. onCreate wires the tab views, shows tab 0 and posts the version code
 * to /app/version/check_update.php; VersionCheckCallback may then lead to showUpdateDialog and
 * downloadUpdate. Tab fragments are created by class name the first time they are shown, then
 * kept, shown and hidden rather than replaced. onResume recomputes the mine tab's dot, and
 * clearNotificationTips clears it.
 */
package com.cydero.m95xiu;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.calravik.nine.momo.R;
import com.cydero.m95xiu.util.AppConfig;
import com.cydero.m95xiu.util.HttpClient;
import com.cydero.m95xiu.util.UserManager;

/**
 * The main screen: the live hall, discovery, family ranking and mine tabs over a tab bar, with the
 * unread-notification dot on the mine tab. At start it asks the server for a newer version.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The tabs' fragments, made by name; a tab whose fragment cannot be made holds nothing.
	 */
	private static final String[] TAB_FRAGMENTS = { "com.cydero.m95xiu.fragment.LiveMainFragment",
			"com.cydero.m95xiu.fragment.FindFragment", "com.cydero.m95xiu.fragment.FamilyRankFragment",
			"com.cydero.m95xiu.fragment.MineFragment" };

	Handler updateHandler = new MainUpdateHandler(this);

	private TextView[] tabViews;

	/**
	 * Same length as TAB_FRAGMENTS, indexed like tabViews. A null slot means the tab has not been
	 * shown yet or could not be created.
	 */
	private Fragment[] fragments = new Fragment[TAB_FRAGMENTS.length];

	/**
	 * -1 until the first selectTab, so that first call has nothing to hide.
	 */
	private int currentTab = -1;

	private ImageView mineTips;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pageName = "主页";
		setContentView(R.layout.activity_main);
		tabViews = new TextView[] { (TextView) findViewById(R.id.tv_tab_live), (TextView) findViewById(R.id.tv_tab_find),
				(TextView) findViewById(R.id.tv_tab_family), (TextView) findViewById(R.id.tv_tab_mine) };
		for (TextView tab : tabViews) {
			tab.setOnClickListener(this);
		}
		mineTips = (ImageView) findViewById(R.id.iv_mine_tips);
		selectTab(0);
		RequestParams params = new RequestParams();
		params.put("version_code", AppConfig.versionCode);
		HttpClient.post("/app/version/check_update.php", params, new VersionCheckCallback(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The user's count is read only when isLogin is true, so a guest never sees the dot.
		boolean unread = UserManager.getInstance().isLogin()
				&& UserManager.getInstance().getUser().getUnreadNotificationCount() > 0;
		mineTips.setVisibility(unread ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < tabViews.length; i++) {
			// Matched by identity against the four tab views; a click from any other view changes
			// nothing.
			if (tabViews[i] == v) {
				selectTab(i);
			}
		}
	}

	/** Shows the tab's page, made on its first showing, and hides the one shown before. */
	private void selectTab(int index) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// The previous fragment is hidden, not removed, so switching back brings it back as it
		// was. Tapping the current tab hides and shows the same fragment in one transaction.
		if (currentTab >= 0 && fragments[currentTab] != null) {
			transaction.hide(fragments[currentTab]);
		}
		if (fragments[index] != null) {
			transaction.show(fragments[index]);
		} else {
			try {
				// Example: the first tap on the mine tab creates MineFragment and adds it to
				// fl_main_content; later taps only show it.
				fragments[index] = Fragment.instantiate(this, TAB_FRAGMENTS[index]);
				transaction.add(R.id.fl_main_content, fragments[index]);
			} catch (Fragment.InstantiationException e) {
				// the tab stays empty
			}
		}
		transaction.commit();
		for (int i = 0; i < tabViews.length; i++) {
			tabViews[i].setSelected(i == index);
		}
		// Set even when no fragment could be created, so the next switch finds a null slot and
		// skips the hide.
		currentTab = index;
	}

	/** The user has seen the notifications: the mine tab's dot goes. */
	public void clearNotificationTips() {
		// The stored count is cleared too, so the next onResume keeps the dot hidden.
		UserManager.getInstance().getUser().setUnreadCount(0);
		mineTips.setVisibility(View.GONE);
	}

	void showUpdateDialog(String url) {
		new AlertDialog.Builder(this).setTitle("发现新版本").setMessage("新版本已经发布，是否立即下载？")
				.setPositiveButton("立即更新", new UpdateConfirmListener(this, url))
				.setNegativeButton("以后再说", new DialogDismissListener(this)).show();
	}

	/** The system's download manager fetches the new package and shows its progress. */
	void downloadUpdate(String url) {
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setTitle(getString(R.string.app_name));
		((DownloadManager) getSystemService(DOWNLOAD_SERVICE)).enqueue(request);
	}
}
