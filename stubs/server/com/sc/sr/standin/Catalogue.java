// Stand-in backend: regions, buildings, houses, gift packs and the map.
package com.sc.sr.standin;

import static com.sc.sr.standin.StandInServer.m;
import static com.sc.sr.standin.StandInServer.num;

import com.sc.sr.standin.Store.Building;
import com.sc.sr.standin.Store.House;
import com.sc.sr.standin.Store.Option;
import com.sc.sr.standin.Store.Region;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

final class Catalogue {
    static final String UNITS = "元/㎡·月";
    static final int PAGE = 5;
    private final Store st;

    Catalogue(Store st, Map<String, StandInServer.Api> r) {
        this.st = st;
        r.put("/rest/initDistrict", p -> m("provinces", List.of(addr(st.province)), "citys", List.of(addr(st.city)),
                "counties", addrs(st.counties), "commerces", addrs(st.commerces), "selectedCity", null));
        r.put("/rest/admin/findBuildByNameToApp", this::byName);
        r.put("/rest/initCustomIndexPage", p -> m("hotHouses", map(st.buildings, this::hot)));
        r.put("/rest/initSerchListPage", p -> searchPage(p, true));
        r.put("/rest/erSerchListPage", p -> searchPage(p, false));
        r.put("/rest/pageBuildDetailRest", this::detail);
        r.put("/rest/getBuildRotate", p -> m("data", map(building(p).panoramas, x -> m("name", x.name, "url", x.url))));
        r.put("/rest/getEnterpriseList", p -> StandInServer.ok(map(filter(st.gifts,
                g -> p.get("type") == null || p.get("type").equals(g.type)), g -> g)));
        r.put("/rest/initMapSearchBar", p -> m("countys", map(st.counties, c -> item(c, map(filter(st.commerces,
                        x -> x.parentId.equals(c.id)), x -> item(x, null)))),
                "areas", ranges(st.areaItems), "prices", ranges(st.priceItems),
                "subways", map(st.subways, l -> m("id", l.id, "desc", l.name, "subItems", map(l.stations, s -> item(s, null))))));
        r.put("/rest/findHouseByBuildId", p -> {
            Building b = building(p);
            return map(b.houses, h -> house(b, h));
        });
        r.put("/rest/getAllMapCounty", p -> markers(st.counties, p, false, b -> b.countyId));
        r.put("/rest/getMapCommerceByMapRangePoint", p -> markers(st.commerces, p, true, b -> b.commerceId));
        r.put("/rest/findBuildByMapRangPoint", p -> buildMarkers(p));
        r.put("/rest/getMapSubwayByCondition", p -> m("datas", map(st.subways, l -> m("id", l.id, "desc", l.name))));
        r.put("/rest/getAllMapCountyByCondition", p -> m("datas", markers(st.counties, p, false, b -> b.countyId)));
        r.put("/rest/getMapCommerceByMapCondition", p -> m("datas", markers(st.commerces, p, true, b -> b.commerceId)));
        r.put("/rest/findBuildByMapConditon", p -> m("datas", buildMarkers(p)));
    }

    static <T, R> List<R> map(List<T> list, Function<T, R> f) {
        List<R> out = new ArrayList<>();
        for (T t : list) out.add(f.apply(t));
        return out;
    }

    static <T> List<T> filter(List<T> list, Predicate<T> f) {
        List<T> out = new ArrayList<>();
        for (T t : list) if (f.test(t)) out.add(t);
        return out;
    }

    private static Map<String, Object> addr(Region r) {
        return m("id", r.id, "name", r.name, "parentId", r.parentId);
    }

    private static List<Map<String, Object>> addrs(List<Region> l) {
        return map(l, Catalogue::addr);
    }

    private static Map<String, Object> item(Region r, Object subItems) {
        return m("id", r.id, "desc", r.name, "otherInfo", m("lat", r.lat, "lng", r.lng), "subItems", subItems);
    }

