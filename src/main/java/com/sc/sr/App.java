/*
 * Application start-up that fills static globals: the xUtils database and bitmap loaders, the
 * cache handed to CacheImpl, the screen pixel size, and the saved user and city in Contacts.
 */
package com.sc.sr;

import android.app.Application;
import android.util.DisplayMetrics;

import com.ch.cuilibrary.impl.CacheImpl;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;
import com.sc.sr.contacts.Contacts;
import com.sc.sr.model.CityModel;
import com.sc.sr.model.UserModel;

public class App extends Application {
    public static DbUtils dbutils;
    public static BitmapUtils mBitmapUtils;

    @Override
    public void onCreate() {
        super.onCreate();
        dbutils = DbUtils.create(this);
        mBitmapUtils = new BitmapUtils(this);
        // Presenters take the cache when they are built.
        CacheImpl.intainish(Contacts.CACHE);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Other code reads these statics instead of the display metrics; they are set once here,
        // in pixels.
        Contacts.ScreenWidth = dm.widthPixels;
        Contacts.ScreenHeigth = dm.heightPixels;
        // The login and the city chosen on an earlier run.
        Contacts.user = UserModel.getInstane().getUser();
        Contacts.city = CityModel.getInstance().getCityAddress();
    }
}
