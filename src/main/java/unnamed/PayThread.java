package unnamed;

import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.torvanix.tuan.function.order.ConfirmOrderActivity;

/**
 * Runs the Alipay SDK call off the main thread because pay() blocks until the user finishes.
 */
class PayThread extends Thread {
	final PaymentTask task;
	
	PayThread(PaymentTask task) {
		this.task = task;
	}

	@Override
    public void run() {
        PayTask alipay = new PayTask(task.activity);
        // Reads the response stored by PaymentTask, so this thread must start only after that
        // task's doInBackground has finished.
        String status = alipay.pay(task.result.linkerText);
    
        Message msg = new Message();
        msg.what = 0;
        msg.obj = status;
        // what = 0 tags the message as an Alipay result for the activity's handler.
        ConfirmOrderActivity.getHandler(task.activity).sendMessage(msg);
    }
}
