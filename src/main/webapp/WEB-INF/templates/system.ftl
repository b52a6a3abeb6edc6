<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>System</title></head>
<body>
<#include "/common/nav.ftl">
<h1>System</h1>
<ul>
<li><a href="${app_path}/system.do?config=accounts">Accounts</a></li>
<li><a href="${app_path}/system.do?config=accounts/create">Create an account</a></li>
<li><a href="${app_path}/system.do?config=accounts/import">Import accounts</a></li>
</ul>
</body>
</html>
