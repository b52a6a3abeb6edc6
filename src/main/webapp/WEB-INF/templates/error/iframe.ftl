<#assign e = Request[exceptionKey]>
<!DOCTYPE html>
<html><body><textarea>{"error": {"code": "<#if e.outputErrorCode>${e.key?json_string}</#if>", "cause": "${(e.getMessage("cause")!"")?json_string?html}"}}</textarea></body></html>
