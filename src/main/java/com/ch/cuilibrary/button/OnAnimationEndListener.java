/*
 * Callback with one method, invoked when an animation has finished.
 */
package com.ch.cuilibrary.button;

interface OnAnimationEndListener {
    void onAnimationEnd();
}
