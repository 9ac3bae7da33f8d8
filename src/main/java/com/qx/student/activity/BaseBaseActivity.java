/*
 * Root behavior shared by every screen. onCreate locks the screen to portrait, records screen
 * metrics into AppDimens, registers the activity with ActivityStack and attaches a fragment
 * lifecycle listener that reports each created fragment's class name to EventReporter; onDestroy
 * undoes the registration and the listener. Resources are held at a font scale of 1.0 whatever the
 * system setting is. It also keeps one progress dialog and one warning dialog, a logout routine
 * that wipes stored login state and broadcasts a LogoutEvent, and a helper that opens this app's
 * system details page.
 */
package com.qx.student.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.rendatro.bean.LogoutEvent;
import com.qx.student.R;
import com.qx.student.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import app.config.AppDimens;

import app.dialog.MessageDialog;
import app.dialog.ProgressDialog2;

import statusbar.StatusBarConfig;

import app.config.AppConfig;

import app.manager.ActivityStack;

import org.greenrobot.eventbus.EventBus;

import app.util.DebugLog;
import app.util.AppPreferences;
import app.util.AppUtils;

import app.data2.EventReporter;

public abstract class BaseBaseActivity extends FragmentActivity
{
  private static final int MSG_SET_ALIAS = 1001;
  private static final String TAG = "BaseBaseActivity";
  /**
   * Set to the activity itself by BaseActivity.onCreate and null until then.
   */
  public Context context;
  /**
   * Created by BaseActivity's status bar setup during onCreate.
   */
  public StatusBarConfig mTintManager;
  public Toast mToast;
  private boolean progressShow;
  /**
   * The progress dialog currently shown, or null; reqDialogShow and reqDialogDismiss keep at most
   * one referenced here.
   */
  public ProgressDialog2 reqDialog;
  /**
   * The most recent dialog from jumpDialog or setWainDialog; each call replaces the reference
   * without dismissing the previous dialog.
   */
  public MessageDialog warningDialog;

