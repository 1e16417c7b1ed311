/*
 * Shows the user's account page and routes taps on its entries to other screens. It shows either a
 * logged-in panel (nickname, level icon, balance, count badges) or a logged-out panel, chosen by
 * ServiceHolder.hasInstance. refreshUserState switches the panels, and refreshUserInfo starts a
 * UserInfoTask on each resume while logged in. Favorites kept in the local DataCacheManager cache
 * are counted on the logged-out panel; after a successful login, fetchCollectionDetails sends one
 * CollectionItemTask per item and then drops the cache key. AppConfig flags hide or show entries
 * once views are bound, and a broadcast receiver lives from onCreate to onDestroy.
 */
package com.torvanix.tuan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.torvanix.tuan.function.cart.CartListActivity;
import com.torvanix.tuan.function.game.shake.ShakeRedActivity;
import com.torvanix.tuan.function.order.OrderListTabActivity;
import com.torvanix.tuan.function.verify.VerifyCouponActivity;
import com.torvanix.tuan.function.yungou.MyYungouActivity;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.AppConfig;
import unnamed.AppUtils;
import unnamed.CollectionCache;
import unnamed.CollectionItemTask;
import unnamed.DataCacheManager;
import unnamed.ServiceHolder;
import unnamed.SignInTask;
import unnamed.TokenErrorReceiver;
import unnamed.TokenManager;
import unnamed.UserInfo;
import unnamed.UserInfoTask;

@EActivity
public class MyActivity extends BaseActivity {
  @ViewById(R.id.login) Button loginButton;
  @ViewById(R.id.logined_container) LinearLayout loggedInContainer;
  @ViewById(R.id.has_not_login_container) LinearLayout hasNotLoginContainer;
  @ViewById(R.id.username) TextView username;
  /**
   * Public, like the other count fields below, so these views can be reached from outside the
   * class.
   */
  @ViewById(R.id.balance) public TextView balance;
  @ViewById(R.id.coupon) LinearLayout couponContainer;
  @ViewById(R.id.group_my_seller) LinearLayout sellerContainer;
  @ViewById(R.id.coupon_count_container) FrameLayout couponCountContainer;
  @ViewById(R.id.coupon_progress) ProgressBar couponProgress;
  @ViewById(R.id.favorite_container) LinearLayout favoriteContainer;
  @ViewById(R.id.favorite_count) public TextView favoriteCount;
  @ViewById(R.id.coupon_count) public TextView couponCount;
  @ViewById(R.id.favorite_progress) ProgressBar favoriteProgress;
  @ViewById(R.id.paid_order_count) public TextView paidOrderCount;
  @ViewById(R.id.qr_scanning) LinearLayout qrScanning;
  @ViewById(R.id.wap_scanning) LinearLayout wapScanning;
  @ViewById(R.id.group_order_container) LinearLayout orderContainer;
  @ViewById(R.id.lottery) LinearLayout lotteryContainer;
  @ViewById(R.id.lottery_count) public TextView lotteryCount;
  @ViewById(R.id.group_sign_container) LinearLayout signContainer;
  @ViewById(R.id.group_scoremall_container) LinearLayout scoreMallContainer;
  @ViewById(R.id.group_cart_container) LinearLayout cartContainer;
  @ViewById(R.id.seller_features) View sellerFeatures;
  @ViewById(R.id.seller_receipt) View sellerReceipt;
  /**
   * Registered in onCreate and unregistered in onDestroy; the null check there covers a destroy
   * without a registration.
   */
  TokenErrorReceiver tokenErrorReceiver;
  private Context context;
  /**
   * Built in setupViews as a non-cancelable dialog whose single positive button cancels it; it is
   * public and never shown in this class.
   */
  public AlertDialog alertDialog;

  public MyActivity() {
    context = this;
  }

  /**
   * Looks up the drawable by name, so level 3 resolves "ic_user_lv3"; a missing name yields id 0,
   * which leaves the right-hand drawable empty rather than failing.
   */
  private void setLevelIcon(int level) {
    int resId = getResources().getIdentifier("ic_user_lv" + level, "drawable", getPackageName());
    username.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
  }

  /**
   * Every tap handled by myClick passes through here first, so a logged-out user is sent to login
   * and the tap does nothing else.
   */
  private boolean redirectToLoginIfNeeded() {
    if (!ServiceHolder.hasInstance(this)) {
      AppUtils.openLogin(this);
      return true;
    }
    return false;
  }

