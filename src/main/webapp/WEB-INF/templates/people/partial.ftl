<#include "/home/macros.ftl">
<#if status??><p>Latest</p><ul><@statusItem status/></ul></#if>
<@statusList/>
