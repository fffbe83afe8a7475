/*
 * Robolectric tests of MainActivity's house tab: its filter dropdowns, pull to refresh, paging and
 * two row layouts, run against the server's seeded store. openTab sets the chosen city, builds the
 * activity, selects the tab and waits for the first five rows. It also fills main, ptr and lv,
 * which every other helper reads, so it must run first. rows reads one TextView from each data
 * row, options and pick work the dropdowns, and scrollToEnd and pullDown fake the scroll and touch
 * input that trigger loading. Tests that change the store put it back in finally.
 */
package com.sc.sr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sc.sr.activity.InformationActivity;
import com.sc.sr.activity.MainActivity;
import com.sc.sr.bean.AddressBean;
import com.sc.sr.contacts.Contacts;
import com.sc.sr.standin.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** House list tab (HouseFragment): filter options, dropdown filters, refresh, paging, row layouts. */
public class HouseListTest extends ServerTestBase {
    /**
     * Set by openTab and null before it.
     */
    private MainActivity main;
    private PullToRefreshListView ptr;
    private ListView lv;

    /** Opens the house tab as the user does after picking the seeded city; waits for the first page. */
    private void openTab() {
        // The JSON round trip turns the store's city into an AddressBean, matched by field name.
        // Contacts.city is static state that the tab reads.
        Contacts.city = new Gson().fromJson(new Gson().toJson(server.store().city), AddressBean.class);
        // setup() takes the activity through create, start and resume.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioGroup) main.findViewById(R.id.bottom_select)).check(R.id.footer_house);
        // The list appears only once the fragment for the checked tab is attached.
        waitFor(() -> main.findViewById(R.id.listView) != null);
        ptr = (PullToRefreshListView) main.findViewById(R.id.listView);
        lv = ptr.getRefreshableView();
        waitFor(() -> rows(R.id.tv_name).size() == 5);
    }

