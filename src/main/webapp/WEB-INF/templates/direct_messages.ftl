<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Direct messages</title></head>
<body>
<#include "/common/nav.ftl">
<form method="post" action="${app_path}/direct_messages/send.do"><#include "/common/ticket.ftl">
<p><label>To <input type="text" name="foreignKey"></label></p>
<p><textarea name="text" rows="3" cols="60"></textarea> <input type="submit" value="Send"></p>
</form>
<p><a href="${app_path}/direct_messages.do">Inbox (${user.directMessages})</a> | <a href="${app_path}/direct_messages/sent.do">Sent</a></p>
<#include "/direct_messages/partial.ftl">
<@profile user/>
</body>
</html>