  /**
   * Only switches views and fills them from the cached UserInfo; it loads nothing itself.
   */
  private void refreshUserState() {
    UserInfo userInfo = ServiceHolder.getInstance(this);
    if (ServiceHolder.hasInstance(this)) {
      // A user counts as a seller when the role name is "seller" or the role id is "6"; the null
      // check covers only roleId.
      if (userInfo.roleId != null && (userInfo.roleName.equals("seller") || userInfo.roleId.equals("6"))) {
        sellerContainer.setVisibility(View.VISIBLE);
      }else {
        sellerContainer.setVisibility(View.GONE);
      }
      // Count badges are hidden behind progress bars here and stay that way until showCountViews
      // swaps them back.
      couponProgress.setVisibility(View.VISIBLE);
      favoriteProgress.setVisibility(View.VISIBLE);
      favoriteCount.setVisibility(View.GONE);
      couponCount.setVisibility(View.GONE);
      couponCountContainer.setVisibility(View.VISIBLE);
      username.setText(userInfo.nickname);
      if (userInfo.level != null) {
        setLevelIcon(userInfo.level);
      }
      // Formats the balance into the account_balance string, then passes the same trimmed value
      // again so that substring is highlighted.
      AppUtils.highlightText(this, balance,
          String.format(getResources().getString(R.string.account_balance), AppUtils.trimTrailingZeros(userInfo.balance)),
          AppUtils.trimTrailingZeros(userInfo.balance));
      loggedInContainer.setVisibility(View.VISIBLE);
      hasNotLoginContainer.setVisibility(View.GONE);
      paidOrderCount.setVisibility(View.GONE);
    } else {
      // On the logged-out panel, the favorite badge shows how many items sit in the local cache.
      favoriteCount.setText(getCollectionCache().items.size() + "");
      sellerContainer.setVisibility(View.GONE);
      hasNotLoginContainer.setVisibility(View.VISIBLE);
      loggedInContainer.setVisibility(View.GONE);
      couponCountContainer.setVisibility(View.GONE);
      favoriteProgress.setVisibility(View.INVISIBLE);
      paidOrderCount.setVisibility(View.GONE);
      lotteryCount.setVisibility(View.GONE);
    }
  }

