// Stand-in for the LianLian pay plug-in (not available here): pay() only answers 支付未完成.
package unnamed;

import android.app.Activity;
import android.widget.Toast;

import com.torvanix.tuan.R;

public class LianLianPayTask {

    public void pay(String content, String userId, int what, Activity activity, boolean test) {
        AppUtils.showToastById(activity, R.string.pay_not_done, Toast.LENGTH_SHORT);
    }
}
