<#assign e = Request[exceptionKey]>
{"error": {"code": "<#if e.outputErrorCode>${e.key?json_string}</#if>", "cause": "${(e.getMessage("cause")!"")?json_string}", "counterMeasure": "${(e.getMessage("counterMeasure")!"")?json_string}"}}
