<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Statuses</title></head>
<body>
<#include "/common/nav.ftl">
<#if !loginUser??><p><a href="${app_path}/root.do">Log in</a></p></#if>
<#include "/people/partial.ftl">
<#if user??><@profile user/></#if>
</body>
</html>
