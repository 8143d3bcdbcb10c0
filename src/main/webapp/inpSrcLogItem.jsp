<%@ page contentType="text/html; charset=UTF-8" import="java.util.Map,cv.db.*,cv.admin.data.*" %>
<%
  TDdLog l = ((LogBean) session.getAttribute("adm_Logmente")).getTDdLog();
  LogSearchKeyBean kb = (LogSearchKeyBean) session.getAttribute("adm_Logsearchkeymente");
  LogItemBean ib = (LogItemBean) session.getAttribute("adm_Logitemmente");
  Map key = (Map) session.getAttribute("map_SearchKeyItem");
  Object[][] fields = {{"実行ID", l.getExecid()}, {"実行環境ID", l.getEnvid()}, {"トリガー名", l.getTrigger()},
    {"トリガータイプ", l.getType()}, {"スクリプト名", l.getScript()}, {"プロジェクト名", l.getProject()},
    {"サーバー種別", l.getDs_type()}, {"実行ユーザー", l.getExec()}, {"依頼者", l.getRequestor()},
    {"開始", l.getStmp()}, {"終了", l.getEtmp()}, {"ステータス", l.getStatus()}, {"処理件数", l.getAll_cnt()},
    {"エラー件数", l.getError_cnt()}, {"エラーメッセージ", l.getLast_errmsg()}};
  String[][] conds = {{"DI_DATE1", "開始日"}, {"DI_DATE2", "開始時分"}, {"DI_DATE3", "終了日"}, {"DI_DATE4", "終了時分"},
    {"DI_DATE5", "開始日(至)"}, {"DI_DATE6", "開始時分(至)"}, {"DI_RADIO", "取得区分"}, {"DI_STATUS", "ステータス"},
    {"DI_DS_TYPE", "サーバー種別"}};
%>
<html><head><title>ログ詳細</title></head>
<body>
<h1>ログ詳細（<%= "archive".equals(session.getAttribute("logKey")) ? "アーカイブ" : "現在のログ" %>）</h1>
<table border="1">
<% for (Object[] f : fields) { %><tr><td><%= f[0] %></td><td><%= f[1] == null ? "" : f[1] %></td></tr><% } %>
</table>
<h2>サーチキー</h2>
<table border="1">
<% for (TDdLogSearchKey k : kb.getArr_TDdLogSearchKey()) { %>
<tr><td><%= k.getKeycd() %></td><td><%= k.getKeyname() %></td><td><%= k.getKey() %></td></tr>
<% } %>
</table>
<p>印刷ライセンス：<%= new String[] {"社内設備版", "永続版", "評価版", "無効"}[Integer.parseInt((String) session.getAttribute("ppLicenseNo"))] %>
 <%= session.getAttribute("ppLicenseMsg") %></p>
<h2>項目</h2>
<form action="fwk" method="post">
<input type="hidden" name="TRAN" value="cv.admin.appl.LogItemMente"><input type="hidden" name="PAGE" value="cv.admin.appl.SrcLog">
<input type="hidden" name="PTYPE" value="dspInpSrcItem">
<% for (String[] c : conds) { Object v = key == null ? null : key.get(c[0]); %>
<%= c[1] %> <input name="<%= c[0] %>" value="<%= v == null ? "" : v %>" size="10">
<% } %>
<button formaction="fwk?CMD=setSearchKey">条件設定</button>
<button formaction="fwk?CMD=clrSearchKey">条件クリア</button>
</form>
<form action="fwk" method="post">
<input type="hidden" name="TRAN" value="cv.admin.appl.LogItemMente"><input type="hidden" name="CMD" value="preview">
<input type="hidden" name="PAGE" value="cv.admin.appl.SrcLog"><input type="hidden" name="PTYPE" value="dspInpSrcItem">
<input type="hidden" name="DI_DL_EXECID" value="<%= l.getExecid() %>">
項目ID <input name="DI_ID" value="<%= ib == null ? "" : ib.getTddlogitem().getId() %>"> <input type="submit" value="表示">
</form>
<% if (ib != null) { TDdLogItem it = ib.getTddlogitem(); String ds = l.getDs_typecd();
  boolean pp = "PP".equals(ds) && !"3".equals(session.getAttribute("ppLicenseNo")); %>
<p>項目 <%= it.getId() %> 開始 <%= it.getStmp() %> 終了 <%= it.getEtmp() %> ステータス <%= it.getStatus() %></p>
<form action="fwk" method="post">
<input type="hidden" name="TRAN" value="cv.admin.appl.RedoDatasMente">
<input type="hidden" name="DL_EXECID" value="<%= l.getExecid() %>"><input type="hidden" name="DI_ID" value="<%= it.getId() %>">
<% if (pp || "FS".equals(ds)) { %>
<button formaction="fwk?CMD=preview&PAGE=cv.admin.appl.SrcRedoDatas&PTYPE=preview">プレビュー</button>
<% } if (pp || "MAIL".equals(ds) || "FS".equals(ds)) { %>
<button formaction="fwk?CMD=redo&PAGE=cv.admin.appl.SrcLog&PTYPE=dspInpSrcItem">再実行</button>
<% } %>
</form>
<% } %>
<% java.util.Map rr = (java.util.Map) request.getAttribute("rrMap"); if (rr != null) { %>
<p>再実行結果：<%= rr.get("result") %> <%= rr.get("error_type") %> <%= rr.get("error_message") %> <%= rr.get("error_trace") %></p>
<% } %>
<p><a href="fwk?PAGE=cv.admin.appl.SrcLog&PTYPE=dspInpSrc2">検索へ</a></p>
</body></html>
