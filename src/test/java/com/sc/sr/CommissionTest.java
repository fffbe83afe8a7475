/*
 * Robolectric tests that log in as a user, open one of the commission, referred-customer,
 * withdrawal, trade-password or bank-card screens, and check what it shows and what it does to the
 * store of the server inherited from ServerTestBase. Most tests seed that store with orders,
 * tracks or passwords first, then read it back after acting. Screens fill in after their replies
 * arrive, so every check on loaded data first waits with until, waitFor, waitForToast or
 * waitForDialog. The static helpers read rows of a PullToRefreshListView through the
 * HeaderViewListAdapter that wraps its data adapter, and read text from the latest dialog.
 */
package com.sc.sr;

import static com.sc.sr.ServicesTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sc.sr.activity.AddCard;
import com.sc.sr.activity.CardInformation;
import com.sc.sr.activity.CoustormInformationActivity;
import com.sc.sr.activity.FinaicialDetailActivity;
import com.sc.sr.activity.InformationActivity;
import com.sc.sr.activity.MeBounceActivity;
import com.sc.sr.activity.MeCardActivity;
import com.sc.sr.activity.MeCoustormActivity;
import com.sc.sr.activity.RecommendCustormActivity;
import com.sc.sr.activity.RestBusinessPassWordActivity;
import com.sc.sr.activity.UpdateJPassWoprdActivity;
import com.sc.sr.activity.UpdateJyPassWord;
import com.sc.sr.activity.WithalsInformationActivity;
import com.sc.sr.activity.WithdrawalsActivity;
import com.sc.sr.activity.WithrawalsDetailsActivity;
import com.sc.sr.standin.Store;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/** Commission, referred customers, withdrawals, the trade password and bank cards of an ordinary user. */
public class CommissionTest extends ServerTestBase {

    /**
     * Advances the main looper's clock by ms, which runs every task posted to it with a delay that
     * falls due by then.
     */
    static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Adds to the store an order referred by u, so the next request for u's customers returns it.
     * The name is "客户" plus the id, and the phone is "1370000" plus the id's last four characters:
     * "c2310" gives "13700002310". The id needs at least four characters, or substring throws.
     */
    static Store.Order order(Store.User u, String id, String status) {
        Store.Order o = new Store.Order();
        o.id = id;
        o.status = status;
        o.recommenderId = u.id;
        o.mentName = "客户" + id;
        o.mentPhone = "1370000" + id.substring(id.length() - 4);
        o.releaseTime = "2024-05-01 10:00";
        server.store().orders.add(o);
        return o;
    }

    /** The rows a PullToRefreshListView shows (without its loading header and footer). */
    static int rows(PullToRefreshListView list) {
        // The cast holds only once the ListView has wrapped its adapter for the header and footer;
        // before that it throws ClassCastException.
        return ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter().getCount();
    }

    /**
     * Builds a fresh view with a null convertView, so no recycled row leaks into it. i counts data
     * rows only, while performItemClick positions on these lists count the header as position 0.
     */
    static View row(PullToRefreshListView list, int i) {
        ListView lv = list.getRefreshableView();
        return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getView(i, null, lv);
    }

    /**
     * Reads a TextView by id inside the most recently created dialog; the ids used come from the
     * com.ch.cuilibrary layout.
     */
    static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    /**
     * Polls until the latest dialog's title view shows exactly this title.
     */
    static void waitForDialog(String title) {
        until(() -> title.equals(dialogText(com.ch.cuilibrary.R.id.title_text)));
    }

