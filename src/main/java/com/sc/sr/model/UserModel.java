/*
 * Saves, reads, updates and removes the logged-in user's row in the local database through a
 * lazily created singleton; failures are logged, not thrown, so callers learn of them only through
 * null from getUser.
 */
package com.sc.sr.model;

import android.util.Log;

import com.lidroid.xutils.exception.DbException;
import com.sc.sr.App;
import com.sc.sr.bean.UserBean;
import com.sc.sr.contacts.Contacts;

public class UserModel {

	private static UserModel model;

	private UserModel() {

	}

	public static UserModel getInstane() {
		if (model == null) {
			model = new UserModel();
		}
		return model;
	}

	public void saveUser(UserBean bean) {
		try {
			App.dbutils.save(bean);
		} catch (Exception e) {
			Log.d("CHENHAN", "save faile");
		}
	}

	public UserBean getUser() {
		UserBean bean = null;
		try {
			bean = App.dbutils.findFirst(UserBean.class);
		} catch (DbException e) {
			Log.d("CHENHAN", "find faile");
		}
		return bean;
	}

	public void ESC_Login() {
		try {
			App.dbutils.deleteAll(UserBean.class);
			// Clears the in-memory user too, but only once the rows are deleted.
			Contacts.user = null;
		} catch (DbException e) {
			Log.d("CHENHAN", "delete faile");
		}
	}

	public void updateCode(UserBean user) {
		try {
			// Writes only the code column of the row matching this bean.
			App.dbutils.update(user, "code");
		} catch (DbException e) {
			Log.i("CHENHAN", "UPDATE_FAILE");
		}
	}

	public void updateUserName(UserBean user) {
		try {
			App.dbutils.update(user, "name");
		} catch (DbException e) {
			Log.i("CHENHAN", "UPDATE_FAILE");
		}
	}

}
