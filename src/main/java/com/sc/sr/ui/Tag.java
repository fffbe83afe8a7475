/*
 * Serializable value holder for a selectable tag: an id and a title, plus optional left, right and
 * background drawable resource ids and a checked flag, all read and written through plain getters
 * and setters.
 */
package com.sc.sr.ui;

import java.io.Serializable;

public class Tag implements Serializable {
	/**
	 * A fixed serial id keeps earlier serialized Tag objects readable after compatible field
	 * changes.
	 */
	private static final long serialVersionUID = 2684657309332033242L;
	private int id;
	private String title;
	/**
	 * Resource ids left unset stay 0, and isChecked starts false.
	 */
	private int leftDrawableResId;
	private int rightDrawableResId;
	private int backgroundResId;
	private boolean isChecked;

	public Tag() {
	}

	public Tag(int id, String title) {
		this.id = id;
		this.title = title;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public int getLeftDrawableResId() {
		return leftDrawableResId;
	}

	public int getRightDrawableResId() {
		return rightDrawableResId;
	}

	public int getBackgroundResId() {
		return backgroundResId;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setLeftDrawableResId(int leftDrawableResId) {
		this.leftDrawableResId = leftDrawableResId;
	}

	public void setRightDrawableResId(int rightDrawableResId) {
		this.rightDrawableResId = rightDrawableResId;
	}

	public void setBackgroundResId(int backgroundResId) {
		this.backgroundResId = backgroundResId;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
}