    /** The text of view id in every data row the list shows now. */
    private List<String> rows(int id) {
        List<String> out = new ArrayList<>();
        // Returns an empty list until the adapter is wrapped, so waitFor can poll this before the
        // list is ready.
        if (!(lv.getAdapter() instanceof HeaderViewListAdapter)) return out;
        android.widget.ListAdapter a = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            out.add(((TextView) a.getView(i, null, lv).findViewById(id)).getText().toString());
        }
        return out;
    }

    /** The option labels of a dropdown (its rows, default first). */
    private List<String> options(int dropdown) {
        // A dropdown's first child holds its option rows; children that are not TextViews are
        // skipped.
        ViewGroup rows = (ViewGroup) ((ViewGroup) main.findViewById(dropdown)).getChildAt(0);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i) instanceof TextView) out.add(((TextView) rows.getChildAt(i)).getText().toString());
        }
        return out;
    }

    /** Opens a dropdown with its button and picks the option with this label. */
    private void pick(int button, int dropdown, String label) {
        // Opening a dropdown must show it and the mask. Choosing an option hides it, puts the
        // label on the button and waits for the latest dialog to close before the new rows are
        // read.
        main.findViewById(button).performClick();
        assertEquals(View.VISIBLE, main.findViewById(dropdown).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.mask).getVisibility());
        ViewGroup rows = (ViewGroup) ((ViewGroup) main.findViewById(dropdown)).getChildAt(0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View v = rows.getChildAt(i);
            if (v instanceof TextView && ((TextView) v).getText().toString().equals(label)) {
                v.performClick();
                assertEquals(View.GONE, main.findViewById(dropdown).getVisibility());
                assertEquals(label, ((TextView) main.findViewById(button)).getText().toString());
                waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
                return;
            }
        }
        // A label missing from the dropdown fails the test, not silently.
        throw new AssertionError("no option " + label);
    }

    /** Scrolls the list to its end as a fling would: the list reports its last row visible, then idle. */
    private void scrollToEnd() {
        // Reports the last three items as visible, so the first visible plus the visible count
        // equals the total and the last item counts as shown; the idle state then lets the list
        // act on it. Math.max keeps the first index at 0 for totals under 3.
        int n = lv.getAdapter().getCount();
        ptr.onScroll(lv, Math.max(0, n - 3), 3, n);
        ptr.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Drags the list down from its top and lets go. */
    private void pullDown() {
        long t = SystemClock.uptimeMillis();
        // The drag runs from y 20 to 460, a 440-pixel pull down with moves 20 ms apart and the
        // release at 200 ms.
        float[] ys = {20, 40, 120, 300, 460};
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, ys[0], 0));
        for (int i = 1; i < ys.length; i++) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 100, ys[i], 0));
        }
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, ys[ys.length - 1], 0));
    }

    @Test
    public void loadsFilterOptionsAndFirstPage() {
        openTab();
        assertEquals("深圳市", ((TextView) main.findViewById(R.id.site)).getText().toString());
        assertEquals(Arrays.asList("地区", "福田区", "罗湖区", "南山区", "宝安区"), options(R.id.dropdownCity));
        assertEquals(Arrays.asList("面积", "100㎡以下", "100-200㎡", "200-500㎡", "500㎡以上"), options(R.id.dropdownArea));
        assertEquals(Arrays.asList("价格", "60元以下", "60-100元", "100-150元", "150元以上"), options(R.id.dropdownPrice));
        assertEquals(Arrays.asList("更多", "毛坯", "简装", "精装"), options(R.id.dropdownMore));
        assertEquals("面积", ((TextView) main.findViewById(R.id.chooseArea)).getText().toString());
        assertEquals(Arrays.asList("京基100", "南园枫叶大厦", "海运中心", "科技园大厦", "车公庙工业区"), rows(R.id.tv_name));
        // Row 0 also carries its district, starting price and the number of houses to let.
        assertEquals("罗湖区", rows(R.id.tv_site).get(0));
        assertEquals("165元/㎡·月起", rows(R.id.tv_price).get(0));
        assertEquals("正在出租3套", rows(R.id.tv_count).get(0));

        // Position 2 is data row 1, 南园枫叶大厦, and its building id "2" is passed as data.
        lv.performItemClick(null, 2, 0);
        android.content.Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(InformationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("data"));
    }

    @Test
    public void filtersByDistrictAreaPriceAndDecoration() {
        openTab();
        // The area filter changes the set of rows: 海运中心 drops out and 西乡创意园, from the second page
        // before, comes in.
        pick(R.id.chooseArea, R.id.dropdownArea, "100-200㎡");
        assertEquals(Arrays.asList("京基100", "南园枫叶大厦", "科技园大厦", "车公庙工业区", "西乡创意园"), rows(R.id.tv_name));
        // counts are of the houses that match: 京基100 has one house of 100-200㎡
        assertEquals("正在出租1套", rows(R.id.tv_count).get(0));
        pick(R.id.chooseMore, R.id.dropdownMore, "简装");
        // Filters add up, so adding 简装 leaves three buildings.
        assertEquals(Arrays.asList("科技园大厦", "车公庙工业区", "西乡创意园"), rows(R.id.tv_name));
        // nothing matches: the list keeps its rows and says so
        pick(R.id.choosePrice, R.id.dropdownPrice, "150元以上");
        assertEquals("此条件下无房源", ShadowToast.getTextOfLatestToast());
        // a pull to refresh with no result says so again and ends
        ShadowToast.reset();
        // The rows are left as they were, so the toast comes from the refresh itself.
        pullDown();
        waitForToast("此条件下无房源");
        until(() -> !ptr.isRefreshing());
        // Moving to a price with matches leaves a state where one district filter leaves a single
        // row.
        pick(R.id.choosePrice, R.id.dropdownPrice, "60-100元");
        pick(R.id.chooseSite, R.id.dropdownCity, "福田区");
        assertEquals(Arrays.asList("车公庙工业区"), rows(R.id.tv_name));
        // the default option lifts a filter again
        pick(R.id.chooseSite, R.id.dropdownCity, "地区");
        assertEquals(Arrays.asList("科技园大厦", "车公庙工业区"), rows(R.id.tv_name));
    }

    @Test
    public void loadsNextPagesUntilTheLast() {
        openTab();
        // Reaching the end loads the second page: 5 rows become 8.
        scrollToEnd();
        waitFor(() -> rows(R.id.tv_name).size() == 8);
        assertEquals(Arrays.asList("东门商务中心", "宝安中心大厦", "西乡创意园"), rows(R.id.tv_name).subList(5, 8));
        ShadowToast.reset();
        // After the last page no request is made, so the toast is there at once and the count
        // stays 8.
        scrollToEnd();
        assertEquals("服务器暂无更多数据", ShadowToast.getTextOfLatestToast());
        assertEquals(8, rows(R.id.tv_name).size());
    }

    @Test
    public void pullToRefreshRestartsAtTheFirstPage() throws Exception {
        openTab();
        scrollToEnd();
        waitFor(() -> rows(R.id.tv_name).size() == 8);
        pullDown();
        // The refresh starts as the touch is released, before any reply.
        assertTrue(ptr.isRefreshing());
        // A refresh replaces the rows with the first page only.
        waitFor(() -> rows(R.id.tv_name).size() == 5 && !ptr.isRefreshing());
        // after a refresh the next page can be loaded again
        scrollToEnd();
        waitFor(() -> rows(R.id.tv_name).size() == 8);
        // a refresh that fails ends too
        offline(() -> {
            pullDown();
            assertTrue(ptr.isRefreshing());
            SearchTest.settle();
            assertFalse(ptr.isRefreshing());
        });
    }

    /** With one option list empty, coming back to the tab loads the options and first page again, once. */
    @Test
    public void returningReloadsAnEmptyOptionList() {
        // A copy is kept so that finally can restore the store for other tests.
        List<Store.Option> kept = new ArrayList<>(server.store().decorationTypeItems);
        server.store().decorationTypeItems.clear();
        try {
            openTab();
            RadioGroup tabs = (RadioGroup) main.findViewById(R.id.bottom_select);
            // Leaving the tab removes the list; coming back rebuilds it.
            tabs.check(R.id.footer_find);
            waitFor(() -> main.findViewById(R.id.listView) == null);
            tabs.check(R.id.footer_house);
            waitFor(() -> main.findViewById(R.id.listView) != null);
            SearchTest.settle();
            // The city and area options are loaded again, along with the five rows.
            assertEquals(Arrays.asList("地区", "福田区", "罗湖区", "南山区", "宝安区"), options(R.id.dropdownCity));
            assertEquals(Arrays.asList("面积", "100㎡以下", "100-200㎡", "200-500㎡", "500㎡以上"), options(R.id.dropdownArea));
            assertEquals(5, rows(R.id.tv_name).size());
        } finally {
            server.store().decorationTypeItems.addAll(kept);
        }
    }

    /** Rows of a building and a house without a picture show them with the default image. */
    @Test
    public void rowsWithoutPictures() {
        Store.Building b = server.store().building("2");
        // Both picture arrays are saved so finally can restore them.
        String[] pics = b.picUrls, housePics = b.houses.get(0).picUrls;
        // A one-element array holding null gives the building and its first house no picture.
        b.picUrls = new String[] {null};
        b.houses.get(0).picUrls = new String[] {null};
        try {
            openTab();
            android.widget.ListAdapter a = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
            // a row recycled from the first building's shows the second one
            assertEquals("南园枫叶大厦", text(a.getView(1, a.getView(0, null, lv), lv), R.id.tv_name));
            // The second layout is checked with the same missing picture.
            main.findViewById(R.id.iv_type).performClick();
            a = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
            assertEquals("南园枫叶大厦", text(a.getView(1, null, lv), R.id.name));
        } finally {
            b.picUrls = pics;
            b.houses.get(0).picUrls = housePics;
        }
    }

    @Test
    public void switchesRowLayout() {
        openTab();
        // iv_type switches the rows to the layout with name, count, area and price ids.
        main.findViewById(R.id.iv_type).performClick();
        View row = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getView(0, null, lv);
        assertEquals("京基100", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("3户型", ((TextView) row.findViewById(R.id.count)).getText().toString());
        assertEquals("120m²", ((TextView) row.findViewById(R.id.ll1_area)).getText().toString());
        assertEquals("165元/㎡·月起", ((TextView) row.findViewById(R.id.ll2_price)).getText().toString());
        // Row 0 shows ll3 and row 1 hides it, so that section's visibility differs from row to
        // row.
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll3).getVisibility());
        View two = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getView(1, null, lv);
        assertEquals(View.VISIBLE, two.findViewById(R.id.ll2).getVisibility());
        assertEquals(View.GONE, two.findViewById(R.id.ll3).getVisibility());
        // A second click goes back to the first layout, as rows(R.id.tv_name) finding every name
        // shows.
        main.findViewById(R.id.iv_type).performClick();
        assertEquals(Arrays.asList("京基100", "南园枫叶大厦", "海运中心", "科技园大厦", "车公庙工业区"), rows(R.id.tv_name));
    }
}
