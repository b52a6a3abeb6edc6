<#-- The account page: links to each config, then the config's own template (also its partial answer). -->
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Account</title></head>
<body>
<#include "/common/nav.ftl">
<h1>Account</h1>
<p>
<a href="${app_path}/account.do?config=settings">Settings</a>
| <a href="${app_path}/account.do?config=password">Password</a>
| <a href="${app_path}/account.do?config=device">Device</a>
| <a href="${app_path}/account.do?config=notification">Notification</a>
| <a href="${app_path}/account.do?config=picture">Picture</a>
| <a href="${app_path}/account.do?config=design">Design</a>
</p>
<#include "/account/${accountForm.config}.ftl">
</body>
</html>
