<%@ page contentType="text/html; charset=UTF-8" %>
<%
  String[][] attrs = {{"datafilename", "データファイル"}, {"defname", "カウントファイル"}, {"defprinter", "プリンタ"},
    {"formsetmode", "フォーム指定モード"}, {"keybreak", "キーブレイク"}, {"formlinkitem", "フォーム連動項目"},
    {"selectform", "フォーム"}};
%>
<html><head><title>プレビュー</title></head>
<body>
<h1>プレビュー</h1>
<% if ("PP".equals(request.getAttribute("kind"))) { %>
<table border="1">
<% for (String[] a : attrs) { Object v = request.getAttribute(a[0]); %>
<tr><td><%= a[1] %></td><td><%= v == null ? "" : v %></td></tr>
<% } %>
</table>
<p><a href="<%= request.getAttribute("datafilename") %>">データ</a>
 <a href="<%= request.getAttribute("defname") %>">カウント</a></p>
<% } else { %>
<p><%= request.getAttribute("errMessage") == null ? "" : request.getAttribute("errMessage") %></p>
<% } %>
<p><a href="fwk?PAGE=cv.admin.appl.SrcLog&PTYPE=dspInpSrcItem">ログ詳細へ</a></p>
</body></html>
