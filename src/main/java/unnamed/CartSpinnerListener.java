/*
 * Handles a choice in one attribute spinner of a cart item. It reads the price label and the
 * attribute group from the spinner's tags, shows the option's price, and records the choice in the
 * item view's selected-attribute map. It then has the item view recompute its total, so both tags
 * must be set on the spinner before any selection.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.torvanix.tuan.R;
import com.torvanix.tuan.common.views.CartOrderItemView;

import java.math.BigDecimal;

public class CartSpinnerListener implements AdapterView.OnItemSelectedListener {
	final CartOrderItemView itemView;

	public CartSpinnerListener(CartOrderItemView itemView) {
		this.itemView = itemView;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		TextView priceLabel = (TextView) parent.getTag(R.id.type_lab_tag);// 获取标签
		DealKey curDealKey = (DealKey) parent.getTag(R.id.type_cart_tag);
		// A zero price clears the label instead of showing 0元.
		if (curDealKey.attrList.get(position).price != 0) {
			// Per-unit prices are multiplied by the cart item's count through BigDecimal, so price
			// 2.5 with count 3 shows 7.5元.
			if (curDealKey.attrList.get(position).perUnit == true) {
				priceLabel.setText(AppUtils.trimTrailingZeros(new BigDecimal(Double
						.toString(curDealKey.attrList.get(position).price)).multiply(
						new BigDecimal(CartOrderItemView.getCartItem(itemView).count)).toString())
						+ "元");
			} else {
				priceLabel.setText(AppUtils.trimTrailingZeros(""
						+ curDealKey.attrList.get(position).price)
						+ "元");
			}
		} else {
			priceLabel.setText("");
		}
		AttrInfo attrInfo = new AttrInfo();
		attrInfo.id = curDealKey.attrList.get(position).id;
		attrInfo.value = curDealKey.attrList.get(position).value;
		attrInfo.name = curDealKey.name + "/" + curDealKey.attrList.get(position).name;
		attrInfo.perUnit = curDealKey.attrList.get(position).perUnit;
		attrInfo.price = curDealKey.attrList.get(position).price;
		// Storing under the group id replaces any earlier choice from the same spinner.
		CartOrderItemView.getSelectedAttrs(itemView).put(curDealKey.id, attrInfo);
		CartOrderItemView.getAttrPrice(itemView);// 计算总价
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
}
