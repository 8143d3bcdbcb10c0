<%@ page contentType="text/html; charset=UTF-8" import="cv.db.TAuth,cv.admin.data.ExeAuthListBean" %>
<%
  ExeAuthListBean list = (ExeAuthListBean) session.getAttribute("adm_ExeAuth_List");
  String[] tbls = {"コード配置", "句配置", "CSS配置"};
%>
<html><head><title>実行権限マスタ</title></head>
<body>
<h1>実行権限マスタ：<%= list.getSrcAlias() %></h1>
<table border="1">
<tr><th>配置</th><th>テーブル番号</th><th>レベル</th><th></th></tr>
<% for (int i = 0; i < list.getList().size(); i++) { TAuth a = (TAuth) list.getList().get(i); %>
<tr><td><%= tbls[a.getTbl()] %></td><td><%= a.getTblRefnum() %></td><td><%= a.getLevel() %></td>
<td><a href="fwk?PAGE=cv.admin.appl.SrcExeAuth&PTYPE=dspEdit&NowData=<%= a.getData() %>&NowTblRefnum=<%= a.getTblRefnum() %>&NowTbl=<%= a.getTbl() %>">編集</a></td></tr>
<% } %>
</table>
<p><a href="fwk?PAGE=cv.admin.appl.SrcExeAuth&PTYPE=dspNew">新規</a>
 <a href="fwk?PAGE=cv.admin.appl.SrcDataCgy&PTYPE=dspInpSrc">データ分類へ</a></p>
</body></html>
