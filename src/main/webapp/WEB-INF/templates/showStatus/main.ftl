<#include "/home/macros.ftl">
<ul><@statusItem status/></ul>
