/*
 * Callback that processes one received mail folder.
 */
package cv.fwk;

import javax.mail.Folder;

/** 受信メールの処理（利用するアプリケーションが実装し、FwkObjectを継承する） */
public interface MailRcvHandler {
    void receiveFolder(Folder folder) throws Exception;
}