    private static List<Object> ranges(List<Option> l) {
        List<Object> out = new ArrayList<>();
        out.add(m("id", "0", "desc", "不限", "min", 0, "max", 0));
        for (Option o : l) out.add(m("id", o.id, "desc", o.name, "min", o.min, "max", o.max));
        return out;
    }

    private Building building(Map<String, String> p) throws StandInServer.NotFound {
        Building b = p.get("buildId") == null ? null : st.building(p.get("buildId"));
        if (b == null) throw new StandInServer.NotFound("楼盘不存在");
        return b;
    }

    private String regionName(List<Region> l, String id) {
        for (Region r : l) if (r.id.equals(id)) return r.name;
        return null;
    }

    private String decoration(String id) {
        for (Option o : st.decorationTypeItems) if (o.id.equals(id)) return o.name;
        return null;
    }

    private static double d(String s) {
        return Double.parseDouble(s);
    }

    private static String fmt(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }

    /** HouseBean2. */
    Map<String, Object> house(Building b, House h) {
        return m("id", h.id, "buildId", b.id, "buildName", b.name, "buildLat", b.latitude, "buildLong", b.longitude,
                "area", h.area, "unitPrice", h.unitPrice, "units", UNITS, "houseUnits", UNITS,
                "totalPrice", fmt(d(h.area) * d(h.unitPrice)), "topPic", h.picUrls[0], "picUrls", h.picUrls,
                "minSeat", h.minSeat, "maxSeat", h.maxSeat, "decorationType", decoration(h.decorationId),
                "floor", h.floor, "minLease", h.minLease);
    }

    /** BuildBean as the lists show it, over the houses that matched. */
    private Map<String, Object> row(Building b, List<House> hs) {
        double min = Double.MAX_VALUE, max = 0;
        for (House h : b.houses) {
            min = Math.min(min, d(h.unitPrice));
            max = Math.max(max, d(h.unitPrice));
        }
        return m("id", b.id, "name", b.name, "cityName", st.city.name, "districtId", b.countyId,
                "countyName", regionName(st.counties, b.countyId), "commerceName", regionName(st.commerces, b.commerceId),
                "address", b.address, "latitude", b.latitude, "longitude", b.longitude, "createTime", b.createTime,
                "minPrice", fmt(min), "maxPrice", fmt(max), "units", UNITS, "totalHouse", hs.size(),
                "topPic", b.picUrls[0], "houses", map(hs, h -> house(b, h)));
    }

    private Object byName(Map<String, String> p) {
        String name = p.getOrDefault("buildName", "");
        boolean city = p.get("cityId") == null || p.get("cityId").equals(st.city.id);
        return map(filter(st.buildings, b -> city && b.name.contains(name)), b -> row(b, b.houses));
    }

    private Map<String, Object> hot(Building b) {
        Map<String, Object> r = row(b, b.houses);
        return m("buildId", b.id, "title", b.name, "countyName", r.get("countyName"), "commerceName", r.get("commerceName"),
                "minPrice", r.get("minPrice"), "picUrl", b.picUrls[0]);
    }

    private static boolean within(String v, Integer min, Integer max) {
        double x = d(v);
        return min == null || (x >= min && (max == 0 || x < max));
    }

    private static Option option(List<Option> l, String id) {
        for (Option o : l) if (o.id.equals(id)) return o;
        return null;
    }

