-- DataAnyware/Console 初期データ
INSERT INTO ST_PERSON (PS_REFNUM, PS_USERID, PS_NAME) VALUES (1, 'admin', '管理者');
INSERT INTO ST_SELECT (SL_CD, SL_NAME) VALUES ('500', 'サーバー種別');
INSERT INTO ST_SELECT_ITEM (SI_SL_CD, SI_VALUE, SI_NO, SI_TEXT) VALUES
  ('500', 'PP', 1, '印刷サーバー'), ('500', 'PPPDF', 2, 'PDFサーバー'),
  ('500', 'MAIL', 3, 'メールサーバー'), ('500', 'FS', 4, 'ファクスサーバー');
-- ライセンス（未暗号化：初回起動で評価版に暗号化される）
INSERT INTO ST_SELECT_ITEM_EX (SX_SL_CD, SX_VALUE, SX_NO, SX_DESCR, SX_ORDER) VALUES ('500', 'PP', 0, '印刷機能', 0);
INSERT INTO ST_KEYS (KY_CD, KY_NUM) VALUES (54, 0);