  /**
   * Only onFragmentCreated adds behavior; every other override just calls through to the default.
   */
  private FragmentManager.FragmentLifecycleCallbacks mFragmentLifecycleCallbacks = new FragmentManager.FragmentLifecycleCallbacks()
  {
    public void onFragmentActivityCreated(@NonNull FragmentManager paramAnonymousFragmentManager, @NonNull Fragment paramAnonymousFragment, @Nullable Bundle paramAnonymousBundle)
    {
      super.onFragmentActivityCreated(paramAnonymousFragmentManager, paramAnonymousFragment, paramAnonymousBundle);
    }

    public void onFragmentAttached(@NonNull FragmentManager paramAnonymousFragmentManager, @NonNull Fragment paramAnonymousFragment, @NonNull Context paramAnonymousContext)
    {
      super.onFragmentAttached(paramAnonymousFragmentManager, paramAnonymousFragment, paramAnonymousContext);
    }

    public void onFragmentCreated(@NonNull FragmentManager paramAnonymousFragmentManager, @NonNull Fragment paramAnonymousFragment, @Nullable Bundle paramAnonymousBundle)
    {
      super.onFragmentCreated(paramAnonymousFragmentManager, paramAnonymousFragment, paramAnonymousBundle);

      DebugLog.info("BaseBaseActivity", "onFragmentCreated: " + paramAnonymousFragment.getClass().getSimpleName());
      String str = paramAnonymousFragment.getClass().getSimpleName();

      // Names that are blank or no longer than two characters are skipped, which drops anonymous
      // fragment classes because their simple name is empty, and SupportRequestManagerFragment is
      // excluded by name. A fragment class named HomeFragment is sent as "HomeFragment".
      if ((AppUtils.isNotBlank(str)) && (str.length() > 2) && (!"SupportRequestManagerFragment".equals(str)))
        EventReporter.getInstance().sendEvent(str);
    }

    public void onFragmentDestroyed(@NonNull FragmentManager paramAnonymousFragmentManager, @NonNull Fragment paramAnonymousFragment)
    {
      super.onFragmentDestroyed(paramAnonymousFragmentManager, paramAnonymousFragment);
    }

    public void onFragmentDetached(@NonNull FragmentManager paramAnonymousFragmentManager, @NonNull Fragment paramAnonymousFragment)
    {
      super.onFragmentDetached(paramAnonymousFragmentManager, paramAnonymousFragment);
    }

    public void onFragmentPaused(@NonNull FragmentManager paramAnonymousFragmentManager, @NonNull Fragment paramAnonymousFragment)
    {
      super.onFragmentPaused(paramAnonymousFragmentManager, paramAnonymousFragment);
    }

    public void onFragmentPreAttached(@NonNull FragmentManager paramAnonymousFragmentManager, @NonNull Fragment paramAnonymousFragment, @NonNull Context paramAnonymousContext)
    {
      super.onFragmentPreAttached(paramAnonymousFragmentManager, paramAnonymousFragment, paramAnonymousContext);
    }

    public void onFragmentPreCreated(@NonNull FragmentManager paramAnonymousFragmentManager, @NonNull Fragment paramAnonymousFragment, @Nullable Bundle paramAnonymousBundle)
    {
      super.onFragmentPreCreated(paramAnonymousFragmentManager, paramAnonymousFragment, paramAnonymousBundle);
    }

    public void onFragmentResumed(@NonNull FragmentManager paramAnonymousFragmentManager, @NonNull Fragment paramAnonymousFragment)
    {
      super.onFragmentResumed(paramAnonymousFragmentManager, paramAnonymousFragment);
    }

    public void onFragmentSaveInstanceState(@NonNull FragmentManager paramAnonymousFragmentManager, @NonNull Fragment paramAnonymousFragment, @NonNull Bundle paramAnonymousBundle)
    {
      super.onFragmentSaveInstanceState(paramAnonymousFragmentManager, paramAnonymousFragment, paramAnonymousBundle);
    }

    public void onFragmentStarted(@NonNull FragmentManager paramAnonymousFragmentManager, @NonNull Fragment paramAnonymousFragment)
    {
      super.onFragmentStarted(paramAnonymousFragmentManager, paramAnonymousFragment);
    }

    public void onFragmentStopped(@NonNull FragmentManager paramAnonymousFragmentManager, @NonNull Fragment paramAnonymousFragment)
    {
      super.onFragmentStopped(paramAnonymousFragmentManager, paramAnonymousFragment);
    }

    public void onFragmentViewCreated(@NonNull FragmentManager paramAnonymousFragmentManager, @NonNull Fragment paramAnonymousFragment, @NonNull View paramAnonymousView, @Nullable Bundle paramAnonymousBundle)
    {
      super.onFragmentViewCreated(paramAnonymousFragmentManager, paramAnonymousFragment, paramAnonymousView, paramAnonymousBundle);
    }

    public void onFragmentViewDestroyed(@NonNull FragmentManager paramAnonymousFragmentManager, @NonNull Fragment paramAnonymousFragment)
    {
      super.onFragmentViewDestroyed(paramAnonymousFragmentManager, paramAnonymousFragment);
    }
  };

  private int i = 0;

  private Boolean isSx = Boolean.valueOf(false);

  /**
   * Static so any activity can call it; opens the system app details page for this app's package
   * name.
   */
  public static void gotoAppDetailIntent(Activity paramActivity)
  {
    Intent localIntent = new Intent();
    localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
    localIntent.setData(Uri.parse("package:" + paramActivity.getPackageName()));
    paramActivity.startActivity(localIntent);
  }

  /**
   * Does nothing when no toast has been stored in mToast.
   */
  public void cancelToast()
  {
    if (this.mToast != null)
      this.mToast.cancel();
  }

  public void check(boolean paramBoolean)
  {
  }

  public void checkIn(boolean paramBoolean)
  {
  }

  public void checkOut(boolean paramBoolean)
  {
  }

  /**
   * Writes into static AppDimens fields so other code can read density and screen size without
   * holding an activity.
   */
  public void getDeviceDensity()
  {
    DisplayMetrics localDisplayMetrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
    AppDimens.density = localDisplayMetrics.density;
    AppDimens.screenHeight = localDisplayMetrics.heightPixels;
    AppDimens.screenWidth = localDisplayMetrics.widthPixels;
  }