    /** The first search (options + first page) or a filtered one (page, option lists null); no building matching gives page null. */
    private Object searchPage(Map<String, String> p, boolean init) {
        String county = p.get("countyId");
        Option area = option(st.areaItems, p.getOrDefault("areaId", "")), price = option(st.priceItems, p.getOrDefault("priceId", ""));
        String deco = p.get("decorationTypeId");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Building b : st.buildings) {
            if (county != null && !county.equals("-1") && !county.equals(b.countyId)) continue;
            List<House> hs = filter(b.houses, h -> (area == null || within(h.area, area.min, area.max))
                    && (price == null || within(h.unitPrice, price.min, price.max))
                    && (deco == null || deco.equals("-1") || deco.equals(h.decorationId)));
            if (!hs.isEmpty()) rows.add(row(b, hs));
        }
        Object page = rows.isEmpty() ? null : StandInServer.page(rows, num(p.get("currentPage"), 1), PAGE);
        List<Object> opts = new ArrayList<>();
        for (List<Option> l : List.of(st.areaItems, st.priceItems, st.decorationTypeItems))
            opts.add(init ? map(l, o -> m("id", o.id, "text", o.name)) : null);
        return m("counties", init ? addrs(st.counties) : null, "commerces", init ? addrs(st.commerces) : null,
                "areaItems", opts.get(0), "priceItems", opts.get(1), "decorationTypeItems", opts.get(2), "page", page);
    }

    private Object detail(Map<String, String> p) throws StandInServer.NotFound {
        Building b = building(p);
        Map<String, Object> r = row(b, b.houses);
        double minA = Double.MAX_VALUE, maxA = 0;
        for (House h : b.houses) {
            minA = Math.min(minA, d(h.area));
            maxA = Math.max(maxA, d(h.area));
        }
        r.putAll(m("description", b.description, "traficDesc", b.traficDesc, "lift", b.lift, "net", b.net,
                "airConditioner", b.airConditioner, "parkNumber", b.parkNumber, "floorHign", b.floorHign,
                "maxFloor", b.maxFloor, "propertyManagement", b.propertyManagement,
                "settledEnterprisers", b.settledEnterprisers, "houseInfo", b.houseInfo, "picUrls", b.picUrls,
                "minArea", fmt(minA), "maxArea", fmt(maxA), "conditionTotalHouse", b.houses.size(),
                "pageHouseDetails", r.get("houses")));
        return r;
    }

    /** Houses that pass the map filters minArea/maxArea and minPrice/maxPrice (max 0 = no upper bound). */
    private static List<House> mapFilter(Building b, Map<String, String> p) {
        Integer minA = p.get("minArea") == null ? null : num(p.get("minArea"), 0);
        Integer minP = p.get("minPrice") == null ? null : num(p.get("minPrice"), 0);
        int maxA = num(p.get("maxArea"), 0), maxP = num(p.get("maxPrice"), 0);
        return filter(b.houses, h -> within(h.area, minA, maxA) && within(h.unitPrice, minP, maxP));
    }

    private static boolean inBox(String lat, String lng, Map<String, String> p) {
        if (p.get("startLat") == null) return true;
        return d(lat) >= d(p.get("startLat")) && d(lat) <= d(p.get("endLat"))
                && d(lng) >= d(p.get("startLong")) && d(lng) <= d(p.get("endLong"));
    }

    /** Regions with their count of (filtered) houses; only regions with houses, inside the box when boxed. */
    private List<Map<String, Object>> markers(List<Region> regions, Map<String, String> p, boolean boxed,
                                              Function<Building, String> regionOf) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Region r : regions) {
            if (boxed && !inBox(r.lat, r.lng, p)) continue;
            int n = 0;
            for (Building b : st.buildings) if (r.id.equals(regionOf.apply(b))) n += mapFilter(b, p).size();
            if (n > 0) out.add(m("id", r.id, "name", r.name, "totalHouse", n, "latitude", r.lat, "longtitude", r.lng));
        }
        return out;
    }

    private List<Map<String, Object>> buildMarkers(Map<String, String> p) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Building b : st.buildings) {
            int n = mapFilter(b, p).size();
            if (n > 0 && inBox(b.latitude, b.longitude, p))
                out.add(m("id", b.id, "name", b.name, "totalHouse", n, "latitude", b.latitude, "longtitude", b.longitude));
        }
        return out;
    }

    /** The public page a shared building links to. */
    StandInServer.Raw buildPage(String id) throws StandInServer.NotFound {
        Building b = building(Map.of("buildId", id));
        String html = "<html><head><meta charset=\"UTF-8\"><title>" + b.name + "</title></head><body><h1>" + b.name
                + "</h1><p>" + b.address + "</p>" + b.description + "<img src=\"/" + b.picUrls[0] + "\"></body></html>";
        return new StandInServer.Raw("text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
