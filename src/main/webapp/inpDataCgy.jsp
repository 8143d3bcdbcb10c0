<%@ page contentType="text/html; charset=UTF-8" import="cv.db.TData" %>
<% TData t = (TData) session.getAttribute("adm_DataCgy_edit"); %>
<html><head><title>データ分類マスタ</title></head>
<body>
<h1>データ分類マスタ 編集</h1>
<% if (t == null) { %><p>編集するデータ分類がありません。</p><% } else { %>
<% if (request.getAttribute("MODE") != null) { %><p>この内容で更新します。よろしければ「更新」を押してください。</p><% } %>
<form action="fwk" method="post">
<input type="hidden" name="TRAN" value="cv.admin.appl.DataCgy"><input type="hidden" name="PAGE" value="cv.admin.appl.SrcDataCgy">
<input type="hidden" name="MODE" value="EDIT">
別名 <%= t.getAlias() %><br>
名称 <input name="DT_NAME" value="<%= t.getName() %>"><br>
<button formaction="fwk?CMD=setData&PTYPE=dspEdit">確認</button>
<% if (request.getAttribute("MODE") != null) { %><button formaction="fwk?CMD=update&PTYPE=dspInpSrc">更新</button><% } %>
<button formaction="fwk?CMD=cancel&PTYPE=dspInpSrc">取消</button>
</form>
<% } %>
<form action="fwk" method="post">
<input type="hidden" name="TRAN" value="cv.admin.appl.DataCgy"><input type="hidden" name="CMD" value="setData2">
<input type="hidden" name="PAGE" value="cv.admin.appl.SrcDataCgy"><input type="hidden" name="PTYPE" value="dspInpSrc">
別名 <input name="DT_ALIAS" value="<%= session.getAttribute("DT_ALIAS") == null ? "" : session.getAttribute("DT_ALIAS") %>">
名称 <input name="DT_NAME" value="<%= session.getAttribute("DT_NAME") == null ? "" : session.getAttribute("DT_NAME") %>">
<input type="submit" value="保持">
</form>
<p><a href="fwk?PAGE=cv.admin.appl.SrcDataCgy&PTYPE=dspInpSrc">一覧へ</a></p>
</body></html>
