/*
 * Static helpers used across the app: freight, time, date and distance formatting, string masking,
 * pinyin conversion, JSON parsing, storage, network and version checks, and launchers that pack
 * extras into an Intent for one screen each. The toast helpers catch one fixed code string and
 * pass it to handleTokenError, which clears the local login state and broadcasts a token-error
 * action. exitApp keeps the time of the last back press in a static field, so a second press
 * within two seconds closes the activity. Launchers that use startActivityForResult cast the
 * context to Activity and all use request code 0.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.torvanix.tuan.AboutActivity;
import com.torvanix.tuan.LoginActivity;
import com.torvanix.tuan.MainTabActivityb;
import com.torvanix.tuan.MyAccountActivity;
import com.torvanix.tuan.PayResultActivity;
import com.torvanix.tuan.PrizeListActivity;
import com.torvanix.tuan.PrizeResultActivity;
import com.torvanix.tuan.R;
import com.torvanix.tuan.RegisterActivity;
import com.torvanix.tuan.citylist.CityListActivity;
import com.torvanix.tuan.collection.CollectionListActivity;
import com.torvanix.tuan.function.account.UserModifyPassword;
import com.torvanix.tuan.function.adress.AddConsigneeActivity;
import com.torvanix.tuan.function.adress.ConsigneeList;
import com.torvanix.tuan.function.adress.ExpresesActivirty;
import com.torvanix.tuan.function.album.DealAlbumActivity_;
import com.torvanix.tuan.function.coupon.MyCouponListActivity;
import com.torvanix.tuan.function.deal.DealAbout;
import com.torvanix.tuan.function.deal.DealDetailActivity;
import com.torvanix.tuan.function.feedback.FeedBackActivity;
import com.torvanix.tuan.function.order.ConfirmOrderActivity;
import com.torvanix.tuan.function.order.OrderDetailActivity;
import com.torvanix.tuan.function.order.SubmitOrderActivity;
import com.torvanix.tuan.function.search.DealSearchActivity;
import com.torvanix.tuan.function.search.SearchListTabActivity;
import com.torvanix.tuan.function.share.RebateDetailActivity;
import com.torvanix.tuan.function.share.ShareInvitationActivity;
import com.torvanix.tuan.function.share.ShareOuthActivity;
import com.torvanix.tuan.qrcode.CouponQRScanning;
import com.torvanix.tuan.service.GetAppConstantsService;
import com.torvanix.tuan.telbind.OrderPhoneBindActivity;
import com.torvanix.tuan.telbind.TelBingActivity;

import desire.JacksonMapper;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members, and lastExitTime is its only mutable state, shared by every exitApp
 * caller.
 */
public final class AppUtils {
	/** 上次退出应用时间 */
	private static long lastExitTime = 0;

	/**
	 * 计算运费
	 * 
	 * @param express
	 * @param num
	 * @return
	 */
	public static double calcFreight(Express express, double num) {
		double money = 0;
		try {
			// Up to firstCount units, including zero or negative counts, the cost is just
			// firstFee. Beyond that, each started block of stepCount units adds stepFee.
			if (num <= express.firstCount) {
				money = express.firstFee;
			} else {
				int steps = 0;
				// An exact multiple keeps the quotient and any remainder adds one more step.
				// Example: firstCount 1, firstFee 10, stepCount 2, stepFee 5 and num 4 give 3
				// extra units, remainder 1, steps 1+1=2, total 10+2*5=20.
				if (((num - express.firstCount) % express.stepCount) == 0.0) {
					steps = (int) (num - express.firstCount) / express.stepCount;
				} else {
					steps = (int) ((num - express.firstCount) / express.stepCount) + 1;
				}
				// The fees go through BigDecimal built from their decimal strings. So firstFee 0.1
				// plus one step of 0.2 comes out as 0.3, not the 0.30000000000000004 that plain
				// double addition gives.
				BigDecimal firstFee = new BigDecimal(Double.toString(express.firstFee));
				BigDecimal stepNumber = new BigDecimal(Integer.toString(steps));
				BigDecimal stepFee = new BigDecimal(Double.toString(express.stepFee));
				BigDecimal stepsFee = stepNumber.multiply(stepFee);
				BigDecimal total = firstFee.add(stepsFee);
				money = total.doubleValue();
			}
		} catch (ArithmeticException e1) {
			// Any ArithmeticException during the computation makes the freight 0 instead of
			// reaching the caller.
			money = 0;
		}
		return money;
	}

