package unnamed;

import com.torvanix.tuan.common.views.PointsLoopView;

/**
 * Holds the loading view of the cart list footer.
 */
class FooterHolder {
    FooterHolder(CartItemAdapter owner) {
        this.owner = owner;
    }

    final CartItemAdapter owner;
    /**
     * Null until assigned; the constructor sets only owner.
     */
    PointsLoopView loadingView;
}
