<%@ page contentType="text/html; charset=UTF-8" import="java.util.Map" %>
<%
  Map key = (Map) session.getAttribute("map_SearchKey");
  String logKey = (String) session.getAttribute("logKey");
  String[][] conds = {{"DL_DATE1", "作成日"}, {"DL_DATE2", "作成時分"}, {"DL_DATE3", "終了日"},
    {"DL_DATE4", "終了時分"}, {"DL_DATE5", "作成日(至)"}, {"DL_DATE6", "作成時分(至)"}, {"DL_RADIO", "取得区分"},
    {"DL_STATUS", "ステータス"}, {"DL_TRIGGER", "トリガ"}, {"DL_TYPE", "処理種別"}};
%>
<html><head><title>ログ検索</title></head>
<body>
<h1>ログ検索</h1>
<form action="fwk" method="post">
<input type="hidden" name="TRAN" value="cv.admin.appl.LogMente"><input type="hidden" name="PAGE" value="cv.admin.appl.SrcLog">
<input type="hidden" name="PTYPE" value="dspInpSrc2">
<table>
<% for (String[] c : conds) { Object v = key == null ? null : key.get(c[0]); %>
<tr><td><%= c[1] %></td><td><input name="<%= c[0] %>" value="<%= v == null ? "" : v %>"></td></tr>
<% } %>
</table>
<button formaction="fwk?CMD=setSearchKey">条件設定</button>
<button formaction="fwk?CMD=clrSearchKey">条件クリア</button>
</form>
<form action="fwk" method="post">
<input type="hidden" name="TRAN" value="cv.admin.appl.LogMente"><input type="hidden" name="PAGE" value="cv.admin.appl.SrcLog">
<input type="hidden" name="PTYPE" value="dspInpSrc2">
対象：<%= "current".equals(logKey) ? "現在のログ" : "archive".equals(logKey) ? "アーカイブ" : "未選択" %>
<button formaction="fwk?CMD=setLogKey">現在のログ</button>
<button formaction="fwk?CMD=setLogKey_A">アーカイブ</button>
</form>
<% if (logKey != null) { %>
<form action="fwk" method="post">
<input type="hidden" name="TRAN" value="cv.admin.appl.LogSearchKeyMente"><input type="hidden" name="CMD" value="setKey">
<input type="hidden" name="PAGE" value="cv.admin.appl.SrcLog"><input type="hidden" name="PTYPE" value="dspInpSrcItem">
<input type="hidden" name="PAGE_START_HISTORY" value="1">
実行ID <input name="DL_EXECID"> <input type="submit" value="詳細">
</form>
<% } %>
<p><a href="index.jsp">メニューへ</a></p>
</body></html>
