package unnamed;

/**
 * 支付页面: 支付任务结束时关闭其加载框
 */
public interface PayHost {
    /**
     * Called from a payment task's onPostExecute, before success or failure is handled.
     */
    void hideLoading();
}
