<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Favorites</title></head>
<body>
<#include "/common/nav.ftl">
<#include "/favorites/partial.ftl">
<@profile user/>
</body>
</html>
