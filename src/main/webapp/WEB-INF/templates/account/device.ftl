<h2>Device</h2>
<#if !connections?has_content>
<p>No IM network is set up on this server.</p>
<#elseif (user.address!"") == "">
<p>No IM address is registered. Once registered, it gets your statuses and those of the people you follow, and what it sends becomes your status.</p>
<form method="post" action="${app_path}/device.do">
<#include "/common/ticket.ftl">
<input type="hidden" name="phase" value="1">
<p><label>IM address <input type="text" name="address"></label>
<select name="device"><#list connections as c><option value="${c.device}">${c.device}</option></#list></select></p>
<p><input type="submit" value="Register"></p>
</form>
<#else>
<p>IM address: <span id="address">${user.address?html}</span> (${user.device.deviceType.key}), notices: <span id="availability">${user.device.availabilityType.key}</span></p>
<#if !user.device.activation>
<p>To activate it, send this release key from that address to <#list connections as c><#if c.device == user.device.deviceType.key>${c.userId}@${c.serviceName!}</#if></#list>: <strong id="releaseKey">${user.releaseKey}</strong></p>
<#else>
<#assign next = (user.device.availabilityType.key == "on")?string("off", "on")>
<form method="post" action="${app_path}/device.do">
<#include "/common/ticket.ftl">
<input type="hidden" name="phase" value="3">
<input type="hidden" name="availability" value="${next}">
<p><input type="submit" value="Turn notices ${next}"></p>
</form>
</#if>
<form method="post" action="${app_path}/device.do">
<#include "/common/ticket.ftl">
<input type="hidden" name="phase" value="4">
<p><input type="submit" value="Remove this address"></p>
</form>
</#if>
