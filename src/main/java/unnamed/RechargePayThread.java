/*
 * Runs the Alipay SDK pay call off the UI thread, using the link text from a RechargePaymentTask's
 * response. It then posts the returned status string as message 0 to
 * ConfirmRechargeOrderActivity's handler.
 */
package unnamed;

import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.torvanix.tuan.function.order.ConfirmRechargeOrderActivity;

class RechargePayThread extends Thread {
	final RechargePaymentTask task;
	
	RechargePayThread(RechargePaymentTask task) {
		this.task = task;
	}

	@Override
    public void run() {
        PayTask alipay = new PayTask(task.activity);
        String status = alipay.pay(task.response.linkerText);
    
        Message msg = new Message();
        msg.what = 0;
        msg.obj = status;
        ConfirmRechargeOrderActivity.getHandler(task.activity).sendMessage(msg);
    }
}
