/*
 * Shows one cart line, with a spinner for each option group, and keeps the line's subtotal.
 * setCartItem builds the spinners inside the already inflated attrs layout and computes a first
 * subtotal. The selected options live in a map that outside code reaches through getSelectedAttrs.
 * getAttrPrice recomputes the subtotal from that map and pushes it to the hosting confirm screen.
 */
package com.torvanix.tuan.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.torvanix.tuan.R;
import com.torvanix.tuan.function.cart.CartConfirmActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.AppUtils;
import unnamed.AttrInfo;
import unnamed.CartItem;
import unnamed.CartSpinnerListener;
import unnamed.DealKey;

/**
 * One row of the cart order: the item, a spinner per option group, and its subtotal.
 */
public class CartOrderItemView extends LinearLayout {
    private CartItem cartItem;
    private HashMap<String, AttrInfo> selectedAttrs = new HashMap<String, AttrInfo>();
    private BigDecimal subtotal = BigDecimal.ZERO;

    public CartOrderItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCartItem(CartItem item) {
        cartItem = item;
        LinearLayout attrsView = (LinearLayout) findViewById(R.id.attrs);
        for (DealKey key : item.attrs) {
            View row = LayoutInflater.from(getContext()).inflate(R.layout.cart_attr_row, attrsView, false);
            ((TextView) row.findViewById(R.id.attr_name)).setText(key.name);
            ArrayList<String> names = new ArrayList<String>();
            for (AttrInfo attr : key.attrList) {
                names.add(attr.name);
            }
            Spinner spinner = (Spinner) row.findViewById(R.id.attr_spinner);
            spinner.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, names));
            // Each spinner carries its row's price label and its option group as tags, so the
            // listener can read them.
            spinner.setTag(R.id.type_lab_tag, row.findViewById(R.id.attr_price));
            spinner.setTag(R.id.type_cart_tag, key);
            spinner.setOnItemSelectedListener(new CartSpinnerListener(this));
            attrsView.addView(row);
        }
        // No option is selected yet, so this first subtotal is price times count.
        getAttrPrice(this);
    }

    public static CartItem getCartItem(CartOrderItemView v) {
        return v.cartItem;
    }

    public static HashMap<String, AttrInfo> getSelectedAttrs(CartOrderItemView v) {
        return v.selectedAttrs;
    }

    public BigDecimal getSubtotal() {
        return subtotal;
    }

    /** price x count plus each chosen option (a per-unit option counts once per piece). */
    public static BigDecimal getAttrPrice(CartOrderItemView v) {
        BigDecimal count = new BigDecimal(v.cartItem.count);
        // Double.toString keeps a price like 9.9 as exactly 9.9 instead of the double's binary
        // expansion. For example, price 9.9 and count 3 give 29.7; a per-unit option of 2 adds 6
        // (35.7), while a one-off option of 2 adds 2 (31.7).
        BigDecimal sum = new BigDecimal(Double.toString(v.cartItem.price)).multiply(count);
        for (AttrInfo attr : v.selectedAttrs.values()) {
            BigDecimal price = new BigDecimal(Double.toString(attr.price));
            sum = sum.add(attr.perUnit ? price.multiply(count) : price);
        }
        ((TextView) v.findViewById(R.id.price)).setText("￥" + AppUtils.trimTrailingZeros(sum.toPlainString()));
        // The subtotal is stored before refreshTotal runs, because that method reads each row's
        // getSubtotal.
        v.subtotal = sum;
        if (v.getContext() instanceof CartConfirmActivity) {
            ((CartConfirmActivity) v.getContext()).refreshTotal();
        }
        return sum;
    }
}
