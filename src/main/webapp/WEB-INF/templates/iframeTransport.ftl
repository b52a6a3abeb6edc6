<#-- The answer of a form posted into an iframe: the request attribute json (JSON text) in a textarea. -->
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>Result</title></head>
<body><textarea>${(json!"{}")?html}</textarea>
<#include "/common/nav.ftl">
</body></html>
