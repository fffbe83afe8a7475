/*
 * Exercises the map tab of MainActivity under Robolectric against the seeded server store, driving
 * the BaiduMap camera and the filter dropdowns and then checking which markers appear. Every test
 * begins with openTab, which sets the shared main and map fields that all helpers read, so no
 * helper works before it. markers() turns the current markers back into names, using building
 * titles or matching untitled markers against the store's county or commerce coordinates for the
 * current zoom, and waitForMarkers polls until that set matches. assertCount checks marker content
 * by comparing rendered bitmaps. openBuilding chains a camera move, a marker tap and building the
 * MarkOnclickActivity that the tap started.
 */
package com.sc.sr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.google.gson.Gson;
import com.sc.sr.activity.InformationActivity;
import com.sc.sr.activity.MainActivity;
import com.sc.sr.activity.MarkOnclickActivity;
import com.sc.sr.baidumap.CountryCover;
import com.sc.sr.bean.AddressBean;
import com.sc.sr.contacts.Contacts;
import com.sc.sr.standin.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

/** Map tab (MapFragement + baidumap): filter menus, markers by zoom and range, filters, jumps, taps; MarkOnclickActivity. */
public class MapTest extends ServerTestBase {
    private MainActivity main;
    private BaiduMap map;

    /** Opens the map tab after the seeded city was picked; waits for the county markers and the menus. */
    private void openTab() {
        // Serialising the store's city to JSON and reading it back yields an AddressBean with the
        // same fields, because the store holds the city as a different type.
        Contacts.city = new Gson().fromJson(new Gson().toJson(server.store().city), AddressBean.class);
        // Contacts is static, so a fix or city left by an earlier test would carry over; clearing
        // location and the baidu.location property starts each test with no position.
        Contacts.location = null;
        System.clearProperty("baidu.location");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioGroup) main.findViewById(R.id.bottom_select)).check(R.id.footer_map);
        // The map view exists only once the map tab's layout has been inflated, so the test polls
        // for it instead of reading it right after the tab switch.
        waitFor(() -> main.findViewById(R.id.map) != null);
        map = ((TextureMapView) main.findViewById(R.id.map)).getMap();
        // Four markers are the four seeded counties at the starting zoom; waiting also for rows in
        // the area menu makes sure the menu data has arrived before a test clicks a row.
        waitFor(() -> map.getMarkers().size() == 4 && list(R.id.area_list).getAdapter().getCount() > 0);
    }

    private ListView list(int id) {
        return (ListView) main.findViewById(id);
    }

    /** The labels of a menu's rows. */
    private List<String> rows(int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list(id).getAdapter().getCount(); i++) {
            // Each row view is built fresh from the adapter with a null convertView, and its
            // R.id.text label is read.
            out.add(text(list(id).getAdapter().getView(i, null, list(id)), R.id.text));
        }
        return out;
    }

    private void click(int listId, int position) {
        // The row position doubles as the item id, and no row view is passed.
        list(listId).performItemClick(null, position, position);
        waitFor(() -> true);
    }

    /** What the markers stand for: a building's id (its title), else the county (zoom 12 and less) or commerce area at its position, else the city. */
    private TreeSet<String> markers() {
        Store st = server.store();
        TreeSet<String> out = new TreeSet<>();
        for (Marker m : map.getMarkers()) {
            // An untitled marker defaults to the city name, and it keeps that name when no region
            // position matches, which is how the single marker at zoom 11 reads as the city.
            String name = m.getTitle() != null ? m.getTitle() : "深圳市";
            // At zoom 12 or less, untitled markers are matched against counties; above 12 they are
            // matched against commerce areas. The loop has no break, so if two regions share a
            // position, the later one names the marker.
            for (Store.Region r : map.getMapStatus().zoom <= 12 ? st.counties : st.commerces) {
                if (m.getTitle() == null && at(m, r.lat, r.lng)) name = r.name;
            }
            out.add(name);
        }
        return out;
    }

    private static boolean at(Marker m, String lat, String lng) {
        // Store coordinates are strings that are parsed here; the 1e-9 degree tolerance means a
        // marker must sit at the stored position almost exactly to be named.
        return Math.abs(m.getPosition().latitude - Double.parseDouble(lat)) < 1e-9
                && Math.abs(m.getPosition().longitude - Double.parseDouble(lng)) < 1e-9;
    }

    /** Waits until the markers stand for these names. */
    private void waitForMarkers(String... names) {
        try {
            // Both sides are sets, so marker order does not matter, and two markers with the same
            // name count once.
            waitFor(() -> markers().equals(new TreeSet<>(Arrays.asList(names))));
        } catch (AssertionError e) {
            // The timeout is rethrown with the markers and zoom seen at that moment, so a failure
            // shows what was on the map instead.
            throw new AssertionError("markers " + markers() + " at " + map.getMapStatus().zoom);
        }
    }

    /** The marker of a region shows its name and this count. */
    private void assertCount(String region, int count) {
        for (Marker m : map.getMarkers()) {
            // For each marker, the expected cover (region name plus count followed by 套出租) is
            // drawn at that marker's position and compared pixel for pixel with the marker's icon.
            // For example, assertCount("福田区", 4) passes as soon as one icon equals the cover drawn
            // with 福田区 and 4套出租.
            CountryCover expected = new CountryCover(main, region, count + "套出租", m.getPosition());
            if (expected.getViewBitmap().sameAs(m.getIcon().getBitmap())) return;
        }
        throw new AssertionError("no marker " + region + " " + count);
    }

    private void camera(double lat, double lng, float zoom) {
        // Sets centre and zoom in one update, whereas zoomTo and newLatLng each change only one of
        // them.
        map.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(lat, lng), zoom));
    }

    @Test
    public void loadsFilterMenus() {
        openTab();
        // Until a row is picked, the area and subway buttons show their default labels.
        assertEquals("面积", text(main.getWindow().getDecorView(), R.id.chooseArea));
        assertEquals("地铁", text(main.getWindow().getDecorView(), R.id.chooseSubways));
        main.findViewById(R.id.chooseSite).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_city).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.mask).getVisibility());
        // The district rows follow the seeded county order, which the jump test relies on when it
        // clicks row 2.
        assertEquals(Arrays.asList("福田区", "罗湖区", "南山区", "宝安区"), rows(R.id.city_mune_list));
        assertEquals(Arrays.asList("不限", "100㎡以下", "100-200㎡", "200-500㎡", "500㎡以上"), rows(R.id.area_list));
        assertEquals(Arrays.asList("不限", "60元以下", "60-100元", "100-150元", "150元以上"), rows(R.id.price_list));
        assertEquals(Arrays.asList("1号线", "2号线"), rows(R.id.subways_mune_list));
        // Tapping the mask closes the open dropdown.
        main.findViewById(R.id.mask).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.ll_city).getVisibility());
    }

    @Test
    public void backClosesAnOpenDropdownBeforeTheExitPrompt() {
        openTab();
        main.findViewById(R.id.choosePrice).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.price_list).getVisibility());
        ShadowToast.reset();
        // The first back press only closes the dropdown and its mask and shows no toast; only the
        // second press reaches the exit prompt, and that press does not finish the activity.
        main.onBackPressed();
        assertEquals(View.GONE, main.findViewById(R.id.price_list).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.mask).getVisibility());
        assertEquals(0, ShadowToast.shownToastCount());
        main.onBackPressed();
        assertEquals("再次点击退出", ShadowToast.getTextOfLatestToast());
        assertTrue(!main.isFinishing());
    }

    @Test
    public void browsesMarkersByZoomAndPan() {
        openTab();
        // The starting zoom shows one marker per county. The Futian marker's cover carries the
        // count 4.
        waitForMarkers("福田区", "罗湖区", "南山区", "宝安区");
        assertCount("福田区", 4);
        // commerce areas in view (padded 0.05°), each with its houses
        map.setMapStatus(MapStatusUpdateFactory.zoomTo(13));
        waitForMarkers("车公庙", "会展中心", "蔡屋围");
        assertCount("蔡屋围", 3);
        // buildings in view, titled with their ids
        map.setMapStatus(MapStatusUpdateFactory.zoomTo(15));
        waitForMarkers("2", "5");
        // a pan at building level asks for the new range only
        map.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(22.75, 114.30)));
        // An empty range shows the no-data toast, removes all markers and resets the site button
        // to its unfiltered label.
        waitForToast("当前区域无数据");
        assertEquals(0, map.getMarkers().size());
        assertEquals("地区不限", text(main.getWindow().getDecorView(), R.id.chooseSite));
        // Zoom 11 collapses everything into the single city marker, and zoom 12 brings the county
        // markers back.
        map.setMapStatus(MapStatusUpdateFactory.zoomTo(11));
        waitForMarkers("深圳市");
        map.setMapStatus(MapStatusUpdateFactory.zoomTo(12));
        waitForMarkers("福田区", "罗湖区", "南山区", "宝安区");
    }

    @Test
    public void filtersMarkersByAreaAndPrice() {
        openTab();
        main.findViewById(R.id.chooseArea).performClick();
        // Row 4 of the area menu is its last one (500㎡以上); choosing it relabels the button, closes
        // the list and leaves two counties.
        click(R.id.area_list, 4);
        assertEquals("500㎡以上", text(main.getWindow().getDecorView(), R.id.chooseArea));
        assertEquals(View.GONE, main.findViewById(R.id.area_list).getVisibility());
        waitForMarkers("南山区", "宝安区");
        assertCount("宝安区", 1);
        main.findViewById(R.id.choosePrice).performClick();
        // Row 3 of the price menu is 100-150元; together with the area filter, only one county
        // remains, and the filters stay in force at zoom 13 and 15.
        click(R.id.price_list, 3);
        waitForMarkers("南山区");
        camera(22.52, 113.94, 13);
        waitForMarkers("后海");
        camera(22.52, 113.94, 15);
        waitForMarkers("3");
        map.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(22.54, 114.06)));
        waitForToast("当前区域无数据");
        // the city level keeps its one marker, also when panned with filters
        map.setMapStatus(MapStatusUpdateFactory.zoomTo(11));
        waitForMarkers("深圳市");
        map.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(22.60, 114.0)));
        // The expected markers equal the ones already shown, so a polled condition would pass at
        // once; a fixed 1.5 s wait gives any reload after the pan time to run before the check.
        long end = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(new TreeSet<>(Arrays.asList("深圳市")), markers());
    }

    @Test
    public void jumpsToDistrictBusinessAreaAndStation() {
        openTab();
        main.findViewById(R.id.chooseSite).performClick();
        // Row 2 is 南山区 in the seeded order; picking it fills the sub-list with its commerce areas
        // and moves the camera to zoom 13.5, where commerce markers are named.
        click(R.id.city_mune_list, 2);
        assertEquals(Arrays.asList("科技园", "后海"), rows(R.id.city_subitem_list));
        waitForMarkers("科技园", "后海", "宝安中心", "西乡");
        assertCamera(22.533, 113.93, 13.5f);
        // Picking commerce area 0 closes the menu, zooms to 14.5 and shows building markers, which
        // markers() reports by their titles.
        click(R.id.city_subitem_list, 0);
        assertEquals("科技园", text(main.getWindow().getDecorView(), R.id.chooseSite));
        assertEquals(View.GONE, main.findViewById(R.id.ll_city).getVisibility());
        waitForMarkers("3", "4");
        assertCamera(22.54, 113.95, 14.5f);
        // a station one level down from a district
        main.findViewById(R.id.chooseSite).performClick();
        click(R.id.city_mune_list, 2);
        waitForMarkers("科技园", "后海", "宝安中心", "西乡");
        main.findViewById(R.id.chooseSubways).performClick();
        // Row 1 is the second subway line. The camera stays where the district jump left it until
        // a station is chosen, and choosing station 1 moves it to zoom 15.5.
        click(R.id.subways_mune_list, 1);
        assertEquals(Arrays.asList("后海", "大剧院"), rows(R.id.subways_subitem_list));
        assertCamera(22.533, 113.93, 13.5f);
        click(R.id.subways_subitem_list, 1);
        assertEquals("大剧院", text(main.getWindow().getDecorView(), R.id.chooseSubways));
        waitForMarkers("1", "2", "6");
        assertCamera(22.544, 114.106, 15.5f);
    }

    private void assertCamera(double lat, double lng, float zoom) {
        MapStatus s = map.getMapStatus();
        // Position is compared to 1e-9 degrees and zoom to 1e-6, so the jump targets must match
        // the expected values exactly.
        assertEquals(lat, s.target.latitude, 1e-9);
        assertEquals(lng, s.target.longitude, 1e-9);
        assertEquals(zoom, s.zoom, 1e-6);
    }

    /** Taps a building marker on the map; returns the sheet the app opens. */
    private MarkOnclickActivity openBuilding(String id) {
        Store.Building b = server.store().building(id);
        // Zoom 15 is building level, so the building's own titled marker can appear at its stored
        // coordinates.
        camera(Double.parseDouble(b.latitude), Double.parseDouble(b.longitude), 15);
        waitFor(() -> markers().contains(id));
        // Every marker carrying the id as its title is tapped.
        for (Marker m : map.getMarkers()) if (id.equals(m.getTitle())) map.clickMarker(m);
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the intent from the queue. The sheet is built from that
        // intent, so it receives the extras the tap put there.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MarkOnclickActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MarkOnclickActivity.class, next).setup().get();
    }

    @Test
    public void tapsMarkersAndSeesTheHousesOfABuilding() {
        openTab();
        // below building level a tap zooms in on the marker
        for (Marker m : map.getMarkers()) if (at(m, "22.5330", "113.9300")) map.clickMarker(m);
        waitFor(() -> markers().contains("后海"));
        assertCamera(22.533, 113.93, 13);

        // a house without a picture is listed too
        Store.House h = server.store().building("3").houses.get(1);
        String[] pics = h.picUrls;
        // The house gets a picture array holding only null, and the finally block puts the
        // original array back even if opening the building fails.
        h.picUrls = new String[] {null};
        MarkOnclickActivity sheet;
        try {
            sheet = openBuilding("3");
        } finally {
            h.picUrls = pics;
        }
        assertEquals("海运中心", text(sheet.getWindow().getDecorView(), R.id.tv_build_name));
        ListView rows = (ListView) sheet.findViewById(R.id.list);
        // The building lists both houses; row 1 is the one whose picture was removed.
        assertEquals(2, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(1, null, rows);
        assertEquals("620m²", text(row, R.id.area));
        assertEquals("130元/m²*月", text(row, R.id.price));
        assertEquals("毛坯", text(row, R.id.type));
        rows.performItemClick(row, 1, 1);
        Intent next = shadowOf(sheet).getNextStartedActivity();
        assertEquals(InformationActivity.class.getName(), next.getComponent().getClassName());
        // Tapping a house row opens InformationActivity with the building's id, not the house's
        // id, in data.
        assertEquals("3", next.getStringExtra("data"));
    }

    @Test
    public void navigatesToTheBuilding() {
        openTab();
        MarkOnclickActivity sheet = openBuilding("4");
        // The route field is static; clearing it means the assertions below can only see a route
        // started by this test.
        BaiduMapRoutePlan.lastTransitRoute = null;
        // The property supplies the fix as latitude, longitude and place name separated by commas,
        // which come back as the route's start point and start name.
        System.setProperty("baidu.location", "22.5400,114.0500,会展中心附近");
        try {
            sheet.findViewById(R.id.iv_go).performClick();
            // Contacts.location was cleared in openTab, so the first tap only reports that
            // locating is still in progress; the second tap is made after the fix has arrived.
            assertEquals("正在定位中 请稍后再试", ShadowToast.getTextOfLatestToast());
            waitFor(() -> Contacts.location != null);
            sheet.findViewById(R.id.iv_go).performClick();
        } finally {
            System.clearProperty("baidu.location");
        }
        assertEquals("正在为您启动百度地图导航...", ShadowToast.getTextOfLatestToast());
        // The end point and end name are building 4's stored position and name, and the sheet
        // finishes once navigation has started.
        assertEquals(22.541, BaiduMapRoutePlan.lastTransitRoute.endPoint.latitude, 1e-9);
        assertEquals(113.951, BaiduMapRoutePlan.lastTransitRoute.endPoint.longitude, 1e-9);
        assertEquals("科技园大厦", BaiduMapRoutePlan.lastTransitRoute.endName);
        assertEquals(22.54, BaiduMapRoutePlan.lastTransitRoute.startPoint.latitude, 1e-9);
        assertEquals("会展中心附近", BaiduMapRoutePlan.lastTransitRoute.startName);
        assertTrue(sheet.isFinishing());
    }
}
