/*
 * The pager adapter inflates one page per url on demand and hands its ImageView to the shared
 * App.mBitmapUtils loader. The inflated view serves both as the page and as the key object the
 * pager tracks. A page-change listener rewrites the indicator, and the first text is set once by
 * hand.
 */
package com.sc.sr.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sc.sr.App;
import com.sc.sr.R;
import com.sc.sr.contacts.Contacts;

/**
 * Full-screen viewer of the pictures passed as the String[] extra "image_urls" (paths relative to
 * the server root): one page per picture, swiped sideways, with an "n/N" indicator.
 */
public class ImagedetailsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imagedetails);
        // The extra must be present, since getCount and the indicator both read its length.
        final String[] urls = getIntent().getStringArrayExtra("image_urls");
        final TextView indicator = (TextView) findViewById(R.id.indicator);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = getLayoutInflater().inflate(R.layout.image_detail_fragment, container, false);
                App.mBitmapUtils.display((ImageView) page.findViewById(R.id.image),
                        Contacts.ROOT_URL + urls[position].replace("\\", "/"));
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // position is zero-based, so the third page passes 3 together with the count.
                indicator.setText(getString(R.string.viewpager_indicator, position + 1, urls.length));
            }
        });
        // Set by hand because onPageSelected does not fire for the page shown first.
        indicator.setText(getString(R.string.viewpager_indicator, 1, urls.length));
    }
}
