/*
 * Shows the confirm activity's current hint message as a short toast when clicked; the text is
 * fetched at click time, not at construction.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.torvanix.tuan.function.cart.CartConfirmActivity;

public class ToastOnClickListener implements  View.OnClickListener{

    final CartConfirmActivity activity;
    public ToastOnClickListener(CartConfirmActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppUtils.showToast(activity, CartConfirmActivity.getHintMessage(activity), Toast.LENGTH_SHORT);
    }
}
