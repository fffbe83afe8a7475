/*
 * Tests the salesman's order work under Robolectric, reusing SalesmanTest's static helpers for
 * login (salesman), seeding orders (order) and reading lists and dialogs. Each test logs in, seeds
 * an order or contact views in the server store, and drives OrderInformationActivity,
 * RecordedSingleActivity or HistoryActivity through their views. It then checks both what the
 * screen shows and what the app wrote back to the store: tracks, new orders and contact views.
 */
package com.sc.sr;

import static com.sc.sr.SalesmanTest.dialogTitle;
import static com.sc.sr.SalesmanTest.list;
import static com.sc.sr.SalesmanTest.order;
import static com.sc.sr.SalesmanTest.row;
import static com.sc.sr.SalesmanTest.rows;
import static com.sc.sr.SalesmanTest.salesman;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sc.sr.activity.BuildPhoneActivity;
import com.sc.sr.activity.HistoryActivity;
import com.sc.sr.activity.InformationActivity;
import com.sc.sr.activity.OrderInformationActivity;
import com.sc.sr.activity.RecordedSingleActivity;
import com.sc.sr.activity.SearchResultActivity;
import com.sc.sr.activity.SelectActivity;
import com.sc.sr.standin.Store;
import com.tencent.android.tpush.XGPushManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

/** Salesman jobs: order detail and progress, recording an order, contact-view history. */
public class SalesmanOrderTest extends ServerTestBase {

    /**
     * Seeds an order in the tracking status through SalesmanTest.order with "1" as its second
     * argument, and fills in the taker's name and time that the detail screen shows.
     */
    static Store.Order mine() {
        Store.Order o = order("订单跟踪中", "1");
        o.counterName = "王业务";
        o.counterTime = "2024-01-02 09:00";
        return o;
    }

    static ActivityController<OrderInformationActivity> detail(Store.Order o) {
        // changeBuildBean is called statically, so a building chosen in an earlier test would
        // otherwise still be set when the screen opens.
        OrderInformationActivity.changeBuildBean(null);
        ActivityController<OrderInformationActivity> c = Robolectric.buildActivity(OrderInformationActivity.class,
                new Intent().putExtra("orderId", o.id)).setup();
        // The release-time label gains its prefix once the order has loaded, so every later field
        // check reads loaded data.
        until(() -> text(c.get(), R.id.tv_relasetime).startsWith("发单时间:"));
        return c;
    }

    static List<Store.Track> tracks(Store.Order o) {
        // Keeps only this order's tracks, in store order.
        return server.store().tracks.stream().filter(t -> t.orderId.equals(o.id)).collect(Collectors.toList());
    }

