/*
 * After every edit, parses the typed text into the adapter's quantity, then calls refreshButtons.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the quantity dialog's number in step with what is typed.
 */
class QuantityTextWatcher implements TextWatcher {
    final CartItemAdapter adapter;

    QuantityTextWatcher(CartItemAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty, non-numeric or out-of-int-range text becomes 0: "12" gives 12, while "" and "abc"
        // give 0.
        try {
            adapter.quantity = Integer.parseInt(s.toString());
        } catch (NumberFormatException e) {
            adapter.quantity = 0;
        }
        adapter.refreshButtons();
    }
}
