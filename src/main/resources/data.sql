-- DataAnyware/Console 初期データ
INSERT INTO ST_PERSON (PS_REFNUM, PS_USERID, PS_NAME) VALUES (1, 'admin', '管理者');
INSERT INTO ST_SELECT (SL_CD, SL_NAME) VALUES ('500', 'サーバー種別');
INSERT INTO ST_SELECT_ITEM (SI_SL_CD, SI_VALUE, SI_NO, SI_TEXT) VALUES
  ('500', 'PP', 1, '印刷サーバー'), ('500', 'PPPDF', 2, 'PDFサーバー'),
  ('500', 'MAIL', 3, 'メールサーバー'), ('500', 'FS', 4, 'ファクスサーバー');
-- ライセンス（未暗号化：初回起動で評価版に暗号化される）
INSERT INTO ST_SELECT_ITEM_EX (SX_SL_CD, SX_VALUE, SX_NO, SX_DESCR, SX_ORDER) VALUES ('500', 'PP', 0, '印刷機能', 0);
INSERT INTO ST_KEYS (KY_CD, KY_NUM) VALUES (54, 0);
-- ログ切替：実行日,有効期間(月),有効ログ数,アーカイブ数,エラーSQLパス,EXPORT先
INSERT INTO ST_SYSTEM_CONFIG (SC_CD, SC_VALUE) VALUES ('LOGCHANGER', '1,1,2,1,/tmp/cv/errsql,/tmp/cv/export');
INSERT INTO ST_LOG_STATUS VALUES ('NEXT', '次期'), ('ACTIVE', '有効'), ('ARCHIVE', 'アーカイブ'), ('DELETE', '削除');
-- 今月が有効(1)、来月が次期(2)
INSERT INTO LOG_HISTORY VALUES
  (1, DATE_FORMAT(CURDATE(), '%Y-%m-01'), DATE_FORMAT(CURDATE() + INTERVAL 1 MONTH, '%Y-%m-01'), 'ACTIVE', '有効'),
  (2, DATE_FORMAT(CURDATE() + INTERVAL 1 MONTH, '%Y-%m-01'), DATE_FORMAT(CURDATE() + INTERVAL 2 MONTH, '%Y-%m-01'), 'NEXT', '次期');
