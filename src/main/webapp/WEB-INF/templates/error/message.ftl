<#-- The texts of the ErrorPage e, shared by the error pages. -->
<#list ["cause", "diagnosis", "counterMeasure"] as part>
<#if e.getMessage(part)??><p class="${part}">${e.getMessage(part)?html}</p></#if>
</#list>
<#if debug && e.getMessage("developerInfo")??><pre>${e.getMessage("developerInfo")}</pre></#if>
