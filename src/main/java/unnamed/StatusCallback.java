/*
 * Callback with two methods: one receives an updated count and the other a message string.
 */
package unnamed;

/**
 * 状态回调
 */
public interface StatusCallback {

	void onCountChanged(int count);

	void onMessage(String message);
}
