/*
 * Drives the salesman screens against the shared test server. Each test logs the seeded salesman
 * in through salesman(), seeds orders into the server's store with order(), and opens
 * OrderActivity or MainActivity under Robolectric. It then uses until() to wait for the
 * asynchronous responses before it checks list rows, toasts, dialogs and the store's changed
 * fields. The list helpers read rows from the ListView inside the pull-to-refresh wrapper and skip
 * its header and footer views, so an index means a data row. Orders stay in the store after a test
 * ends, so assertions find rows by customer name or count the salesman's orders with mine() rather
 * than assume an empty store.
 */
package com.sc.sr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sc.sr.activity.HistoryActivity;
import com.sc.sr.activity.MainActivity;
import com.sc.sr.activity.OrderActivity;
import com.sc.sr.activity.OrderInformationActivity;
import com.sc.sr.activity.RecordedSingleActivity;
import com.sc.sr.bean.AddressBean;
import com.sc.sr.bean.UserBean;
import com.sc.sr.contacts.Contacts;
import com.sc.sr.fragment.CollectOrderFragment;
import com.sc.sr.fragment.MyOrderFragment;
import com.sc.sr.model.UserModel;
import com.sc.sr.standin.Store;
import com.tencent.android.tpush.XGPushManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Salesman jobs: order pool, grabbing, my orders, push registration on start (the detail screens are in SalesmanOrderTest). */
public class SalesmanTest extends ServerTestBase {
    /**
     * Shared counter that is never reset, so ids, names and phones stay unique across all tests in
     * the run; the third order made gets id "s-3", name "客户3" and phone "13900010003".
     */
    static int seq;

    /** Logs the seeded salesman in (as LoginActivity leaves it) with full points, in the seeded city. */
    static Store.User salesman() {
        Store.User u = server.store().userByPhone("13800000001");
        // Resets the server-side points to 100 on every call, because a grab in an earlier test
        // lowers them; grabAnOrderOnce expects 100 minus 10 to leave 90.
        u.code = "100";
        // The Gson round trip builds a new UserBean from the store record's matching field names,
        // so later changes to u on the server side are not seen in Contacts.user.
        Contacts.user = new Gson().fromJson(new Gson().toJson(u), UserBean.class);
        Contacts.city = new Gson().fromJson(new Gson().toJson(server.store().city), AddressBean.class);
        return u;
    }

    /**
     * A null counterId leaves the order in the grab pool; "1" is the counter id that mine() and
     * the grab assertions treat as the logged-in salesman's.
     */
    static Store.Order order(String status, String counterId) {
        Store.Order o = new Store.Order();
        o.id = "s-" + ++seq;
        o.status = status;
        o.mentName = "客户" + seq;
        // For example seq 5 gives "139000" + 10005 = "13900010005", an 11-digit number while seq
        // stays below 90000.
        o.mentPhone = "139000" + (10000 + seq);
        o.oarea = "100";
        o.oprice = "80-100";
        o.releaseTime = "2024-01-01 10:00";
        o.counterId = counterId;
        server.store().orders.add(o);
        return o;
    }

