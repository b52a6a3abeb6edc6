<#include "/home/macros.ftl">
<@statusList/>
