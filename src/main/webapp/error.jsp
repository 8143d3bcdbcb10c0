<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>エラー</title></head>
<body>
<h1>エラー</h1>
<p>[<%= request.getAttribute("errId") %>] <%= request.getAttribute("errMsg") %></p>
<p><%= request.getAttribute("errDetail") %></p>
<p><a href="index.jsp">メニューへ</a></p>
</body></html>