    /** The seeded user's deal (800) and withdrawals: 300 paid, 200 refused and so still available. */
    @Test
    public void commissionSummary() {
        login(AccountTest.SEEDED_USER);
        MeBounceActivity a = open(MeBounceActivity.class, null);
        // Only the total is waited for, because the other summary fields come from the same reply.
        // 500 available is the 800 earned less the 300 paid; the refused 200 is not taken off.
        until(() -> text(a, R.id.tv_total_bounce).equals("800"));
        assertEquals("1", text(a, R.id.tv_success_total));
        assertEquals("500", text(a, R.id.tv_can_used_bounce));
        assertEquals("300", text(a, R.id.tv_widthless_bounce));
        // ids and next are parallel arrays. getNextStartedActivity removes the intent it returns,
        // so each check sees only the activity started by the click just made.
        int[] ids = {R.id.bounce, R.id.widthless, R.id.custorm_tracking};
        Class<?>[] next = {RecommendCustormActivity.class, WithdrawalsActivity.class, MeCoustormActivity.class};
        for (int i = 0; i < ids.length; i++) {
            a.findViewById(ids[i]).performClick();
            assertEquals(next[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void withdrawalIsSwitchedOff() {
        // Fills in a complete form, so the switched-off toast is the only reason nothing is sent.
        login("13600000022");
        WithdrawalsActivity a = open(WithdrawalsActivity.class, null);
        type(a, R.id.et_account, "13600000022");
        type(a, R.id.et_price, "100");
        type(a, R.id.et_pass, "123456");
        // Comparing the store's withdrawal count before and after shows that no record was
        // created.
        int before = server.store().withdrawals.size();
        a.findViewById(R.id.btn_withdrawals).performClick();
        waitForToast("提现功能暂时关闭");
        assertEquals(before, server.store().withdrawals.size());
    }

    /** The first page of referred customers, the next page on a pull up (after one that failed), no more after the last, a row opens its tracking. */
    @Test
    public void myCustomersPaged() throws Exception {
        Store.User u = login("13600000023");
        // Twelve orders, c2310 to c2321, so the first page holds 10 and the second holds 2.
        for (int i = 0; i < 12; i++) order(u, "c23" + (10 + i), "抢单中");
        MeCoustormActivity a = open(MeCoustormActivity.class, null);
        PullToRefreshListView list = (PullToRefreshListView) a.findViewById(R.id.list);
        // Waiting for the refresh to end as well as the row count keeps the later pull up from
        // landing during a load.
        until(() -> rows(list) == 10 && !list.isRefreshing());
        View first = row(list, 0);
        // Row 0 is c2321, the last order added.
        assertEquals("客户姓名:客户c2321", ((TextView) first.findViewById(R.id.real_name)).getText().toString());
        assertTrue(((TextView) first.findViewById(R.id.tv_state)).getText().toString().startsWith("等待秒租分配业务员-"));
        // A failed pull up shows its toast, and the next pull (127) still fetches the second page,
        // so the failure did not move the page on.
        offline(() -> {
            pullUp(list);
            waitForToast("获取我的秒赚失败");
        });
        pullUp(list);
        until(() -> rows(list) == 12 && !list.isRefreshing());
        // After the last two rows the screen says the data is complete; one more pull says the
        // server has none and leaves the 12 rows as they were.
        waitForToast("数据已经完毕");
        pullUp(list);
        waitForToast("服务器无数据");
        assertEquals(12, rows(list));
        // Position 1 is data row 0 (c2321), because the pull-to-refresh header sits at position 0;
        // the order id goes out as the "data" extra.
        list.getRefreshableView().performItemClick(null, 1, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CoustormInformationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("c2321", next.getStringExtra("data"));
    }

    @Test
    public void customerOrderTracking() {
        Store.User u = login("13600000024");
        Store.Order o = order(u, "t2401", "订单已完成成功");
        // Each pair is {status, buildId} for one track of the same order; rows show in the order
        // added.
        String[][] tracks = {{"3", "2"}, {"1", "5"}};
        for (String[] s : tracks) {
            Store.Track t = new Store.Track();
            t.orderId = o.id;
            t.status = s[0];
            t.buildId = s[1];
            t.description = "跟进";
            t.createTime = "2024-05-02";
            server.store().tracks.add(t);
        }
        CoustormInformationActivity a = open(CoustormInformationActivity.class, new Intent().putExtra("data", o.id));
        ListView lv = (ListView) a.findViewById(R.id.list);
        waitFor(() -> lv.getAdapter().getCount() == 2);
        // Row 1 is the track with status "1" and building "5", shown as 订单成功 with that building's
        // name; row 0, status "3", shows 已看房.
        View r = lv.getAdapter().getView(1, null, lv);
        assertEquals("订单成功", ((TextView) r.findViewById(R.id.state)).getText().toString());
        assertEquals(server.store().building("5").name, ((TextView) r.findViewById(R.id.tv_build_name)).getText().toString());
        assertEquals("已看房", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.state)).getText().toString());
        // This plain ListView has no header, so position 1 is data row 1, and its building id "5"
        // is passed on.
        lv.performItemClick(null, 1, 1);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(InformationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5", next.getStringExtra("data"));

        // An order with no tracks gets the no-updates toast instead of a list.
        open(CoustormInformationActivity.class, new Intent().putExtra("data", order(u, "t2402", "抢单中").id));
        waitForToast("订单暂无记录更新");
    }

    /** Over https; the first change sets the password, a wrong old one is refused. */
    @Test
    public void changeTradePassword() {
        Store.User u = login("13600000025");
        UpdateJPassWoprdActivity a = open(UpdateJPassWoprdActivity.class, null);
        // Each rule is tried in turn: empty fields, then a mismatched confirmation, then a valid
        // change.
        a.findViewById(R.id.btn_update).performClick();
        waitForToast("密码或者旧密码为空");
        // The old password 000000 is accepted because this first change sets the password.
        type(a, R.id.et_old_pass, "000000");
        type(a, R.id.et_new_pass, "135790");
        type(a, R.id.et_sure_pass, "135791");
        a.findViewById(R.id.btn_update).performClick();
        waitForToast("两次输入的密码不相同,请重新输入。");
        type(a, R.id.et_sure_pass, "135790");
        a.findViewById(R.id.btn_update).performClick();
        waitForDialog("修改交易密码成功");
        assertEquals("135790", u.tradePassword);

        // The old field still holds 000000, which is now wrong, so the server refuses and the
        // password stays 135790.
        type(a, R.id.et_new_pass, "246800");
        type(a, R.id.et_sure_pass, "246800");
        a.findViewById(R.id.btn_update).performClick();
        waitForDialog("修改交易密码失败");
        assertEquals("原交易密码错误", dialogText(com.ch.cuilibrary.R.id.content_text));
        assertEquals("135790", u.tradePassword);
    }

    /** The digits-only screen, over https too; "forgot" leads to the reset screen. */
    @Test
    public void changeTradePasswordDigits() {
        Store.User u = login("13600000026");
        // Gives the user a known password, so the old-password check can pass.
        u.tradePassword = "111111";
        UpdateJyPassWord a = open(UpdateJyPassWord.class, null);
        // The account shows the first three and last two digits of 13600000026.
        assertEquals("136******26", text(a, R.id.tv_account));
        a.findViewById(R.id.btn_update).performClick();
        waitForToast("输入数据不完整");
        type(a, R.id.et_old, "111111");
        type(a, R.id.et_new_pass, "222222");
        type(a, R.id.et_confirm, "333333");
        a.findViewById(R.id.btn_update).performClick();
        waitForToast("两次密码不一致");
        type(a, R.id.et_confirm, "222222");
        a.findViewById(R.id.btn_update).performClick();
        waitForDialog("修改成功");
        assertEquals("222222", u.tradePassword);
        // server.overTls lists the paths requested over TLS, so this shows the update used https.
        assertTrue(server.overTls.contains("/rest/web/webUserUpdatePwdjApp"));
        // Confirming the success dialog finishes the screen; the forget link still works on it
        // afterwards.
        ShadowDialog.getLatestDialog().findViewById(com.ch.cuilibrary.R.id.confirm_button).performClick();
        assertTrue(a.isFinishing());
        a.findViewById(R.id.tv_forget).performClick();
        assertEquals(RestBusinessPassWordActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** Ask for a code, reset with it (a wrong code is refused), show and hide the password. */
    @Test
    public void resetTradePasswordWithCode() {
        Store.User u = login("13600000027");
        RestBusinessPassWordActivity a = open(RestBusinessPassWordActivity.class, null);
        // This screen keeps the first three and last four digits.
        assertEquals("秒租账号:136****0027", text(a, R.id.tv_account));
        a.findViewById(R.id.btn_apply).performClick();
        waitForToast("请检查是否填写验证码或密码。");
        // Requesting a code fills the description and turns the button into a countdown.
        a.findViewById(R.id.btn_code).performClick();
        waitFor(() -> text(a, R.id.tv_descript).equals("验证码已经发送到您的手机号136****0027，请注意查收"));
        assertTrue(text(a, R.id.btn_code).endsWith("秒后重试"));
        String code = server.lastCode(u.phone);
        // Picks a code sure to differ from the one the server sent.
        type(a, R.id.et_code, code.equals("000000") ? "000001" : "000000");
        type(a, R.id.et_psw, "864200");
        a.findViewById(R.id.btn_apply).performClick();
        waitForDialog("验证码错误");
        // The user has no trade password yet, and a refused code leaves it null.
        assertNull(u.tradePassword);
        type(a, R.id.et_code, code);
        a.findViewById(R.id.btn_apply).performClick();
        waitForDialog("修改成功");
        assertEquals("864200", u.tradePassword);
        assertTrue(server.overTls.contains("/rest/web/forGetBusinessPwdApp"));

        EditText psw = (EditText) a.findViewById(R.id.et_psw);
        // Each click on iv_cechk toggles the field between the visible-password type and a plain
        // text password type.
        a.findViewById(R.id.iv_cechk).performClick();
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, psw.getInputType());
        a.findViewById(R.id.iv_cechk).performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, psw.getInputType());
    }

    /** The seeded user's records name the bank and the card's last four digits; no second page. */
    @Test
    public void withdrawalRecordsPaged() {
        login(AccountTest.SEEDED_USER);
        WithrawalsDetailsActivity a = open(WithrawalsDetailsActivity.class, null);
        PullToRefreshListView list = (PullToRefreshListView) a.findViewById(R.id.listView);
        // The seeded user has two withdrawal records, so the first page is already the last.
        until(() -> rows(list) == 2 && !list.isRefreshing());
        View r = row(list, 0);
        assertEquals("300元", ((TextView) r.findViewById(R.id.tv_money)).getText().toString());
        // A row names the bank and the last four digits of the card.
        assertEquals("招商银行/尾号1234", ((TextView) r.findViewById(R.id.type)).getText().toString());
        // A pull up gets the no-more-data toast and adds no rows.
        pullUp(list);
        waitForToast("服务器无更多数据");
        assertEquals(2, rows(list));
    }

    /** A paid and a refused record open with their bank, status, reason and holder. */
    @Test
    public void withdrawalRecordDetails() {
        login(AccountTest.SEEDED_USER);
        WithrawalsDetailsActivity a = open(WithrawalsDetailsActivity.class, null);
        PullToRefreshListView list = (PullToRefreshListView) a.findViewById(R.id.listView);
        until(() -> rows(list) == 2 && !list.isRefreshing());
        // Per record: bank, amount, status text and refusal reason. A paid record shows 未填 as its
        // reason.
        String[][] says = {{"招商银行", "300元", "划款成功，请查看资金记录", "未填"}, {"中国银行", "200元", "划款失败，请查看底部【备注】", "持卡人姓名与账户不符"}};
        for (int i = 0; i < 2; i++) {
            // i + 1 skips the header, so data row i is clicked.
            list.getRefreshableView().performItemClick(null, i + 1, 0);
            // Opens the detail screen with exactly the intent the list started.
            Activity d = open(WithalsInformationActivity.class, shadowOf(a).getNextStartedActivity());
            assertEquals(says[i][0], text(d, R.id.tv_type));
            assertEquals(says[i][1], text(d, R.id.tv_money));
            assertEquals(says[i][2], text(d, R.id.tv_descript));
            assertEquals(says[i][3], text(d, R.id.tv_refuseReason));
            assertEquals("李先生/女士", text(d, R.id.tv_name));
            assertEquals("138****0002", text(d, R.id.tv_phone));
        }
    }

    /** The screen asks for the commission detail on open and ends the refresh (a pull up ends too); its code only logs the reply. */
    @Test
    public void commissionDetail() {
        login(AccountTest.SEEDED_USER);
        FinaicialDetailActivity a = open(FinaicialDetailActivity.class, null);
        PullToRefreshListView list = (PullToRefreshListView) a.findViewById(R.id.listView);
        // The reply is only logged under the tag "TAG", so a log entry under that tag is the sign
        // that it arrived.
        until(() -> !list.isRefreshing() && !ShadowLog.getLogsForTag("TAG").isEmpty());
        pullUp(list);
        until(() -> !list.isRefreshing());
    }

    /** The card list (placeholder rows) opens a card and the add screen. */
    @Test
    public void myBankCards() {
        // No login is needed, because the list shows six fixed rows.
        MeCardActivity a = open(MeCardActivity.class, null);
        ListView lv = (ListView) a.findViewById(R.id.list);
        assertEquals(6, lv.getAdapter().getCount());
        lv.performItemClick(null, 0, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CardInformation.class.getName(), next.getComponent().getClassName());
        // Opening the card screen with the started intent checks that it can start from it.
        open(CardInformation.class, next);
        a.findViewById(R.id.add).performClick();
        assertEquals(AddCard.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** Bind a bank card; the same card again is refused by the server and the screen says so. */
    @Test
    public void addBankCard() {
        Store.User u = login("13600000031");
        AddCard a = open(AddCard.class, null);
        // Before a bank is chosen, next shows the Alipay prompt.
        a.findViewById(R.id.btn_next).performClick();
        assertEquals("请填写支付宝信息", text(a, R.id.tv_type));
        ((RadioGroup) a.findViewById(R.id.rg)).check(R.id.icbc);
        // With ICBC checked, next shows the form and asks for that bank's details.
        a.findViewById(R.id.btn_next).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_content).getVisibility());
        assertEquals("请填写中国工商银行信息", text(a, R.id.tv_type));
        // Submitting the empty form is refused on the device with a toast.
        a.findViewById(R.id.btn_apply).performClick();
        waitForToast("请填写账户、持有人姓名，以及持有人联系方式。");
        type(a, R.id.et_account, "6222020000001111");
        type(a, R.id.et_name, "李四");
        type(a, R.id.et_phnoe, "13600000031");
        type(a, R.id.et_address, "深圳福田支行");
        // The same form is submitted twice: the first binds the card, the second is refused by the
        // server.
        for (String title : new String[] {"绑定银行卡成功", "绑定银行卡失败"}) {
            a.findViewById(R.id.btn_apply).performClick();
            waitForDialog(title);
        }
        assertEquals("已绑定银行卡或者数量已超过限制", dialogText(com.ch.cuilibrary.R.id.content_text));
        // Only one card exists for the user, holding the bank and number typed in.
        assertEquals(1, server.store().cards.stream().filter(c -> c.userId.equals(u.id)).count());
        Store.Card c = server.store().cards.stream().filter(x -> x.userId.equals(u.id)).findFirst().get();
        assertEquals("中国工商银行", c.bank);
        assertEquals("6222020000001111", c.no);
        assertTrue(server.overTls.contains("/rest/web/addBackCardApp"));
    }
}