	/**
	 * 集合为空时返回0,否则返回元素个数
	 */
	public static <V> int safeSize(List<V> list) {
		return list == null ? 0 : list.size();
	}

	/**
	 * 格式化剩余时间
	 * 
	 * @param second
	 *            剩余秒数
	 * @return 格式化后的字符串
	 */
	public static String formatRemainingTime(long second) {
		String remainstr;
		long day = 0;
		long hour = 0;
		long minute = 0;
		long surplus = 0;

		// Negative input shows the fixed zero text instead of negative parts.
		if (second < 0) {
			remainstr = "还有0小时0分0秒";
		} else {
			// Splits into whole days, hour of the day, minute of the hour and second of the
			// minute; 3725 becomes 0 days, 1 h, 2 min, 5 s.
			day = second / (60 * 60 * 24);
			hour = (second % (60 * 60 * 24)) % (60 * 60 * 24) / (60 * 60);
			// hours
			minute = ((second % (60 * 60 * 24)) % (60 * 60 * 24)) % (60 * 60) / 60;
			// minutes
			surplus = ((second % (60 * 60 * 24)) % (60 * 60 * 24)) % (60 * 60) % 60;
			// seconds
			if (second < 60) {
				// Only the units that matter for the size are shown: 45 gives 45秒 and 3725 gives
				// 1时2分5秒. From one day up the seconds are dropped, so 90061 gives 1天1时1分.
				remainstr = second + "秒";
			} else if (second >= 60 && second < 3600) {
				remainstr = minute + "分" + surplus + "秒";
			} else if (second >= 3600 && second < 86400) {
				remainstr = hour + "时" + minute + "分" + surplus + "秒";
			} else {
				remainstr = day + "天" + hour + "时" + minute + "分";
			}
		}
		return remainstr;
	}

	/**
	 * 格式化时间
	 * 
	 * @param time
	 * @param pattern
	 *            例如yyyy-MM-dd HH:mm:ss
	 */
	public static String formatDate(long time, String pattern) {
		// A new SimpleDateFormat is built on every call with the default locale and time zone; an
		// invalid pattern makes the constructor throw IllegalArgumentException.
		return new SimpleDateFormat(pattern).format(new Date(time));
	}

	/**
	 * 解析json字符串
	 * 
	 * @param jsonStr
	 * @return
	 */
	public static HashMap<String, Object> parseJsonToMap(String jsonStr) {
		return JacksonMapper.json2HashMap(jsonStr);
	}

	/**
	 * 退出应用
	 * 
	 * @param context
	 */
	public static void exitApp(Context context) {
		// The first press, or a press more than 2000 ms after the last recorded one, only shows
		// the exit hint and records the time. A second press within that window finishes the
		// activity, so the context must be an Activity, and stops the constants service and
		// ShareSDK.
		if (System.currentTimeMillis() - lastExitTime > 2000) {
			AppUtils.showToastById(context, R.string.exit_program,
					Toast.LENGTH_SHORT);
			lastExitTime = System.currentTimeMillis();
		} else {
			((Activity) context).finish();
			stopAppConstantsService(context);
			ShareSDK.stopSDK(context);
		}
	}

	/**
	 * 提示消息资源文件
	 * 
	 * @param context
	 * @param resId
	 */
	public static void showToastById(Context context, int resId, int duration) {
		// Goes through showToast, so a resource string equal to the token-error code is caught
		// there as well.
		showToast(context, context.getString(resId), duration);
	}

