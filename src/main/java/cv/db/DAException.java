/*
 * A SQLException whose message joins the message ID, text, the failing object's class and method,
 * the SQL ID and the cause, with the cause also chained.
 */
package cv.db;

import java.sql.SQLException;

/** データアクセスのエラー */
public class DAException extends SQLException {

    public DAException(Object obj, String method, String msgId, String msg, String sqlId, Exception e) {
        super(msgId + ":" + msg + " [" + obj.getClass().getName() + "." + method + " " + sqlId + "] " + e,
            e);
    }
}
