/*
 * Base class for handlers that dispatch CMD themselves; the servlet does no commit or rollback for
 * them.
 */
package cv.fwk;

/** コマンドを自ら振り分ける処理(TRAN)の基底 */
public abstract class FwkProcess extends FwkObject {

    public abstract void service(String cmd) throws Exception;
}
