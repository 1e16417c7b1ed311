/*
 * Callbacks fired by CartItemAdapter's row buttons and quantity dialog, keyed by list position.
 */
package unnamed;

public interface CartItemListener {
    void updateQuantity(int position, int quantity);
    void adjustQuantity(int position, String action);
    void increaseQuantity(int position);
}
