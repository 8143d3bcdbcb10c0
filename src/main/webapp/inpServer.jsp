<%@ page contentType="text/html; charset=UTF-8" import="cv.db.TDdServers,cv.admin.data.PersonBean" %>
<jsp:useBean id="adm_Servermente" scope="session" class="cv.admin.data.ServerBean"/>
<%
  TDdServers s = adm_Servermente.getTDdServers();
  boolean isNew = "NEW".equals(adm_Servermente.getMode());
  boolean confirm = request.getAttribute("adm_Servermente") != null;
  String[][] fields = {{"DS_CD", "コード", s.getCd()}, {"DS_NAME", "名称", s.getName()},
    {"DS_DESC", "説明", s.getDesc()}, {"DS_ADDRESS", "アドレス", s.getAddress()},
    {"DS_PORT", "ポート", s.getPort()}, {"DS_ID", "ID", s.getId()}, {"DS_PSWD", "パスワード", s.getPswd()}};
  PersonBean[] ps = {adm_Servermente.getInst(), adm_Servermente.getUpdt(), adm_Servermente.getOwner()};
%>
<html><head><title>サーバーマスタ</title></head>
<body>
<h1>サーバーマスタ <%= isNew ? "新規" : "変更" %>：<%= s.getType() %></h1>
<% if (!isNew) { %>
<p>番号 <%= s.getRefnum() %> 登録者 <%= ps[0] == null ? "" : ps[0].getName() %>
 更新者 <%= ps[1] == null ? "" : ps[1].getName() %> オーナー <%= ps[2] == null ? "" : ps[2].getName() %></p>
<% } %>
<% if (confirm) { %><p>この内容で登録します。よろしければ「登録」を押してください。</p><% } %>
<form action="fwk" method="post">
<input type="hidden" name="TRAN" value="cv.admin.appl.ServerMente">
<input type="hidden" name="PAGE" value="cv.admin.appl.SrcServer">
<input type="hidden" name="MODE" value="<%= isNew ? "NEW" : "CHG" %>">
<input type="hidden" name="DS_REFNUM" value="<%= s.getRefnum() %>">
<input type="hidden" name="DS_TYPECD" value="<%= s.getTypecd() %>">
<input type="hidden" name="DS_TYPE" value="<%= s.getType() %>">
<table>
<% for (String[] f : fields) { %>
<tr><td><%= f[1] %></td><td><input name="<%= f[0] %>" value="<%= f[2] %>"></td></tr>
<% } %>
</table>
<button formaction="fwk?CMD=setData&PTYPE=<%= isNew ? "reDspNew" : "reDspEdit" %>">確認</button>
<% if (confirm) { %>
<button formaction="fwk?CMD=<%= isNew ? "insert" : "update" %>&PTYPE=dspInpSrc2">登録</button>
<% } %>
<button formaction="fwk?CMD=deLock&PTYPE=dspInpSrc2">取消</button>
</form>
</body></html>