  /**
   * Runs after a successful login result: it refreshes the panels, sends one CollectionItemTask
   * per cached item keyed by its productId, then removes the cache key. Removing the key
   * afterwards stops the same items from being sent again.
   */
  private void fetchCollectionDetails() {
    refreshUserState();
    if (getCollectionCache().items.size() > 0) {
      for (int i = 0; i < getCollectionCache().items.size(); i++) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("pid", getCollectionCache().items.get(i).productId));
        new CollectionItemTask(this).execute(params);
      }
      clearCollectionCache();
    }
  }

  /**
   * Re-reads the cache on each call and falls back to a fresh CollectionCache when the key is
   * absent, so callers never see a null cache.
   */
  private CollectionCache getCollectionCache() {
    CollectionCache cache = (CollectionCache) DataCacheManager.getInstance(this).get("DataCache.collection");
    return cache == null ? new CollectionCache() : cache;
  }

  private void clearCollectionCache() {
    DataCacheManager.getInstance(this).remove("DataCache.collection");
  }

  private void showCountViews() {
    lotteryCount.setVisibility(View.VISIBLE);
    couponProgress.setVisibility(View.GONE);
    favoriteProgress.setVisibility(View.GONE);
    couponCount.setVisibility(View.VISIBLE);
    paidOrderCount.setVisibility(View.VISIBLE);
    favoriteCount.setVisibility(View.VISIBLE);
  }

  /**
   * Static wrappers expose the private fetchCollectionDetails and showCountViews to callers
   * holding a MyActivity instance.
   */
  public static void refreshCollection(MyActivity activity) {
    activity.fetchCollectionDetails();
  }

  public static void showCountViewsFor(MyActivity activity) {
    activity.showCountViews();
  }

  /**
   * Does nothing while logged out; otherwise it redraws from cached data at once and starts a
   * UserInfoTask to reload it.
   */
  public void refreshUserInfo() {
    if (ServiceHolder.hasInstance(this)) {
      refreshUserState();
      new UserInfoTask(this).execute();
    }
  }

  @Click(
      {
          R.id.coupon, R.id.logined_container, R.id.qr_scanning, R.id.wap_scanning, R.id.seller_features, R.id.seller_receipt
          ,R.id.group_sign_container, R.id.group_order_container, R.id.group_shank_container, R.id.group_scoremall_container,
          R.id.group_cart_container, R.id.lottery, R.id.yungou_container
      })
  public void myClick(View v){
    if (redirectToLoginIfNeeded()) {
      return;
    }
    // The score mall and both seller entries reuse this intent for a GeneralWebView, passing a
    // title and a URL that ends with the current token from TokenManager.
    Intent intent = null;
    switch (v.getId()) {
      case R.id.coupon:
        AppUtils.openMyCouponList(this);
        break;
      case R.id.lottery:
        AppUtils.openPrizeList(this);
        break;
      case R.id.logined_container:
        AppUtils.openMyAccount(this);
        break;
      case R.id.qr_scanning:
        AppUtils.openCouponQRScan(this);
        break;
      case R.id.wap_scanning:
        AppUtils.launchActivity(this, VerifyCouponActivity.class);
        break;
      case R.id.seller_features:
        intent = new Intent(this, GeneralWebView.class);
        intent.putExtra("com.torvanix.tuan.intent.extra.EXTRA_TITLE", getString(R.string.seller_features));
        intent.putExtra("com.torvanix.tuan.intent.extra.EXTRA_URL",
            "https://shop.example/?mod=seller&code=h5_seller_ckticket&appcode=APP_CODE_PLACEHOLDER&token="
            + TokenManager.getInstance(this).getToken());
        startActivity(intent);
        break;
      case R.id.seller_receipt: // 收支明细
        intent = new Intent(this, GeneralWebView.class);
        intent.putExtra("com.torvanix.tuan.intent.extra.EXTRA_TITLE", getResources().getString(R.string.seller_receipt));
        intent.putExtra("com.torvanix.tuan.intent.extra.EXTRA_URL",
            "https://shop.example/index.php?mod=wap&code=proceeds&appcode=APP_CODE_PLACEHOLDER&token="
            + TokenManager.getInstance(this).getToken());
        startActivity(intent);
        break;
      case R.id.group_sign_container: //签到
        // Sign-in sends the logged-in user's id as the "id" parameter.
        SignInTask signInTask = new SignInTask(this);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("id", ServiceHolder.getInstance(this).userId));
        signInTask.execute(params);
        break;
      case R.id.group_order_container: // 订单
        AppUtils.launchActivity(this, OrderListTabActivity.class);
        break;
      case R.id.group_shank_container: // 摇现金
        AppUtils.launchActivity(this, ShakeRedActivity.class);
        break;
      case R.id.group_scoremall_container: // 积分商城
        intent = new Intent(this, GeneralWebView.class);
        intent.putExtra("com.torvanix.tuan.intent.extra.EXTRA_TITLE", getString(R.string.score_mall));
        intent.putExtra("com.torvanix.tuan.intent.extra.EXTRA_URL",
            "https://shop.example/index.php?mod=creditmall&code=goods&op=list&3g=1&appcode=APP_CODE_PLACEHOLDER&token="
            + TokenManager.getInstance(this).getToken());
        startActivity(intent);
        break;
      case R.id.group_cart_container: // 购物车
        startActivity(new Intent(this, CartListActivity.class));
        break;
      case R.id.yungou_container: // 我的云购
        AppUtils.launchActivity(this, MyYungouActivity.class);
        break;
    }
  }

  /**
   * Runs only after every view field has been bound, so the flag checks can touch the views
   * safely.
   */
  @AfterViews
  void setupViews() {
    // A flag of "0" hides its entry; any other value keeps the layout's default visibility.
    if (AppConfig.sellerReceiptFlag.equals("0")) {
      sellerReceipt.setVisibility(View.GONE);
    }
    if (AppConfig.scoreFlag.equals("0")) {
      findViewById(R.id.group_my_score).setVisibility(View.GONE);
    }
    if (AppConfig.shakeFlag.equals("0")) {
      findViewById(R.id.group_shank_container).setVisibility(View.GONE);
    }
    if (AppConfig.sellerFeaturesFlag.equals("0")) {
      sellerFeatures.setVisibility(View.GONE);
    }
    // The cart entry is shown only when both cart flags are non-null and exactly "1"; otherwise it
    // keeps its layout visibility.
    if (AppConfig.cartFlag != null && AppConfig.cartFlag.equals("1") &&
        AppConfig.cartExtraFlag != null && AppConfig.cartExtraFlag.equals("1")) {
      cartContainer.setVisibility(View.VISIBLE);
    }
    alertDialog = new AlertDialog.Builder(this).setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        alertDialog.cancel();
      }
    }).create();
    // Sets the first panel state once views exist; onResume refreshes it again later.
    refreshUserState();
  }

  @Click
  void onLoginClick() {
    AppUtils.openLogin(this);
  }

  @Click
  void onFavoriteClick() {
    AppUtils.openCollectionList(this);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Branches on resultCode only; requestCode is ignored, so any child screen returning RESULT_OK
    // triggers this.
    switch (resultCode) {
      case Activity.RESULT_OK:
        // When logged in, user info is reloaded and any cached favorites are sent. Without a login
        // it only redraws the logged-out panel.
        if (ServiceHolder.hasInstance(this)) {
          new UserInfoTask(this).execute();
          fetchCollectionDetails();
        } else {
          refreshUserState();
        }
        break;
      // A result code of 5 only refreshes user info, and only while logged in.
      case 5:
        refreshUserInfo();
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    super.setContentLayout(R.layout.fragment_user_main);
    setTitleText(R.string.menu_user);
    // One receiver listens for both the token-error and login-ok actions.
    tokenErrorReceiver = new TokenErrorReceiver(this);
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("com.torvanix.tuan.action.ACTION_TOKEN_ERROR");
    intentFilter.addAction("com.torvanix.tuan.action.ACTION_LOGIN_OK");
    registerReceiver(tokenErrorReceiver, intentFilter);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (tokenErrorReceiver != null) {
      unregisterReceiver(tokenErrorReceiver);
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back on this screen exits the whole app and consumes the key instead of just finishing the
    // activity.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      AppUtils.exitApp(this);
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    MobclickAgent.onResume(this);
    // Reloads user info each time the screen returns to the foreground, so changes made on other
    // screens appear here.
    refreshUserInfo();
  }

}
