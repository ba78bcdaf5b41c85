/*
 * Tests three dialog classes on a bare Activity: EditableDialog's input checks, how BaseDialog and
 * NormalDialog route each button to its own hook and close, and ChatOptionDialog's name and option
 * callbacks. Each test overrides the hooks to append a tag to calls, so the final list shows which
 * hooks ran and in what order.
 */
package com.cydero.m95xiu.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.live.bean.AudienceUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    /**
     * JUnit makes a new instance per test, so each test gets a fresh activity and an empty calls
     * list.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> calls = new ArrayList<String>();

    @Test
    public void editableDialogConfirmsOnlyNonEmptyInputOfTheSetLength() {
        EditableDialog dialog = new EditableDialog(activity) {
            @Override
            public void onConfirm(View v) {
                calls.add("confirm");
            }
        };
        dialog.setMaxLength(6);
        dialog.show();

        // Text of only spaces is refused as empty, so blank input never reaches onConfirm.
        dialog.getContentEdit().setText("   ");
        dialog.findViewById(R.id.tv_ok).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        // Seven characters fail the length check for 6; after both refusals the dialog stays open
        // and onConfirm has not run.
        dialog.getContentEdit().setText("1234567");
        dialog.findViewById(R.id.tv_ok).performClick();
        assertEquals("字数应为6位", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertTrue(calls.isEmpty());

        // Exactly six characters pass: the dialog closes and onConfirm runs once.
        dialog.getContentEdit().setText("123456");
        dialog.findViewById(R.id.tv_ok).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("[confirm]", calls.toString());
    }

    @Test
    public void eachButtonClosesTheDialogAndCallsItsOwnHook() {
        BaseDialog confirm = new BaseDialog(activity) {
            @Override
            public void onConfirm(View v) {
                calls.add("confirm");
            }

            @Override
            public void onCancel(View v) {
                calls.add("cancel");
            }
        };
        NormalDialog normal = new NormalDialog(activity) {
            @Override
            public void onOkClick(View v) {
                calls.add("ok");
            }

            @Override
            public void onCancelClick(View v) {
                calls.add("close");
            }
        };
        // Each dialog is shown again before every click, because every button closes it.
        confirm.show();
        confirm.findViewById(R.id.tv_cancle).performClick();
        assertFalse(confirm.isShowing());
        confirm.show();
        confirm.findViewById(R.id.tv_confirm).performClick();
        assertFalse(confirm.isShowing());
        normal.show();
        normal.findViewById(R.id.iv_cancel).performClick();
        assertFalse(normal.isShowing());
        normal.show();
        normal.findViewById(R.id.tv_ok).performClick();
        assertFalse(normal.isShowing());
        // The order follows the clicks: BaseDialog's cancel and confirm, then NormalDialog's close
        // icon and ok.
        assertEquals("[cancel, confirm, close, ok]", calls.toString());
    }

    @Test
    public void chatMenuNamesTheUserAndReportsTheTappedActionByItsIcon() {
        AudienceUser user = new AudienceUser();
        user.setNickname("小鱼");
        ChatOptionDialog dialog = new ChatOptionDialog(activity, R.style.task_dialog, user) {
            @Override
            public void onOptionSelected(int iconResId) {
                // The hook receives the tapped cell's icon resource, so the test tells the options
                // apart by icon.
                calls.add(iconResId == R.drawable.ichat_talking_send_gift ? "gift" : "other");
            }

            @Override
            public void onNameClicked(View v) {
                calls.add("name");
            }
        };
        dialog.show();
        TextView name = (TextView) dialog.findViewById(R.id.tv_chat_name);
        assertEquals("小鱼", name.getText().toString());
        GridView grid = (GridView) dialog.findViewById(R.id.gv_chat);
        // The grid holds seven options, and position 3 must be the gift icon's cell.
        assertEquals(7, grid.getAdapter().getCount());
        // Tapping an option closes the dialog as well as reporting it.
        grid.performItemClick(null, 3, 3);
        assertFalse(dialog.isShowing());
        dialog.show();
        // Clicking the name also closes the dialog and calls onNameClicked.
        name.performClick();
        assertFalse(dialog.isShowing());
        assertEquals("[gift, name]", calls.toString());
    }
}
