<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Back end</title></head>
<body>
<#include "/common/nav.ftl">
<#include "/friends/partial.ftl">
</body>
</html>