  /**
   * Runs on every resource lookup. When the font scale is not 1.0, the configuration is replaced
   * by a default one whose fontScale is 1.0. With a user setting of 1.3, the first call resets it
   * and later calls find 1.0 and skip the update; setToDefaults also resets the configuration's
   * other fields.
   */
  public Resources getResources()
  {
    Resources ret = super.getResources();
    // Ignore the system font scale so layouts keep their designed text size
    if (ret.getConfiguration().fontScale != 1.0F) {
      Configuration localConfiguration = new Configuration();
      localConfiguration.setToDefaults();
      ret.updateConfiguration(localConfiguration, ret.getDisplayMetrics());
    }
    return ret;
  }

  public void jumpDialog(String paramString)
  {
    if (isFinishing())
      return;
    // Cancel closes the dialog without action, and confirm opens the app details page through
    // gotoAppDetailIntent.
    this.warningDialog = new MessageDialog(this, getString(R.string.reminder), paramString, false, "取消", "去开启", false);
    this.warningDialog.setListener(new MessageDialog.ActionListener()
    {
      public void onCancelClick(View paramAnonymousView)
      {
      }

      public void onSureClick(View paramAnonymousView)
      {
        BaseBaseActivity.gotoAppDetailIntent(BaseBaseActivity.this);
      }
    });
    this.warningDialog.show();
  }

  /**
   * Clears the login preferences and static session fields before posting LogoutEvent(2) on the
   * default EventBus, so subscribers already see the logged-out state when they react. A null
   * message skips the toast, and the analytics profile is signed off last.
   */
  public void loginOut(String paramString)
  {
    AppPreferences.clearLoginInfo(this);
    AppPreferences.saveInfoState(this, Boolean.valueOf(false));
    AppPreferences.saveOrderPayFlag("");
    AppConfig.currentStudent = null;
    AppConfig.cityName = null;
    AppConfig.appConfig = null;
    EventBus.getDefault().post(new LogoutEvent(2));

    if (paramString != null) {
      showToast(paramString);
    }
    MobclickAgent.onProfileSignOff();
  }

  @Override
  public void onConfigurationChanged(@NonNull Configuration paramConfiguration)
  {
    // Reapplies the font scale reset before the framework handles the new configuration.
    if (paramConfiguration.fontScale != 1.0F)
      getResources();
    super.onConfigurationChanged(paramConfiguration);
  }

  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // Every subclass is locked to portrait.
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    getDeviceDensity();
    // Paired with the removal in onDestroy, so the stack holds only activities that have not been
    // destroyed.
    ActivityStack.getInstance().addActivity(this);
    // The true flag makes the listener also see fragments nested inside other fragments.
    getSupportFragmentManager().registerFragmentLifecycleCallbacks(this.mFragmentLifecycleCallbacks, true);
  }

  public void onDestroy()
  {
    super.onDestroy();
    ActivityStack.getInstance().removeActivity(this);
    // Unregistering pairs with the registration in onCreate, so the listener, an inner object
    // holding this activity, is released.
    getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(this.mFragmentLifecycleCallbacks);
  }

  public void onPause()
  {
    super.onPause();
  }

  public void onResume() {
    super.onResume();
  }

  public void reqDialogDismiss()
  {
    // When the activity is destroyed or finishing, the call does nothing and reqDialog keeps its
    // reference.
    if (!isDestroyed() && !isFinishing()) {
      if (this.reqDialog != null) {
        this.reqDialog.dismiss();
        this.reqDialog = null;
      }
    }
  }

  public void reqDialogShow()
  {
    if (isFinishing())
      return;
    // Any earlier dialog is dismissed first, so repeated requests leave one spinner on screen
    // rather than a pile of them.
    if (this.reqDialog != null) {
      this.reqDialog.dismiss();
      this.reqDialog = null;
    }
    this.reqDialog = new ProgressDialog2(this);
    this.reqDialog.show();
  }

  public void setWainDialog(String paramString)
  {
    if (isFinishing())
      return;
    // Passes an empty first label and the sure string as the second, and attaches no listener
    // here.
    this.warningDialog = new MessageDialog(this, getString(R.string.reminder), paramString, false, "", getString(R.string.sure), false);
    this.warningDialog.show();
  }

  public void showToast(String paramString)
  {
    // Delegates to ToastUtils and passes only the text.
    ToastUtils.show(paramString);
  }
}
