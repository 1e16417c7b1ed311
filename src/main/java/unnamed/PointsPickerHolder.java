/*
 * Holds the PointsLoopView of one PickerAdapter row, together with that adapter.
 */
package unnamed;

import com.torvanix.tuan.common.views.PointsLoopView;

public class PointsPickerHolder {
    public PointsPickerHolder(PickerAdapter owner) {
        this.owner = owner;
    }

    final PickerAdapter owner;
    PointsLoopView pointsView;
}