	/**
	 * 改变字符串中字符的颜色
	 * 
	 * @param context
	 * @param text
	 *            文字
	 * @param key
	 *            关键字
	 */
	public static void highlightText(Context context, TextView textview,
			String text, String key) {
		SpannableStringBuilder style = new SpannableStringBuilder();
		style.clear();
		style.clearSpans();
		// 设置文字
		int index = text.indexOf(key);
		// end is one past the match; for text "abcabc" and key "bc", index is 1 and end is 3.
		int end = index + key.length();
		style.append(text); // 设置需要显示到TextView的文字
		// Only the first match gets colored. A key that is absent leaves index at -1, so the text
		// is shown plain. INCLUSIVE_INCLUSIVE makes the span grow over text inserted at either
		// boundary.
		if (index >= 0) {
			style.setSpan(
					new ForegroundColorSpan(context.getResources().getColor(
							R.color.verify_text_red)), index, end,
					Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		}
		textview.setText(style);
	}

	/**
	 * 安装应用程序
	 * 
	 * @param context
	 * @param file
	 */
	public static void installApk(Context context, File file) {
		Uri uri = Uri.fromFile(file);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK is needed when the context is not an Activity, such as an application or
		// service context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The package-archive MIME type sends the file to the system package installer.
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * 打开页面
	 * 
	 * @param context
	 * @param cls
	 */
	public static void launchActivity(Context context, Class<?> cls) {
		context.startActivity(new Intent(context, cls));
	}

	/**
	 * 增强显示消息
	 */
	public static void showMessage(Context context, String message) {
		// message must not be null, since equals is called on it. A message equal to this fixed
		// code is never shown and starts the login-expiry handling instead; any other text is
		// shown as a long toast.
		if (message.equals("110110110")) {
			handleTokenError(context);
		} else {
			Toast.makeText(context, message, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 增强显示消息
	 * 
	 * @param message
	 */
	public static void showToast(Context context, String message, int duration) {
		// Same check as showMessage, but the toast uses the caller's duration.
		if (message.equals("110110110")) {
			handleTokenError(context);
		} else {
			Toast.makeText(context, message, duration).show();
		}
	}

	/**
	 * 打开抽奖结果界面
	 */
	public static void openPrizeResult(Context context, String result, String flag,
			String prizeNumber, int num) {
		Intent intent = new Intent(context, PrizeResultActivity.class);
		// The extra keys are full strings and must match, character for character, the ones the
		// prize result screen reads.
		intent.putExtra("com.torvanix.tuan.intent.extra.EXTRA_PRIZE_RESULT", result);
		intent.putExtra("com.torvanix.tuan.intent.extra.EXTRA_FLAG", flag);
		intent.putExtra("com.torvanix.tuan.intent.extra.EXTRA_PRIZE_NUM", prizeNumber);
		context.startActivity(intent);
	}

	/**
	 * 打开物流查询
	 */
	public static void openExpress(Context context, String orderId,
			Express mExpress) {
		// Started for a result with request code 0, so the context must be an Activity; the order
		// id goes under the same ORDER key that other launchers use for an Order object.
		Intent intent = new Intent(context, ExpresesActivirty.class);
		intent.putExtra("com.torvanix.tuan.intent.extra.ORDER", orderId);
		intent.putExtra("com.torvanix.tuan.intent.extra.EXTRA_EXPRESS", mExpress);
		((Activity) context).startActivityForResult(intent, 0);
	}

	/**
	 * 打开收货人
	 * 
	 * @param context
	 *            当前上下文
	 * @param addressInfo
	 *            收货人对象
	 * @param type
	 *            选择跳转
	 */
	public static void openConsigneeList(Context context,
			AddressInfo addressInfo, int type) {
		Intent intent = new Intent(context, ConsigneeList.class);
		// type tells the list screen how it was opened. Any result returns to the calling
		// Activity's onActivityResult with request code 0, the same code every launcher here uses.
		intent.putExtra("com.torvanix.tuan.intent.extra.TYPE", type);
		intent.putExtra("com.torvanix.tuan.intent.extra.EXTRA_CONSIGNEE", addressInfo);
		((Activity) context).startActivityForResult(intent, 0);
	}

	/**
	 * 打开团购相册
	 * 
	 * @param context
	 *            当前上下文
	 * @param deal
	 *            团购对象
	 */
	public static void openDealAlbum(Context context, Deal deal) {
		Intent intent = new Intent(context, DealAlbumActivity_.class);
		intent.putExtra("com.torvanix.tuan.intent.extra.EXTRA_DEAL", deal);
		context.startActivity(intent);
	}

	/**
	 * 打开团购详情
	 * 
	 * @param context
	 *            当前上下文
	 * @param deal
	 *            团购对象
	 * @param dealId
	 *            团购ID
	 */
	public static void openDealDetail(Context context, Deal deal, String dealId) {
		Intent intent = new Intent(context, DealDetailActivity.class);
		intent.putExtra("com.torvanix.tuan.intent.extra.EXTRA_DEAL", deal);
		intent.putExtra("com.torvanix.tuan.intent.extra.DEALID", dealId);
		((Activity) context).startActivityForResult(intent, 0);
	}

	/**
	 * 打开支付结果
	 * 
	 * @param context
	 * @param order
	 * @param deal
	 * @param type
	 */
	public static void openPayResult(Context context, Order order, Deal deal,
			int type, String phone) {
		Intent intent = new Intent(context, PayResultActivity.class);
		intent.putExtra("com.torvanix.tuan.intent.extra.ORDER", order);
		intent.putExtra("com.torvanix.tuan.intent.extra.EXTRA_DEAL", deal);
		intent.putExtra("com.torvanix.tuan.intent.extra.TYPE", type);
		// The phone number travels under the generic ARG1 key, so the receiving screen must read
		// it from there.
		intent.putExtra("com.torvanix.tuan.intent.extra.ARG1", phone);
		context.startActivity(intent);
	}

	/**
	 * 打开确认付款
	 */
	public static void openConfirmOrder(Context context, Order order,
			Deal deal, ArrayList<AttrInfo> attrInfos) {
		Intent intent = new Intent(context, ConfirmOrderActivity.class);
		intent.putExtra("com.torvanix.tuan.intent.extra.ORDER", order);
		intent.putExtra("com.torvanix.tuan.intent.extra.EXTRA_DEAL", deal);
		// The attribute list is stored under the TYPE key, which other launchers use for an int,
		// so the receiving screen must read a list from that key.
		intent.putExtra("com.torvanix.tuan.intent.extra.TYPE", attrInfos);
		context.startActivity(intent);
	}

	/**
	 * 打开订单详情
	 * 
	 * @param context
	 * @param order
	 * @param isHome
	 *            是否先打开首页
	 */
	public static void openOrderDetail(Context context, Order order,
			boolean isHome) {
		// Starting the main tab first puts it under the detail screen, so backing out of the
		// detail lands on the main tab.
		if (isHome) {
			Intent main = new Intent(context, MainTabActivityb.class);
			context.startActivity(main);
		}
		Intent intent = new Intent(context, OrderDetailActivity.class);
		// Only the order id is passed, not the Order itself; order must not be null.
		intent.putExtra("com.torvanix.tuan.intent.extra.ORDER", order.orderId);
		context.startActivity(intent);
	}

	/**
	 * 返利详情
	 * 
	 * @param info
	 */
	public static void openRebateDetail(Context context, RebateInfo info) {
		Intent intent = new Intent(context, RebateDetailActivity.class);
		intent.putExtra("com.torvanix.tuan.intent.extra.EXTRA_UID", info.uid);
		intent.putExtra("com.torvanix.tuan.intent.extra.EXTRA_PHONE", info.phone);
		intent.putExtra("com.torvanix.tuan.intent.extra.EXTRA_ROLE", info.role);
		context.startActivity(intent);
	}

	/**
	 * 判断外部存储是否可用
	 * 
	 * @return
	 */
	public static boolean isExternalStorageMounted() {
		// Only the fully mounted state counts; read-only media, for example, return false.
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * 获取外部存储卡路径
	 * 
	 * @return
	 */
	public static String getExternalStoragePath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/**
	 * 格式化时间为X小时X分钟
	 * 
	 * @param total
	 * @return X小时X分钟
	 */
	public static String formatDurationCn(long total) {
		String remainstr;
		long day = 0;
		long hour = 0;
		long minute = 0;
		long surplus = 0;

		// Negative totals show 0秒.
		if (total < 0) {
			remainstr = "0秒";
		} else {
			day = total / (60 * 60 * 24);
			hour = (total % (60 * 60 * 24)) % (60 * 60 * 24) / (60 * 60);
			// hours
			minute = ((total % (60 * 60 * 24)) % (60 * 60 * 24)) % (60 * 60)
					/ 60;
			// minutes
			surplus = ((total % (60 * 60 * 24)) % (60 * 60 * 24)) % (60 * 60)
					% 60;
			// seconds
			if (total < 60) {
				// Coarser than formatRemainingTime: from a minute up the seconds are dropped, so
				// 125 gives 2分钟. From an hour up, 3725 gives 1时2分钟, and from a day up only days
				// and hours are kept, so 90061 gives 1天1时.
				remainstr = total + "秒";
			} else if (total >= 60 && total < 60 * 60) {
				remainstr = minute + "分钟";
			} else if (total >= 60 * 60 && total < 60 * 60 * 24) {
				remainstr = hour + "时" + minute + "分钟";
			} else {
				remainstr = day + "天" + hour + "时";
			}
		}
		return remainstr;
	}

	/**
	 * 截取小数点后末尾的0
	 * 
	 * @param value
	 * @return 截去后的字符串
	 */
	public static String trimTrailingZeros(String value) {
		// Zeros are stripped only when a dot is present, so "100" keeps its zeros. Each recursive
		// call removes one trailing zero.
		if (value.indexOf(".") != -1) {
			if (value.charAt(value.length() - 1) == 48) { // 48表示0
				return trimTrailingZeros(value.substring(0, value.length() - 1));
			}
		}
		// A dot left at the end is dropped too: "12.500" becomes "12.5" and "12.0" becomes "12".
		// value must be non-empty, because charAt on an empty string throws.
		if (value.charAt(value.length() - 1) == 46) { // 46表示.
			return value.substring(0, value.length() - 1);
		}
		return value;
	}

	/**
	 * 打开搜索界面
	 * 
	 * @param context
	 */
	public static void openDealSearch(Context context) {
		Intent intent = new Intent(context, DealSearchActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 打开搜索列表
	 */
	public static void openSearchList(Context context, String key) {
		Intent intent = new Intent(context, SearchListTabActivity.class);
		intent.putExtra("com.torvanix.tuan.intent.extra.EXTRA_SEARCH_NAME", key);
		context.startActivity(intent);
	}

	/**
	 * 收货地址
	 */
	public static void openAddConsignee(Context context,
			AddressInfo adressInfo, int type) {
		Intent intent = new Intent(context, AddConsigneeActivity.class);
		intent.putExtra("com.torvanix.tuan.intent.extra.TYPE", type);
		intent.putExtra("com.torvanix.tuan.intent.extra.EXTRA_CONSIGNEE", adressInfo);
		((Activity) context).startActivityForResult(intent, 0);
	}

	/**
	 * 提交订单
	 */
	public static void openSubmitOrder(Context context, Deal deal) {
		Intent intent = new Intent(context, SubmitOrderActivity.class);
		intent.putExtra("com.torvanix.tuan.intent.extra.EXTRA_DEAL", deal);
		context.startActivity(intent);

	}

	/**
	 * Deal商品详情
	 */
	public static void openDealAbout(Context context, Deal deal,
			String dealId) {
		Intent intent = new Intent(context, DealAbout.class);
		intent.putExtra("com.torvanix.tuan.intent.extra.EXTRA_DEAL", deal);
		intent.putExtra("com.torvanix.tuan.intent.extra.DEALID", dealId);
		((Activity) context).startActivityForResult(intent, 0);

	}

	/**
	 * 格式化距离
	 * 
	 * @param distance
	 *            单位 米
	 * @return
	 */
	public static String formatDistanceMeters(long distance) {
		String check = "";
		if (distance < 0) {
			check = "0米";
		} else if (distance < 1000) {
			// Below 1000, whole metres are shown, for example 999米.
			check = distance + "米";
		} else if (distance >= 1000) {
			// From 1000 metres up, one decimal is kept with DecimalFormat's default half-even
			// rounding, so 1234 gives 1.2公里.
			DecimalFormat decimalFormat = new DecimalFormat("0.0");// 构造方法的字符格式这里如果小数不足1位,会以0补足.
			String p = decimalFormat.format(distance / 1000.000);// format
																	// 返回的是字符串
			check = p + "公里";
		}
		return check;
	}

	/**
	 * 格式化距离
	 * 
	 * @param length
	 *            单位 米
	 * @return
	 */
	public static String formatDistanceKm(String length) {
		String check = "未知";
		int distance;
		// A null or non-numeric length fails parseInt and returns 未知.
		try {
			distance = Integer.parseInt(length);
		} catch (Exception e) {
			return check;
		}
		// Zero or negative distances give an empty string. Below 500 gives <0.5km and 500 to 999
		// gives <1km. From 1000 up one decimal is shown, so 1500 gives 1.5km.
		if (distance < 1) {
			check = "";
		} else if (distance < 500) {
			check = "<0.5km";
		} else if (distance >= 500 && distance < 1000) {
			check = "<1km";
		} else if (distance >= 1000) {
			DecimalFormat decimalFormat = new DecimalFormat("0.0");// 构造方法的字符格式这里如果小数不足1位,会以0补足.
			String p = decimalFormat.format(distance / 1000.000);// format
																	// 返回的是字符串
			check = p + "km";
		}
		return check;
	}

	/**
	 * 手机绑定
	 */
	public static void openTelBind(Context context) {
		Intent intent = new Intent(context, TelBingActivity.class);
		((Activity) context).startActivityForResult(intent, 0);
	}

	/**
	 * 获取天数
	 * 
	 * @param second
	 * @return
	 */
	public static long toDays(long second) {
		// Integer division drops the partial day, so 172799 seconds is 1 day.
		return second / 86400;
	}

	/**
	 * 将字符串中间约三分之一的字符替换为*
	 * 
	 * @param str
	 * @return 例如 123456789-->123***789
	 */
	public static String maskMiddle(String str) {

		if (str == null)
			return "";
		// 所用串的长度
		int len = str.length();
		// 需替换的字符数
		int maskCount = 0;
		// The number of masked characters is len/3 rounded up: 9 characters mask 3 and 11
		// characters mask 4. An empty string masks nothing and returns "".
		if (len % 3 == 0) {
			maskCount = len / 3;
		} else {
			maskCount = (len / 3) + 1;
		}
		// 前面
		int first = (len - maskCount) / 2;
		// 后面
		int last = first + maskCount;
		// The mask is centered, and an odd leftover goes to the tail. For 11 characters, first is
		// 3 and last is 7, so "abcdefghijk" becomes "abc****hijk".
		String head = str.substring(0, first);
		String tail = str.substring(last, len);
		String stars = "";
		for (int i = 0; i < maskCount; i++) {
			stars += "*";
		}
		return head + stars + tail;
	}

	/**
	 * 绑定手机号
	 */
	public static void openOrderPhoneBind(Context context) {
		Intent intent = new Intent(context, OrderPhoneBindActivity.class);
		((Activity) context).startActivityForResult(intent, 0);
	}

	/**
	 * 格式化时间
	 * 
	 * @param time
	 *            –>yyyy.MM.dd
	 */
	public static String formatDateDot(long time) {
		return new SimpleDateFormat("yyyy.MM.dd").format(new Date(time));
	}

	/**
	 * 汉字转拼音
	 * 
	 * @param input
	 *            中文
	 * @return 拼音字符串,非汉字字符原样保留
	 */
	public static String toPinyin(String input) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);// 设置输出的拼音来格式化大小写
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);// 不带声调
		// ü is written as v, so 女 gives nv.
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		String result = "";
		// The input is trimmed first, so leading and trailing whitespace never reaches the result.
		char[] srt = input.trim().toCharArray();
		try {
			for (int i = 0; i < srt.length; i++) {
				// Only characters in the common CJK range are converted, each to its first
				// reading; the rest, and those with no reading, are copied as they are.
				if (Character.toString(srt[i]).matches("[\\u4E00-\\u9FA5]+")) {
					String[] readings = PinyinHelper.toHanyuPinyinStringArray(srt[i],
							format);
					result += readings != null ? readings[0] : Character.toString(srt[i]);
				} else
					result += Character.toString(srt[i]);
			}
		} catch (BadHanyuPinyinOutputFormatCombination badHanyuPinyinOutputFormatCombination) {
			badHanyuPinyinOutputFormatCombination.printStackTrace();
		} catch (Exception e) {
		}
		// After an exception, result holds only the characters converted before it, and the rest
		// of the input is missing.
		return result;

	}

	/**
	 * 密码修改
	 */
	public static void openUserModifyPassword(Context context) {
		Intent intent = new Intent(context, UserModifyPassword.class);
		context.startActivity(intent);
	}

	/**
	 * 按照 年月日 格式显示
	 * 
	 * @param time
	 * @return exp:2015-05-21
	 */

	public static String formatDateDash(long time) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));

	}

	/**
	 * 提取第一个字的拼音首字母 (大写)
	 * 
	 * @param chinese
	 *            字符串
	 * @return 首个汉字的拼音首字母大写,非汉字则返回该字符本身
	 */
	public static String getPinyinInitial(String chinese) {
		String pinyinName = "";
		char[] nameChar = chinese.toCharArray();
		/** 增加中文首字母检索功能 */
		HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
		/** 转为大写 */
		defaultFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		/** 不需要音标或怪异的符号 */
		defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// An empty input returns an empty string.
		if (nameChar.length > 0) {
			// Any char above 128 is looked up; one with no pinyin reading appends nothing, so the
			// result is empty. Chars up to 128 are returned as they are, so "abc" gives "a".
			if (nameChar[0] > 128) {
				try {
					if (PinyinHelper.toHanyuPinyinStringArray(nameChar[0],
							defaultFormat) != null) {
						// Takes the first letter of the first reading, so 北 gives B.
						pinyinName += PinyinHelper.toHanyuPinyinStringArray(
								nameChar[0], defaultFormat)[0].charAt(0);
					}

				} catch (BadHanyuPinyinOutputFormatCombination badHanyuPinyinOutputFormatCombination) {
					badHanyuPinyinOutputFormatCombination.printStackTrace();
				}

			} else {
				pinyinName += nameChar[0];
			}
		}

		return pinyinName;
	}

	/**
	 * 打开首页
	 * 
	 * @param context
	 */
	public static void openMainTab(Context context) {
		Intent intent = new Intent(context, MainTabActivityb.class);
		context.startActivity(intent);

	}

	/**
	 * 分隔空格显示
	 * 
	 * @param number
	 * @return
	 */
	public static String groupWithSpaces(String number) {
		StringBuilder builder = new StringBuilder();
		// Strings of three characters or fewer come back unchanged.
		if (number.length() > 3) {
			for (int i = 0; i < number.length(); i += 3) {
				// Groups of three are taken from the left and joined by two spaces, and the last
				// group may be shorter: "1234567" becomes "123  456  7".
				if ((i + 3) >= number.length()) {
					builder.append(number.substring(i, number.length()));
				} else {
					builder.append(number.substring(i, i + 3) + "  ");
				}
			}
			number = builder.toString();
			return number;
		} else {
			return number;
		}
	}

	/**
	 * 打开城市列表
	 * 
	 * @param context
	 */
	public static void openCityList(Context context) {
		Intent intent = new Intent(context, CityListActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 隐藏姓名中间字
	 * 
	 * @param name
	 * @return
	 */
	public static String maskName(String name) {
		if (name == null)
			return "";
		// Keeps the first and last character with exactly three stars between them, whatever the
		// length: 张三丰 gives 张***丰, and a single character or an empty string gives ***.
		return name.length() > 1 ? name.substring(0, 1) + "***"
				+ name.substring(name.length() - 1) : "***";
	}

	/**
	 * 打开登陆
	 */
	public static void openLogin(Context context) {
		// Started for a result with request code 0, so the context must be an Activity.
		Intent intent = new Intent(context, LoginActivity.class);
		((Activity) context).startActivityForResult(intent, 0);
	}

	/**
	 * 解析JsonObject
	 * 
	 * @param data
	 * @return
	 */
	public static JSONObject parseJsonObject(String data) {
		JSONObject jsonObject;
		try {
			// Malformed input is logged and replaced by an empty JSONObject, so callers cannot
			// tell it apart from a real "{}".
			jsonObject = new JSONObject(data);
		} catch (JSONException e) {
			e.printStackTrace();
			jsonObject = new JSONObject();
		}
		return jsonObject;
	}

	/**
	 * 打开注册
	 */
	public static void openRegister(Context context) {
		Intent intent = new Intent(context, RegisterActivity.class);
		context.startActivity(intent);
	}

	public static void openMyAccount(Context context) {
		Intent intent = new Intent(context, MyAccountActivity.class);
		((Activity) context).startActivityForResult(intent, 0);
	}

	/**
	 * 打开抽奖列表
	 * 
	 * @param context
	 */
	public static void openPrizeList(Context context) {
		Intent intent = new Intent(context, PrizeListActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Main 和 抽奖列表的跳转
	 * 
	 * @param context
	 */
	public static void openMainAndPrizeList(Context context) {
		// The main tab is started first so that the prize list sits above it; backing out of the
		// list returns to the main tab.
		Intent intent = new Intent(context, MainTabActivityb.class);
		context.startActivity(intent);
		Intent intents = new Intent(context, PrizeListActivity.class);
		context.startActivity(intents);
	}

	/**
	 * 打开优惠券二维码
	 * 
	 * @param context
	 */
	public static void openCouponQRScan(Context context) {
		Intent intent = new Intent(context, CouponQRScanning.class);
		context.startActivity(intent);
	}

	/**
	 * 打开优惠券列表
	 */
	public static void openMyCouponList(Context context) {
		Intent intent = new Intent(context, MyCouponListActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 打开Main和优惠券列表的跳转
	 * 
	 * @param context
	 */
	public static void openMainAndCouponList(Context context) {
		// Same two-step launch as openMainAndPrizeList: the coupon list sits above the main tab.
		Intent intent = new Intent(context, MainTabActivityb.class);
		context.startActivity(intent);
		Intent intents = new Intent(context, MyCouponListActivity.class);
		context.startActivity(intents);
	}

	/**
	 * 打开关注列表
	 */
	public static void openCollectionList(Context context) {
		Intent intent = new Intent(context, CollectionListActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 打开关于我们
	 * 
	 * @param context
	 */
	public static void openAbout(Context context) {
		Intent intent = new Intent(context, AboutActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 打开账号管理
	 * 
	 * @param context
	 */
	public static void openShareOuth(Context context) {
		Intent intent = new Intent(context, ShareOuthActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 打开分销
	 * 
	 * @param context
	 */
	public static void openShareInvitation(Context context) {
		Intent intent = new Intent(context, ShareInvitationActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 打开意见反馈
	 */
	public static void openFeedBack(Context context) {
		Intent intent = new Intent(context, FeedBackActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 判断网络可行
	 * 
	 * @param mContext
	 * @return
	 */
	public static boolean isNetworkAvailable(Context mContext) {
		ConnectivityManager cm = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network gives false; otherwise the active network's isAvailable flag decides.
		return cm.getActiveNetworkInfo() != null ? cm.getActiveNetworkInfo()
				.isAvailable() : false;
	}

	/**
	 * 获取版本名
	 * 
	 * @param context
	 *            上下文
	 * @return 当前应用的版本名
	 */
	public static String getAppVersionName(Context context) {
		String versionName = "";
		try {
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			// Flag 0 asks for the basic package info only, which includes versionName.
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;// 版本名
			// A null or empty version name gives "", and so does any lookup failure, which is
			// logged and leaves versionName at its initial "".
			if (versionName == null || versionName.length() <= 0) {
				return "";
			}
		} catch (Exception e) {
			Log.e("VersionInfo", "Exception", e);
		}
		return versionName;
	}

	/**
	 * 停止获取全局变量服务
	 */
	public static void stopAppConstantsService(Context mContext) {
		mContext.stopService(new Intent(mContext, GetAppConstantsService.class));
	}

	/**
	 * 处理身份过期-本地多id所在客户端提示并清空登录信息 更改登录状态
	 */
	private static void handleTokenError(Context context) {
		// Nothing at all happens while LoginStateTask.enabled is false, not even a toast.
		if (LoginStateTask.enabled) {
			// The task is started first. The local session is cleared only if ServiceHolder has an
			// instance; otherwise only a retry hint is shown.
			new LoginStateTask(context).execute();
			if (ServiceHolder.hasInstance(context)) {
				Toast.makeText(context, "客户端登陆信息失效,请重新登陆",
						Toast.LENGTH_LONG).show();
				// 清除本地身份信息
				TokenManager.getInstance(context).clear();
				// 清空服务对象
				ServiceHolder.clear();
				// The token and service holder are cleared before this broadcast, so receivers of
				// the token-error action run after the local session state is gone.
				Intent intent = new Intent();
				intent.setAction("com.torvanix.tuan.action.ACTION_TOKEN_ERROR");
				context.sendBroadcast(intent);
				// 退出第三方
				if (LoginActivity.socialLogin != null) {
					LoginActivity.socialLogin.logout(context);
				}
			} else {
				Toast.makeText(context, "未获取到数据，请稍后访问", Toast.LENGTH_LONG)
						.show();
			}
		}
	}

}
