<#-- The accounts not removed, one page in the order sortOrder; checked ones can be removed. -->
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Accounts</title></head>
<body>
<#include "/common/nav.ftl">
<h1>Accounts</h1>
<#assign list = "${app_path}/system.do?config=accounts&amp;sortOrder=">
<p>Sort by:
<#list ["userId", "foreignKey", "displayName", "createdTime"] as key>
<#if key == sortOrder>${key}<#else><a href="${list}${key}">${key}</a></#if>
</#list>
| <a href="${app_path}/system.do?config=accounts/create">Create</a>
| <a href="${app_path}/system.do?config=accounts/import">Import</a></p>
<#if users??>
<form method="post" action="${app_path}/system/accounts/remove.do">
<#include "/common/ticket.ftl">
<table>
<tr><th></th><th>ID</th><th>Account</th><th>Name</th><th>Email</th><th>Administrator</th></tr>
<#list users as user>
<tr><td><input type="checkbox" name="userIds" value="${user.userId?c}"></td>
<td>${user.userId?c}</td>
<td><a href="${app_path}/system.do?config=accounts/update&amp;userId=${user.userId?c}">${user.foreignKey?html}</a></td>
<td>${(user.displayName!"")?html}</td>
<td>${(user.email!"")?html}</td>
<td><#if user.administrator>yes</#if></td></tr>
</#list>
</table>
<p><input type="submit" value="Remove the checked accounts"></p>
</form>
<#else>
<p>No accounts.</p>
</#if>
<p><#if (page > 0)><a href="${list}${sortOrder}&amp;page=${page - 1}">Previous</a></#if>
<#if nextPage><a href="${list}${sortOrder}&amp;page=${page + 1}">Next</a></#if></p>
</body>
</html>
