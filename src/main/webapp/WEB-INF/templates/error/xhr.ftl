<#assign e = Request[exceptionKey]>
<div class="error" title="<#if e.outputErrorCode>${e.key}</#if>">
<#include "message.ftl">
</div>
