/*
 * Single-method callback that receives an int index when a page switch is reported.
 */
package unnamed;

/**
 * 页面切换监听器
 */
public interface IndexChangeListener {

	void onIndexChanged(int index);

}
