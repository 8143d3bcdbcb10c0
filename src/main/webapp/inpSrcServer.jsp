<%@ page contentType="text/html; charset=UTF-8" import="cv.fwk.MgrMgr,cv.admin.appl.ADMApplMgr" %>
<jsp:useBean id="adm_Servermente" scope="session" class="cv.admin.data.ServerBean"/>
<% ADMApplMgr am = (ADMApplMgr) ((MgrMgr) application.getAttribute("mgrmgr")).getAPPLMgr(); %>
<html><head><title>サーバーマスタ</title></head>
<body>
<h1>サーバーマスタ</h1>
<% if (request.getAttribute("adm_mode") != null) { %>
<p>サーバー(番号 <%= adm_Servermente.getTDdServers().getRefnum() %>)を<%= "NEW".equals(request.getAttribute("adm_mode")) ? "登録" : "更新" %>しました。</p>
<% } %>
<form action="fwk" method="post">
<input type="hidden" name="PAGE" value="cv.admin.appl.SrcServer"><input type="hidden" name="PTYPE" value="dspNew">
種別 <select name="DS_TYPECD">
<% for (int i = 0; ; i++) { String v; try { v = am.getCtrValue("500", i); } catch (ArrayIndexOutOfBoundsException e) { break; } %>
<option value="<%= v %>"<%= v.equals(adm_Servermente.getSrcType()) ? " selected" : "" %>><%= am.getCtrText("500", i) %></option>
<% } %>
</select> <input type="submit" value="新規">
</form>
<form action="fwk" method="post">
<input type="hidden" name="PAGE" value="cv.admin.appl.SrcServer"><input type="hidden" name="PTYPE" value="dspEdit">
番号 <input name="RefNum" size="6"> <input type="submit" value="変更">
</form>
<form action="fwk" method="post">
<input type="hidden" name="TRAN" value="cv.admin.appl.ServerMente"><input type="hidden" name="CMD" value="delete">
<input type="hidden" name="PAGE" value="cv.admin.appl.SrcServer"><input type="hidden" name="PTYPE" value="dspInpSrc2">
番号 <input name="Del_RefNum" size="6"> <input type="submit" value="削除">
</form>
<p><a href="index.jsp">メニューへ</a></p>
</body></html>
