<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Statuses</title></head>
<body>
<#include "/common/nav.ftl">
<#if loginUser??>
<form method="post" action="${app_path}/statuses/update.do"><#include "/common/ticket.ftl">
<p><textarea name="status" rows="3" cols="60"></textarea> <input type="submit" value="Update"></p>
</form>
<#else>
<p><a href="${app_path}/root.do">Log in</a></p>
</#if>
<#include "/home/partial.ftl">
<p><a href="${app_path}/statuses/public_timeline.do?format=rss">RSS</a> | <a href="${app_path}/statuses/public_timeline.do?format=atom">Atom</a> of everyone's statuses</p>
<#if user??><@profile user/></#if>
<#if introductions??>
<h2>Users</h2>
<ul>
<#list introductions as u><li><a href="${app_path}/statuses/user_timeline.do?foreignKey=${u.foreignKey?url}">${(u.displayName!u.foreignKey)?html} (${u.foreignKey?html})</a></li></#list>
</ul>
</#if>
</body>
</html>
