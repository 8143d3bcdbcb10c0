/*
 * Variant of the receive handler that is also given the account number of the folder.
 */
package cv.fwk;

import javax.mail.Folder;

/** 複数アカウント用の受信メール処理（アカウント番号を受け取る） */
public interface MailMultiRcvHandler extends MailRcvHandler {
    void receiveFolder(Folder folder, int id) throws Exception;
}
