<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Back end</title></head>
<body>
<h1>Back end</h1>
<#if loginUser?? && !administrator>
<p>Signed in as ${loginUser.displayName!loginUser.foreignKey} (${loginUser.foreignKey}).</p>
<#include "common/nav.ftl">
<#else>
<form method="post" action="${app_path}/login.do">
<p><label>Account <input type="text" name="account" value="${account!""}"></label></p>
<p><label>Password <input type="password" name="password"></label></p>
<p><label><input type="checkbox" name="saveAccount" value="true"<#if account??> checked</#if>> Remember my account</label></p>
<#if administrator><input type="hidden" name="administrator" value="true"></#if>
<p><input type="submit" value="Log in"></p>
</form>
<p><a href="${app_path}/statuses/public_timeline.do">Everyone's statuses</a></p>
</#if>
</body>
</html>