    static ListView list(Activity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.list)).getRefreshableView();
    }

    static int rows(ListView lv) {
        // The adapter count includes the header and footer views added around the list; for
        // example, 12 adapter items with one header and one footer leave 10 data rows.
        return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    static View row(ListView lv, int i) {
        // Shifts by the header count so that i = 0 is the first data row; passing a null
        // convertView builds a fresh view from the adapter's current data.
        return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
    }

    static List<String> column(ListView lv, int id) {
        List<String> l = new ArrayList<>();
        // rows(lv) is read again on each pass, and each data row gives the text of the view with
        // the given id.
        for (int i = 0; i < rows(lv); i++) l.add(text(row(lv, i), id));
        return l;
    }

    static String dialogTitle() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns null while no dialog has been shown or the latest one is dismissed, so an
        // until() on the title keeps polling.
        return d == null || !d.isShowing() ? null : text(d.findViewById(com.ch.cuilibrary.R.id.title_text), com.ch.cuilibrary.R.id.title_text);
    }

    @Test
    public void mainRegistersSalesmanForPushAndMeTabOpensSalesmanScreens() {
        salesman();
        // The first launch swaps in a roleId "2" account and expects no push registration; the
        // second launch, with the salesman, expects registration under account "1".
        Contacts.user = new Gson().fromJson("{\"id\":\"77\",\"roleId\":\"2\",\"phone\":\"13900000077\"}", UserBean.class);
        Contacts.isRegisterPush = false;
        XGPushManager.account = null;
        Robolectric.buildActivity(MainActivity.class).setup();
        // A condition that is already true still runs one idle pass and advances the clock 100 ms,
        // so startup work has a chance to run before the negative checks.
        until(() -> true);
        assertFalse(Contacts.isRegisterPush);
        assertNull(XGPushManager.account);

        salesman();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        until(() -> Contacts.isRegisterPush);
        assertEquals("1", XGPushManager.account);
        ((RadioGroup) main.findViewById(R.id.bottom_select)).check(R.id.footer_server);
        until(() -> main.findViewById(R.id.gl) != null);
        ListView cells = (ListView) main.findViewById(R.id.gl);
        Class<?>[] screens = {OrderActivity.class, RecordedSingleActivity.class, HistoryActivity.class};
        String[] titles = {"订单管理", "业务员录单", "查看联系人记录"};
        assertEquals(3, cells.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], text(cells.getAdapter().getView(i, null, cells), R.id.title));
            // getNextStartedActivity consumes the intent it returns, so each pass of the loop sees
            // the screen that its own click started.
            cells.performItemClick(null, i, i);
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void switchBetweenPoolAndMyOrders() {
        salesman();
        OrderActivity a = Robolectric.buildActivity(OrderActivity.class).setup().get();
        View screen = a.findViewById(R.id.screen);
        // The pool fragment is shown by default with the filter button hidden; only the My Orders
        // tab makes it visible.
        assertTrue(a.getFragmentManager().findFragmentById(R.id.content) instanceof CollectOrderFragment);
        assertEquals(View.GONE, screen.getVisibility());
        ((RadioGroup) a.findViewById(R.id.rg)).check(R.id.rb_my_order);
        until(() -> a.getFragmentManager().findFragmentById(R.id.content) instanceof MyOrderFragment);
        assertEquals(View.VISIBLE, screen.getVisibility());
        ((RadioGroup) a.findViewById(R.id.rg)).check(R.id.rb_available_order);
        until(() -> a.getFragmentManager().findFragmentById(R.id.content) instanceof CollectOrderFragment);
        assertEquals(View.GONE, screen.getVisibility());
    }

    @Test
    public void listOpenOrders() {
        salesman();
        // One open order and one taken by the salesman; only the open one may appear in the pool.
        Store.Order o = order("抢单中", null), taken = order("订单跟踪中", "1");
        OrderActivity a = Robolectric.buildActivity(OrderActivity.class).setup().get();
        until(() -> column(list(a), R.id.tv_name).contains("客户姓名:" + o.mentName));
        // The row is found by name because orders from earlier tests are listed as well.
        View r = row(list(a), column(list(a), R.id.tv_name).indexOf("客户姓名:" + o.mentName));
        assertEquals("面积:100", text(r, R.id.tv_area));
        assertEquals("所需积分:10分", text(r, R.id.tv_code));
        assertEquals("管理员:admin", text(r, R.id.tv_user_name));
        assertFalse(column(list(a), R.id.tv_name).contains("客户姓名:" + taken.mentName));

        List<Store.Order> pool = new ArrayList<>();
        // Collects the pool orders into a separate list before removing them, so the store's list
        // is not changed while it is being iterated.
        for (Store.Order x : server.store().orders) if ("抢单中".equals(x.status)) pool.add(x);
        server.store().orders.removeAll(pool);
        try {
            Robolectric.buildActivity(OrderActivity.class).setup();
            until(() -> "订单池中没有数据".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Puts the pool orders back even when the wait fails, so later tests still find them.
            server.store().orders.addAll(pool);
        }
    }

    @Test
    public void grabAnOrderOnce() {
        Store.User u = salesman();
        Store.Order o = order("抢单中", null), dear = order("抢单中", null);
        // Costs more than the 90 points left after the first grab, so its grab is refused with
        // "积分不足".
        dear.code = "1000";
        OrderActivity a = Robolectric.buildActivity(OrderActivity.class).setup().get();
        // Both screens load the pool before any grab, so b still lists the order after a takes it
        // and can try a second grab.
        OrderActivity b = Robolectric.buildActivity(OrderActivity.class).setup().get();
        String name = "客户姓名:" + o.mentName;
        until(() -> column(list(a), R.id.tv_name).contains(name) && column(list(b), R.id.tv_name).contains(name));
        TextView button = (TextView) row(list(a), column(list(a), R.id.tv_name).indexOf(name)).findViewById(R.id.button);
        button.performClick();
        // the row drawn again while the grab runs keeps its spinner and takes no second tap
        assertFalse(row(list(a), column(list(a), R.id.tv_name).indexOf(name)).findViewById(R.id.button).isClickable());
        until(() -> !column(list(a), R.id.tv_name).contains(name));
        // button is the view from before the row was removed and keeps its final text.
        assertEquals("抢单成功", button.getText().toString());
        assertEquals("订单跟踪中", o.status);
        assertEquals("1", o.counterId);
        // 100 points minus the 10 the grab needs.
        assertEquals("90", u.code);

        TextView again = (TextView) row(list(b), column(list(b), R.id.tv_name).indexOf(name)).findViewById(R.id.button);
        again.performClick();
        until(() -> "该订单已被抢".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("抢单失败", again.getText().toString());

        row(list(a), column(list(a), R.id.tv_name).indexOf("客户姓名:" + dear.mentName)).findViewById(R.id.button).performClick();
        until(() -> "积分不足".equals(ShadowToast.getTextOfLatestToast()));
        // A refused grab leaves both the order's status and the points unchanged.
        assertEquals("抢单中", dear.status);
        assertEquals("90", u.code);
        // the Me tab asks the server for the points left; the salesman stays logged in and saved
        MainActivity main = AccountTest.meTab().get();
        until(() -> "积分:90分可用".equals(text(main.findViewById(R.id.ll_info_content), R.id.tv_haveCollect)));
        assertEquals("90", UserModel.getInstane().getUser().getCode());
    }

    @Test
    public void failedLoadsShowErrorAndEndRefresh() throws Exception {
        salesman();
        // Both screens load with the proxy pointed at a closed port: the order pool shows an error
        // dialog and the history screen shows a toast, and each must stop its refresh indicator.
        offline(() -> {
            OrderActivity a = Robolectric.buildActivity(OrderActivity.class).setup().get();
            until(() -> "获取数据失败".equals(dialogTitle()));
            assertFalse(((PullToRefreshListView) a.findViewById(R.id.list)).isRefreshing());
            HistoryActivity h = Robolectric.buildActivity(HistoryActivity.class).setup().get();
            until(() -> "获取数据失败吗,请检查网络".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(((PullToRefreshListView) h.findViewById(R.id.list)).isRefreshing());
        });
    }

    /**
     * A null status counts every status; the count includes this salesman's orders left by earlier
     * tests.
     */
    static long mine(String status) {
        return server.store().orders.stream().filter(o -> "1".equals(o.counterId) && (status == null || status.equals(o.status))).count();
    }

    @Test
    public void myOrdersPaged() throws Exception {
        salesman();
        Store.Order[] made = new Store.Order[11];
        for (int i = 0; i < 11; i++) made[i] = order("订单跟踪中", "1");
        // Added last, this order is expected first, because My Orders lists the newest first.
        Store.Order newest = order("订单已完成成功", "1");
        // With area and price null, the row shows "未填".
        newest.oarea = newest.oprice = null; // as an order from a recommendation
        OrderActivity a = Robolectric.buildActivity(OrderActivity.class).setup().get();
        ((RadioGroup) a.findViewById(R.id.rg)).check(R.id.rb_my_order);
        // The first page holds 10 rows even though at least 12 orders belong to the salesman.
        until(() -> rows(list(a)) == 10);
        assertEquals("客户姓名:" + newest.mentName, text(row(list(a), 0), R.id.tv_name));
        assertEquals("订单已完成成功", text(row(list(a), 0), R.id.tv_order_statu));
        assertEquals("面积:未填", text(row(list(a), 0), R.id.tv_area));
        assertEquals("价格未填", text(row(list(a), 0), R.id.tv_price));
        offline(() -> { // a failed load of page 2 leaves the next pull-up on page 2
            pullUp((PullToRefreshListView) a.findViewById(R.id.list));
            until(() -> ShadowToast.showedToast("网络异常"));
        });
        pullUp((PullToRefreshListView) a.findViewById(R.id.list));
        until(() -> rows(list(a)) > 10);
        // Rows 0 to 9 hold newest and made[10] down to made[2], so made[1] at row 10 shows that
        // loading resumed at page 2 after the failed attempt.
        assertEquals("客户姓名:" + made[1].mentName, text(row(list(a), 10), R.id.tv_name));
        while (rows(list(a)) < mine(null)) {
            // The count is copied into a local so the lambda captures a fixed value.
            int shown = rows(list(a));
            pullUp((PullToRefreshListView) a.findViewById(R.id.list));
            until(() -> rows(list(a)) > shown);
        }
        pullUp((PullToRefreshListView) a.findViewById(R.id.list)); // past the last page: nothing is added twice
        until(() -> ShadowToast.showedToast("无更多数据"));
        assertEquals(mine(null), rows(list(a)));
        // Position 1 is used because click positions count the header row first; the extra checked
        // below is the newest order's id.
        list(a).performItemClick(null, 1, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(OrderInformationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(newest.id, next.getStringExtra("orderId"));
    }

    @Test
    public void filterMyOrdersByStatus() {
        salesman();
        order("订单已完成失败", "1");
        order("订单已完成成功", "1");
        OrderActivity a = Robolectric.buildActivity(OrderActivity.class).setup().get();
        ((RadioGroup) a.findViewById(R.id.rg)).check(R.id.rb_my_order);
        until(() -> rows(list(a)) > 0);
        // While the filter popup is open, the mark overlay is visible; picking an entry closes
        // both.
        a.findViewById(R.id.screen).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        assertEquals(View.VISIBLE, a.findViewById(R.id.mark).getVisibility());
        menu.getContentView().findViewById(R.id.rl_fail_order).performClick();
        assertFalse(menu.isShowing());
        assertEquals(View.GONE, a.findViewById(R.id.mark).getVisibility());
        // At most one page of 10 is shown, and earlier tests may leave more failed orders than
        // that.
        long failed = Math.min(10, mine("订单已完成失败"));
        // The rows are checked by count and also one by one, so a list that still holds other
        // statuses does not pass.
        until(() -> rows(list(a)) == failed && column(list(a), R.id.tv_order_statu).stream().allMatch("订单已完成失败"::equals));
    }
}
