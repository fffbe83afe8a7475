/*
 * Displays HTML in a TextView with clickable links, resolving each image tag through an image
 * getter that reads a cache file named from the image source. A missing file starts a download to
 * that file, and on success the saved HTML string is parsed again so the getter now finds the
 * file. setCacheUrl must run before setHtmlTextView, or no image is loaded.
 */
package com.ch.cuilibrary.htmltextview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ch.cuilibrary.uitls.Log;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

public class HtmlTextView extends TextView {
	private String TAG=getClass().getSimpleName();
private String cache_image;
	public HtmlTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public HtmlTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public HtmlTextView(Context context) {
		super(context);
	}

	private String cacheStr = null;

	/**
	 * Keeps the HTML so a finished download can parse and redraw it again.
	 */
	public void setHtmlTextView(String str) {
		cacheStr = str;
		CharSequence charSequence = Html.fromHtml(str, imageGetter, null);
		setText(charSequence);
		setMovementMethod(LinkMovementMethod.getInstance());
	}

	private Html.ImageGetter imageGetter = new Html.ImageGetter() {
		@Override
		public Drawable getDrawable(final String path) {
			Drawable draw=null;
			Log.i(TAG, "图片路径"+path);
			if(cache_image==null){
				Log.i(TAG, "图片下载路径没有初始化");
			}else {
				// No separator is inserted, so the directory must end with one: dir "cache/" and a
				// source whose hashCode is -42 give "cache/-42".
				final String file_path=cache_image+path.hashCode();
				File file = new File(file_path);
				if (file.exists()) {
					Log.i(TAG,"文件路径:"+file_path);
					draw = Drawable.createFromPath(file_path);
					// Drawn at three times its intrinsic size; null when the file is no picture.
					if (draw != null) {
						draw.setBounds(0, 0, draw.getIntrinsicWidth() * 3,
								draw.getIntrinsicHeight() * 3);
					}
				} else {
					Log.i(TAG,"文件不存在 开启下载模式");
					Log.i(TAG, "图片路径"+path);
					// 下载完成后重新解析，使图片从缓存文件加载
					httpUtils.download(path, file_path, new RequestCallBack<File>() {
						@Override
						public void onSuccess(ResponseInfo<File> arg0) {
							CharSequence charSequence = Html.fromHtml(cacheStr,
									imageGetter, null);
							setText(charSequence);
						}

						@Override
						public void onFailure(HttpException arg0, String arg1) {
						}
					});

				}
			}
			// Null while a download is pending; each completed download parses the whole text
			// again.
			return draw;
		}
	};
	private HttpUtils httpUtils=new HttpUtils();

	public void setCacheUrl(String dir){
		cache_image=dir;

	}
}
