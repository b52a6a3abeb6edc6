<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Status</title></head>
<body>
<#include "/common/nav.ftl">
<#include "/showStatus/main.ftl">
</body>
</html>
