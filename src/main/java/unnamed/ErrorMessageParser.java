package unnamed;

/**
 * 错误信息解析
 */
public class ErrorMessageParser {

    /** The server's text; a fixed fallback when it sent none. */
    public String parse(String message) {
        return message == null || message.length() == 0 ? "操作失败，请稍后重试" : message;
    }

    /** A fixed text for the client's own codes; any other code comes back as it is. */
    public String getMessage(String code) {
        if ("server.netover".equals(code)) {
            return "网络连接失败，请稍后重试";
        }
        if ("server.nodata".equals(code)) {
            return "服务器未返回数据，请稍后重试";
        }
        return code;
    }
}
