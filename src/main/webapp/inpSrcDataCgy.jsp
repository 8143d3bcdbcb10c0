<%@ page contentType="text/html; charset=UTF-8" import="cv.db.TData,cv.admin.data.DataCgyListBean" %>
<% DataCgyListBean list = (DataCgyListBean) session.getAttribute("adm_DataCgy"); %>
<html><head><title>データ分類マスタ</title></head>
<body>
<h1>データ分類マスタ</h1>
<table border="1">
<tr><th>別名</th><th>名称</th><th></th><th>実行権限</th></tr>
<% for (int i = 0; i < list.getList().size(); i++) { TData t = (TData) list.getList().get(i); %>
<tr><td><%= t.getAlias() %></td><td><%= t.getName() %></td>
<td><a href="fwk?PAGE=cv.admin.appl.SrcDataCgy&PTYPE=dspEdit&DT_ALIAS=<%= t.getAlias() %>">編集</a></td>
<td><form action="fwk" method="post">
<input type="hidden" name="PAGE" value="cv.admin.appl.SrcExeAuth"><input type="hidden" name="PTYPE" value="dspList">
<input type="hidden" name="DT_ALIAS" value="<%= t.getAlias() %>">
<select name="TBL"><option value="">全て</option><option value="0">コード配置</option>
<option value="1">句配置</option><option value="2">CSS配置</option></select>
<input type="submit" value="表示"></form></td></tr>
<% } %>
</table>
<p><a href="index.jsp">メニューへ</a></p>
</body></html>
