<#assign e = Request[exceptionKey]>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Error</title></head>
<body>
<h1>Error<#if e.outputErrorCode> ${e.key}</#if></h1>
<#include "message.ftl">
<p><a href="${app_path}/root.do">Top page</a></p>
</body>
</html>
