<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Import accounts</title></head>
<body>
<#include "/common/nav.ftl">
<h1>Import accounts</h1>
<p>A CSV file, one account a line, no heading line:
foreignKey,displayName,password,email,location,timeZoneId,description.
Account and password are required; an existing account is updated.</p>
<form method="post" action="${app_path}/system/accounts/import.do" enctype="multipart/form-data">
<#include "/common/ticket.ftl">
<p><label>File <input type="file" name="file"></label></p>
<p><label>Character set <select name="charSet">
<#list ["UTF-8", "Shift_JIS", "Windows-31J", "EUC-JP", "ISO-2022-JP"] as charSet><option>${charSet}</option></#list>
</select></label></p>
<p><input type="submit" value="Import"></p>
</form>
</body>
</html>
