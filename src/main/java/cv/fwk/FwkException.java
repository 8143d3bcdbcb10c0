/*
 * Carries a message ID and a detail. The exception message joins them as "id:detail", and
 * FwkServlet uses both parts to build the error page.
 */
package cv.fwk;

/** フレームワークのエラー（メッセージIDと詳細） */
public class FwkException extends Exception {
    private String id;
    private String detail;

    public FwkException(String id, String detail) {
        super(id + ":" + detail);
        this.id = id;
        this.detail = detail;
    }

    public String getId() { return id; }
    public String getDetail() { return detail; }
}
