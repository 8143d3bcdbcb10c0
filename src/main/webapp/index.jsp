<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>DataAnyware/Console</title></head>
<body>
<h1>DataAnyware/Console</h1>
<ul>
<li><a href="fwk?PAGE=cv.admin.appl.SrcLog&PTYPE=dspInpSrc">ログ検索</a></li>
<li><a href="fwk?PAGE=cv.admin.appl.SrcServer&PTYPE=dspInpSrc&MENU=1">サーバーマスタ</a></li>
<li><a href="fwk?PAGE=cv.admin.appl.SrcDataCgy&PTYPE=dspInpSrc">データ分類マスタ</a></li>
</ul>
</body></html>
