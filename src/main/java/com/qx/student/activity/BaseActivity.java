/*
 * Base for the app's screens: on creation it sets a window feature and styles the status bar, and
 * on each resume it checks two stored timestamps and asks RefreshToken to renew whichever token
 * has aged past its interval. It also offers shortcuts that start another activity with or without
 * extras, for a result, or while finishing this one. It fills in the context and status bar
 * manager fields inherited from BaseBaseActivity during onCreate.
 */
package com.qx.student.activity;

import android.content.Intent;
import android.os.Bundle;

import com.jaeger.library.StatusBarUtil;
import com.qx.student.R;
import com.qx.student.utils.RefreshToken;

import statusbar.StatusBarConfig;

import app.config.AppConfig;

public abstract class BaseActivity extends BaseBaseActivity
{
  /**
   * The status bar is first made translucent and transparent. Then setStatusBar, which subclasses
   * can override and which defaults to solid white, repaints it, and light mode is applied last,
   * after the color is set.
   */
  private void settitlecolor() {
    this.mTintManager = new StatusBarConfig(this);
    this.mTintManager.setTranslucent(true);
    this.mTintManager.setLightStatusBar(false);
    this.mTintManager.setStatusBarColor(getColor(R.color.transparent));
    setStatusBar();

    StatusBarUtil.setLightMode(this);
  }

  public boolean isActivityEnable() {
    return (!isDestroyed()) && (!isFinishing());
  }

  public void onCreate(Bundle paramBundle) {
    super.onCreate(paramBundle);
    this.context = this;
    // A window feature must be requested before any content view is set, so this runs here, before
    // subclasses add their layouts after super.onCreate.
    requestWindowFeature(1);
    settitlecolor();
  }

  public void onResume()
  {
    super.onResume();
    // Seconds since the epoch, cut to int so they can be compared with the stored times. For
    // example, with openApiTokenTime 1000 and loginType 600, a resume at 1601 gives 601 and
    // triggers a refresh, while one at 1600 does not.
    int i = (int)(System.currentTimeMillis() / 1000L);

    // Refresh each token once its interval (in seconds) has passed
    if (i - AppConfig.openApiTokenTime > AppConfig.loginType) {
      RefreshToken.openApiToken();
    }

    if (i - AppConfig.examStatus > AppConfig.payStatus)
      RefreshToken.apiToken();
  }

  public void setStatusBar()
  {
    StatusBarUtil.setColorNoTranslucent(this, getColor(R.color.white));
  }

  /**
   * Starts the target and finishes this activity, so Back does not return here; turnToNextActivity
   * leaves this one on the stack.
   */
  public void turnToActivity(Class<?> paramClass) {
    startActivity(new Intent(this, paramClass));
    finish();
  }

  /**
   * Uses request code 0, so the result arrives in onActivityResult with that code.
   */
  public void turnToActivityForResult(Class<?> paramClass) {
    startActivityForResult(new Intent(this, paramClass), 0);
  }

  public void turnToNextActivity(Class<?> paramClass) {
    startActivity(new Intent(this, paramClass));
  }

  public void turnToActivityForResult(Class<?> paramClass, int paramInt) {
    startActivityForResult(new Intent(this, paramClass), paramInt);
  }

  public void turnToNextActivity(Class<?> paramClass, Bundle paramBundle) {
    Intent localIntent = new Intent(this, paramClass);
    localIntent.putExtras(paramBundle);
    startActivity(localIntent);
  }

  public void turnToActivity(Class<?> paramClass, Bundle paramBundle) {
    Intent localIntent = new Intent(this, paramClass);
    localIntent.putExtras(paramBundle);
    startActivity(localIntent);
    finish();
  }
  
  public void turnToActivityForResult(Class<?> paramClass, Bundle paramBundle) {
    Intent localIntent = new Intent(this, paramClass);
    localIntent.putExtras(paramBundle);
    startActivityForResult(localIntent, 0);
  }
}
