<%@ page contentType="text/html; charset=UTF-8" import="cv.db.TAuth,cv.admin.data.*" %>
<%
  ExeAuthBean ea = (ExeAuthBean) session.getAttribute("adm_ExeAuth");
  AuthDefListBean def = (AuthDefListBean) session.getAttribute("adm_AuthDef");
  TAuth a = ea.getTAuth();
  TblDataBean tdb = ea.getTblDataBean();
%>
<html><head><title>実行権限マスタ</title></head>
<body>
<h1>実行権限マスタ <%= "NEW".equals(request.getAttribute("MODE")) ? "新規" : "編集" %></h1>
<table border="1">
<tr><td>データ分類</td><td><%= a.getData() %> <%= ea.getDspDtName() %></td></tr>
<tr><td>配置テーブル</td><td>
<% if (tdb == null) { %><%= a.getTblRefnum() %><% } else { %><select name="TBL_REFNUM">
<% for (Object o : tdb.getTblList()) { String[] t = (String[]) o; if (t[1].equals("" + tdb.getTbl())) { %>
<option value="<%= t[0] %>"><%= t[2] %></option>
<% } } %></select><% } %></td></tr>
<tr><td>レベル</td><td><%= ea.getDspLevelName() %> <select name="LEVEL">
<% for (Object o : def.getList()) { String[] d = (String[]) o; %>
<option value="<%= d[0] %>"<%= d[0].equals("" + a.getLevel()) ? " selected" : "" %>><%= d[1] %></option>
<% } %></select></td></tr>
</table>
<p><a href="fwk?PAGE=cv.admin.appl.SrcExeAuth&PTYPE=dspList">一覧へ</a></p>
</body></html>
