package unnamed;

import android.app.Activity;
import android.widget.Toast;

import com.torvanix.tuan.R;

/**
 * 连连支付: 没有连连支付插件, 支付不能完成
 */
public class LianLianPayTask {

    public void pay(String content, String userId, int what, Activity activity, boolean test) {
        AppUtils.showToastById(activity, R.string.pay_not_done, Toast.LENGTH_SHORT);
    }
}
