/*
 * A callback run when shown data has changed; OrderSubmitTask calls it after a confirmed order.
 */
package unnamed;

public interface DataChangeListener {
	public void onDataChanged();
}
