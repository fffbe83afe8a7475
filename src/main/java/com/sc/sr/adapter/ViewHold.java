package com.sc.sr.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sc.sr.App;
import com.sc.sr.R;

/**
 *这是一个万能的ViewHold 
 * 调用方式
 * public View getView(final int postion, View converView, ViewGroup parent) {
		converView = ViewHold.getViewHold(mActivity, converView, parent,R.layout.customer_item, postion).getConverView();
		ViewHold viewHold = (ViewHold) converView.getTag();
		//拿到userBean bean里面的显示数据
		BuildBean.main buildBean = maps.get(postion);
		viewHold.setText(R.id.tv_name, buildBean.getRealName())
		.setText(R.id.tv_build_name,buildBean.getBuildName()).setText(R.id.tv_show_more, "- 显示更多 -", null);
		//判断是否是空的，显示“-显示更多-”，（此功能的父布局用的是LinearLayout，是自己添加的动态布局） true 就隐藏 false 就显示
		if (buildBean.isShow == true) {
			viewHold.setViewVisibity(R.id.ll_detals);
		} else {
			viewHold.setViewGson(R.id.ll_detals);
		}
		return converView;
	}
 * @see 此类只针对于Listview  gridview viewpage 可以提高效率，提供编写代码效率
 */
@SuppressWarnings("all")
public class ViewHold {
	private SparseArray<View> mViews;// 是hashmap升级版 效率会更高
	private View mConvertView;// 加载出来的布局
	private int postion;// 位置
	
	private ViewHold(Context mContext, ViewGroup parent, int layoutId,int postion) {
		this.mViews = new SparseArray<View>();
		this.mConvertView =LayoutInflater.from(mContext).inflate(layoutId, null);
		mConvertView.setTag(this);
	}

	/**
	 * 拿到一个convertView 的关键 
	 * @param mContext 上下文对象
	 * @param converview 过度的view
	 * @param viewgroup  加载到父容器
	 * @param laoutId  要加载的layout
	 * @param postion  位置
	 * @return
	 */
	public static ViewHold getViewHold(Context mContext, View converview,ViewGroup viewgroup, int laoutId, int postion) {
		ViewHold viewHold;
		if (converview == null) {
			viewHold = new ViewHold(mContext, viewgroup, laoutId, postion);
		} else {
			viewHold = (ViewHold) converview.getTag();
		}
		return viewHold;
	}

	/**
	 * 通过输入的参数获取参数 返回值是泛型
	 *@param viewId 需要获取那个views的对象
	 *@return  view 返回泛型的对象
	 */
	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		//先在SparseArray中查找是否存在viewId
		View view = mViews.get(viewId);
		//如返回为空则重新获取 并保存到SparseArray中
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return (T) view;
	}

	/**
	 * 返回值是一个最终的mConverView
	 */
	public View getConverView() {
		
		return mConvertView;
	}

	/**
	 * 设置一个text
	 * @param id textview 的id
	 * @param str 显示的str
	 * @return
	 */
	public ViewHold setText(int id, String str) {
		//通过id获取 tv对象
		TextView tv = getView(id);
		//tv 设置文本内容
		tv.setText(str);
		return this;
	}
	
	/**
	 * 添加一个TextView 的onclcikListener 已经setText
	 * @param id TextView 的id
	 * @param str 设置的文本
	 * @param listener 监听
	 * @return ViewHolder的对象
	 */
	public ViewHold setText(int id, String str,View.OnClickListener listener) {
		//通过id获取 tv对象
				TextView tv = getView(id);
		//tv 设置文本内容
		tv.setText(str);
		tv.setOnClickListener(listener);
		return this;
	}
	
	/**
	 * 设置图片的资源Id
	 * @param id 要设置背景的图片id
	 * @param drawableId 设置背景的drawableId
	 * @return
	 */
	public ViewHold setImageId(int id,int drawableId){
		ImageView iv = getView(id);
		iv.setImageResource(drawableId);
		return this;
	}
	
	/**
	 * 设置View的背景颜色
	 * @param id 需要设置颜色的图片id
	 * @param color 图片的颜色
	 * @return 返回viewholder 对象
	 */
	public  ViewHold setViewBackgroud(int id,int color){
		View view = getView(id);
		view.setBackgroundColor(color);
		return this;
	}
	
	/**
	 * 设置颜色
	 * @param id
	 * @param color
	 * @return
	 */
	public  ViewHold setTextViewColor(int id,int color){
		TextView tv = getView(id);
		tv.setTextColor(color);
		return this;
	}
	@SuppressWarnings("deprecation")
	public  ViewHold setImageUrl(int id,String url){
		ImageView iv = getView(id);
		if(url==null){
			iv.setImageResource(R.drawable.default_img);
		}else{
			App.mBitmapUtils.display(iv, "http://www.rental.example/"+url);
		}
		return this;
	}

	/**
	 * setImageUrl for a picture path written with backslashes ("a\b.jpg" loads "a/b.jpg"); null shows
	 * the default image.
	 */
	public ViewHold setImagePath(int id, String path) {
		return setImageUrl(id, path == null ? null : path.replace("\\", "/"));
	}
	
	/**
	 * 让view 设置 setVisibilty(View.GONE);
	 * @param ids  可变参数 只要写对应的View的id就可以
	 * @return
	 */
	public  ViewHold setViewGson(int...ids){
		for (int i=0;i<ids.length;i++) {
			View view = getView(ids[i]);
			view.setVisibility(View.GONE);
		}
		return this;
	}
	
	
	/**
	 * 让View显示
	 * @param id  view 的id
	 * @return ViewHold 对象
	 */
	public  ViewHold setViewVisibity(int id){
		View view = getView(id);
		view.setVisibility(View.VISIBLE);
		return this;
	}
	
	
	public  ViewHold setViewColor(int id,int color){
		View view= getView(id);
		view.setBackgroundColor(color);
		return this;
	}
}
