<#-- The update form, filled from the account (updateAccountForm); an empty password keeps it. -->
<#assign f = updateAccountForm>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Update an account</title></head>
<body>
<#include "/common/nav.ftl">
<h1>Update ${f.foreignKey?html}</h1>
<form method="post" action="${app_path}/system/accounts/update.do" enctype="multipart/form-data">
<#include "/common/ticket.ftl">
<input type="hidden" name="userId" value="${f.userId?c}">
<p><label>Account <input type="text" name="foreignKey" value="${f.foreignKey?html}"></label></p>
<p><label>Password <input type="password" name="password"></label> (empty: unchanged)</p>
<p><label>Name <input type="text" name="displayName" value="${(f.displayName!"")?html}"></label></p>
<p><label>Email <input type="text" name="email" value="${(f.email!"")?html}"></label></p>
<p><label>Location <input type="text" name="location" value="${(f.location!"")?html}"></label></p>
<p><label>Time zone <input type="text" name="timeZoneId" value="${f.timeZoneId?html}"></label></p>
<p><label>Description <textarea name="description">${(f.description!"")?html}</textarea></label></p>
<p><label><input type="checkbox" name="administrator" value="true"<#if f.administrator> checked</#if>> Administrator</label></p>
<p><label>Picture <input type="file" name="file"></label>
<#if user.serverFile??><label><input type="checkbox" name="removeFile" value="true"> Remove the picture</label></#if></p>
<p><input type="submit" value="Update"></p>
</form>
<form method="post" action="${app_path}/system/accounts/remove.do">
<#include "/common/ticket.ftl">
<input type="hidden" name="userId" value="${f.userId?c}">
<p><input type="submit" value="Remove this account"></p>
</form>
</body>
</html>
