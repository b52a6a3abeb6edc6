<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Create an account</title></head>
<body>
<#include "/common/nav.ftl">
<h1>Create an account</h1>
<form method="post" action="${app_path}/system/accounts/create.do" enctype="multipart/form-data">
<#include "/common/ticket.ftl">
<p><label>Account <input type="text" name="foreignKey"></label></p>
<p><label>Password <input type="password" name="password"></label></p>
<p><label>Name <input type="text" name="displayName"></label></p>
<p><label>Email <input type="text" name="email"></label></p>
<p><label>Location <input type="text" name="location"></label></p>
<p><label>Time zone <input type="text" name="timeZoneId" value="UTC"></label></p>
<p><label>Description <textarea name="description"></textarea></label></p>
<p><label>Picture <input type="file" name="file"></label></p>
<p><input type="submit" value="Create"></p>
</form>
</body>
</html>
