package com.evdanix.integral.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evdanix.integral.R;
import com.evdanix.integral.dialog.IntegralWithdrawalVerCodeDialog;
import com.evdanix.integral.dialog.PwdErrorOutOfLimitDialog;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.Store;
import com.evdanix.stubserver.StubServer;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The wallet as the points module opens it: the balance from the server stand-in; "提现到微信零钱"
 * opens the SMS code dialog and the code sent for the withdrawal ticket withdraws the balance to
 * the bound WeChat account; wrong codes are flagged, and the third one ends in the
 * too-many-errors notice.
 */
@RunWith(RobolectricTestRunner.class)
public class UserBalanceActivityTest extends ServerTest {

    @After
    public void logout() {
        signOut1001();
    }

    @Test
    public void balanceWithdrawnWithTheSmsCode() throws Exception {
        Store store = StubServer.get().store();
        UserBalanceActivity activity = open();
        layout(activity);
        TextView cash = activity.findViewById(R.id.tv_cash);
        double balance = Double.parseDouble(cash.getText().toString());
        assertTrue(balance >= 10);
        IntegralWithdrawalVerCodeDialog dialog = withdraw(activity);

        JsonObject ticket = store.where("walletTickets", "userId", 1001).get(0);
        idleUntil(() -> ticket.has("code"));
        type(dialog, ticket.get("code").getAsString());
        idleUntil(() -> "0".equals(cash.getText().toString()));
        assertEquals("0", cash.getText().toString());
        List<JsonObject> changes = store.where("walletChanges", "userId", 1001);
        JsonObject withdrawal = changes.get(changes.size() - 1);
        assertEquals(-1, Store.num(withdrawal, "type", 0));
        assertEquals(balance, withdrawal.get("money").getAsDouble(), 0.001);
        assertTrue(store.where("walletTickets", "userId", 1001).isEmpty());
    }

    @Test
    public void wrongCodesEndInTheErrorNotice() throws Exception {
        Store store = StubServer.get().store();
        // a red packet's money, should the other test have withdrawn the balance
        JsonObject income = new JsonObject();
        income.addProperty("userId", 1001);
        income.addProperty("type", 1);
        income.addProperty("status", 1);
        income.addProperty("money", 12.0);
        income.addProperty("remark", "红包奖励");
        income.addProperty("changeTime", System.currentTimeMillis());
        store.add("walletChanges", income);
        UserBalanceActivity activity = open();
        IntegralWithdrawalVerCodeDialog dialog = withdraw(activity);
        JsonObject ticket = store.where("walletTickets", "userId", 1001).get(0);
        idleUntil(() -> ticket.has("code"));
        String wrong = "000000".equals(ticket.get("code").getAsString()) ? "111111" : "000000";
        int changes = store.where("walletChanges", "userId", 1001).size();

        View hint = dialog.getView().findViewById(R.id.inte_vercode_dialog_error_hint);
        for (int i = 1; i < 3; i++) {
            int tries = i;
            type(dialog, wrong);
            idleUntil(() -> Store.num(ticket, "errors", 0) == tries && hint.getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, hint.getVisibility());
            hint.setVisibility(View.GONE);
            // the code view keeps six digits: clear them as the user does
            for (int d = 0; d < 6; d++) {
                dialog.getView().findViewById(R.id.et_code).dispatchKeyEvent(
                        new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_DEL));
            }
        }
        type(dialog, wrong);
        idleUntil(() -> shown(activity, PwdErrorOutOfLimitDialog.class) != null);
        assertNotNull(shown(activity, PwdErrorOutOfLimitDialog.class));
        assertEquals(changes, store.where("walletChanges", "userId", 1001).size());
    }

    /** Signs user 1001 in (WeChat account bound) and opens the wallet as IntegralModel does. */
    private UserBalanceActivity open() throws Exception {
        Store store = StubServer.get().store();
        signIn1001();
        JsonObject bind = new JsonObject();
        bind.addProperty("userId", 1001);
        bind.addProperty("nickName", "小明");
        bind.addProperty("openId", "wx-open-1001");
        store.add("walletWechat", bind);
        Intent intent = new Intent(ApplicationHolder.getApplication(), UserBalanceActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        UserBalanceActivity activity = Robolectric.buildActivity(UserBalanceActivity.class, intent).setup().get();
        layout(activity);
        TextView cash = activity.findViewById(R.id.tv_cash);
        TextView name = activity.findViewById(R.id.tv_draw_wx_name);
        idleUntil(() -> cash.getText().length() > 0 && "小明".contentEquals(name.getText()));
        return activity;
    }

    /** Lays out the list: the balance header is its first row. */
    private static void layout(UserBalanceActivity activity) {
        androidx.recyclerview.widget.RecyclerView list = activity.findViewById(R.id.rv_cash_detail);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    private IntegralWithdrawalVerCodeDialog withdraw(UserBalanceActivity activity) throws Exception {
        layout(activity);
        activity.findViewById(R.id.tv_draw_cash_btn).performClick();
        idleUntil(() -> shown(activity, IntegralWithdrawalVerCodeDialog.class) != null);
        IntegralWithdrawalVerCodeDialog dialog = shown(activity, IntegralWithdrawalVerCodeDialog.class);
        // the code is typed once the send answer is in (its countdown runs), as the user gets the
        // SMS only then: an answer that came after the dialog had closed would start the countdown
        // of a closed dialog
        View resend = dialog.getView().findViewById(R.id.inte_vercode_dialog_time_tv);
        idleUntil(() -> !resend.isEnabled());
        return dialog;
    }

    private static void type(IntegralWithdrawalVerCodeDialog dialog, String code) {
        EditText input = dialog.getView().findViewById(R.id.et_code);
        input.setText(code);
    }

    private static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
        }
        return null;
    }
}
