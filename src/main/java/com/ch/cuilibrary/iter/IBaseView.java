/*
 * Callbacks a presenter uses for loading, results, cached data and errors.
 */
package com.ch.cuilibrary.iter;

public interface  IBaseView{
	<T> void chageView(T t);
	<T> void showLoading(T t);
	<T> void getCacheDisplayView(T t);
	<T> void showErro(T t);
	<T> void showLoading();
}