    @Test
    public void viewAnOrderAlsoFromAPush() {
        salesman();
        Store.Order o = mine();
        OrderInformationActivity a = detail(o).get();
        assertEquals("姓名:" + o.mentName, text(a, R.id.tv_name));
        assertEquals("联系方式:" + o.mentPhone, text(a, R.id.tv_phone));
        assertEquals("所需积分:10分", text(a, R.id.tv_code));
        assertEquals("所需面积:100㎡", text(a, R.id.tv_area));
        assertEquals("接单人:王业务", text(a, R.id.tv_countername));
        assertEquals("成交时间:无", text(a, R.id.tv_successtime));
        // An order in tracking shows the in-progress checkbox, the call row and the progress
        // input; a completed order ticks cb_close and hides the input.
        assertTrue(((CheckBox) a.findViewById(R.id.cb_complete)).isChecked());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_call).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.input_contetn).getVisibility());

        Store.Order done = mine();
        done.status = "订单已完成成功";
        OrderInformationActivity d = detail(done).get();
        assertTrue(((CheckBox) d.findViewById(R.id.cb_close)).isChecked());
        assertEquals(View.GONE, d.findViewById(R.id.input_contetn).getVisibility());

        Store.Order pool = order("抢单中", null);
        // A push carries the order id as JSON under XGPushManager.CUSTOM_CONTENT instead of the
        // orderId extra. For an order still open for grabbing, the name is withheld and the call
        // row is hidden, while the price range is shown.
        Intent push = new Intent().putExtra(XGPushManager.CUSTOM_CONTENT, "{\"orderId\":\"" + pool.id + "\"}");
        OrderInformationActivity p = Robolectric.buildActivity(OrderInformationActivity.class, push).setup().get();
        until(() -> "接单后查看".equals(text(p, R.id.tv_name)));
        assertEquals("价格区间:80-100元", text(p, R.id.tv_price));
        assertEquals(View.GONE, p.findViewById(R.id.ll_call).getVisibility());
    }

    @Test
    public void callTheCustomer() {
        salesman();
        Store.Order o = mine();
        OrderInformationActivity a = detail(o).get();
        a.findViewById(R.id.ll_call).performClick();
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // Calling dials the customer's stored phone directly with ACTION_CALL and a tel: URI.
        assertEquals("tel:" + o.mentPhone, call.getDataString());
    }

    @Test
    public void chooseTheBuildingForProgress() {
        salesman();
        Store.Order o = mine();
        ActivityController<OrderInformationActivity> c = detail(o);
        OrderInformationActivity a = c.get();
        a.findViewById(R.id.btn_check_build).performClick();
        Intent toSelect = shadowOf(a).getNextStartedActivity();
        assertEquals(SelectActivity.class.getName(), toSelect.getComponent().getClassName());
        // The detail screen is paused and stopped while the pick runs, then restarted and resumed,
        // so it goes through its return path and shows the building chosen in
        // SearchResultActivity.
        c.pause().stop();
        SelectActivity s = Robolectric.buildActivity(SelectActivity.class, toSelect).setup().get();
        type(s, R.id.et_seach, "京基");
        s.findViewById(R.id.tv_cancel).performClick();
        until(() -> shadowOf(s).peekNextStartedActivity() != null);
        Intent toResult = shadowOf(s).getNextStartedActivity();
        // ac_name tells the result screen which screen asked for it; picking row 0 there finishes
        // it instead of opening a building.
        assertEquals("OrderInformation", toResult.getStringExtra("ac_name"));
        SearchResultActivity r = Robolectric.buildActivity(SearchResultActivity.class, toResult).setup().get();
        ((ListView) r.findViewById(R.id.list)).performItemClick(null, 0, 0);
        assertTrue(r.isFinishing());
        c.restart().resume();
        until(() -> true);
        assertEquals("大厦名称:京基100", text(a, R.id.build_name));
        ((RadioGroup) a.findViewById(R.id.rg)).check(R.id.rb_see);
        type(a, R.id.et_descript, "带客户看了京基100");
        a.findViewById(R.id.btn_descript).performClick();
        until(() -> tracks(o).size() == 1);
        assertEquals("1", tracks(o).get(0).buildId);
        // The stored track records the chosen building id "1" and status "3" for the viewing
        // option.
        assertEquals("3", tracks(o).get(0).status);
    }

    @Test
    public void submitProgress() {
        salesman();
        Store.Order o = mine();
        OrderInformationActivity a = detail(o).get();
        View submit = a.findViewById(R.id.btn_descript);
        submit.performClick();
        // Checks run in order (description, then status, then a building for the viewing option),
        // and the store stays free of tracks until all of them pass.
        assertEquals("描述信息不能为空", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_descript, "客户有意向签约");
        submit.performClick();
        assertEquals("请选择订单状态", ShadowToast.getTextOfLatestToast());
        ((RadioGroup) a.findViewById(R.id.rg)).check(R.id.rb_see);
        submit.performClick();
        assertEquals("请填写大厦信息", ShadowToast.getTextOfLatestToast());
        assertTrue(tracks(o).isEmpty());
        ((RadioGroup) a.findViewById(R.id.rg)).check(R.id.rb_will);
        // The intent option needs no building. It is stored as status "4" and leaves the order's
        // own status unchanged.
        submit.performClick();
        until(() -> "提交订单信息成功".equals(dialogTitle()));
        assertEquals(1, tracks(o).size());
        assertEquals("4", tracks(o).get(0).status);
        assertEquals("客户有意向签约", tracks(o).get(0).description);
        assertEquals("订单跟踪中", o.status);
    }

    @Test
    public void recordACustomerOrder() {
        salesman();
        RecordedSingleActivity a = Robolectric.buildActivity(RecordedSingleActivity.class).setup().get();
        View apply = a.findViewById(R.id.btn_apply);
        type(a, R.id.et_name, "录单客户");
        type(a, R.id.et_phone, "12345");
        type(a, R.id.et_area, "300");
        // The apply button stays unclickable until all four fields are filled, and the phone
        // number is only checked when it is pressed.
        assertFalse(apply.isClickable());
        type(a, R.id.et_price, "120");
        assertTrue(apply.isClickable());
        apply.performClick();
        assertEquals("电话号码不正确", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_phone, "13912345678");
        type(a, R.id.describe, "南山区近地铁");
        int before = server.store().orders.size();
        apply.performClick();
        until(() -> "提交信息成功".equals(dialogTitle()));
        // The new order is appended at the end, so its index is the count taken before submitting.
        Store.Order o = server.store().orders.get(before);
        assertEquals("录单客户", o.mentName);
        assertEquals("13912345678", o.mentPhone);
        assertEquals("300", o.oarea);
        assertEquals("120", o.oprice);
        assertEquals("南山区近地铁", o.description);
        assertEquals("抢单中", o.status);
        // The order is stored as open for grabbing, under the logged-in salesman's name.
        // Confirming the success dialog finishes the screen.
        assertEquals("王业务", o.userName);
        ShadowDialog.getLatestDialog().findViewById(com.ch.cuilibrary.R.id.confirm_button).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void contactViewHistoryPaged() throws Exception {
        salesman();
        for (int i = 0; i < 11; i++) {
            int n = server.store().contactViews.size();
            // Building ids cycle from 1 to 8 (i % 8 + 1), so 11 openings give 1–8 then 1, 2, 3.
            // Each opening must add a contact view before the next one starts.
            Robolectric.buildActivity(BuildPhoneActivity.class, new Intent().putExtra("data", "" + (i % 8 + 1))).setup();
            until(() -> server.store().contactViews.size() > n);
        }
        long total = server.store().contactViews.stream().filter(v -> v.counterId.equals("1")).count();
        String last = server.store().contactViews.get(server.store().contactViews.size() - 1).buildId;
        HistoryActivity a = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        // The first page holds 10 rows, newest first, so row 0 is the building viewed last.
        until(() -> rows(list(a)) == 10);
        assertEquals(server.store().building(last).name, text(row(list(a), 0), R.id.tv_build_name));
        offline(() -> { // a failed pull-up leaves the next one on page 2
            pullUp((PullToRefreshListView) a.findViewById(R.id.list));
            until(() -> ShadowToast.showedToast("获取数据失败吗,请检查网络"));
        });
        pullUp((PullToRefreshListView) a.findViewById(R.id.list));
        // The page loaded after a failed one is still page 2, so the list grows to at most 20
        // rows.
        until(() -> rows(list(a)) == Math.min(20, total));
        // Skipping total − 11 of the salesman's views leaves the 11th newest; for example, with a
        // total of 11 it is the first one recorded, which should appear at row 10.
        String eleventh = server.store().contactViews.stream().filter(v -> v.counterId.equals("1")).skip(total - 11).findFirst().get().buildId;
        assertEquals(server.store().building(eleventh).name, text(row(list(a), 10), R.id.tv_build_name));
        // Position 1 is the first data row because the pull-to-refresh list places its header at
        // position 0, so the newest building is what opens.
        list(a).performItemClick(null, 1, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(InformationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(last, next.getStringExtra("data"));
    }
}
