// Stand-in backend: the server's in-memory state, seeded from standin/seed.json (with one ordinary
// user's closed deal and withdrawals, which no request makes); everything else is made by requests.
package com.sc.sr.standin;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public final class Store {
    public static class Region { public String id, name, parentId, lat, lng; }
    public static class Option { public String id, name; public int min, max; }
    public static class Line { public String id, name; public List<Region> stations; }
    public static class House { public String id, area, unitPrice, decorationId, floor, minSeat, maxSeat, minLease; public String[] picUrls; }
    public static class Pic { public String name, url; }
    public static class Contact { public String name, phoneNo, conName, conPhoneNo, bonusFee; }
    public static class Building {
        public String id, name, countyId, commerceId, address, latitude, longitude, createTime, description, traficDesc,
                lift, net, airConditioner, parkNumber, floorHign, maxFloor, propertyManagement, settledEnterprisers, houseInfo;
        public String[] picUrls;
        public Contact contact;
        public List<Pic> panoramas;
        public List<House> houses;
    }
    public static class Gift { public String id, name, type, title, logoimg, introduce, step; }
    public static class User { public String id, phone, password, tradePassword, name, roleId, code, recommendPhone; }
    /** An appointment (lead) and the order made from it. */
    public static class Order {
        public String id, status, mentName, mentPhone, description, oarea, oprice, code = "10", userName = "admin",
                releaseTime, recommenderId, counterId, counterName, counterTime, price, area, priceCount, bonusFee, successTime;
        public int commission;
    }
    public static class Track { public String orderId, status, description, buildId, createTime; }
    public static class ContactView { public String counterId, buildId, createTime; }
    public static class HouseSource { public String phoneNo, name, buildName, districtId, description, area, createTime; }
    public static class GiftApply { public String enterpriseId, applyName, applyPhone, createTime; }
    public static class Card { public String userId, type, bank, no, cardAddress, holdName, holdPhone, status; }
    public static class Withdrawal {
        public String userId, withdrawMoney, cardType, no, holdName, holdPhone, status, createTime, auditTime, refuseReason;
    }

    public Region province, city;
    public List<Region> counties, commerces;
    public List<Line> subways;
    public List<Option> areaItems, priceItems, decorationTypeItems;
    public List<Building> buildings;
    public List<Gift> gifts;
    public List<User> users = new ArrayList<>();
    /** Last SMS code issued per phone. */
    public final Map<String, String> codes = new HashMap<>();
    public final List<Order> orders = new ArrayList<>();
    public final List<Track> tracks = new ArrayList<>();
    public final List<ContactView> contactViews = new ArrayList<>();
    public final List<HouseSource> houseSources = new ArrayList<>();
    public final List<GiftApply> giftApplies = new ArrayList<>();
    public final List<Card> cards = new ArrayList<>();
    public final List<Withdrawal> withdrawals = new ArrayList<>();
    private int seq = 1000;

    static Store seed() throws java.io.IOException {
        try (Reader r = new InputStreamReader(Store.class.getResourceAsStream("/standin/seed.json"), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(r, Store.class);
        }
    }

    String nextId() {
        return String.valueOf(++seq);
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }

    public User userByPhone(String phone) {
        return find(users, u -> u.phone.equals(phone));
    }

    public User user(String id) {
        return find(users, u -> u.id.equals(id));
    }

    public Building building(String id) {
        return find(buildings, b -> b.id.equals(id));
    }

    public Order order(String id) {
        return find(orders, o -> o.id.equals(id));
    }

    static <T> T find(List<T> list, Predicate<T> p) {
        for (T t : list) if (p.test(t)) return t;
        return null;
    }
}
