<#assign e = Request[exceptionKey]>
<?xml version="1.0" encoding="UTF-8"?>
<error>
<code><#if e.outputErrorCode>${e.key?xml}</#if></code>
<cause>${(e.getMessage("cause")!"")?xml}</cause>
<counterMeasure>${(e.getMessage("counterMeasure")!"")?xml}</counterMeasure>
</error>
